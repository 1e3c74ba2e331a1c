/*
 * Stand-in for the WeChat SDK's PayReq (billing), written for this app; not the maker's code: the fields
 * MoneyBusiness fills in.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
