/*
 * Turns the activity's SwipeRefreshLayout on only while the list is scrolled to its very top, so a
 * downward drag elsewhere scrolls the list instead of refreshing.
 */
package eu.sw2.subdownloader;

import android.widget.AbsListView;

class MainScrollListener implements AbsListView.OnScrollListener {
	final MainActivity activity;

	MainScrollListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// An absent or empty list counts as top 0, keeping refresh on; a first row scrolled up 12
		// pixels gives -12 and turns it off.
		int topRowVerticalPosition = (activity.listView == null || activity.listView.getChildCount() == 0) ? 0
				: activity.listView.getChildAt(0).getTop();
		activity.swipeRefresh.setEnabled((topRowVerticalPosition >= 0));
	}
}
