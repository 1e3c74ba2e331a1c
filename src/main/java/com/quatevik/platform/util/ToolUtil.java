/*
 * Groups static helpers: toasts, input format checks with precompiled regexes, a holder for one
 * scroll listener, and a session-expired dialog. On confirm, the dialog clears the stored login
 * data and opens the login screen through ActivityManager. The scroll listener is a single static
 * slot, so the last setter wins and the listener stays referenced until it is replaced.
 */
package com.quatevik.platform.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.account.LoginActivity;
import com.quatevik.platform.business.BusinessInfo;

import java.util.regex.Pattern;

/**
 * 常用工具：提示、登录过期对话框、格式校验
 */
public class ToolUtil {
    private static final String TAG = "ToolUtil";

    // 手机号：1开头的11位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 密码：6-16位字母或数字
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    // 验证码：6位数字
    private static final Pattern VERIFY = Pattern.compile("^\\d{6}$");

    /**
     * Holds one listener for the whole process; setting another replaces it and passing null
     * clears it.
     */
    private static MyScrollListener myScrollListener;

    /**
     * 首页列表上下滑动的监听
     */
    public interface MyScrollListener {
        void isScrollUp(boolean scene);
    }

    public static void setMyScrollListener(MyScrollListener listener) {
        myScrollListener = listener;
    }

    /**
     * 下拉刷新控件按手指滑动方向通知首页
     */
    public static MyScrollListener getMyScrollListener() {
        return myScrollListener;
    }

    public static void showTip(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showTip(Context context, String text) {
        // Null or empty text shows nothing, unlike the resource-id overload.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录过期对话框：确定后清除登录信息并跳转到登录界面
     */
    public static void dialog(final Activity activity, final ActivityManager activityManager,
                              final BusinessInfo businessInfo, int resId) {
        // No dialog is built for an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(resId)
                .setCancelable(false)
                .setPositiveButton(R.string.sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A failing database delete is logged and ignored, so uid and token are
                        // still cleared below.
                        try {
                            businessInfo.deletDataToDB();
                        } catch (Exception e) {
                            LogUtil.e(TAG, "deletDataToDB:" + e);
                        }
                        SPrefUtil sPrefUtil = SPrefUtil.getInstance(activity);
                        sPrefUtil.setValue("uid", "");//清空用户ID
                        sPrefUtil.setValue("token", "");//清空用户token
                        // Starts from ActivityManager's top live activity, which need not be this
                        // one; if the stack has none, no login screen opens.
                        activityManager.startNextActivity(LoginActivity.class);
                    }
                })
                .show();
    }

    public static boolean isMobileNO(String mobile) {
        // "13800000000" matches, while a second digit of 0 to 2 or a length other than 11 fails.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean passwordFormat(String password) {
        // "abc123" passes, "abc12" is too short, and "abc_123" fails because underscores are not
        // allowed.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 验证码格式校验，不正确时直接提示
     */
    public static boolean isVerify(Context context, String verify) {
        if (verify != null && VERIFY.matcher(verify).matches()) {
            return true;
        }
        // Any null or non-six-digit input shows the tipYzmError toast before returning false.
        showTip(context, R.string.tipYzmError);
        return false;
    }
}
