/*
 * Subclass that assigns SettingActivity's settings and provider in init_, before
 * SettingActivity.onCreate, then sets R.layout.activity_setting. Like the other activities it
 * installs its own notifier around super.onCreate and restores the previous one afterwards. init_
 * registers no view listener here, and each setContentView overload still calls notifyViewChanged.
 * Back on releases below ECLAIR is handled in onKeyDown.
 */
package eu.sw2.subdownloader;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.model.language.LanguageSettings;
import eu.sw2.subdownloader.provider.DefaultProviderList;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews
{

    /**
     * Installed only while init_ and super.onCreate run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the fragment transaction committed there runs only once
        // this layout provides R.id.content_frame.
        setContentView(R.layout.activity_setting);
    }

    private void init_(Bundle savedInstanceState) {
        // Both are ready before SettingActivity.onCreate starts.
        settings = LanguageSettings.getInstance(this);
        provider = DefaultProviderList.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout overload notifies in the same way, whichever one is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is missing from the current layout.
        return findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled by hand only when Build.VERSION.SDK_INT is below ECLAIR and the press is not a
                // repeat. super.onKeyDown still sees the event.
                if ((Build.VERSION.SDK_INT< Build.VERSION_CODES.ECLAIR)
                    &&(event.getRepeatCount() == 0)) {
                    // Handled by hand only when SDK_INT is below ECLAIR and the press is not a
                    // repeat; super.onKeyDown still runs afterwards.
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
