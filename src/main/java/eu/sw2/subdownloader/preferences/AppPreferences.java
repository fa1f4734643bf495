package eu.sw2.subdownloader.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import b.a.a.b.b_2;
import b.a.a.b.e;
import b.a.a.b.g;

import java.util.Set;

public final class AppPreferences extends e {


    public AppPreferences(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public b_2 getWithout() {
        return super.a( "without",false);
    }

    /**
     * These keys must match those that DirectoryPreference and LanguagePreference write.
     */
    public g getDirs() {
        return super.a("dirs",(Set)null);
    }
    public g getLanguages(){
        return a("languages",(Set)null);
    }
    public g getProviders(){
        return a("providers",(Set)null);
    }
}
