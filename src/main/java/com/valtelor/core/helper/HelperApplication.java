package com.valtelor.core.helper;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valtelor.R;
import com.valtelor.library.LibEffect;

import java.util.HashMap;

/**
 * The application object: it keeps one analytics tracker for each tracker name.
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
		LibEffect.dom = HelperGeneral.SERVER.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
		}
		return mTrackers.get(trackerId);
	}
}
