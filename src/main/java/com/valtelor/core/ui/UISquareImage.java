/*
 * Lets ImageView measure normally, then replaces the measured height with the measured width.
 */
package com.valtelor.core.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose height always equals its measured width, for grid cells and menu icons.
 */
public class UISquareImage extends ImageView {

  public UISquareImage(Context context) {
    super(context);
  }

  public UISquareImage(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public UISquareImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Must run first, because getMeasuredWidth has no value until this measure pass completes.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    // The height spec is ignored, so a cell 120 px wide becomes 120 px tall even if the parent
    // offered less height.
    setMeasuredDimension(width, width);
  }
}
