package com.valtelor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A 200x150 picture in a 400x400 view: it is drawn at scale 2 in view rows 50..350. Each pixel's
 * red and green give its own x and y, so a crop tells where it was taken from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewFeatureCropTest {
    private static final int BW = 200, BH = 150;
    private ViewFeatureCrop view;

    @Before
    public void setUp() {
        int[] pixels = new int[BW * BH];
        for (int y = 0; y < BH; y++) {
            for (int x = 0; x < BW; x++) {
                pixels[y * BW + x] = Color.rgb(x, y, 0);
            }
        }
        view = new ViewFeatureCrop(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(pixels, BW, BH, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Checks the crop's size and that it starts at (left, top) of the picture. */
    private static void assertCrop(Bitmap crop, int left, int top, int w, int h) {
        assertEquals(w, crop.getWidth(), 1);
        assertEquals(h, crop.getHeight(), 1);
        assertEquals(left, Color.red(crop.getPixel(0, 0)), 1);
        assertEquals(top, Color.green(crop.getPixel(0, 0)), 1);
    }

    @Test
    public void eachRatioGivesTheLargestCentredFrameOfThatRatioInsideThePicture() {
        Object[][] cases = {
                {ViewFeatureCrop.CropMode.RATIO_FIT_IMAGE, 200f, 150f},
                {ViewFeatureCrop.CropMode.RATIO_1_1, 150f, 150f},
                {ViewFeatureCrop.CropMode.RATIO_3_4, 112.5f, 150f},
                {ViewFeatureCrop.CropMode.RATIO_4_3, 200f, 150f},
                {ViewFeatureCrop.CropMode.RATIO_9_16, 84.375f, 150f},
                {ViewFeatureCrop.CropMode.RATIO_16_9, 200f, 112.5f},
                {ViewFeatureCrop.CropMode.RATIO_FREE, 200f, 150f},
        };
        for (Object[] c : cases) {
            view.setCropMode((ViewFeatureCrop.CropMode) c[0]);
            float w = (Float) c[1], h = (Float) c[2];
            Bitmap crop = view.getCroppedBitmap();
            assertCrop(crop, Math.round((BW - w) / 2), Math.round((BH - h) / 2), Math.round(w), Math.round(h));
            assertTrue(c[0].toString(), crop.getWidth() <= BW && crop.getHeight() <= BH);
        }
    }

    @Test
    public void draggingTheFrameMovesItButNeverOutOfThePicture() {
        view.setCropMode(ViewFeatureCrop.CropMode.RATIO_1_1);
        // 20 view pixels are 10 picture pixels
        drag(200, 200, 180, 200);
        assertCrop(view.getCroppedBitmap(), 15, 0, 150, 150);
        drag(200, 200, 2000, 2000);
        assertCrop(view.getCroppedBitmap(), 50, 0, 150, 150);
        drag(200, 200, -2000, -2000);
        assertCrop(view.getCroppedBitmap(), 0, 0, 150, 150);
        // a press outside the frame moves nothing
        drag(390, 200, 200, 200);
        assertCrop(view.getCroppedBitmap(), 0, 0, 150, 150);
    }

    @Test
    public void freeFrameCornerResizesInPicturePixelsAndStaysInside() {
        view.setCropMode(ViewFeatureCrop.CropMode.RATIO_FREE);
        // the bottom-right corner is at view (400, 350); 100 view pixels are 50 picture pixels
        drag(400, 350, 300, 250);
        assertCrop(view.getCroppedBitmap(), 0, 0, 150, 100);
        // the top-left corner dragged beyond the picture stops at its edge
        drag(0, 50, -500, -500);
        assertCrop(view.getCroppedBitmap(), 0, 0, 150, 100);
        drag(0, 50, 100, 150);
        assertCrop(view.getCroppedBitmap(), 50, 50, 100, 50);
        // a fixed ratio has no corners to drag: the press inside only moves the frame
        view.setCropMode(ViewFeatureCrop.CropMode.RATIO_16_9);
        drag(2, 100, 2, 90);
        assertCrop(view.getCroppedBitmap(), 0, 14, 200, 113);
    }
}
