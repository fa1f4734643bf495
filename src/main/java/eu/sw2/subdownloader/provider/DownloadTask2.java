package eu.sw2.subdownloader.provider;

import b.a.a.c_2;

import eu.sw2.subdownloader.model.movie.Movie;
import eu.sw2.subdownloader.model.subtitle.Subtitle;

/**
 * Holds one download request. a() calls runDownload rather than download, because download would
 * only schedule another task.
 */
final class DownloadTask2 extends c_2 {
	final TitulkyDefaultProvider provider;
    final Subtitle osdbSub;
    final Movie movie;

    DownloadTask2(TitulkyDefaultProvider provider, String name, int priority, String group, Movie movie, Subtitle osdbSub) {
        super(name, priority, group);
        this.provider = provider;
        this.movie = movie;
        this.osdbSub = osdbSub;
    }

    @Override
public void a() {
        try {
          provider.runDownload(movie, osdbSub);
        } catch (Throwable t) {
          // Any Throwable is handed to the default uncaught handler instead of escaping a().
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
