/*
 * Stand-in for the WeChat SDK's WXAPIFactory (billing), written for this app; not the maker's code.
 * There is no WeChat client here, so the IWXAPI it makes answers unpaid: isWXAppInstalled() is false and
 * sendReq() hands nothing on and returns false. Only a test's own call WXAPIFactory.setNextPayPaid(true)
 * makes the next sendReq() (and isWXAppInstalled() until then) answer true. The last request sent is kept
 * for tests in WXAPIFactory.getLastReq().
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static boolean nextPayPaid;
    private static PayReq lastReq;

    /** 测试用：下一次 sendReq() 是否当作已支付 */
    public static synchronized void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    public static synchronized PayReq getLastReq() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                synchronized (WXAPIFactory.class) {
                    return nextPayPaid;
                }
            }

            @Override
            public boolean sendReq(PayReq req) {
                synchronized (WXAPIFactory.class) {
                    lastReq = req;
                    boolean paid = nextPayPaid;
                    nextPayPaid = false;
                    return paid;
                }
            }
        };
    }
}
