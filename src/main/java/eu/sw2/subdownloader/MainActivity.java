/*
 * Lists video files in a pull-to-refresh ListView, opens the subtitles screen for a tapped file,
 * and offers settings and name or date sorting from the menu. Its fields are filled by
 * MainActivity_: preferences, sortPreference and adapter before onCreate, the views when the
 * layout is set, after which initViews wires them. Each resume shows the spinner and asks the
 * adapter to refresh. Sort choices store the order in sortPreference and then call
 * adapter.onSearchFinished.
 */
package eu.sw2.subdownloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import eu.sw2.subdownloader.model.movie.MainThreadMovieAdapter;
import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.movie.PreferenceMovieComparator;
import eu.sw2.subdownloader.model.movie.SortOrder;
import eu.sw2.subdownloader.preferences.AppPreferences;

public class MainActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
	protected AppPreferences preferences;
	protected MainThreadMovieAdapter adapter;
	protected PreferenceMovieComparator sortPreference;
	protected SwipeRefreshLayout swipeRefresh;
	protected TextView emptyView;
	protected ListView listView;
	
	/**
	 * Needs listView, emptyView, swipeRefresh and adapter already assigned; MainActivity_ calls it
	 * from onViewChanged right after looking the views up.
	 */
	protected void initViews() {
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.theme_primary);

		// Keeps pull-to-refresh from firing while the list is scrolled away from its top.
		listView.setOnScrollListener(new MainScrollListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen name is the runtime class, so it is "MainActivity_" when launched through the
		// subclass.
		Tracker tracker = ((Application)getApplication()).getTracker();
		tracker.setScreenName(getClass().getSimpleName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onResume() {
		Log.debug("MainActivity.onResume");
		super.onResume();

		// Spinner is turned on by hand because a resume is not a pull gesture; the adapter
		// receives swipeRefresh itself.
		swipeRefresh.setRefreshing(true);
		adapter.refresh(swipeRefresh);
		
		// The empty text depends on the "without" preference read at each resume, so changing it
		// in settings is shown on return.
		emptyView.setText(preferences.getWithout().get() ? R.string.mainEmptyWithout : R.string.mainEmptyVideoFiles);
	}
	
	@Override
	public void onRefresh() {
		Log.debug("MainActivity.onRefresh");
		// A pull gesture has already shown the spinner, so only the refresh is started.
		adapter.refresh(swipeRefresh);
	}

	protected void listItemClicked(MovieFile clickedMovie) {
		android.util.Log.d("DEBUG", clickedMovie.name);
		// Targets SubtitlesActivity_ so that subclass's field injection and view binding run.
		Intent movieIntent = new Intent(this, SubtitlesActivity_.class);
		// SubtitlesActivity.loadMovie reads this "path" extra when the intent carries no data URI.
		movieIntent.putExtra("path", clickedMovie.getPath());
		startActivity(movieIntent);
	}
	
	protected void menuSettings() {
		Log.debug("menuSettings");
		Intent intent = new Intent(this, SettingActivity_.class);
		startActivity(intent);
	}
	
	/**
	 * Called when the sort menu opens; checks the sub-item matching the stored order, and any
	 * other order leaves both unchecked.
	 */
	protected void menuSort(MenuItem item) {
		Log.debug("menuSort "+sortPreference.getOrder());
		if (sortPreference.getOrder() == SortOrder.name) {
			item.getSubMenu().findItem(R.id.menuSortName).setChecked(true);
		}
		else if (sortPreference.getOrder() == SortOrder.date) {
			item.getSubMenu().findItem(R.id.menuSortDate).setChecked(true);
		}
	}

	protected void menuSortName() {
		Log.debug("menuSortName");
		sortPreference.setOrder(SortOrder.name);
		// Both sort handlers store the new order first, then call onSearchFinished on the adapter.
		adapter.onSearchFinished();
	}

	protected void menuSortDate() {
		Log.debug("menuSortDate");
		sortPreference.setOrder(SortOrder.date);
		adapter.onSearchFinished();
	}
}
