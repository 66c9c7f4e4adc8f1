package com.valtelor.library;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The badge overlay: the editor reads the image matrix's scale (entries 0 and 4) and translation
 * (entries 2 and 5) to place the badge, so drag and pinch must land there.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerMovesTheBadgeAndAPinchZoomsItAroundTheFingers() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 400, 400);

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 60, 40));
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(1f, values[0], 0.001f);
        assertEquals(50f, values[2], 0.001f);
        assertEquals(30f, values[5], 0.001f);

        // Fingers 100 apart around (100,100) move to 200 apart: the badge doubles, and the point
        // between the fingers stays where it was.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 100));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 150, 100));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 200, 100));
        view.getImageMatrix().getValues(values);
        assertEquals(2f, values[0], 0.001f);
        assertEquals(2f, values[4], 0.001f);
        assertEquals(0f, values[2], 0.001f);
        assertEquals(-40f, values[5], 0.001f);
    }
}
