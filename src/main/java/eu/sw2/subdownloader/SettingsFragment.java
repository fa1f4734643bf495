/*
 * Preference screen built from R.xml.setting. While resumed it registers SettingsChangeListener on
 * the app preferences, which clears the movie list when certain keys change, and onPause removes
 * it again. SettingsFragmentWithViews assigns preferences and settings before onCreate and calls
 * updateVersionSummary once the view is created.
 */
package eu.sw2.subdownloader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import eu.sw2.subdownloader.model.language.LanguageSettings;
import eu.sw2.subdownloader.preferences.AppPreferences;

public class SettingsFragment extends PreferenceFragment{
	protected AppPreferences preferences;
	protected LanguageSettings settings;
	/**
	 * One instance kept in a field, so the listener unregistered in onPause is the same one
	 * registered in onResume, and SharedPreferences, which holds listeners weakly, keeps seeing
	 * it.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SettingsChangeListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Log.debug(preferences.getLanguages().get().toString());

		// preferences must already be set, which SettingsFragmentWithViews.init_ does during
		// onCreate.
		preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// unregister the listener
        preferences.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
	}
	
	/**
	 * Shows the app's versionName as the summary of the "version" entry from R.xml.setting, so it
	 * must run after addPreferencesFromResource.
	 */
	protected void updateVersionSummary() {
		try 
		{
			Activity activity = getActivity();
			// Flags 0 ask only for basic package data, which includes versionName.
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			Preference version = findPreference("version");
			version.setSummary(pInfo.versionName);
		}
		catch (PackageManager.NameNotFoundException e) {}
	}
}
