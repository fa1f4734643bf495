package eu.sw2.subdownloader.ui;

import b.a.a.a.b_2;

public class ProviderListFragmentFactory extends b_2 {
	
	public ProviderListFragmentFactory() { }
	
	public ProviderListFragment create() {
		final InjectedProviderListFragment fragment = new InjectedProviderListFragment();
        fragment.g(a);
        return fragment;
    }
	
}
