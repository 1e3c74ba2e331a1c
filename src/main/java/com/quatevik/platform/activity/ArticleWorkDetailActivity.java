/*
 * Shows one article work: it reads work_id and other_uid from the launch extras and posts a
 * findwork lookup. On a 200 reply it stores the parsed record in data, loads its r_url into the
 * WebView with a jsObj bridge, and fills in the comment, praise and collect counts and icons. Taps
 * on praise or collect pick an add or delete endpoint from is_zan or is_coll. Their callbacks flip
 * that flag in place, move the count by one and swap the icon. Every button except back does
 * nothing while data is still null, and gson and the views are assigned only after the lookup has
 * been sent.
 */
package com.quatevik.platform.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.message.ShowArticleWorkCommonetActivity;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.ArticleWorkDataForArticleWorkDetail;
import com.quatevik.platform.model.ArticleWorkDetailInfoResponse;
import com.quatevik.platform.model.JavaScriptObjectOfReward;
import com.quatevik.platform.model.indexinfo.AttentionDataResponseInfo;
import com.quatevik.platform.util.FileUtil;
import com.quatevik.platform.util.LogUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.Share;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @类名：ArticleWorkDetailActivity
 * @功能描述：文章作品详情页面
 */
public class ArticleWorkDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_onback, iv_share;
	private TextView tv_comment,tv_praise,tv_collect;
	private WebView webview;
	private BitmapUtils mBitemapUtils;
	private String other_uid;
	/**
	 * Null until the first successful lookup. The praise and collect callbacks change its is_zan,
	 * zan_num, is_coll and coll_num in place, so the next tap chooses the opposite endpoint.
	 */
	private ArticleWorkDataForArticleWorkDetail data;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_articleworkdetail, false);
		intData();
	}

	private void intData() {
		mBitemapUtils = new BitmapUtils(this, FileUtil.PATH_PICTURE);
		mBitemapUtils.configDefaultLoadingImage(R.drawable.abc_ic_commit_search_api_mtrl_alpha);
		mBitemapUtils.configDefaultLoadFailedImage(R.drawable.abc_ic_commit_search_api_mtrl_alpha);
		mBitemapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Caps decoded bitmaps at half the screen width by 300 px; on a 1080 px wide display that
		// is 540 x 300.
		mBitemapUtils.configDefaultBitmapMaxSize(outMetrics.widthPixels/2, 300);
		Bundle extras = getIntent().getExtras();
		// With no extras or no work_id, no lookup is sent, so data stays null and only the back
		// button responds.
		if (extras != null) {
			String work_id = extras.getString("work_id");
			other_uid = extras.getString("other_uid");
			if (work_id != null) {
				GetArticleWorkDetailDataFromService(work_id);
			}
		}
		gson= new Gson();
		intView();
	}

	private void intView() {
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();			
		// JavaScript must be on for the page loaded from r_url to call the jsObj bridge that the
		// lookup callback registers.
		webSettings.setJavaScriptEnabled(true);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_praise  = (TextView) findViewById(R.id.tv_praise);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		iv_onback = (ImageView) findViewById(R.id.iv_onback);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		iv_onback.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		tv_praise.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_onback:
			onBackPressed();
			break;
		case R.id.tv_praise://点赞
			if (data != null) {
				UserZan();
			}
			break;
		case R.id.tv_collect://收藏
		// Both the collect and author-name ids lead to the same collect toggle.
		case R.id.tv_authorname://作者名称
			if (data != null) {
				UserCollect();
			}
			break;
		case R.id.tv_comment:
			if (data != null) {
				showTvCommentList();
			}
			break;
		case R.id.iv_share:
			if (data != null) {
				shareSdk();
			}
			break;
		default:
			break;
		}
	}

	// 进入评论列表
	private void showTvCommentList() {
		Bundle bundle = new Bundle();
		bundle.putString("work_id", data.work_id);
		bundle.putString("work_name", data.work_name);
		// Sends the uid carried in the loaded work record, not the other_uid extra.
		bundle.putString("other_uid", data.getUid());
		mactivityManager.startNextActivity(ShowArticleWorkCommonetActivity.class, bundle);
	}

	/**
	 * An empty stored uid means not logged in: it shows the login prompt and sends nothing.
	 * Otherwise is_zan == 0 posts addworkzan and any other value posts delworkzan, with a 5000 ms
	 * timeout. Both replies go to mdianzanCallBack, which decides the flip from is_zan when the
	 * reply arrives.
	 */
	private void UserZan() {//点赞
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		String uid = sPrefUtil.getValue("uid", "");
		String token = sPrefUtil.getValue("token", "");
		String uid_type=sPrefUtil.getValue("account_type","");
		if (TextUtils.isEmpty(uid)) {
			showLognTips();
		}else {
			RequestParams myParams = new RequestParams();
			myParams.addBodyParameter("token", token);
			myParams.addBodyParameter("uid", uid);
			myParams.addBodyParameter("uid_type",uid_type);
			myParams.addBodyParameter("work_id", data.work_id);
			HttpUtils httpUtils=new HttpUtils(5000);
			if (data.is_zan==0) {//点赞
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Work/addworkzan", myParams,

						mdianzanCallBack);
			}else {//取消点赞
			httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Work/delworkzan", myParams,
					mdianzanCallBack);
			}
		}
	}
	/**
	 * Works like the praise toggle, but without account_type. It sends type "1" and the work id
	 * under the key wa_id, choosing userColl when is_coll == 0 and delColl otherwise.
	 */
	private void UserCollect() {//收藏
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		String uid = sPrefUtil.getValue("uid", "");
		String token = sPrefUtil.getValue("token", "");
		if (TextUtils.isEmpty(uid)) {
			showLognTips();
		}else {
			RequestParams myParams = new RequestParams();
			myParams.addBodyParameter("token", token);
			myParams.addBodyParameter("uid", uid);
			myParams.addBodyParameter("type", "1");
			myParams.addBodyParameter("wa_id", data.work_id);
			HttpUtils httpUtils=new HttpUtils(5000);
			if (data.is_coll==0) {//收藏
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Total/userColl", myParams,
						mcollCallBack);
			}else {//取消收藏
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Total/delColl", myParams,
						mcollCallBack);
			}
		}
	}



	private RequestCallBack<String> marticleworkDataFromNetCallback = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				ArticleWorkDetailInfoResponse articleworkData=gson.fromJson(responseInfo.result,
						ArticleWorkDetailInfoResponse.class);
				// Any other code, or a missing data object, leaves the screen unfilled and data
				// null.
				if (articleworkData!=null && articleworkData.code==200) {
					if (articleworkData.data != null ) {
						data = articleworkData.data;
						System.out.println("data="+data);
						Bundle bundle = new Bundle();
						// These extras are handed to the JavaScript bridge: the author uid, name
						// and avatar plus the work id, fixed as type "1" with home "other".
						bundle.putString("work_type","1");
						bundle.putString("to_uid",data.uid);
						bundle.putString("work_id",data.work_id);
						bundle.putString("use_name",data.username);
						bundle.putString("head_url",data.head_url);
						bundle.putString("home","other");
						// Registered before loadUrl so the interface is present when the page
						// first loads; an interface added afterwards only shows up after a reload.
						webview.addJavascriptInterface(new JavaScriptObjectOfReward(ArticleWorkDetailActivity.this,bundle), "jsObj");
						webview.loadUrl(data.r_url);
						// Concatenating with "" turns the int into text; setText(int) would
						// instead look it up as a string resource id.
						tv_comment.setText(""+data.common_num);
						if (data.is_zan==0) {
							Drawable drawable_dianzan = getResources().getDrawable(R.mipmap.add_dianzan);
							// setCompoundDrawables draws with the drawable's own bounds, so they
							// are set to the intrinsic size first or the icon would not appear.
							drawable_dianzan.setBounds(0, 0, drawable_dianzan.getIntrinsicWidth(), drawable_dianzan.getIntrinsicHeight());
							tv_praise.setCompoundDrawables(drawable_dianzan, null, null, null);
						} else  {
							Drawable drawable_dianzan = getResources().getDrawable(R.mipmap.added_dianzan);
							drawable_dianzan.setBounds(0, 0, drawable_dianzan.getIntrinsicWidth(), drawable_dianzan.getIntrinsicHeight());
							tv_praise.setCompoundDrawables(drawable_dianzan, null, null, null);
						}
						tv_praise.setText(""+data.zan_num);
						if (data.is_coll==0) {
							Drawable drawable_shouchang = getResources().getDrawable(R.mipmap.add_shouchang);
							drawable_shouchang.setBounds(0, 0, drawable_shouchang.getIntrinsicWidth(), drawable_shouchang.getIntrinsicHeight());
							tv_collect.setCompoundDrawables(drawable_shouchang, null, null, null);
						} else {
							Drawable drawable_shouchang = getResources().getDrawable(R.mipmap.added_shouchang);
							drawable_shouchang.setBounds(0, 0, drawable_shouchang.getIntrinsicWidth(), drawable_shouchang.getIntrinsicHeight());
							tv_collect.setCompoundDrawables(drawable_shouchang, null, null, null);
						}
						tv_collect.setText(""+data.coll_num);
						if (data.work_is_sell==1) {
							getString(R.string.nosell);
						}else if (data.work_is_sell==2) {
							getString(R.string.sell);
						} else {
							getString(R.string.selled);
						}
					}
				}
			} catch (JsonSyntaxException e) {
				// A malformed body is only logged, leaving data and the views as they were.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			LogUtil.e("ble", "error:" + msg);

		}
	};
	/**
	 * Handles both addworkzan and delworkzan replies. Example: is_zan 0 and zan_num 5 send
	 * addworkzan; a 200 reply sets is_zan 1, zan_num 6 and the filled icon.
	 */
	RequestCallBack<String> mdianzanCallBack=new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson=new Gson();
			try {
				AttentionDataResponseInfo responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
				LogUtil.e("ble", "msg:" + (responseData != null ? responseData.msg : null));
				if (responseData!=null&&responseData.code==200) {
					if (data.is_zan==0) {
						data.is_zan=1;
						data.zan_num++;
						Drawable drawable_dianzan = getResources().getDrawable(R.mipmap.added_dianzan);
						drawable_dianzan.setBounds(0, 0, drawable_dianzan.getIntrinsicWidth(), drawable_dianzan.getIntrinsicHeight());
						tv_praise.setCompoundDrawables(drawable_dianzan, null, null, null);
					}else {
						data.is_zan=0;
						data.zan_num--;
						Drawable drawable_dianzan = getResources().getDrawable(R.mipmap.add_dianzan);
						drawable_dianzan.setBounds(0, 0, drawable_dianzan.getIntrinsicWidth(), drawable_dianzan.getIntrinsicHeight());
						tv_praise.setCompoundDrawables(drawable_dianzan, null, null, null);
					}
					tv_praise.setText(""+data.zan_num);
				}else if(responseData!=null&&500==responseData.code){
					SPrefUtil sPrefUtil_shouchang = SPrefUtil.getInstance(ArticleWorkDetailActivity.this);
					sPrefUtil_shouchang.setValue("uid", "");//清空用户ID
					sPrefUtil_shouchang.setValue("token", "");//清空用户token
					showLognTips();
				}
			} catch (JsonSyntaxException e){
				new AttentionDataResponseInfo();
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};
	/**
	 * Same flip-on-200 and logout-on-500 rules as the praise callback, applied to is_coll and
	 * coll_num.
	 */
	RequestCallBack<String> mcollCallBack=new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson=new Gson();
			try {
				AttentionDataResponseInfo responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
				if (responseData!=null&&responseData.code==200) {
					if (data.is_coll==0) {
						data.is_coll=1;
						Drawable drawable_shouchang = getResources().getDrawable(R.mipmap.added_shouchang);
						drawable_shouchang.setBounds(0, 0, drawable_shouchang.getIntrinsicWidth(), drawable_shouchang.getIntrinsicHeight());
						tv_collect.setCompoundDrawables(drawable_shouchang, null, null, null);
						data.coll_num++;
						tv_collect.setText(""+data.coll_num);
					}else {
						data.is_coll=0;
						Drawable drawable_shouchang = getResources().getDrawable(R.mipmap.add_shouchang);
						drawable_shouchang.setBounds(0, 0, drawable_shouchang.getIntrinsicWidth(), drawable_shouchang.getIntrinsicHeight());
						tv_collect.setCompoundDrawables(drawable_shouchang, null, null, null);
						data.coll_num--;
						tv_collect.setText(""+data.coll_num);
					}
				}else if(responseData!=null&&500==responseData.code){
					SPrefUtil sPrefUtil_shouchang = SPrefUtil.getInstance(ArticleWorkDetailActivity.this);
					sPrefUtil_shouchang.setValue("uid", "");//清空用户ID
					sPrefUtil_shouchang.setValue("token", "");//清空用户token
					showLognTips();
				}
			} catch (JsonSyntaxException e){
				new AttentionDataResponseInfo();
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};
	private void GetArticleWorkDetailDataFromService(String work_id) {
		RequestParams myParams = new RequestParams();
		// Not logged in still sends the request, with an empty uid.
		String uid = SPrefUtil.getInstance(this).getValue("uid", "");
		myParams.addBodyParameter("uid", uid);
		myParams.addBodyParameter("work_id", work_id);
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST,UrlUtile.BASEURL +"Api/Work/findwork" , myParams,
				marticleworkDataFromNetCallback);
	}
	
	/**
	 * The title is the workShareText string followed by the work name in 《》. The link is r_url2
	 * rather than the r_url shown in the WebView, and the work picture is the share image.
	 */
	private void shareSdk() {
		ShareSDK.initSDK(this);
		Share share = new Share(this);
		String title=getResources().getString(R.string.workShareText)+"《"+ data.getWork_name()+"》";
		String text="《"+data.getWork_name()+"》,作者:"+data.getUsername();//内容
		String url2=data.getR_url2();//点击后连接
		String imageUrl=data.getWork_picture();//分享图标
		share.showShare(text,title, "", url2, imageUrl, "");
	}
}
