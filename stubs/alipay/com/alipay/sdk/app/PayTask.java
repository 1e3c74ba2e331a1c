/*
 * Stand-in for the Alipay SDK's PayTask (billing), written for this app; not the maker's code.
 * No payment is made here: pay() answers unpaid, "resultStatus={6001};memo={用户取消};result={}".
 * Only a test's own call PayTask.setNextResultStatus("9000") (or another status) changes the answer, and only
 * for the next pay(); no setting, property or date makes it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "6001";

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** 测试用：下一次 pay() 返回的 resultStatus */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : UNPAID;
            nextResultStatus = null;
        }
        String memo = UNPAID.equals(status) ? "用户取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
