/*
 * Robolectric tests drive ActivityStoreDetail for one sticker pack against a local StoreServer,
 * using the same extras the store screen sends. A fresh server starts before each test and stops
 * after it. open points HelperGeneral.SERVER at the running server's port, so it must be called
 * after any server restart, and it returns only once the sticker grid has an adapter. assertStored
 * checks the database row and every image file together, so each download or removal is expected
 * to leave all of them present or all of them absent. Further tests cover a sticker that fails to
 * download, a download with no user tap, a database upgraded from version 16 and lost connections.
 */
package com.valtelor.activity;

import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.model.MSticker;
import com.valtelor.helper.DBHelper;
import com.valtelor.view.ViewDialogConfirm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import server.StoreServer;

/** ActivityStoreDetail for pack 101 (Kittens, stickers st_1001..st_1003), as the store opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStoreDetailTest {

    /**
     * The three file names the stickers are saved under in internal storage; assertStored checks
     * each of them.
     */
    private static final String[] STICKERS = { "st_1001.png", "st_1002.png", "st_1003.png" };
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StoreServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // StoreData.start binds port 0, so the OS picks a free port and open has to read it back
        // with getPort.
        server = StoreData.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Stops whichever server is current, including one a test started to replace the stock
        // one.
        server.stop();
    }

    /**
     * direct becomes the direct_download extra; with true the activity starts the download without
     * a tap.
     */
    private ActivityStoreDetail open(boolean direct) throws Exception {
        // The app builds its request URLs from this static field, so it is set here rather than in
        // startServer, where it would keep a stale port after a test restarts the server.
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
        Intent intent = new Intent(context, ActivityStoreDetail.class).putExtra("carea", "a")
                .putExtra("hashcat", "stickers").putExtra("hashtitle", "Stickers").putExtra("genkey", HelperGeneral.ct("101"))
                .putExtra("gen", "101").putExtra("f", "").putExtra("step", "once").putExtra("ftab", "1")
                .putExtra("direct_download", direct);
        // setup runs create, start and resume, but the pack loads asynchronously, so the grid may
        // still be empty when this returns.
        final ActivityStoreDetail activity = Robolectric.buildActivity(ActivityStoreDetail.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.detail_product_gridview_item);
        // The adapter only appears once the pack has been fetched, so waitFor polls until it does
        // before any test touches the grid.
        waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    private Button download(ActivityStoreDetail activity) {
        return activity.findViewById(R.id.detail_product_button_download);
    }

    private void assertStored(boolean stored) {
        // With stored true, the category row, pack_101.png and all three sticker files must exist;
        // with false, none of them may exist.
        assertEquals(stored, new DBHelper(context).check_badge_cat_byId(101));
        assertEquals(stored, context.getFileStreamPath("pack_101.png").exists());
        for (String sticker : STICKERS) {
            assertEquals(stored, context.getFileStreamPath(sticker).exists());
        }
    }

    @Test
    public void showsThePackAndAStickerOpensItsLargerPicture() throws Exception {
        ActivityStoreDetail activity = open(false);
        assertEquals("Kittens", ((TextView) activity.findViewById(R.id.detail_product_textview_catalog_title)).getText().toString());
        assertEquals("Download", download(activity).getText().toString());
        GridView grid = activity.findViewById(R.id.detail_product_gridview_item);
        assertEquals(3, grid.getAdapter().getCount());

        // Position 2 is the third sticker, st_1003; the child view is passed as the clicked view.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        // getLatestDialog returns the most recently created dialog, which here is the
        // larger-picture dialog the tap opened.
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        assertNotNull(picture.findViewById(R.id.dialog_item_detail_imageview));
    }

    @Test
    public void downloadStoresThePackAndRemoveDeletesIt() throws Exception {
        final ActivityStoreDetail activity = open(false);
        download(activity).performClick();
        // The progress dialog is created by the click itself, before the network work finishes, so
        // it can be read right away.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progress_bar_download));
        // The "Stickers Downloaded" toast marks the end of the download; the assertions after it
        // rely on it having been shown.
        waitFor(() -> "Stickers Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertEquals("Remove", download(activity).getText().toString());
        assertStored(true);
        List<MSticker> rows = new DBHelper(context).getBadgeByCategory(101);
        assertEquals(3, rows.size());
        // Both the sticker rows and the category row are saved with status "p".
        assertEquals("p", rows.get(0).getStickerStatus());
        assertEquals("p", new DBHelper(context).getBadgeCategoryByID(101).getStickerCategoryStatus());

        // The same button now reads Remove, and a tap opens a confirmation dialog instead of
        // removing at once.
        download(activity).performClick();
        ViewDialogConfirm confirm = (ViewDialogConfirm) ShadowDialog.getLatestDialog();
        // The checks that follow do not wait, so the rows and files are expected to be gone by the
        // time the OK click returns.
        confirm.getButtonOK().performClick();
        assertStored(false);
        assertEquals(0, new DBHelper(context).getBadgeByCategory(101).size());
        assertEquals("Download", download(activity).getText().toString());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void aStickerThatFailsIsReportedAndTheNextTapFetchesIt() throws Exception {
        // A relative path, resolved against the working directory, so the tests expect to run from
        // the module root.
        Path stock = Paths.get("stubs/server/data");
        Path data = tmp.newFolder("data").toPath();
        Files.copy(stock.resolve("catalogue.json"), data.resolve("catalogue.json"));
        Files.createDirectory(data.resolve("files"));
        // st_1001.png is left out, so one of the three stickers cannot be fetched from the copied
        // data.
        for (String name : new String[] { "pack_101.png", "st_1002.png", "st_1003.png" })
            Files.copy(stock.resolve("files").resolve(name), data.resolve("files").resolve(name));
        server.stop();
        // The new server gets a new port; open, called next, copies it into HelperGeneral.SERVER.
        server = StoreServer.start(0, data.toFile());

        final ActivityStoreDetail activity = open(false);
        download(activity).performClick();
        final String slow = activity.getString(R.string.text_slow_internet);
        // A sticker that fails gives the same slow-internet toast as an unreachable server.
        waitFor(() -> slow.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download", download(activity).getText().toString());
        // After a partial failure the category is not recorded, and the button still offers
        // Download.
        assertFalse(new DBHelper(context).check_badge_cat_byId(101));

        // Restoring the missing file shows that a second tap fetches the whole pack again.
        Files.copy(stock.resolve("files/st_1001.png"), data.resolve("files/st_1001.png"));
        download(activity).performClick();
        waitFor(() -> "Stickers Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertStored(true);
    }

    @Test
    public void directDownloadStartsOnceThePackIsLoaded() throws Exception {
        // No click is made here: with direct_download true the download has to start once the pack
        // is loaded.
        open(true);
        waitFor(() -> "Stickers Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertStored(true);
    }

    @Test
    public void downloadAfterAnUpgradeFromVersion16StoresThePack() throws Exception {
        // version 16's sticker tables, kept by the upgrade: the category table has no date yet
        context.deleteDatabase("cplis");
        // The test builds the app's "cplis" database by hand, so the activity's first database
        // access has to upgrade it from version 16.
        SQLiteDatabase old = context.openOrCreateDatabase("cplis", 0, null);
        old.execSQL("CREATE TABLE table_category_badge (badge_category_id INTEGER PRIMARY KEY, badge_category_name TEXT,"
                + " badge_category_desc TEXT, badge_category_uri TEXT, badge_category_status TEXT)");
        old.execSQL("CREATE TABLE table_badge (badge_id INTEGER PRIMARY KEY, badge_name TEXT, badge_uri TEXT,"
                + " badge_category_id INTEGER, badge_status TEXT, badge_color TEXT)");
        // setVersion writes SQLite's user_version; SQLiteOpenHelper compares it with its own
        // version and calls onUpgrade when it is lower.
        old.setVersion(16);
        old.close();
        open(true);
        waitFor(() -> "Stickers Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertStored(true);
    }

    @Test
    public void noConnectionAndUnreachableServerGiveTheirToastsAndStoreNothing() throws Exception {
        final ActivityStoreDetail activity = open(false);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored for the second half of the test.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network means no connection, which gives the no-internet toast rather than
        // a failed request.
        shadowOf(manager).setActiveNetworkInfo(null);
        download(activity).performClick();
        final String none = activity.getString(R.string.text_no_internet);
        waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(manager).setActiveNetworkInfo(network);
        // The network is back but nothing is listening on the port, so the request fails and gives
        // the slow-internet toast.
        server.stop();
        download(activity).performClick();
        final String slow = activity.getString(R.string.text_slow_internet);
        waitFor(() -> slow.equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure may leave a row or a file behind, and the button must still read
        // Download.
        assertStored(false);
        assertEquals("Download", download(activity).getText().toString());
    }
}
