/*
 * Dialog offering two actions for one subtitle: row 0 shows the subtitle info and starts the
 * download through the provider, row 1 opens the subtitle web page. setup must supply provider,
 * movie, subtitle and tracker before the fragment is shown; each chosen action sends an analytics
 * event in the provider category, labelled with the provider class name. Without a subtitle the
 * dialog dismisses itself and leaves the list empty.
 */
package eu.sw2.subdownloader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import eu.sw2.subdownloader.R;
import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;
import eu.sw2.subdownloader.provider.SubtitleProvider;

public class ProviderListFragment extends DialogFragment implements AdapterView.OnItemClickListener {
	
	private Tracker tracker;
	private HitBuilders.EventBuilder eventBuilder;
	
	// data
	private SubtitleProvider provider;
	private MovieFile movie;
	private Subtitle subtitle;
	
	// view
	protected ListView listView;
	private ArrayAdapter adapter;
	
	/**
	 * Called by the subclass during onCreate, so the fragment must already be attached for
	 * getActivity.
	 */
	protected void createAdapter() {
		adapter = new ArrayAdapter(getActivity(), android.R.layout.select_dialog_item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rebuilt by the system (e.g. on rotation) without setup: nothing to offer, so it closes
		if (subtitle == null) {
			dismiss();
		}
	}

	protected void setUpList() {
		if (subtitle == null) {
			return;
		}
		getDialog().setTitle(subtitle.name);
		// Cleared first so that building a new view does not repeat the two rows.
		adapter.clear();
		adapter.add(subtitle.info);
		adapter.add(getString(R.string.provider_web));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Row 0 does nothing unless the subtitle is available; row 1 opens the browser but keeps
		// the dialog open.
		if (position == 0 && subtitle.isAvailable()) {
			provider.download(movie, subtitle);
			tracker.send(eventBuilder.setAction("download").build());
			dismiss();
			
		} else if (position == 1 && subtitle.getSubtitlesLink() != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subtitle
					.getSubtitlesLink())));
			tracker.send(eventBuilder.setAction("web").build());
		}
	}
	
	public ProviderListFragment setup(SubtitleProvider provider, MovieFile movie, Subtitle subtitle, Tracker tracker) {
		this.provider = provider;
		this.movie = movie;
		this.subtitle = subtitle;
		this.tracker = tracker;
		// One builder is reused; each send overwrites only its action.
		eventBuilder = new HitBuilders.EventBuilder().setCategory("provider").setLabel(provider.getClass().getSimpleName());
		return this;
	}
	
}
