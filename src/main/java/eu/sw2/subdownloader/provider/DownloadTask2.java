package eu.sw2.subdownloader.provider;

import org.androidannotations.api.BackgroundExecutor;

import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;

/**
 * Holds one download request. execute() calls runDownload rather than download, because download would
 * only schedule another task.
 */
final class DownloadTask2 extends BackgroundExecutor.Task {
	final TitulkyDefaultProvider provider;
    final Subtitle subtitle;
    final MovieFile movie;

    DownloadTask2(TitulkyDefaultProvider provider, String name, int priority, String group, MovieFile movie, Subtitle subtitle) {
        super(name, priority, group);
        this.provider = provider;
        this.movie = movie;
        this.subtitle = subtitle;
    }

    @Override
    public void execute() {
        try {
          provider.runDownload(movie, subtitle);
        } catch (Throwable t) {
          // Any Throwable is handed to the default uncaught handler instead of escaping execute().
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
