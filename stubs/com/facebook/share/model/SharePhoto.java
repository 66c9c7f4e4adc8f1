/*
 * Stand-in for the Facebook SDK: one picture to share (the app reads nothing back from it).
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

    public static class Builder {
        public Builder setCaption(String caption) {
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
