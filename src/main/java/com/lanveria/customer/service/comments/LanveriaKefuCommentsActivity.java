/*
 * Builds the advise screen's pager from the tab titles in lanveria_kefu_comments_tabs, with each
 * page's fragment made from its position and the page count. getComplainStore hands out whatever
 * getChatClient returns, as a ComplainStore.
 */
package com.lanveria.customer.service.comments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.utils.ComplainStore;

/** The advise screen of the chat menu: the advise form (page 0) and its history (page 1). */
public class LanveriaKefuCommentsActivity extends BaseComponentActivity {

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		return new LanveriaKefuTabIndectorAdapter(this, R.array.lanveria_kefu_comments_tabs) {
			@Override
			public Fragment getItem(int position) {
				// this is the pager adapter itself, which carries the page type worked out from
				// the opening intent.
				return LanveriaKefuCommentsViewPagerFragment.newInstance(position, getCount(), this);
			}
		};
	}

	public ComplainStore getComplainStore() {
		return getChatClient();
	}
}
