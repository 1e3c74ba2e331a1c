/*
 * Lazily created singleton whose init only logs the package name of the given context through
 * LogUtil.
 */
package com.quatevik.platform.util;

import android.content.Context;

/**
 * 应用级日志：在应用启动时初始化
 */
public class LogcatUtil {
    private static final String TAG = "LogcatUtil";
    private static LogcatUtil instance;

    private LogcatUtil() {
    }

    public static synchronized LogcatUtil getInstance() {
        if (instance == null) {
            instance = new LogcatUtil();
        }
        return instance;
    }

    /**
     * context must be non-null, because its package name is read at once.
     */
    public void init(Context context) {
        LogUtil.i(TAG, "init " + context.getPackageName());
    }
}
