/*
 * Makes a subtitle adapter whose inherited context field is set to the given context; the only way
 * to build one is create.
 */
package eu.sw2.subdownloader.model.subtitle;

import android.content.Context;

public final class SubtitleFactory extends SubtitleAdapter {

	private Context rootContext;

	private SubtitleFactory(final Context context) {
		this.rootContext = context;
		applyContext();
	}

	public static SubtitleFactory create(final Context context) {
		return new SubtitleFactory(context);
	}

	private void applyContext() {
		this.context = rootContext;
	}

}
