/*
 * Builds a row of selectable items from parallel string lists and reports the picked bitmap to the
 * host GlobalActivity through onImageResult. Callers fill the lists and category values through
 * setters and then call executeItem. executeItem inflates one sub view per id into the container
 * and loads each item's bitmap once. Clicks either blend the item with the image from
 * setBitmapSource, composite it as a frame, or send it unchanged, depending on featureType. The
 * source image is read at click time.
 */
package com.valtelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtelor.GlobalActivity;
import com.valtelor.R;
import com.valtelor.core.helper.HelperImage;
import com.valtelor.helper.HelperGlobal;

import java.util.ArrayList;

public class ViewFeatureItem extends RelativeLayout {
    View view_main;
    Context mContext;
    LinearLayout linear_item_container;
    ViewImageButton button_back;
    /**
     * When true, each row's title is set to GONE, so it takes no space.
     */
    boolean hideTitle = true;
    int featureType;

    /**
     * The lists are indexed together: entry i of each list describes the same item. item_id.size()
     * sets the row count, so the title, file and status lists must each have at least that many
     * entries.
     */
    ArrayList<String> item_id;
    ArrayList<String> item_title;
    ArrayList<String> item_file;
    ArrayList<String> item_status;
    ArrayList<String> item_category;
    ArrayList<String> item_color;
    GlobalActivity mActivity;

    /**
     * Every constructor creates the item lists and finds the back button and container.
     */
    public ViewFeatureItem(Context context) {
        super(context);
        mContext = context;
        initLayout();
        initComponent();
    }

    public ViewFeatureItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
        initComponent();
    }

    public ViewFeatureItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
        initComponent();
    }

    private void initLayout() {
        this.view_main = inflate(this.mContext, R.layout.view_feature_item, this);
    }

    private void initComponent() {
        item_id = new ArrayList<>();
        item_title = new ArrayList<>();
        item_file = new ArrayList<>();
        item_status = new ArrayList<>();
        item_category = new ArrayList<>();
        item_color = new ArrayList<>();
        button_back = (ViewImageButton) view_main.findViewById(R.id.view_feature_item_imagebutton_back);
        linear_item_container = (LinearLayout) view_main.findViewById(R.id.view_feature_item_scroll_linear);
    }

    /**
     * Every list setter appends instead of replacing, and nothing here clears the lists. Calling a
     * setter twice therefore doubles its entries.
     */
    public void setItemID(ArrayList<String> ids){
        item_id.addAll(ids);
    }

    public void setItemTitle(ArrayList<String> title){
        item_title.addAll(title);
    }

    public void setItemFile(ArrayList<String> file){
        item_file.addAll(file);
    }

    public void setItemStatus(ArrayList<String> status){
        item_status.addAll(status);
    }

    public void setItemCategory(ArrayList<String> category){
        item_category.addAll(category);
    }

    public void setItemColor(ArrayList<String> color){
        item_color.addAll(color);
    }

    /**
     * Background used only by the effect builder. It is loaded with GetPrivateBitmap when
     * cat_status is "p" and with GetAssetBitmap otherwise.
     */
    String cat_files;
    public void setCatBG(String bg_files){
        this.cat_files = bg_files;
    }

    String cat_status;
    public void setCatStatus(String status){
        this.cat_status = status;
    }

    /**
     * Compared with "4" to pick screen mode for effect rows, so it must be non-null before
     * executeItemEffect.
     */
    String cat_id;
    public void setCatID(String id){
        this.cat_id = id;
    }

    /**
     * Opacity passed to AdjustResultFilter for both thumbnails and click results. It stays 0 if
     * never set.
     */
    float alpha;
    public void setAssetAlpha(float alpha){
        this.alpha = alpha;
    }

    public void setActivity(GlobalActivity activity){
        this.mActivity = activity;
    }

    public void setFeature(int feature){
        featureType = feature;
    }

    /**
     * Read inside the click handlers, not when rows are built, so a later setBitmapSource also
     * affects rows that already exist.
     */
    Bitmap source;
    public void setBitmapSource(Bitmap bmp){
        source = bmp;
    }


    public void setHiddenSubItemTitle(boolean isHidden){
        this.hideTitle = isHidden;
    }
    
    Bitmap assetActive;
    /**
     * featureType 1 builds effects and 2 builds frames. Any other value, including an unset 0,
     * builds stickers. Each call adds new rows to the container without removing earlier ones.
     */
    public void executeItem(){

        if(featureType == 1){
            executeItemEffect();
        }
        else if(featureType == 2){
            executeItemFrame();
        }
        else{
            executeItemSticker();
        }
    }

    public void executeItemEffect() {
        Bitmap bg = null, asset;
        boolean isScreenMode = false;
        // cat_status must be non-null here. The two opposite checks together mean bg is always
        // assigned before the loop.
        if(cat_status.equals("p")){
            bg = HelperGlobal.GetPrivateBitmap(cat_files, mContext);
        }
        if(!cat_status.equals("p")){
            bg = HelperGlobal.GetAssetBitmap(cat_files, mContext);
        }

        // Category id "4" turns on screen mode for every row built in this call.
        if(this.cat_id.equals("4")) isScreenMode = true;
        if(!this.cat_id.equals("4")) isScreenMode = false;

        // With an empty item_id no rows are added, but bg has still been loaded.
        for(int i=0;i<this.item_id.size();i++){
            // Copied into final locals so the anonymous click listener can capture them.
            final boolean screenModeFinal = isScreenMode;
            final Bitmap assetFinal;
            // Inflated with no parent, so the layout's own root params are ignored and addView
            // gives it the container's default params.
            View item = inflate(this.mContext, R.layout.view_feature_item_sub, null);
            this.linear_item_container.addView(item);
            FrameLayout button_item = (FrameLayout) item.findViewById(R.id.view_feature_item_sub_frame);
            ViewImageView icon = (ViewImageView) item.findViewById(R.id.view_feature_item_sub_imageview);
            ViewText title = (ViewText) item.findViewById(R.id.view_feature_item_sub_textview);

            if(this.item_status.get(i).equals("p")){
                asset = HelperGlobal.GetPrivateBitmap(this.item_file.get(i), this.mContext);
            }
            else{
                asset = HelperGlobal.GetAssetBitmap(this.item_file.get(i), this.mContext);
            }
            // The thumbnail blends the asset over the category background bg. The click handler
            // repeats the blend over source, so the thumbnail previews the effect on bg rather
            // than on the user's image.
            Bitmap res = HelperImage.AdjustResultFilter(bg,asset,this.alpha,isScreenMode);

            // set effect thumbnail after adjusting
            icon.setImageBitmap(res);

            title.setText(this.item_title.get(i));
            if(hideTitle){
                title.setVisibility(View.GONE);
            }

            button_item.setTag(this.item_id.get(i));
            assetFinal = asset;
            button_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputed from the current source on every tap, so tapping twice applies
                    // the effect to source again, not to the previous result.
                    Bitmap result = HelperImage.AdjustResultFilter(source,assetFinal,alpha,screenModeFinal);
                    mActivity.onImageResult(result,featureType);
                }
            });
        }
    }

    public void executeItemFrame() {
        for(int i=0;i<this.item_id.size();i++){
            Bitmap asset;
            View item = inflate(this.mContext, R.layout.view_feature_item_sub, null);
            this.linear_item_container.addView(item);
            FrameLayout button_item = (FrameLayout) item.findViewById(R.id.view_feature_item_sub_frame);
            ViewImageView icon = (ViewImageView) item.findViewById(R.id.view_feature_item_sub_imageview);
            ViewText title = (ViewText) item.findViewById(R.id.view_feature_item_sub_textview);

            if(this.item_status.get(i).equals("p")){
                asset = HelperGlobal.GetPrivateBitmap(this.item_file.get(i), this.mContext);
            }
            else{
                asset = HelperGlobal.GetAssetBitmap(this.item_file.get(i), this.mContext);
            }

            // set frame thumbnail
            icon.setBackgroundColor(mContext.getResources().getColor(R.color.v3_color_normal));
            // The frame thumbnail is the raw asset over a fixed background color. Compositing with
            // AdjustFrame happens only on click.
            icon.setImageBitmap(asset);

            title.setText(this.item_title.get(i));
            if(hideTitle){
                title.setVisibility(View.GONE);
            }

            final Bitmap assetTemp = asset;
            button_item.setTag(this.item_id.get(i));
            button_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The frame is composited over source as it is at the time of the click.
                    Bitmap result = HelperImage.AdjustFrame(source,assetTemp);
                    mActivity.onImageResult(result,featureType);
                }
            });
        }
    }

    public void executeItemSticker() {
        for(int i=0;i<this.item_id.size();i++){
            Bitmap asset;
            View item = inflate(this.mContext, R.layout.view_feature_item_sub, null);
            this.linear_item_container.addView(item);
            FrameLayout button_item = (FrameLayout) item.findViewById(R.id.view_feature_item_sub_frame);
            ViewImageView icon = (ViewImageView) item.findViewById(R.id.view_feature_item_sub_imageview);
            ViewText title = (ViewText) item.findViewById(R.id.view_feature_item_sub_textview);

            if(this.item_status.get(i).equals("p")){
                asset = HelperGlobal.GetPrivateBitmap(this.item_file.get(i), this.mContext);
            }
            else{
                asset = HelperGlobal.GetAssetBitmap(this.item_file.get(i), this.mContext);
            }

            // set sticker thumbnail
            icon.setBackgroundColor(mContext.getResources().getColor(R.color.v3_color_normal));
            // The sticker thumbnail uses the same raw asset that a click sends.
            icon.setImageBitmap(asset);

            title.setText(this.item_title.get(i));
            if(hideTitle){
                title.setVisibility(View.GONE);
            }

            final Bitmap assetTemp = asset;
            button_item.setTag(this.item_id.get(i));
            button_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loaded asset is sent as is. source is not used for stickers.
                    mActivity.onImageResult(assetTemp,featureType);
                }
            });
        }
    }

    /**
     * Exposed so the host can attach its own handler, since this class sets no listener on it.
     */
    public ViewImageButton getButtonBack(){
        return button_back;
    }
}
