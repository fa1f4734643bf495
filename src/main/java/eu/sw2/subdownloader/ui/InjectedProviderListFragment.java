package eu.sw2.subdownloader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import b.a.a.c.a_2;
import b.a.a.c.b_2;
import b.a.a.c.c;

public final class InjectedProviderListFragment extends ProviderListFragment implements a_2, b_2 {
	
	private View view;
	private final c helper;
	
	public InjectedProviderListFragment() {
		helper = new c();
	}
	
	@Override
	public void a(Bundle savedInstanceState) {
		c helper = c.a(this.helper);
		injectDependencies(savedInstanceState);
		super.a(savedInstanceState);
		c.a(helper);
	}
	
	@Override
	public View findViewById(int id) {
		return view == null ? null : view.findViewById(id);
	}
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = super.a(inflater, container, savedInstanceState);
		if (view == null)
			view = inflater.inflate(android.R.layout.list_content, container, false);
		return view;
	}
	
	@Override
	public void g() {
		view = null;
		super.g();
	}
	
	private void injectDependencies(Bundle savedInstanceState) {
		c.a(this);
		createAdapter();
	}
	
	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		helper.a(this);
	}
	
	public static ProviderListFragmentFactory factory() {
		return new ProviderListFragmentFactory();
	}

	@Override
	public void a(a_2 torootView) {
		// inject views
		listView = (ListView) torootView.findViewById(android.R.id.list);
		setUpList();
	}

}
