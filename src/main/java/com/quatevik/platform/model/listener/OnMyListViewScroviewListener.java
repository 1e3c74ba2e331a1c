/*
 * Watches a list's scrolling for two jobs. It posts GOUP or GODOWN to an optional Handler when the
 * scroll direction flips, and it asks the fragment for the next page once the last visible row
 * nears the end. Direction comes from resting positions recorded in onScrollStateChanged and
 * compared in onScroll.
 */
package com.quatevik.platform.model.listener;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.quatevik.platform.fragment.BaseListViewFragement;
import com.quatevik.platform.util.LogUtil;

public class OnMyListViewScroviewListener implements AbsListView.OnScrollListener {
	private BaseListViewFragement mFragment;
	public static final int GOUP = 7826;
	public static final int GODOWN = 7827;

	private int page;
	private int lastTotal;// 上次的行数，变少说明下拉刷新重新加载了第一页
	private int size;
	private int colum;

	private int newposition;
	private int oldposition;

	/**
	 * Makes each direction change post a single message: GODOWN only from the up state, GOUP only
	 * from the down state.
	 */
	private boolean isuped = true;

	private Handler mhandler;

	public OnMyListViewScroviewListener(BaseListViewFragement mFragment, int page, int size) {
		this.page = page;
		this.size = size;
		this.mFragment = mFragment;
		this.colum = 1;
	}

	/**
	 * @param mFragment
	 * @param page
	 * @param size
	 * @param colum 列数
	 */
	public OnMyListViewScroviewListener(BaseListViewFragement mFragment, int page, int size, int colum) {
		this.page = page;
		this.size = size;
		this.mFragment = mFragment;
		this.colum = colum;
	}

	public void setHandler(Handler mhandler) {
		this.mhandler = mhandler;
	}

	/**
	 * 不滚动时保存当前滚动到的位置
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LogUtil.e("onScroll", "scrollState=" + scrollState);
		if (scrollState == SCROLL_STATE_IDLE) {
			// On each stop the previous snapshot moves to oldposition, so the pair compares the
			// last two resting positions.
			oldposition = newposition;
			newposition = view.getLastVisiblePosition();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (null != mhandler && view.getLastVisiblePosition() > 0) { // 判断列表的位置
			if (oldposition < newposition) {
				if (isuped) {
					isuped = false;
					Message.obtain(mhandler, GODOWN).sendToTarget();
					LogUtil.e("ble", "向下");
				}
			} else if (oldposition > newposition) {
				LogUtil.e("ble", "向上");
				if (!isuped) {
					isuped = true;
					Message.obtain(mhandler, GOUP).sendToTarget();
				}
			}
		}
		// 滑倒底自动加载更多内容
		LogUtil.e("onScroll", "firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);
		// Resetting page lets the next-page check below fire again for the smaller list.
		if (totalItemCount < lastTotal) {
			page = 0;
		}
		lastTotal = totalItemCount;
		// Example with size 10 and colum 1: at 20 items this passes once the last visible position
		// is 15 or more and page is below 2, and it requests page 3. page++ then blocks repeats
		// until the total grows. size and colum must be nonzero because both are divisors.
		if (totalItemCount - size / (colum * 2) <= view.getLastVisiblePosition() && page < (colum * totalItemCount) / size) {
			LogUtil.e("ble", "新:查询下一页");
			mFragment.requestNetWorkData((colum * totalItemCount / size) + 1, false);
			page++;
		}
	}

}
