/*
 * Builds a ProviderList whose preferences come from AppPreferences and whose providers are created
 * during construction, then moves search, download and close onto BackgroundExecutor tasks. Each
 * task runs the parent's synchronous version through DefaultProviderList.super and hands any
 * Throwable to the default uncaught exception handler.
 */
package eu.sw2.subdownloader.provider;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;
import eu.sw2.subdownloader.preferences.AppPreferences;

/*
 * Provider list that runs its calls on a background executor
 */
public final class DefaultProviderList extends ProviderList {

	private Context context;

	private DefaultProviderList(Context context) {
		super(context);
		this.context = context;
		// This must follow super(context): initProviders reads preferences through
		// getEnabledProviderNames, and the parent constructor leaves preferences unset.
		initialize();
	}
	
	public static DefaultProviderList create(Context context) {
		return new DefaultProviderList(context);
	}
	
	private void initialize() {
		// Assigned before initProviders because the enabled provider set is read from it.
		preferences = new AppPreferences(context);
		initProviders();
	}

	@Override
	public void search(final MovieFile movie) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			
			@Override
			public void execute() {
				try {
					// The parent loops over the providers; the OpenSubtitles entry queues yet
					// another task of its own, so this task can end before that search finishes.
					DefaultProviderList.super.search(movie);
				} catch (Throwable ex) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
				}
			}
		});
	}
	
	@Override
	public void close() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			
			@Override
			public void execute() {
				try {
					DefaultProviderList.super.close();
				} catch (Throwable ex) {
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
					// The parent passes the download only to providers matching the subtitle's
					// source class.
					DefaultProviderList.super.download(movie, subtitle);
				} catch (Throwable ex) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
				}
			}
		});
	}

}
