package com.valtelor.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;

/**
 * Image view of the view family. setAdjust tints a menu icon with the resting colour (true) or
 * the highlighted colour (false), matching ViewText.setAdjustSetting on its label.
 */
public class ViewImageView extends ImageView {

    public ViewImageView(Context context) {
        super(context);
    }

    public ViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdjust(boolean adjust) {
        setColorFilter(HelperGeneral.getColor(getContext(), adjust ? R.color.v3_color_normal : R.color.v3_color_hover), PorterDuff.Mode.SRC_IN);
    }
}
