/*
 * Starts two screens under Robolectric and checks that each one's content view has a LinearLayout
 * as its root; the MoreList check also expects the application object to be a HelperApplication.
 */
package com.valtelor;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    /**
     * android.R.id.content is the frame that holds the inflated layout as child 0; getChildAt
     * returns null when the frame is empty, and null is never an instance of LinearLayout, so an
     * empty screen fails the check.
     */
    private static boolean showsItsLayout(android.app.Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout;
    }

    @Test
    public void moreListShowsItsLayout() {
        MoreList activity = Robolectric.buildActivity(MoreList.class).setup().get();
        assertTrue(showsItsLayout(activity));
        assertTrue(activity.getApplication() instanceof com.valtelor.core.helper.HelperApplication);
    }

    @Test
    public void stickerSettingShowsItsLayout() {
        StickerSetting activity = Robolectric.buildActivity(StickerSetting.class).setup().get();
        assertTrue(showsItsLayout(activity));
    }
}
