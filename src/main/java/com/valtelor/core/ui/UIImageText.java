/*
 * Clickable LinearLayout holding a square image and a text label inflated from nv_ui_image_text.
 * Setters for the icon, the text and the icon width only store values; apply pushes them into the
 * child views together, so nothing changes on screen until it is called. Text size and color go
 * straight to the label instead. A positive layout width from setLayoutWidth is forced onto the
 * view's own layout params on every measure pass.
 */
package com.valtelor.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtelor.R;

public class UIImageText extends LinearLayout {
  Context mContext;
  View mainView;
  UISquareImage viewIcon;
  UIText viewTitle;
  Bitmap icon;
  String title;
  /**
   * 0 means unset: apply then gives the icon zero width, and onMeasure ignores a layoutWidth of 0
   * or less.
   */
  int iconWidth = 0;
  int layoutWidth = 0;

  public UIImageText(Context context) {
    super(context);
    mContext = context;
    initLayout();
    initComponent();
  }

  public UIImageText(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initLayout();
    initComponent();
  }

  public UIImageText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initLayout();
    initComponent();
  }

  public void initLayout() {
    // Inflating with this as root attaches the layout's views to this row. initComponent reads
    // mainView, so initLayout must run first.
    mainView = inflate(mContext, R.layout.nv_ui_image_text, this);
    this.setClickable(true);
  }

  public void setText(String value) {
    this.title = value;
  }

  public void setIcon(Bitmap value) {
    this.icon = value;
  }

  public void apply() {
    viewIcon.setImageBitmap(this.icon);
    viewTitle.setText(this.title);
    // With the default iconWidth of 0, the icon gets zero width, so setIconWidth should be called
    // before apply.
    viewIcon.getLayoutParams().width = iconWidth;
  }

  private void initComponent() {
    viewIcon = (UISquareImage) mainView.findViewById(R.id.nv_ui_image_text_icon);
    viewTitle = (UIText) mainView.findViewById(R.id.nv_ui_image_text_title);
  }

  /**
   * Unlike setText, these act on the label immediately without waiting for apply.
   */
  public void setTextSize(float value) {
    this.viewTitle.setTextSize(value);
  }

  public void setTextColor(int color) {
    this.viewTitle.setTextColor(color);
  }

  public void setIconWidth(int value) {
    this.iconWidth = value;
  }

  public void setLayoutWidth(int value) {
    this.layoutWidth = value;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // A positive layout width overrides whatever width the parent assigned
    if (this.layoutWidth > 0) {
      // This does not change the size already measured in this pass; it takes effect when the
      // parent next measures the view. getLayoutParams returns null until the view has a parent.
      this.getLayoutParams().width = this.layoutWidth;
    }
  }
}
