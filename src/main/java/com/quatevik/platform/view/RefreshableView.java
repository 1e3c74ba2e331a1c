/*
 * Pull-to-refresh container that builds a header row in code as child 0 and hides it with a
 * negative top margin equal to its height, so the content view from the layout sits below it.
 * Touches are intercepted only once the content cannot scroll up and the finger has moved down
 * past the touch slop; the drag then lowers the header by half the finger's distance. Releasing
 * with the header fully shown switches to refreshing, pins the header and calls the listener, and
 * finishRefreshing() stores the time and hides the header again. Separately, dispatchTouchEvent
 * reports up and down drags to ToolUtil's scroll listener once a view has been set.
 */
package com.quatevik.platform.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevik.platform.util.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的布局：第一个子View是代码生成的下拉头，第二个是布局里的ListView。
 * ListView在顶部时向下拉出下拉头，超过下拉头高度松手就回调onRefresh()（在UI线程），
 * 数据回来后调用finishRefreshing()收起下拉头。
 */
public class RefreshableView extends LinearLayout {

	/** 下拉状态 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	/** 释放立即刷新状态 */
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	/** 正在刷新状态 */
	private static final int STATUS_REFRESHING = 2;
	/** 刷新完成或未刷新状态 */
	private static final int STATUS_REFRESH_FINISHED = 3;
	/** 上次更新时间在SharedPreferences中的键，后面加上id */
	private static final String UPDATED_AT = "updated_at";
	private static final int ANIMATION_DURATION = 250;

	private PullToRefreshListener mListener;
	private SharedPreferences preferences;
	private LinearLayout header;
	private ProgressBar progressBar;
	private TextView arrow;
	private TextView description;
	private TextView updateAt;
	/** 下拉头完全隐藏时的topMargin（负的下拉头高度） */
	private int hideHeaderHeight;
	/**
	 * Stays -1 until setOnRefreshListener; it is appended to the preference key, so each screen
	 * keeps its own last-update time.
	 */
	private int mId = -1;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	/**
	 * Starts at -1, a value no status has, so the first updateHeaderView() call always fills the
	 * header texts.
	 */
	private int lastStatus = -1;
	private float yDown;
	private int touchSlop;
	/**
	 * Kept so that a new drag or slide can cancel a running animation before it moves the header
	 * further.
	 */
	private ValueAnimator headerAnimator;
	/** 首页轮播，上下拖动时通过ToolUtil.MyScrollListener通知首页隐藏/显示 */
	private View mScrollView;
	/**
	 * Kept apart from yDown so that direction reports never disturb pull tracking.
	 */
	private float lastMoveY;

	public interface PullToRefreshListener {
		void onRefresh();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// The header is 60dp tall; at density 3 that is 180 px, making hideHeaderHeight -180.
		int headerHeight = (int) (60 * density);
		hideHeaderHeight = -headerHeight;

		header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		headerParams.topMargin = hideHeaderHeight;
		header.setLayoutParams(headerParams);

		arrow = new TextView(context);
		arrow.setTextSize(20);
		arrow.setTextColor(Color.GRAY);
		arrow.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams textsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textsParams.leftMargin = (int) (16 * density);
		description = new TextView(context);
		description.setTextColor(Color.DKGRAY);
		description.setTextSize(14);
		updateAt = new TextView(context);
		updateAt.setTextColor(Color.GRAY);
		updateAt.setTextSize(12);
		texts.addView(description);
		texts.addView(updateAt);
		header.addView(arrow);
		header.addView(progressBar);
		header.addView(texts, textsParams);
		// Inserted at index 0, so the content view from the layout becomes child 1, which
		// isAbleToPull inspects.
		addView(header, 0);
		updateHeaderView();
	}

	/**
	 * 注册下拉刷新的监听器
	 *
	 * @param id 区分不同界面的上次更新时间
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		// Without a listener isAbleToPull returns false, so pulling stays disabled until this is
		// called.
		mListener = listener;
		mId = id;
	}

	/**
	 * 刷新完成后调用，收起下拉头
	 */
	public void finishRefreshing() {
		// Acts only while refreshing; calls in any other state are ignored. commit() writes
		// synchronously on the calling thread.
		if (currentStatus == STATUS_REFRESHING) {
			preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
			currentStatus = STATUS_REFRESH_FINISHED;
			animateHeaderTo(hideHeaderHeight);
		}
	}

	/**
	 * 首页的六个列表传入轮播的布局，上下拖动列表时通知首页隐藏或显示它
	 */
	public void setView(View view) {
		mScrollView = view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mScrollView != null) {
			// Runs for every event before the children see it, whether or not this view later
			// intercepts.
			reportScrollDirection(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				yDown = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a downward move beyond the slop counts; upward moves stay with the list.
				if (ev.getRawY() - yDown > touchSlop && isAbleToPull()) {
					// 列表在顶部继续下拉，由自己处理
					yDown = ev.getRawY();
					// yDown was just reset to this point, so onTouchEvent measures the pull from
					// here and the header does not jump by the slop distance.
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				yDown = ev.getRawY();
				// Claims the gesture only when pulling is allowed, for example when the content is
				// empty or already at its top.
				return isAbleToPull();
			case MotionEvent.ACTION_MOVE:
				// Moves during a refresh are swallowed so that the pinned header stays in place.
				if (currentStatus == STATUS_REFRESHING) {
					return true;
				}
				if (headerAnimator != null) {
					headerAnimator.cancel();
				}
				// The header follows at half the finger's distance and never rises above hidden;
				// e.g. hide -180 and a 300 px pull give 150 - 180 = -30, which is still
				// pull-to-refresh.
				int topMargin = Math.max(hideHeaderHeight, (int) ((ev.getRawY() - yDown) / 2) + hideHeaderHeight);
				setHeaderTopMargin(topMargin);
				// Past topMargin 0 the whole header is visible, so a release here will refresh.
				currentStatus = topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
				updateHeaderView();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// CANCEL never starts a refresh; it only takes the pull branch below and hides the
				// header.
				if (currentStatus == STATUS_RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
					currentStatus = STATUS_REFRESHING;
					updateHeaderView();
					animateHeaderTo(0);
					// Called on the UI thread just after the header starts sliding into full view;
					// the listener must call finishRefreshing() later, or the header stays pinned.
					mListener.onRefresh();
				} else if (currentStatus == STATUS_PULL_TO_REFRESH || currentStatus == STATUS_RELEASE_TO_REFRESH) {
					currentStatus = STATUS_REFRESH_FINISHED;
					animateHeaderTo(hideHeaderHeight);
				}
				return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 注册了监听器、不在刷新中、且列表已滚动到顶部时才可以下拉
	 */
	private boolean isAbleToPull() {
		if (mListener == null || currentStatus == STATUS_REFRESHING) {
			return false;
		}
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// A missing, hidden or top-scrolled content view allows pulling; canScrollVertically(-1)
		// is true while the content can still scroll up.
		return content == null || content.getVisibility() != View.VISIBLE || !content.canScrollVertically(-1);
	}

	private void reportScrollDirection(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMoveY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - lastMoveY;
				// Reports only after a move of more than the touch slop since the last report,
				// then measures again from there, so a slow drag gives one report per slop
				// distance.
				if (Math.abs(dy) > touchSlop) {
					lastMoveY = ev.getRawY();
					// The listener is fetched on each report, so one registered later in ToolUtil
					// is picked up and a null one is skipped.
					ToolUtil.MyScrollListener scrollListener = ToolUtil.getMyScrollListener();
					if (scrollListener != null) {
						// 手指向上滑是true
						scrollListener.isScrollUp(dy < 0);
					}
				}
				break;
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = topMargin;
		// setLayoutParams requests a new layout, so the content below moves together with the
		// header.
		header.setLayoutParams(params);
	}

	private void animateHeaderTo(int topMargin) {
		if (headerAnimator != null) {
			headerAnimator.cancel();
		}
		int from = ((LayoutParams) header.getLayoutParams()).topMargin;
		// Already at the target: no animation runs and only the texts refresh, e.g. on a release
		// with the header exactly hidden.
		if (from == topMargin) {
			updateHeaderView();
			return;
		}
		headerAnimator = ValueAnimator.ofInt(from, topMargin);
		headerAnimator.setDuration(ANIMATION_DURATION);
		headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderTopMargin((Integer) animation.getAnimatedValue());
			}
		});
		headerAnimator.start();
		// The texts change at the start of the slide, not when it ends.
		updateHeaderView();
	}

	/**
	 * 根据当前状态更新下拉头的文字和图标
	 */
	private void updateHeaderView() {
		// Skipping repeated states avoids redoing the texts and the preference read on every move
		// event.
		if (lastStatus == currentStatus) {
			return;
		}
		lastStatus = currentStatus;
		if (currentStatus == STATUS_REFRESHING) {
			arrow.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			description.setText("正在刷新…");
		} else {
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				arrow.setText("↑");
				description.setText("释放立即刷新");
			} else {
				arrow.setText("↓");
				description.setText("下拉可以刷新");
			}
		}
		// -1 marks a missing time; because the key includes mId, the default -1 id also has its
		// own key.
		long lastUpdateTime = preferences.getLong(UPDATED_AT + mId, -1);
		if (lastUpdateTime == -1) {
			updateAt.setText("暂未更新过");
		} else {
			// Shown as month-day hour:minute, e.g. 03-05 14:07.
			updateAt.setText("上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastUpdateTime)));
		}
	}
}
