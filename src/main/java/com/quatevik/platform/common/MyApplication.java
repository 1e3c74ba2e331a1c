package com.quatevik.platform.common;

import android.app.Application;

import com.quatevik.platform.util.LogcatUtil;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		LogcatUtil mLogUtil = LogcatUtil.getInstance();
		mLogUtil.init(this);
	}
}
