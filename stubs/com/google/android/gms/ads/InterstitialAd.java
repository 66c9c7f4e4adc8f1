/*
 * Stand-in for the Google Mobile Ads SDK. No ad is fetched: a load reports loaded, and a show
 * reports opened then closed, so the code that waits for the ad goes on.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
