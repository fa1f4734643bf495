/*
 * Holds a single process-wide comparator whose sort choice lives in comparator preferences built
 * from the application context.
 */
package eu.sw2.subdownloader.model.movie;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.preferences.ComparatorPreferences;

public final class PreferenceMovieComparator extends MovieComparator {

    private static PreferenceMovieComparator instance;

    private Context context;

    private PreferenceMovieComparator(Context context) {
        this.context = context;
    }

    public static PreferenceMovieComparator getInstance(Context context) {
        if (instance == null) {
            // Once the instance exists, the context passed on later calls is ignored. The current
            // view notifier is set to null while building and restored afterwards.
            OnViewChangedNotifier prevNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new PreferenceMovieComparator(context.getApplicationContext());
            instance.initPreferences();
            OnViewChangedNotifier.replaceNotifier(prevNotifier);
        }
        return instance;
    }

    private void initPreferences() {
        this.preferences = new ComparatorPreferences(context);
    }
}
