// Stand-in for Google Analytics' Tracker (an outside service, not rebuilt): logs each hit with the
// current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final int configResId;
	private String screenName;

	Tracker(int configResId) {
		this.configResId = configResId;
	}

	/** Sets the screen name sent with the following hits. */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Sends a hit: here, logs it. */
	public void send(Map<String, String> hit) {
		Log.d("analytics", configResId + " " + screenName + " " + hit);
	}
}
