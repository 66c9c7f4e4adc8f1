/*
 * Builds the home activity at a 360x640 dp hdpi configuration and lets its looper settle. It then
 * draws the decor view into a bitmap, writes it as PNG, and gathers the visible texts by walking
 * the view tree. The test passes only if the PNG is non-empty and all six home labels are among
 * the gathered texts.
 */
package com.valtelor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtelor.activity.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app: the launcher (ActivityHome) under Robolectric, its host here. It saves a
 * screenshot of the screen to target/launcher.png and prints the texts the screen shows.
 * Run: mvn -q test -Dtest=LauncherRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LauncherRun {

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped along with its whole subtree, so
     * hidden labels are not counted. Empty texts are left out.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void startTheLauncher() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Queued main-looper work runs here, so content posted during setup is in place before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. At hdpi (1.5x), a full 360x640 dp
        // screen is 540x960 pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> shown = new ArrayList<>();
        texts(screen, shown);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Texts shown: " + String.join(" | ", shown));

        assertTrue(png.length() > 0);
        int[] labels = {R.string.home_camera, R.string.home_store, R.string.home_gallery,
                R.string.home_recommended, R.string.home_about, R.string.home_settings};
        for (int label : labels) {
            // contains compares whole strings, so each label must be the entire text of one
            // TextView.
            assertTrue(shown.contains(home.getString(label)));
        }
    }
}
