package eu.sw2.subdownloader.model.subtitle;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.a.c.a_2;
import b.a.a.c.b_2;
import b.a.a.c.c;

import eu.sw2.subdownloader.R;

public final class InflatingSubtitleView extends SubtitleView implements a_2, b_2 {

	private boolean initialized = false;

	private final c registry = new c();

	public InflatingSubtitleView(final Context context) {
		super(context);
		register();
	}

	/**
	 * A view built in code gets no onFinishInflate from a layout inflater, so it is called here to
	 * add the children.
	 */
	public static SubtitleView create(final Context context) {
		final InflatingSubtitleView view = new InflatingSubtitleView(context);
		view.onFinishInflate();
		return view;
	}

	@Override
	public void onFinishInflate() {
		// The guard limits inflation to one run if the framework also calls this.
		if (!initialized) {
			initialized = true;
			inflate(getContext(), R.layout.subtitles_item, this);
			registry.a((a_2) this);
		}
		super.onFinishInflate();
	}

	private void register() {
		final c previousScope = c.a(registry);
		c.a((b_2) this);
		// Read while registry is the current scope; the previous scope is put back right after.
		limitExceededText = getContext().getResources().getString(R.string.limit_exceeded);
		c.a(previousScope);
	}

	/**
	 * Needs subtitles_item inflated first, or findViewById returns null for every field.
	 */
	@Override
	public void a(final a_2 source) {
		thumbView = (ImageView) source.findViewById(R.id.thumb);
		nameView = (TextView) source.findViewById(R.id.name);
		infoView = (TextView) source.findViewById(R.id.info);
		perfectView = (TextView) source.findViewById(R.id.perfect);
		flagView = (ImageView) source.findViewById(R.id.flag);
		providerView = (TextView) source.findViewById(R.id.provider);
	}

}
