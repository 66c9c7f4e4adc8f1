/*
 * Borderless progress dialog with a transparent window, showing a ProgressBar and a number from
 * the nv_ui_dialog_progress layout. Once showDialog has created the views, each updateProgressBar
 * call writes the same integer to both the bar and the text. setValue only stores a string, which
 * the next update replaces.
 */
package com.valtelor.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Window;
import android.widget.ProgressBar;

import com.valtelor.R;

public class UIDialogProgress extends Dialog {
  Context mContext;
  String strValue;
  UIText textValue;
  ProgressBar progressBar;

  public UIDialogProgress(@NonNull Context context) {
    super(context);
    mContext = context;
  }

  public UIDialogProgress(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    mContext = context;
  }

  /**
   * Protected, so only subclasses and classes in this package can create a dialog with a
   * cancelable flag and a cancel listener.
   */
  protected UIDialogProgress(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Must come before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.nv_ui_dialog_progress);

    textValue = (UIText) findViewById(R.id.ui_dialog_progress_text);
    progressBar = (ProgressBar) findViewById(R.id.ui_dialog_progress_circle);
  }

  public void setValue(String value) {
    strValue = value;
  }

  /**
   * show() runs onCreate on first use, and that is what makes getProgressBar and updateProgressBar
   * usable.
   */
  public void showDialog() {
    show();
  }

  public ProgressBar getProgressBar() {
    return progressBar;
  }

  /**
   * Calling this before the first show fails because the views are still null. For example, 42
   * sets the bar to 42 and the text to "42"; values outside the bar's range are clamped by
   * ProgressBar, but the text shows them unchanged.
   */
  public void updateProgressBar(int value) {
    strValue = Integer.toString(value);
    textValue.setText(strValue);
    progressBar.setProgress(value);
  }
}
