// Stand-in for the Android support library's ActionBarActivity (not to be had as a jar): a plain
// android.app.Activity with the one member the app calls.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class ActionBarActivity extends Activity {

	/** The activity's fragment manager. */
	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
