/*
 * Stand-in for ShareSDK's entry class (third-party sign-in), written for this app; not the maker's code.
 * Nothing here talks to WeChat, QQ or Weibo. A platform's sign-in (authorize / showUser) completes only with
 * an account set beforehand, either
 *   - by the Java system property  sharesdk.account.<NAME>=userId,nickname,gender,iconUrl[,unionid]
 *     (NAME is Wechat, QQ or SinaWeibo; unionid defaults to userId), or
 *   - by a test's own call  ShareSDK.setAccount(NAME, userId, nickname, gender, iconUrl, unionid)
 *     (a null userId removes it; a test's account wins over the property).
 * Without an account the sign-in reports onCancel.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, String[]> accounts = new HashMap<String, String[]>();

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    /** 测试用：设置某平台登录时返回的账号；userId 为 null 时清除 */
    public static synchronized void setAccount(String name, String userId, String nickname, String gender,
                                               String iconUrl, String unionid) {
        if (userId == null) {
            accounts.remove(name);
        } else {
            accounts.put(name, new String[]{userId, nickname, gender, iconUrl, unionid != null ? unionid : userId});
        }
    }

    /** {userId, nickname, gender, iconUrl, unionid}，没有设置时为 null */
    static synchronized String[] account(String name) {
        if (accounts.containsKey(name)) {
            return accounts.get(name);
        }
        String value = System.getProperty("sharesdk.account." + name);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        String[] parts = value.split(",", -1);
        String[] account = new String[5];
        for (int i = 0; i < account.length; i++) {
            account[i] = i < parts.length ? parts[i].trim() : "";
        }
        if (account[4].length() == 0) {
            account[4] = account[0];
        }
        return account;
    }
}
