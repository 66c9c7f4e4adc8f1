package com.valtelor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the view family; setSemiBold gives its label the bold weight used on dialog and
 * top-bar buttons.
 */
public class ViewButton extends Button {

    public ViewButton(Context context) {
        super(context);
    }

    public ViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSemiBold() {
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }
}
