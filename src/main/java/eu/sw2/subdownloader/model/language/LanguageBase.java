/*
 * Reads the language codes from resources and resolves the default selection. The preferences
 * field must be assigned by a subclass before savePreferences or getDefaultLanguages runs, or both
 * throw.
 */
package eu.sw2.subdownloader.model.language;

import android.content.Context;
import android.content.res.Resources;

import eu.sw2.subdownloader.R;
import eu.sw2.subdownloader.preferences.AppPreferences;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LanguageBase {

	protected AppPreferences preferences;

	private final Resources resources;

	public LanguageBase(final Context context) {
		resources = context.getResources();
	}

	protected void savePreferences() {
		// Writes back whatever getDefaultLanguages resolves, which is the stored set if one
		// exists, else the locale-based set.
		preferences.getLanguages().put(getDefaultLanguages());
	}

	public Set getDefaultLanguages() {
		final Set defaultLanguages = new HashSet();
		for (final String language : resources.getStringArray(R.array.languages_values)) {
			// With a default locale whose language is en, only values ending in -en are collected.
			if (language.endsWith("-" + Locale.getDefault().getLanguage())) {
				defaultLanguages.add(language);
			}
		}
		return preferences.getLanguages().getOr(defaultLanguages);
	}

	public String findLanguageValue(final String language) {
		final String[] languages = resources.getStringArray(R.array.languages_values);
		for (final String value : languages) {
			// Returns the first value that begins with the given text, or null when none does.
			if (value.startsWith(language)) {
				return value;
			}
		}
		return null;
	}

}
