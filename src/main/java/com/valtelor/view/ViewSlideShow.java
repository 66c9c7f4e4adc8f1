package com.valtelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.valtelor.R;
import com.valtelor.core.controller.ControllerStore;
import com.valtelor.core.helper.HelperGeneral;

import java.util.ArrayList;

/**
 * Slide show at the top of the store screens: the preview pictures of the most downloaded packs,
 * one after another. setDefaultImage() shows a placeholder; extractContent() fetches the pictures
 * in the background and puts them in its place. With no picture (no connection, an empty store)
 * the placeholder stays. The fetch runs beside the screen's own list requests, not after them.
 */
public class ViewSlideShow extends ViewFlipper {
    /** Packs asked for, and how long each slide stays (ms). */
    static final int SLIDES = 5;
    static final int INTERVAL = 4000;

    public ViewSlideShow(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setFlipInterval(INTERVAL);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setDefaultImage() {
        removeAllViews();
        ImageView slide = slide();
        slide.setImageResource(R.drawable.png_transparent);
        addView(slide);
    }

    public void extractContent() {
        new AsyncTask<String, Integer, ArrayList<Bitmap>>() {
            @Override
            protected ArrayList<Bitmap> doInBackground(String... params) {
                ArrayList<Bitmap> pictures = new ArrayList<Bitmap>();
                ControllerStore store = new ControllerStore(getContext());
                store.setURL(HelperGeneral.GU(159182));
                store.setL(SLIDES);
                store.setO(0);
                store.setSorting("pop");
                store.executeListProduct();
                if (store.getSuccess()) {
                    // The previews are file names on the server, like the stickers.
                    for (String preview : store.getProductPreview()) {
                        Bitmap picture = HelperGeneral.getDownloadBitmap(HelperGeneral.GU(159180) + preview, getContext());
                        if (picture != null) {
                            pictures.add(picture);
                        }
                    }
                }
                return pictures;
            }

            @Override
            protected void onPostExecute(ArrayList<Bitmap> pictures) {
                if (pictures.isEmpty()) {
                    return;
                }
                removeAllViews();
                for (Bitmap picture : pictures) {
                    ImageView slide = slide();
                    slide.setImageBitmap(picture);
                    addView(slide);
                }
                if (pictures.size() > 1) {
                    startFlipping();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private ImageView slide() {
        ImageView slide = new ImageView(getContext());
        slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slide.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return slide;
    }
}
