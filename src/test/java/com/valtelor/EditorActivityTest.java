/*
 * Robolectric tests that start the editor through an intent naming a picture file, then drive its
 * menu and tile strip with clicks and touches. They check pixels of the shown bitmap and of the
 * saved file. Every test calls open() first; it sets the shared activity field that image(),
 * strip(), tile() and saveAndGetFile() read. Native graphics mode is needed so that bitmap pixels,
 * PNG encoding and decoding, and blending give real values the near() checks can compare.
 */
package com.valtelor;

import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.valtelor.activity.ActivityShare;
import com.valtelor.library.TouchImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The older editor, started as Android would with its extras, on a 2048x1024 picture, with the
 * bundled effects, frames and badges of assets/editor_data.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    /**
     * The two colours share green 100 and swap red and blue, so a pixel's red/blue order shows
     * which half of the source picture it came from.
     */
    private static final int LEFT = Color.rgb(200, 100, 50), RIGHT = Color.rgb(50, 100, 200);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditorActivity activity;

    private void open() throws Exception {
        Bitmap picture = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888);
        picture.eraseColor(LEFT);
        for (int x = 1024; x < 2048; x++)
            for (int y = 0; y < 1024; y++)
                picture.setPixel(x, y, RIGHT);
        // TemporaryFolder deletes the file after each test. The same path is passed as both name
        // and temp_path.
        File file = folder.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("name", file.getPath()).putExtra("new", "true")
                .putExtra("filename", "photo.png").putExtra("temp_path", file.getPath());
        // setup() drives the activity through create, start and resume. The picture appears later,
        // so waitFor polls until the big image view has a drawable.
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        waitFor(() -> image().getDrawable() != null);
    }

    private ImageView image() {
        return activity.findViewById(R.id.detail_big_image);
    }

    private Bitmap shown() {
        // This assumes the editor sets a BitmapDrawable; any other drawable type makes this cast
        // throw.
        return ((BitmapDrawable) image().getDrawable()).getBitmap();
    }

    private ViewGroup strip() {
        return activity.findViewById(R.id.linearHorizontalEffect);
    }

    /** The button of the strip's i-th tile, checked to show its icon. */
    private ImageButton tile(int i) {
        // Each tile is a ViewGroup whose first child is the button. The assertion fails early if
        // the icon has not been set yet.
        ImageButton button = (ImageButton) ((ViewGroup) strip().getChildAt(i)).getChildAt(0);
        assertNotNull(button.getDrawable());
        return button;
    }

    private static boolean near(int expected, int actual) {
        // A tolerance of 2 per channel absorbs rounding from blending, scaling and the PNG round
        // trip; alpha is not compared. For example, (228,106,58) against (230,105,58) is near,
        // while (228,106,61) is not.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 2
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 2
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2;
    }

    private File saveAndGetFile() throws Exception {
        // Apply is expected to save and then start ActivityShare. The peek waits without consuming
        // the intent, and get then takes it to read the result path.
        activity.findViewById(R.id.btn_Apply).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return new File(next.getStringExtra("result"));
    }

    @Test
    public void opensThePictureResizedWithTheMenuAndTheEffectCategories() throws Exception {
        open();
        // The 2048x1024 source comes back as 1024x512, halved on both sides, so the 2:1 aspect is
        // kept.
        assertEquals(1024, shown().getWidth());
        assertEquals(512, shown().getHeight());
        // Four menu entries, four effect category tiles, and the first tile's button carries id 1.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.menu_container)).getChildCount());
        assertEquals(4, strip().getChildCount());
        assertEquals(1, tile(0).getId());
    }

    @Test
    public void anEffectTileShowsThePictureWithThatEffect() throws Exception {
        open();
        // The first tap opens a category and fills the strip with its effects. The second tap
        // applies that strip's first effect.
        tile(0).performClick();
        tile(0).performClick();
        // Warm's Sunset (255,112,67) laid over the picture at half alpha: both halves still show
        assertTrue(near(Color.rgb(228, 106, 58), shown().getPixel(100, 100)));
        // Half alpha averages the two colours. Left half: (200+255)/2≈228, (100+112)/2=106,
        // (50+67)/2≈58. Right half: (50+255)/2≈153, 106, (200+67)/2≈133.
        assertTrue(near(Color.rgb(153, 106, 133), shown().getPixel(900, 100)));
        // Returning to the effect menu brings back the category strip, so tile(3) is a category
        // again.
        activity.findViewById(R.id.menu_effect).performClick();
        tile(3).performClick();
        // Screen blend of (200,100,50) with (255,235,59) is 255-(255-a)(255-b)/255, about
        // (255,243,97). Half alpha takes it halfway back to the picture: about (228,172,74).
        tile(0).performClick();
        // Light (category 4) blends its Flare (255,235,59) at half alpha in screen mode over (200,100,50)
        assertTrue(near(Color.rgb(228, 172, 74), shown().getPixel(100, 100)));
    }

    @Test
    public void aFrameTileShowsThePictureInThatFrame() throws Exception {
        open();
        activity.findViewById(R.id.menu_frame).performClick();
        // (256,256) lies inside the frame's opening and still shows the picture. (512,5), five
        // pixels below the top centre, falls on the white border.
        tile(0).performClick();
        tile(0).performClick();
        Bitmap framed = shown();
        assertTrue(near(LEFT, framed.getPixel(256, 256)));
        assertTrue(near(Color.WHITE, framed.getPixel(512, 5)));
    }

    @Test
    public void aBadgeIsPlacedMovedAndMergedOnSave() throws Exception {
        open();
        activity.findViewById(R.id.menu_badges).performClick();
        tile(0).performClick();
        tile(0).performClick();
        TouchImageView badge = activity.findViewById(R.id.image_view_touch);
        // Main-looper tasks due within 20 ms run before the badge is touched.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        // A drag from (5,5) to (65,35) moves the badge by (60,30) view pixels.
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 65, 35, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 65, 35, 0));
        // The red dot (48x48 view pixels) now sits at (60,30); its centre in picture pixels:
        Matrix toPicture = new Matrix();
        // The inverse of the big image's matrix maps view coordinates to picture pixels. (84,54)
        // is the dot's centre: its offset (60,30) plus half of 48.
        image().getImageMatrix().invert(toPicture);
        float[] centre = {84, 54};
        toPicture.mapPoints(centre);

        // Saving merges the badge into the picture. The dot's red must appear at the mapped pixel,
        // while both halves elsewhere stay as they were.
        Bitmap saved = BitmapFactory.decodeFile(saveAndGetFile().getPath());
        assertTrue(near(Color.rgb(229, 57, 53), saved.getPixel((int) centre[0], (int) centre[1])));
        assertTrue(near(LEFT, saved.getPixel(5, 5)));
        assertTrue(near(RIGHT, saved.getPixel(1000, 500)));

        // fingers 100 apart drawn to 200 apart double the badge
        float[] before = new float[9], after = new float[9];
        // Entries [0] and [4] of the matrix values are the x and y scale.
        badge.getImageMatrix().getValues(before);
        badge.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 50, 100));
        // The second finger goes down as pointer index 1, packed into the action bits above
        // ACTION_POINTER_INDEX_SHIFT.
        badge.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 150, 100));
        // Each finger moves 50 outward, so the gap grows from 100 to 200. A ratio of 2 should
        // double both scale entries.
        badge.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 0, 100, 200, 100));
        badge.getImageMatrix().getValues(after);
        assertEquals(2 * before[0], after[0], 0.001f);
        assertEquals(2 * before[4], after[4], 0.001f);
    }

    /** A touch with a finger at each (x, y) pair. */
    private static MotionEvent fingers(int action, float... xy) {
        // Each (x, y) pair becomes one finger with id 0, 1, ...; integer division drops an odd
        // trailing value.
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
        // This overload takes explicit pointer arrays. Meta state, button state, device, edge
        // flags, source and flags are all 0, and the x/y precision is 1.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void adjustToolsChangeThePictureAndRotateTurnsIt() throws Exception {
        open();
        // Each row holds a tool's button, its slider and the progress to set. The test reads pixel
        // (10,10), which starts as LEFT.
        int[][] tools = {
                {R.id.btn_brightness, R.id.seekBarBrightness, 75},
                {R.id.btn_contrast, R.id.seekBarContrast, 80},
                {R.id.btn_hue_saturation, R.id.seekbar_hue_saturation, 0},
                {R.id.btn_color_balance, R.id.seekbar_color_balance, 100},
                {R.id.btn_bw, R.id.seekbar_bw, 80}};
        int[] results = new int[tools.length];
        for (int i = 0; i < tools.length; i++) {
            activity.findViewById(R.id.menu_adjusment).performClick();
            // Each round must start from the unedited picture, so the previous tool's change is
            // not carried over.
            assertTrue(near(LEFT, shown().getPixel(10, 10)));
            activity.findViewById(tools[i][0]).performClick();
            SeekBar slider = activity.findViewById(tools[i][1]);
            slider.setProgress(tools[i][2]);
            // setProgress alone does not call onStopTrackingTouch, so the listener is called
            // directly, as a finger lift would.
            shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
            waitFor(() -> !near(LEFT, shown().getPixel(10, 10)));
            results[i] = shown().getPixel(10, 10);
        }
        // Brightness 75 adds 50 to each channel: (200,100,50) becomes (250,150,100). Contrast
        // pushes red up and blue down. Zero saturation leaves red equal to blue. Colour balance
        // clips red at 255. The black-and-white tool makes red equal green.
        assertTrue(near(Color.rgb(250, 150, 100), results[0]));
        assertTrue(Color.red(results[1]) > 220 && Color.blue(results[1]) < 20);
        assertEquals(Color.red(results[2]), Color.blue(results[2]));
        assertTrue(Color.red(results[3]) == 255 && Color.blue(results[3]) < 30);
        assertEquals(Color.red(results[4]), Color.green(results[4]));

        activity.findViewById(R.id.menu_adjusment).performClick();
        activity.findViewById(R.id.btn_rotate).performClick();
        // A quarter turn makes the 1024x512 picture 512 wide.
        assertEquals(512, shown().getWidth());
        activity.findViewById(R.id.btn_rotate).performClick();
        assertEquals(1024, shown().getWidth());
        // Two quarter turns make 180 degrees, so the top-left pixel now comes from the former
        // bottom-right, in the RIGHT half.
        assertTrue(near(RIGHT, shown().getPixel(10, 10)));
    }

    @Test
    public void saveWritesThePictureUnderValtelorAndOpensTheResultScreen() throws Exception {
        open();
        File saved = saveAndGetFile();
        // The file must sit in a folder named Valtelor, with a name starting Valtelor-.
        assertEquals("Valtelor", saved.getParentFile().getName());
        assertTrue(saved.getName().startsWith("Valtelor-"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the shown width of 1024, not the 2048 of the source.
        assertEquals(1024, picture.getWidth());
        assertTrue(near(RIGHT, picture.getPixel(1000, 10)));
    }

    @Test
    public void showsTheBannerAndTheEditorMenu() throws Exception {
        open();
        ViewGroup banner = activity.findViewById(R.id.slider_layout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // RoboMenu lets onCreateOptionsMenu run without a real action bar.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.menu_settings));
        // A true result means the activity handled the settings item.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_settings)));
        assertNotEquals(0, menu.size());
    }
}
