/*
 * Lets the signed-in user change their password. onCreate builds BusinessInfo around this
 * activity's handler and reads the uid and token from preferences before loading the account. The
 * Save button runs verifyPassword, which checks the three inputs locally before it calls
 * changePassword. The server outcome comes back to the handler, which either closes the screen or
 * shows a re-login dialog.
 */
package com.quatevik.platform.activity.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;

public class ChangePasswordActivity extends BaseActivity {

	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	private BusinessInfo businessInfo;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentSubView(R.layout.change_password_activity, getString(R.string.choosePasswordText), R.mipmap.back, R.string.saveText , false , false);
		// The handler field is initialised before onCreate runs, so BusinessInfo never receives
		// null here.
		businessInfo = new BusinessInfo(this, handler );
		accountDBUtil = new AccountDBUtil(this);
		getData();
		initView();
		clickView();
	}

	@Override
	public void LeftButtonClick(HeadLineView headView, View s) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView headView, View s) {
		verifyPassword();
	}

	private void initView() {
		// Colours the Save text on the right of the title bar.
		mViewHolder.headLine.setRightColor(getResources().getColor(R.color.red));
	}

	private void getData() {
		String id_str = sPrefUtil.getValue("uid", "");
		token = sPrefUtil.getValue("token", "");
		
		// Needs a numeric "uid" in preferences, because the empty default makes Integer.valueOf
		// throw NumberFormatException.
		int uid = Integer.valueOf(id_str);
		accountInfo = accountDBUtil.findAccountById(uid);
	}

	private void clickView() {

	}

	private void verifyPassword(){
		String oldPassword = mAqueryUtil.id(R.id.choose_password_actiivty_old_password).getText().toString();
		String newPassword = mAqueryUtil.id(R.id.choose_password_actiivty_new_password).getText().toString();
		String againNewPassword = mAqueryUtil.id(R.id.choose_password_actiivty_again_new_password).getText().toString();
		
		// The checks run in a fixed order: old, new and repeated passwords present, new password
		// format, repeat match, and new differing from old. Only the first one that fails shows
		// its tip, and nothing is sent. For example, old "abc123" and new "abc123" pass every
		// check until the last one and show newPasswordAndOldIdenticalText.
		if(!TextUtils.isEmpty(oldPassword)){
			if(!TextUtils.isEmpty(newPassword)){
				if (!TextUtils.isEmpty(againNewPassword)) {
					if(ToolUtil.passwordFormat(newPassword)){
						if (newPassword.equals(againNewPassword)) {
							
							if (!newPassword.equals(oldPassword)) {
								businessInfo.changePassword(oldPassword, newPassword, againNewPassword ,token);
							}else {
								
								ToolUtil.showTip(this, R.string.newPasswordAndOldIdenticalText);
							}
						}else {
							
							ToolUtil.showTip(this, R.string.newPasswordDisaffinityText);
						}
					}else {
						ToolUtil.showTip(this, R.string.tipNewPasswordError);
					}
				}else {
					ToolUtil.showTip(this, R.string.hintInputAgainNewPassword);
				}
			} else {
				
				ToolUtil.showTip(this, R.string.hintInputNewPassword);
			}
		}else {
			
			ToolUtil.showTip(this, R.string.hintInputOldPassword);
		}
	}
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BusinessInfo.CHANGEPASSWORDSUCCESS:
				// On success the activity removes itself through the shared activity manager.
				mactivityManager.popActivity(ChangePasswordActivity.this);
				break;
			case BusinessInfo.EXITLOGIN:
				// EXITLOGIN shows a dialog built with the same businessInfo and activity manager.
				ToolUtil.dialog(ChangePasswordActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				break;
			default:
				break;
			}
		}
	};
}
