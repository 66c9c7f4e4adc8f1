package com.valtelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    private static String shownText(android.app.Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void moreListShowsItsLayout() {
        MoreList activity = Robolectric.buildActivity(MoreList.class).setup().get();
        assertEquals(activity.getString(R.string.text_more_list), shownText(activity));
        assertTrue(activity.getApplication() instanceof com.valtelor.core.helper.HelperApplication);
    }

    @Test
    public void stickerSettingShowsItsLayout() {
        StickerSetting activity = Robolectric.buildActivity(StickerSetting.class).setup().get();
        assertEquals(activity.getString(R.string.text_sticker_setting), shownText(activity));
    }
}
