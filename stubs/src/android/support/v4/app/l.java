// Stand-in for the Android support library's DialogFragment (not to be had as a jar), over
// android.app.DialogFragment: the framework callbacks go to the short-named members the app
// overrides, and the short-named calls go to the framework.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends DialogFragment {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		a(savedInstanceState);
	}

	/** onCreate. */
	public void a(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	/** onCreateView. */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		a(view, savedInstanceState);
	}

	/** onViewCreated. */
	public void a(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public final void onDestroyView() {
		g();
	}

	/** onDestroyView. */
	public void g() {
		super.onDestroyView();
	}

	/** setArguments. */
	public void g(Bundle args) {
		setArguments(args);
	}

	/** getDialog. */
	public Dialog b() {
		return getDialog();
	}

	/** getActivity. */
	public Activity i() {
		return getActivity();
	}

	/** getString. */
	public String a(int resId) {
		return getString(resId);
	}

	/** startActivity. */
	public void a(Intent intent) {
		startActivity(intent);
	}

	/** dismiss. */
	public void a() {
		dismiss();
	}

	/** show. */
	public void a(FragmentManager manager, String tag) {
		show(manager, tag);
	}
}
