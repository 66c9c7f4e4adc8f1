/*
 * Stand-in for the Google Mobile Ads SDK: the banner sizes the code names.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
