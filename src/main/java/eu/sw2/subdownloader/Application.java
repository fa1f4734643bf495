/*
 * Creates the app-wide analytics Tracker on first request, configured from R.xml.global_tracker,
 * and hands the same instance to every activity that sends screen views or events.
 */
package eu.sw2.subdownloader;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Application extends android.app.Application {
	private Tracker tracker;
	
	/**
	 * Synchronized, so two threads asking at once still create only one tracker; later calls
	 * return the cached one.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			// Dry run off, so hits are actually sent.
			analytics.setDryRun(false);
			this.tracker = analytics.newTracker(R.xml.global_tracker);
		}
		return tracker;
	}
}
