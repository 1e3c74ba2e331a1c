/*
 * Holds the WeChat Pay prepay order fields (app id, partner id, prepay id, nonce string,
 * timestamp, signature) that are copied into WeChat's PayReq; every value is kept as a string.
 */
package com.quatevik.platform.util.json;

/**
 * 微信支付预付单，交给微信的PayReq
 */
public class WeChatInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
