package com.valtelor.view;

import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.valtelor.R;
import com.valtelor.activity.ActivityEditor;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The editor in messenger mode: after save the picture is offered in ViewDialogFBMessenger, and
 * Send hands it back to Messenger through HelperFBMessenger.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewEditorTopbarMessengerTest {

    @Test
    public void saveShowsThePictureAndSendReturnsItToMessenger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(file);
        // Width 30 lets the check on the shown bitmap tie it to this file.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Clears history left in the database before the picture is set as the first entry.
        new DBHelper(app).resetHistory();
        HelperGlobal.SetFirstHistory(app, file.getAbsolutePath());
        PackageInfo messengerApp = new PackageInfo();
        messengerApp.packageName = "com.facebook.orca";
        shadowOf(app.getPackageManager()).installPackage(messengerApp);

        Intent intent = new Intent(app, ActivityEditor.class).putExtra("messenger", true);
        final ActivityEditor editor = Robolectric.buildActivity(ActivityEditor.class, intent).setup().get();
        // findViewById returns null until the topbar is in the layout, and performClick on null
        // would throw.
        waitFor(() -> editor.findViewById(R.id.v3_topbar_editor_imagebutton_save) != null);
        editor.findViewById(R.id.v3_topbar_editor_imagebutton_save).performClick();
        // Saving is not done on the click itself, so the dialog is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ViewDialogFBMessenger);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.view_dialog_fb_messenger_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertTrue(dialog.isShowing());

        ((ViewDialogFBMessenger) dialog).getButtonSend().performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("image/*", result.getType());
        assertNotNull(result.getData());
        // The result's data must point at a file that really exists on disk.
        assertTrue(new File(result.getData().getPath()).isFile());
    }
}
