/*
 * Launch screen that shows its layout, applies boot settings and starts a request for the first
 * ten items of home work data. After one second it opens either the guide screen or the main
 * screen. The choice comes from the stored first-login flag, and the handler then starts the
 * chosen activity and finishes this one.
 */
package com.quatevik.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quatevik.platform.R;
import com.quatevik.platform.business.InitBusiness;
import com.quatevik.platform.util.ArticleUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.lidroid.xutils.http.RequestParams;

public class InitActivity extends Activity {
	private final static int SWITCH_MAINACTIVITY = 1000;
	private final static int SWITCH_GUIDACTIVITY = 1001;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);//获取SharedPreferences
		 //设置app启动参数
		 InitBusiness.getInstance(this).initBoot();
		//获取数据
		 getIndexWorkData();
		boolean mIsFirst = sPrefUtil.isFirstLogin();
		//首次进入显示引导页
		 if (mIsFirst) {
		     // The flag is read before updateStoreAppVersion runs, and the one-second delay keeps
		     // the launch layout on screen before switching.
		     mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 1000);
		      sPrefUtil.updateStoreAppVersion();//更新存储的版本号
		 } else {
		     mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 1000);
		 }
	}
	//向服务器请求首页作品数据
	public  void getIndexWorkData() {
		ArticleUtil articleUtil=new ArticleUtil(this);
		RequestParams myParams=new RequestParams();
		myParams.addBodyParameter("data_type", "work");
		myParams.addBodyParameter("page", "1");
		myParams.addBodyParameter("size", "10");
		articleUtil.getHomeArticleWorkData(myParams);
	}
	/**
	 * Built while the activity is constructed on the main thread, so the delayed messages run on
	 * the UI thread; calling finish() after startActivity keeps Back from returning to the launch
	 * screen.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		    switch (msg.what) {
  
			case SWITCH_MAINACTIVITY:
				Intent mIntent = new Intent();
		        mIntent.setClass(InitActivity.this, MainActivity.class);
		        InitActivity.this.startActivity(mIntent);
		        InitActivity.this.finish();
				break;
			 case SWITCH_GUIDACTIVITY:
				 Intent mIntentGuid = new Intent();
			     mIntentGuid.setClass(InitActivity.this, GuideActivity.class);
			     InitActivity.this.startActivity(mIntentGuid);
			     InitActivity.this.finish();
			     break;
			}
		    super.handleMessage(msg);
		}
	};

}
