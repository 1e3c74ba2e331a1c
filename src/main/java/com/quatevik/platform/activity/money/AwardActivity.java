/*
 * Collects a tip amount for a work's author and hands it to one of three payment routes in
 * MoneyBusiness: wallet, a prepay request in cents, or Alipay. getData reads token, uid and the
 * work and author extras and asks BusinessInfo for the balance. getDataFormDB loads the account
 * row to fill the balance, author name and avatar, and runs again when the handler hears the
 * balance query succeeded. The confirm button is disabled on each payment attempt and re-enabled
 * by handler result codes, either at once or after a one-second Timer. rechargeWay holds the
 * chosen route as "0", "1" or "2".
 */
package com.quatevik.platform.activity.money;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.money.alipay.AlipayUtils;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.business.MoneyBusiness;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.adpter.WayAdapter;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class AwardActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout alipay, wechat, mypay;
	private ImageView headView;
	public Button sure;
	private String[] rechargeWayStr;
	private WayAdapter wayAdapter;
	private MoneyBusiness moneyBusiness;
	private EditText inputMoneyEditText;
	private AlipayUtils alipayUtils;
	private BusinessInfo businessinfo;
	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	private String uid, token, work_id, use_name, head_url, to_uid, rechargeWay,
			money_penny;
	private String work_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.award_activity, getString(R.string.awardText), R.mipmap.back, -1, false, false);

		headView = (ImageView) findViewById(R.id.award_activty_imageview);
		alipay = (RelativeLayout) findViewById(R.id.award_activity_alipay);
		wechat = (RelativeLayout) findViewById(R.id.award_activity_wechat);
		mypay = (RelativeLayout) findViewById(R.id.award_activity_mypay);
		sure = (Button) findViewById(R.id.award_activty_sure);
		inputMoneyEditText = (EditText) findViewById(R.id.award_activity_money);

		// Both business objects get handler, so their results come back as messages handled below.
		moneyBusiness = new MoneyBusiness(this, this,handler);
		alipayUtils = new AlipayUtils(this, mactivityManager);
		businessinfo = new BusinessInfo(this, handler);
		accountDBUtil = new AccountDBUtil(this);

		alipay.setOnClickListener(this);
		wechat.setOnClickListener(this);
		mypay.setOnClickListener(this);
		sure.setOnClickListener(this);

		// getData must run before getDataFormDB, which needs the uid it reads.
		getData();

		spinnerView();

		getDataFormDB();

		clickView();

		// The route defaults to "0", the same value the mypay option sets.
		rechargeWay = "0";
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {

	}

	@Override
	public void onClick(View v) {
		// Each option sets rechargeWay and shows only its own check image, hiding the other two.
		switch (v.getId()) {
		case R.id.award_activity_alipay:
			rechargeWay = "2";
			mAqueryUtil.id(R.id.award_activity_alipay_image).visibility(View.VISIBLE);
			mAqueryUtil.id(R.id.award_activity_wechat_image).visibility(View.GONE);
			mAqueryUtil.id(R.id.award_activity_mypay_image).visibility(View.GONE);
			break;
		case R.id.award_activity_wechat:
			rechargeWay = "1";
			mAqueryUtil.id(R.id.award_activity_alipay_image).visibility(View.GONE);
			mAqueryUtil.id(R.id.award_activity_wechat_image).visibility(View.VISIBLE);
			mAqueryUtil.id(R.id.award_activity_mypay_image).visibility(View.GONE);
			break;
		case R.id.award_activity_mypay:
			rechargeWay = "0";
			mAqueryUtil.id(R.id.award_activity_alipay_image).visibility(View.GONE);
			mAqueryUtil.id(R.id.award_activity_wechat_image).visibility(View.GONE);
			mAqueryUtil.id(R.id.award_activity_mypay_image).visibility(View.VISIBLE);
			break;
		}
	}

	private void getData() {
		token = sPrefUtil.getValue("token", "");
		uid = sPrefUtil.getValue("uid", "");
		System.out.println("uid=" + uid);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			work_type = bundle.getString("work_type");
			to_uid = bundle.getString("to_uid");// 作者id
			work_id = bundle.getString("work_id");
			use_name = bundle.getString("use_name");
			head_url = bundle.getString("head_url");
		}
		// The balance result returns through handler as QUERYMoneySUCCESS, which reloads the
		// account row.
		businessinfo.queryMoney(token);
	}

	private void getDataFormDB() {
		// With no uid, accountInfo stays null and initView skips filling the balance, name and
		// avatar.
		if (!TextUtils.isEmpty(uid)) {
			accountInfo = accountDBUtil.findAccountById(Integer.valueOf(uid));
		}

		initView();

	}

	private void initView() {
		inputMoneyEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();

				// Keeps at most two decimals: "12.345" has the dot at index 2, 2 + 3 = 5 < 6, so
				// it becomes "12.34". setText fires this again, but 5 < 5 fails, so it does not
				// loop.
				if (temp.contains(".")) {
					int index = temp.indexOf(".");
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
		if (accountInfo != null) {
			mAqueryUtil.id(R.id.award_activty_mypay_money).text(accountInfo.getMoney());// 我的钱包
			mAqueryUtil.id(R.id.award_activty_author_name).text(use_name);
			Glide.with(this).load(accountInfo.getHead_url())
					.placeholder(R.mipmap.default_head).crossFade()
					.into(headView);
		}
	}

	private void spinnerView() {

	}

	private void clickView() {
		// This replaces the listener set in onCreate, because a View keeps a single click
		// listener, so the activity's onClick never sees this button.
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String money = inputMoneyEditText.getText().toString();
				double moneyD = 0;
				try {
					// Empty or non-numeric input fails to parse and shows TipInputMoney.
					moneyD = Double.parseDouble(money);
				} catch (Exception e) {
					e.printStackTrace();
					ToolUtil.showTip(AwardActivity.this,
							R.string.TipInputMoney);
					return;
				}
				// Amounts above 100 are refused with overstepTextTip.
				if (moneyD <= 100) {
					if (!TextUtils.isEmpty(money)) {
						if ("0".equals(rechargeWay)) {
							// The wallet route sends the amount string as typed.
							moneyBusiness.walletPay(money, to_uid, token,
									work_type, work_id);
							sure.setEnabled(false);
						} else if ("1".equals(rechargeWay)) {
							// The prepay route sends whole cents: "12.34" times 100 is about
							// 1234.0, and the "#0" pattern formats it with no decimals as "1234".
							DecimalFormat df = new DecimalFormat("#0");
							String money_penny = df.format((Double
									.parseDouble(money + "")) * 100);
							sure.setEnabled(false);
							moneyBusiness.RequestPrepay(to_uid, money_penny,
									token, "1", work_id, work_type);
						} else if ("2".equals(rechargeWay)) {
							// The button is disabled before the call so repeat taps are blocked
							// until the handler re-enables it.
							sure.setEnabled(false);
							moneyBusiness.Alipay(to_uid, money, token, work_id,
									work_type, "打赏:" + use_name,
									"打赏给:" + use_name, "award");
						}
					} else {
						ToolUtil.showTip(AwardActivity.this,
								R.string.TipInputMoney);
					}
				} else {
					ToolUtil.showTip(AwardActivity.this,
							R.string.overstepTextTip);
				}

			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sure.setEnabled(true);
				break;
			case BusinessInfo.QUERYMoneySUCCESS:
				getDataFormDB();// 刷新数据源
				break;
			// 304 re-enables the button only after one second via timerTask, and refreshes the
			// balance.
			case 304:
				timerTask();
				businessinfo.queryMoney(token);
				break;
			case BusinessInfo.EXITLOGIN:
			case MoneyBusiness.EXITLOGIN:
				ToolUtil.dialog(AwardActivity.this, mactivityManager,
						businessinfo, R.string.exiteLogonText2);
				break;
			// Codes 305 to 308 re-enable the button at once.
			case 305:
				sure.setEnabled(true);
				break;
			case 306:
				sure.setEnabled(true);
				break;
			case 307:
				sure.setEnabled(true);
				break;
			case 308:
				sure.setEnabled(true);
				break;
			}
		}
	};
	public boolean is = false;

	// 1秒之后重新启用确认按钮
	private void timerTask() {
		// The TimerTask runs on the Timer's own thread, so it posts message 1 to handler instead
		// of touching the button. Cancelling after the single run ends that thread.
		final Timer mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				is = true;
				Message.obtain(handler, 1).sendToTarget();
				mTimer.cancel();
			}
		};
		mTimer.schedule(mTimerTask, 1000);
	}
}
