/*
 * Stand-in for Google Analytics: a tracker that records and sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }
}
