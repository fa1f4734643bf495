package eu.sw2.subdownloader.model.language;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import b.a.a.c.a_2;
import b.a.a.c.b_2;
import b.a.a.c.c;

import eu.sw2.subdownloader.R;

public final class InflatingLanguageItemView extends LanguageItemView implements a_2, b_2 {

	private boolean initialized = false;
	private final c registry = new c();

	public InflatingLanguageItemView(final Context context) {
		super(context);
		registerWithLibrary();
	}

	/**
	 * A view built in code gets no onFinishInflate from a layout inflater, so it is called here to
	 * add the children.
	 */
	public static LanguageItemView create(final Context context) {
		final InflatingLanguageItemView view = new InflatingLanguageItemView(context);
		view.onFinishInflate();
		return view;
	}

	@Override
	public void onFinishInflate() {
		// The guard limits inflation and registration to one run if the framework also calls this.
		if (!initialized) {
			initialized = true;
			inflate(getContext(), R.layout.language_item, this);
			registry.a((a_2) this);
		}
		super.onFinishInflate();
	}

	private void registerWithLibrary() {
		final c previousScope = c.a(registry);
		c.a((b_2) this);
		// Fetched while registry is the current scope; the previous scope is put back right after.
		languageBase = LanguageSettings.getInstance(getContext());
		c.a(previousScope);
	}

	@Override
	public void a(final a_2 source) {
		flagView = (ImageView) source.findViewById(R.id.flag);
		nameView = (CheckedTextView) source.findViewById(R.id.text);
	}

}
