/*
 * Runs the wallet payment and transaction-record flows against the server and reports each outcome
 * to the caller's Handler as a message code. Each request method builds a JSON body from its
 * arguments, posts it through the application's Volley queue and branches on the response "code":
 * "200" continues the flow, "500" posts EXITLOGIN, and any other value shows the server's "msg".
 * Alipay hands the server's order string to AlipaySend, which runs the Alipay SDK on a worker
 * thread and returns its result through mHandler. RequestPrepay turns the server reply into a
 * WeChat PayReq, and getRecord stores paged records in one of three local tables chosen by type.
 */
package com.quatevik.platform.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.activity.money.alipay.AlipayUtils;
import com.quatevik.platform.activity.money.alipay.PayResult;
import com.quatevik.platform.util.ActivityManager;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.AllMoneyRecordDBUtil;
import com.quatevik.platform.util.dbDao.ExpenditureMoneyRecordDBUtil;
import com.quatevik.platform.util.dbDao.IncomeMoneyRecordDBUtil;
import com.quatevik.platform.util.dbDao.StatisticsDBUtil;
import com.quatevik.platform.util.json.AplipayData;
import com.quatevik.platform.util.json.MoneyRecordData;
import com.quatevik.platform.util.json.MoneyRecordInfo;
import com.quatevik.platform.util.json.WeChatInfo;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoneyBusiness {
    private Context context;
    private Activity activity;
    /**
     * Shared by walletPay and getRecord; it holds the "msg" text of the latest response that
     * either of them parsed.
     */
    private String msg;


    private MyAqueryUtil myAqueryUtil;

    private AccountDBUtil accountDBUtil;
    private StatisticsDBUtil statisticsDBUtil;

    public ActivityManager mactivityManager;

    /**
     * Caller's Handler; every public outcome code in this class is posted to it with
     * Message.obtain, so the caller switches on msg.what to react.
     */
    private Handler handler;

    private AlipayUtils alipayUtils;

    private SPrefUtil sPrefUtil;

    /**
     * Internal what-code passed only from the Alipay worker thread to mHandler; it is never posted
     * to the caller's handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Posted by getRecord when the request fails or its response cannot be parsed or saved.
     */
    public static final int NOTNEWORK = 300;
    //成功获取记录
    public static final int GETRECORDSUCCESS = 302;

    public static final int GETRECORDSUCCESSw = 303;

    //打赏支付成功
    public static final int AWARDPAYSUCCESS = 304;

    //打赏支付失败
    public static final int AWARDPAYERROR = 305;

    //没有安装微信
    public static final int NOTINSTALLWEIXIN = 306;

    //支付宝支付成功
    public static final int ALIPAYSUCCESS = 301;

    //微信支付请求已发出
    public static final int WECHAT = 307;

    /**
     * Posted after every Alipay result, whatever its status, once mHandler has shown the matching
     * toast.
     */
    public static final int ALIPAY = 308;

    //退出登錄
    public static final int EXITLOGIN = 309;

    //预付款预请求成功
    public static final int RequestPrepaySUCCESS = 160;

    /**
     * Built by the no-argument Handler constructor, so it is tied to the looper of the thread that
     * constructs MoneyBusiness; the PayTask result sent from the worker thread is handled there,
     * which lets this code show toasts and pop activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // use is the value AlipaySend stored for this payment; with "recharge" the
                        // current activity is popped from ActivityManager before the success toast
                        // appears.
                        if ("recharge".equals(use)) {
                                mactivityManager.popActivity(activity);


                        }
                        Toast.makeText(activity, R.string.paySuceess, Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Toast.makeText(activity, R.string.notInstallApliay, Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(activity, R.string.payFail, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Sent for every status, including "8000" and failures, so this code alone
                    // tells the caller only that the Alipay flow has ended.
                    Message.obtain(handler, ALIPAY).sendToTarget();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Builds the DB helpers, AlipayUtils and SPrefUtil on the given activity and takes the shared
     * ActivityManager instance, which the Alipay success path uses when use is "recharge".
     */
    public MoneyBusiness(Context context, Activity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        accountDBUtil = new AccountDBUtil(activity);

        statisticsDBUtil = new StatisticsDBUtil(activity);

        mactivityManager = ActivityManager.getInstance();

        alipayUtils = new AlipayUtils(activity, mactivityManager);

        sPrefUtil = new SPrefUtil(activity);
    }

    /**
     * Sets only activity and handler; mactivityManager and the DB and preference helpers stay null
     * with this constructor.
     */
    public MoneyBusiness(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }


    /*
     *token: (必填)用户登陆token
     * total_fee (必填)打赏金额
     * to_uid (必填)用户id
     *work_type (必填)作品类型 0、作品 1、文章
     * work_id (必填)作品id/文章id
     */
    public void walletPay(String total_fee, String uid, String token, String work_type, String work_id) {

        // Keys follow the server's field names; the uid argument is sent as to_uid.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("total_fee", total_fee);
        map.put("to_uid", uid);
        map.put("work_type", work_type);
        map.put("work_id", work_id);
        JSONObject jsonObject = new JSONObject(map);
        // Volley answers later through the listeners below, so walletPay returns before any
        // outcome is known.
        RequestQueue mRequestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest myJsonObjectRequest = new JsonObjectRequest(Method.POST, URL.awardPayUrl, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject fson) {
                        try {
                            System.out.println("fson=" + fson);
                            String code = fson.getString("code");
                            msg = fson.getString("msg");
                            // "200" shows the success tip and posts AWARDPAYSUCCESS; "500" posts
                            // EXITLOGIN without a tip; any other code shows the server's msg and
                            // posts AWARDPAYERROR.
                            if ("200".equals(code)) {
                                ToolUtil.showTip(activity, R.string.awardSuccessText);
                                Message.obtain(handler, MoneyBusiness.AWARDPAYSUCCESS).sendToTarget();
                            } else if ("500".equals(code)) {
                                Message.obtain(handler, EXITLOGIN).sendToTarget();

                            } else {
                                ToolUtil.showTip(activity, msg);
                                Message.obtain(handler, AWARDPAYERROR).sendToTarget();
                            }
                        } catch (Exception e) {
                            // Reached when "code" or "msg" cannot be read; only a tip is shown and
                            // the handler gets no message.
                            ToolUtil.showTip(activity, msg);
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure shows a tip only; no code reaches the handler here, unlike
                // getRecord, which posts NOTNEWORK.
                ToolUtil.showTip(activity, "请检查网络");
            }
        });

        mRequestQueue.add(myJsonObjectRequest);

    }


    /*
        * total_fee : (必填)充值金额
          to_uid:(必填)被打赏用户id
          mch_id (必填)商户号
          token(必填)用户登陆token
          type: (必填)付款方式 1 分享，2 充值
          work_id (必填)分享 0 充值 0
          work_type (必填)分享 1 充值 1
        */
    public void RequestPrepay(String to_uid, String total_fee, String token, String type, String work_id, String work_type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("total_fee", total_fee);
        map.put("to_uid", to_uid);
        // mch_id is a fixed value rather than a parameter; every other key comes straight from the
        // arguments.
        map.put("mch_id", "100000001");
        map.put("token", token);
        map.put("type", type);
        map.put("work_id", work_id);
        map.put("work_type", work_type);

        JSONObject jsonObject = new JSONObject(map);
        RequestQueue mRequestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest myJsonObjectRequest = new JsonObjectRequest(Method.POST, URL.RequestPrepayUrl, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject fson) {
                        try {
                            Gson gson = new Gson();
                            // optString yields an empty string when "data" is absent; it is parsed
                            // only when the code is "200".
                            String data = fson.optString("data");
                            String code = fson.getString("code");

                            if ("200".equals(code)) {
                                WeChatInfo weChatInfo = gson.fromJson(data, WeChatInfo.class);
                                // Wechat builds and sends the PayReq synchronously inside this
                                // callback, so any exception it throws falls to the catch below.
                                Wechat(weChatInfo);
                            } else if ("500".equals(code)) {

                                Message.obtain(handler, EXITLOGIN).sendToTarget();

                            } else {
                                ToolUtil.showTip(activity, fson.getString("msg"));
                                Message.obtain(handler, AWARDPAYERROR).sendToTarget();
                            }
                        } catch (Exception e) {
                            // Any exception, from parsing the reply or from starting WeChat, shows
                            // payFail and posts AWARDPAYERROR.
                            ToolUtil.showTip(activity, R.string.payFail);
                            Message.obtain(handler, AWARDPAYERROR).sendToTarget();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                ToolUtil.showTip(activity, "请检查网络");
            }
        });

        mRequestQueue.add(myJsonObjectRequest);

    }

    /**
     * token (必填)用户登陆token
     * total_fee : (必填)充值金额
     * work_type (必填)分享 1 充值 1
     * work_id (必填)分享 作品id 充值 0
     * body: 商品的标题/交易标题/订单标题/订单关键字等(必填)
     * subject:对一笔交易的具体描述信息。如果是多种商品，请将商品描述字符串累加传给body。(必填)
     * to_uid(必填)被打赏用户id
     */
    public void Alipay(String to_uid, String total_fee, String token, String work_id, String work_type, String body, String subject, final String use) {
        // use is not sent to the server; it is kept for AlipaySend, where "recharge" makes the
        // success path pop the current activity.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("total_fee", total_fee);
        map.put("body", body);
        map.put("token", token);
        map.put("subject", subject);
        map.put("work_id", work_id);
        map.put("work_type", work_type);
        map.put("to_uid", to_uid);

        JSONObject jsonObject = new JSONObject(map);
        RequestQueue mRequestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest myJsonObjectRequest = new JsonObjectRequest(Method.POST, URL.AlipayUrl, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject fson) {
                        try {
                            Gson gson = new Gson();
                            String data = fson.optString("data");

                            String code = fson.getString("code");
                            if ("200".equals(code)) {
                                AplipayData aplipayData = gson.fromJson(data, AplipayData.class);
                                // getData() is the order string the server prepared; AlipaySend
                                // passes it unchanged to PayTask, and use travels with it.
                                AlipaySend(aplipayData.getData(), use);
                            } else if ("500".equals(code)) {

                                Message.obtain(handler, EXITLOGIN).sendToTarget();

                            } else {
                                ToolUtil.showTip(activity, fson.getString("msg"));
                                Message.obtain(handler, AWARDPAYERROR).sendToTarget();
                            }
                        } catch (Exception e) {
                            ToolUtil.showTip(activity, R.string.payFail);
                            Message.obtain(handler, AWARDPAYERROR).sendToTarget();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                ToolUtil.showTip(activity, "请检查网络");
            }
        });

        mRequestQueue.add(myJsonObjectRequest);

    }


    /**
     * Registers the app id the server returned, then copies each prepay field into a PayReq;
     * packageValue is the fixed "Sign=WXPay" string the WeChat SDK expects for app payments.
     */
    private void Wechat(WeChatInfo weChatInfo) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp(weChatInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = weChatInfo.getAppid();
        req.partnerId = weChatInfo.getPartnerid();
        req.prepayId = weChatInfo.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = weChatInfo.getNoncestr();
        req.timeStamp = weChatInfo.getTimestamp();
        req.sign = weChatInfo.getSign();
        sendPayReq(msgApi, req);
    }


    /**
     * The install check does not return early: NOTINSTALLWEIXIN is posted when WeChat is missing,
     * sendReq runs in either case, and WECHAT is posted only when sendReq returns true, so a false
     * return posts nothing.
     */
    public void sendPayReq(IWXAPI msgApi, PayReq req) {
        boolean installState = msgApi.isWXAppInstalled();
        if (!installState) {
            ToolUtil.showTip(activity, R.string.notInstallWechat);
            Message.obtain(handler, NOTINSTALLWEIXIN).sendToTarget();
        }

        boolean bln = msgApi.sendReq(req);
        if (bln) {
            Message.obtain(handler, WECHAT).sendToTarget();
        }

    }

    /**
     * 充值提现记录
     */
    public void getRecord(final String end_time, final int page, String size, final String start_time, String token, final String transaction_id, final String type) {
        // page is put as an int and the other values as given; type picks the table: "0" all, "1"
        // income, "-1" expenditure.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("end_time", end_time);
        map.put("page", page);
        map.put("size", size);
        map.put("start_time", start_time);
        map.put("token", token);
        map.put("transaction_id", transaction_id);
        map.put("type", type);

        JSONObject jsonObject = new JSONObject(map);
        RequestQueue mRequestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest myJsonObjectRequest = new JsonObjectRequest(Method.POST, URL.getRecordURL, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            Gson gson = new Gson();
                            String code = json.getString("code");
                            msg = json.getString("msg");
                            String data = json.optString("data");

                            System.out.println("json =" + json);
                            if ("200".equals(code)) {
                                MoneyRecordData moneyRecordData = gson.fromJson(data, MoneyRecordData.class);
                                // Saving happens when the page has records or is page 1, so page 1
                                // always resets its table even when empty, while a later empty
                                // page is skipped and posts no message at all.
                                if (moneyRecordData.getList().size() > 0 || page == 1) {
                                    // A type outside "0", "1" and "-1" saves nothing but still
                                    // posts GETRECORDSUCCESS.
                                    if ("0".equals(type)) {
                                        saveAllRecordDatatoDB(page, moneyRecordData);

                                    } else if ("1".equals(type)) {
                                        saveIncomeRecordDatatoDB(page, moneyRecordData);
                                    } else if ("-1".equals(type)) {
                                        saveExpenditureRecordDatatoDB(page, moneyRecordData);

                                    }

                                    Message.obtain(handler, GETRECORDSUCCESS).sendToTarget();
                                }
                            } else if ("500".equals(code)) {

                                Message.obtain(handler, EXITLOGIN).sendToTarget();

                            } else {
                                // Other codes only show the server's msg; the handler gets no
                                // message.
                                ToolUtil.showTip(activity, msg);
                            }
                        } catch (Exception e) {
                            // Any parse or save failure posts NOTNEWORK, the same code as a
                            // network error.
                            Message.obtain(handler, NOTNEWORK).sendToTarget();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                ToolUtil.showTip(activity, R.string.networkError);
                // This error path posts NOTNEWORK as well as showing the tip, so the caller hears
                // about network failures here.
                Message.obtain(handler, NOTNEWORK).sendToTarget();
            }
        });

        mRequestQueue.add(myJsonObjectRequest);

    }

    /**
     * Page 1 empties the table first; each record's id is its index in this page plus the row
     * count read before the loop. Example: 20 rows stored, page 2 brings 10 records, which get ids
     * 20 through 29.
     */
    private void saveAllRecordDatatoDB(int page, MoneyRecordData moneyRecordData) {
        AllMoneyRecordDBUtil allMoneyRecordDBUtil = new AllMoneyRecordDBUtil(activity);

        if (1 == page) {
            allMoneyRecordDBUtil.clearAccount();
        }
        //存入全部
        List<MoneyRecordInfo> moneyRecordInfoList = moneyRecordData.getList();
        int article_size = (int) allMoneyRecordDBUtil.fetchPlacesCount();
        for (int i = 0; i < moneyRecordInfoList.size(); i++) {
            MoneyRecordInfo moneyRecordInfo = moneyRecordInfoList.get(i);
            moneyRecordInfo.setId(i + article_size);
            allMoneyRecordDBUtil.createRole(moneyRecordInfo);
        }
    }

    /**
     * Same clear-on-page-1 and count-offset id scheme as saveAllRecordDatatoDB, applied to the
     * income table.
     */
    private void saveIncomeRecordDatatoDB(int page, MoneyRecordData moneyRecordData) {
        IncomeMoneyRecordDBUtil incomeMoneyRecordDBUtil = new IncomeMoneyRecordDBUtil(activity);

        if (1 == page) {
            incomeMoneyRecordDBUtil.clearAccount();
        }
        List<MoneyRecordInfo> moneyRecordInfoList = moneyRecordData.getList();
        int article_size = (int) incomeMoneyRecordDBUtil.fetchPlacesCount();
        for (int i = 0; i < moneyRecordInfoList.size(); i++) {
            MoneyRecordInfo moneyRecordInfo = moneyRecordInfoList.get(i);
            moneyRecordInfo.setId(i + article_size);
            incomeMoneyRecordDBUtil.createRole(moneyRecordInfo);
        }
    }

    /**
     * Same clear-on-page-1 and count-offset id scheme as saveAllRecordDatatoDB, applied to the
     * expenditure table.
     */
    private void saveExpenditureRecordDatatoDB(int page, MoneyRecordData moneyRecordData) {
        ExpenditureMoneyRecordDBUtil expenditureMoneyRecordDBUtil = new ExpenditureMoneyRecordDBUtil(activity);

        if (1 == page) {
            expenditureMoneyRecordDBUtil.clearAccount();
        }
        List<MoneyRecordInfo> moneyRecordInfoList = moneyRecordData.getList();
        int article_size = (int) expenditureMoneyRecordDBUtil.fetchPlacesCount();
        for (int i = 0; i < moneyRecordInfoList.size(); i++) {
            MoneyRecordInfo moneyRecordInfo = moneyRecordInfoList.get(i);
            moneyRecordInfo.setId(i + article_size);
            expenditureMoneyRecordDBUtil.createRole(moneyRecordInfo);
        }
    }

    /**
     * Set by AlipaySend and read by mHandler when the result arrives; a second AlipaySend before
     * the first result comes back overwrites it.
     */
    public String use;

    /**
     * pay returns only when the payment has ended, so it runs on a new thread each call; the raw
     * result string goes to mHandler as an SDK_PAY_FLAG message.
     */
    public void AlipaySend(final String data, final String use) {
        this.use = use;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);

                // Blocks this worker thread until Alipay returns its result string.
                String result = alipay.pay(data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
