/*
 * Shows one language row as a flag and a checkable name; the view fields must be filled by a
 * subclass before bind is called.
 */
package eu.sw2.subdownloader.model.language;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LanguageItemView extends LinearLayout {

	protected ImageView flagView;
	protected CheckedTextView nameView;
	protected LanguageBase languageBase;

	public LanguageItemView(final Context context) {
		super(context);
	}

	public void bind(final Language language, final boolean selected) {
		nameView.setText(language.name);
		nameView.setChecked(selected);
		flagView.setImageBitmap(language.flag);
	}

}
