/*
 * Client for the app's account, content, social, statistics and upload endpoints. Each JSON method
 * builds a body from its arguments and posts it through the shared Volley queue from MyApplication
 * to a URL constant. Its listener reads "code" and "msg". On "200" it may write the result into
 * SharedPreferences through SPrefUtil or into a dbDao table, then posts a Message whose what is
 * one of the int constants to the handler. In many calls "500" posts EXITLOGIN, and other codes
 * show msg as a tip. Image uploads use xUtils HttpUtils multipart posts, and the uid that login
 * stores in preferences is read back by the insert helpers, saveStatisticDataToDB and
 * deletDataToDB, so those paths need a prior login.
 */
package com.quatevik.platform.business;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.util.LogUtil;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.AllMoneyRecordDBUtil;
import com.quatevik.platform.util.dbDao.ExpenditureMoneyRecordDBUtil;
import com.quatevik.platform.util.dbDao.FansDBuitl;
import com.quatevik.platform.util.dbDao.IncomeMoneyRecordDBUtil;
import com.quatevik.platform.util.dbDao.MyArticleCollectDBUtil;
import com.quatevik.platform.util.dbDao.MyArticleDBUtil;
import com.quatevik.platform.util.dbDao.MyCollectDBUtil;
import com.quatevik.platform.util.dbDao.MySellingWorkDBUtil;
import com.quatevik.platform.util.dbDao.MyWorkCollectDBUtil;
import com.quatevik.platform.util.dbDao.MyWorkDBUtil;
import com.quatevik.platform.util.dbDao.MyZanArticleDBUtil;
import com.quatevik.platform.util.dbDao.MyZanWorkDBUtil;
import com.quatevik.platform.util.dbDao.OrganizationTypeDBUtil;
import com.quatevik.platform.util.dbDao.OtherAccountDBUtil;
import com.quatevik.platform.util.dbDao.StatisticWorkAndArticleDBUtil;
import com.quatevik.platform.util.dbDao.StatisticsDBUtil;
import com.quatevik.platform.util.dbDao.WorkAndArticleDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.CollectInfo;
import com.quatevik.platform.util.json.FansDataInfo;
import com.quatevik.platform.util.json.MyAritcleInfo;
import com.quatevik.platform.util.json.MyArticleData;
import com.quatevik.platform.util.json.MyCollectDataInfo;
import com.quatevik.platform.util.json.MyFansInfo;
import com.quatevik.platform.util.json.MyWorkData;
import com.quatevik.platform.util.json.MyWorkInfo;
import com.quatevik.platform.util.json.MyZanDataIndo;
import com.quatevik.platform.util.json.OrganizationTypeData;
import com.quatevik.platform.util.json.OrganizationTypeInfo;
import com.quatevik.platform.util.json.PictureUrlInfo;
import com.quatevik.platform.util.json.StatisticsData;
import com.quatevik.platform.util.json.StatisticsInfo;
import com.quatevik.platform.util.json.StatisticsWorkAndAritcleData;
import com.quatevik.platform.util.json.StatisticsWorkAndAritcleInfo;
import com.quatevik.platform.util.json.WorkAndAriticleData;
import com.quatevik.platform.util.json.WorkAndAriticleInfo;
import com.quatevik.platform.util.json.ZanInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BusinessInfo {

    /**
     * Holds the "msg" text of the most recent reply read by any listener on this instance.
     * Listeners assign it right after reading "code" and show it as the tip for non-success codes
     * and in their catch blocks.
     */
    private String msg;
    /**
     * Result codes delivered as Message.what to the handler. A success code that follows a local
     * write is posted after that write, so the handler can read the new preferences or rows at
     * once. LOGINSUCCESS comes from login with type "1" and from otherLogin.
     */
    public static final int LOGINSUCCESS = 11;
    /**
     * SENDPICTUREERROR is posted by the single-file sendImage for a transport failure and for a
     * reply code other than "200" or "500".
     */
    public static final int SENDPICTUREERROR = 10;
    public static final int SENDPICTURESUCCESS = 13;
    /**
     * Posted by changePassword after its success tip.
     */
    public final static int CHANGEPASSWORDSUCCESS = 134;
    /**
     * Posted by changeInfo after the local account write, and by getUserInfo after any "200" reply
     * whatever its type.
     */
    public final static int CHANGEINFO = 12;
    /**
     * BUSINESSLICENSESUCCESS, FRONTSUCCESS and CONTRARYSUCCESS are posted by the single-file
     * sendImage for states "4", "2" and "3", after the returned URL has been stored on the account
     * row.
     */
    public final static int BUSINESSLICENSESUCCESS = 16;
    public final static int FRONTSUCCESS = 14;
    public final static int CONTRARYSUCCESS = 15;
    /**
     * Posted by login when it is called with type "2", which is how register reports success.
     */
    public static final int REGISTERSUCCESS = 114;
    /**
     * Posted by bindPhone for all four phone and email bind or unbind states, once the account row
     * has been updated.
     */
    public static final int BINDORUNBIND = 115;
    /**
     * Posted by bindOther after the openid is stored on the account row.
     */
    public static final int OTHERBINDORUNBIND = 117;
    /**
     * Posted by unbindOther after the openid field chosen by reg_type is blanked.
     */
    public static final int OTHERUNBINDORUNBIND = 118;
    /**
     * Posted by exitLogin after deletDataToDB has wiped local data, for reply codes "200" and
     * "500" alike.
     */
    public final static int EXITLOGINSUCCESS = 119;

    /**
     * Posted by getWork for both the selling list (is_sell "2") and the published list.
     */
    public final static int GETWORKSUCCESS = 137;

    public final static int GETARTICLESUCCESS = 137;
    /**
     * Posted by getStatisticsWorkAndAritcle, and only when the reply's "data" is non-empty.
     */
    public final static int STATISTICWORKANDARTICLESUCCESS = 139;
    /**
     * Posted by forgetPassword on success. Unlike register, it is not followed by a login.
     */
    public static final int CHANGEFORGEPASSWORDSUCCESS = 112;

    /**
     * Posted by many listeners when the reply code is "500". Unlike EXITLOGINSUCCESS, no local
     * data is cleared by this class before it is sent.
     */
    public static final int EXITLOGIN = 160;


    /**
     * Context for every dbDao helper, SPrefUtil, the request queue and the tips. The anonymous
     * listeners capture this instance, so the activity stays referenced until their requests
     * finish.
     */
    private Activity activity;
    /**
     * The account and statistics helpers are built once per instance. The other tables get a fresh
     * helper inside each save or change method.
     */
    private AccountDBUtil accountDBUtil;
    private StatisticsDBUtil statisticsDBUtil;
    /**
     * Step counter for the single-file sendImage. Each in-progress callback adds one and the bar
     * shows progress * 20. It returns to 0 only when a callback reports current == total.
     */
    private int progress = 0;
    /**
     * Receives the result codes. The one-argument constructor leaves it unset.
     */
    private Handler handler;
    /**
     * Preference store for uid, token, account_type and the list counts written by the list
     * loaders.
     */
    private SPrefUtil sPrefUtil;
    private MyAqueryUtil myAqueryUtil;

    /**
     * Builds the same helpers as the two-argument form but leaves handler unset.
     */
    public BusinessInfo(Activity activity) {
        this.activity = activity;
        accountDBUtil = new AccountDBUtil(activity);
        statisticsDBUtil = new StatisticsDBUtil(activity);
        sPrefUtil = new SPrefUtil(activity);
    }

    /**
     * Usual constructor. Results are built with Message.obtain on this handler and sent with
     * sendToTarget, so they run on the handler's thread.
     */
    public BusinessInfo(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        accountDBUtil = new AccountDBUtil(activity);
        statisticsDBUtil = new StatisticsDBUtil(activity);
        sPrefUtil = new SPrefUtil(activity);

    }

    // 获取验证码

    public void getYzm(String account, String type, String send_type) {
        // Requests a verification code for a username, forwarding type and send_type unchanged. A
        // "200" reply only shows the sent tip. Any other code shows the server text and posts
        // GETYZMERROR. A reply lacking "code" or "msg" is dropped by the empty catch with no tip.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", account);
        params.put("type", type);
        params.put("send_type", send_type);
        JSONObject jsonObject = new JSONObject(params);
        // All JSON calls share the application-wide queue from MyApplication, so requests started
        // by different screens go through the same Volley queue.
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getYzm, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    // org.json getString coerces a numeric value to text, so a reply carrying 200
                    // as a number or as a string takes the success branch in every listener here.
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        ToolUtil.showTip(activity, R.string.yzmSendText);
                    } else {
                        ToolUtil.showTip(activity, msg);
                        Message.obtain(handler, GETYZMERROR).sendToTarget();
                    }
                } catch (Exception e) {
                }
            }


        }, new Response.ErrorListener() {
            // Volley routes transport failures, timeouts and non-2xx statuses to this listener
            // instead of onResponse. Here they only show the network error tip and post nothing.
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    //邮件获取验证码

    public void getEmailVerify(String email, String type, String send_type) {
        // Same flow as getYzm but keyed by "email" instead of "username". Here the catch shows the
        // msg tip rather than staying silent.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("type", type);
        params.put("send_type", send_type);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getEmailVerify, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    Gson gson = new Gson();
                    String jsonDate = json.getString(AccountInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        ToolUtil.showTip(activity, R.string.yzmSendText);
                    } else {
                        ToolUtil.showTip(activity, msg);
                        Message.obtain(handler, GETYZMERROR).sendToTarget();
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    // 注册

    public void register(final String username, final String password, String verify, String type) {
        // Creates an account with username, password and the verification code. type is added only
        // when non-null, so a null type sends no "type" key at all.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        params.put("verify", verify);
        if (type != null)
            params.put("type", type);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.registerUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    // On success the same credentials go straight to login with type "2". The
                    // caller therefore hears REGISTERSUCCESS from login, only after uid and token
                    // are stored. If that second call fails, login's own message is shown instead.
                    if ("200".equals(code)) {
                        login(username, password, "2");
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //忘记密码

    public void forgetPassword(final String username, final String password, String verify, String type) {
        // Resets the password of username using the verification code, with the same optional
        // "type" rule as register. On "200" it posts CHANGEFORGEPASSWORDSUCCESS before the tip and
        // stores nothing locally.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        params.put("verify", verify);
        if (type != null)
            params.put("type", type);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.forgetPassword, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {

                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        Message.obtain(handler, CHANGEFORGEPASSWORDSUCCESS).sendToTarget();
                        ToolUtil.showTip(activity, "修改成功");

                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    //登录

    public void login(final String username, String password, final String type) {
        // Signs in with username and password. type only chooses what follows success: "1" gives
        // LOGINSUCCESS, "2" gives REGISTERSUCCESS, and any other value stores the session with no
        // message or tip.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.LoginUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    Gson gson = new Gson();
                    String jsonDate = json.getString(AccountInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    // The account is parsed before the code is checked. A failure reply whose
                    // "data" cannot map to AccountInfo therefore ends in the catch, which still
                    // shows msg because msg was read first.
                    AccountInfo accountInfo = gson.fromJson(jsonDate, AccountInfo.class);
                    if ("200".equals(code)) {
                        // Only uid, token and account_type are kept, in preferences. Unlike
                        // otherLogin, the account row is not written here. In this class that row
                        // comes from paths such as getUserInfo with type "1" or otherLogin.
                        sPrefUtil.setValue("uid", accountInfo.getUid());
                        sPrefUtil.setValue("token", accountInfo.getToken());
                        sPrefUtil.setValue("account_type", accountInfo.getAccount_type());
                        if ("1".equals(type)) {
                            Message.obtain(handler, LOGINSUCCESS).sendToTarget();
                            ToolUtil.showTip(activity, "登录成功");
                        } else if ("2".equals(type)) {
                            Message.obtain(handler, REGISTERSUCCESS).sendToTarget();
                            ToolUtil.showTip(activity, "注册成功");
                        }

                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 退出登录
    public void exitLogin(String token) {
        // Logs out the session identified by token.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.exitLogin, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    Gson gson = new Gson();
                    String jsonDate = json.getString(AccountInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    // Both "200" and "500" take the same path. deletDataToDB first wipes local
                    // tables and session preferences, then EXITLOGINSUCCESS is posted, so the
                    // handler already sees an empty uid and token.
                    if ("200".equals(code)) {
                        deletDataToDB();
                        Message.obtain(handler, EXITLOGINSUCCESS).sendToTarget();
                        ToolUtil.showTip(activity, R.string.exiteLogonText);
                    } else if ("500".equals(code)) {
                        deletDataToDB();
                        Message.obtain(handler, EXITLOGINSUCCESS).sendToTarget();
                        ToolUtil.showTip(activity, R.string.exiteLogonText);

                    } else {
                        ToolUtil.showTip(activity, msg);

                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 修改密码
    public void changePassword(String password, String password_new, String confirm_password_new, String token) {
        // Changes the password using the old value plus a new one and its confirmation, all
        // forwarded as given. The two new values are not compared here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("password", password);
        params.put("password_new", password_new);
        params.put("confirm_password_new", confirm_password_new);
        params.put("token", token);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.changePasswrd, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {

                    String code = json.getString("code");
                    msg = json.getString("msg");

                    if ("200".equals(code)) {
                        ToolUtil.showTip(activity, "修改成功");
                        Message.obtain(handler, CHANGEPASSWORDSUCCESS).sendToTarget();

                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    //第三方登陆

    public void otherLogin(final AccountInfo accountInfo) {
        // Signs in with a third-party identity. gender, head_url, nickname, openid and reg_type
        // are read from the passed AccountInfo, so it must be non-null.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gender", accountInfo.getGender());
        params.put("head_url", accountInfo.getHead_url());
        params.put("nickname", accountInfo.getNickname());
        params.put("openid", accountInfo.getOpenid());
        params.put("reg_type", accountInfo.getReg_type());

        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.otherLoginUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    Gson gson = new Gson();
                    String jsonDate = json.getString(AccountInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    AccountInfo accountInfoBack = gson.fromJson(jsonDate, AccountInfo.class);
                    if ("200".equals(code)) {
                        // reg_type and gender from the request object are copied onto the parsed
                        // reply before it is stored. The saved row therefore carries the caller's
                        // values for these two fields.
                        accountInfoBack.setReg_type(accountInfo.getReg_type());

                        accountInfoBack.setGender(accountInfo.getGender());
                        sPrefUtil.setValue("uid", accountInfoBack.getUid());
                        sPrefUtil.setValue("token", accountInfoBack.getToken());
                        sPrefUtil.setValue("account_type", accountInfoBack.getAccount_type());
                        // Unlike login, the full account is written to the account table as well
                        // as the three preference values, and only then is LOGINSUCCESS posted.
                        saveDataToDB(accountInfoBack);
                        Message.obtain(handler, LOGINSUCCESS).sendToTarget();
                        ToolUtil.showTip(activity, "登录成功");

                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches a profile; uid and other_uid are both sent. type picks where the reply goes. "1"
     * updates account_type in preferences and the account table. "2" writes the row through
     * OtherAccountDBUtil. Any other value stores nothing yet still posts CHANGEINFO.
     */
    public void getUserInfo(String uid, String other_uid, final String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("other_uid", other_uid);
        JSONObject jsonObject = new JSONObject(params);
        System.out.println("获取用户信息 send====" + params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getUserInfoUrl, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            LogUtil.e("获取用户信息", json.toString());
                            Gson gson = new Gson();
                            String jsonDate = json.getString(AccountInfo.DATA);
                            String code = json.getString("code");
                            msg = json.getString("msg");
                            AccountInfo accountInfoBack = gson.fromJson(jsonDate, AccountInfo.class);
                            if ("200".equals(code)) {
                                if ("1".equals(type)) {
                                    sPrefUtil.setValue("account_type", accountInfoBack.getAccount_type());
                                    saveDataToDB(accountInfoBack);
                                } else if ("2".equals(type))
                                    saveOtherDataToDB(accountInfoBack);
                                Message.obtain(handler, CHANGEINFO).sendToTarget();
                            } else {
                                ToolUtil.showTip(activity, msg);
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed. Unlike most calls here, no tip is
                            // shown.
                            e.printStackTrace();
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                // Besides the tip, NOTNETWORK is posted, so the handler learns that the request
                // failed in transport.
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 获取 党 经纪人  机构类型
    public void getOrganizationType() {
        // Loads the organization type list with an empty JSON body. Only a "200" reply does
        // anything: saveOrganizationTypeToDB replaces the table and GETORGANIZANTIONTYPESUCCESS
        // follows. Other codes and parse errors are dropped without a tip.
        Map<String, Object> params = new HashMap<String, Object>();
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getOrganizationTypeURL, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            Gson gson=new Gson();
                            String code = json.getString("code");
                            String jsonData= json.getString("data");
                            if ("200".equals(code)) {
                                OrganizationTypeData organizationTypeData=gson.fromJson(jsonData,OrganizationTypeData.class);
                                saveOrganizationTypeToDB(organizationTypeData);
                                Message.obtain(handler, GETORGANIZANTIONTYPESUCCESS).sendToTarget();
                            }

                        } catch (Exception e) {

                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 提交修改信息
    public void changeInfo(final AccountInfo accountInfo, String token) {
        // Submits every editable profile field from accountInfo together with the token. Each
        // getter's value goes into the map as it is.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("nickname", accountInfo.getNickname());//昵称
        params.put("address", accountInfo.getAddress());//机构地址

        params.put("birthday", accountInfo.getBirthday());//生日  党
        params.put("card_front", accountInfo.getCard_front());//  身份证 正面url
        params.put("card_reverse", accountInfo.getCard_reverse());// 身份证反面url

        params.put("city", accountInfo.getCity());
        params.put("domain", accountInfo.getDomain());//领域

        params.put("gender", accountInfo.getGender());//性别：
        params.put("head_url", accountInfo.getHead_url());//  头像url
        params.put("introduction", accountInfo.getIntroduction());//个人简介

        params.put("realname", accountInfo.getRealname());// 真实性名 党经纪人

        params.put("signature", accountInfo.getSignature());//个人说明(签名)

        params.put("token", token);

        params.put("two_code_url", accountInfo.getTwo_code_url());// 二维码
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.changeInfoUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {

                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        // The caller's accountInfo is written to the account table, not anything
                        // from the reply, so the local row matches exactly what was submitted.
                        saveDataToDB(accountInfo);
                        ToolUtil.showTip(activity, "修改成功");
                        Message.obtain(handler, CHANGEINFO).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else
                        ToolUtil.showTip(activity, msg);
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Binds or unbinds a phone or email. state selects both the key and the endpoint: "bindPhone"
     * and "unbindPhone" send "phone", while "bindEmil" and "unbindEmil" send "email". The same
     * state string is later passed to insertDataToDB, so the spellings in both places must stay
     * identical.
     */
    public void bindPhone(final String account, String verify, String token, final String state) {
        Map<String, Object> params = new HashMap<String, Object>();
        String url = null;
        params.put("verify", verify);
        params.put("token", token);
        if ("bindPhone".equals(state)) {
            params.put("phone", account);
            url = URL.bindPhoneURL;
        } else if ("unbindPhone".equals(state)) {
            params.put("phone", account);
            url = URL.unBindPhoneURL;
        } else if ("bindEmil".equals(state)) {
            params.put("email", account);
            url = URL.bindEmailURL;
        } else if ("unbindEmil".equals(state)) {
            params.put("email", account);
            url = URL.unBindEmailURL;
        }
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        // The account row is updated before BINDORUNBIND is posted. For the two
                        // unbind states the stored phone or email becomes "" whatever account
                        // holds.
                        insertDataToDB(state, account);
                        Message.obtain(handler, BINDORUNBIND).sendToTarget();
                        ToolUtil.showTip(activity, "操作成功");

                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 绑定
    public void bindOther(final String openid, final String reg_type, String token) {
        // Links a third-party openid to the signed-in account. reg_type doubles as the state for
        // insertDataToDB, where "1", "2" and "3" pick the Wx_openid, QQ_openid and Sina_openid
        // field.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("openid", openid);
        params.put("token", token);
        params.put("reg_type", reg_type);
        JSONObject jsonObject = new JSONObject(params);
        // The logged copy drops the token through withoutToken. jsonObject was already built from
        // the full map, so the request itself still carries it.
        LogUtil.e("绑定第三方数据 请求=====", withoutToken(params).toString());
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.bindOther, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("绑定第三方数据 返回=====", json.toString());
                    Gson gson = new Gson();
                    String jsonDate = json.getString(AccountInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        // Stores openid on the field that reg_type selects on the local account,
                        // before the tip and OTHERBINDORUNBIND.
                        insertDataToDB(reg_type, openid);
                        ToolUtil.showTip(activity, R.string.bindText);
                        Message.obtain(handler, OTHERBINDORUNBIND).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 解绑
    public void unbindOther(final String reg_type, String token) {
        // Unlinks the third-party identity of reg_type. No openid is sent, only the token and the
        // type.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("reg_type", reg_type);
        JSONObject jsonObject = new JSONObject(params);
        System.out.println("unbindOther send =====" + withoutToken(params));
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.unbindOther, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("json=====", json.toString());
                    Gson gson = new Gson();
                    String jsonDate = json.getString(AccountInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    AccountInfo mAccountInfo = gson.fromJson(jsonDate, AccountInfo.class);
                    if ("200".equals(code)) {
                        // Passing "" as info blanks the openid field that reg_type selects,
                        // mirroring what bindOther stored.
                        insertDataToDB(reg_type, "");
                        Message.obtain(handler, OTHERUNBINDORUNBIND).sendToTarget();
                        ToolUtil.showTip(activity, "操作成功");

                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //获取作品
    public void getWork(final String is_sell, final int page, final String size, String uid, final ProgressBar progressBar) {
        // The optional progress bar is shown here and hidden again on either the reply or the
        // transport error. Passing null skips all three steps.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("is_sell", is_sell); // is_sell: 是否是待卖:1.已发表 2.待卖
        // page goes out as a string. The int is kept for the save step, where 1 means a fresh
        // first page.
        params.put("page", String.valueOf(page));
        params.put("size", size);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getWork, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    String jsonDate = json.getString(AccountInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    MyWorkData myWorkData = gson.fromJson(jsonDate, MyWorkData.class);
                    if ("200".equals(code)) {
                        // is_sell "2" feeds the selling table and the sellingWorkCount preference.
                        // Every other value, including "1", feeds the plain work table and
                        // workCount. For example, a first page of ten selling items clears that
                        // table and stores them with ids 0 to 9.
                        if ("2".equals(is_sell)) {
                            sPrefUtil.setValue("sellingWorkCount", myWorkData.getCount());
                            saveMySellingWorkDataToDB(page, myWorkData);
                        } else {
                            sPrefUtil.setValue("workCount", myWorkData.getCount());
                            saveMyWorkDataToDB(page, myWorkData);
                        }

                        Message.obtain(handler, GETWORKSUCCESS).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //获取文章
    public void getArticle(final int page, final String size, String uid, final ProgressBar progressBar) {
        // Same paging flow as getWork for articles, without an is_sell split. Page 1 replaces the
        // article table and later pages append.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("size", size);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getArticle, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    String jsonDate = json.getString("data");
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        // Here parsing waits until the code is "200". A failure reply therefore
                        // only needs a "data" key to be present, not mappable to MyArticleData.
                        MyArticleData myArticleData = gson.fromJson(jsonDate, MyArticleData.class);

                        saveMyArticleDataToDB(page, myArticleData);
                        // articleCount is set after the rows are written. It takes the server's
                        // count, not the number of rows stored so far.
                        sPrefUtil.setValue("articleCount", myArticleData.getCount());
                        Message.obtain(handler, GETARTICLESUCCESS).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //获取作品和文章
    public void getWorkAndArticle(final int page, final String size, String uid, final ProgressBar progressBar) {
        // Loads the combined work and article feed page by page into WorkAndArticleDBUtil. Page 1
        // replaces the table and later pages append.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        params.put("size", size);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getWorkAndArticle, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("json=====", json.toString());
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    String jsonDate = json.getString(AccountInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    WorkAndAriticleData workAndAriticleData = gson.fromJson(jsonDate, WorkAndAriticleData.class);
                    if ("200".equals(code)) {
                        saveMyWorkAndArticleDataToDB(page, workAndAriticleData);
                        // The count key comes from SPrefUtilState rather than a literal, unlike
                        // the other list loaders.
                        sPrefUtil.setValue(SPrefUtilState.workAndArticleCount, workAndAriticleData.getCount());
                        Message.obtain(handler, GETWORKANDARTICLESUCCESS).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //统计数据
    public void getStatistics(String uid, String token) {
        // Fetches the statistics summary for uid, sending the token with it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("uid", uid);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getTotal, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    String jsonDate = json.getString("data");
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        // An empty "data" on "200" is accepted, but nothing is stored and no
                        // message is posted, so the handler receives nothing for that call.
                        if (!TextUtils.isEmpty(jsonDate)) {
                            Gson gson = new Gson();
                            StatisticsData statisticsData = gson.fromJson(jsonDate, StatisticsData.class);
                            // saveStatisticDataToDB needs seven entries in both num arrays and a
                            // numeric uid in preferences. A shorter array or an empty uid throws,
                            // and the catch reports it as a tip before GETMYWORKLISTSUCCESS is
                            // sent.
                            saveStatisticDataToDB(statisticsData);
                            Message.obtain(handler, GETMYWORKLISTSUCCESS).sendToTarget();
                        }
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Pages through per-item statistics. page is already a string, and "1" in the save step clears
     * StatisticWorkAndArticleDBUtil before the new rows go in.
     */
    public void getStatisticsWorkAndAritcle(String uid, String token, final String page, final String size) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("size", size);
        params.put("uid", uid);
        params.put("token", token);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.workarticle, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    Gson gson = new Gson();
                    String jsondata = json.getString("data");
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        // Empty "data" is skipped the same way as in getStatistics: no rows and no
                        // message.
                        if (!TextUtils.isEmpty(jsondata)) {
                            StatisticsWorkAndAritcleData statisticsWorkAndAritcleData = gson.fromJson(jsondata, StatisticsWorkAndAritcleData.class);
                            saveStatisticWorkAndArticleToDB(page, statisticsWorkAndAritcleData);
                            Message.obtain(handler, STATISTICWORKANDARTICLESUCCESS).sendToTarget();
                        }
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }

                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //获取我的订阅的人
    public void getFans(final String name, final int page, final String size, final String type, final String token, final boolean isSearch) {
        // Loads the people list of the given type, filtered by name. page is put as an Integer, so
        // here it is serialized as a JSON number, while most other calls send page as text.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("token", token);
        params.put("size", size);
        params.put("type", type);
        params.put("page", page);
        JSONObject jsonObject = new JSONObject(params);
        System.out.println("getFans send=" + withoutToken(params));
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getFans, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.e("json=====", json.toString());
                    System.out.println("getFans back=" + json.toString());
                    Gson gson = new Gson();
                    String jsondata = json.getString(FansDataInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    FansDataInfo fansDataInfo = gson.fromJson(jsondata, FansDataInfo.class);
                    if ("200".equals(code)) {
                        // Rows are saved before any message, in a search as well, so search
                        // results replace or extend the same table the plain list uses.
                        saveFansDatatoDB(name, type, page, fansDataInfo);
                        if (isSearch) {
                            // For a search, a server count of "0" posts SEARCHFANERROR and any
                            // other count posts SEARCHFANSSUCCESS. Without a search,
                            // GETMYFANSSUCCESS is posted.
                            if ("0".equals(fansDataInfo.getCount())) {
                                Message.obtain(handler, SEARCHFANERROR).sendToTarget();
                            } else Message.obtain(handler, SEARCHFANSSUCCESS).sendToTarget();
                        } else if (!isSearch) Message.obtain(handler, GETMYFANSSUCCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //取消关注
    public void cancelFans(String uid, String yuid) {
        // Unfollows yuid on behalf of uid. No token is sent, and nothing local is changed; success
        // shows a tip and posts CANCELATTENTIONSUCCESS.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("uid", uid);
        params.put("yuid", yuid);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.cancelFans, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    Gson gson = new Gson();
                    String jsondata = json.getString(FansDataInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        ToolUtil.showTip(activity, "已取消关注");
                        Message.obtain(handler, CANCELATTENTIONSUCCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 关注
    public void attentionFans(String uid, String yuid) {
        // Follow counterpart of cancelFans with the same two ids. It also updates nothing locally
        // and posts ATTENTIONSUCCESS after its tip.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("uid", uid);
        params.put("yuid", yuid);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.attentionFans, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        ToolUtil.showTip(activity, "已关注,请在我的朋友中查看");
                        Message.obtain(handler, ATTENTIONSUCCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    //获取作品收藏列表

    public void getWorkCollect(final String page, String size, String token, String type, final ProgressBar progressBar) {
        // Loads favourited works. page is a string, and "1" clears MyWorkCollectDBUtil before
        // saving. The type sent to URL.getCollect decides what the server returns, while this
        // method always stores into the work favourites table.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("size", size);
        params.put("page", page);
        params.put("type", type);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getCollect, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    LogUtil.e("getWorkCollect back=", json.toString());
                    Gson gson = new Gson();
                    String jsondata = json.getString(MyCollectDataInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    MyCollectDataInfo myCollectDataInfo = gson.fromJson(jsondata, MyCollectDataInfo.class);
                    if ("200".equals(code)) {
                        // Only a non-empty page is stored and reported. An empty list on "200"
                        // posts nothing and keeps the existing rows, even for page "1".
                        if (myCollectDataInfo.getMyCollectInfoList().size() > 0) {
                            LogUtil.e("back=", "1111111111111111111111111111");
                            saveWorkCollectDatatoDB(page, myCollectDataInfo);
                            Message.obtain(handler, GETWORKCOLLECTSSUCCESS).sendToTarget();
                        }
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }


                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //获取文章收藏列表
    public void getArticleCollect(final String page, String size, String token, String type, final ProgressBar progressBar) {
        // Same request as getWorkCollect against the same URL.getCollect. Only the target table,
        // MyArticleCollectDBUtil, and the message GETARTICLECOLLECTSSUCCESS differ, so the
        // caller's type must select articles.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("size", size);
        params.put("page", page);
        params.put("type", type);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getCollect, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("获取文章收藏列表 back=====", json.toString());
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    String jsondata = json.getString(MyCollectDataInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    MyCollectDataInfo myCollectDataInfo = gson.fromJson(jsondata, MyCollectDataInfo.class);
                    if ("200".equals(code)) {
                        // Empty pages are skipped exactly as in getWorkCollect.
                        if (myCollectDataInfo.getMyCollectInfoList().size() > 0) {
                            saveArticleCollectDatatoDB(page, myCollectDataInfo);
                            Message.obtain(handler, GETARTICLECOLLECTSSUCCESS).sendToTarget();
                        }
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }


                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //取消作品 ,文章收藏
    public void cancelCollect(String token, final String type, String uid, final String wa_id, final int state) {
        // Removes a work or article from favourites, with wa_id as the item id. The local update
        // below reads type "1" as a work and "2" as an article.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("type", type);
        params.put("uid", uid);
        params.put("wa_id", wa_id);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.cancelCollect, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("cancelCollect json=====", json.toString());
                    Gson gson = new Gson();
                    String code = json.getString("code");
                    msg = json.getString("msg");

                    if ("200".equals(code)) {
                        // Only when state is 2 is a local table touched. is_coll of the rows with
                        // this wa_id in the liked works (type "1") or liked articles (type "2")
                        // table becomes "0". Other states only post CANCELCOOLECT.
                        if (2 == state) {
                            if ("1".equals(type))
                                changeWorkZantDatatoDB(wa_id, "0");
                            else if ("2".equals(type))
                                changeArticleZantDatatoDB(wa_id, "0");
                        }
                        Message.obtain(handler, CANCELCOOLECT).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Adds a favourite as the inverse of cancelCollect, with the same type and state rules. With
     * state 2 it sets is_coll to "1" in the matching liked table, and it always posts
     * LCOOLECTSUCESS on success.
     */
    public void Collect(String token, final String type, String uid, final String wa_id, final int state) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("type", type);
        params.put("uid", uid);
        params.put("wa_id", wa_id);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.CollectUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e(" Collect json=====", json.toString());
                    Gson gson = new Gson();
                    String code = json.getString("code");
                    msg = json.getString("msg");

                    if ("200".equals(code)) {
                        if (2 == state) {
                            if ("1".equals(type))
                                changeWorkZantDatatoDB(wa_id, "1");
                            else if ("2".equals(type))
                                changeArticleZantDatatoDB(wa_id, "1");
                        }
                        Message.obtain(handler, LCOOLECTSUCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //作品点赞
    public void zanWork(String uid, final String work_id, String token, String uid_type) {
        // Likes a work for uid of the given uid_type; only the log line omits the token.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("uid", uid);
        params.put("work_id", work_id);
        params.put("uid_type", uid_type);
        System.out.println("zanWork send=" + withoutToken(params));
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.zanWoekUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("zanWork json back", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");

                    if ("200".equals(code)) {
                        // On success, rows of the favourite works table with this work_id get
                        // is_zan "1". The liked works table is not changed, and
                        // DELETEArticleSUCESS is the message posted.
                        changeWorkCollectDatatoDB(work_id, "1");
                        Message.obtain(handler, DELETEArticleSUCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //取消作品点赞
    public void cancelWorkZan(String token, String uid_type, String uid, final String work_id, final int state) {
        // Withdraws a like on a work, sending uid_type, uid and work_id with the token.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("uid_type", uid_type);
        params.put("uid", uid);
        params.put("work_id", work_id);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.cancelWorkZan, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("cancelWorkZan json back", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");

                    if ("200".equals(code)) {
                        // Only with state 2 do the matching favourite works rows get is_zan "0".
                        // Otherwise only CANCELWORKZAN is posted.
                        if (2 == state) {
                            changeWorkCollectDatatoDB(work_id, "0");
                        }

                        Message.obtain(handler, CANCELWORKZAN).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //文章点赞
    public void zanArticle(String uid, final String article_id, String token, String uid_type) {
        // Article counterpart of zanWork. Rows in the favourite articles table matching article_id
        // get is_zan "1", and DELETEArticleSUCESS is posted.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("uid", uid);
        params.put("article_id", article_id);
        params.put("uid_type", uid_type);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.zanArticleUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");

                    if ("200".equals(code)) {
                        changeArticleCollectDatatoDB(article_id, "1");
                        Message.obtain(handler, DELETEArticleSUCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Article counterpart of cancelWorkZan, except that the id kind is sent as "type" instead of
     * "uid_type". With state 2 the favourite articles rows get is_zan "0" before CANCELARTICLE is
     * posted.
     */
    public void cancelAriticleZan(String token, String type, String uid, final String article_id, final int state) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("type", type);
        params.put("uid", uid);
        params.put("article_id", article_id);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.cancelArticleZan, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("取消文章点赞 back=====", json.toString());
                    Gson gson = new Gson();
                    String jsondata = json.getString(MyCollectDataInfo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        if (2 == state) {
                            changeArticleCollectDatatoDB(article_id, "0");
                        }

                        Message.obtain(handler, CANCELARTICLE).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }

                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);

    }

    // 获取点赞列表

    public void getZanList(String uid, final String page, String size, String token, final String type, final ProgressBar progressBar) {
        // Loads one page of liked items. type must be "work" or "article", which picks the table
        // and the message. Any other type still has its "200" reply parsed, but nothing is saved
        // or posted.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("token", token);

        params.put("size", size);
        params.put("page", page);
        params.put("type", type);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getZanUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    String jsondata = json.getString(MyZanDataIndo.DATA);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    MyZanDataIndo myZanDataIndo = gson.fromJson(jsondata, MyZanDataIndo.class);
                    if ("200".equals(code)) {

                        if ("work".equals(type)) {
                            // saveZanWorkDatatoDB also stores the server count under the plain key
                            // "count". The article branch keeps no count.
                            saveZanWorkDatatoDB(page, myZanDataIndo);
                            Message.obtain(handler, GETZANWORKSSUCCESS).sendToTarget();
                        } else if ("article".equals(type)) {
                            saveZanArticleDatatoDB(page, myZanDataIndo);
                            Message.obtain(handler, GETZANARTICLESSUCCESS).sendToTarget();
                        }
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                Message.obtain(handler, NOTNETWORK).sendToTarget();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 申请成为艺术家
    public void applyArtist(String account_type, String front, String reverse, String business_license_front, String introduction, String email, String phone, String token, String account_type_detail) {
        // Applies for an upgraded account type. The common contact and introduction fields always
        // go out, and account_type decides which document URLs are added below.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("account_type", account_type);

        params.put("email", email);
        params.put("phone", phone);
        params.put("introduction", introduction);
        params.put("account_type_detail", account_type_detail);


        // account_type "2" adds the two card images. "3" adds those plus business_license_front.
        // Any other value sends no document fields, so the front, reverse and license arguments
        // are then ignored.
        if ("2".equals(account_type)) {

            params.put("card_front", front);
            params.put("card_reverse", reverse);


        } else if ("3".equals(account_type)) {
            params.put("card_front", front);
            params.put("card_reverse", reverse);
            params.put("business_license_front", business_license_front);
        }


        JSONObject jsonObject = new JSONObject(params);
        System.out.println(" params==" + withoutToken(params));
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getArtistUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("json back=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");

                    if ("200".equals(code)) {
                        ToolUtil.showTip(activity, "操作成功");
                        Message.obtain(handler, APPLYARTISTSUCCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //查询提现所需钱
    public void queryMoney(String token) {
        // Reads the withdrawable balance and keeps it on the local account row. Only the money
        // field of the parsed data is used.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.queryMoneyUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    System.out.println("json back=" + json);
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    String jsonDate = json.getString("data");
                    Gson gson = new Gson();
                    if ("200".equals(code)) {

                        AccountInfo accountInfo = gson.fromJson(jsonDate, AccountInfo.class);
                        // insertMoneyToDB needs the signed-in uid in preferences. Without it, the
                        // NumberFormatException from Integer.valueOf lands in the catch as a tip,
                        // and QUERYMoneySUCCESS is not sent.
                        insertMoneyToDB(accountInfo.getMoney());
                        Message.obtain(handler, QUERYMoneySUCCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    //提现
    public void getMoney(String money, String name, String accout, String token) {
        // Requests a withdrawal of money to the account accout held by name, with accout sent
        // under the key "username". Nothing is stored locally; in this class only queryMoney
        // writes the balance.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("money", money);
        params.put("name", name);
        params.put("username", accout);
        JSONObject jsonObject = new JSONObject(params);
        System.out.println("提现发送=" + withoutToken(params));
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.getMoneyUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    LogUtil.e("提现返回=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    String jsonDate = json.getString("data");

                    if ("200".equals(code)) {
                        ToolUtil.showTip(activity, R.string.tipgetMoneyText);
                        Message.obtain(handler, GETMONEYSUCCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    //删除作品

    public void deleteWork(String uid, String work_id, String token) {
        // Deletes a work on the server only. The local work tables keep the row until a page-1
        // reload clears them, and success posts DELETESUCESS with no tip.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("uid", uid);
        params.put("work_id", work_id);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.deleteWorkURL, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    String jsonDate = json.getString("data");

                    if ("200".equals(code)) {
                        Message.obtain(handler, DELETESUCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //删除文章

    public void deleteArticle(String uid, String article_id, String token) {
        // Same as deleteWork for articles, posting DELETEArticleSUCESS.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("uid", uid);
        params.put("article_id", article_id);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.deleteArticleURL, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    String jsonDate = json.getString("data");

                    if ("200".equals(code)) {
                        Message.obtain(handler, DELETEArticleSUCESS).sendToTarget();
                    } else if ("500".equals(code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }

                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Sets an already uploaded image URL as the user picture. On "200" the URL is stored as
     * user_pic (state "5") on the account row. This call posts no message, only tips.
     */
    public void sendHomePage(String token, final String url) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        params.put("user_pic", url);

        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.sendHomePageUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        insertPictrueToDB("5", url);
                        ToolUtil.showTip(activity, R.string.uploadingSuccess);
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Uploads a user picture as the multipart field file1 to URL.sendImageUrl. On a "200" reply it
     * passes the first returned URL to sendHomePage, so the two calls form one chain and the
     * account row is updated only in the second step.
     */
    public void sendUserPic(File FrontpPictureFile, final String token) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("file1", FrontpPictureFile);

        // HttpUtils gets 10 * 1000 ms, the same timeout given to every upload in this class.
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST,

                URL.sendImageUrl,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {

                        Toast.makeText(activity, R.string.networkError, Toast.LENGTH_SHORT).show();
                        Message.obtain(handler, SENDPICTUREERROR);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();

                        try {
                            PictureUrlInfo pictureUrlInfo = gson.fromJson(responseInfo.result, PictureUrlInfo.class);
                            if ("200".equals(pictureUrlInfo.code)) {
                                // The URL comes from getData().getList()[0]. An empty list throws
                                // here and is only printed by the catch.
                                sendHomePage(token, pictureUrlInfo.getData().getList()[0]);

                            }

                            if ("500".equals(pictureUrlInfo.code)) {
                                Message.obtain(handler, EXITLOGIN).sendToTarget();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        Message.obtain(handler, SENDPICTURESUCCESS);
                    }

                });

    }

    //   发送图像
    public void sendImage(final String state, final String type, final File pictureFile, final String uid, String token, final ProgressBar rechargeProBar, final TextView progressText) {
        // Uploads one image with uid, type and token. state says which account field receives the
        // returned URL: "1" head_url, "2" card_front, "3" card_reverse, "4" business_license, as
        // insertPictrueToDB maps them.
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        RequestParams params = new RequestParams();
        // The bar and text are touched only when both views are given. The bar starts from the
        // shared progress field rather than a literal 0.
        if (progressText != null && rechargeProBar != null) {
            progressText.setText("0%");
            rechargeProBar.setProgress(progress);
        }
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("file", pictureFile);
        params.addBodyParameter("type", type);
        params.addBodyParameter("token", token);
        // pictureFile is dereferenced here, before the request is sent, so it must be non-null.
        LogUtil.e("file=", pictureFile.getPath());
        httpUtils.send(HttpRequest.HttpMethod.POST, URL.sendImageUrl2, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {

                Toast.makeText(activity, R.string.networkError, Toast.LENGTH_SHORT).show();
                Message.obtain(handler, SENDPICTUREERROR).sendToTarget();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Each in-progress callback raises the bar by twenty points. Three callbacks with
                // current below total show 20%, 40% and 60%. The callback with current == total
                // sets 100% and resets progress to 0 for the next upload.
                if (isUploading && rechargeProBar != null && progressText != null) {

                    if (current != total) {
                        progress++;
                        rechargeProBar.setProgress(progress * 20);
                        progressText.setText(progress * 20 + "%");
                    } else {

                        rechargeProBar.setProgress(100);
                        progressText.setText("100%");
                        progress = 0;
                    }
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // responseInfo.result is the raw body string; it is logged and then parsed into
                // PictureUrlInfo.
                String reu = responseInfo.result.toString();
                LogUtil.e("result=", reu);

                Gson gson = new Gson();
                try {
                    PictureUrlInfo pictureUrlInfo = gson.fromJson(
                            responseInfo.result, PictureUrlInfo.class);
                    if ("200".equals(pictureUrlInfo.code)) {
                        // The new URL is written to the account row before any message. State "1"
                        // then shows only a tip, while "2" to "4" post FRONTSUCCESS,
                        // CONTRARYSUCCESS and BUSINESSLICENSESUCCESS respectively.
                        insertPictrueToDB(state, pictureUrlInfo.getData().getUrl());


                        if ("1".equals(state)) {
                            ToolUtil.showTip(activity, R.string.uploadingSuccess);
                        } else if ("2".equals(state))
                            Message.obtain(handler, FRONTSUCCESS).sendToTarget();
                        else if ("3".equals(state))
                            Message.obtain(handler, CONTRARYSUCCESS).sendToTarget();
                        else if ("4".equals(state))
                            Message.obtain(handler, BUSINESSLICENSESUCCESS).sendToTarget();

                    } else if ("500".equals(pictureUrlInfo.code)) {
                        Message.obtain(handler, EXITLOGIN).sendToTarget();
                    } else {
                        // Other codes show the code text itself as the tip, not a server message,
                        // and post SENDPICTUREERROR.
                        ToolUtil.showTip(activity, pictureUrlInfo.getCode());
                        Message.obtain(handler, SENDPICTUREERROR).sendToTarget();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Uploads up to three document images in one multipart request to URL.sendImageUrl with the
     * token. file2 and file3 are added only when their null checks pass.
     */
    public void sendImage(final String state, final File FrontpPictureFile, final File ContrarypPictureFile, final File BusinessLicenseFrontFile, final String token) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("file1", ContrarypPictureFile);

        if (ContrarypPictureFile != null)
            params.addBodyParameter("file2", FrontpPictureFile);
        if (BusinessLicenseFrontFile != null)
            params.addBodyParameter("file3", BusinessLicenseFrontFile);

        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST,

                URL.sendImageUrl,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {

                        Toast.makeText(activity, R.string.networkError, Toast.LENGTH_SHORT).show();
                        Message.obtain(handler, SENDPICTUREERROR);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();

                        try {
                            PictureUrlInfo pictureUrlInfo = gson.fromJson(responseInfo.result, PictureUrlInfo.class);
                            if ("200".equals(pictureUrlInfo.code)) {
                                // On "200" the first three returned URLs are saved as card_front,
                                // card_reverse and business_license in one account write. A list
                                // shorter than three throws here and is only printed.
                                insertURLToDB(pictureUrlInfo.getData().getList()[0], pictureUrlInfo.getData().getList()[1], pictureUrlInfo.getData().getList()[2]);
                                ToolUtil.showTip(activity, R.string.uploadingSuccess);
                                Message.obtain(handler, SENDPICTURESUCCESS);
                            } else {
                                // Non-"200" codes show the code itself as the tip. No message is
                                // posted, and unlike the single-file upload, "500" is not turned
                                // into EXITLOGIN.
                                ToolUtil.showTip(activity, pictureUrlInfo.code);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    //意见反馈
    public void sendSuggest(String content, String model, String rom, String system, String version_num, String token) {
        // Sends feedback text plus the device fields model, rom, system and version_num with the
        // token. It writes nothing locally and posts SENDSUGGESTIONSUCCESS after the tip.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("model", model);
        params.put("rom", rom);
        params.put("system", system);
        params.put("version_num", version_num);
        params.put("token", token);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = MyApplication.requestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL.sendSuggest, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json == null) LogUtil.i("json=====", json.toString());
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    if ("200".equals(code)) {
                        ToolUtil.showTip(activity, R.string.tipSuggestSucceed);
                        Message.obtain(handler, SENDSUGGESTIONSUCCESS).sendToTarget();
                    } else {
                        ToolUtil.showTip(activity, msg);
                    }
                } catch (Exception e) {
                    ToolUtil.showTip(activity, msg);
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToolUtil.showTip(activity, R.string.networkError);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 请求参数的副本，去掉 token，仅用于日志输出
    private static Map<String, Object> withoutToken(Map<String, Object> params) {
        // The copy constructor leaves the caller's map intact, so the request body built from it
        // still carries the token while only the copy reaches the logs.
        Map<String, Object> copy = new HashMap<String, Object>(params);
        copy.remove("token");
        return copy;
    }

    /**
     * Single write path for the signed-in account row. Every insert helper, and the login, profile
     * and change listeners, end here with the whole AccountInfo.
     */
    private void saveDataToDB(final AccountInfo accountInfo) {

        accountDBUtil.createRole(accountInfo);
    }

    //保存他人数据
    private void saveOtherDataToDB(final AccountInfo accountInfo) {
        // Other users' profiles go through OtherAccountDBUtil, not the instance's accountDBUtil.
        OtherAccountDBUtil otherDBUtil = new OtherAccountDBUtil(activity);
        otherDBUtil.createRole(accountInfo);
    }

    // 保存作品
    private void saveMyWorkDataToDB(final int page, final MyWorkData myWorkData) {

        // Page 1 empties the table first, so a refresh replaces the list while later pages append.
        MyWorkDBUtil myWorkDBUtil = new MyWorkDBUtil(activity);

        if (1 == page) myWorkDBUtil.clearAccount();
        List<MyWorkInfo> myWorkInfos = myWorkData.getList();
        if (myWorkInfos != null && myWorkInfos.size() > 0) {
            // New ids continue from the current row count. After a first page of 10 rows with ids
            // 0 to 9, a second page of 10 gets ids 10 to 19. The list tables below use the same
            // scheme.
            int size = (int) myWorkDBUtil.fetchPlacesCount();
            for (int i = 0; i < myWorkInfos.size(); i++) {

                MyWorkInfo myWorkInfo = myWorkInfos.get(i);
                myWorkInfo.setId(size + i);
                myWorkDBUtil.createRole(myWorkInfo);
            }
        }

    }

    // 保存待卖作品
    private void saveMySellingWorkDataToDB(final int page, final MyWorkData myWorkData) {

        MySellingWorkDBUtil mySellingWorkDBUtil = new MySellingWorkDBUtil(activity);

        // myWorksize is reset together with the table on page 1.
        if (1 == page) {
            sPrefUtil.setValue("myWorksize", "0");
            mySellingWorkDBUtil.clearAccount();
        }

        List<MyWorkInfo> mWorkInfoList = myWorkData.getList();
        if (mWorkInfoList != null && mWorkInfoList.size() > 0) {
            // myWorksize holds the size of the latest page only, not a running total. A first page
            // of 10 then a second page of 4 leaves "4".
            sPrefUtil.setValue("myWorksize", String.valueOf(mWorkInfoList.size()));
            int size = (int) mySellingWorkDBUtil.fetchPlacesCount();
            for (int i = 0; i < mWorkInfoList.size(); i++) {

                MyWorkInfo myWorkInfo = mWorkInfoList.get(i);
                myWorkInfo.setId(size + i);

                mySellingWorkDBUtil.createRole(myWorkInfo);
            }
        }

    }

    /**
     * Replaces the article table on page 1 and appends otherwise, with ids continuing from the row
     * count, like saveMyWorkDataToDB.
     */
    private void saveMyArticleDataToDB(final int page, final MyArticleData myArticleData) {

        MyArticleDBUtil myArticleDBUtil = new MyArticleDBUtil(activity);

        if (1 == page) myArticleDBUtil.clearAccount();
        List<MyAritcleInfo> myArticleInfos = myArticleData.getList();
        if (myArticleInfos != null && myArticleInfos.size() > 0) {
            int size = (int) myArticleDBUtil.fetchPlacesCount();
            for (int i = 0; i < myArticleInfos.size(); i++) {

                MyAritcleInfo myArticleInfo = myArticleInfos.get(i);
                myArticleInfo.setId(size + i);
                myArticleDBUtil.createRole(myArticleInfo);
            }
        }

    }

    /**
     * Same replace-or-append rule and id numbering for the combined work and article feed. A null
     * or empty list leaves the table as cleared or unchanged.
     */
    private void saveMyWorkAndArticleDataToDB(final int page, final WorkAndAriticleData myArticleData) {

        WorkAndArticleDBUtil workAndArticleDBUtil = new WorkAndArticleDBUtil(activity);

        if (1 == page) workAndArticleDBUtil.clearAccount();
        List<WorkAndAriticleInfo> workAndAriticleInfos = myArticleData.getList();
        if (workAndAriticleInfos != null && workAndAriticleInfos.size() > 0) {
            int size = (int) workAndArticleDBUtil.fetchPlacesCount();
            for (int i = 0; i < workAndAriticleInfos.size(); i++) {

                WorkAndAriticleInfo workAndAriticleInfo = workAndAriticleInfos.get(i);
                workAndAriticleInfo.setId(size + i);
                workAndArticleDBUtil.createRole(workAndAriticleInfo);
            }
        }

    }

    // 保存我的订阅人 到数据库
    private void saveFansDatatoDB(String name, String type, final int page, FansDataInfo myFansDataInfo) {

        // Stores the people list. Page 1 clears the table and resets FansCount to "0" before the
        // new rows arrive.
        FansDBuitl fandbBuitl = new FansDBuitl(activity);
        if (!TextUtils.isEmpty(name))
        {
        }
        if (1 == page) {
            sPrefUtil.setValue("FansCount", "0");
            fandbBuitl.clearAccount();
        }

        List<MyFansInfo> myFansInfoList = myFansDataInfo.getList();
        if (myFansInfoList != null) {
            // FansCount takes the server total whenever a list is present, even an empty one. Each
            // row is tagged through setTypt with the type the request used.
            sPrefUtil.setValue("FansCount", myFansDataInfo.getCount());
            int size = (int) fandbBuitl.fetchPlacesCount();

            for (int i = 0; i < myFansInfoList.size(); i++) {

                MyFansInfo myFansInfo = myFansInfoList.get(i);
                myFansInfo.setId(size + i);
                myFansInfo.setTypt(type);

                fandbBuitl.createRole(myFansInfo);

            }
        }
    }

    /**
     * page is text here, so only the exact string "1" clears the table. The callers reach this
     * method only with a non-empty list.
     */
    private void saveWorkCollectDatatoDB(String page, MyCollectDataInfo mMyCollectDataInfo) {

        MyWorkCollectDBUtil myWorkCollectDBUtil = new MyWorkCollectDBUtil(activity);
        if ("1".equals(page)) {
            myWorkCollectDBUtil.clearAccount();
        }

        List<CollectInfo> myCollectInfoList = mMyCollectDataInfo.getMyCollectInfoList();

        // The count is taken after the optional clear, so page "1" numbers its rows from 0 and
        // later pages continue on.
        int size = (int) myWorkCollectDBUtil.fetchPlacesCount();
        for (int i = 0; i < myCollectInfoList.size(); i++) {

            CollectInfo mCollectInfo = myCollectInfoList.get(i);
            mCollectInfo.setId(i + size);

            myWorkCollectDBUtil.createRole(mCollectInfo);
        }
    }

    /**
     * Sets is_zan on every favourite work row whose work id equals workId. It walks ids 0 to count
     * - 1 with findAccountById, which matches the gap-free ids that saveWorkCollectDatatoDB
     * assigns; with 5 rows it reads ids 0 to 4.
     */
    private void changeWorkCollectDatatoDB(String workId, String is_zan) {

        MyWorkCollectDBUtil myWorkCollectDBUtil = new MyWorkCollectDBUtil(activity);
        int size_collect = (int) myWorkCollectDBUtil.fetchPlacesCount();
        for (int i = 0; i < size_collect; i++) {

            CollectInfo collectInfo = myWorkCollectDBUtil.findAccountById(i);
            // workId is the receiver of equals, so a row with a null work id is simply no match,
            // while workId itself must be non-null.
            if (workId.equals(collectInfo.getWork_id())) {
                collectInfo.setIs_zan(is_zan);
                myWorkCollectDBUtil.modifyRole(collectInfo);
            }
        }
    }

    /**
     * Updates is_coll on rows of the liked works table whose work id matches, walking ids 0 to
     * count - 1. Collect and cancelCollect call it with "1" and "0" when state is 2.
     */
    private void changeWorkZantDatatoDB(String workId, String is_zan) {

        MyZanWorkDBUtil myZanWorkDBUtil = new MyZanWorkDBUtil(activity);
        int size = (int) myZanWorkDBUtil.fetchPlacesCount();
        for (int i = 0; i < size; i++) {

            ZanInfo zanInfo = myZanWorkDBUtil.findAccountById(i);
            if (workId.equals(zanInfo.getWork_id())) {
                zanInfo.setIs_coll(is_zan);
                myZanWorkDBUtil.modifyRole(zanInfo);
            }
        }
    }

    /**
     * Article version of changeWorkZantDatatoDB on MyZanArticleDBUtil. getWork_id is also the id
     * compared for article rows, and the same contiguous-id walk is used.
     */
    private void changeArticleZantDatatoDB(String workId, String is_zan) {

        MyZanArticleDBUtil myZanArticleDBUtil = new MyZanArticleDBUtil(activity);
        int size = (int) myZanArticleDBUtil.fetchPlacesCount();
        for (int i = 0; i < size; i++) {

            ZanInfo collectInfo = myZanArticleDBUtil.findAccountById(i);
            if (workId.equals(collectInfo.getWork_id())) {
                collectInfo.setIs_coll(is_zan);
                LogUtil.e("is_zan", is_zan);
                LogUtil.e("collectInfo 33333333", collectInfo.toString());
                myZanArticleDBUtil.modifyRole(collectInfo);


            }
        }

        for (int i = 0; i < size; i++) {

            ZanInfo collectInfo = myZanArticleDBUtil.findAccountById(i);

            LogUtil.e("collectInfo 44444", collectInfo.toString());
        }
    }

    /**
     * Sets is_zan on favourite article rows with a matching id, walking ids 0 to count - 1 like
     * changeWorkCollectDatatoDB. zanArticle and cancelAriticleZan call it.
     */
    private void changeArticleCollectDatatoDB(String workId, String is_zan) {

        MyArticleCollectDBUtil myArticleCollectDBUtil = new MyArticleCollectDBUtil(activity);
        int size_collect = (int) myArticleCollectDBUtil.fetchPlacesCount();
        for (int i = 0; i < size_collect; i++) {
            CollectInfo mCollectInfo = myArticleCollectDBUtil.findAccountById(i);
            if (workId.equals(mCollectInfo.getWork_id())) {
                mCollectInfo.setIs_zan(is_zan);
                myArticleCollectDBUtil.modifyRole(mCollectInfo);
            }
        }
    }

    // 保存文章收藏
    private void saveArticleCollectDatatoDB(String page, MyCollectDataInfo mMyCollectDataInfo) {
        MyArticleCollectDBUtil myArticleCollectDBUtil = new MyArticleCollectDBUtil(activity);
        if ("1".equals(page)) myArticleCollectDBUtil.clearAccount();
        List<CollectInfo> myCollectInfoList = mMyCollectDataInfo.getMyCollectInfoList();
        // Ids continue from the count taken after the optional clear, so page "1" starts again at
        // 0.
        int size_collect = (int) myArticleCollectDBUtil.fetchPlacesCount();
        for (int i = 0; i < myCollectInfoList.size(); i++) {

            CollectInfo mCollectInfo = myCollectInfoList.get(i);
            mCollectInfo.setId(i + size_collect);

            myArticleCollectDBUtil.createRole(mCollectInfo);
        }
    }

    //保存点赞作品到 数据库
    private void saveZanWorkDatatoDB(String page, MyZanDataIndo myZanDataIndo) {

        MyZanWorkDBUtil myZanWorkDBUtil = new MyZanWorkDBUtil(activity);
        // The server count is stored under "count" for every page, before the table is touched.
        sPrefUtil.setValue("count", myZanDataIndo.getCount());
        if ("1".equals(page)) myZanWorkDBUtil.clearAccount();
        List<ZanInfo> myZanIndoList = myZanDataIndo.getList();

        int work_size = (int) myZanWorkDBUtil.fetchPlacesCount();
        for (int i = 0; i < myZanIndoList.size(); i++) {
            ZanInfo zanInfo = myZanIndoList.get(i);
            zanInfo.setId(i + work_size);

            myZanWorkDBUtil.createRole(zanInfo);
        }

    }

    //保存点赞文章 到 数据库
    private void saveZanArticleDatatoDB(final String page, MyZanDataIndo myZanDataInfo) {
        // Same replace-or-append rule and id numbering as the work version, but no count
        // preference is kept.
        MyZanArticleDBUtil myZanArticleDBUtil = new MyZanArticleDBUtil(activity);
        if ("1".equals(page)) myZanArticleDBUtil.clearAccount();
        List<ZanInfo> myZanIndoList = myZanDataInfo.getList();
        int article_size = (int) myZanArticleDBUtil.fetchPlacesCount();
        for (int i = 0; i < myZanIndoList.size(); i++) {
            ZanInfo zanInfo = myZanIndoList.get(i);
            zanInfo.setId(i + article_size);
            myZanArticleDBUtil.createRole(zanInfo);
        }

    }

    /**
     * Flattens the statistics reply into one StatisticsInfo row keyed by the uid in preferences.
     * num1 and num2 are read at indexes 0 to 6 into the _1 to _7 fields, so each array needs at
     * least seven entries. user_data1 fills the c_ and z_ fields and user_data2 the _common and
     * _zan fields.
     */
    private void saveStatisticDataToDB(StatisticsData statisticsData) {

        String days[] = statisticsData.getLine_data().getDay();
        String num1[] = statisticsData.getLine_data().getNum1();
        String num2[] = statisticsData.getLine_data().getNum2();
        StatisticsInfo statisticinfo = new StatisticsInfo();
        // Integer.parseInt on the stored uid throws NumberFormatException when no user is signed
        // in, which aborts the save before any row is written.
        statisticinfo.setUid(Integer.parseInt(sPrefUtil.getValue("uid", "")));
        statisticinfo.setNum1_1(num1[0]);
        statisticinfo.setNum1_2(num1[1]);
        statisticinfo.setNum1_3(num1[2]);
        statisticinfo.setNum1_4(num1[3]);
        statisticinfo.setNum1_5(num1[4]);
        statisticinfo.setNum1_6(num1[5]);
        statisticinfo.setNum1_7(num1[6]);
        statisticinfo.setNum2_1(num2[0]);
        statisticinfo.setNum2_2(num2[1]);
        statisticinfo.setNum2_3(num2[2]);
        statisticinfo.setNum2_4(num2[3]);
        statisticinfo.setNum2_5(num2[4]);
        statisticinfo.setNum2_6(num2[5]);
        statisticinfo.setNum2_7(num2[6]);

        statisticinfo.setC_month(statisticsData.getUser_data1().getC_month());

        statisticinfo.setC_today(statisticsData.getUser_data1().getC_today());
        statisticinfo.setC_week(statisticsData.getUser_data1().getC_week());
        statisticinfo.setZ_month(statisticsData.getUser_data1().getZ_month());
        statisticinfo.setZ_today(statisticsData.getUser_data1().getZ_today());
        statisticinfo.setZ_week(statisticsData.getUser_data1().getZ_week());

        statisticinfo.setC_common(statisticsData.getUser_data2().getC_common());
        statisticinfo.setC_zan(statisticsData.getUser_data2().getC_zan());
        statisticinfo.setO_common(statisticsData.getUser_data2().getO_common());
        statisticinfo.setO_zan(statisticsData.getUser_data2().getO_zan());
        statisticinfo.setTotal_common(statisticsData.getUser_data2().getTotal_common());
        statisticinfo.setTotal_zan(statisticsData.getUser_data2().getTotal_zan());
        statisticinfo.setY_common(statisticsData.getUser_data2().getY_common());
        statisticinfo.setY_zan(statisticsData.getUser_data2().getY_zan());

        statisticinfo.setTimed(statisticsData.getTimed());
        statisticinfo.setVisit_count(statisticsData.getVisit_count());
        statisticinfo.setCreate_time(statisticsData.getCreate_time());

        // statisticsDBUtil is the instance-level helper, the same one deletDataToDB uses to remove
        // this uid's row on logout.
        statisticsDBUtil.createRole(statisticinfo);

    }

    /**
     * Page "1" clears the table and later pages append, with ids continuing from the row count. A
     * null or empty list leaves the table as cleared or unchanged.
     */
    private void saveStatisticWorkAndArticleToDB(String page, StatisticsWorkAndAritcleData myArticleData) {

        StatisticWorkAndArticleDBUtil StatisticWorkAndArticleDBUtil = new StatisticWorkAndArticleDBUtil(activity);

        if ("1".equals(page)) StatisticWorkAndArticleDBUtil.clearAccount();
        List<StatisticsWorkAndAritcleInfo> statisticsWorkAndAritcleInfos = myArticleData.getList();
        if (statisticsWorkAndAritcleInfos != null && statisticsWorkAndAritcleInfos.size() > 0) {
            int size = (int) StatisticWorkAndArticleDBUtil.fetchPlacesCount();
            for (int i = 0; i < statisticsWorkAndAritcleInfos.size(); i++) {

                StatisticsWorkAndAritcleInfo statisticsWorkAndAritcleInfo = statisticsWorkAndAritcleInfos.get(i);
                statisticsWorkAndAritcleInfo.setId(size + i);
                StatisticWorkAndArticleDBUtil.createRole(statisticsWorkAndAritcleInfo);
            }
        }

    }

    /**
     * Loads the signed-in account row by the uid in preferences, changes one field chosen by state
     * and writes the whole row back. The phone and email states come from bindPhone, and the
     * unbind ones store "" instead of info. "1", "2" and "3" are reg_type values from bindOther
     * and unbindOther. Any other state rewrites the row unchanged.
     */
    private void insertDataToDB(final String state, final String info) {
        String id_str = sPrefUtil.getValue("uid", "");
        // Integer.valueOf needs a numeric uid. With the default "" it throws
        // NumberFormatException, which reaches the calling listener's catch before any field
        // changes.
        int uid_int = Integer.valueOf(id_str);
        AccountInfo accountInfo = accountDBUtil.findAccountById(uid_int);
        if ("bindPhone".equals(state))
            accountInfo.setPhone(info);
        else if ("unbindPhone".equals(state))
            accountInfo.setPhone("");
        else if ("bindEmil".equals(state))
            accountInfo.setEmail(info);
        else if ("unbindEmil".equals(state))
            accountInfo.setEmail("");
            //reg_type:1 微信 2 QQ 3 微博
        else if ("1".equals(state))
            accountInfo.setWx_openid(info);
        else if ("2".equals(state))
            accountInfo.setQQ_openid(info);
        else if ("3".equals(state))
            accountInfo.setSina_openid(info);

        saveDataToDB(accountInfo);
    }

    /**
     * Stores an uploaded picture URL on the signed-in account: state "1" head_url, "2" card_front,
     * "3" card_reverse, "4" business_license, "5" user_pic. Other states save the row unchanged,
     * and the same numeric uid precondition as insertDataToDB applies.
     */
    private void insertPictrueToDB(final String state, final String Pictrue_URL) {
        String id_str = sPrefUtil.getValue("uid", "");
        int uid_int = Integer.valueOf(id_str);
        AccountInfo accountInfo = accountDBUtil.findAccountById(uid_int);
        if ("1".equals(state))
            accountInfo.setHead_url(Pictrue_URL);
        else if ("2".equals(state))
            accountInfo.setCard_front(Pictrue_URL);
        else if ("3".equals(state))
            accountInfo.setCard_reverse(Pictrue_URL);
        else if ("4".equals(state))
            accountInfo.setBusiness_license(Pictrue_URL);
        else if ("5".equals(state))
            accountInfo.setUser_pic(Pictrue_URL);
        saveDataToDB(accountInfo);
    }

    /**
     * Writes the balance returned by queryMoney onto the signed-in account row; it needs a numeric
     * uid in preferences.
     */
    private void insertMoneyToDB(final String money) {
        String id_str = sPrefUtil.getValue("uid", "");
        int uid_int = Integer.valueOf(id_str);
        AccountInfo accountInfo = accountDBUtil.findAccountById(uid_int);
        accountInfo.setMoney(money);
        saveDataToDB(accountInfo);
    }

    //保存身份证地址
    private void insertURLToDB(final String front, final String reverse, final String businessLicenseFront) {
        // Overwrites all three document URL fields together with the values passed, in a single
        // account write.
        String id_str = sPrefUtil.getValue("uid", "");
        int uid_int = Integer.valueOf(id_str);
        AccountInfo accountInfo = accountDBUtil.findAccountById(uid_int);
        accountInfo.setCard_front(front);
        accountInfo.setCard_reverse(reverse);
        accountInfo.setBusiness_license(businessLicenseFront);
        saveDataToDB(accountInfo);
    }

    public static  int mPosition ;

    /**
     * Wipes the signed-in user's local data. It removes the account and statistics rows for the
     * stored uid, clears every list table created here, then blanks the uid, token and
     * account_type preferences.
     */
    public void deletDataToDB() {
        FansDBuitl fandbBuitl = new FansDBuitl(activity);
        MyWorkCollectDBUtil myWorkCollectDBUtil = new MyWorkCollectDBUtil(activity);
        MyZanWorkDBUtil zanDbUtil = new MyZanWorkDBUtil(activity);
        MyZanArticleDBUtil myZanArticleDBUtil = new MyZanArticleDBUtil(activity);

        AllMoneyRecordDBUtil allMoneyRecordDBUtil = new AllMoneyRecordDBUtil(activity);
        ExpenditureMoneyRecordDBUtil expenditureMoneyRecordDBUtil = new ExpenditureMoneyRecordDBUtil(activity);
        IncomeMoneyRecordDBUtil incomeMoneyRecordDBUtil = new IncomeMoneyRecordDBUtil(activity);
        MyArticleCollectDBUtil myArticleCollectDBUtil = new MyArticleCollectDBUtil(activity);

        MyArticleDBUtil myArticleDBUtil = new MyArticleDBUtil(activity);
        MyCollectDBUtil myCollectDBUtil = new MyCollectDBUtil(activity);

        MySellingWorkDBUtil mySellingWorkDBUtil = new MySellingWorkDBUtil(activity);

        MyWorkCollectDBUtil myWorkCollectDBUtil_1 = new MyWorkCollectDBUtil(activity);
        MyWorkDBUtil myWorkDBUtil = new MyWorkDBUtil(activity);

        StatisticWorkAndArticleDBUtil statisticWorkAndArticleDBUtil = new StatisticWorkAndArticleDBUtil(activity);
        WorkAndArticleDBUtil workAndArticleDBUtil = new WorkAndArticleDBUtil(activity);

        // uid is read before the preferences are blanked at the end. Both removeAccount calls need
        // it as a number, so an empty uid makes parseInt throw before anything is cleared.
        String id_str = sPrefUtil.getValue("uid", "");
        accountDBUtil.removeAccount(Integer.parseInt(id_str));
        statisticsDBUtil.removeAccount(Integer.parseInt(id_str));
        fandbBuitl.clearAccount();
        zanDbUtil.clearAccount();
        myZanArticleDBUtil.clearAccount();
        myWorkCollectDBUtil.clearAccount();

        allMoneyRecordDBUtil.clearAccount();
        expenditureMoneyRecordDBUtil.clearAccount();
        incomeMoneyRecordDBUtil.clearAccount();
        myArticleCollectDBUtil.clearAccount();

        myArticleDBUtil.clearAccount();
        myCollectDBUtil.clearAccount();

        mySellingWorkDBUtil.clearAccount();

        myWorkCollectDBUtil_1.clearAccount();
        myWorkDBUtil.clearAccount();

        statisticWorkAndArticleDBUtil.clearAccount();
        workAndArticleDBUtil.clearAccount();

        // Blanking the session values last leaves the "" uid that makes the insert helpers throw
        // until the next login stores a new one.
        sPrefUtil.setValue("uid", "");
        sPrefUtil.setValue("token", "");
        sPrefUtil.setValue("account_type", "");

    }


    //保存机构类型
    private void saveOrganizationTypeToDB(OrganizationTypeData organizationTypeData) {
        OrganizationTypeDBUtil organizationTypeDBUtil = new OrganizationTypeDBUtil(activity);

        // The table is always cleared first and ids restart at 0, so each fetch replaces the list
        // as a whole; three types get ids 0, 1 and 2.
        organizationTypeDBUtil.clearAccount();
        List<OrganizationTypeInfo> organizationTypeInfoList = organizationTypeData.getList();
        for (int i = 0; i < organizationTypeInfoList.size(); i++) {
            OrganizationTypeInfo organizationTypeInfo = organizationTypeInfoList.get(i);
            organizationTypeInfo.setId(i);
            organizationTypeDBUtil.createRole(organizationTypeInfo);
        }
    }

    /**
     * Posted by sendSuggest after its success tip.
     */
    public static final int SENDSUGGESTIONSUCCESS = 151;

    /**
     * Posted by getYzm and getEmailVerify for any non-"200" code.
     */
    public static final int GETYZMERROR = 154;
    /**
     * Posted by deleteWork. DELETEArticleSUCESS below is posted by deleteArticle, zanWork and
     * zanArticle.
     */
    public static final int DELETESUCESS = 155;
    public static final int DELETEArticleSUCESS = 156;
    /**
     * Posted by the transport error listeners of the list, profile, organization type and
     * statistics requests. Action calls such as bind or collect only show a tip.
     */
    public static final int NOTNETWORK = 157;
    /**
     * Posted by getMoney after its success tip.
     */
    public static final int GETMONEYSUCCESS = 152;
    /**
     * Posted by queryMoney after the balance is stored.
     */
    public static final int QUERYMoneySUCCESS = 136;

    /**
     * Posted by getZanList with type "article" after the rows are saved.
     */
    public static final int GETZANARTICLESSUCCESS = 133;

    /**
     * Posted by getWorkCollect only for a non-empty page.
     */
    public static final int GETWORKCOLLECTSSUCCESS = 146;
    public static final int ZANORCANCELZANSUCESS = 161;
    /**
     * Posted by Collect on success, after any state-2 table update.
     */
    public static final int LCOOLECTSUCESS = 162;
    /**
     * Posted by getArticleCollect only for a non-empty page.
     */
    public static final int GETARTICLECOLLECTSSUCCESS = 147;

    /**
     * Posted by attentionFans after its tip.
     */
    public static final int ATTENTIONSUCCESS = 139;

    /**
     * Posted by cancelFans after its tip.
     */
    public static final int CANCELATTENTIONSUCCESS = 145;

    /**
     * Posted by getFans when a search returns a count of "0".
     */
    public static final int SEARCHFANERROR = 141;

    /**
     * Posted by getFans when a search returns any other count.
     */
    public static final int SEARCHFANSSUCCESS = 142;

    /**
     * Posted by getFans for a plain listing without a search.
     */
    public static final int GETMYFANSSUCCESS = 128;

    public static final int GETMYFANSSUCCESSLISTERROR = 129;
    public static final int GETMYStatisticsSUCCESS = 127;

    /**
     * Posted by getZanList with type "work" after the rows are saved.
     */
    public static final int GETZANWORKSSUCCESS = 131;

    /**
     * Posted by getWorkAndArticle after the page is stored and the count is updated.
     */
    public static final int GETWORKANDARTICLESUCCESS = 138;

    /**
     * Posted by cancelAriticleZan on success.
     */
    public static final int CANCELARTICLE = 150;



    /**
     * Posted by cancelWorkZan on success.
     */
    public static final int CANCELWORKZAN = 149;

    /**
     * Posted by cancelCollect on success.
     */
    public static final int CANCELCOOLECT = 148;
    /**
     * Posted by getOrganizationType after the table has been replaced.
     */
    public static final int GETORGANIZANTIONTYPESUCCESS = 153;

    /**
     * Posted by getStatistics after the statistics row is written.
     */
    public static final int GETMYWORKLISTSUCCESS =127;

    /**
     * Posted by applyArtist after its success tip.
     */
    public final static int APPLYARTISTSUCCESS = 135;


    public static boolean noDowned=false;
}
