/*
 * Stand-in for the Facebook SDK: the pictures one share posts (the app reads nothing back from it).
 */
package com.facebook.share.model;

public final class SharePhotoContent {

    public static class Builder {
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
