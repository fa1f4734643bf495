/*
 * Hosts the settings screen: onCreate places a new settings fragment in R.id.content_frame and
 * sends a screen view hit. SettingActivity_ assigns settings and provider before onCreate runs and
 * sets the layout afterwards.
 */
package eu.sw2.subdownloader;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import eu.sw2.subdownloader.model.language.LanguageSettings;
import eu.sw2.subdownloader.provider.DefaultProviderList;

public class SettingActivity extends ActionBarActivity {
	protected LanguageSettings settings;
	protected DefaultProviderList provider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fragmentManager = getFragmentManager();
		// The builder returns a SettingsFragmentWithViews; commit is asynchronous, so
		// content_frame only has to exist once the transaction runs, after SettingActivity_ has
		// set the layout.
		fragmentManager.beginTransaction().replace(R.id.content_frame, SettingsFragmentWithViews.newBuilder().build()).commit();

		Tracker tracker = ((Application)getApplication()).getTracker();
		// Screen name is the runtime class, "SettingActivity_" when started through the subclass.
		tracker.setScreenName(getClass().getSimpleName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
