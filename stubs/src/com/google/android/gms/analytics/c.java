// Stand-in for Google Analytics' GoogleAnalytics (an outside service, not rebuilt): hands out
// trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class c {

	private static c instance;

	public static synchronized c a(Context context) {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	/** Dry run: this stand-in only logs its hits, so there is nothing to switch. */
	public void a(boolean dryRun) {
	}

	/** A new tracker for the given configuration resource. */
	public m a(int configResId) {
		return new m(configResId);
	}
}
