/*
 * Edits one profile field of the stored account (nickname, introduction, signature, domain or
 * address), chosen by the "state" extra, and sends the change to the server. onCreate builds
 * BusinessInfo with this screen's handler; data reads the uid and token from preferences and loads
 * the account row, initView prefills the input and header, and the save button runs sendInfo. The
 * edited account is written to the database, and the screen replaced by MyinfoActivity, only when
 * the handler gets CHANGEINFO; the back arrow and back key return to MyinfoActivity without
 * saving.
 */
package com.quatevik.platform.activity.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;

/***
 * 修改个人信息，包括：昵称，简介，个性签名，个人域名，地址
 */
public class ChangeMyInfoActivity extends BaseActivity {

	private EditText inputEditText, inputDomainEditText;

	/**
	 * Which field is being edited: nickname, intro, signature, domainName or address, taken from
	 * the intent extras.
	 */
	private String state;
	/**
	 * infoformLast is the field's current value passed in as the "info" extra; info holds the text
	 * read from the input when saving.
	 */
	private String info, infoformLast;

	private BusinessInfo businessInfo;
	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;

	private String token;

	private String[] names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.change_my_info_activity,
				getString(R.string.changeMyInfo), R.mipmap.back, R.string.saveText,
				false);

		inputEditText = (EditText) findViewById(R.id.change_my_info_activity_edit);
		inputDomainEditText = (EditText) findViewById(R.id.change_my_info_activity_edit_2);
		// The handler given here receives the CHANGEINFO and EXITLOGIN results of the server call.
		businessInfo = new BusinessInfo(this, handler);
		accountDBUtil = new AccountDBUtil(this);

		data();
		initView();
		clickView();

	}

	private void data() {
		// The uid is kept in preferences as a string and parsed here; accountInfo must be loaded
		// before sendInfo, which edits it in place.
		int uid = Integer.valueOf(sPrefUtil.getValue("uid", ""));
		token = sPrefUtil.getValue("token", "");
		accountInfo = accountDBUtil.findAccountById(uid);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			state = bundle.getString("state");
			infoformLast = bundle.getString("info");
		}

	}

	@Override
	public void LeftButtonClick(HeadLineView headLineView, View view) {
		mactivityManager.startNextActivity(MyinfoActivity.class);
		mactivityManager.popActivity(this);
	}

	@Override
	public void RightButtonClick(HeadLineView headLineView, View view) {
		sendInfo();
	}

	private void initView() {
		mViewHolder.headLine.setRightColor(getResources().getColor(R.color.red));
		mViewHolder.headLine.viewHolder.rightText.setTextSize(14);// 修改字体大小
		// The noSet placeholder means the field has no value yet, so the input is left empty
		// rather than showing the placeholder; otherwise the cursor is placed after the prefilled
		// text.
		if (!getResources().getString(R.string.noSet).equals(infoformLast)) {
			inputEditText.setText(infoformLast);
			inputEditText.setSelection(infoformLast.length());
		}

		if (!TextUtils.isEmpty(state)) {
			if ("nickname".equals(state)) {
				((MyAqueryUtil) mAqueryUtil.id(R.id.my_info_activity_nickname_text))
						.text(info);
				mViewHolder.headLine.setText(R.string.changeNickName);
			}
			if ("intro".equals(state)) {
				((MyAqueryUtil) mAqueryUtil.id(R.id.my_info_activity_intro_text))
						.text(info);
				mViewHolder.headLine.setText(R.string.changeIntro);
			} else if ("signature".equals(state)) {
				((MyAqueryUtil) mAqueryUtil
						.id(R.id.my_info_activity_signature_text)).text(info);
				mViewHolder.headLine.setText(R.string.changesignature);
			} else if ("domainName".equals(state)) {
				((MyAqueryUtil) mAqueryUtil
						.id(R.id.my_info_activity_domain_name_text)).text(info);
				// The domain name uses its own input, so the general one is hidden and the domain
				// one shown; sendInfo reads whichever input matches state.
				inputEditText.setVisibility(View.GONE);
				inputDomainEditText.setVisibility(View.VISIBLE);
				mViewHolder.headLine.setText(R.string.changeDomainName);
			} else if ("address".equals(state)) {
				((MyAqueryUtil) mAqueryUtil.id(R.id.my_info_activity_address_text))
						.text(info);
				mViewHolder.headLine.setText(R.string.changeAddress);
			}
		}
	}

	private void clickView() {
	}

	// 发送新的个人信息
	private void sendInfo() {

		if (!TextUtils.isEmpty(state)) {
			if (!"domainName".equals(state))
				info = inputEditText.getText().toString();
			else
				info = inputDomainEditText.getText().toString();
			// Empty input shows a tip and sends nothing; otherwise only the field named by state
			// is changed on accountInfo before the whole record is sent with the token.
			if (!TextUtils.isEmpty(info)) {
				if ("nickname".equals(state))
					accountInfo.setNickname(info);
				else if ("intro".equals(state))
					accountInfo.setIntroduction(info);
				else if ("signature".equals(state))
					accountInfo.setSignature(info);
				else if ("domainName".equals(state))
					accountInfo.setDomain(info);
				else if ("address".equals(state))
					accountInfo.setAddress(info);
				businessInfo.changeInfo(accountInfo, token);
			} else {
				ToolUtil.showTip(ChangeMyInfoActivity.this,
						R.string.inputContentText);
			}
		}
	}

	/**
	 * Writes the edited account into the local database; it runs only after the server confirms
	 * the change, so a failed request leaves the stored copy as it was.
	 */
	private void saveDataToDB() {
		accountDBUtil.createRole(accountInfo);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BusinessInfo.CHANGEINFO:// 修改成功
				saveDataToDB();

				mactivityManager.startNextActivity(MyinfoActivity.class);
				mactivityManager.popActivity(ChangeMyInfoActivity.this);
				break;

			// The server reported that the login is no longer valid, so a logout dialog is shown.
			case BusinessInfo.EXITLOGIN:// 注销登陆提示
				ToolUtil.dialog(ChangeMyInfoActivity.this, mactivityManager,
						businessInfo, R.string.exiteLogonText2);
				break;
			}

		}

	};

	/***
	 * 返回键：回到个人信息页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Treats back the same way as the header's left button and returns to MyinfoActivity;
		// returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			mactivityManager.startNextActivity(MyinfoActivity.class);
			mactivityManager.popActivity(this);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
