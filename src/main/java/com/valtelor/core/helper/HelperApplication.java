/*
 * Runs once per process before any screen. It first sets HelperGeneral.SERVER, which every GU
 * address is built from, so this must happen before any store request. It then derives
 * LibEffect.dom from that address and records the bundled-data fill in the "first_start"
 * preferences so that later starts skip it.
 */
package com.valtelor.core.helper;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valtelor.R;
import com.valtelor.activity.ActivityEditor;
import com.valtelor.library.LibEffect;

import java.util.HashMap;

/**
 * The application object: it keeps one analytics tracker for each tracker name, and fills the
 * bundled editor data on the app's first start.
 */
public class HelperApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final String TRACKING_ID = "YOUR_TRACKING_ID";

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		HelperGeneral.SERVER = getString(R.string.store_server);
		// The pattern drops only a leading scheme and its "://", leaving host and path; an address
		// without a scheme passes through unchanged.
		LibEffect.dom = HelperGeneral.SERVER.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
		SharedPreferences prefs = getSharedPreferences("first_start", MODE_PRIVATE);
		if (!prefs.getBoolean("bundled", false)) {
			ActivityEditor.fillBundledData(this);
			prefs.edit().putBoolean("bundled", true).apply();
		}
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
		}
		return mTrackers.get(trackerId);
	}
}
