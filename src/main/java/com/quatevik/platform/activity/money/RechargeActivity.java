/*
 * Top-up screen. The user types an amount, picks one of two payment options, and the confirm
 * button sends the request through MoneyBusiness. With rechargeWay "0" (the default, also set by
 * the second option), the amount is converted to hundredths before RequestPrepay. With "1", the
 * typed string goes to Alipay unchanged. The confirm button stays disabled while a request is out,
 * and the handler re-enables it on the reply codes it lists.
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
import android.widget.RelativeLayout;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.money.alipay.AlipayUtils;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.business.MoneyBusiness;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.view.HeadLineView;

import java.text.DecimalFormat;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout alipay;
	private RelativeLayout wechat;
	private Button sure;
	private EditText inputMoney;
	private BusinessInfo businessInfo;
	private MoneyBusiness moneyBusiness;
	private SPrefUtil sPrefUtil;
	private AlipayUtils alipayUtils;
	private String uid;
	private String token;
	private String money;
	private String[] rechargeWayStr;
	/**
	 * Holds "0" or "1". onCreate sets "0", so confirming without choosing an option takes the
	 * prepay path.
	 */
	private String rechargeWay;
	private boolean isShowicon = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.recharge_activity,
				getString(R.string.rechargeText), R.mipmap.back, -1, false, false);
		// The handler passed here is the field below, already set when the instance was built, so
		// replies are delivered to this activity's handler.
		moneyBusiness = new MoneyBusiness(this,this,handler);
		sPrefUtil = new SPrefUtil(this);
		alipayUtils = new AlipayUtils(this, mactivityManager);
		
		alipay = (RelativeLayout) findViewById(R.id.recharge_activity_alipay);
		wechat = (RelativeLayout) findViewById(R.id.recharge_activity_wechat);
		sure = (Button) findViewById(R.id.recharge_activity_sure);
		inputMoney = (EditText) findViewById(R.id.recharge_activity_money);
		
		alipay.setOnClickListener(this);
		wechat.setOnClickListener(this);
		sure.setOnClickListener(this);
		businessInfo = new BusinessInfo(this);
		rechargeWay = "0";
	}

	@Override
	protected void onResume() {
		super.onResume();
		getdata();
		initView();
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
		switch (v.getId()) {
		case R.id.recharge_activity_alipay:
			rechargeWay = "1";
			mAqueryUtil.id(R.id.recharge_activity_alipay_image).visibility(View.VISIBLE);
			mAqueryUtil.id(R.id.recharge_activity_wechat_image).visibility(View.GONE);
			break;
		case R.id.recharge_activity_wechat:
			rechargeWay = "0";
			mAqueryUtil.id(R.id.recharge_activity_alipay_image).visibility(View.GONE);
			mAqueryUtil.id(R.id.recharge_activity_wechat_image).visibility(View.VISIBLE);
			break;
		case R.id.recharge_activity_sure:
			clickView();
			break;
		default:
			break;
		}
	}

	private void getdata() {
		uid = sPrefUtil.getValue("uid", "");
		token = sPrefUtil.getValue("token", "");
		//zhifubao返回的数据
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			bundle.getString("paySuccess");
		}
	}

	private void initView() {
		inputMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps at most two digits after the first dot. For "12.345" the dot is at index
				// 2, and 2 + 3 = 5 is less than the length 6, so the text becomes "12.34" and the
				// cursor moves to the end. setText fires this watcher again, but then 5 is not
				// less than 5, so it stops.
				String text = s.toString();
				if (text.contains(".")) {
					int index = text.indexOf(".");
					if (index + 3 < text.length()) {
						text = text.substring(0, index + 3);
						inputMoney.setText(text);
						inputMoney.setSelection(text.length());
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
		money = inputMoney.getText().toString();
		if(!TextUtils.isEmpty(money)){
			if("0".equals(rechargeWay)){
				// The "#0" pattern prints no decimals, so "12.5" becomes 12.5 * 100 = 1250.0 and
				// is sent as "1250". Text that is not a number shows the input tip and sends
				// nothing.
				DecimalFormat df = new DecimalFormat("#0");
				String money_penny;
				try {
					money_penny = df.format(Double.parseDouble(money+"") * 100);
				} catch (NumberFormatException e) {
					ToolUtil.showTip(this, R.string.TipInputMoney);
					return;
				}
				// The button is disabled before sending so repeated taps cannot fire duplicate
				// requests; the handler turns it back on.
				sure.setEnabled(false);
				moneyBusiness.RequestPrepay("", money_penny, token, "", "", "");
			}else if("1".equals(rechargeWay)){
				sure.setEnabled(false);
				moneyBusiness.Alipay("", money, token, "", "", getString(R.string.rechargeToMoneyText), 
						getString(R.string.rechargeToMoneyText2), "recharge");
			}
		}else{
			ToolUtil.showTip(this, R.string.TipInputMoney);
		}
	}

	private void input() {

	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Each of these reply codes only re-enables the confirm button.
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
			// A logged-out reply opens the exit-login dialog instead.
			case MoneyBusiness.EXITLOGIN:
				ToolUtil.dialog(RechargeActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				break;
			}
		}
	};
	

}
