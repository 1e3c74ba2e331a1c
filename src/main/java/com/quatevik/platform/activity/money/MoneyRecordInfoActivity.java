/*
 * Detail screen for one transaction. onCreate reads the trade number, date, type, amount, source
 * and remark from the intent extras and writes each one into its text view. The type code picks a
 * label string; a code other than 0, 1 or 2 leaves the type view as the layout defines it.
 */
package com.quatevik.platform.activity.money;

import android.os.Bundle;
import android.view.View;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.json.MoneyRecordInfo;
import com.quatevik.platform.view.HeadLineView;

public class MoneyRecordInfoActivity extends BaseActivity{

	private String tradeNo;
	private String date;
	private String type;	//0－充值、1－奖励、2－提现
	private String money;
	private String source;
	private String remark;
	private MoneyRecordInfo moneyRecordInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.money_record_info_activity, getString(R.string.detailsText),
					R.mipmap.back, -1, false, false);
		getDataFormInten();
		initView();
	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
		
	}
	
	private void getDataFormInten(){
		Bundle bundle = getIntent().getExtras();
		// Without extras, every field stays null and is passed to the views as is.
		if(bundle!=null){
			tradeNo = bundle.getString("tradeNo");
			date = bundle.getString("date");
			type = bundle.getString("type");
			money = bundle.getString("money");
			source = bundle.getString("source");
			remark = bundle.getString("remark");
		}
		
	}
	
	private void initView(){
		mAqueryUtil.id(R.id.money_record_info_activity_tradeNo).text(tradeNo);
		mAqueryUtil.id(R.id.money_record_info_activity_date).text(date);
		mAqueryUtil.id(R.id.money_record_info_activity_money).text(money);
		mAqueryUtil.id(R.id.money_record_info_activity_source).text(source);
		mAqueryUtil.id(R.id.money_record_info_activity_remark).text(remark);
		
		// Putting the literal first means a null type just fails all three checks instead of
		// throwing.
		if("0".equals(type)){
			mAqueryUtil.id(R.id.money_record_info_activity_type).text(R.string.rechargeText);
		}
		else if("1".equals(type)){
			mAqueryUtil.id(R.id.money_record_info_activity_type).text(R.string.awardText_2);
		}
		else if("2".equals(type)){
			mAqueryUtil.id(R.id.money_record_info_activity_type).text(R.string.getMoneyText);
		}
	}
	
	
	
}
