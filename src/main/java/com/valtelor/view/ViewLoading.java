/*
 * Spinning loading indicator that lives in a screen's layout. show() makes the image visible and
 * starts an endless one-second rotation about its centre. dismiss() stops that rotation and takes
 * the view out of layout. Each show() builds a fresh animation, so calling it again restarts the
 * spin from 0 degrees.
 */
package com.valtelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading indicator placed in a screen's layout: show() makes its image visible and spins it,
 * dismiss() stops and hides it.
 */
public class ViewLoading extends ImageView {

    public ViewLoading(Context context) {
        super(context);
    }

    public ViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Pivots of 0.5 relative to the view itself turn the image about its own centre instead of
        // its top-left corner.
        RotateAnimation spin = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(Animation.INFINITE);
        startAnimation(spin);
    }

    public void dismiss() {
        // The rotation is stopped before hiding, so the infinite animation is not left attached to
        // a view that is gone.
        clearAnimation();
        setVisibility(View.GONE);
    }
}
