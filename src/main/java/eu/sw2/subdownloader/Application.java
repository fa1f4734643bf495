package eu.sw2.subdownloader;

import android.content.Context;

public class Application extends android.app.Application {
	private com.google.android.gms.analytics.m tracker;
	
	/**
	 * Synchronized so concurrent callers build the tracker only once and then all share the same
	 * instance.
	 */
	public synchronized com.google.android.gms.analytics.m getTracker() {
		if (tracker == null) {
			com.google.android.gms.analytics.c analytics = com.google.android.gms.analytics.c.a((Context) this);
			analytics.a(false);
			this.tracker = analytics.a(R.xml.global_tracker);
		}
		return tracker;
	}
}
