package eu.sw2.subdownloader;

import org.androidannotations.api.builder.FragmentBuilder;

public class SettingsFragmentBuilder
    extends FragmentBuilder<SettingsFragmentBuilder, SettingsFragment>
{


    public SettingsFragment build() {
        // Creates the subclass so init_ runs, and passes the builder's args to setArguments as is.
        SettingsFragmentWithViews fragment_ = new SettingsFragmentWithViews();
        fragment_.setArguments(args);
        return fragment_;
    }

}
