/*
 * Lets the user tick any of 22 authorization categories and return their names to the caller. On
 * create it posts listgrant and keeps the returned names in resultstring. Each tap flips one slot
 * of result and redraws that view's check icon. The right header button joins the names of ticked
 * slots with "|", returns them under "authorizetype" with result code 0 and pops the screen. Slot
 * i of result is paired with resultstring[i], so the order of the tappable views has to match the
 * order of names the server returns.
 */
package com.quatevik.platform.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.util.json.ListgrantTypeData;
import com.quatevik.platform.view.HeadLineView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AuthorizeChoosenActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * One flag per category; its length and the index of each view are fixed by initView and the
	 * onClick switch.
	 */
	private boolean[] result;
	/**
	 * Stays null until a listgrant reply parses, and it is read only when the right button
	 * confirms.
	 */
	private String[] resultstring;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_authorizechoosen, getString(R.string.articleworkauthorize), R.mipmap.back, R.string.shouquan, false, false);
		// The request goes out before the views are wired. Its reply only fills resultstring, so a
		// tap can happen before the names arrive.
		RequestArticletypeFromNet();
		initView();
	}
	//请求数据的type数据
		private void RequestArticletypeFromNet() {
			RequestParams myParams = new RequestParams();
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
					+ "Api/Work/listgrant", myParams, mArticletypeDataFromNetCallback);
		}

	private RequestCallBack<String> mArticletypeDataFromNetCallback = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				String result=responseInfo.result;
				Gson gson  = new Gson();
				ListgrantTypeData listgrantTypeData=gson.fromJson(responseInfo.result,
						ListgrantTypeData.class);
				// If the body parses to null, the NullPointerException here is caught below,
				// leaving resultstring unchanged.
				resultstring=listgrantTypeData.getData();
				listgrantTypeData.getCode();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};
	private void initView() {
		// 22 matches the 22 views wired below and the indexes 0 to 21 used in onClick.
		result = new boolean[22];
		findViewById(R.id.jiajuyongping).setOnClickListener(this);
		findViewById(R.id.yingyoueryongping).setOnClickListener(this);
		findViewById(R.id.fuzhiping).setOnClickListener(this);
		findViewById(R.id.youhua).setOnClickListener(this);
		findViewById(R.id.banhua).setOnClickListener(this);
		findViewById(R.id.zhongguohua).setOnClickListener(this);
		findViewById(R.id.shuicai).setOnClickListener(this);
		findViewById(R.id.lipingshiping).setOnClickListener(this);
		findViewById(R.id.wanju).setOnClickListener(this);
		findViewById(R.id.wenju).setOnClickListener(this);
		findViewById(R.id.zhipin).setOnClickListener(this);
		findViewById(R.id.fuzhuangfushi).setOnClickListener(this);
		findViewById(R.id.shumadiannao).setOnClickListener(this);
		findViewById(R.id.tushuyinxiang).setOnClickListener(this);
		findViewById(R.id.bangongwenjiao).setOnClickListener(this);
		findViewById(R.id.shipinyinl).setOnClickListener(this);
		findViewById(R.id.lvyoushangpin).setOnClickListener(this);
		findViewById(R.id.yundongxiuxian).setOnClickListener(this);
		findViewById(R.id.qicheyongpin).setOnClickListener(this);
		findViewById(R.id.youxihuoruanj).setOnClickListener(this);
		findViewById(R.id.shuzineirong).setOnClickListener(this);
		findViewById(R.id.qita).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// For an id not listed in the switch, no flag changes and index stays 0.
		int index = 0;
		switch (v.getId()) {
			case R.id.jiajuyongping:
				// The conditional flips the flag, so a second tap returns the category to
				// unticked.
				result[0]=result[0]?false:true;
				  index = 0;
				break;
			case R.id.yingyoueryongping:
				result[1]=result[1]?false:true;
				index = 1;
				break;
			case R.id.fuzhiping:
				result[2]=result[2]?false:true;
				index = 2;
				break;
			case R.id.youhua:
				result[3]=result[3]?false:true;
				index = 3;
				break;
			case R.id.banhua:
				result[4]=result[4]?false:true;
				index = 4;
				break;
			case R.id.zhongguohua:
				result[5]=result[5]?false:true;
				index = 5;
				break;
			case R.id.shuicai:
				result[6]=result[6]?false:true;
				index = 6;
				break;
			case R.id.lipingshiping:
				result[7]=result[7]?false:true;
				index = 7;
				break;
			case R.id.wanju:
				result[8] = result[8] ? false : true;
				index = 8;
				break;
			case R.id.wenju:
				result[9] = result[9] ? false : true;
				index = 9;
				break;
			case R.id.zhipin:
				result[10] = result[10] ? false : true;
				index = 10;
				break;
			case R.id.fuzhuangfushi:
				result[11] = result[11] ? false : true;
				index = 11;
				break;
			case R.id.shumadiannao:
				result[12] = result[12] ? false : true;
				index = 12;
				break;
			case R.id.tushuyinxiang:
				result[13] = result[13] ? false : true;
				index = 13;
				break;
			case R.id.bangongwenjiao:
				result[14] = result[14] ? false : true;
				index = 14;
				break;
			case R.id.shipinyinl:
				result[15] = result[15] ? false : true;
				index = 15;
				break;
			case R.id.lvyoushangpin:
				result[16] = result[16] ? false : true;
				index = 16;
				break;
			case R.id.yundongxiuxian:
				result[17] = result[17] ? false : true;
				index = 17;
				break;
			case R.id.qicheyongpin:
				result[18] = result[18] ? false : true;
				index = 18;
				break;
			case R.id.youxihuoruanj:
				result[19] = result[19] ? false : true;
				index = 19;
				break;
			case R.id.shuzineirong:
				result[20] = result[20] ? false : true;
				index = 20;
				break;
			case R.id.qita:
				result[21] = result[21] ? false : true;
				index = 21;
				break;

			default:
				break;
		}
		setSelectIconChange(v.getId(),index);
	}
	private void setSelectIconChange(int id,int index) {
		TextView textView=(TextView) findViewById(id);
		Drawable mdrawble;
		// Reads the flag after onClick has flipped it, so the icon shows the new state; the bounds
		// are set because setCompoundDrawables uses them as they are.
		if (result[index]) {
			mdrawble = getResources().getDrawable(
					R.mipmap.checked);
		} else {
			mdrawble = getResources().getDrawable(
					R.mipmap.uncheck);
		}
		mdrawble.setBounds(0, 0, mdrawble.getIntrinsicWidth(),
				mdrawble.getIntrinsicHeight());
		textView.setCompoundDrawables(mdrawble, null, null, null);

	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {
		// Example: with slots 0 and 3 ticked and names N0 and N3, the builder holds "N0|N3|" and
		// the trailing "|" is removed to give "N0|N3".
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<result.length;i++){
			if (result[i]){
				// A ticked slot with no name yet aborts the whole confirm with a network-error tip
				// rather than returning a partial list.
				if (resultstring == null || i >= resultstring.length) {// 授权类型的名字还没取到
					ToolUtil.showTip(this, R.string.networkError);
					return;
				}
				sb.append(resultstring[i]+"|");
			}
		}
		// Nothing ticked shows an error tip and keeps the screen open.
		if (sb.length()!=0){
			sb.deleteCharAt(sb.length()-1);
			Intent intent = new Intent();
			intent.putExtra("authorizetype",sb.toString());
			setResult(0, intent);
			mactivityManager.popActivity(this);
		}else{
			ToolUtil.showTip(this, R.string.authorizationTypeError);
		}


	}

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();

	}
}
