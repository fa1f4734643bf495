// Stand-in for the Android support library's DialogFragment (not to be had as a jar): the
// framework's android.app.DialogFragment under the support library's name.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
