/*
 * Stand-in for the Facebook SDK (not served by the registry): a sign-in and sharing service that
 * can't be had here. Initialising it needs no set-up: its login, profile request, share dialog and
 * photo post work on this device alone (see LoginManager, GraphRequest, ShareDialog).
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
