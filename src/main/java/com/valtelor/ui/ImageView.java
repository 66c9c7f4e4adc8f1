package com.valtelor.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plain image view of the ui package; FragmentHowToUse builds one per guide image in code.
 */
public class ImageView extends android.widget.ImageView {

	public ImageView(Context context) {
		super(context);
	}

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
