/*
 * Pages through a fixed list of ImageViews, one per page. instantiateItem adds the view at the
 * position to the pager and returns that same view as the page key, so isViewFromObject matches by
 * identity and destroyItem removes exactly that view.
 */
package com.lanveria.customer.service.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/** The image browser's pages: one given ImageView a page. */
public class ImageBrowserViewPagerAdapter extends PagerAdapter {

	private final ArrayList<ImageView> images;

	public ImageBrowserViewPagerAdapter(ArrayList<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must not already have a parent here, since ViewGroup.addView rejects a child
		// that is attached elsewhere.
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
