/*
 * Personal center screen that shows the signed-in user's nickname and avatar and opens the other
 * account screens. onCreate reads token and uid from shared preferences and, when a token exists,
 * asks BusinessInfo for this user's info with type "1". When BusinessInfo posts CHANGEINFO, the
 * AccountInfo is re-read from AccountDBUtil by uid and drawn again. onResume also reloads from the
 * database, so the display is first drawn from stored data before the reply arrives. clickView
 * wires each menu row to its target activity.
 */
package com.quatevik.platform.activity.userinfo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.quatevik.platform.R;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.money.MoneyHomePageActivity;
import com.quatevik.platform.activity.set.SetingActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.view.HeadLineView;
import com.bumptech.glide.Glide;

//个人中心
public class UserInfoActivity extends BaseFragmentActivity {
	private BusinessInfo businessInfo;
	private SPrefUtil sPrefUtil;
	private String token;
	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	private String uid;
	public LruCache<String, Bitmap> lruCache;
	private ImageView hearImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.user_info_activity, getString(R.string.userInfoText), R.mipmap.back, -1, false,
				true);
		// Avatar view that Glide fills in initView.
		hearImage = (ImageView) findViewById(R.id.user_info_activity_heardimage);
		sPrefUtil = new SPrefUtil(this);
		accountDBUtil = new AccountDBUtil(this);
		businessInfo = new BusinessInfo(this, handler);
		// Sets uid, which getDataFormDB needs, so it must run before the first onResume.
		getUserInfoData();
		clickView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDataFormDB();
		initView();
	}

	/**
	 * Created on the main thread during construction, so replies from BusinessInfo are handled
	 * where views may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BusinessInfo.CHANGEINFO:
				// The reply is stored in the account table, so reloading from AccountDBUtil is how
				// the new nickname and avatar reach the screen.
				getDataFormDB();
				initView();
				break;
			case BusinessInfo.EXITLOGINSUCCESS:
				// A logout that succeeds opens MainActivity and then calls popAllActivity on the
				// activity manager.
				mactivityManager.startNextActivity(MainActivity.class);
				mactivityManager.popAllActivity();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void LeftButtonClick(HeadLineView parent, View leftImage) {
		onBackPressed();
	}

	@Override
	public void RightButtonClick(HeadLineView parent, View rightImage) {

	}

	/**
	 * With an empty uid nothing is read and accountInfo keeps its last value (null at start). uid
	 * must parse as an int, for example "7" looks up account 7.
	 */
	private void getDataFormDB() {
		if (!TextUtils.isEmpty(uid)) {
			accountInfo = accountDBUtil.findAccountById(Integer.valueOf(uid));
		}
	}

	private void getUserInfoData() {
		token = sPrefUtil.getValue("token", "");
		uid = sPrefUtil.getValue("uid", "");
		// Without a stored token no request is made, and the screen shows only whatever is already
		// in the database.
		if (!TextUtils.isEmpty(token)) {
			businessInfo.getUserInfo(uid, "", "1");
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Nothing is drawn until a record has been found, so the layout's own defaults stay until
		// then.
		if (accountInfo != null) {
			mAqueryUtil.id(R.id.user_info_activity_accout).text(accountInfo.getNickname());
			// default_head is shown while the image loads, and also when no URL is present.
			Glide.with(this).load(accountInfo.getHead_url()).placeholder(R.mipmap.default_head).crossFade()
					.into(hearImage);
		}
	}

	public void NetWorkImageViewVolley() {
		RequestQueue requestQueue = MyApplication.requestQueue(this);
		lruCache = new LruCache<String, Bitmap>(20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

			@Override
			public void putBitmap(String key, Bitmap value) {
				lruCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}
		};

		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		hearImage.setTag("url");
		if (accountInfo != null) {

		}
	}

	/**
	 * Each row opens its screen through mactivityManager; only the homepage row passes extras.
	 */
	private void clickView() {
		mAqueryUtil.id(R.id.user_info_activity_myinfo).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(MyinfoActivity.class);
			}
		});

		mAqueryUtil.id(R.id.user_info_activity_my_homepage).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The "home" extra tells the opened screen to show the signed-in user's own page.
				bundle.putString("home", "home");
				mactivityManager.startNextActivity(MyHomepageActivity.class, bundle);
			}
		});

		// 申请认证：常见问题之后填写认证资料
		mAqueryUtil.id(R.id.user_info_activity_become_artist).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(BecomeArtistQuestionActivity.class);
			}
		});

		mAqueryUtil.id(R.id.user_info_activity_set).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(SetingActivity.class);
			}
		});

		mAqueryUtil.id(R.id.user_info_activity_my_statistics).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(MystatisticsActivity.class);
			}
		});

		mAqueryUtil.id(R.id.user_info_activity_my_fans).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(MyFansActivity.class);
			}
		});

		mAqueryUtil.id(R.id.user_info_activity_my_collect).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(MyCollectActivity.class);
			}
		});

		mAqueryUtil.id(R.id.user_info_activity_mymoney).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(MoneyHomePageActivity.class);
			}
		});
		
		mAqueryUtil.id(R.id.user_info_activity_my_zan).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mactivityManager.startNextActivity(MyZanActivity.class);
			}
		});
	}
}
