// Stand-in for Google Analytics' GoogleAnalytics (an outside service, not rebuilt): hands out
// trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** This stand-in only logs its hits, so there is nothing to switch. */
	public void setDryRun(boolean dryRun) {
	}

	/** A new tracker for the given configuration resource. */
	public Tracker newTracker(int configResId) {
		return new Tracker(configResId);
	}
}
