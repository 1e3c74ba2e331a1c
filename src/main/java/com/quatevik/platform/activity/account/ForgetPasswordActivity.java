/*
 * Lets a user reset a forgotten password using a phone number or email, a new password and a
 * verification code. The code button checks the account type, starts a countdown on itself and
 * asks BusinessInfo to send a code. The confirm button checks the fields in order and passes the
 * account, password and code to BusinessInfo.forgetPassword. BusinessInfo is given the handler,
 * and a CHANGEFORGEPASSWORDSUCCESS message closes this screen through the inherited activity
 * manager. Text watchers show each clear icon only while its field holds non-blank text, and an
 * eye icon toggles whether the password is shown.
 */
package com.quatevik.platform.activity.account;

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

import com.android.volley.RequestQueue;
import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.view.MyCountTimer;

public class ForgetPasswordActivity extends BaseActivity {

    private Button sureButton;
    private TextView getYzmButton;
    private ImageView delectPhone;
    private ImageView delectPassword;
    private EditText inputPhone;
    private EditText inputPassword;
    private ImageView isOpen;
    private BusinessInfo businessInfo;
    private MyAqueryUtil myAqueryUtil;
    private static RequestQueue mSingleQueue;
    /**
     * Starts true while the field is masked, meaning the next tap will reveal the password. It
     * flips after each tap.
     */
    private boolean isopenPassword = true;

    /**
     * Only the success message is handled; any other what value is ignored, so this screen stays
     * open.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                //重置密码成功
                case BusinessInfo.CHANGEFORGEPASSWORDSUCCESS:
                    mactivityManager.popActivity(ForgetPasswordActivity.this);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.forgetpassword_activity, false);
        // The handler is passed in here, so messages BusinessInfo sends to it reach handleMessage
        // above.
        businessInfo = new BusinessInfo(this,handler);
        myAqueryUtil = new MyAqueryUtil(this);

        sureButton = (Button) findViewById(R.id.forgetpasswprd_activity_sure);
        getYzmButton = (TextView) findViewById(R.id.forgetpassword_activity_getyzmbutton);
        delectPhone = (ImageView) findViewById(R.id.forgetpassword_activity_phone_delete);
        delectPassword = (ImageView) findViewById(R.id.forgetpassword_activity_password_delete);
        inputPhone = (EditText) findViewById(R.id.forgetpassword_activity_phone);
        inputPassword = (EditText) findViewById(R.id.forgetpassword_activity_password);
        isOpen = (ImageView) findViewById(R.id.forgetpassword_activity_password_isOpen);
        initView();
        clickView();
        clickChangeView();


    }
    private void initView(){
        // Alpha 150 of 255 draws the confirm button's background partly transparent, and nothing
        // in this class sets it back.
        sureButton.getBackground().setAlpha(150);
    }


    private void clickView(){
        getYzmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is read through the query helper by view id, which is the same view
                // held in inputPhone.
                String account = myAqueryUtil.id(R.id.forgetpassword_activity_phone).getText().toString();
                if(!TextUtils.isEmpty(account)){
                    getYzm(account);
                }else{
                    ToolUtil.showTip(ForgetPasswordActivity.this, R.string.hintInputPhoneOrEmail);
                }
            }
        });
        myAqueryUtil.id(R.id.forgetpasswprd_activity_sure).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = myAqueryUtil.id(R.id.forgetpassword_activity_phone).getText().toString();
                String password = myAqueryUtil.id(R.id.forgetpassword_activity_password).getText().toString();
                String yzm = myAqueryUtil.id(R.id.forgetpassword_activity_yzmtext).getText().toString();
                // Checks run in this order and stop at the first failure, so one tip shows at a
                // time: account, password presence, password format, code presence, then
                // ToolUtil.isVerify.
                if(TextUtils.isEmpty(account)){
                    ToolUtil.showTip(ForgetPasswordActivity.this, R.string.hintInputPhoneOrEmail);
                    return;
                }
                if(TextUtils.isEmpty(password)){
                    ToolUtil.showTip(ForgetPasswordActivity.this, R.string.hintInputPassword);
                    return;
                }
                if(!ToolUtil.passwordFormat(password)){
                    ToolUtil.showTip(ForgetPasswordActivity.this, R.string.tipPasswordError);
                    return;
                }
                if(TextUtils.isEmpty(yzm)){
                    ToolUtil.showTip(ForgetPasswordActivity.this, R.string.hintInputYzm);
                    return;
                }
                // When isVerify returns false, no reset request is made and this listener shows no
                // tip of its own.
                if( ToolUtil.isVerify(ForgetPasswordActivity.this,yzm)){
                    forgetPassword(account,password,yzm);
                }
            }
        });
        myAqueryUtil.id(R.id.forgetpassword_activity_password_isOpen).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isopenPassword){
                    // HideReturnsTransformationMethod shows the text plainly, while
                    // PasswordTransformationMethod masks it.
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isOpen.setImageResource(R.mipmap.password_open_icon);
                }else{
                    inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isOpen.setImageResource(R.mipmap.password_close_icon);
                }
                Editable etable = inputPassword.getText();
                // Moves the cursor back to the end of the text after the transformation is
                // swapped, so typing continues where it left off.
                Selection.setSelection(etable, etable.length());
                isopenPassword = !isopenPassword;
            }
        });
        myAqueryUtil.id(R.id.forgetpassword_activity_back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        delectPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPhone.setText("");
            }
        });
        delectPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPassword.setText("");
            }
        });
    }

    private void clickChangeView(){
        inputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a field holding only spaces keeps its clear icon hidden;
                // for example, "  " trims to empty and gives View.GONE.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    //重置密码
    private void forgetPassword(String phone,String password,String yzm){
        // The phone test runs before the email test, so a string matching both is treated as a
        // phone. The last argument to BusinessInfo.forgetPassword is null for a phone and "1" for
        // an email.
        if (ToolUtil.isMobileNO(phone)){
            if (ToolUtil.passwordFormat(password)){
                // The code must be exactly six characters; for example, "12345" or "1234567" shows
                // tipYzmError and sends nothing.
                if(yzm.length() == 6){
                    businessInfo.forgetPassword(phone,password,yzm,null);
                }else{
                    ToolUtil.showTip(ForgetPasswordActivity.this, R.string.tipYzmError);
                }
            }else {
                ToolUtil.showTip(ForgetPasswordActivity.this, R.string.tipPasswordError);
            }
        }else if (ToolUtil.isEmail(phone)){
            if (ToolUtil.passwordFormat(password)){
                if(yzm.length() == 6){
                    businessInfo.forgetPassword(phone,password,yzm,"1");
                }else{
                    ToolUtil.showTip(ForgetPasswordActivity.this, R.string.tipYzmError);
                }
            }else {
                ToolUtil.showTip(ForgetPasswordActivity.this, R.string.tipPasswordError);
            }
        }else {
            // Input that is neither a valid phone nor a valid email reaches this tip, the same one
            // shown for an empty account.
            ToolUtil.showTip(ForgetPasswordActivity.this, R.string.hintInputPhoneOrEmail);
        }

    }
    /**
     * 获取验证码
     * */
    private void getYzm(String phoneOrEmail) {
        // The countdown starts on the code button before the request is made, and only for a valid
        // phone or email. Phone numbers go to getYzm and emails to getEmailVerify, both with the
        // same "0" and "1" arguments.
        if (ToolUtil.isMobileNO(phoneOrEmail)){
            // Each tap that passes validation creates and starts a new MyCountTimer bound to the
            // same button.
            MyCountTimer timeCount = new MyCountTimer(getYzmButton);
            timeCount.start();
            businessInfo.getYzm(phoneOrEmail,"0","1");
        }else if (ToolUtil.isEmail(phoneOrEmail)){
            MyCountTimer timeCount = new MyCountTimer(getYzmButton);
            timeCount.start();
            businessInfo.getEmailVerify(phoneOrEmail,"0","1");
        }else {
            // Invalid input starts no countdown, so the button is left as it was.
            ToolUtil.showTip(ForgetPasswordActivity.this, R.string.tipPhoneOrEmailError);
        }
    }
}
