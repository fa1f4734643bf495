/*
 * Subclass that fills SettingsFragment's preferences and settings and keeps the root view. init_
 * runs in onCreate while its own notifier is installed and registers this fragment on it.
 * onViewCreated then notifies, and onViewChanged writes the version summary. rootView is held from
 * onCreateView until onDestroyView, and internalFindViewById returns null outside that span.
 */
package eu.sw2.subdownloader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.model.language.LanguageSettings;
import eu.sw2.subdownloader.preferences.AppPreferences;

public final class SettingsFragmentWithViews
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so any lookup after this returns null.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Runs inside onCreate, after attach, so getActivity returns the host activity.
        preferences = new AppPreferences(getActivity());
        settings = LanguageSettings.getInstance(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after onCreate has loaded R.xml.setting, so findPreference("version") finds its
        // entry.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build returns a SettingsFragmentWithViews, so the injection above takes place.
     */
    public static SettingsFragmentBuilder newBuilder() {
        return new SettingsFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.updateVersionSummary();
    }

}
