/*
 * Stand-in for ShareSDK's Platform (third-party sign-in), written for this app; not the maker's code.
 * authorize() and showUser() fill the PlatformDb with the account set for this platform (see ShareSDK) and
 * report onComplete, or report onCancel when none is set; the listener is called on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** 这里没有客户端可调起，SSO 设置不起作用 */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.data.clear();
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(final int action) {
        final String[] account = ShareSDK.account(getName());
        if (account != null) {
            db.data.put("userID", account[0]);
            db.data.put("nickname", account[1]);
            db.data.put("gender", account[2]);
            db.data.put("icon", account[3]);
            db.data.put("unionid", account[4]);
        }
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    l.onComplete(Platform.this, action, new HashMap<String, Object>(db.data));
                } else {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }
}
