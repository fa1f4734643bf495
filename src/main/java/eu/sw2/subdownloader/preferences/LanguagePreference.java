/*
 * Lets the user pick languages from a list in a dialog and saves them as a string set under
 * "languages". A new LanguageAdapter is built each time the dialog is prepared and also acts as
 * the list's click listener, so it tracks the selection itself. On a positive close, its selected
 * languages are saved with an "ssu" timestamp.
 */
package eu.sw2.subdownloader.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.ListView;

import eu.sw2.subdownloader.Log;
import eu.sw2.subdownloader.R;
import eu.sw2.subdownloader.model.language.LanguageAdapter;

public class LanguagePreference extends DialogPreference {
	private LanguageAdapter adapter;

	public LanguagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDialogLayoutResource(R.layout.dialog_language);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		adapter = new LanguageAdapter(getContext());
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);

		// language list
		ListView list = (ListView) getDialog().findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if(positiveResult && shouldPersist()) {
			Log.log("LanguagePreference.onDialogClosed persist");
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putStringSet("languages", adapter.getSelectedLanguages());
			editor.putLong("ssu", System.currentTimeMillis());
			try {
				// Same apply-then-commit fallback as the directory dialog, for runtimes without
				// apply().
				editor.apply();
			} catch (AbstractMethodError e) {
				editor.commit();
			}
		}
	}
}
