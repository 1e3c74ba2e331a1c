package com.quatevik.platform.fragment;

import android.support.v4.app.Fragment;

/**
 * Subclasses count pages from 1. refresh true replaces the list instead of appending.
 */
public abstract class BaseListViewFragement extends Fragment {

	/**
	 * 获取网络数据
	 * 
	 * @param PagerNume
	 *            :第几页数据
	 * @param refresh
	 *            ：是否是下拉刷新或是上拉更多
	 * */
	public abstract void requestNetWorkData(int PagerNume, boolean refresh);

}
