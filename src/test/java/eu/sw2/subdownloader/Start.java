/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime, then waits for the
 * launcher's search to settle before printing one line for each row.
 */
package eu.sw2.subdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

import stubs.OpenSubtitlesStub;
import stubs.TitulkyStub;

/**
 * The README's start command, not a test: starts the manifest's launcher activity under Robolectric
 * with the service stand-ins up, on the folder given as -Dstorage for the device's storage, and
 * prints what the movie list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// Both stubs are started before the activity exists, so its first searches reach them.
		OpenSubtitlesStub.start();
		TitulkyStub.start();
		// Without -Dstorage the current directory is used, made absolute.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage", ".")).toAbsolutePath());
		Context context = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launch intent and is loaded by name, which
		// is why the unchecked cast is suppressed.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
		// Only the spinner is awaited; waitFor fails with "timed out" after 30 s.
		AppTest.waitFor(() -> !swipe.isRefreshing());
		ListView list = activity.findViewById(R.id.list);
		System.out.println("Movie list of " + System.getProperty("storage", ".") + ":");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.name)).getText() + "  subtitle: " + ((TextView) row.findViewById(R.id.subtitle)).getText());
		}
		// With no rows, the empty text is printed so the reason shows.
		if (list.getAdapter().getCount() == 0) {
			System.out.println("  " + ((TextView) activity.findViewById(R.id.internalEmpty)).getText());
		}
	}
}
