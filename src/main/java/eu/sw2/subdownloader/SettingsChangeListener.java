package eu.sw2.subdownloader;

import android.content.SharedPreferences;

import eu.sw2.subdownloader.model.movie.MainThreadMovieAdapter;

class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingsFragment fragment;

	SettingsChangeListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		b.a.a.b.b_2 without = fragment.preferences.getWithout();
		// Clears the movie list when the key matches getDirs().a(), or when it matches
		// getWithout().a() and getWithout().c() is true. Other keys only log.
		if ((without.a().equals(key) && without.c()) || fragment.preferences.getDirs().a().equals(key)) {
			MainThreadMovieAdapter.clear();
		}
		Log.debug("changed to: " + fragment.preferences.getLanguages().c().toString());
	}
}
