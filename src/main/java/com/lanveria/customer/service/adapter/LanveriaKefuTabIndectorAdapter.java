package com.lanveria.customer.service.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of a customer-service tab screen: one tab a title of the given array, each page a
 * fragment the screen makes in getItem. The page type is 1 when the chat menu opened the screen
 * from a VIP chat, 0 otherwise.
 */
public abstract class LanveriaKefuTabIndectorAdapter extends FragmentPagerAdapter {

	private final String[] titles;
	private final int pageType;

	public LanveriaKefuTabIndectorAdapter(FragmentActivity activity, int titlesId) {
		super(activity.getSupportFragmentManager());
		titles = activity.getResources().getStringArray(titlesId);
		pageType = "vip".equals(activity.getIntent().getStringExtra("m_menu_activity_type")) ? 1 : 0;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	public int getPageType() {
		return pageType;
	}
}
