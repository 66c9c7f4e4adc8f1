/*
 * Inflates the adjustment menu layout into itself and prepares six entries: brightness, contrast,
 * saturation, color balance, black and white, and vignette. Each entry is a clickable container
 * with an icon and a label. During construction the icons get their drawables and setAdjust(true),
 * and the labels get setAdjustSetting(true). Clicks are handled by the owner, which reaches the
 * containers through the public button fields.
 */
package com.valtelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtelor.R;

public class ViewMenuAdjust extends RelativeLayout {
    /**
     * Public so the owner can attach click listeners. Each one is null if the layout has no view
     * with its id.
     */
    public RelativeLayout button_brightness, button_contrast, button_saturation, button_balance, button_bw, button_vignette;
    /**
     * Configured only in initComponent and not exposed outside the package.
     */
    ViewImageView ic_imageview_brightness, ic_imageview_contrast, ic_imageview_saturation, ic_imageview_balance,ic_imageview_bw, ic_imageview_vignette;
    ViewText text_brightness, text_contrast, text_saturation, text_balance, text_bw, text_vignette;
    Context mContext;
    View view_main;

    /**
     * Every constructor inflates the layout and looks up the buttons, icons and labels.
     */
    public ViewMenuAdjust(Context context) {
        super(context);
        this.mContext = context;
        initLayout();
        initComponent();
    }

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public ViewMenuAdjust(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLayout();
        initComponent();
    }

    public ViewMenuAdjust(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initLayout();
        initComponent();
    }

    private void initLayout() {
        // With this as the root, the layout's contents become children of this view and inflate
        // returns this view, so view_main refers to this view itself.
        this.view_main = inflate(this.mContext, R.layout.view_adjust, this);
    }

    /**
     * Only delegates to RelativeLayout, so layout behaves exactly as in the parent class.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void initComponent() {
        // The lookups must run after initLayout, because they search the inflated children. Each
        // cast throws ClassCastException if the layout declares a different view type for that id.
        ic_imageview_brightness = (ViewImageView) this.view_main.findViewById(R.id.view_adjust_brightness_imageview);
        ic_imageview_contrast = (ViewImageView) this.view_main.findViewById(R.id.view_adjust_contrast_imageview);
        ic_imageview_saturation = (ViewImageView) this.view_main.findViewById(R.id.view_adjust_saturation_imageview);
        ic_imageview_balance = (ViewImageView) this.view_main.findViewById(R.id.view_adjust_colorbalance_imageview);
        ic_imageview_bw = (ViewImageView) this.view_main.findViewById(R.id.view_adjust_bw_imageview);
        ic_imageview_vignette = (ViewImageView) this.view_main.findViewById(R.id.view_adjust_vignette_imageview);


        text_brightness = (ViewText) this.view_main.findViewById(R.id.view_adjust_brightness_textview);
        text_contrast = (ViewText) this.view_main.findViewById(R.id.view_adjust_contrast_textview);
        text_saturation = (ViewText) this.view_main.findViewById(R.id.view_adjust_saturation_textview);
        text_balance = (ViewText) this.view_main.findViewById(R.id.view_adjust_colorbalance_textview);
        text_bw = (ViewText) this.view_main.findViewById(R.id.view_adjust_bw_textview);
        text_vignette = (ViewText) this.view_main.findViewById(R.id.view_adjust_vignette_textview);

        button_brightness = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_brightness);
        button_contrast = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_contrast);
        button_saturation = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_saturation);
        button_balance = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_colorbalance);
        button_bw = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_bw);
        button_vignette = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_vignette);



        // setImageResource replaces any image the layout gave the icon, so the drawables chosen
        // here are the ones shown.
        ic_imageview_brightness.setImageResource(R.drawable.button_brightness);
        ic_imageview_brightness.setAdjust(true);

        ic_imageview_contrast.setImageResource(R.drawable.button_contrast);
        ic_imageview_contrast.setAdjust(true);

        ic_imageview_saturation.setImageResource(R.drawable.button_saturation);
        ic_imageview_saturation.setAdjust(true);

        ic_imageview_balance.setImageResource(R.drawable.button_balance);
        ic_imageview_balance.setAdjust(true);

        ic_imageview_bw.setImageResource(R.drawable.button_bw);
        ic_imageview_bw.setAdjust(true);

        ic_imageview_vignette.setImageResource(R.drawable.v3_icon_vignette);
        ic_imageview_vignette.setAdjust(true);

        // No text is set in code, so label text comes from the layout. Only the adjust setting is
        // applied here.
        text_brightness.setAdjustSetting(true);
        text_contrast.setAdjustSetting(true);
        text_saturation.setAdjustSetting(true);
        text_balance.setAdjustSetting(true);
        text_bw.setAdjustSetting(true);
        text_vignette.setAdjustSetting(true);
    }
}
