/*
 * Holds one selectable language: its code, display name and a flag bitmap read from the app
 * assets, which is null when the asset can't be read.
 */
package eu.sw2.subdownloader.model.language;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class Language {

	public final String code, name;
	public final Bitmap flag;

	public Language(final Resources resources, final CharSequence code, final CharSequence name) {
		this.code = code.toString();
		this.name = name.toString();
		this.flag = loadFlag(resources);
		if (this.flag != null) {
			// Marking the bitmap as extra-extra-high density makes it draw scaled down on
			// lower-density screens.
			this.flag.setDensity(DisplayMetrics.DENSITY_XXXHIGH);
		}
	}

	private Bitmap loadFlag(final Resources resources) {
		// Takes the first three characters of the code, so codes shorter than three characters
		// throw here; an IOException leaves the flag null.
		final String flagName = "flag/" + code.substring(0, 3) + ".png";
		Bitmap flag = null;
		try (InputStream in = resources.getAssets().open(flagName)) {
			flag = BitmapFactory.decodeStream(in);
		} catch (final IOException e) {
		}
		return flag;
	}

}
