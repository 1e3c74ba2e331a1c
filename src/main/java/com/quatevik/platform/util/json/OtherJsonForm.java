/*
 * Carries the unionid field from a third-party sign-in's exported user data.
 */
package com.quatevik.platform.util.json;

/**
 * 第三方登录平台导出的用户数据（PlatformDb.exportData()）
 */
public class OtherJsonForm {

    private String unionid;//微信用unionid作为openid

    public String getUnionid() {
        return unionid;
    }
}
