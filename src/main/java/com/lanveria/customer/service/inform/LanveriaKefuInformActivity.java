package com.lanveria.customer.service.inform;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.utils.ComplainStore;

/**
 * The report screen of the chat menu: the report form (page 0) and the report history (page 1).
 * The fragments call the base's jobs under the names below.
 */
public class LanveriaKefuInformActivity extends BaseComponentActivity {

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		return new LanveriaKefuTabIndectorAdapter(this, R.array.lanveria_kefu_inform_tabs) {
			@Override
			public Fragment getItem(int position) {
				return LanveriaKefuInformViewPagerFragment.newInstance(position, getPageType());
			}
		};
	}

	public ComplainStore getStore() {
		return getChatClient();
	}

	public void setUnreadCount(int count) {
		updateBadge(count);
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		addPageChangeListener(listener);
	}

	/** Shows or hides the keyboard over the given screen. */
	public void switchTo(LanveriaKefuInformActivity activity, boolean showKeyboard) {
		toggleKeyboard(activity, showKeyboard);
	}

	/** Whether a report was sent since the history was last fetched. */
	public boolean hasMoreInform() {
		return isTabsEnabled();
	}

	public void setNeedRefresh(boolean needRefresh) {
		setTabsEnabled(needRefresh);
	}

	/** The report type that a phone must back with a screenshot. */
	public String getSelectedType() {
		return InformType.CHEAT.toString();
	}

	public void setTab(int index) {
		selectPage(index);
	}
}
