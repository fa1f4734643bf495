/*
 * Builds a movie row from the main_item layout and wires its child views into the parent's fields.
 * Each instance registers itself with its own change notifier at construction. Inflation runs
 * once, then the notifier calls onViewChanged, which looks up the four views by id.
 */
package eu.sw2.subdownloader.model.movie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.R;

public final class MovieItemView_ extends MovieItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MovieItemView_(Context context) {
        super(context);
        init();
    }

    public MovieItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static MovieItemView build(Context context) {
        MovieItemView_ instance_ = new MovieItemView_(context);
        // A row built in code gets no framework inflate callback, so the callback is triggered
        // here to load the layout.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // Prevents inflating twice when the framework also calls this for a row created from XML.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.main_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init() {
        // The shared current notifier is swapped for this row's own while registering, then put
        // back, so the registration lands only on this row's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subtitleView = ((TextView) hasViews.internalFindViewById(R.id.subtitle));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.iconSubtitle));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
    }
}
