package com.valtelor.core.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images into views in the background through Universal Image Loader. Accepts http(s)
 * addresses and file:// addresses; a file:// address is read as the raw path after the scheme,
 * so the decoded form the gallery passes (spaces, '#', '%' unescaped) finds the file.
 */
public class LazyImageLoader {
    Context mContext;
    ImageLoader loader;
    DisplayImageOptions options;

    /**
     * Sets up the shared ImageLoader with a default configuration unless a screen already did.
     */
    public LazyImageLoader(Context context) {
        mContext = context;
        loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void showImage(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView, options);
    }
}
