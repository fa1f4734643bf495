package eu.sw2.subdownloader;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import eu.sw2.subdownloader.model.language.LanguageSettings_;
import eu.sw2.subdownloader.provider.DefaultProviderList_;

/**
 * Assigns settings and provider in init_ before super.onCreate, then sets the layout.
 */
public final class SettingActivity_
    extends SettingActivity
    implements b.a.a.c.a_2
{

    private final b.a.a.c.c onViewChangedNotifier_ = new b.a.a.c.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ and super.onCreate run with onViewChangedNotifier_ in place. The previous value is
        // restored before the layout is set.
        b.a.a.c.c previousNotifier = b.a.a.c.c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        b.a.a.c.c.a(previousNotifier);
        setContentView(R.layout.activity_setting);
    }

    private void init_(Bundle savedInstanceState) {
        settings = LanguageSettings_.getInstance_(this);
        provider = DefaultProviderList_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after each layout change, whichever overload is used.
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled by hand only when b.a.a.e.a() is below 5 and the press is not a
                // repeat. super.onKeyDown still sees the event.
                if ((b.a.a.e.a()< 5)
                    &&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
