/*
 * Callback that receives only the position of the clicked list item.
 */
package com.quatevik.platform.model.listener;

public interface OnMyListViewItmePositionClickListener {
	public void OnMyListViewItemClicked(int position);
}
