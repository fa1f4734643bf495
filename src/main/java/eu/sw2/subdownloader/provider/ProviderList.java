/*
 * Composite provider that holds the enabled providers and forwards setListener, search and close
 * to every one of them, and download only to those matching the subtitle's source class. The
 * provider set is decided once, by initProviders, from the stored preference filtered against the
 * resource list of known ids; preferences must be assigned before that call, since the constructor
 * leaves it unset.
 */
package eu.sw2.subdownloader.provider;

import android.content.Context;
import android.content.res.Resources;

import eu.sw2.subdownloader.Log;
import eu.sw2.subdownloader.R;
import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;
import eu.sw2.subdownloader.preferences.AppPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/*
 * List of subtitle providers
 */
public class ProviderList extends SubtitleProvider {
	
	protected AppPreferences preferences;
	
	private Context context;
	
	private final List providers;

	public ProviderList(Context context) {
		super(context);
		this.providers = new LinkedList();
		this.context = context;
	}
	
	@SuppressWarnings("unchecked")
	public Set<String> getEnabledProviderNames() {
		Resources resources = context.getResources();
		String[] internalProviderIds = resources.getStringArray(R.array.providers_values);
		Set available = new HashSet(Arrays.asList(internalProviderIds));
		
		// getOr is given the full set of available ids as its alternative.
		Set enabledProviders = preferences.getProviders().getOr(available);
		
		// Drops stored ids that the resources no longer list: stored {"opensubtitles", "old"}
		// leaves {"opensubtitles"}.
		Iterator enabledProviderIterator = enabledProviders.iterator();
		while (enabledProviderIterator.hasNext()) {
			String enabledProvider = (String) enabledProviderIterator.next();
			if (!available.contains(enabledProvider)) {
				enabledProviderIterator.remove();
			}
		}
		
		return enabledProviders;
	}
	
	protected void initProviders() {
		Set<String> activeProviders = getEnabledProviderNames();
		Log.info(activeProviders.toString());

		// Only these two ids create providers, in this order; any other available id is ignored.
		if (activeProviders.contains("opensubtitles")) {
			providers.add(BackgroundOpenSubtitlesProvider.create(this.context));
		}
		if (activeProviders.contains("titulky")) {
			providers.add(TitulkyDefaultProvider.create(this.context));
		}
	}
	
	/**
	 * The list keeps no listener of its own, and providers added after this call never get one, so
	 * initProviders must run first.
	 */
	@Override
	public void setListener(ProviderListener listener) {
		for (SubtitleProvider provider: (List<SubtitleProvider>) providers) {
			provider.setListener(listener);
		}
	}

	@Override
	public void search(MovieFile movie) {
		for (SubtitleProvider provider: (List<SubtitleProvider>) providers) {
			provider.search(movie);
		}
	}

	@Override
	public void download(MovieFile movie, Subtitle subtitle) {
		for (SubtitleProvider provider: (List<SubtitleProvider>) providers) {
			// A provider receives the download when it is an instance of the subtitle's
			// sourceClass; every matching provider downloads.
			if (subtitle.sourceClass.isInstance(provider)) {
				provider.download(movie, subtitle);
			}
		}
	}

	@Override
	public void close() {
		for (SubtitleProvider provider: (List<SubtitleProvider>) providers) {
			provider.close();
		}
	}

}
