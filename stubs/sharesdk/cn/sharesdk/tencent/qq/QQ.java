/*
 * Stand-in for ShareSDK's QQ platform, written for this app; not the maker's code (see cn.sharesdk.framework.ShareSDK).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
