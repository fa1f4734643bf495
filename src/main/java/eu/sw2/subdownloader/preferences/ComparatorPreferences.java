package eu.sw2.subdownloader.preferences;

import android.content.Context;

import b.a.a.b.e;
import b.a.a.b.f;

public final class ComparatorPreferences extends e {

    public ComparatorPreferences(Context context) {
        // A separate private file keeps these keys apart from the default preferences.
        super(context.getSharedPreferences("ComparatorPrefs", Context.MODE_PRIVATE));
    }
    public f getSort(){
        return super.a("sort","name");
    }
}
