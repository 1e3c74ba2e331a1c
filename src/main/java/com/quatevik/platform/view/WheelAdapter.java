package com.quatevik.platform.view;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	/**
	 * 拿到要填到Wheel中的String
	 */
	String getItem(int index);
	/**
	 * 拿String的数量
	 */
	int getItemsCount();
	/**
	 * 最长String的长度（字符串的长度，中文按照一个字符）
	 */
	int getMaximumLength();
}
