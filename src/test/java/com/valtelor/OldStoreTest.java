/*
 * Robolectric tests of the older store screens: the premium category grid, the paged product list,
 * and the product detail with its buy button. Before each test a local HTTP store server starts
 * with stubs/server/data, and the app's static addresses are pointed at it; after each test it is
 * stopped. Screens are built from intents carrying the extras they read. Tests wait for background
 * loads before checking views, the next started activity, or database rows.
 */
package com.valtelor;

import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valtelor.activity.ActivityStore;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.model.MCategoryFilter;
import com.valtelor.core.model.MCategoryFrame;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.helper.DBHelper;
import com.valtelor.library.EndlessListView;
import com.valtelor.library.LibEffect;
import com.valtelor.model.RowItems;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StoreServer;

/** The older store screens, started as Android would, against the store-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldStoreTest {

    private StoreServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed in and getPort is read afterwards, so the app is told whatever port the
        // server actually got.
        server = StoreServer.start(0, new File("stubs/server/data"));
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
        LibEffect.dom = "127.0.0.1:" + server.getPort();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean hasPicture(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void premiumGridShowsTheCategoriesAndATapOpensTheStore() throws Exception {
        // hashcat carries the category request address, which has no scheme.
        Intent intent = new Intent(context, PremiumActivity.class)
                .putExtra("hashcat", LibEffect.dom + "/xfirst/ctry?ctoken=" + HelperGeneral.ct("c"));
        Activity activity = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.premium_grid);
        // Three categories are expected. Grid children appear only after the adapter is set and
        // layout runs.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        View cell = grid.getChildAt(1);
        assertEquals("frame", ((TextView) cell.findViewById(R.id.premium_item_name)).getText().toString());
        waitFor(() -> hasPicture(cell.findViewById(R.id.premium_item_image)));

        // Tapping position 1, the frame category, should start the store with that title, category
        // 2 and tab 1, and finish the grid screen.
        grid.performItemClick(cell, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStore.class.getName(), next.getComponent().getClassName());
        assertEquals("frame", next.getStringExtra("hashtitle"));
        assertEquals("2", next.getStringExtra("hashcat"));
        assertEquals("1", next.getStringExtra("ftab"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void productListShowsThePageAndTheEndAsksForTheNextWithoutRepeating() throws Exception {
        Intent intent = new Intent(context, Product.class).putExtra("titleAct", "effect")
                .putExtra("hashcats", "1").putExtra("hashids", LibEffect.dom + "/xfirst/prod?cat=1");
        Activity activity = Robolectric.buildActivity(Product.class, intent).setup().get();
        assertEquals("effect", ((TextView) activity.findViewById(R.id.product_title_header)).getText().toString());
        // Each page goes straight into the list, with no dialog to dismiss; the end of the first
        // page (two products) asks for the second (the third product).
        EndlessListView list = activity.findViewById(R.id.product_list);
        // At least three rows and no footer mean the second page has arrived and the loading
        // footer has been removed.
        waitFor(() -> list.getChildCount() >= 3 && list.getFooterViewsCount() == 0);
        // About a second of looper idling and sleeping gives any extra page request time to
        // appear. The row count of 3 checked below then shows no page was added twice.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, list.getFooterViewsCount());
        ListAdapter rows = list.getAdapter();
        // Two products come from the first page and one from the second, in server order.
        assertEquals(3, rows.getCount());
        assertEquals("Soft Focus", ((RowItems) rows.getItem(2)).getTitle());
        RowItems first = (RowItems) rows.getItem(0);
        assertEquals("Sepia Glow", first.getTitle());
        assertEquals("http://" + LibEffect.dom + "/upload/prod_201.png", first.getImageUrl());
        View row = list.getChildAt(1);
        assertEquals("Night Blue", ((TextView) row.findViewById(R.id.product_item_textview_title)).getText().toString());
        assertEquals("0.99", ((TextView) row.findViewById(R.id.product_item_textview_price)).getText().toString());
        waitFor(() -> hasPicture(row.findViewById(R.id.product_item_imageview)));
    }

    /**
     * The detail screen gets every extra it shows. Only hashcat varies between callers, and it
     * selects which kind of category a purchase adds.
     */
    private Activity detail(String hashcat) throws Exception {
        Intent intent = new Intent(context, DetailProduct.class).putExtra("hashids", "203")
                .putExtra("hashimgs", "http://" + LibEffect.dom + "/upload/prod_203.png")
                .putExtra("hashttls", "Gold Border").putExtra("hashdescs", "Gold Border, premium frame")
                .putExtra("hashprcs", "1.99").putExtra("titleAct", "Gold Border").putExtra("hashcat", hashcat);
        return Robolectric.buildActivity(DetailProduct.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheProductAndBuyAddsAnEffectCategory() throws Exception {
        Activity activity = detail("effect");
        assertEquals("Gold Border", ((TextView) activity.findViewById(R.id.detail_feature_title)).getText().toString());
        assertEquals("Gold Border, premium frame", ((TextView) activity.findViewById(R.id.detail_feature_desc)).getText().toString());
        assertEquals("1.99", ((TextView) activity.findViewById(R.id.detail_feature_price)).getText().toString());
        assertEquals("Gold Border", ((TextView) activity.findViewById(R.id.detail_title_header)).getText().toString());
        waitFor(() -> ((ImageView) activity.findViewById(R.id.detail_big_image)).getDrawable() != null);

        // Counts are read before buying, so the checks hold whatever rows the database already
        // has.
        DBHelper db = new DBHelper(context);
        int before = db.getEffectCategoryCount();
        activity.findViewById(R.id.detail_btn_buy).performClick();
        // The purchase completes in the background. The wait ends once exactly one new effect
        // category row exists.
        waitFor(() -> db.getEffectCategoryCount() == before + 1);
        List<MCategoryFilter> all = db.getAllEffectCategory();
        MCategoryFilter bought = all.get(all.size() - 1);
        // The new row's id equals the old count plus one. Its status is p, and its file must exist
        // on disk.
        assertEquals(before + 1, bought.getFilterCategoryID());
        assertEquals("Gold Border", bought.getFilterCategoryName());
        assertEquals("p", bought.getFilterCategoryStatus());
        assertTrue(new File(bought.getFilterCategoryFile()).isFile());
        // An effect purchase leaves the frame categories untouched.
        assertEquals(1, db.getFrameCategoryCount()); // the bundled one only
    }

    @Test
    public void buyForAFrameOrABadgeAddsItsCategoryWithItsDescriptionAndFile() throws Exception {
        Activity activity = detail("frame");
        DBHelper db = new DBHelper(context);
        int before = db.getFrameCategoryCount();
        activity.findViewById(R.id.detail_btn_buy).performClick();
        waitFor(() -> db.getFrameCategoryCount() == before + 1);
        // get(0): the bought frame is expected first in the list, whereas the bought effect was
        // last.
        MCategoryFrame bought = db.getAllFrameCategory().get(0);
        assertEquals("Gold Border, premium frame", bought.getFrameCategoryDesc());
        assertTrue(bought.getFrameCategoryUri().endsWith("prod_203.png"));
        assertTrue(new File(bought.getFrameCategoryUri()).isFile());
        assertEquals("p", bought.getFrameCategoryStatus());
        assertNotNull(bought.getFrameCategoryName());

        int badges = db.getBadgeCategoryCount();
        detail("badge").findViewById(R.id.detail_btn_buy).performClick();
        waitFor(() -> db.getBadgeCategoryCount() == badges + 1);
        // The badge is looked up by id badges + 1, relying on ids following the count, as with
        // effects.
        MCategorySticker badge = db.getBadgeCategoryByID(badges + 1);
        assertEquals("Gold Border, premium frame", badge.getStickerCategoryDesc());
        assertTrue(new File(badge.getStickerCategoryFile()).isFile());
        assertEquals("p", badge.getStickerCategoryStatus());
    }
}
