/*
 * Inflates the main editing menu into itself and wires up seven entries: sticker, effect, frame,
 * adjust, crop, rotate and add text. Each entry has a clickable container, an icon and a label.
 * Construction fixes each icon's drawable, calls setAdjust(true) on it and calls
 * setAdjustSetting(true) on every label. The menu attaches no listeners itself. The owner sets
 * click handling through the public button fields and decides what each entry opens.
 */
package com.valtelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtelor.R;

public class ViewMenuMain extends RelativeLayout {
    /**
     * Public so the owner can attach click listeners. findViewById leaves any of these null if the
     * layout lacks its id.
     */
    public RelativeLayout button_sticker, button_effect, button_frame, button_adjust, button_crop, button_rotate, button_addtext;
    /**
     * Kept in fields, but used only during setup in initComponent.
     */
    ViewImageView ic_imageview_sticker, ic_imageview_effect, ic_imageview_frame, ic_imageview_adjust, ic_imageview_crop, ic_imageview_rotate, ic_imageview_addtext;
    ViewText text_sticker, text_effect, text_frame, text_adjust, text_crop, text_rotate, text_addtext;
    View view_main;
    Context mContext;

    /**
     * Every constructor inflates the layout and looks up the buttons, icons and labels.
     */
    public ViewMenuMain(Context context) {
        super(context);
        this.mContext = context;
        initLayout();
        initComponent();
    }

    /**
     * This is the constructor used when the view is inflated from XML attributes.
     */
    public ViewMenuMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLayout();
        initComponent();
    }

    public ViewMenuMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initLayout();
        initComponent();
    }

    private void initLayout() {
        // The layout is attached under this view, and inflate returns this same view, so view_main
        // and this point to one object.
        this.view_main = inflate(this.mContext, R.layout.view_menu, this);
    }

    /**
     * Only delegates to RelativeLayout and adds no layout logic of its own.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void initComponent() {
        // These lookups depend on initLayout having run first, since they search the inflated
        // children. A wrong view type for an id in the layout throws ClassCastException here.
        ic_imageview_sticker = (ViewImageView) this.view_main.findViewById(R.id.menu_main_sticker_imageview);
        ic_imageview_effect = (ViewImageView) this.view_main.findViewById(R.id.menu_main_effect_imageview);
        ic_imageview_frame = (ViewImageView) this.view_main.findViewById(R.id.menu_main_frame_imageview);
        ic_imageview_adjust = (ViewImageView) this.view_main.findViewById(R.id.menu_main_adjust_imageview);
        ic_imageview_crop = (ViewImageView) this.view_main.findViewById(R.id.menu_main_crop_imageview);
        ic_imageview_rotate = (ViewImageView) this.view_main.findViewById(R.id.menu_main_rotate_imageview);
        ic_imageview_addtext = (ViewImageView) this.view_main.findViewById(R.id.menu_main_add_text_imageview);


        text_sticker = (ViewText) this.view_main.findViewById(R.id.menu_main_sticker_textview);
        text_effect = (ViewText) this.view_main.findViewById(R.id.menu_main_effect_textview);
        text_frame = (ViewText) this.view_main.findViewById(R.id.menu_main_frame_textview);
        text_adjust = (ViewText) this.view_main.findViewById(R.id.menu_main_adjust_textview);
        text_crop = (ViewText) this.view_main.findViewById(R.id.menu_main_crop_textview);
        text_rotate = (ViewText) this.view_main.findViewById(R.id.menu_main_rotate_textview);
        text_addtext = (ViewText) this.view_main.findViewById(R.id.menu_main_add_text_textview);

        button_sticker = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_sticker);
        button_effect = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_effect);
        button_frame = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_frame);
        button_adjust = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_adjust);
        button_crop = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_crop);
        button_rotate = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_rotate);
        button_addtext = (RelativeLayout) this.view_main.findViewById(R.id.frame_btn_add_text);



        // Drawables are set in code after inflation, so they override any image declared in the
        // layout.
        ic_imageview_sticker.setImageResource(R.drawable.button_sticker);
        ic_imageview_sticker.setAdjust(true);

        ic_imageview_effect.setImageResource(R.drawable.button_effect);
        ic_imageview_effect.setAdjust(true);

        ic_imageview_frame.setImageResource(R.drawable.button_frame);
        ic_imageview_frame.setAdjust(true);

        ic_imageview_adjust.setImageResource(R.drawable.button_adjust);
        ic_imageview_adjust.setAdjust(true);

        ic_imageview_crop.setImageResource(R.drawable.button_crop);
        ic_imageview_crop.setAdjust(true);

        ic_imageview_rotate.setImageResource(R.drawable.button_rotate);
        ic_imageview_rotate.setAdjust(true);

        ic_imageview_addtext.setImageResource(R.drawable.button_text_add);
        ic_imageview_addtext.setAdjust(true);

        // Label text is not set in code, so it comes from the layout. Only the adjust setting is
        // applied to each label.
        text_sticker.setAdjustSetting(true);
        text_effect.setAdjustSetting(true);
        text_frame.setAdjustSetting(true);
        text_adjust.setAdjustSetting(true);
        text_crop.setAdjustSetting(true);
        text_rotate.setAdjustSetting(true);
        text_addtext.setAdjustSetting(true);

    }
}
