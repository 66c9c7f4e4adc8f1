package com.valtelor.core.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Plain text view of the core/ui family, inflated from layouts (nv_ui_*, nv_item_*).
 */
public class UIText extends TextView {

  public UIText(Context context) {
    super(context);
  }

  public UIText(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public UIText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
