/*
 * Feeds the crop screen a 300x200 PNG written to the files dir and checks the frame each ratio
 * button sets, how far a drag can move the frame, what Apply stores and sends to the editor, and
 * where Cancel and Back lead for each source. start() and started() poll the main looper with 100
 * ms sleeps, up to about five seconds. They stop once the picture is shown, a toast appears or a
 * screen starts. Crops are read from the crop view's cropped bitmap and compared by size and by
 * pixels of the red strip.
 */
package com.valtelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valtelor.R;
import com.valtelor.helper.DBHelper;
import com.valtelor.model.MHistory;
import com.valtelor.view.ViewFeatureCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The crop screen on a 300x200 picture the test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityCropTest {
    /**
     * Replaced by each call to start(), so a test can open the screen several times with different
     * sources.
     */
    private ActivityCrop activity;

    private static String writePicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // a red strip down the right edge, outside the centred square frame
        int[] strip = new int[50 * 200];
        Arrays.fill(strip, Color.RED);
        picture.setPixels(strip, 0, 50, 250, 0, 50, 200);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file).toString();
    }

    /**
     * The extras a gallery start carries; the album extras (directory, album_count, title_page)
     * are expected back on Cancel and passed on by Apply.
     */
    private static Intent fromGallery(String datauri) {
        return new Intent().putExtra("datauri", datauri).putExtra("src", "gal").putExtra("from", "home")
                .putExtra("directory", "/sdcard/DCIM").putExtra("album_count", "7").putExtra("title_page", "DCIM");
    }

    private void start(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(ActivityCrop.class, intent).setup().get();
        // Up to 50 tries of 100 ms each. A toast also ends the wait, so a picture that fails to
        // load ends the loop early and the test fails on its own assertions.
        for (int i = 0; i < 50 && cropView().getDrawable() == null && ShadowToast.shownToastCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private ViewFeatureCrop cropView() {
        return (ViewFeatureCrop) activity.findViewById(R.id.v3_cropview);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Intent started(Class<?> screen) throws Exception {
        Intent next = null;
        // Sleeps only while nothing has started. If nothing starts within about five seconds, next
        // stays null and the class-name check throws.
        for (int i = 0; i < 50 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(next == null ? 100 : 0);
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * A tolerance of 1 pixel covers rounding; for example, 4:3 on a picture 200 high gives 266.67,
     * expected as 267.
     */
    private void assertCrop(int ratioButton, int width, int height) {
        click(ratioButton);
        Bitmap crop = cropView().getCroppedBitmap();
        assertEquals(width, crop.getWidth(), 1);
        assertEquals(height, crop.getHeight(), 1);
    }

    @Test
    public void showsThePictureAndEachRatioButtonSetsItsFrame() throws Exception {
        start(new Intent().putExtra("datauri", writePicture()).putExtra("src", "cam").putExtra("from", "home"));
        assertNotNull(cropView().getDrawable());
        // Each frame is the largest box of its ratio inside 300x200: 1:1 gives 200x200, 3:4 gives
        // 150x200, 9:16 gives 112.5 (about 113) by 200, 16:9 gives 300 by 168.75 (about 169), and
        // free takes the whole picture.
        assertCrop(R.id.crop_button_1_1, 200, 200);
        assertCrop(R.id.crop_button_3_4, 150, 200);
        assertCrop(R.id.crop_button_4_3, 267, 200);
        assertCrop(R.id.crop_button_9_16, 113, 200);
        assertCrop(R.id.crop_button_16_9, 300, 169);
        assertCrop(R.id.crop_button_free, 300, 200);
        assertCrop(R.id.crop_button_1_1, 200, 200);
        // The centred square spans x 50 to 249, so its last column is still blue.
        assertEquals(Color.BLUE, cropView().getCroppedBitmap().getPixel(199, 100));
        // a drag far to the right moves the frame up to the picture's edge and no further
        float x = cropView().getWidth() / 2f, y = cropView().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        cropView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cropView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 2000, y, 0));
        cropView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 2000, y, 0));
        Bitmap moved = cropView().getCroppedBitmap();
        // After the drag, the frame's right edge sits on the picture's at x 299, so the crop's
        // last column is red and its first column, picture x 100, is blue.
        assertEquals(200, moved.getWidth());
        assertEquals(Color.RED, moved.getPixel(199, 100));
        assertEquals(Color.BLUE, moved.getPixel(0, 100));
        // Fit puts the frame back over the whole picture.
        assertCrop(R.id.crop_button_fit, 300, 200);
    }

    @Test
    public void applyKeepsTheCropAsTheOnlyHistoryEntryAndOpensTheEditor() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        MHistory old = new MHistory();
        old.set_history_id(1);
        old.set_history_file("old.png");
        // The same object is added twice with ids 1 and 2, so the screen starts with two history
        // rows.
        db.addHistory(old);
        old.set_history_id(2);
        db.addHistory(old);

        start(fromGallery(writePicture()));
        click(R.id.crop_button_16_9);
        click(R.id.crop_button_apply);
        Intent editor = started(ActivityEditor.class);

        // Apply leaves one row holding the 16:9 crop scaled to 1024 wide: 168.75 x 1024 / 300 =
        // 576 and 169 x 1024 / 300 is about 577, so the height check allows 3 pixels either way.
        assertEquals(1, db.getHistoryCount());
        Bitmap stored = BitmapFactory.decodeFile(db.getHistory(1).get_history_file());
        assertEquals(1024, stored.getWidth());
        assertEquals(576, stored.getHeight(), 3);
        assertEquals("gal", editor.getStringExtra("src"));
        assertEquals("home", editor.getStringExtra("from"));
        // The gallery intent has no "messenger" extra, so the editor is expected to get false; the
        // default true here would show if it were missing.
        assertFalse(editor.getBooleanExtra("messenger", true));
        assertEquals("/sdcard/DCIM", editor.getStringExtra("directory"));
        assertEquals("7", editor.getStringExtra("album_count"));
        assertEquals("DCIM", editor.getStringExtra("title_page"));
        SharedPreferences saved = activity.getSharedPreferences("temp_extra", Context.MODE_PRIVATE);
        assertEquals("saved", saved.getString("saved", ""));
        // "album_count" arrives as the string "7" and is expected in "temp_extra" as the int 7.
        assertEquals(7, saved.getInt("album_count", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelGoesBackToWhereThePictureCameFrom() throws Exception {
        String picture = writePicture();
        start(fromGallery(picture));
        click(R.id.crop_button_cancel);
        // From the gallery, Cancel returns to the album detail screen with the album's extras.
        Intent album = started(ActivityGalleryDetail.class);
        assertEquals("home", album.getStringExtra("from"));
        assertEquals("/sdcard/DCIM", album.getStringExtra("directory"));
        assertEquals("7", album.getStringExtra("album_count"));
        assertEquals("DCIM", album.getStringExtra("title_page"));

        // From the editor, Cancel goes back to the editor and keeps the "messenger" flag.
        start(new Intent().putExtra("datauri", picture).putExtra("src", "editor").putExtra("messenger", true));
        click(R.id.crop_button_cancel);
        assertTrue(started(ActivityEditor.class).getBooleanExtra("messenger", false));

        start(new Intent().putExtra("datauri", picture).putExtra("src", "cam"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        started(ActivityCamera.class);
        // From the camera, Back reopens the camera and leaves "src" in "temp_extra" as an empty
        // string; the default "x" shows whether the key is missing.
        assertEquals("", activity.getSharedPreferences("temp_extra", Context.MODE_PRIVATE).getString("src", "x"));
    }

    @Test
    public void theEditorsCropAfterAnApplyWorksOnTheEditorsPicture() throws Exception {
        start(new Intent().putExtra("datauri", writePicture()).putExtra("src", "cam"));
        click(R.id.crop_button_apply);
        started(ActivityEditor.class);

        // the editor sends its newest history file, as a path
        String edited = new DBHelper(RuntimeEnvironment.getApplication()).getHistory(1).get_history_file();
        start(new Intent().putExtra("datauri", edited).putExtra("src", "editor"));
        assertEquals(1024, cropView().getCroppedBitmap().getWidth());
        click(R.id.crop_button_cancel);
        started(ActivityEditor.class);
    }
}
