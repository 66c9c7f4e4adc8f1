package com.valtelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the view family, inflated from view_category and view_feature_item.
 */
public class ViewImageButton extends ImageButton {

    public ViewImageButton(Context context) {
        super(context);
    }

    public ViewImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
