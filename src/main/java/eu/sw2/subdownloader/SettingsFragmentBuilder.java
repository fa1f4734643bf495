package eu.sw2.subdownloader;

public class SettingsFragmentBuilder
    extends b.a.a.a.b_2
{


    public SettingsFragment a() {
        // Creates the subclass so init_ runs, and passes the builder's a to setArguments as is.
        SettingsFragmentWithViews fragment_ = new SettingsFragmentWithViews();
        fragment_.setArguments(a);
        return fragment_;
    }

}
