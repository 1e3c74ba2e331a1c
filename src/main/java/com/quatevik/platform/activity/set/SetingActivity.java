/*
 * Settings menu that opens the account management, user agreement, feedback and about screens, and
 * signs the user out. onCreate loads the uid and token from preferences. The sign-out button sends
 * exitLogin with that token, and when the handler receives EXITLOGINSUCCESS it opens MainActivity,
 * pops the activity stack and records isLogin as "false".
 */
package com.quatevik.platform.activity.set;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;

public class SetingActivity extends BaseActivity{
	private AccountInfo accountInfo;
	private AccountDBUtil accountDBUtil;
	public BusinessInfo businessInfo;
	private String token;
	public LruCache<String, Bitmap> lruCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.set_activity, getString(R.string.setText), R.mipmap.back, -1, false, false);
		businessInfo = new BusinessInfo(this, handler);
		accountDBUtil = new AccountDBUtil(this);
		// Fills the token that the sign-out button sends, so it must run before clickView makes
		// that button live.
		getData();
		clickView();

	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
	}

	private void clickView() {
		mAqueryUtil.id(R.id.set_activity_accout_Manage).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(SetAccoutActivity.class);
			}
		});
		mAqueryUtil.id(R.id.set_activity_user_agreement).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(UserAgreementActivity.class);
			}
		});
		mAqueryUtil.id(R.id.set_activity_suggestion_feedback).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(GetSuggestionActivity.class);
			}
		});
		mAqueryUtil.id(R.id.set_activity_about_us).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(AboutUsActivity.class);
			}
		});
		mAqueryUtil.id(R.id.set_activity_exit_login).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				businessInfo.exitLogin(token);
			}
		});

	}

	/**
	 * Integer.valueOf throws NumberFormatException on the "" default, so this screen needs a saved
	 * uid.
	 */
	private void getData() {
		String id_str = sPrefUtil.getValue("uid","");
		token = sPrefUtil.getValue("token", "");
		int uid = Integer.valueOf(id_str);
		accountInfo = accountDBUtil.findAccountById(uid);
	}
	
	// 退出登录成功后回到主页
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BusinessInfo.EXITLOGINSUCCESS:
				// MainActivity is started before popAllActivity runs, so the user ends on the main
				// screen; isLogin is then stored as the string "false" rather than a boolean.
				mactivityManager.startNextActivity(MainActivity.class);
				mactivityManager.popAllActivity();
				sPrefUtil.setValue("isLogin", "false");
				
				break;
			}
		};
	}; 
	
	
	 
}
