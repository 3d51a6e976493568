package com.lanveria.customer.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.utils.DensityUtils;

/**
 * A list whose header asks to be pulled down: a pull of more than 60 dp from its top (the first
 * item showing), let go,
 * tells the listener to load more (older items) until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** The same listener under the name the normal chat uses. */
	public interface RefreshListener extends OnRefreshListener {
	}

	private final TextView header;
	private OnRefreshListener listener;
	private float downY = -1;
	private boolean ready;
	private boolean loading;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, DensityUtils.dpToPx(context, 8), 0, DensityUtils.dpToPx(context, 8));
		header.setText(R.string.lanveria_kefu_chat_pull_to_load);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** The load has ended: the list can be pulled again. */
	public void onRefreshComplete() {
		loading = false;
		header.setText(R.string.lanveria_kefu_chat_pull_to_load);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() <= getHeaderViewsCount() ? event.getY() : -1;
				ready = false;
				break;
			case MotionEvent.ACTION_MOVE:
				ready = downY >= 0 && event.getY() - downY > DensityUtils.dpToPx(getContext(), 60);
				if (!loading) {
					header.setText(ready ? R.string.lanveria_kefu_chat_release_to_load : R.string.lanveria_kefu_chat_pull_to_load);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (ready && listener != null) {
					loading = true;
					header.setText(R.string.lanveria_kefu_is_loading);
					listener.onRefresh();
				}
				ready = false;
				downY = -1;
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}
}
