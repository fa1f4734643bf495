/*
 * Passes a tapped row to MainActivity_.listItemClicked, casting the adapter's item at that
 * position to MovieFile.
 */
package eu.sw2.subdownloader;

import android.view.View;
import android.widget.AdapterView;

import eu.sw2.subdownloader.model.movie.MovieFile;

class MovieClickListener implements AdapterView.OnItemClickListener {
	final MainActivity_ activity;

	MovieClickListener(MainActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The parent's adapter is the one set in initViews, so getItem returns its entry for that
		// row.
		activity.listItemClicked((MovieFile)parent.getAdapter().getItem(position));
	}
}
