package eu.sw2.subdownloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.movie.MovieItemView;
import eu.sw2.subdownloader.model.subtitle.Subtitle;
import eu.sw2.subdownloader.model.subtitle.SubtitleAdapter;
import eu.sw2.subdownloader.provider.DefaultProviderList;
import eu.sw2.subdownloader.provider.ProviderListener;
import eu.sw2.subdownloader.ui.InjectedProviderListFragment;

import java.util.List;

/**
 * Shows one movie and its subtitle search results. SubtitlesActivity_ reposts the ProviderListener
 * callbacks onto the main thread.
 */
public class SubtitlesActivity extends ActionBarActivity implements ProviderListener {
	protected DefaultProviderList provider;
	private com.google.android.gms.analytics.m tracker;
	private com.google.android.gms.analytics.g subtitlesBuilder;
	private com.google.android.gms.analytics.g providerBuilder;
	private MovieFile movie;
	protected SubtitleAdapter adapter;
	protected ProgressBar progressBar;
	protected ImageView previewImage;
	protected MovieItemView movieView;
	protected LinearLayout progressContainer;
	protected ListView listView;
	protected Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = ((Application)getApplication()).getTracker();
		
		tracker.a(getClass().getSimpleName());
		tracker.a(new com.google.android.gms.analytics.j().a());

		// Reads movie.name, so loadMovie must already have run. SubtitlesActivity_.init_ calls it
		// before super.onCreate.
		subtitlesBuilder = new com.google.android.gms.analytics.g().a("subtitles").c(movie.name);
		providerBuilder = new com.google.android.gms.analytics.g().a("provider");
		tracker.a(subtitlesBuilder.b("list").a());
	}
	
	protected void loadMovie() {
		Uri uri = getIntent().getData();
		// A data URI on the intent takes precedence over the "path" extra that MainActivity sets.
		String path = uri != null ? uri.getPath() : getIntent().getStringExtra("path");
		// Rebuilt on every call, so the download callbacks rebind the file's current state.
		movie = new MovieFile(getResources(), path);
	}
	
	protected void loadSubtitles() {
		// Passes this activity as the ProviderListener. The search for the movie itself starts in
		// showSubtitles.
		provider.setListener(this);
	}
	
	protected void showSubtitles() {
		// show the movie while searching
		movieView.bind(movie);
		progressContainer.setVisibility(View.VISIBLE);
		// The progress container stays visible until onSearchResults or onSearchFailed hides it.
		provider.search(movie);
	}
	
	protected void loadThumbnail() {
		// get movie thumbnail from movie file
		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(movie.getPath(), 2);
		// show thumbnail in UI
		showThumbnail(thumbnail);
	}

	protected void setupList() {
		listView.setAdapter(adapter);
	}

	@Override
	public void onSearchResults(List list) {
		adapter.setSubtitles(list);
		// hide progress bar
		progressContainer.setVisibility(View.GONE);
	}

	@Override
	public void onSearchFailed() {
		// hide progress bar
		progressContainer.setVisibility(View.GONE);
		
		// show error toast
		if (toast != null) {
			// Cancels the previous toast so repeated errors replace each other instead of
			// queueing.
			toast.cancel();
		}
		toast = Toast.makeText(this, R.string.provider_search_error, Toast.LENGTH_LONG);
		toast.show();
	}
	
	@Override
	public void onDownloadStarted() {
		// show download in progress view
		movieView.showDownloading();
		
		tracker.a(subtitlesBuilder.b("download").a());
	}
	
	@Override
	public void onDownloadFinished() {
		// show download finished view
		this.loadMovie();
		movieView.bind(movie);
	}

	@Override
	public void onDownloadFailed() {
		// reload the movie to show its current state
		this.loadMovie();
		movieView.bind(movie);

		// show error toast
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, R.string.provider_download_error, Toast.LENGTH_LONG);
		toast.show();
	}

	protected void showThumbnail(Bitmap thumbnail) {
		// With a null thumbnail the image keeps its current content, but the spinner is still
		// hidden and the image shown.
		if (thumbnail != null) {
			previewImage.setImageBitmap(thumbnail);
			previewImage.setAdjustViewBounds(true);
			previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// show view again
		previewImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	protected void playMovie() {
		Intent intent = new Intent(Intent.ACTION_VIEW, movie.toUri());
		startActivity(intent);
	}
	
	protected void onSubtitleClicked(Subtitle subtitle) {
		if (subtitle.isEnabled()) {
			Log.debug("SubtitlesActivity.listItemClicked "+subtitle);
			// Only enabled subtitles open the dialog and get tracked. Clicks on disabled ones do
			// nothing.
			InjectedProviderListFragment.factory().build().setup(provider, movie, subtitle, tracker).show(getSupportFragmentManager(), "SubtitlesDialog");
			
			tracker.a(subtitlesBuilder.b("click").a());
			tracker.a(providerBuilder.b("click").c(provider.getClass().getSimpleName()).a());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// provider is closed after super.onDestroy returns.
		provider.close();
	}
}
