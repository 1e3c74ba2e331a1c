/*
 * Bare View subclass with only a context constructor; it draws and handles nothing beyond what
 * View does by default.
 */
package com.quatevik.platform.view;

import android.content.Context;
import android.view.View;

/**
 * 滚轮选择控件：OnWheelChangedListener 和 OnWheelScrollListener 的参数类型。
 * 应用中没有界面创建或布局它，故只保留类型本身。
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
