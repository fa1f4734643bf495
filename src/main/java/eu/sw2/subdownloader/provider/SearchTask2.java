/*
 * Background task that carries one movie and runs the provider's blocking search for it on an
 * executor thread.
 */
package eu.sw2.subdownloader.provider;

import org.androidannotations.api.BackgroundExecutor;

import eu.sw2.subdownloader.model.movie.MovieFile;

/**
 * Holds one search request. execute() calls runSearch because search would only schedule another task.
 */
final class SearchTask2 extends BackgroundExecutor.Task {
	final TitulkyDefaultProvider provider;
    final MovieFile movie;

    SearchTask2(TitulkyDefaultProvider provider, String name, int priority, String group, MovieFile movie) {
        super(name, priority, group);
        this.provider = provider;
        this.movie = movie;
    }

    @Override
    public void execute() {
        try {
          provider.runSearch(movie);
        } catch (Throwable t) {
          // Any Throwable, errors included, is passed with the running thread to the default
          // uncaught handler instead of leaving execute().
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
