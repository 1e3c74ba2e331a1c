/*
 * Wraps one private SharedPreferences file that stores string values and uses it to detect the
 * first launch after an install or upgrade. isFirstLogin compares a stored version key with
 * versionName.versionCode from the package manager. updateStoreAppVersion writes the current
 * value, and until it is called isFirstLogin keeps returning true.
 */
package com.quatevik.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * SharedPreferences 工具类：所有的值都按字符串保存
 */
public class SPrefUtil {
    public static final String PREFS_NAME = "quatevik_platform";
    // 保存的版本号，用于判断是否首次启动（或升级后首次启动）
    private static final String KEY_APP_VERSION = "appVersion";

    private static SPrefUtil instance;

    private Context context;
    private SharedPreferences preferences;

    public SPrefUtil(Context context) {
        // Prefers the application context, so the object does not hold a reference to an activity
        // that is passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPrefUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The shared instance is rebuilt only when a different application context is passed in.
        if (instance == null || instance.context != appContext) {
            instance = new SPrefUtil(appContext);
        }
        return instance;
    }

    public String getValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * 是否首次启动：第一次安装或者升级后第一次启动都返回true
     */
    public boolean isFirstLogin() {
        // With versionName "1.0" and versionCode 5 the current value is "1.0.5", so an empty or
        // older stored value returns true.
        return !getAppVersion().equals(getValue(KEY_APP_VERSION, ""));
    }

    /**
     * 更新存储的版本号
     */
    public void updateStoreAppVersion() {
        setValue(KEY_APP_VERSION, getAppVersion());
    }

    private String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "." + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found the version is "", which can match a stored empty value.
            return "";
        }
    }
}
