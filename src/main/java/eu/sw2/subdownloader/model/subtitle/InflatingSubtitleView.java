/*
 * Builds a subtitle result row in code. The constructor registers the view on its private notifier
 * and reads the limit-exceeded text. Then create calls onFinishInflate, which inflates the row
 * layout once and notifies the listener. onViewChanged then looks up the six child views into the
 * fields bind relies on. Registration must happen before that notification, or the fields stay
 * null.
 */
package eu.sw2.subdownloader.model.subtitle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.R;

public final class InflatingSubtitleView extends SubtitleView implements HasViews, OnViewChangedListener {

	private boolean initialized = false;

	private final OnViewChangedNotifier registry = new OnViewChangedNotifier();

	public InflatingSubtitleView(final Context context) {
		super(context);
		register();
	}

	public static SubtitleView create(final Context context) {
		final InflatingSubtitleView view = new InflatingSubtitleView(context);
		// Views made with new never get onFinishInflate from the framework, so create calls it to
		// inflate the children.
		view.onFinishInflate();
		return view;
	}

	@Override
	public void onFinishInflate() {
		// Guards against a second inflation adding the layout children again.
		if (!initialized) {
			initialized = true;
			inflate(getContext(), R.layout.subtitles_item, this);
			registry.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void register() {
		// Makes registry current only while this view registers, then restores the notifier that
		// was active before.
		final OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(registry);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		limitExceededText = getContext().getResources().getString(R.string.limit_exceeded);
		OnViewChangedNotifier.replaceNotifier(previousScope);
	}

	@Override
	public void onViewChanged(final HasViews source) {
		// Each lookup goes through internalFindViewById, which searches this view's own children.
		thumbView = (ImageView) source.internalFindViewById(R.id.thumb);
		nameView = (TextView) source.internalFindViewById(R.id.name);
		infoView = (TextView) source.internalFindViewById(R.id.info);
		perfectView = (TextView) source.internalFindViewById(R.id.perfect);
		flagView = (ImageView) source.internalFindViewById(R.id.flag);
		providerView = (TextView) source.internalFindViewById(R.id.provider);
	}

	@Override
	public <T extends View> T internalFindViewById(final int id) {
		return findViewById(id);
	}

}
