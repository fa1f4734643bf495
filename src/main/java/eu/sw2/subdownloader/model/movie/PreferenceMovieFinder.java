/*
 * A finder built with app preferences, whose walk is queued on a background executor.
 */
package eu.sw2.subdownloader.model.movie;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

import eu.sw2.subdownloader.preferences.AppPreferences;

/**
 * Runs the folder walk off the calling thread and reads settings from AppPreferences.
 */
public final class PreferenceMovieFinder extends MovieFinder {

    private Context rootContext;

    private PreferenceMovieFinder(Context rootContext) {
        this.rootContext = rootContext;
        initFinder();
    }

    public static PreferenceMovieFinder create(Context context) {
        return new PreferenceMovieFinder(context);
    }

    private void initFinder() {
        this.preferences = new AppPreferences(rootContext);
        this.context = rootContext;
    }

    // The search runs on a background thread
    @Override
    public void searchMovies(final int searchId) {
        // Zero delay, so the task runs as soon as the executor takes it. Listener callbacks
        // therefore arrive on a worker thread, which MainThreadMovieAdapter reposts to the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PreferenceMovieFinder.super.searchMovies(searchId);
                } catch (Throwable e) {
                    // Any failure, errors included, goes to the default uncaught handler instead
                    // of ending silently in the worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
