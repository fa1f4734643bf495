package eu.sw2.subdownloader;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

import eu.sw2.subdownloader.model.movie.MainThreadMovieAdapter;

class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingsFragment fragment;

	SettingsChangeListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		BooleanPrefField without = fragment.preferences.getWithout();
		// Clears the movie list when the key matches getDirs().key(), or when it matches
		// getWithout().key() and getWithout().get() is true. Other keys only log.
		if ((without.key().equals(key) && without.get()) || fragment.preferences.getDirs().key().equals(key)) {
			MainThreadMovieAdapter.clear();
		}
		Log.debug("changed to: " + fragment.preferences.getLanguages().get().toString());
	}
}
