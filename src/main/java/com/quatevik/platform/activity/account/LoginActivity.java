/*
 * Signs a user in either with a phone number or email plus password, or through WeChat, QQ or Sina
 * Weibo authorization via ShareSDK. The form path checks input in login() and passes valid
 * credentials to businessInfo.login; the social path starts at onClick, runs a platform
 * authorize(), and onComplete turns the returned PlatformDb data into an AccountInfo for
 * businessInfo.otherLogin. Both paths share the handler given to BusinessInfo, which on
 * BusinessInfo.LOGINSUCCESS marks the user as logged in, requests profile and statistics with the
 * stored uid and token, and closes the screen. whoLogin is shared between the social launchers and
 * onComplete, choosing the openid source and the reg_type sent. Text watchers and click listeners
 * keep the clear icons and the password visibility toggle in step with the fields.
 */
package com.quatevik.platform.activity.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.LruCache;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.OtherJsonForm;
import com.quatevik.platform.view.Share;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * The activity is its own click listener only for the three social buttons; the form buttons get
 * anonymous listeners in initClick, and ShareSDK results arrive through the PlatformActionListener
 * methods.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
    private NetworkImageView iv;
    private ImageButton QQLogin;
    private ImageButton SinaLogin;
    private Button loginButton;
    private ImageButton WeChatLogin;
    private Share share;
    private Platform weibo;
    private Platform qq;
    private Platform wechat;
    /**
     * Sent as reg_type in onComplete, where "1" also switches the openid source to the unionid; it
     * keeps "4" until a social button is tapped.
     */
    private String whoLogin = "4";// 1 微信，2 qq , 3 微博 4 手机登陆
    private BusinessInfo businessInfo;
    private MyAqueryUtil myAqueryUtil;
    private EditText accout;
    private EditText password;
    /**
     * Filled only by the image cache built in NetWorkImageViewVolley.
     */
    public LruCache<String, Bitmap> lruCache;
    private ImageView delectPhone, delectPassword;
    private EditText inputPhone, inputPassword;
    private ImageView isOpen;
    /**
     * Flipped after every tap on the eye icon, so the icon and the transformation method stay
     * paired.
     */
    private boolean isopenPassword = true;// true 密码是隐藏的
    private SPrefUtil sPrefUtil;

    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    /**
     * MSG_AUTH_ERROR and MSG_AUTH_CANCEL are posted through UIHandler from onError and onCancel,
     * with this activity as the callback.
     */
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set view id
        setContentSubView(R.layout.login_activity, false);
        QQLogin = (ImageButton) findViewById(R.id.login_QQ);
        WeChatLogin = (ImageButton) findViewById(R.id.login_WeChat);
        SinaLogin = (ImageButton) findViewById(R.id.login_Sina);
        loginButton = (Button) findViewById(R.id.login_activity_login);
        accout = (EditText) findViewById(R.id.login_activity_phone);
        password = (EditText) findViewById(R.id.login_activity_password);
        delectPhone = (ImageView) findViewById(R.id.login_activity_phone_delete);
        delectPassword = (ImageView) findViewById(R.id.login_activity_password_delete);
        // Same view ids as accout and password, so each pair refers to the same EditText.
        inputPhone = (EditText) findViewById(R.id.login_activity_phone);
        inputPassword = (EditText) findViewById(R.id.login_activity_password);
        isOpen = (ImageView) findViewById(R.id.login_activity_password_isOpen);
        myAqueryUtil = new MyAqueryUtil(this);
        // The handler field is assigned by its initializer during construction, before onCreate
        // runs, so BusinessInfo receives a non-null handler.
        businessInfo = new BusinessInfo(this, handler);
        sPrefUtil = new SPrefUtil(this);
        initView();
        clickChangeView();

        // initSDK in shareSdk must run before any ShareSDK.getPlatform call, which only happens
        // later on a button tap.
        shareSdk();
        initClick();
        shareLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with ShareSDK.initSDK in shareSdk.
        ShareSDK.stopSDK(this);
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case BusinessInfo.LOGINSUCCESS:
                // 登录成功
                sPrefUtil.setValue("isLogin", "true");
                // getUserInfoData reads the token and uid saved in preferences, so the profile
                // request depends on them being present at this point.
                getUserInfoData();
                // Missing preference values fall back to empty strings rather than null.
                businessInfo.getStatistics(sPrefUtil.getValue("uid", ""),
                        sPrefUtil.getValue("token", ""));
                // Closes the login screen right after the follow-up requests are started.
                mactivityManager.popActivity(LoginActivity.this);
                break;
            default:
                break;
            }
        }
    };

    // 获取用户信息
    private void getUserInfoData() {
        String token = sPrefUtil.getValue("token", "");
        String uid = sPrefUtil.getValue("uid", "");
        // The profile request is skipped when no token is stored; uid is passed as-is even when
        // empty.
        if (!TextUtils.isEmpty(token)) {
            businessInfo.getUserInfo(uid, "", "1");
        }
    }

    private void initView() {
        // Alpha runs 0 to 255, so 80 leaves the button background at roughly 31% opacity.
        loginButton.getBackground().setAlpha(80);
    }

    private void initClick() {
        myAqueryUtil.id(R.id.login_activity_register).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mactivityManager.startNextActivity(RegisterActivity.class);
            }
        });
        myAqueryUtil.id(R.id.login_activity_login).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Field text is read at tap time, so edits made after onCreate are included.
                String account = myAqueryUtil.id(R.id.login_activity_phone).getText().toString();
                String password = myAqueryUtil.id(R.id.login_activity_password).getText().toString();
                login(account, password);
            }
        });

        myAqueryUtil.id(R.id.login_activity_forget_password).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mactivityManager.startNextActivity(ForgetPasswordActivity.class);
            }
        });
        myAqueryUtil.id(R.id.login_activity_password_isOpen).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // true means the text is masked, so this branch reveals it with
                // HideReturnsTransformationMethod and shows the open-eye icon.
                if (isopenPassword) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isOpen.setImageResource(R.mipmap.password_open_icon);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isOpen.setImageResource(R.mipmap.password_close_icon);
                }
                // Changing the transformation method resets the cursor; placing the selection at
                // the length keeps it at the end, for example at 6 for "abc123".
                Editable etable = password.getText();
                Selection.setSelection(etable, etable.length());
                isopenPassword = !isopenPassword;
            }
        });

        myAqueryUtil.id(R.id.login_activity_back).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        delectPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which hides this icon again.
                inputPhone.setText("");
            }
        });
        delectPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the password watcher, which hides this icon again.
                inputPassword.setText("");
            }
        });
    }

    // 输入变化监听
    private void clickChangeView() {
        inputPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming treats whitespace-only input as empty, so "   " hides the clear icon.
                if (!TextUtils.isEmpty(inputPhone.getText().toString().trim())) {
                    delectPhone.setVisibility(View.VISIBLE);
                } else {
                    delectPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inputPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone field: only non-blank text shows the clear icon.
                if (!TextUtils.isEmpty(inputPassword.getText().toString().trim())) {
                    delectPassword.setVisibility(View.VISIBLE);
                } else {
                    delectPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // shareSdk
    private void shareSdk() {
        ShareSDK.initSDK(this);
        share = new Share(LoginActivity.this);
    }

    // 登陆
    private void shareLogin() {
        WeChatLogin.setOnClickListener(this);
        SinaLogin.setOnClickListener(this);
        QQLogin.setOnClickListener(this);
    }

    // 微信登陆
    private void weChatLogin() {

        wechat = ShareSDK.getPlatform(this, Wechat.NAME);
        wechat.SSOSetting(true);
        // The listener is attached before authorize() so its result reaches onComplete, onError or
        // onCancel.
        wechat.setPlatformActionListener(this);
        wechat.authorize();
        whoLogin = "1";
    }

    // qq登陆
    private void qqLogin() {
        // Unlike WeChat, QQ and Sina fetch the platform without a Context argument.
        qq = ShareSDK.getPlatform(QQ.NAME);
        qq.SSOSetting(false);
        qq.setPlatformActionListener(this);
        qq.authorize();
        whoLogin = "2";
    }

    // 新浪登陆
    private void sinaLogin() {
        weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.SSOSetting(false);
        weibo.setPlatformActionListener(this);
        weibo.authorize();
        whoLogin = "3";
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_WeChat:
                // Removing a still-valid earlier authorization makes the next authorize() run the
                // full flow again; the Sina case has no such step.
                if (wechat != null && wechat.isValid()) {
                    wechat.removeAccount();
                }
                weChatLogin();
                break;
            case R.id.login_QQ:
                if (qq != null && qq.isValid()) {
                    qq.removeAccount();
                }
                qqLogin();
                break;
            case R.id.login_Sina:
                sinaLogin();
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {

        // Only authorization results are handled; completions of any other action are ignored.
        if (action == Platform.ACTION_AUTHORIZING) {
            PlatformDb platDB = platform.getDb();
            AccountInfo accountInfo = new AccountInfo();
            platDB.getToken();
            Gson gson = new Gson();
            // The exported PlatformDb data is JSON, parsed with Gson into OtherJsonForm to reach
            // the unionid, which the PlatformDb getters used here do not expose.
            String data = platDB.exportData();
            OtherJsonForm otherJsonForm = gson.fromJson(data, OtherJsonForm.class);
            // 微信使用 unionid 作为 openid
            if ("1".equals(whoLogin)) {
                accountInfo.setOpenid(otherJsonForm.getUnionid());
            } else {
                accountInfo.setOpenid(platDB.getUserId());
            }
            accountInfo.setGender(platDB.getUserGender());
            accountInfo.setHead_url(platDB.getUserIcon());
            accountInfo.setNickname(platDB.getUserName());
            // Runs after setGender above, so an empty or null gender is sent as "0" instead.
            if (TextUtils.isEmpty(platDB.getUserGender())) {
                accountInfo.setGender("0");
            }
            accountInfo.setReg_type(whoLogin);
            businessInfo.otherLogin(accountInfo);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Only user-info errors post a message; authorization errors are just printed. UIHandler
        // delivers the message to handleMessage(Message), which returns false.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // As in onError, only user-info cancellations post a message.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    // 删除微信
    private void deleteWeChatLogin() {

        // The local variable shadows the wechat field, and whoLogin is not changed, so a result
        // from this re-authorization is tagged with whatever whoLogin held before.
        Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
        if (wechat.isValid()) {
            wechat.removeAccount();
        }
        wechat.setPlatformActionListener(this);
        wechat.authorize();
    }

    // 删除qq
    private void deleteQQLogin() {

        // Same pattern as deleteWeChatLogin, with a local qq shadowing the field.
        Platform qq = ShareSDK.getPlatform(this, QQ.NAME);

        if (qq.isValid()) {
            qq.removeAccount();
        }
        qq.setPlatformActionListener(this);
        qq.authorize();
    }

    // 删除新浪
    private void deleteSinaLogin() {

        // Same pattern again, for Sina Weibo.
        Platform sinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        if (sinaWeibo.isValid()) {
            sinaWeibo.removeAccount();
        }
        sinaWeibo.setPlatformActionListener(this);
        sinaWeibo.authorize();

    }

    private void login(String account, String password) {
        // Checks run in a fixed order and stop at the first failure: empty account, then not a
        // mobile number or email, then empty password, then password format. For example "abc"
        // with an empty password shows only the phone-or-email tip.
        if (!TextUtils.isEmpty(account)) {
            if (!ToolUtil.isMobileNO(account) && !ToolUtil.isEmail(account)) {
                ToolUtil.showTip(this, R.string.tipPhoneOrEmailError);
            } else {
                if (!TextUtils.isEmpty(password)) {
                    if (ToolUtil.passwordFormat(password)) {
                        // Reached only when both fields pass every check; "1" is passed through
                        // unchanged.
                        businessInfo.login(account, password, "1");
                    } else {
                        ToolUtil.showTip(this, R.string.tipPasswordError);
                    }
                } else {
                    ToolUtil.showTip(this, R.string.hintInputPassword);
                }
            }
        } else {
            ToolUtil.showTip(this, R.string.hintInputPhone);
        }
    }

    public void loadImageVolley() {

    }

    // VolleyNetWorkImageView
    public void NetWorkImageViewVolley() {
        String imageUrl = "http://q.qlogo.cn/qqapp/YOUR_QQ_APP_ID/YOUR_OPENID/40";
        RequestQueue requestQueue = MyApplication.requestQueue(this);
        // With the default sizeOf, LruCache counts entries, so at most 20 bitmaps are held before
        // the least recently used one is evicted.
        lruCache = new LruCache<String, Bitmap>(20);
        ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

            @Override
            public void putBitmap(String key, Bitmap value) {
                lruCache.put(key, value);
                // Each cached image also stores its cache key under "headImage", so the preference
                // always holds the most recently stored key.
                sPrefUtil.setValue("headImage", key);
            }

            @Override
            public Bitmap getBitmap(String key) {
                return lruCache.get(key);
            }
        };
        ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);

        iv.setTag("url");
        // NetworkImageView loads through imageLoader, which asks imageCache.getBitmap first and
        // calls putBitmap after a network fetch.
        iv.setImageUrl(imageUrl, imageLoader);
    }

    // 记录是否是第三方登陆
    private void isOtherLogin() {
        qq.isValid();
        // Checked in the order WeChat, QQ, Weibo and the first valid one wins; with QQ and Weibo
        // both valid, "2" is stored, and with none valid, "4".
        if (wechat.isValid()) {
            sPrefUtil.setValue("reg_type", 1 + "");
        } else if (qq.isValid()) {
            sPrefUtil.setValue("reg_type", 2 + "");
        } else if (weibo.isValid()) {
            sPrefUtil.setValue("reg_type", 3 + "");
        } else {
            sPrefUtil.setValue("reg_type", 4 + "");
        }
    }

}
