package com.lanveria.customer.service.complain;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.model.ComplainRecord;
import com.lanveria.customer.service.utils.ComplainStore;

/**
 * The appeal screen of the chat menu: the three-step appeal form (page 0) and the appeal history
 * (page 1). The fragments call the base's jobs under the names below.
 */
public class LanveriaKefuComlainActivity extends BaseComponentActivity {

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		return new LanveriaKefuTabIndectorAdapter(this, R.array.lanveria_kefu_complain_tabs) {
			@Override
			public Fragment getItem(int position) {
				return LanveriaKefuComplainViewPagerFragment.newInstance(position, getPageType());
			}
		};
	}

	public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		addPageChangeListener(listener);
	}

	public boolean isHistoryChanged() {
		return isTabsEnabled();
	}

	public void setHistoryChanged(boolean changed) {
		setTabsEnabled(changed);
	}

	public void setUnreadCount(int count) {
		updateBadge(count);
	}

	public ComplainStore getComplainStore() {
		return getChatClient();
	}

	/** The history appeal that the form is to continue, null when none. */
	public ComplainRecord getSelectedComplain() {
		return getSession();
	}

	public void setSelectedComplain(ComplainRecord complain) {
		setSession(complain);
	}

	public void setCurrentPage(int index) {
		selectPage(index);
	}
}
