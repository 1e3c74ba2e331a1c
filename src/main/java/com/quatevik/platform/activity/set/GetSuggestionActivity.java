/*
 * Sends user feedback together with device details. onCreate wires BusinessInfo to the handler,
 * loads the account by the stored uid and shows its nickname in the title bar. The Send button
 * calls sendData, and a SENDSUGGESTIONSUCCESS message closes the screen.
 */
package com.quatevik.platform.activity.set;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;

public class GetSuggestionActivity extends BaseActivity {

	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	public BusinessInfo businessInfo;
	private String token;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentSubView(R.layout.get_suggestion_activity, getString(R.string.setText), R.mipmap.back, R.string.send,  false,  false);
		businessInfo = new BusinessInfo(this, handler);
		editText = (EditText) findViewById(R.id.get_suggestion_activity_editText);
		accountDBUtil = new AccountDBUtil(this);
		getDataFromDB();
		initView();
		
	}

	@Override
	public void LeftButtonClick(HeadLineView headView, View s) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView headView, View s) {
		sendData();
	}

	private void getDataFromDB() {
		String id_str = sPrefUtil.getValue("uid", "");
		token = sPrefUtil.getValue("token", "");
		
		// As with the uid lookup elsewhere, an empty or non-numeric uid makes Integer.valueOf
		// throw here.
		int uid = Integer.valueOf(id_str);
		accountInfo = accountDBUtil.findAccountById(uid);
	}

	private void initView() {
		// Replaces the title given to setContentSubView with the nickname, so it relies on
		// getDataFromDB having filled accountInfo first.
		mViewHolder.headLine.setText(accountInfo.getNickname());
		mViewHolder.headLine.setRightColor(getResources().getColor(R.color.red));
	}

	private void sendData() {
		String content = editText.getText().toString();
		String model = Build.MODEL;
		// The model, build fingerprint and OS release are gathered on each send. The value sent as
		// version_num is Build.BRAND.
		String rom = Build.FINGERPRINT;
		String system = "android " + Build.VERSION.RELEASE;
		String version_num = Build.BRAND;
		// Empty text only shows a tip and sends nothing.
		if (!TextUtils.isEmpty(content)) {
			businessInfo.sendSuggest(content, model, rom, system, version_num ,token);
		} else {
			ToolUtil.showTip(this, R.string.contectIsEmpty);
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BusinessInfo.SENDSUGGESTIONSUCCESS:
				// The screen closes only on success, so the text stays in place after any other
				// result.
				mactivityManager.popActivity(GetSuggestionActivity.this);
				break;
			default:
				break;
			}
		}
	};
}
