/*
 * Shows one movie row: the name with a small grey extension, the date and time of the last change,
 * a subtitle icon, and either the subtitle format or a red none label. The subclass assigns the
 * four child views after inflation, so bind and showDownloading need a fully built row.
 */
package eu.sw2.subdownloader.model.movie;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.sw2.subdownloader.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MovieItemView extends LinearLayout {

    protected TextView nameView;
    protected TextView dateView;
    protected ImageView iconView;
    protected TextView subtitleView;

    public MovieItemView(Context context) {
        super(context);
    }

    public MovieItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(MovieFile item) {
        // The text goes through Html.fromHtml, so markup characters in a file name are
        // interpreted.
        nameView.setText(Html.fromHtml(item.name + "<small><font color='#aaaaaa'>" + item.extension + "</font></small>"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getLastModified());
        // Uses the default locale's date and time style.
        DateFormat df = SimpleDateFormat.getDateTimeInstance();
        dateView.setText(df.format(calendar.getTime()));
        iconView.setVisibility(item.hasSubtitle() ? VISIBLE : INVISIBLE);
        subtitleView.setText(item.hasSubtitle() ? item.getSubtitleFormat() : getResources().getString(R.string.subtitle_none));
        subtitleView.setTextColor(item.hasSubtitle() ? getResources().getColor(R.color.secondary_text_default_material_light) : Color.RED);
    }

    public void showDownloading() {
        // Changes only the subtitle label, and the next bind restores it.
        subtitleView.setText(R.string.downloading);
        subtitleView.setTextColor(Color.RED);
    }
}
