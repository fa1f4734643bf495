// Stand-in for the Android support library's SwipeRefreshLayout.OnRefreshListener (not to be had
// as a jar).
package android.support.v4.widget;

public interface bj {

	/** Called when the user pulled the layout down to refresh. */
	void b_();
}
