/*
 * Keeps one process-wide language settings object, created on first use, that owns the app
 * preferences and stores the default language set as soon as it exists.
 */
package eu.sw2.subdownloader.model.language;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.preferences.AppPreferences;

public final class LanguageSettings extends LanguageBase {

	private Context context;

	private static LanguageSettings instance;

	private LanguageSettings(final Context context) {
		super(context);
		this.context = context;
	}

	public static LanguageSettings getInstance(final Context context) {
		if (instance == null) {
			// detach the current view-change notifier while the singleton is built
			final OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);
			// Holding the application context keeps the singleton from holding an activity; the
			// context of any later call is ignored.
			instance = new LanguageSettings(context.getApplicationContext());
			instance.initialize();
			OnViewChangedNotifier.replaceNotifier(previousScope);
		}
		return instance;
	}

	private void initialize() {
		// The preferences must be set before savePreferences, since saving reads them through
		// getDefaultLanguages.
		preferences = new AppPreferences(context);
		savePreferences();
	}

}
