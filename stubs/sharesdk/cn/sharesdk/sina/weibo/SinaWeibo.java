/*
 * Stand-in for ShareSDK's Sina Weibo platform, written for this app; not the maker's code (see cn.sharesdk.framework.ShareSDK).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
