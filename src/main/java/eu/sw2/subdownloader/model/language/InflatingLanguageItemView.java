/*
 * Builds a language list row in code instead of from XML. The constructor registers the view on
 * its own notifier and fetches the shared language settings. Then create runs onFinishInflate,
 * which inflates the row layout into the view and notifies that listener, so onViewChanged can
 * fill the flag and name fields that bind later uses.
 */
package eu.sw2.subdownloader.model.language;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.R;

public final class InflatingLanguageItemView extends LanguageItemView implements HasViews, OnViewChangedListener {

	private boolean initialized = false;
	private final OnViewChangedNotifier registry = new OnViewChangedNotifier();

	public InflatingLanguageItemView(final Context context) {
		super(context);
		registerWithLibrary();
	}

	/**
	 * A view made with new is never inflated from XML, so onFinishInflate is called here by hand;
	 * without it the children and fields stay null.
	 */
	public static LanguageItemView create(final Context context) {
		final InflatingLanguageItemView view = new InflatingLanguageItemView(context);
		view.onFinishInflate();
		return view;
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps the layout from being inflated and added a second time if onFinishInflate
		// runs again.
		if (!initialized) {
			initialized = true;
			inflate(getContext(), R.layout.language_item, this);
			registry.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void registerWithLibrary() {
		// Makes registry the current notifier so the registration lands on it, then restores the
		// previous one; getInstance, called in between, swaps the notifier out and back itself.
		final OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(registry);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		languageBase = LanguageSettings.getInstance(getContext());
		OnViewChangedNotifier.replaceNotifier(previousScope);
	}

	@Override
	public void onViewChanged(final HasViews source) {
		flagView = (ImageView) source.internalFindViewById(R.id.flag);
		nameView = (CheckedTextView) source.internalFindViewById(R.id.text);
	}

	@Override
	public <T extends View> T internalFindViewById(final int id) {
		return findViewById(id);
	}

}
