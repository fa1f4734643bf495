/*
 * Draws one subtitle result. A disabled result gets a grey flag and the limit text instead of the
 * provider name. The thumb and perfect label show only for perfect matches.
 */
package eu.sw2.subdownloader.model.subtitle;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.sw2.subdownloader.R;

public class SubtitleView extends LinearLayout {

	protected ImageView flagView, thumbView;
	protected TextView nameView, infoView, perfectView, providerView;
	protected String limitExceededText;

	public SubtitleView(final Context context) {
		super(context);
	}

	public void bind(final Subtitle subtitle) {
		setEnabled(subtitle.isEnabled());
		// The filter is reset to null for enabled results so a recycled row doesn't keep the grey
		// from an earlier binding.
		ColorMatrixColorFilter f = null;
		if (!subtitle.isEnabled()) {
			// grey out the flag when the provider can't serve the download
			final ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			f = new ColorMatrixColorFilter(matrix);
		}
		flagView.setColorFilter(f);
		flagView.setImageBitmap(subtitle.flag);
		nameView.setText(subtitle.name);
		infoView.setText(subtitle.getSizeInfo());
		// The perfect-match colour is used for enabled results and dark grey for disabled ones,
		// and it tints both the thumb drawable and the label.
		final int thumbColor = getResources().getColor(subtitle.isEnabled() ? R.color.perfect_match : android.R.color.darker_gray);
		if (subtitle.isPerfectMatch()) {
			thumbView.getDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
			perfectView.setTextColor(thumbColor);
			perfectView.setVisibility(View.VISIBLE);
			thumbView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row layout the same size whether or not it
			// matches.
			perfectView.setVisibility(View.INVISIBLE);
			thumbView.setVisibility(View.INVISIBLE);
		}
		providerView.setText(subtitle.isEnabled() ? subtitle.provider : limitExceededText);
	}

}
