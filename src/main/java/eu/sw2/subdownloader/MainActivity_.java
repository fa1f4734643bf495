/*
 * Subclass that fills MainActivity's fields and views and routes its menu items. onCreate installs
 * its own notifier so init_ can register this activity as a view listener, then runs
 * MainActivity.onCreate and sets the layout. Setting the layout fires notifyViewChanged, which
 * calls onViewChanged to look up the views, attach the item click listener and call initViews. The
 * views therefore exist before MainActivity.onResume uses them.
 */
package eu.sw2.subdownloader;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.model.movie.MainThreadMovieAdapter;
import eu.sw2.subdownloader.model.movie.PreferenceMovieComparator;
import eu.sw2.subdownloader.preferences.AppPreferences;

/**
 * Assigns preferences, sortPreference and adapter in init_ before MainActivity.onCreate runs. View
 * fields are assigned later, in onViewChanged.
 */
public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One per activity; listeners registered during init_ are stored here and called on every
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while onViewChangedNotifier_ is the value passed to replaceNotifier. The returned
        // previous value is put back once super.onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout is set after super.onCreate, so the view fields stay null until here and
        // onViewChanged runs within this call, before onResume.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences(this);
        // Static call; it registers on the notifier current at this point, which is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        sortPreference = PreferenceMovieComparator.getInstance(this);
        adapter = MainThreadMovieAdapter.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so views are looked up again after any layout
        // change.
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
        // Returns null when the id is not in the current layout.
        return findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled by hand only when Build.VERSION.SDK_INT is below ECLAIR and the press is not a
                // repeat. The event still goes to super afterwards.
                if ((Build.VERSION.SDK_INT< Build.VERSION_CODES.ECLAIR)
                    &&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
        listView = ((ListView) hasViews.internalFindViewById(R.id.list));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.internalEmpty));
        // The item click listener is attached only if the layout has R.id.list.
        if (listView!= null) {
            listView.setOnItemClickListener(new MovieClickListener(this));
        }
        // Runs last, so the adapter and listeners go onto the views just found.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Menu is inflated before super, and super's return value decides whether it shows.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The superclass gets the item first; only when it returns false are the ids below
        // checked, e.g. R.id.menuSortDate calls menuSortDate and returns true, an unknown id
        // returns false.
        if (!super.onOptionsItemSelected(item)) {
            int itemId = item.getItemId();
            if (itemId == R.id.menuSettings) {
                menuSettings();
            } else if (itemId == R.id.menuSort) {
                menuSort(item);
            } else if (itemId == R.id.menuSortName) {
                menuSortName();
            } else if (itemId == R.id.menuSortDate) {
                menuSortDate();
            } else {
                handled = false;
            }
        }
        return handled;
    }

}
