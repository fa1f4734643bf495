package eu.sw2.subdownloader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.sw2.subdownloader.model.language.LanguageSettings_;
import eu.sw2.subdownloader.preferences.AppPreferences;

public final class SettingsFragmentWithViews
    extends SettingsFragment
    implements b.a.a.c.a_2, b.a.a.c.b_2
{

    private final b.a.a.c.c onViewChangedNotifier_ = new b.a.a.c.c();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        b.a.a.c.c previousNotifier = b.a.a.c.c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        b.a.a.c.c.a(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so lookups outside the view's
     * lifetime yield null.
     */
    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the view from super so findViewById can search it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the fragment does not keep the destroyed view.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is available in onCreate because the fragment is already attached.
        preferences = new AppPreferences(getActivity());
        settings = LanguageSettings_.getInstance_(getActivity());
        b.a.a.c.c.a((b.a.a.c.b_2) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super, once rootView is set, so the version summary can be found.
        onViewChangedNotifier_.a((b.a.a.c.a_2) this);
    }

    public static SettingsFragmentBuilder newBuilder() {
        return new SettingsFragmentBuilder();
    }

    @Override
    public void a(b.a.a.c.a_2 hasViews) {
        // Runs after the view exists, because the summary needs the preference to be present.
        this.updateVersionSummary();
    }

}
