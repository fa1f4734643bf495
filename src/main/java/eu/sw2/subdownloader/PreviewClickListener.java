/*
 * Plays the movie when the preview image is tapped, by calling SubtitlesActivity_.playMovie.
 */
package eu.sw2.subdownloader;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final SubtitlesActivity_ activity;

	PreviewClickListener(SubtitlesActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.playMovie();
	}
}
