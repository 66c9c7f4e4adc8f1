/*
 * Wraps one interstitial ad from the Google Mobile Ads library for a given context.
 * setupInterstitial must run first: it initializes the library with the app ID, creates the ad
 * with its unit ID and starts the first load. After that, startLoading can request more ads, and
 * showInterstitial displays one only once a load has finished.
 */
package com.valtelor.core.helper;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class HelperAdMob {
  private final String AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
  private final String AD_UNIT_ID_VIDEO = "YOUR_VIDEO_AD_UNIT_ID";
  private final String PUB_ID = "YOUR_ADMOB_APP_ID";

  Context mContext;
  private InterstitialAd mInterstitialAds;

  public HelperAdMob(Context context) {
    mContext = context;
  }

  public void setupInterstitial() {
    MobileAds.initialize(mContext, PUB_ID);

    mInterstitialAds = new InterstitialAd(mContext);
    mInterstitialAds.setAdUnitId(AD_UNIT_ID);
    startLoading();
  }

  /**
   * Calling this before setupInterstitial fails because the ad object does not exist yet.
   */
  public void startLoading() {
    String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Every request marks this device's ANDROID_ID as a test device.
    AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
    mInterstitialAds.loadAd(adRequest);

    // Each override only passes the event on to the default AdListener, so a failed load is not
    // retried here.
    mInterstitialAds.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
      }
    });
  }

  public void showInterstitial() {
    // Before setup or before a load completes, the call does nothing, and the show is not queued
    // for later.
    if (mInterstitialAds != null && mInterstitialAds.isLoaded()) {
      mInterstitialAds.show();
    }
  }
}
