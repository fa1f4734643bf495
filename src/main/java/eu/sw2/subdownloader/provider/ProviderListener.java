package eu.sw2.subdownloader.provider;

import eu.sw2.subdownloader.model.subtitle.Subtitle;

import java.util.List;

/*
 * Listener for provider call results (search results, download notifications)
 */
public interface ProviderListener {
	
	void onSearchResults(List<Subtitle> subtitles);
	
	void onSearchFailed();
	
	void onDownloadStarted();
	
	void onDownloadFinished();
	
	void onDownloadFailed();
}
