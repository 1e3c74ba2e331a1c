package com.quatevik.platform.view;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel view is scrolling
 * <p>The onScrollingFinished() method is called when the wheel view is stopped
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling finished
     */
    void onScrollingFinished(WheelView wheel);
}
