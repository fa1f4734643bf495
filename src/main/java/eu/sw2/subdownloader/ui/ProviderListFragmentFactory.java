/*
 * Builder that always creates the injected fragment subclass with the builder's argument bundle;
 * callers still call setup on the result.
 */
package eu.sw2.subdownloader.ui;

import org.androidannotations.api.builder.FragmentBuilder;

public class ProviderListFragmentFactory extends FragmentBuilder<ProviderListFragmentFactory, ProviderListFragment> {
	
	public ProviderListFragmentFactory() { }
	
	public ProviderListFragment build() {
		final InjectedProviderListFragment fragment = new InjectedProviderListFragment();
        fragment.setArguments(args);
        return fragment;
    }
	
}
