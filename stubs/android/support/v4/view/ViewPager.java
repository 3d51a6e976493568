// Stand-in for the Android support library's ViewPager: shows one page of its PagerAdapter at a
// time, keeps the pages beside it made (the library's default offscreen limit of 1) and tells its
// page-change listeners when another page is selected. Pages change through setCurrentItem (the
// tab strip, the screens); there is no swiping.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	private final SparseArray<Object> pages = new SparseArray<>();
	private final List<OnPageChangeListener> listeners = new ArrayList<>();
	private OnPageChangeListener listener;
	private int current;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		current = 0;
		populate();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return current;
	}

	/** Selects the page (clamped to the adapter's range) and tells the listeners if it changed. */
	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item == current) {
			return;
		}
		current = item;
		populate();
		for (OnPageChangeListener l : new ArrayList<>(listeners)) {
			l.onPageSelected(item);
		}
		if (listener != null) {
			listener.onPageSelected(item);
		}
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Makes the current page and its neighbours, drops the others, shows the current one. */
	private void populate() {
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			boolean near = Math.abs(i - current) <= 1;
			Object page = pages.get(i);
			if (near && page == null) {
				pages.put(i, adapter.instantiateItem(this, i));
			} else if (!near && page != null) {
				pages.remove(i);
				adapter.destroyItem(this, i, page);
			}
		}
		showCurrent();
	}

	private void showCurrent() {
		Object page = pages.get(current);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (adapter != null) {
			showCurrent();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
