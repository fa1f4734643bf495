/*
 * Shows one video file with the subtitles found for it, opens a download dialog for an enabled
 * subtitle, and plays the file when its preview is tapped. SubtitlesActivity_ assigns provider and
 * adapter and calls loadSubtitles and loadMovie before onCreate, so movie is set when onCreate
 * builds the event hits. After the layout is set, showSubtitles, loadThumbnail and setupList run.
 * Search and download outcomes come back through the ProviderListener methods, which update the
 * progress container, list, movieView and a toast.
 */
package eu.sw2.subdownloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.movie.MovieItemView;
import eu.sw2.subdownloader.model.subtitle.Subtitle;
import eu.sw2.subdownloader.model.subtitle.SubtitleAdapter;
import eu.sw2.subdownloader.provider.DefaultProviderList;
import eu.sw2.subdownloader.provider.ProviderListener;
import eu.sw2.subdownloader.ui.InjectedProviderListFragment;

import java.util.List;

public class SubtitlesActivity extends ActionBarActivity implements ProviderListener {
	protected DefaultProviderList provider;
	private Tracker tracker;
	/**
	 * Built once with the movie name as label; each send only replaces the action, e.g. "list",
	 * "download" or "click".
	 */
	private HitBuilders.EventBuilder subtitlesBuilder;
	/**
	 * Gets its action and provider label set again on each click.
	 */
	private HitBuilders.EventBuilder providerBuilder;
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
		
		tracker.setScreenName(getClass().getSimpleName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Reads movie.name, so loadMovie must have run before onCreate.
		subtitlesBuilder = new HitBuilders.EventBuilder().setCategory("subtitles").setLabel(movie.name);
		providerBuilder = new HitBuilders.EventBuilder().setCategory("provider");
		tracker.send(subtitlesBuilder.setAction("list").build());
	}
	
	protected void loadMovie() {
		Uri uri = getIntent().getData();
		// A data URI on the intent wins; otherwise the "path" extra set by
		// MainActivity.listItemClicked is used.
		String path = uri != null ? uri.getPath() : getIntent().getStringExtra("path");
		// A new MovieFile on each call, so reloading after a download picks up the file's new
		// state.
		movie = new MovieFile(getResources(), path);
	}
	
	protected void loadSubtitles() {
		// The listener is set before showSubtitles starts the search.
		provider.setListener(this);
	}
	
	protected void showSubtitles() {
		// show the movie while searching
		movieView.bind(movie);
		progressContainer.setVisibility(View.VISIBLE);
		// The outcome arrives later through onSearchResults or onSearchFailed, which hide the
		// progress container.
		provider.search(movie);
	}
	
	protected void loadThumbnail() {
		// get movie thumbnail from movie file
		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(movie.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
		// show thumbnail in UI
		showThumbnail(thumbnail);
	}

	protected void setupList() {
		listView.setAdapter(adapter);
	}

	@Override
	public void onSearchResults(List list) {
		// Raw List from the provider is passed to the adapter unchanged.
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
			// Cancelling the previous toast keeps a new error from queuing behind an older one.
			toast.cancel();
		}
		toast = Toast.makeText(this, R.string.provider_search_error, Toast.LENGTH_LONG);
		toast.show();
	}
	
	@Override
	public void onDownloadStarted() {
		// show download in progress view
		movieView.showDownloading();
		
		tracker.send(subtitlesBuilder.setAction("download").build());
	}
	
	@Override
	public void onDownloadFinished() {
		// show download finished view
		this.loadMovie();
		// After loadMovie replaces movie, binding shows the file's state after the download.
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
		// A null thumbnail keeps the image view's current content, but the view is still shown and
		// the spinner hidden.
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
		// ACTION_VIEW on the movie's URI lets the system pick a player for the file.
		Intent intent = new Intent(Intent.ACTION_VIEW, movie.toUri());
		startActivity(intent);
	}
	
	protected void onSubtitleClicked(Subtitle subtitle) {
		// Taps on disabled subtitles are ignored and send no hits.
		if (subtitle.isEnabled()) {
			Log.debug("SubtitlesActivity.listItemClicked "+subtitle);
			// The dialog is given the provider, movie, subtitle and tracker, and is shown with the
			// tag "SubtitlesDialog".
			InjectedProviderListFragment.factory().build().setup(provider, movie, subtitle, tracker).show(getSupportFragmentManager(), "SubtitlesDialog");
			
			tracker.send(subtitlesBuilder.setAction("click").build());
			// The label is the runtime class name of the provider object.
			tracker.send(providerBuilder.setAction("click").setLabel(provider.getClass().getSimpleName()).build());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Provider is closed after super.onDestroy, once the activity is torn down.
		provider.close();
	}
}
