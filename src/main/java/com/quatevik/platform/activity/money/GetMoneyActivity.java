/*
 * Shows a balance passed in as the "money" extra and submits an amount, an Alipay account and a
 * name to BusinessInfo.getMoney with the stored token. Its TextWatcher keeps at most two digits
 * after the decimal point. The handler closes the screen on GETMONEYSUCCESS or shows the re-login
 * dialog on EXITLOGIN.
 */
package com.quatevik.platform.activity.money;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.view.HeadLineView;

public class GetMoneyActivity extends BaseActivity {

	private String money;
	private String token;
	private EditText inputMoneyEditText;
	private BusinessInfo businessInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentSubView(R.layout.getmoney_activity,
				getString(R.string.getMoneyText), R.mipmap.back, -1, false,
				false);

		inputMoneyEditText = (EditText) findViewById(R.id.getmoney_activity_money);

		// handler receives the results of BusinessInfo requests.
		businessInfo = new BusinessInfo(this, handler);

		getData();

		initView();

		clickView();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {

	}

	private void getData() {
		token = sPrefUtil.getValue("token", "");
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Without the extra, money stays null and the balance view is set from that.
			money = bundle.getString("money");
		}
	}

	private void initView() {
		mAqueryUtil.id(R.id.getmoney_activity_remainingMoney).text(money);
		inputMoneyEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();

				if (temp.contains(".")) {
					int index = temp.indexOf(".");
					// "5.678" becomes "5.67"; the setText call triggers this again, but the
					// shorter text no longer meets the test.
					if (index + 3 < temp.length()) {
						temp = temp.substring(0, index + 3);
						inputMoneyEditText.setText(temp);
						inputMoneyEditText.setSelection(temp.length());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void clickView() {
		mAqueryUtil.id(R.id.getmoney_activity_sure).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String money = inputMoneyEditText.getText().toString();
						String accout = mAqueryUtil
								.id(R.id.getmoney_activity_alipay_accout)
								.getText().toString();
						String usename = mAqueryUtil
								.id(R.id.getmoney_activity_alipay_usename)
								.getText().toString();
						// No check is made here, so empty or non-numeric fields go to getMoney
						// exactly as typed.
						businessInfo
								.getMoney(money, usename, accout, token);
					}
				});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BusinessInfo.GETMONEYSUCCESS:
				// On success the screen is removed through mactivityManager rather than finish.
				mactivityManager.popActivity(GetMoneyActivity.this);
				break;
			case BusinessInfo.EXITLOGIN:
				ToolUtil.dialog(GetMoneyActivity.this, mactivityManager,
						businessInfo, R.string.exiteLogonText2);
				break;
			}
		}
	};
}
