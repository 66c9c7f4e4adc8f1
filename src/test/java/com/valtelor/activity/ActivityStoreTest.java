/*
 * Robolectric tests open ActivityStore with the extras the editor's marketplace button sends,
 * against a local StoreServer on stock data that starts before and stops after each test. open
 * points HelperGeneral.SERVER at that server and builds the activity on a chosen ftab. Tab "1"
 * fills the product list with a PCAdapter of categories, and the popular and new tabs replace it
 * with a product adapter that loads more rows when the end of the list is reached. rowText renders
 * rows through the adapter, and artOf reads which drawable a tab button's background came from, so
 * a test can tell the selected tab apart. Tests cover categories, paging tabs, a tab switch during
 * a load, an empty category list, back and close, a denied permission and a failed load.
 */
package com.valtelor.activity;

import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperPermission;
import com.valtelor.model.MPC;
import com.valtelor.library.PCAdapter;
import com.valtelor.view.ViewSlideShow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StoreServer;

/** ActivityStore as the editor's marketplace button opens it, against the store-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStoreTest {

    /**
     * Folder for a catalogue edited to have no categories.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreData.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * ftab chooses the tab the screen opens on; "1" shows the categories and "2" shows products.
     */
    private ActivityStore open(String ftab) {
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStore.class)
                .putExtra("carea", "a").putExtra("hashtitle", "Stickers").putExtra("hashcat", "stickers")
                .putExtra("f", "").putExtra("ftab", ftab).putExtra("from", "editor").putExtra("messenger", false);
        // setup returns after resume, while the lists still load in the background; callers wait
        // on the adapter.
        return Robolectric.buildActivity(ActivityStore.class, intent).setup().get();
    }

    private static String rowText(ListView list, int position, int id) {
        // Passing a null convertView makes the adapter build a new row, so rows that are not on
        // screen, such as position 10, can still be read.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int artOf(ActivityStore activity, int id) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, which
        // the tests compare with the tab selector resources.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void categoryTabListsCategoriesUnderTheSlideShowAndOpensOne() throws Exception {
        ActivityStore activity = open("1");
        final ListView list = activity.findViewById(R.id.product_list);
        // The stock data has seven categories, and the list counts as loaded only once the
        // PCAdapter holds all seven.
        waitFor(() -> list.getAdapter() instanceof PCAdapter && list.getAdapter().getCount() == 7);
        assertEquals("Love", rowText(list, 1, R.id.pc_item_textview_name));
        assertEquals("1", rowText(list, 1, R.id.pc_item_textview_count));
        // The loading indicator has to be hidden once the list arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.v3_loading_view_cafe).getVisibility());
        // store categories kept as post comment rows: d_pc removes just the one named
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Rows 1 and 2 match in every field but the ID, so checking both after d_pc(2) shows the
        // removal goes by ID alone.
        for (int id = 1; id <= 2; id++) {
            MPC row = new MPC();
            row.set_PCID(id);
            row.set_PCT("Love");
            row.set_PCC("1");
            row.set_PCTHUMB("love.png");
            db.a_pc(row);
        }
        db.d_pc(2);
        assertFalse(db.check_pc(2));
        assertTrue(db.check_pc(1));

        RelativeLayout slider = activity.findViewById(R.id.v3_cafe_relative_slider);
        final ViewSlideShow slides = (ViewSlideShow) slider.getChildAt(0);
        // The slide show adds its slides asynchronously; the stock data gives five.
        waitFor(() -> slides.getChildCount() == 5);

        // Row 1 is "Love", and the intent carries pckey "2", so a row's position and its category
        // key differ.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStoreByCategory.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("pckey"));
        assertEquals("Love", next.getStringExtra("pcname"));
        // Opening a category also finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popularAndNewTabsPageThroughProductsAndOpenOne() throws Exception {
        ActivityStore activity = open("1");
        final ListView list = activity.findViewById(R.id.product_list);
        waitFor(() -> list.getAdapter() instanceof PCAdapter);

        activity.findViewById(R.id.product_button_popular).performClick();
        // Six on the first page, five more when the end of the list is reached.
        waitFor(() -> !(list.getAdapter() instanceof PCAdapter) && list.getAdapter().getCount() == 11);
        assertEquals("Kittens", rowText(list, 0, R.id.product_item_textview_title));
        assertEquals("Valtelor Studio", rowText(list, 0, R.id.product_item_textview_client));
        assertEquals("Pandas", rowText(list, 10, R.id.product_item_textview_title));
        // The popular button now has the selected tab background and the category button the
        // normal one.
        assertEquals(R.drawable.product_tab_selector, artOf(activity, R.id.product_button_popular));
        assertEquals(R.drawable.product_tab_selector_normal, artOf(activity, R.id.product_imagebutton_category));

        activity.findViewById(R.id.product_button_new).performClick();
        // "Faces" at the top shows the new tab's order has replaced the popular tab's rows.
        waitFor(() -> list.getAdapter().getCount() == 11 && "Faces".equals(rowText(list, 0, R.id.product_item_textview_title)));

        // The first product under the new tab is pack 104, so its extras name that pack.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStoreDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("gen"));
        assertTrue(next.getStringExtra("genkey").endsWith("--104"));
        assertEquals("once", next.getStringExtra("step"));
        assertEquals("3", next.getStringExtra("ftab"));
    }

    @Test
    public void aTabTappedWhileAnotherLoadsShowsOnlyItsOwnRows() throws Exception {
        ActivityStore activity = open("1");
        final ListView list = activity.findViewById(R.id.product_list);
        waitFor(() -> list.getAdapter() instanceof PCAdapter);

        activity.findViewById(R.id.product_button_popular).performClick();
        // new is tapped before popular has finished loading, so the popular response could arrive
        // after it.
        activity.findViewById(R.id.product_button_new).performClick();
        waitFor(() -> !(list.getAdapter() instanceof PCAdapter) && list.getAdapter().getCount() >= 11);
        // The wait allows for more than 11 rows, so an exact 11 here shows no popular rows were
        // added to the new tab's list.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Faces", rowText(list, 0, R.id.product_item_textview_title));
    }

    @Test
    public void categoryTabWithNoCategoriesLeavesNoProductRowsToTap() throws Exception {
        File data = tmp.newFolder("data");
        String catalogue = new String(Files.readAllBytes(new File("stubs/server/data/catalogue.json").toPath()),
                StandardCharsets.UTF_8);
        // The regex swaps the first "categories" array, up to its first closing bracket, for an
        // empty array and leaves the rest of the catalogue as it was.
        Files.write(new File(data, "catalogue.json").toPath(),
                catalogue.replaceFirst("\"categories\"\\s*:\\s*\\[[^\\]]*\\]", "\"categories\": []")
                        .getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StoreServer.start(0, data);
        // Opening on tab "2" first puts product rows in the list, so the category tab has
        // something to clear.
        ActivityStore activity = open("2");
        final ListView list = activity.findViewById(R.id.product_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        activity.findViewById(R.id.product_imagebutton_category).performClick();
        final View loading = activity.findViewById(R.id.v3_loading_view_cafe);
        waitFor(() -> loading.getVisibility() == View.GONE);
        // With no categories the list must end with no adapter or an empty one, and never keep the
        // earlier product rows.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }

    @Test
    public void backGoesHomeWhenOpenedFromHomeElseCloseGoesToTheEditor() {
        // The "GlobalVar" preferences say the store was opened from home, which is what sends back
        // to ActivityHome.
        RuntimeEnvironment.getApplication().getSharedPreferences("GlobalVar", Context.MODE_PRIVATE).edit()
                .putString("from", "home").putBoolean("isHome", true).commit();
        ActivityStore activity = open("1");
        activity.findViewById(R.id.product_imagebutton_back).performClick();
        assertEquals(ActivityHome.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Going home resets the activity's from value to an empty string.
        assertEquals("", activity.getFrom());
        assertTrue(activity.isFinishing());

        // A second activity tests the close button, which starts ActivityEditor.
        ActivityStore again = open("1");
        again.findViewById(R.id.product_imagebutton_close).performClick();
        assertEquals(ActivityEditor.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionOfRequestFourShowsTheToast() {
        ActivityStore activity = open("1");
        // The activity asks for permissions as it starts, with request code 4.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The denial is delivered by a direct call, because Robolectric shows no system permission
        // dialog.
        activity.onRequestPermissionsResult(HelperPermission.REQUEST_CODE, new String[] { "p" }, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("You must allow this permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedProductListTellsWhyAndStopsTheLoadingIndicator() throws Exception {
        // The server stops before the activity opens, so the first product request fails.
        server.stop();
        final ActivityStore activity = open("2");
        final String slow = activity.getString(R.string.text_slow_internet);
        waitFor(() -> slow.equals(ShadowToast.getTextOfLatestToast()));
        // The loading indicator must also be hidden after a failure.
        assertEquals(View.GONE, activity.findViewById(R.id.v3_loading_view_cafe).getVisibility());
    }
}
