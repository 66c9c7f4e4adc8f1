/*
 * Stand-in for the Google Mobile Ads SDK: a request that carries nothing to any server.
 */
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
