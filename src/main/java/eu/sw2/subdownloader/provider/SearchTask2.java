package eu.sw2.subdownloader.provider;

import b.a.a.c_2;

import eu.sw2.subdownloader.model.movie.Movie;

/**
 * Holds one search request. a() calls runSearch because search would only schedule another task.
 */
final class SearchTask2 extends c_2 {
	final TitulkyDefaultProvider provider;
    final Movie movie;

    SearchTask2(TitulkyDefaultProvider provider, String name, int priority, String group, Movie movie) {
        super(name, priority, group);
        this.provider = provider;
        this.movie = movie;
    }

    @Override
public void a() {
        try {
          provider.runSearch(movie);
        } catch (Throwable t) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
