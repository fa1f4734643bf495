/*
 * Provider for titulky.com that is configured from app resources and made asynchronous. The
 * constructor fills in the inherited label, subtitle suffixes, episode patterns and language
 * settings, which the superclass search and download rely on. search and download queue a task on
 * BackgroundExecutor and return at once. The task then calls runSearch or runDownload, which run
 * the inherited blocking code on the executor thread.
 */
package eu.sw2.subdownloader.provider;

import android.content.Context;
import android.content.res.Resources;

import org.androidannotations.api.BackgroundExecutor;

import eu.sw2.subdownloader.R;
import eu.sw2.subdownloader.model.language.LanguageSettings;
import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;

public final class TitulkyDefaultProvider extends TitulkyProvider {
    private Context context;

    private TitulkyDefaultProvider(final Context context) {
        super(context);
        this.context = context;
        // Runs in the constructor because buildSearchQueries and download dereference
        // episodePatterns and suffixes.
        loadResources();
    }

    public static TitulkyDefaultProvider create(final Context context) {
        return new TitulkyDefaultProvider(context);
    }

    private void loadResources() {
        Resources res = this.context.getResources();
        this.downloadLabel = res.getString(R.string.provider_titulky_download);
        this.suffixes = res.getStringArray(R.array.suffixes_subtitle);
        this.episodePatterns = res.getStringArray(R.array.format_episode);
        this.languages = LanguageSettings.getInstance(this.context);
    }

    @Override
	public void download(final MovieFile movie, final Subtitle subtitle) {
		// Returns before any network work starts, so results and failures reach the caller only
		// through the listener.
		BackgroundExecutor.execute(new DownloadTask2(this, "", 0, "", movie, subtitle));
    }

    @Override
	public void search(final MovieFile movie) {
		BackgroundExecutor.execute(new SearchTask2(this, "", 0, "", movie));
    }

    // Runs the inherited blocking search; the override above only schedules it.
    void runSearch(MovieFile movie) {
        super.search(movie);
    }

    // Runs the inherited blocking download; the override above only schedules it.
    void runDownload(MovieFile movie, Subtitle subtitle) {
        super.download(movie, subtitle);
    }
}
