package com.valtelor.core.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain button of the core/ui family, inflated from layouts (nv_ui_dialog_confirm and the store
 * detail screen).
 */
public class UIButton extends Button {

  public UIButton(Context context) {
    super(context);
  }

  public UIButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public UIButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
