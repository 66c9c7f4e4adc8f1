/*
 * Runs the sticker store screens in Robolectric against a local StoreServer that startTheServer
 * starts on a free port before each test and stopTheServer stops after it, with
 * HelperGeneral.SERVER pointed at it so the app's requests reach it. Each test opens a screen
 * through ActivityHome or ActivityStoreFragment, uses waitFor until lists hold an exact number of
 * laid-out rows, taps rows and buttons through Screens, then checks screen texts, toasts, dialogs,
 * the DBHelper tables and files in the app's private storage. openKittens is the shared way into
 * pack 101's detail screen. Tests that need other server data stop the first server and start
 * their own before opening any screen.
 */
package com.valtelor.fragment;

import static com.valtelor.fragment.Screens.click;
import static com.valtelor.fragment.Screens.tap;
import static com.valtelor.fragment.Screens.top;
import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.activity.ActivityHome;
import com.valtelor.activity.ActivityStoreFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.core.model.MSticker;
import com.valtelor.core.ui.UIDialogConfirm;
import com.valtelor.core.ui.UIDialogProgress;
import com.valtelor.helper.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.StoreServer;

/** The sticker store of the fragment screens against the store server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    /**
     * Gives each test an empty directory, which one test fills as a server data root with a file
     * left out.
     */
    @Rule
    public TemporaryFolder copy = new TemporaryFolder();
    StoreServer server;
    /**
     * Set by openKittens or by the test itself, then read by the test's later checks.
     */
    DBHelper db;
    ActivityController<ActivityStoreFragment> controller;

    @Before
    public void startTheServer() throws Exception {
        // Port 0 lets the server take any free port; getPort returns the one it bound, so SERVER
        // can only be set after start and must be set before a screen is built. The data path is
        // relative to the working directory of the test run.
        server = StoreServer.start(0, new File("stubs/server/data"));
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the exact item count and for a view holder at the last position, because rowText
     * and tap dereference findViewHolderForAdapterPosition and would throw on a row that is not
     * laid out yet.
     */
    private static RecyclerView loaded(FragmentActivity activity, int id, final int rows) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    /** The sample store's first pack (Kittens, id 101, three stickers), opened and loaded. */
    private ActivityStoreFragment openKittens() throws Exception {
        // setup takes the activity through create, start and resume, so its first screen begins
        // loading straight away.
        controller = Robolectric.buildActivity(ActivityStoreFragment.class).setup();
        ActivityStoreFragment store = controller.get();
        db = new DBHelper(RuntimeEnvironment.getApplication());
        // Category 1's seven packs (two pages of five); the first six fit on the screen.
        final RecyclerView packs = (RecyclerView) store.findViewById(R.id.frg_store_category_recycler);
        // Only row 1 needs a view holder here, since the checks below read rows 0 and 1 and the
        // tap uses row 0.
        waitFor(() -> packs.getAdapter().getItemCount() == 7 && packs.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Kittens", rowText(packs, 0, R.id.nv_item_frg_store_category_title));
        assertEquals("Puppies", rowText(packs, 1, R.id.nv_item_frg_store_category_title));
        tap(packs, 0);
        // Checked before waiting on the detail list, so a wrong screen fails here rather than as a
        // waitFor timeout.
        assertTrue(top(store, R.id.act_store_fragment_container) instanceof FragmentStoreDetail);
        loaded(store, R.id.frg_store_detail_recycler, 3);
        return store;
    }

    /** A file in the app's private storage. */
    private static File saved(String name) {
        // getFileStreamPath resolves the name under the same directory openFileOutput writes to,
        // which the seeding test relies on.
        return RuntimeEnvironment.getApplication().getFileStreamPath(name);
    }

    @Test
    public void categoriesShowAndATapOpensThePacksOfThatCategory() throws Exception {
        ActivityController<ActivityHome> homeController = Robolectric.buildActivity(ActivityHome.class).setup();
        ActivityHome home = homeController.get();
        // The cafe button puts the category grid into act_home_container.
        click(home, R.id.frg_home_btn_cafe);
        // Five a page; the grid's end is on screen, so its scroll listener asks for the second
        // page (categories 6 and 7) as soon as the first is laid out, without a scroll.
        RecyclerView categories = loaded(home, R.id.frg_store_recycler, 7);
        assertEquals("Cute", rowText(categories, 0, R.id.nv_item_frg_store_title));
        assertEquals("Holiday", rowText(categories, 3, R.id.nv_item_frg_store_title));
        assertEquals("Travel", rowText(categories, 5, R.id.nv_item_frg_store_title));
        assertEquals("Sports", rowText(categories, 6, R.id.nv_item_frg_store_title));

        // Row 1 is Love, and its fragment's category parameter must be "2".
        tap(categories, 1);
        FragmentStoreCategory category = (FragmentStoreCategory) top(home, R.id.act_home_container);
        assertEquals("2", category.getParameter().get("category"));
        RecyclerView packs = loaded(home, R.id.frg_store_category_recycler, 1);
        assertEquals("Love", text(home, R.id.frg_store_category_title));
        assertEquals("Hearts", rowText(packs, 0, R.id.nv_item_frg_store_category_title));

        // Back in the app: both screens show their rows once, and one tap opens one screen.
        Screens.leaveAndComeBack(homeController);
        // Coming back may start new loads, so they are let finish before the list is read.
        Screens.loadsDone();
        tap(loaded(home, R.id.frg_store_category_recycler, 1), 0);
        assertEquals(3, home.getSupportFragmentManager().getBackStackEntryCount());
        home.onBackPressed();
        home.onBackPressed();
        // Lets the pops finish before the grid is looked up.
        Screens.idle();
        tap(loaded(home, R.id.frg_store_recycler, 7), 1);
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aPackShowsItsTitlePriceAndStickersAndDownloadsAfterTheAd() throws Exception {
        ActivityStoreFragment store = openKittens();
        // Its view made again, then back in the app: still the pack's three stickers, and Download downloads.
        Screens.viewMadeAgain(store, top(store, R.id.act_store_fragment_container));
        loaded(store, R.id.frg_store_detail_recycler, 3);
        Screens.leaveAndComeBack(controller);
        assertEquals("Kittens", text(store, R.id.frg_store_detail_pagetitle));
        assertEquals("FREE", text(store, R.id.frg_store_detail_text_price));
        assertEquals("Download", text(store, R.id.frg_store_detail_btn_download));

        click(store, R.id.frg_store_detail_btn_download);
        // Checked right after the click, so the progress dialog must already be up while the
        // download runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UIDialogProgress);
        // The download runs in the background, so the toast is polled for.
        waitFor(() -> "Stickers Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Remove", text(store, R.id.frg_store_detail_btn_download));
        assertTrue(db.check_badge_cat_byId(101));
        assertEquals("p", db.getBadgeCategoryByID(101).getStickerCategoryStatus());
        assertTrue(saved("pack_101.png").isFile());
        List<MSticker> stickers = db.getBadgeByCategory(101);
        assertEquals(3, stickers.size());
        for (MSticker sticker : stickers) {
            assertEquals("p", sticker.getStickerStatus());
            // A positive length means each sticker file got content, not just created.
            assertTrue(saved(sticker.getStickerFile()).length() > 0);
        }
    }

    @Test
    public void aDownloadedPackIsRemovedOnlyAfterYes() throws Exception {
        // Seeds the database and files directly as a finished download would leave them, so the
        // screen opens with Remove without downloading anything.
        db = new DBHelper(RuntimeEnvironment.getApplication());
        MCategorySticker pack = new MCategorySticker();
        pack.setStickerCategoryID(101);
        pack.setStickerCategoryName("Kittens");
        pack.setStickerCategoryFile("pack_101.png");
        pack.setStickerCategoryStatus("p");
        db.addBadgeCategory(pack);
        String[] files = {"pack_101.png", "st_1001.png", "st_1002.png"};
        // Starts at 1 because files[0] is the pack image; this stores stickers 1001 and 1002 with
        // st_1001.png and st_1002.png.
        for (int i = 1; i < files.length; i++) {
            db.addBadge(new MSticker(1000 + i, "Kittens " + i, files[i], 101, "p", "#E52DAF"));
        }
        for (String file : files) {
            // Creates each file empty in the app's private storage, where saved looks and where
            // removal must delete it.
            RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE).close();
        }

        ActivityStoreFragment store = openKittens();
        assertEquals("Remove", text(store, R.id.frg_store_detail_btn_download));
        click(store, R.id.frg_store_detail_btn_download);
        UIDialogConfirm confirm = (UIDialogConfirm) ShadowDialog.getLatestDialog();
        assertEquals(store.getString(R.string.text_delete_stickers),
                ((TextView) confirm.findViewById(R.id.ui_dialog_confirm_text)).getText().toString());
        // No must leave the pack row and its files as they were.
        confirm.getButtonNo().performClick();
        assertTrue(db.check_badge_cat_byId(101));
        assertTrue(saved("st_1001.png").exists());

        click(store, R.id.frg_store_detail_btn_download);
        ((UIDialogConfirm) ShadowDialog.getLatestDialog()).getButtonYes().performClick();
        assertEquals("Stickers Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Download", text(store, R.id.frg_store_detail_btn_download));
        assertFalse(db.check_badge_cat_byId(101));
        assertEquals(0, db.getBadgeByCategory(101).size());
        for (String file : files) {
            assertFalse(saved(file).exists());
        }
    }

    @Test
    public void aDownloadWithTheServerStoppedTellsAndStoresNothing() throws Exception {
        ActivityStoreFragment store = openKittens();
        // Stopped after the detail screen has loaded, so only the download itself fails.
        server.stop();
        click(store, R.id.frg_store_detail_btn_download);
        String slow = store.getString(R.string.text_slow_internet);
        waitFor(() -> slow.equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must leave the button on Download and store no pack row, no sticker
        // row and no pack image.
        assertEquals("Download", text(store, R.id.frg_store_detail_btn_download));
        assertFalse(db.check_badge_cat_byId(101));
        assertEquals(0, db.getBadgeByCategory(101).size());
        assertFalse(saved("pack_101.png").exists());
    }

    @Test
    public void aStickerThatDoesNotComeIsToldAndANextTapDownloadsThePack() throws Exception {
        server.stop();
        // A data root with the sample catalogue and every sample file but st_1001.png, so one
        // sticker of pack 101 cannot be fetched.
        File data = copy.getRoot();
        Files.copy(new File("stubs/server/data/catalogue.json").toPath(), new File(data, "catalogue.json").toPath());
        new File(data, "files").mkdir();
        for (File file : new File("stubs/server/data/files").listFiles()) {
            if (!file.getName().equals("st_1001.png")) {
                Files.copy(file.toPath(), new File(data, "files/" + file.getName()).toPath());
            }
        }
        // The new server gets a new port, so SERVER must be set again before the screen is opened.
        server = StoreServer.start(0, data);
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();

        ActivityStoreFragment store = openKittens();
        click(store, R.id.frg_store_detail_btn_download);
        String slow = store.getString(R.string.text_slow_internet);
        waitFor(() -> slow.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download", text(store, R.id.frg_store_detail_btn_download));
        assertFalse(db.check_badge_cat_byId(101));
        // Stickers that did arrive may stay stored, but each stored one must have content.
        for (MSticker sticker : db.getBadgeByCategory(101)) {
            assertTrue(saved(sticker.getStickerFile()).length() > 0);
        }

        // Once the sticker is there, a next tap (with a new ad, as the last one was shown) downloads the whole pack.
        Files.copy(new File("stubs/server/data/files/st_1001.png").toPath(), new File(data, "files/st_1001.png").toPath());
        click(store, R.id.frg_store_detail_btn_download);
        waitFor(() -> "Stickers Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(db.check_badge_cat_byId(101));
        // Exactly three sticker rows: rows kept from the failed try and rows added by the retry
        // must not duplicate each other.
        assertEquals(3, db.getBadgeByCategory(101).size());
    }

    @Test
    public void theStoreWithTheServerStoppedTellsAndShowsNoCategory() throws Exception {
        // Stopped before home is built, so the category load itself fails.
        server.stop();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        click(home, R.id.frg_home_btn_cafe);
        String slow = home.getString(R.string.text_slow_internet);
        waitFor(() -> slow.equals(ShadowToast.getTextOfLatestToast()));
        // Read after the toast, so the failed load must have left the grid with zero items.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.frg_store_recycler)).getAdapter().getItemCount());
    }
}
