/*
 * Drives the camera screen under Robolectric with two cameras registered and the camera and
 * storage permissions granted before each test. Tests click the screen's buttons, then read the
 * opened camera id, preview state and flash mode from the camera shadow, and read the flash
 * button's colour from its bitmap. The preview's camera is taken from the activity's preview field
 * by reflection. Started screens are taken one at a time off the shadow activity. Self-timer tests
 * move the main looper's clock forward a second at a time to follow the countdown, and the nested
 * shadow, registered in @Config, gives camera 1 no flash.
 */
package com.valtelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.view.ViewCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The camera screen on the framework's camera shadow: camera 0 faces back and has a flash, camera
 * 1 faces front and has none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ActivityCameraTest.ShadowFrontCameraWithoutFlash.class)
public class ActivityCameraTest {

    /** The shadow's cameras all offer a flash; this one takes it from the front camera. */
    @Implements(Camera.class)
    public static class ShadowFrontCameraWithoutFlash extends ShadowCamera {
        /**
         * Robolectric calls this in place of Camera.getParameters. It starts from the base
         * shadow's parameters and changes them only when the last opened camera has id 1, so the
         * back camera keeps every flash mode the shadow offers.
         */
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters params = super.getParameters();
            if (getLastOpenedCameraId() == 1) {
                // "flash-mode-values" is the key that getSupportedFlashModes reads, so the front
                // camera lists only "off", and the switch test expects the flash button to be
                // disabled for it.
                params.set("flash-mode-values", Camera.Parameters.FLASH_MODE_OFF);
            }
            return params;
        }
    }

    /**
     * Set by start() or, in the pause test, straight from a controller; every view helper below
     * reads from it, so a screen must be started first.
     */
    private ActivityCamera activity;

    @Before
    public void setUp() {
        // Camera 0 faces back and camera 1 faces front; the camera-less test clears these again in
        // its own body, after this has run.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // With these granted, the screen can open a camera and write its photo without asking; the
        // first test denies CAMERA again to see the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only facing is set; the other CameraInfo fields keep their defaults.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so by the time get() returns the
     * screen has opened camera 0 and added its preview.
     */
    private void start() {
        activity = Robolectric.buildActivity(ActivityCamera.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * Reads the private "camera" field of whichever ViewCamera the activity holds now, so after a
     * switch it returns the newly opened camera; renaming that field in ViewCamera breaks every
     * test that calls this.
     */
    private Camera camera() {
        return ReflectionHelpers.getField(activity.preview, "camera");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next started
     * screen. With none started, next is null and the class-name check throws. The intent is
     * returned so extras can be checked.
     */
    private Intent started(Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Samples the centre pixel of the button's background; this needs a BitmapDrawable background,
     * and NATIVE graphics mode gives real pixel values to compare with the colour resources.
     */
    private int flashButtonColour() {
        Bitmap icon = ((BitmapDrawable) view(R.id.imagebutton_camera_flash).getBackground()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void asksForTheCameraAndPreviewsTheBackCameraInTheContainer() {
        // CAMERA is denied so the screen has to ask, and the request is expected to carry code 4
        // and CAMERA alone. The test still expects the back preview in the container and camera 0
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        assertTrue(((ViewGroup) view(R.id.camera_preview_container)).getChildAt(0) == activity.preview);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // the window gives the preview its surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.preview).getFakeSurfaceHolder();
        // Robolectric never creates the surface itself, so each registered callback gets
        // surfaceCreated here, playing the window's part; after that the preview is expected to be
        // running.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(camera()).isPreviewing());
        assertTrue(view(R.id.imagebutton_camera_flash).isEnabled());
        // With a flash present, the button shows v3_color_normal; the switch test below sees
        // v3_color_disabled for the front camera.
        assertEquals(activity.getResources().getColor(R.color.v3_color_normal), flashButtonColour());
    }

    @Test
    public void switchOpensTheFrontCameraAndGreysOutItsMissingFlash() {
        start();
        // The back preview is kept to show the switch replaced it: indexOfChild returns -1 once
        // that view has left the container.
        ViewCamera back = activity.preview;
        click(R.id.imagebutton_camera_switch);

        ViewGroup container = (ViewGroup) view(R.id.camera_preview_container);
        assertTrue(container.getChildAt(0) == activity.preview);
        assertEquals(-1, container.indexOfChild(back));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(view(R.id.imagebutton_camera_flash).isEnabled());
        assertEquals(activity.getResources().getColor(R.color.v3_color_disabled), flashButtonColour());

        // A second switch goes back to camera 0, whose parameters list flash modes again, so the
        // button is enabled again.
        click(R.id.imagebutton_camera_switch);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(view(R.id.imagebutton_camera_flash).isEnabled());
    }

    @Test
    public void flashButtonTurnsTheFlashOnThenOff() {
        start();
        // Each click flips the flash mode on the current camera's parameters: off to on, then back
        // to off.
        click(R.id.imagebutton_camera_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
        click(R.id.imagebutton_camera_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    @Test
    public void takePictureSavesThePhotoAndOpensTheCropFromTheCamera() {
        start();
        // Without the timer, the shot writes camera.jpg in the files dir at once, then starts the
        // crop screen with src "cam" and the file's URI as "datauri", and finishes.
        click(R.id.camera_button_take);

        File photo = new File(activity.getFilesDir(), "camera.jpg");
        assertTrue(photo.exists());
        Intent crop = started(ActivityCrop.class);
        assertEquals("cam", crop.getStringExtra("src"));
        assertEquals(Uri.fromFile(photo).toString(), crop.getStringExtra("datauri"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selfTimerCyclesThroughItsPeriodsAndCountsDownToTheShot() {
        start();
        TextView label = (TextView) view(R.id.camera_preview_textview_timer);
        // Each click moves to the next period. A fourth click after 10 hides the label (timer
        // off), and the fifth click below brings back 3 for the countdown.
        String[] expected = {"3", "5", "10"};
        for (String period : expected) {
            click(R.id.imagebutton_camera_timer);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(period, label.getText().toString());
        }
        click(R.id.imagebutton_camera_timer);
        assertEquals(View.INVISIBLE, label.getVisibility());
        click(R.id.imagebutton_camera_timer);

        click(R.id.camera_button_take);
        // The first tick runs right after the press, so the label reads 2, not 3. It then reads 1
        // and 0 one second apart, and the shot and the crop screen come one second after 0, three
        // seconds from the press in all.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", label.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(ActivityCrop.class);
        assertEquals(View.INVISIBLE, label.getVisibility());
    }

    @Test
    public void aSecondTimedShotCountsDownFromThePeriodAgain() {
        start();
        // the first photo can't be written, so the screen stays
        assertTrue(new File(activity.getFilesDir(), "camera.jpg").mkdirs());
        TextView label = (TextView) view(R.id.camera_preview_textview_timer);
        click(R.id.imagebutton_camera_timer);
        click(R.id.camera_button_take);
        // Three seconds cover the whole countdown from the first period, 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second timed shot starts again from 3, so its first tick shows 2 rather than
        // carrying on from where the first countdown ended.
        click(R.id.camera_button_take);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("2", label.getText().toString());
    }

    @Test
    public void pausedAndResumedItPreviewsAgainAndARunningSelfTimerGoesOn() {
        // The controller is kept so the same activity instance can be paused and resumed.
        ActivityController<ActivityCamera> controller = Robolectric.buildActivity(ActivityCamera.class).setup();
        activity = controller.get();
        TextView label = (TextView) view(R.id.camera_preview_textview_timer);
        click(R.id.imagebutton_camera_timer);
        click(R.id.camera_button_take);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        // Five paused seconds would outlast the two left on the countdown. After resume the label
        // still reads 1 and the crop screen opens only after two more seconds, so the countdown
        // moves on by one step at most across the pause instead of firing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(ActivityCrop.class);
    }

    @Test
    public void galleryButtonOpensTheGalleryMarkedAsComingFromTheCamera() {
        start();
        // The gallery button leaves "from" = "home" and "isCam" = true in the "GlobalVar"
        // preferences for the gallery to read, then finishes.
        click(R.id.framelayout_camera_gallery);
        started(ActivityGallery.class);
        SharedPreferences prefs = activity.getSharedPreferences("GlobalVar", Context.MODE_PRIVATE);
        assertEquals("home", prefs.getString("from", ""));
        assertTrue(prefs.getBoolean("isCam", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyOpensHome() {
        start();
        // The key event is handed straight to onKeyDown; Back goes to the home screen instead of
        // simply closing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        started(ActivityHome.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACameraItSaysSoAndGoesHome() {
        // With both cameras removed, the screen finds none, shows the toast and goes home.
        ShadowCamera.clearCameraInfo();
        start();
        assertEquals("Camera not available", ShadowToast.getTextOfLatestToast());
        started(ActivityHome.class);
    }
}
