package com.quatevik.platform.model.listener;

import com.quatevik.platform.common.BaseViewHolder;

/**
 * Click callback that reports both the row and which element inside that row was tapped.
 */
public interface OnMyListViewItemListener {
	/**
	 * @param position
	 *            第几个list的item
	 * @param index
	 *            点击了item中的中的那一个
	 * @param viewHolder
	 *            这一个item对象
	 */
	public void OnMyListViewItemClicked(int position, int index, BaseViewHolder viewHolder);
}
