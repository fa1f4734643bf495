/*
 * Subclass of ProviderListFragment that wires its views by hand. During onCreate it installs its
 * own OnViewChangedNotifier, registers itself and builds the adapter, then restores the previous
 * notifier. onCreateView keeps the view, falling back to the platform list_content layout;
 * onViewCreated fires the notifier, whose onViewChanged looks up android.R.id.list and fills the
 * list. onDestroyView drops the view, so lookups then return null.
 */
package eu.sw2.subdownloader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedProviderListFragment extends ProviderListFragment implements HasViews, OnViewChangedListener {
	
	private View view;
	private final OnViewChangedNotifier helper;
	
	public InjectedProviderListFragment() {
		helper = new OnViewChangedNotifier();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping notifiers makes the registration inside injectDependencies attach to this
		// fragment's helper; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
		// Runs before super.onCreate, so the adapter exists even when the parent dismisses
		// straight away.
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView.
		return view == null ? null : view.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		// When the parent supplies no view, the platform list_content layout is inflated; it holds
		// the list that onViewChanged looks up.
		if (view == null)
			view = inflater.inflate(android.R.layout.list_content, container, false);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		view = null;
		super.onDestroyView();
	}
	
	private void injectDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		createAdapter();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Calls onViewChanged on this fragment, the listener registered with the helper.
		helper.notifyViewChanged(this);
	}
	
	public static ProviderListFragmentFactory factory() {
		return new ProviderListFragmentFactory();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// inject views
		listView = (ListView) hasViews.internalFindViewById(android.R.id.list);
		setUpList();
	}

}
