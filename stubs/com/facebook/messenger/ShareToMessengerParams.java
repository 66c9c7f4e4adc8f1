/*
 * Stand-in for the Facebook Messenger SDK: the picture (its Uri and type) and the metadata that
 * MessengerUtils hands on to Messenger.
 */
package com.facebook.messenger;

import android.net.Uri;

public class ShareToMessengerParams {
    final Uri uri;
    final String mimeType;
    final String metaData;

    private ShareToMessengerParams(Builder builder) {
        this.uri = builder.uri;
        this.mimeType = builder.mimeType;
        this.metaData = builder.metaData;
    }

    public static Builder newBuilder(Uri uri, String mimeType) {
        return new Builder(uri, mimeType);
    }

    public static class Builder {
        private final Uri uri;
        private final String mimeType;
        private String metaData;

        Builder(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }

        public Builder setMetaData(String metaData) {
            this.metaData = metaData;
            return this;
        }

        public ShareToMessengerParams build() {
            return new ShareToMessengerParams(this);
        }
    }
}
