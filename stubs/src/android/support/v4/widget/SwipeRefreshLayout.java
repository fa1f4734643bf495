// Stand-in for the Android support library's SwipeRefreshLayout (not to be had as a jar): a
// FrameLayout that calls its listener when the user drags it down far enough while it is enabled
// and not refreshing, and shows the refresh state as a progress bar on top of its content.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

	/** Told when the user pulled the layout down to refresh. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final ProgressBar spinner;
	private final float triggerDistance;
	private final int touchSlop;
	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;
	private boolean dragging;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		spinner = new ProgressBar(context);
		spinner.setVisibility(View.GONE);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setColorSchemeResources(int... colorResIds) {
		if (colorResIds.length > 0) {
			spinner.getIndeterminateDrawable().setTint(getResources().getColor(colorResIds[0]));
		}
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		spinner.bringToFront();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event) && dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return track(event);
	}

	private boolean track(MotionEvent event) {
		if (!isEnabled() || refreshing) {
			dragging = false;
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				dragging = dragging || event.getY() - downY > touchSlop;
				break;
			case MotionEvent.ACTION_UP:
				if (dragging && event.getY() - downY >= triggerDistance) {
					setRefreshing(true);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				dragging = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return true;
	}
}
