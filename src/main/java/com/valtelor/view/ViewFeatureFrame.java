/*
 * Holds an overlay bitmap and shows it stretched to the size of a background bitmap that must be
 * set first. temp_bitmap is the base that recoloring and fading start from. assets keeps the last
 * composed result, which getBitmap prefers. Recoloring replaces the base, so colors build up over
 * calls, while fading leaves the base as it is.
 */
package com.valtelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valtelor.core.helper.HelperImage;

/**
 * Image view that draws an asset bitmap stretched to the size of the background bitmap.
 */
public class ViewFeatureFrame extends ImageView {
    Context context;
    private Bitmap temp_bitmap;
    Bitmap source;

    private Bitmap assets;

    public ViewFeatureFrame(Context context) {
        super(context);
        this.context = context;
    }

    public ViewFeatureFrame(Context context,Bitmap bmp){
        super(context);
        this.context = context;
        assets = bmp;
        temp_bitmap = bmp;
    }

    public void setBitmap(Bitmap bitmap) {
        assets = bitmap;
    }

    public void setTempBitmap(Bitmap temp) { temp_bitmap = temp; }

    /**
     * Requires {@link #setBGBitmap(Bitmap)} to be called first.
     * @param bm the bitmap drawn scaled to the background size.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null source rect draws all of bm into the destination without keeping its aspect
        // ratio. For example, a 100x50 asset over a 400x400 background is stretched 4x wide and 8x
        // tall.
        Bitmap temps =  Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(temps);
        c.drawBitmap(bm, null, new Rect(0,0,source.getWidth(),source.getHeight()), new Paint());
        assets = temps;
        super.setImageBitmap(temps);
    }

    public void setBGBitmap(Bitmap src){
        this.source = src;
    }

    public void setColor(int color){
        // The recolored bitmap becomes the new base, so a later setTransparancy fades the colored
        // version.
        assets = HelperImage.setIconColor(color,temp_bitmap);
        temp_bitmap = assets;
        setImageBitmap(assets);
        invalidate();
    }

    public void setTransparancy(final double tr){
        new AsyncTask<Void, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                // Paint alpha runs from 0 to 255, and the cast truncates, so 127.9 gives 127.
                paint.setAlpha((int) tr);

                Bitmap cs = Bitmap.createBitmap(temp_bitmap.getWidth(), temp_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas comboImage = new Canvas(cs);
                comboImage.drawBitmap(temp_bitmap, new Matrix(), paint);
                return cs;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // onPostExecute runs on the main thread, so the view may be updated here.
                // temp_bitmap is not replaced, so each call fades from the same base instead of
                // stacking.
                assets = result;
                setImageBitmap(assets);
                invalidate();
            }
        }.execute();

    }

    public Bitmap getBitmap(){
        if(assets != null)
            return assets;
        else
            return temp_bitmap;
    }

    public Bitmap getTempBitmap(){
        return temp_bitmap;
    }

}
