/*
 * Base for all providers: holds the listener that search and download report to, and the context's
 * AssetManager captured at construction. getName and getDownloadName return null and close does
 * nothing unless a subclass overrides them.
 */
package eu.sw2.subdownloader.provider;

import android.content.Context;
import android.content.res.AssetManager;

import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;

/*
 * Base class for all providers
 */
public abstract class SubtitleProvider {
	
	/**
	 * Null until setListener runs; several subclass paths call it without a check.
	 */
	protected ProviderListener listener;
	private final AssetManager assets;

	protected SubtitleProvider(Context context) {
		this.assets = context.getAssets();
	}
	
	public AssetManager getAssets() {
		return assets;
	}
	
	public void setListener(ProviderListener listener) {
		this.listener = listener;
	}
	
	public String getName() {
		return null;
	}
	
	public String getDownloadName() {
		return null;
	}
	
	public abstract void search(MovieFile movie);
	
	public abstract void download(MovieFile movie, Subtitle subtitle);
	
	public void close() { }
	
}
