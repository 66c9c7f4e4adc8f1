package com.valtelor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The rules the older editor's adjust jobs rest on, with the levels EditorActivity passes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibEffectTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Bitmap picture(int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < colors.length; x++) {
            bitmap.setPixel(x, 0, colors[x]);
        }
        return bitmap;
    }

    private static void assertChannel(int expected, int actual) {
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 1);
    }

    @Test
    public void brightnessAddsTheLevelToEachChannelAndClampsAt255() {
        Bitmap source = picture(Color.rgb(100, 150, 240), Color.rgb(30, 60, 90));

        LibEffect effect = new LibEffect();
        effect.setBitmapParam(source);
        // The slider at 75 passes (75 - 50) * 2 = 50.
        effect.setLevelBrightness(50f);
        Bitmap brighter = effect.doBrightness();
        assertChannel(150, Color.red(brighter.getPixel(0, 0)));
        assertChannel(200, Color.green(brighter.getPixel(0, 0)));
        assertEquals(255, Color.blue(brighter.getPixel(0, 0)));

        // The slider at 0 passes -100: dark values stop at 0.
        effect.setLevelBrightness(-100f);
        Bitmap darker = effect.doBrightness();
        assertChannel(0, Color.red(darker.getPixel(0, 0)));
        assertChannel(50, Color.green(darker.getPixel(0, 0)));
        assertEquals(0, Color.red(darker.getPixel(1, 0)));

        // The picture the job was given stays as it was.
        assertEquals(Color.rgb(100, 150, 240), source.getPixel(0, 0));
    }

    @Test
    public void contrastSpreadsValuesAroundTheMidpoint() {
        Bitmap source = picture(Color.rgb(100, 100, 100), Color.rgb(200, 200, 200), Color.rgb(128, 128, 128));

        LibEffect effect = new LibEffect();
        effect.setBitmapParam(source);
        // The slider at 80 passes (80 - 40) / 100 = 0.4.
        effect.setLevelContrast(0.4f);
        Bitmap more = effect.doContrast();
        assertChannel(89, Color.red(more.getPixel(0, 0)));
        assertChannel(229, Color.red(more.getPixel(1, 0)));
        assertChannel(128, Color.red(more.getPixel(2, 0)));

        effect.setLevelContrast(-0.4f);
        Bitmap less = effect.doContrast();
        assertChannel(111, Color.red(less.getPixel(0, 0)));
        assertChannel(171, Color.red(less.getPixel(1, 0)));
        assertChannel(128, Color.red(less.getPixel(2, 0)));
    }

    @Test
    public void saturationFiveBelowGivesGreyAndColourBalanceTradesBlueForRed() {
        Bitmap source = picture(Color.rgb(200, 100, 50));

        LibEffect effect = new LibEffect();
        effect.setBitmapParam(source);
        effect.setLevel(-5);
        int grey = effect.doSaturation().getPixel(0, 0);
        assertChannel(Color.red(grey), Color.green(grey));
        assertChannel(Color.green(grey), Color.blue(grey));

        effect.setLevel(0);
        assertEquals(Color.rgb(200, 100, 50), effect.doSaturation().getPixel(0, 0));

        effect.setLevel(5);
        int vivid = effect.doSaturation().getPixel(0, 0);
        assertTrue(Color.red(vivid) - Color.blue(vivid) > 150);

        // The slider at 100 passes 100: warmer. At 0 it passes -100: cooler.
        effect.setLevelColorBalance(100);
        int warm = effect.doColorBalance().getPixel(0, 0);
        assertEquals(255, Color.red(warm));
        assertChannel(100, Color.green(warm));
        assertChannel(25, Color.blue(warm));

        effect.setLevelColorBalance(-100);
        int cool = effect.doColorBalance().getPixel(0, 0);
        assertChannel(100, Color.red(cool));
        assertChannel(100, Color.green(cool));
        assertChannel(75, Color.blue(cool));
    }

    @Test
    public void blackAndWhiteGivesEqualChannelsWithTheSliderSettingTheirContrast() {
        Bitmap source = picture(Color.rgb(220, 40, 40), Color.rgb(20, 200, 230));

        LibEffect effect = new LibEffect();
        effect.setBitmapParam(source);
        int[] spread = new int[3];
        double[] values = {-40, 0, 40};
        for (int i = 0; i < values.length; i++) {
            effect.setValue(values[i]);
            Bitmap bw = effect.createContrast();
            for (int x = 0; x < 2; x++) {
                int pixel = bw.getPixel(x, 0);
                assertChannel(Color.red(pixel), Color.green(pixel));
                assertChannel(Color.green(pixel), Color.blue(pixel));
            }
            spread[i] = Math.abs(Color.red(bw.getPixel(1, 0)) - Color.red(bw.getPixel(0, 0)));
        }
        assertTrue(spread[0] < spread[1]);
        assertTrue(spread[1] < spread[2]);
    }

    @Test
    public void rotateTurnsClockwiseAndResizeFitsTheBoxKeepingTheRatio() throws Exception {
        Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        source.setPixel(0, 0, Color.RED);

        LibEffect effect = new LibEffect();
        effect.setBitmapParam(source);
        effect.setDegree(90);
        Bitmap turned = effect.rotate();
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(1, 0));

        effect.setDegree(180);
        Bitmap upsideDown = effect.rotate();
        assertEquals(4, upsideDown.getWidth());
        assertEquals(Color.RED, upsideDown.getPixel(3, 1));

        File wide = folder.newFile("wide.png");
        Bitmap big = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(wide)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap fitted = new LibEffect().resizeImage(wide.getPath(), 1024, 1024);
        assertEquals(1024, fitted.getWidth());
        assertEquals(512, fitted.getHeight());
        assertEquals(Color.BLUE, fitted.getPixel(500, 250));

        File small = folder.newFile("small.png");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap kept = new LibEffect().resizeImage(small.getPath(), 1024, 1024);
        assertEquals(300, kept.getWidth());
        assertEquals(600, kept.getHeight());

        assertNull(new LibEffect().resizeImage(new File(folder.getRoot(), "missing.jpg").getPath(), 1024, 1024));
    }
}
