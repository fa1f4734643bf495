/*
 * Passes a tapped row to SubtitlesActivity_.onSubtitleClicked, casting the adapter's item at that
 * position to Subtitle.
 */
package eu.sw2.subdownloader;

import android.view.View;
import android.widget.AdapterView;

import eu.sw2.subdownloader.model.subtitle.Subtitle;

class SubtitleClickListener implements AdapterView.OnItemClickListener {
	final SubtitlesActivity_ activity;

	SubtitleClickListener(SubtitlesActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The parent's adapter is the SubtitleAdapter set by setupList.
		activity.onSubtitleClicked((Subtitle)parent.getAdapter().getItem(position));
	}
}
