/*
 * Borderless yes/no dialog with a transparent window, built from the nv_ui_dialog_confirm layout.
 * Callers set the message, call showDialog, and then take the two buttons to attach their own
 * click handlers; the dialog handles no clicks itself. The buttons are null until the dialog has
 * been shown once, because the views are looked up in onCreate.
 */
package com.valtelor.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Window;

import com.valtelor.R;

public class UIDialogConfirm extends Dialog {
  Context mContext;
  UIText textMessage;
  UIButton btnYes, btnNo;
  /**
   * Holds the text between setMessage and showDialog; calling setMessage while the dialog is
   * showing does not update the view.
   */
  String message;

  public UIDialogConfirm(@NonNull Context context) {
    super(context);
    mContext = context;
  }

  public UIDialogConfirm(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // requestWindowFeature must come before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.nv_ui_dialog_confirm);

    textMessage = (UIText) findViewById(R.id.ui_dialog_confirm_text);
    btnYes = (UIButton) findViewById(R.id.ui_dialog_confirm_yes);
    btnNo = (UIButton) findViewById(R.id.ui_dialog_confirm_no);
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void showDialog() {
    // show() runs onCreate on first use, and only after that does textMessage exist. So the text is
    // set after showing.
    show();
    textMessage.setText(message);
  }

  /**
   * Returns null if the dialog has never been shown.
   */
  public UIButton getButtonYes() {
    return btnYes;
  }

  public UIButton getButtonNo() {
    return btnNo;
  }
}
