/*
 * Swipe-right-to-close layout that scrolls its parent view rather than itself, so the whole screen
 * follows the finger. A gesture is eligible when it starts on touchView (or anywhere, if none is
 * set) and no visible child under the finger can still scroll left. It becomes a slide once the
 * rightward move exceeds the touch slop and the vertical move. On release, a drag of at least half
 * the width animates the parent off to the right with a Scroller and then calls the listener;
 * otherwise the parent animates back. computeScroll drives both animations frame by frame.
 */
package com.quatevik.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 向右滑动关闭界面的布局：在touchView上向右拖动时整个界面跟着移动，
 * 超过一半宽度松手则滑出并回调onSildingFinish()，否则滑回原位
 */
public class SildingFinishLayout extends RelativeLayout {
	private View mParentView;// 滑动时跟着移动的父布局
	private View touchView;// 从这个View上开始的拖动才会滑动
	private int mTouchSlop;
	private int downX;
	private int downY;
	private int lastX;
	private int viewWidth;
	private boolean canSilding;
	private boolean isSilding;
	private boolean isFinish;
	private Scroller mScroller;
	private OnSildingFinishListener onSildingFinishListener;

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	public void setTouchView(View touchView) {
		this.touchView = touchView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Parent and width are captured only on layout changes, so before the first layout
			// mParentView is null and no slide can start.
			mParentView = (View) getParent();
			viewWidth = getWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// lastX tracks the previous position for incremental scrolling, while downX and
				// downY stay fixed for the direction test.
				downX = lastX = (int) ev.getRawX();
				downY = (int) ev.getRawY();
				isSilding = false;
				// 子View自己还能向左滚动（如ViewPager不在第一页）时不抢事件
				canSilding = mParentView != null && isTouchOn(touchView, downX, downY)
						&& !canChildScrollLeft(this, downX, downY);
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning true hands the rest of the gesture to onTouchEvent.
				if (canSilding && isHorizontalDrag(ev)) {
					isSilding = true;
					lastX = (int) ev.getRawX();
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reached when no child took the down event; claiming it only when eligible lets
				// later moves reach this view.
				return canSilding;
			case MotionEvent.ACTION_MOVE:
				if (!isSilding && canSilding && isHorizontalDrag(event)) {
					isSilding = true;
				}
				int moveX = (int) event.getRawX();
				if (isSilding) {
					// 只能向右拖，不能超过原来的位置
					int scrollX = Math.min(0, mParentView.getScrollX() + lastX - moveX);
					// The parent's scrollX goes negative as the content moves right; e.g. at
					// scrollX -100, a 30 px move to the right gives -130, and a move to the left
					// can never pass 0.
					mParentView.scrollTo(scrollX, 0);
				}
				// lastX is updated on every move, even before sliding starts, so the first slide
				// step covers only the latest movement.
				lastX = moveX;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isSilding) {
					isSilding = false;
					if (event.getAction() == MotionEvent.ACTION_UP
							&& mParentView.getScrollX() <= -viewWidth / 2) {
						scrollRight();
					} else {
						scrollOrigin();
					}
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		// dx is signed, so only rightward drags qualify, and the drag must be more horizontal than
		// vertical; e.g. dx 20 and dy 15 pass with a slop of 16.
		int dx = (int) ev.getRawX() - downX;
		int dy = Math.abs((int) ev.getRawY() - downY);
		return dx > mTouchSlop && dy < dx;
	}

	private boolean isTouchOn(View view, int rawX, int rawY) {
		if (view == null) {
			// With no touchView, the whole layout is a valid start area.
			return true;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return rawX >= location[0] && rawX < location[0] + view.getWidth()
				&& rawY >= location[1] && rawY < location[1] + view.getHeight();
	}

	private boolean canChildScrollLeft(ViewGroup group, int rawX, int rawY) {
		// Checks the topmost children first and recurses into groups under the finger.
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE || !isTouchOn(child, rawX, rawY)) {
				continue;
			}
			if (child.canScrollHorizontally(-1)
					|| (child instanceof ViewPager && ((ViewPager) child).getCurrentItem() > 0)) {
				return true;
			}
			if (child instanceof ViewGroup && canChildScrollLeft((ViewGroup) child, rawX, rawY)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 滑出界面
	 */
	private void scrollRight() {
		// delta is the distance still needed to move the content fully off; e.g. width 1080 and
		// scrollX -600 give 480.
		final int delta = viewWidth + mParentView.getScrollX();
		isFinish = true;
		// The scroll ends at 1 - width, e.g. -1079 for a width of 1080, and the duration in
		// milliseconds equals the pixels still to go.
		mScroller.startScroll(mParentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
		postInvalidate();
	}

	/**
	 * 滑回原位
	 */
	private void scrollOrigin() {
		int delta = mParentView.getScrollX();
		isFinish = false;
		// The duration in milliseconds equals the distance, so 300 px back takes 300 ms.
		mScroller.startScroll(delta, 0, -delta, 0, Math.abs(delta));
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Called during drawing; each step moves the parent, and postInvalidate requests another
		// frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			// Only a slide-out triggers the callback; with no listener, the content slides back to
			// its origin.
			if (mScroller.isFinished() && isFinish) {
				isFinish = false;
				if (onSildingFinishListener != null) {
					onSildingFinishListener.onSildingFinish();
				} else {
					scrollOrigin();
				}
			}
		}
	}
}
