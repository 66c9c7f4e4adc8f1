/*
 * Exercises ActivityStoreByCategory against the server that StoreData.start returns, started fresh
 * before each test and stopped after it. open points HelperGeneral.SERVER at it and starts the
 * activity with the extras of category 1, named Cute, under the stickers tab. Tests check the
 * loaded product list, the extras passed on to ActivityStoreDetail, the way back to ActivityStore
 * and the toast when the server is down.
 */
package com.valtelor.activity;

import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StoreServer;

/** ActivityStoreByCategory as a category of the store opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStoreByCategoryTest {

    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreData.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ActivityStoreByCategory open() {
        // Set on each open, since the static value outlives a test and each server gets its own
        // port.
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
        // ftab and hashcat come back on the store intent when going back; pckey and pcname go on
        // to the detail intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreByCategory.class)
                .putExtra("carea", "a").putExtra("hashtitle", "Stickers").putExtra("hashcat", "stickers")
                .putExtra("f", "").putExtra("ftab", "1").putExtra("pckey", "1").putExtra("pcname", "Cute");
        return Robolectric.buildActivity(ActivityStoreByCategory.class, intent).setup().get();
    }

    private static String title(ListView list, int position) {
        // Builds the row view through the adapter, so titles can be read for rows that are not
        // laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.product_item_textview_title)).getText().toString();
    }

    @Test
    public void listsTheCategoryNewestFirstPagedAndOpensAProduct() throws Exception {
        ActivityStoreByCategory activity = open();
        assertEquals("Cute", ((TextView) activity.findViewById(R.id.product_by_category_title)).getText().toString());
        final ListView list = activity.findViewById(R.id.product_by_category_listview);
        // Seven packs in category 1: six on the first page, one more at the end of the list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        // Puppies first and Pandas last follow the newest-first order of the bundled packs.
        assertEquals("Puppies", title(list, 0));
        assertEquals("Kittens", title(list, 1));
        assertEquals("Pandas", title(list, 6));
        // The loading view is hidden once the list is filled.
        assertEquals(View.GONE, activity.findViewById(R.id.v3_loading_view_cafe).getVisibility());

        // Uses the laid-out child at position 1, Kittens, whose pack the detail intent describes.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStoreDetail.class.getName(), next.getComponent().getClassName());
        // gen and step come from the tapped pack; pckey and pcname are passed through from the
        // opening extras.
        assertEquals("101", next.getStringExtra("gen"));
        assertEquals("twice", next.getStringExtra("step"));
        assertEquals("1", next.getStringExtra("pckey"));
        assertEquals("Cute", next.getStringExtra("pcname"));
    }

    @Test
    public void backReturnsToTheStoreOnItsCategoryTab() {
        ActivityStoreByCategory activity = open();
        activity.findViewById(R.id.product_by_category_imagebutton_back).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStore.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("ftab"));
        assertEquals("stickers", next.getStringExtra("hashcat"));
    }

    @Test
    public void unreachableServerGivesTheSlowInternetToast() throws Exception {
        // Stopped before open, so the very first request fails.
        server.stop();
        final ActivityStoreByCategory activity = open();
        final String slow = activity.getString(R.string.text_slow_internet);
        waitFor(() -> slow.equals(ShadowToast.getTextOfLatestToast()));
        // The loading view is hidden after a failure too.
        assertEquals(View.GONE, activity.findViewById(R.id.v3_loading_view_cafe).getVisibility());
    }
}
