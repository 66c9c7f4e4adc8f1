package com.valtelor.core.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import server.StoreServer;

/** ControllerStore against the store-server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ControllerStoreTest {

    private StoreServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start(0, new File("stubs/server/data"));
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ControllerStore categories(int limit, int offset) {
        ControllerStore store = new ControllerStore(context);
        store.setToken("t");
        store.setL(limit);
        store.setO(offset);
        store.executeListCategory();
        return store;
    }

    @Test
    public void categoryPagesFollowOnByLimitAndOffsetThenComeEmpty() {
        ControllerStore first = categories(3, 0);
        assertTrue(first.getSuccess());
        assertEquals(Arrays.asList("1", "2", "3"), first.getCatID());
        assertEquals(Arrays.asList("7", "1", "2"), first.getCatCount());

        ControllerStore second = categories(5, first.getOffset());
        assertEquals(Arrays.asList("4", "5", "6", "7"), second.getCatID());

        ControllerStore end = categories(3, second.getOffset());
        assertTrue(end.getSuccess());
        assertTrue(end.getCatID().isEmpty());
        assertEquals(second.getOffset(), end.getOffset());
    }

    @Test
    public void categoryListGivesOnlyThatCategorysPacks() {
        ControllerStore store = new ControllerStore(context);
        store.setL(5);
        store.setO(0);
        store.setCategory(3);
        store.executeListProductByCategory();
        assertTrue(store.getSuccess());
        assertEquals(Arrays.asList("104", "105"), store.getProductID());
        assertEquals(Arrays.asList("Faces", "Speech Bubbles"), store.getProductTitle());
    }

    @Test
    public void packDetailGivesItsStickersAndADownloadablePackImage() {
        ControllerStore store = new ControllerStore(context);
        store.setL(20);
        store.setO(0);
        store.setSingleID("102");
        store.executeDetail();
        assertTrue(store.getSuccess());
        assertEquals("Puppies", store.getProductTitle().get(0));
        assertEquals(Arrays.asList("1004", "1005", "1006"), store.getDetID());
        assertEquals(Arrays.asList("102", "102", "102"), store.getDetCat());
        assertEquals("st_1004.png", store.getDetFile().get(0));
        // The pack image is used as given (FragmentStoreDetail.doDownload), so it is a whole address.
        assertNotNull(HelperGeneral.getDownloadBitmap(store.getProductFile().get(0), context));
    }

    @Test
    public void serverStoppedIsAFailureWithAMessage() {
        server.stop();
        ControllerStore list = categories(5, 0);
        assertFalse(list.getSuccess());
        assertEquals(context.getString(R.string.text_slow_internet), list.getMessage());

        ControllerStore detail = new ControllerStore(context);
        detail.setSingleID("102");
        detail.executeDetail();
        assertFalse(detail.getSuccess());
        assertTrue(detail.getProductID().isEmpty());
    }
}
