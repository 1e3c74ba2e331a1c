/*
 * Stand-in for ShareSDK's OnekeyShare (the share panel), written for this app; not the maker's code.
 * show() shares nothing: it records what would be shared (keys text, comment, site, siteUrl, title, titleUrl,
 * imageUrl, url); a test reads the last one with OnekeyShare.getLastShare().
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {

    private static Map<String, String> lastShare;

    private final Map<String, String> params = new HashMap<String, String>();

    public static synchronized Map<String, String> getLastShare() {
        return lastShare;
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    /** 这里没有客户端可调起，不起作用 */
    public void disableSSOWhenAuthorize() {
    }

    /**
     * Opens no share panel, unlike ShareSDK; it only records the parameters.
     */
    public void show(Context context) {
        synchronized (OnekeyShare.class) {
            lastShare = new HashMap<String, String>(params);
        }
    }
}
