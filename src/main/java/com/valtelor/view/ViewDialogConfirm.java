package com.valtelor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.valtelor.R;

/**
 * OK/cancel dialog of the view family (same design as core.ui.UIDialogConfirm). Its views exist
 * only after the first show(), so setTextMessage and the button getters are used after show().
 */
public class ViewDialogConfirm extends Dialog {
    ViewText text_message;
    ViewButton button_ok, button_cancel;

    public ViewDialogConfirm(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.view_dialog_confirm);

        text_message = (ViewText) findViewById(R.id.view_dialog_confirm_message);
        button_ok = (ViewButton) findViewById(R.id.view_dialog_confirm_button_ok);
        button_cancel = (ViewButton) findViewById(R.id.view_dialog_confirm_button_cancel);
    }

    public void setTextMessage(String message) {
        text_message.setText(message);
    }

    /**
     * Null until the dialog has been shown once.
     */
    public ViewButton getButtonOK() {
        return button_ok;
    }

    public ViewButton getButtonCancel() {
        return button_cancel;
    }
}
