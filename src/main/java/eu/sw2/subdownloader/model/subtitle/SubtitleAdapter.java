package eu.sw2.subdownloader.model.subtitle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitles screen's list. Every provider reports its own results, so each report adds the
 * subtitles not shown yet (Subtitle.equals) to the ones already listed.
 */
public class SubtitleAdapter extends BaseAdapter {

	protected Context context;

	private final List<Subtitle> subtitles = new ArrayList<Subtitle>();

	public void setSubtitles(final List list) {
		for (final Object subtitle : list) {
			if (!subtitles.contains(subtitle)) {
				subtitles.add((Subtitle) subtitle);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subtitles.size();
	}

	@Override
	public Object getItem(final int position) {
		return subtitles.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View itemView, final ViewGroup parent) {
		if (itemView == null) {
			itemView = InflatingSubtitleView.create(context);
		}
		((SubtitleView) itemView).bind((Subtitle) getItem(position));
		return itemView;
	}

}
