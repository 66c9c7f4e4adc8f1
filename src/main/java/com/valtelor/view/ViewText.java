package com.valtelor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;

/**
 * Text view of the view family. setSemiBold/setRegular switch the weight; setAdjustSetting gives
 * a menu label its resting (true) or highlighted (false) colour, matching ViewImageView.setAdjust.
 */
public class ViewText extends TextView {

    public ViewText(Context context) {
        super(context);
    }

    public ViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSemiBold() {
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }

    public void setRegular() {
        setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
    }

    public void setAdjustSetting(boolean adjust) {
        setTextColor(HelperGeneral.getColor(getContext(), adjust ? R.color.v3_color_normal : R.color.v3_color_hover));
    }
}
