/*
 * Binds or unbinds a phone number or email address after a verification code check; the
 * "verifyUse" extra picks the action: bindPhone, unbindPhone, bindEmil or unbindEmil. For binding,
 * the user types the account into the input; for unbinding, the account comes from the extras and
 * is shown as fixed text. The code button runs getVerify, which starts a countdown on the button
 * and asks the server to send a code; the header's right button runs sureBind, which sends the
 * account, code, token and verifyUse. When the handler gets BINDORUNBIND the screen closes.
 */
package com.quatevik.platform.activity.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.view.HeadLineView;
import com.quatevik.platform.view.MyCountTimer;

/***
 * 验证码验证
 */
public class GetVerifyActivity extends BaseActivity {
	
	private EditText account;

	/**
	 * phone or email is filled from the extras only for the matching unbind case; token comes from
	 * preferences.
	 */
	private String phone,email,verifyUse,token;

	private Button getYzmButton;
	
	private BusinessInfo businessInfo;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	setContentSubView(R.layout.get_verify_activtity, getString(R.string.bindOrUnbind), R.mipmap.back, R.string.sureText, false, false);
    	account = (EditText) findViewById(R.id.get_verify_activity_account);
    	getYzmButton = (Button) findViewById(R.id.get_verify_activity_getVerify_button);
    	
    	businessInfo = new BusinessInfo(this, handler);
    	
    	getData();
    	
    	initView();
    	
    	setView();
    	
    	clickView();
    	
    }

	@Override
	public void LeftButtonClick(HeadLineView headLineView, View view) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView headLineView, View view) {
		sureBind();
	}

	private void getData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			verifyUse = bundle.getString("verifyUse");
			
			if("unbindPhone".equals(verifyUse))
				phone = bundle.getString("phone");
			else if("unbindEmil".equals(verifyUse))
				email = bundle.getString("email");
		}
		token = sPrefUtil.getValue("token", "");
	}
	
	private void initView(){
		mViewHolder.headLine.setRightColor(getResources().getColor(R.color.red));
		
		// For unbinding, the account cannot be edited, so the input is hidden and the passed-in
		// phone or email is shown as text; the header's right text is set twice and ends as
		// unDindText.
		if("unbindPhone".equals(verifyUse)){
			mViewHolder.headLine.setRightText(R.string.unbindPhoneText);
			
			account.setVisibility(View.GONE);
			((MyAqueryUtil) mAqueryUtil.id(R.id.get_verify_activity_account_text)).visibility(View.VISIBLE);
			((MyAqueryUtil) mAqueryUtil.id(R.id.get_verify_activity_account_text)).text(phone);
        	mViewHolder.headLine.setRightText(R.string.unDindText);
		}else if("unbindEmil".equals(verifyUse)){
			mViewHolder.headLine.setRightText(R.string.unbindEmilText);
			
			account.setVisibility(View.GONE);
			((MyAqueryUtil) mAqueryUtil.id(R.id.get_verify_activity_account_text)).visibility(View.VISIBLE);
			((MyAqueryUtil) mAqueryUtil.id(R.id.get_verify_activity_account_text)).text(email);
        	mViewHolder.headLine.setRightText(R.string.unDindText);
		} else if("bindPhone".equals(verifyUse)){
			// Limits phone input to 11 characters with the phone keypad; email input allows up to
			// 50 characters.
			account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        	account.setInputType(InputType.TYPE_CLASS_PHONE); 
			account.setHint(R.string.hintInputPhone);
			mViewHolder.headLine.setRightText(R.string.bindText2);
    	}else if("bindEmil".equals(verifyUse)){
    		account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			account.setHint(R.string.hintInputEmail);
        	mViewHolder.headLine.setRightText(R.string.bindText2);
    	}
	}
	
	private void setView(){
		
	}
	
	private void clickView(){
		((MyAqueryUtil) mAqueryUtil.id(R.id.get_verify_activity_getVerify_button)).clicked(

				new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						getVerify();
					}
				});
		
	}
	
	private void getVerify(){
		MyCountTimer timeCount;

		// There are two separate if-chains, one for phone and one for email; verifyUse holds a
		// single value, so at most one branch runs. A typed account must be non-empty and pass the
		// format check before the countdown and request start, while the unbind cases use the
		// stored account with no checks.
		if("bindPhone".equals(verifyUse)){
				String phone = mAqueryUtil.id(R.id.get_verify_activity_account).getText().toString();
        		if(!TextUtils.isEmpty(phone)){
    				if(ToolUtil.isMobileNO(phone)){
    						timeCount = new MyCountTimer(getYzmButton);
    						timeCount.start();
    					businessInfo.getYzm(phone, "", "1");
    				}else{
    					ToolUtil.showTip(GetVerifyActivity.this, R.string.tipPhoneError);
    				}
            	}else{
    				ToolUtil.showTip(GetVerifyActivity.this,R.string.hintInputPhone);
    			}
			}else if("unbindPhone".equals(verifyUse)){
				MyCountTimer timeCount2 = new MyCountTimer(getYzmButton);
				timeCount2.start();
				businessInfo.getYzm(phone, "", "1");
			}
		
		if("bindEmil".equals(verifyUse)){
			String email = mAqueryUtil.id(R.id.get_verify_activity_account).getText().toString();
			
			if(!TextUtils.isEmpty(email)){
				if(ToolUtil.isEmail(email)){
					timeCount = new MyCountTimer(getYzmButton);
					timeCount.start();
					businessInfo.getEmailVerify(email, "", "1");
				}else{
					ToolUtil.showTip(GetVerifyActivity.this, R.string.tipEmailError);
				}
        	}else{
				ToolUtil.showTip(GetVerifyActivity.this, R.string.hintInputEmail);
			}
			}else if("unbindEmil".equals(verifyUse)){
				MyCountTimer timeCount2 = new MyCountTimer(getYzmButton);
				timeCount2.start();
				businessInfo.getEmailVerify(email, "", "1");
			}
	}

	private void sureBind(){
		// The code is read once and checked by ToolUtil.isVerify before any request; in the bind
		// cases, the typed account must also be non-empty and pass the phone or email format
		// check, or else a tip is shown.
		String verify = mAqueryUtil.id(R.id.get_verify_activity_verify).getText().toString();
		String phone,email;
		
		// All four cases go through businessInfo.bindPhone, with the email passed as the account
		// for the email cases and verifyUse passed along to name the action.
		if("bindPhone".equals(verifyUse)){
			phone = mAqueryUtil.id(R.id.get_verify_activity_account).getText().toString();
			if(!TextUtils.isEmpty(phone)){
				if(ToolUtil.isMobileNO(phone)){
					if(ToolUtil.isVerify(GetVerifyActivity.this, verify))
						businessInfo.bindPhone(phone, verify, token, verifyUse);
				}else{
					ToolUtil.showTip(GetVerifyActivity.this, R.string.tipPhoneError);
				}
			}else{
				ToolUtil.showTip(GetVerifyActivity.this, R.string.hintInputPhone);
			}
		}else if("unbindPhone".equals(verifyUse)){
			// this.phone is the field read from the extras, not the local phone declared above,
			// which is only set in the bindPhone case.
			if(ToolUtil.isVerify(GetVerifyActivity.this, verify))
				businessInfo.bindPhone(this.phone, verify, token, verifyUse);
		}
		
		if("bindEmil".equals(verifyUse)){
			email = mAqueryUtil.id(R.id.get_verify_activity_account).getText().toString();
			if(!TextUtils.isEmpty(email)){
				if(ToolUtil.isEmail(email)){
					if(ToolUtil.isVerify(GetVerifyActivity.this, verify))
						businessInfo.bindPhone(email, verify, token, verifyUse);
				}else{
					ToolUtil.showTip(GetVerifyActivity.this, R.string.tipEmailError);
				}
			}else{
				ToolUtil.showTip(GetVerifyActivity.this, R.string.hintInputEmail);
			}
		}else if("unbindEmil".equals(verifyUse)){
			if(ToolUtil.isVerify(GetVerifyActivity.this, verify))
				businessInfo.bindPhone(this.email, verify, token, verifyUse);
		}
	}
	
	  private Handler handler = new Handler(){
	    	public void handleMessage(Message msg) {
	    			switch (msg.what) {	    			
	    			// A successful bind or unbind closes this screen.
	    			case BusinessInfo.BINDORUNBIND:
	    				mactivityManager.popActivity(GetVerifyActivity.this);
	    				break;
	    			}
	    		};
	    };
}
