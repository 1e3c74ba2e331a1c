/*
 * Turns a HorizontalScrollView into a pager whose page width equals the screen width. initDatas
 * must be called once the single LinearLayout child exists, and it fills that child with views
 * from MainActivityIndexImgAdapter. onTouchEvent then snaps to the next, current or previous page
 * when the finger lifts, tracking the page in mIndex.
 */
package com.quatevik.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quatevik.platform.model.adpter.MainActivityIndexImgAdapter;
import com.quatevik.platform.util.LogUtil;

// HorizontalScrollView 当中只能含有一个子元素
public class MyHorizontalScrollView extends HorizontalScrollView

{
    /**
     * 每页展示第几个条目下标
     */
    private int mIndex;
    /**
     * 屏幕的宽度，
     */
    private int mScreenWidth;
    private LinearLayout mContainer;
    private Context context;

    private MainActivityIndexImgAdapter madapter;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Adapter views are inserted at positions 0 to count-1 of the container, ahead of any children
     * already there.
     */
    public void initDatas( MainActivityIndexImgAdapter mAdapter) {
        madapter = mAdapter;
        mIndex = 0;
        // 获取到屏幕的最大宽度
        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        mScreenWidth = mDisplayMetrics.widthPixels;

        mContainer = (LinearLayout) getChildAt(0);

        for (int i = 0; i < madapter.getCount(); i++) {
            View view = mAdapter.getView(i, null, mContainer);
            mContainer.addView(view, i);
        }
    }
    /**
     * 记录当前触摸点位置
     */
    private int location_x;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录当前触摸点位置
                location_x = (int) ev.getX();
                break;

            // super runs first so the scroll view completes its own up handling, then the snap
            // chosen below is started and true is returned.
            case MotionEvent.ACTION_UP:
                super.onTouchEvent(ev);
                // 按滑动距离决定显示哪一项
                int move_x = (int) (location_x - ev.getX());
                // The threshold is a third of the screen: with a width of 1080, a leftward drag of
                // 400 px goes to the next page, 200 or -200 snaps back, and -400 goes back a page.
                if (move_x >= mScreenWidth / 3) {
                    loadNextImg();
                } else if (move_x > -mScreenWidth / 3) {
                    loadCurrentImg();
                } else {
                    loadPreImg();
                }
                return true;

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }
    /**
     * 加载当前item
     */
    private void loadCurrentImg() {
        LogUtil.e("ble", "bleloadCurrentImg" + mIndex);
        smoothScrollTo(mIndex * mScreenWidth, 0);

    }
    /**
     * 加载前一个item
     */
    protected void loadPreImg() {
        LogUtil.e("ble", "loadPreImg" + mIndex);
        if (mIndex > 0) {
            // 如果不是第一个元素，滚动到前一个
            smoothScrollTo((mIndex - 1) * mScreenWidth, 0);
            mIndex--;
        }
    }
    /**
     * 加载下一个item
     */
    protected void loadNextImg() {
        // 下标最大为4
        if (mIndex < 4) {
            // Because mIndex stops at 4, at most five pages are reachable, whatever the adapter's
            // count.
            smoothScrollTo((mIndex + 1) * mScreenWidth, 0);
            mIndex++;
        }
    }
}
