package com.valtelor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.valtelor.R;

/**
 * Shows the saved picture with a Send button for Messenger. Like ViewDialogConfirm, its views
 * exist only after the first show(), so setImage and getButtonSend are used after show().
 */
public class ViewDialogFBMessenger extends Dialog {
    ImageView image;
    ViewButton button_send;

    public ViewDialogFBMessenger(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.view_dialog_fb_messenger);

        image = (ImageView) findViewById(R.id.view_dialog_fb_messenger_image);
        button_send = (ViewButton) findViewById(R.id.view_dialog_fb_messenger_button_send);
    }

    public void setImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    /**
     * Null until the dialog has been shown once.
     */
    public ViewButton getButtonSend() {
        return button_send;
    }
}
