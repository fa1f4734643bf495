/*
 * Runs the OpenSubtitles provider's search, download and close as BackgroundExecutor tasks, so
 * each call returns at once and results reach the caller only through the listener. The
 * constructor fills the name, download name, episode patterns and language settings that the
 * inherited search and query building read. Instances come only from create, because the
 * constructor is private.
 */
package eu.sw2.subdownloader.provider;

import android.content.Context;
import android.content.res.Resources;

import org.androidannotations.api.BackgroundExecutor;

import eu.sw2.subdownloader.R;
import eu.sw2.subdownloader.model.language.LanguageSettings;
import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;

public final class BackgroundOpenSubtitlesProvider extends OpenSubtitlesProvider {

	private Context context;

	private BackgroundOpenSubtitlesProvider(Context context) {
		super(context);
		this.context = context;
		// This must follow super(context), because it assigns fields the parent declares; search
		// and buildSearchQueries dereference formats and languages, so skipping it leaves them
		// null.
		loadResources();
	}
	
	public static BackgroundOpenSubtitlesProvider create(Context context) {
		return new BackgroundOpenSubtitlesProvider(context);
	}
	
	private void loadResources() {
		Resources resources = context.getResources();
		name = resources.getString(R.string.provider_opensubtitles);
		downloadName = resources.getString(R.string.provider_opensubtitles_download);
		formats = resources.getStringArray(R.array.format_episode);
		languages = LanguageSettings.getInstance(context);
	}

	@Override
	public void search(final MovieFile movie) {
		// Each call becomes its own task with empty id and serial and no delay.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			
			@Override
			public void execute() {
				try {
					// Calling through BackgroundOpenSubtitlesProvider.super runs the parent's
					// synchronous search; a plain search call here would only queue another task.
					BackgroundOpenSubtitlesProvider.super.search(movie);
				} catch (Throwable ex) {
					// Any Throwable goes to the default uncaught exception handler rather than out
					// of the task.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
				}
			}
			
		});
	}
	
	@Override
	public void download(final MovieFile movie, final Subtitle subtitle) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			
			@Override
			public void execute() {
				try {
					BackgroundOpenSubtitlesProvider.super.download(movie, subtitle);
				} catch (Throwable ex) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
				}
			}
		});
	}
	
	@Override
	public void close() {
		// Logout also runs later on the executor, so the token may still be set when close
		// returns.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			
			@Override
			public void execute() {
				try {
					BackgroundOpenSubtitlesProvider.super.close();
				} catch (Throwable ex) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
				}
			}
		});
	}

}
