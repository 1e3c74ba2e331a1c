/*
 * Serves a list of fragments to a ViewPager by position. The list is held by reference, so the
 * count and the items follow any change the caller makes to it.
 */
package com.quatevik.platform.model.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 横向滑屏的fragment适配器
 */
public class MainPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MainPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	// notifyDataSetChanged()时让fragment重新attach，延迟加载的页面才会去请求数据
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
