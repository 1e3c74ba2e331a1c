/*
 * Registration screen that takes an account (mobile number or email), a password and a six-digit
 * verification code, checks them on the device, and passes requests to BusinessInfo, whose results
 * come back as messages to the handler field. Asking for a code starts a MyCountTimer on the code
 * button, and a GETYZMERROR message stops it and restores the button text. On REGISTERSUCCESS the
 * handler marks the user as logged in, opens MainActivity, requests user info and statistics using
 * the stored uid and token, and then pops this screen. Text watchers show each clear icon only
 * while its field holds non-blank text.
 */
package com.quatevik.platform.activity.account;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.set.UserAgreementActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.view.MyCountTimer;

import java.io.File;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity {
    private Button sureButton;
    private TextView getYzmButton;//获取验证码按钮
    private TextView agreement;//用户协议链接
    private ImageView delectPhone ;
    private ImageView delectPassword;
    private ImageView isOpen;
    private EditText inputPhone ;
    private EditText inputPassword ;
    /**
     * When true, the next tap on the eye icon shows the password as plain text. The value flips
     * after every tap, so it always names the opposite of the current state.
     */
    private boolean isopenPassword = true;
    public File file;
    /**
     * Only getYzm assigns this, and it makes a new timer for each code request. The handler reads
     * it when a GETYZMERROR message arrives.
     */
    private MyCountTimer timeCount ;//验证码倒计时
    private MyAqueryUtil myAqueryUtil;
    /**
     * Built with the handler so that results of its requests arrive in handleMessage.
     */
    private BusinessInfo businessInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.register_activity, false);

        // The handler field is set when the object is constructed, which happens before onCreate
        // runs, so it is ready to pass here.
        businessInfo = new BusinessInfo(this,handler);
        myAqueryUtil = new MyAqueryUtil(this);
        sureButton = (Button) findViewById(R.id.register_activity_register);
        agreement = (TextView) findViewById(R.id.register_activity_agreement);
        getYzmButton = (TextView) findViewById(R.id.register_activity_getyzmbutton);
        delectPhone = (ImageView) findViewById(R.id.register_activity_account_delete);
        delectPassword = (ImageView) findViewById(R.id.register_activity_password_delete);
        inputPhone = (EditText)findViewById(R.id.register_activity_account);
        inputPassword = (EditText)findViewById(R.id.register_activity_password);
        isOpen = (ImageView)findViewById(R.id.register_activity_password_isOpen);
        // All views are looked up before the three setup calls below, because each of those calls
        // uses them.
        initView();
        clickView();
        clickChangeView();

    }
    private void initView(){
        // Alpha runs from 0 to 255, so 80 leaves the button background about a third opaque.
        sureButton.getBackground().setAlpha(80);
        // setFlags replaces all of the paint's flags with the underline flag alone.
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
    }
    private void clickView(){
        myAqueryUtil.id(R.id.register_activity_getyzmbutton).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. getYzm then decides between phone and email, or
                // shows a format tip.
                String account = ((MyAqueryUtil)myAqueryUtil.id(R.id.register_activity_account)).getText().toString();
                if(!TextUtils.isEmpty(account)) {
                    getYzm(account);
                }else{
                    ToolUtil.showTip(RegisterActivity.this,R.string.hintInputPhoneOrEmail);
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: account, password, password format, code present,
                // then ToolUtil.isVerify. The first one that fails shows its tip and stops the
                // rest. For example, a filled account with a password that fails passwordFormat
                // shows tipPasswordError, and the code is never read. If isVerify fails, nothing
                // is shown here.
                String account = ((MyAqueryUtil)myAqueryUtil.id(R.id.register_activity_account)).getText().toString();
                String password = ((MyAqueryUtil)myAqueryUtil.id(R.id.register_activity_password)).getText().toString();
                String yzm = ((MyAqueryUtil)myAqueryUtil.id(R.id.register_activity_yzmtext)).getText().toString();
                if(!TextUtils.isEmpty(account)) {
                    if(!TextUtils.isEmpty(password)){
                        if(ToolUtil.passwordFormat(password)){
                            if(!TextUtils.isEmpty(yzm)){
                                if(ToolUtil.isVerify(RegisterActivity.this,yzm)) {
                                    register(account, password, yzm);
                                }
                            }else{
                                ToolUtil.showTip(RegisterActivity.this,R.string.hintInputYzm);
                            }
                        }else{
                            ToolUtil.showTip(RegisterActivity.this,R.string.tipPasswordError);
                        }
                    }else{
                        ToolUtil.showTip(RegisterActivity.this,R.string.hintInputPassword);
                    }
                }else{
                    ToolUtil.showTip(RegisterActivity.this,R.string.hintInputPhoneOrEmail);
                }

            }
        });

        myAqueryUtil.id(R.id.register_activity_back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.onBackPressed();
            }
        });
        myAqueryUtil.id(R.id.register_activity_agreement).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.mactivityManager.startNextActivity(UserAgreementActivity.class);
            }
        });
        delectPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the account also empties the verification code field.
                inputPhone.setText("");
                ((MyAqueryUtil)myAqueryUtil.id(R.id.register_activity_yzmtext)).text("");
            }
        });
        delectPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPassword.setText("");
            }
        });
        myAqueryUtil.id(R.id.register_activity_password_isOpen).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the transformation method between plain text with the open icon and masked
                // text with the closed icon.
                if(isopenPassword){
                    // 显示
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    isOpen.setImageResource(R.mipmap.password_open_icon);
                }else{
                    // 隐藏
                    inputPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    isOpen.setImageResource(R.mipmap.password_close_icon);
                }
                // Moves the cursor to the end of the text after the display change, so typing
                // continues from the end.
                Editable etable = inputPassword.getText();
                Selection.setSelection(etable, etable.length());
                // Flipped after either branch runs, so the next tap does the opposite.
                isopenPassword = !isopenPassword;
            }
        });
    }
    /**
     * The account type chooses the last argument to BusinessInfo.register: null for a mobile
     * number, "1" for an email. Both kinds need a code of exactly six characters. For example, a
     * valid email with a five-character code shows tipYzmError and sends nothing. An account that
     * is neither a mobile number nor an email shows tipPhoneOrEmailError.
     */
    private void register(String account,String password,String yzm){
        if (ToolUtil.isMobileNO(account)) {
            if(yzm.length() ==6) {
                businessInfo.register(account,password,yzm,null);
            }else {
                ToolUtil.showTip(this,R.string.tipYzmError);
            }
        } else if (ToolUtil.isEmail(account)) {
            if(yzm.length() ==6) {
                businessInfo.register(account,password,yzm,"1");
            }else {
                ToolUtil.showTip(this,R.string.tipYzmError);
            }
        } else {
            ToolUtil.showTip(this,R.string.tipPhoneOrEmailError);
        }
    }
    /**
     * The countdown starts before the request is sent. A phone number goes to getYzm and an email
     * goes to getEmailVerify, both with the arguments "1" and "0". An account in neither format
     * only shows a tip and starts no timer.
     */
    private void getYzm(String account){
        if (ToolUtil.isMobileNO(account)) {
            timeCount = new MyCountTimer(getYzmButton);
            timeCount.start();
            businessInfo.getYzm(account,"1","0");
        } else if (ToolUtil.isEmail(account)) {
            timeCount = new MyCountTimer(getYzmButton);
            timeCount.start();
            businessInfo.getEmailVerify(account,"1","0");
        } else {
            ToolUtil.showTip(this,R.string.tipPhoneOrEmailError);
        }
    }
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only these two message codes are handled, and any other what value is ignored.
            switch (msg.what) {
                case BusinessInfo.GETYZMERROR:
                    // 重置验证码倒计时
                    timeCount.onFinish();
                    // After onFinish and cancel, the button text is set back to the getyzmText
                    // string.
                    timeCount.cancel();
                    getYzmButton.setText(R.string.getyzmText);
                    break;
                case BusinessInfo.REGISTERSUCCESS:
                    // 注册成功
                    sPrefUtil.setValue("isLogin", "true");
                    mactivityManager.startNextActivity(MainActivity.class);
                    // Both this call and getStatistics read uid and token from sPrefUtil at this
                    // point.
                    getUserInfoData();
                    businessInfo.getStatistics(sPrefUtil.getValue("uid", ""),sPrefUtil.getValue("token", ""));
                    // This screen is popped only after MainActivity has been started and the
                    // follow-up requests have been sent.
                    mactivityManager.popActivity(RegisterActivity.this);
                    break;
            }
        }
    };
    /**
     * 监听输入框内容的变化
     */
    private void clickChangeView(){
        inputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The check uses trimmed text, so a field holding only spaces, such as "  ", hides
                // the clear icon.
                if(!TextUtils.isEmpty(inputPhone.getText().toString().trim())){
                    delectPhone.setVisibility(View.VISIBLE);
                }else{
                    delectPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same rule as the phone field: whitespace-only input counts as empty and hides
                // the clear icon.
                if(!TextUtils.isEmpty(inputPassword.getText().toString().trim())){
                    delectPassword.setVisibility(View.VISIBLE);
                }else{
                    delectPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Requests user info only when a token is stored. The uid is passed as read from storage, even
     * if it is empty, together with "" and "1".
     */
    private void getUserInfoData(){
        String token = sPrefUtil.getValue("token", "");
        String uid = sPrefUtil.getValue("uid", "");
        if(!TextUtils.isEmpty(token)){
            businessInfo.getUserInfo(uid,"", "1");
        }
    }
}
