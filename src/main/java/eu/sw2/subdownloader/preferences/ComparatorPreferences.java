/*
 * Keeps the sort choice in its own private preferences file, "ComparatorPrefs", apart from the
 * default preferences; the sort key reads "name" until another value is stored.
 */
package eu.sw2.subdownloader.preferences;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class ComparatorPreferences extends SharedPreferencesHelper {

    public ComparatorPreferences(Context context) {
        super(context.getSharedPreferences("ComparatorPrefs", Context.MODE_PRIVATE));
    }
    public StringPrefField getSort(){
        return super.stringField("sort","name");
    }
}
