/*
 * Gives typed access to the app's default shared preferences: a boolean under "without", false
 * until set, and string sets under "dirs", "languages" and "providers". The directory and language
 * dialogs write the first two of these sets.
 */
package eu.sw2.subdownloader.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringSetPrefField;

public final class AppPreferences extends SharedPreferencesHelper {


    public AppPreferences(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public BooleanPrefField getWithout() {
        return super.booleanField( "without",false);
    }

    public StringSetPrefField getDirs() {
        // With a null default, reading an unset key yields null rather than an empty set.
        return super.stringSetField("dirs",null);
    }
    public StringSetPrefField getLanguages(){
        return stringSetField("languages",null);
    }
    public StringSetPrefField getProviders(){
        return stringSetField("providers",null);
    }
}
