// Stand-in for the Android support library's PagerAdapter: the pages a ViewPager shows, made on
// demand by instantiateItem and told apart from the pager's child views by isViewFromObject.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/** Adds the page's view to the container and returns the object that stands for the page. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	/** Takes the page's view out of the container when the pager no longer keeps it. */
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public CharSequence getPageTitle(int position) {
		return null;
	}
}
