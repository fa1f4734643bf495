/*
 * Feeds a checkable list of languages built from two parallel string arrays. The selection starts
 * as the default language codes from the settings singleton. Each click on a row toggles its code
 * in that set and triggers a redraw, so getView rebinds every visible row with its current check
 * state.
 */
package eu.sw2.subdownloader.model.language;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import eu.sw2.subdownloader.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanguageAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {

	private Set selectedLanguages = new HashSet();

	public LanguageAdapter(final Context context) {
		// The resource id is -1 because getView builds its own rows and never uses a layout
		// resource.
		super(context, -1, loadLanguages(context.getResources()));
		selectedLanguages.addAll(LanguageSettings.getInstance(context).getDefaultLanguages());
	}

	private static List loadLanguages(final Resources resources) {
		final List languages = new ArrayList();
		// Codes and names are paired by index, so the names array must have at least as many
		// entries as the codes array or the loop throws.
		final String[] codes = resources.getStringArray(R.array.languages_values);
		final String[] names = resources.getStringArray(R.array.languages);
		for (int i = 0; i < codes.length; i++) {
			languages.add(new Language(resources, codes[i], names[i]));
		}
		return languages;
	}

	@Override
	public View getView(final int position, View itemView, final ViewGroup parent) {
		if (itemView == null) {
			// Recycled rows are reused as they are, and only a missing one is built, so every row
			// must be a LanguageItemView for the cast below.
			itemView = InflatingLanguageItemView.create(getContext());
		}

		final Language language = (Language) getItem(position);
		((LanguageItemView) itemView).bind(language, selectedLanguages.contains(language.code));

		return itemView;
	}

	@Override
	public void onItemClick(final AdapterView source, final View view, final int position, final long id) {
		final Language language = (Language) getItem(position);
		// Toggles the code: a selected code is removed and an unselected one added, then
		// notifyDataSetChanged redraws the check marks.
		if (selectedLanguages.contains(language.code)) {
			selectedLanguages.remove(language.code);
		} else {
			selectedLanguages.add(language.code);
		}
		notifyDataSetChanged();
	}

	public Set getSelectedLanguages() {
		// Returns the adapter's own set, not a copy, so later clicks keep changing what the caller
		// holds.
		return selectedLanguages;
	}

}
