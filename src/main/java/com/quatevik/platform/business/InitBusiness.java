/*
 * Keeps an Android Context and, when initBoot is called, makes sure the /quatevik/image/index/
 * directory exists, creating it through FileUtil only if the existence check fails.
 */
package com.quatevik.platform.business;

import android.content.Context;

import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.LogUtil;

public class InitBusiness {
    public final static String TAG = "InitBusiness";
    public static InitBusiness mainBusiness;
    public Context context;

    public InitBusiness(Context context) {
        this.context = context;
    }

    public static InitBusiness getInstance(Context context) {
        // Each call builds a new instance and replaces mainBusiness, so the static field holds
        // only the most recent one.
        mainBusiness = new InitBusiness(context);
        return mainBusiness;
    }


    /**
     * 启动信息初始化
     */
    public void initBoot() {
        if (!FileUtil.isFileExist("/quatevik/image/index/")) {
            LogUtil.i(TAG, "目录不存在,准备创建...");
            FileUtil.createSDDir("/quatevik/image/index/");
        }

    }
}
