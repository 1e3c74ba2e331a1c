/*
 * Wallet home screen. It shows the balance from the local account table and asks the business
 * layer for a fresh balance on every resume. When the success message arrives, it rereads the
 * table and redraws. The three buttons open RechargeActivity, GetMoneyActivity and
 * TransactionRecordActivity, and the last two carry the balance string as the "money" extra.
 * getData reads the token and uid from shared preferences and must run before queryMoney and
 * initView.
 */
package com.quatevik.platform.activity.money;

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

public class MoneyHomePageActivity extends BaseActivity {
	private BusinessInfo businessinfo;
	
	private AccountInfo accountInfo;
	private AccountDBUtil accountDBUtil;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.money_homepage_activity,
				getString(R.string.myWalletText), R.mipmap.back, -1, false, false);
		accountDBUtil = new AccountDBUtil(this);
		// The handler field is set while the instance is built, before onCreate, so the business
		// object receives a live handler. accountDBUtil must exist before getData looks up the
		// account.
		businessinfo = new BusinessInfo(this,handler);
		getData();
		initView();
		clivkView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		queryMoney();
	}
	
	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
	}

	//业务层－发送查询余额请求
	private void queryMoney(){
		businessinfo.queryMoney(token);
	}
	
	private void getData(){
		token = sPrefUtil.getValue("token", "");
		int uid = Integer.valueOf(sPrefUtil.getValue("uid", ""));
		token = sPrefUtil.getValue("token", "");
		accountInfo = accountDBUtil.findAccountById(uid);
	}
	
	private void initView(){
		// An empty or null balance is shown as 0.00 instead of a blank field.
		if(TextUtils.isEmpty(accountInfo.getMoney())){
			mAqueryUtil.id(R.id.money_homepage_activity_money).text("0.00");
		}else{
			mAqueryUtil.id(R.id.money_homepage_activity_money).text(accountInfo.getMoney());
		}
	}
	
	private void clivkView(){
		mAqueryUtil.id(R.id.money_homepage_activity_recharge).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(RechargeActivity.class);
			}
		});
		mAqueryUtil.id(R.id.money_homepage_activity_getmoney).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The balance is read at click time, so it reflects the latest refresh done by the
				// handler.
				bundle.putString("money", accountInfo.getMoney());
				mactivityManager.startNextActivity(GetMoneyActivity.class, bundle);
			}
		});
		mAqueryUtil.id(R.id.money_homepage_activity_record).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("money", accountInfo.getMoney());
				mactivityManager.startNextActivity(TransactionRecordActivity.class, bundle);
			}
		});
	
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The screen rereads the stored account row instead of parsing the message, so it
			// always shows what the local table holds.
			case BusinessInfo.QUERYMoneySUCCESS:
				getData();
				initView();
				break;
			case BusinessInfo.EXITLOGIN:
				System.out.println("json 111111111111111=");
				ToolUtil.dialog(MoneyHomePageActivity.this,
						mactivityManager, businessinfo, R.string.exiteLogonText2);
				break;
			}
			}
		};
}
