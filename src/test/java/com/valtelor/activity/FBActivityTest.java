/*
 * Robolectric tests start FBActivity with the extras its two callers send, then idle the main
 * looper so the login and the steps after it run before the assertions. setUp writes a small PNG
 * to the cache folder, and its path is the "files" extra of every share intent. The share tests
 * check the toasts, the profile saved in the "fbdata" preferences and a single return to
 * ActivityShare with the picture path. The download test checks that ActivityStoreDetail is
 * reopened with direct_download set and the store extras passed through, and a cancelled login
 * must leave no profile.
 */
package com.valtelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.valtelor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * FBActivity started as Android would, with the extras its two callers send: log in, then share
 * the picture or store the profile for a download, and return.
 */
@RunWith(RobolectricTestRunner.class)
public class FBActivityTest {
    private Application app;
    private String picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A real 8x8 PNG, so any code that reads the shared file finds a valid image.
        File file = new File(app.getCacheDir(), "saved.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The absolute path is what the share extras carry and what ActivityShare must get back.
        picture = file.getAbsolutePath();
    }

    private FBActivity run(Intent intent) {
        FBActivity activity = Robolectric.buildActivity(FBActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper, so the login callbacks and the upload finish
        // before run returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent share() {
        // Every share test uses these extras, with messenger false, which must come back
        // unchanged.
        return new Intent(app, FBActivity.class).putExtra("files", picture).putExtra("type_action", "share")
                .putExtra("messenger", false);
    }

    private SharedPreferences fbdata() {
        // The preferences file where the activity stores the Facebook profile fields.
        return app.getSharedPreferences("fbdata", Context.MODE_PRIVATE);
    }

    private void assertBackOnceToShare(FBActivity activity) {
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), back.getComponent().getClassName());
        assertEquals(picture, back.getStringExtra("result"));
        assertFalse(back.getBooleanExtra("messenger", true));
        // A second started activity would mean the activity went back more than once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareLogsInPostsThePhotoStoresTheProfileAndReturnsToShare() {
        FBActivity activity = run(share());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.facebook_login_success)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.facebook_upload_on_progress)));
        String id = fbdata().getString("fbid", "");
        assertFalse(id.isEmpty());
        assertFalse(fbdata().getString("fbname", "").isEmpty());
        // The stored email must look like an address, and the link must include the stored ID.
        assertTrue(fbdata().getString("fbemail", "").contains("@"));
        assertTrue(fbdata().getString("fblink", "").contains(id));
        // fbcurr is expected to be exactly three characters long.
        assertEquals(3, fbdata().getString("fbcurr", "").length());
        assertBackOnceToShare(activity);
    }

    @Test
    public void shareGoesThroughTheShareDialogWhenTheFacebookAppIsRecent() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionName = "8.0.1";
        // Registers com.facebook.katana at version 8.0.1 with the shadow package manager, so the
        // activity finds the Facebook app installed.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        FBActivity activity = run(share());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.facebook_upload_on_progress)));
        assertFalse(fbdata().getString("fbid", "").isEmpty());
        assertBackOnceToShare(activity);
    }

    @Test
    public void downloadStoresTheProfileAndReopensTheStoreDetailToDownload() {
        // The same store extras ActivityStoreDetail uses, plus type_action "download", an empty
        // "files" and messenger true.
        Intent intent = new Intent(app, FBActivity.class).putExtra("files", "").putExtra("type_action", "download")
                .putExtra("carea", "a").putExtra("hashcat", "stickers").putExtra("hashtitle", "Kittens")
                .putExtra("genkey", "abc--101").putExtra("gen", "101").putExtra("f", "pack_101.png").putExtra("ftab", "1")
                .putExtra("step", "once").putExtra("from", "editor").putExtra("messenger", true);
        FBActivity activity = run(intent);
        assertFalse(fbdata().getString("fbid", "").isEmpty());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valtelor.activity.ActivityStoreDetail", back.getComponent().getClassName());
        // direct_download true makes the reopened detail screen start downloading by itself, as
        // ActivityStoreDetailTest checks.
        assertTrue(back.getBooleanExtra("direct_download", false));
        assertEquals("abc--101", back.getStringExtra("genkey"));
        assertEquals("101", back.getStringExtra("gen"));
        assertEquals("stickers", back.getStringExtra("hashcat"));
        assertEquals("once", back.getStringExtra("step"));
        assertTrue(back.getBooleanExtra("messenger", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledLoginSaysSoAndReturnsWithoutAProfile() {
        // After cancelNextLogin, the test expects the next login to end with the failure toast.
        LoginManager.getInstance().cancelNextLogin();
        FBActivity activity = run(share());
        assertEquals(app.getString(R.string.facebook_login_failed), ShadowToast.getTextOfLatestToast());
        // contains rather than an empty-string check: no fbid key may be written at all.
        assertFalse(fbdata().contains("fbid"));
        assertBackOnceToShare(activity);
    }
}
