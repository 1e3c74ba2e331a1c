/*
 * Stand-in for ShareSDK's PlatformDb, written for this app; not the maker's code: the signed-in account of one
 * platform (see ShareSDK for where it comes from). exportData() is the same values as JSON
 * ({"userID","nickname","gender","icon","unionid"}). There is no token: nothing here signs in for real.
 */
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, Object> data = new HashMap<String, Object>();

    public String getToken() {
        return (String) data.get("token");
    }

    public String getUserId() {
        return (String) data.get("userID");
    }

    public String getUserName() {
        return (String) data.get("nickname");
    }

    public String getUserGender() {
        return (String) data.get("gender");
    }

    public String getUserIcon() {
        return (String) data.get("icon");
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
