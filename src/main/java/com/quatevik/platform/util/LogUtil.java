/*
 * Each method forwards a tag and message to the same-level android.util.Log call only while DEBUG
 * is true; DEBUG is a constant true, so every call logs.
 */
package com.quatevik.platform.util;

import android.util.Log;

public class LogUtil {
    // 开启log
    public static final boolean DEBUG = true;

    public static void i(String TAG, String i) {
        if (DEBUG) {
            Log.i(TAG, i);
        }
    }

    public static void e(String TAG, String i) {
        if (DEBUG) {
            Log.e(TAG, i);
        }
    }

    public static void v(String TAG, String i) {
        if (DEBUG) {
            Log.v(TAG, i);
        }
    }

    public static void d(String TAG, String i) {
        if (DEBUG) {
            Log.d(TAG, i);
        }
    }

    public static void w(String TAG, String i) {
        if (DEBUG) {
            Log.w(TAG, i);
        }
    }
}
