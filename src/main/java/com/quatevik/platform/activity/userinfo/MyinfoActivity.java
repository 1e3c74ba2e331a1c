/*
 * Profile screen that reads the current user's account record from the local database on every
 * onResume, so it picks up changes stored while it was away. Each text row opens
 * ChangeMyInfoActivity with a key and the text shown, then closes this screen. Picking a head
 * image copies it into the cache and shows it. It then uploads with state "1", and the local copy
 * stays in pickedHead so later redraws show it rather than the stored URL.
 */
package com.quatevik.platform.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.PublishWorkActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;
import com.bumptech.glide.Glide;

import java.io.File;

/***
 * 个人资料：头像、昵称、简介、个性签名、个人域名、地址
 */
public class MyinfoActivity extends BaseActivity {

	private static final int REQUEST_HEAD = 501;// 选择头像

	private ImageView headImage;
	private BusinessInfo businessInfo;
	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	private String uid, token;
	/**
	 * Once set, initView prefers it over the stored head URL for the rest of this activity's life.
	 */
	private File pickedHead;// 刚选择并上传的头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.my_info_activity, getString(R.string.myInfoTitle), R.mipmap.back, false);

		headImage = (ImageView) findViewById(R.id.my_info_activity_head_image);
		businessInfo = new BusinessInfo(this, handler);
		accountDBUtil = new AccountDBUtil(this);
		clickView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs in onResume, which follows onActivityResult, so a head picked a moment ago is
		// already in pickedHead when the screen is redrawn.
		getDataFromDB();
		initView();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	/** 从本地数据库读取当前用户的资料 */
	private void getDataFromDB() {
		uid = sPrefUtil.getValue("uid", "");
		token = sPrefUtil.getValue("token", "");
		// Without a uid the lookup is skipped, and accountInfo keeps its earlier value, null on
		// first run.
		if (!TextUtils.isEmpty(uid)) {
			accountInfo = findAccount(accountDBUtil, uid);
		}
	}

	private void initView() {
		// Without a record nothing is drawn, not even a freshly picked head.
		if (accountInfo == null) {
			return;
		}
		if (pickedHead != null) {
			Glide.with(this).load(pickedHead).placeholder(R.mipmap.default_head).crossFade().into(headImage);
		} else {
			Glide.with(this).load(accountInfo.getHead_url()).placeholder(R.mipmap.default_head).crossFade()
					.into(headImage);
		}
		showText(R.id.my_info_activity_nickname_text, accountInfo.getNickname());
		showText(R.id.my_info_activity_intro_text, accountInfo.getIntroduction());
		showText(R.id.my_info_activity_signature_text, accountInfo.getSignature());
		showText(R.id.my_info_activity_domain_name_text, accountInfo.getDomain());
		showText(R.id.my_info_activity_address_text, accountInfo.getAddress());
	}

	// 显示一项资料，没有时显示“未设置”
	private void showText(int id, String text) {
		// Empty or null values show the noSet string.
		mAqueryUtil.id(id).text(TextUtils.isEmpty(text) ? getString(R.string.noSet) : text);
	}

	private void clickView() {
		mAqueryUtil.id(R.id.my_info_activity_head).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishWorkActivity.pickPicture(MyinfoActivity.this, REQUEST_HEAD);
			}
		});
		changeInfoClicked(R.id.my_info_activity_nickname, "nickname", R.id.my_info_activity_nickname_text);
		changeInfoClicked(R.id.my_info_activity_intro, "intro", R.id.my_info_activity_intro_text);
		changeInfoClicked(R.id.my_info_activity_signature, "signature", R.id.my_info_activity_signature_text);
		changeInfoClicked(R.id.my_info_activity_domain_name, "domainName", R.id.my_info_activity_domain_name_text);
		changeInfoClicked(R.id.my_info_activity_address, "address", R.id.my_info_activity_address_text);
	}

	/** 昵称、简介等交给ChangeMyInfoActivity修改，改完它会重新打开本界面 */
	private void changeInfoClicked(int rowId, final String state, final int textId) {
		mAqueryUtil.id(rowId).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("state", state);
				// Sends the text as displayed, which is the noSet string when the field has no
				// value.
				bundle.putString("info", mAqueryUtil.id(textId).getText().toString());
				mactivityManager.startNextActivity(ChangeMyInfoActivity.class, bundle);
				mactivityManager.popActivity(MyinfoActivity.this);
			}
		});
	}

	/** 从本地数据库取该用户最新的资料（头像、证件照上传后地址已存入数据库），没有uid时返回null；MyCredentialsActivity共用 */
	static AccountInfo findAccount(AccountDBUtil accountDBUtil, String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		// Integer.valueOf throws NumberFormatException for a uid that is not numeric, and nothing
		// here catches it.
		return accountDBUtil.findAccountById(Integer.valueOf(uid));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_HEAD && resultCode == RESULT_OK) {
			// Named "head" + millis + ".jpg" in the cache directory, or null if the copy failed.
			File file = PublishWorkActivity.copyPickedPicture(this, data, "head");
			if (file != null) {
				pickedHead = file;
				// Shown at once, before the upload finishes.
				Glide.with(this).load(file).into(headImage);
				// 上传头像：state "1"，成功后头像地址写入本地数据库
				businessInfo.sendImage("1", "1", file, uid, token, null, null);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the re-login code is handled, and other upload results are ignored here.
			case BusinessInfo.EXITLOGIN:// 注销登陆提示
				ToolUtil.dialog(MyinfoActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				break;
			default:
				break;
			}
		}
	};
}
