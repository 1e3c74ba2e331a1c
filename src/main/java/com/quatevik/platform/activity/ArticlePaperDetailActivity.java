/*
 * Shows one article. On creation it reads article_id from the launching Intent and uid from shared
 * preferences, posts both to the article-detail endpoint, then fills the praise, comment and
 * collect counters and loads the returned r_url into a JavaScript-enabled WebView. The parsed
 * response is kept in mdata, and every click handler except back checks it first, so those buttons
 * do nothing until the detail request succeeds. Praise and collect taps post to an add or delete
 * endpoint chosen by the current flag. Their callbacks flip the flag, adjust the count and swap
 * the icon only on code 200, while code 500 clears the stored uid and token and prompts login.
 */
package com.quatevik.platform.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.activity.message.ShowArticleCommonetActivity;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.model.JavaScriptObjectOfReward;
import com.quatevik.platform.model.foundinfo.SearchDataForArticlePaper;
import com.quatevik.platform.model.indexinfo.AttentionDataResponseInfo;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.Share;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ArticlePaperDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Taken from the Intent extra of the same name and reused by both the detail request and the
	 * toggle requests.
	 */
	private String article_id;
	private TextView tv_praise, tv_comment,tv_collect;
	private ImageView iv_share, iv_onback;
	private WebView webview;
	private SPrefUtil sPrefUtil;
	private String uid;
	/**
	 * Stays null until a detail response with code 200 parses to a non-null object. The praise and
	 * collect callbacks then update its flags and counts in place.
	 */
	private SearchDataForArticlePaper mdata;
	/**
	 * Holds the server message from the last detail response, which is shown as a tip when the
	 * code is not "200".
	 */
	private String msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_articlepaperdetail, false);
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		sPrefUtil = SPrefUtil.getInstance(this);
		uid = sPrefUtil.getValue("uid", "");
		// Views are bound, the detail request is sent and listeners are attached only inside this
		// branch, so a null Intent leaves the screen inert.
		if (intent != null) {
			article_id = intent.getStringExtra("article_id");
			tv_praise = (TextView) findViewById(R.id.tv_praise);
			tv_comment = (TextView) findViewById(R.id.tv_comment);
			iv_share = (ImageView) findViewById(R.id.iv_share);
			iv_onback = (ImageView) findViewById(R.id.iv_onback);
			tv_collect = (TextView) findViewById(R.id.tv_collect);
			webview = (WebView) findViewById(R.id.webview);
			//webview支持javascript
			webview.getSettings().setJavaScriptEnabled(true);  
			
			
			// The request is queued before the listeners are set, but clicks are still ignored
			// until the response fills mdata.
			RequestDataFromServlet(article_id);
			tv_praise.setOnClickListener(this);
			iv_share.setOnClickListener(this);
			iv_onback.setOnClickListener(this);
			tv_collect.setOnClickListener(this);
			tv_comment.setOnClickListener(this);
		}
	}
	/**
	 * 刊物信息详情列表
	 */
	public   void RequestDataFromServlet(String article_id) {
		// The body is a JSON object with article_id and uid. uid is the value read in initData, so
		// an empty string is sent when no user is stored.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("article_id", article_id);
		params.put("uid", uid);
		JSONObject jsonObject = new JSONObject(params);
		RequestQueue requestQueue = MyApplication.requestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, UrlUtile.BASEURL + "Api/Article/findarticle",
				jsonObject, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						try {
							if(null == json){
								System.out.println("json=====" + json.toString());
							}
							System.out.println("responseInfo.result 文章详情=" + json.toString());
							String code = json.getString("code");
							msg = json.getString("msg");
							String data = json.getString("data");
							Gson gson = new Gson();
							// The code is compared as a string: getString also returns numeric
							// JSON values as text, so both 200 and "200" match. A missing code,
							// msg or data key throws JSONException, which the catch below absorbs
							// without updating the screen.
							if ("200".equals(code)) {
								SearchDataForArticlePaper searchDataForArticlePaper = gson.fromJson(data,
										SearchDataForArticlePaper.class);
								if(null != searchDataForArticlePaper){
									mdata = searchDataForArticlePaper;
									// These extras describe the article's author and are handed to
									// the JavaScript bridge object below.
									Bundle bundle = new Bundle();
									bundle.putString("work_type", "2");// 作品类型
									bundle.putString("to_uid", mdata.uid);
									bundle.putString("work_id", mdata.article_id);
									bundle.putString("use_name", mdata.username);
									bundle.putString("head_url", mdata.head_url);
									bundle.putString("home", "other");

									// Registered before loadUrl further down, so the page loaded
									// from r_url can reach this object under the name "jsObj".
									webview.addJavascriptInterface(new JavaScriptObjectOfReward(
											ArticlePaperDetailActivity.this,bundle), "jsObj");
									Drawable drawable ;
									// An is_zan of 0 selects add_dianzan and any other value
									// selects added_dianzan. setBounds is required because
									// setCompoundDrawables draws nothing for a drawable without
									// bounds.
									if(mdata.is_zan == 0){//未赞
										 drawable = getResources().getDrawable(R.mipmap.add_dianzan);
										drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
												drawable.getIntrinsicHeight());
										tv_praise.setCompoundDrawables(drawable, null, null, null);
									}else{
										 drawable = getResources().getDrawable(R.mipmap.added_dianzan);
										drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
												drawable.getIntrinsicHeight());
										tv_praise.setCompoundDrawables(drawable, null, null, null);
									}
									// Concatenating with "" turns the int into text. setText with
									// a bare int would be read as a string resource id.
									tv_praise.setText(""+mdata.zan_num);
									tv_comment.setText(""+mdata.common_num);
									
									if(mdata.is_coll == 0){//未收藏
										 drawable = getResources().getDrawable(R.mipmap.add_shouchang);
										drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
												drawable.getIntrinsicHeight());
										tv_collect.setCompoundDrawables(drawable, null, null, null);
									}else{
										 drawable = getResources().getDrawable(R.mipmap.added_shouchang);
										drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
												drawable.getIntrinsicHeight());
										tv_collect.setCompoundDrawables(drawable, null, null, null);
									}
									tv_collect.setText(""+mdata.coll_num);
									System.out.println("url =" + mdata.r_url);
									// The WebView shows r_url, while sharing uses r_url2.
									webview.loadUrl(mdata.r_url);
								}
							}else{
								ToolUtil.showTip(ArticlePaperDetailActivity.this, msg);
							}
						} catch (Exception e) {
							
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Any Volley failure, such as a timeout or an error status, ends here.
						// mdata stays null, so the action buttons remain inactive.
						ToolUtil.showTip(ArticlePaperDetailActivity.this, R.string.networkError);
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_onback:
			this.onBackPressed();
			break;
		case R.id.tv_praise:
			// Each action except back needs the detail response, because it reads ids, titles or
			// flags from mdata.
			if(null != mdata){
				UserZan();
			}
			break;
		case R.id.tv_collect:
			if(null != mdata){
				UserCollect();
			}
			break;
		case R.id.tv_comment:
			if(null != mdata){
				showTvCommentList();
			}
			break;
		case R.id.iv_share:
			if(null != mdata){
				shareSdk();
			}
			break;
		}
	}

	/**
	 * 执行查看评论操作
	 */
	private void showTvCommentList() {
		// The comment screen gets the article id, title and author uid from the loaded detail.
		Bundle bundle = new Bundle();
		bundle.putString("article_id", mdata.article_id);
		bundle.putString("article_title", mdata.article_title);
		bundle.putString("other_uid", mdata.uid);
		mactivityManager.startNextActivity(ShowArticleCommonetActivity.class,
				bundle);
	}
	/**
	 * 点赞
	 */
	RequestCallBack<String> mdianzanCallBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Shared by both praise endpoints, this callback toggles the local state instead of
			// reading it back from the server. Example: is_zan 0 and zan_num 5, a tap posts to
			// articlezan, code 200 sets is_zan to 1 and the label to "6". Tapping again posts to
			// delarticlezan and returns to 0 and "5".
			Gson gson = new Gson();
			try {
				AttentionDataResponseInfo responseData = gson.fromJson(
						responseInfo.result, AttentionDataResponseInfo.class);
				if (null != responseData && responseData.code == 200) {
					if(mdata.is_zan == 0){//由未赞变为赞
						mdata.is_zan =1 ;
						mdata.zan_num++;
						Drawable drawable = getResources().getDrawable(R.mipmap.added_dianzan);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						tv_praise.setCompoundDrawables(drawable, null, null, null);
					}else{
						mdata.is_zan =0 ;
						mdata.zan_num--;
						Drawable drawable = getResources().getDrawable(R.mipmap.add_dianzan);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						tv_praise.setCompoundDrawables(drawable, null, null, null);
					}
					tv_praise.setText(""+mdata.zan_num);
				}else if (null != responseData && 500 == responseData.code) {// 未登录
					SPrefUtil sPrefUtil_shouchang = SPrefUtil
							.getInstance(ArticlePaperDetailActivity.this);
					sPrefUtil_shouchang.setValue("uid", "");
					sPrefUtil_shouchang.setValue("token", "");
					showLognTips();
				}
			} catch (JsonSyntaxException e) {
				new AttentionDataResponseInfo();
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	/**
	 * Re-reads uid, token and account_type from preferences on every tap, so values cleared by a
	 * code-500 reply take effect at once. The uid field set in onCreate is not used here.
	 */
	private void UserZan() {
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		String uid = sPrefUtil.getValue("uid", ""); // 用户id
		String token = sPrefUtil.getValue("token", "");
		String uid_type = sPrefUtil.getValue("account_type", "");
		if (TextUtils.isEmpty(uid)) {
			showLognTips();
		} else {
			RequestParams myParams = new RequestParams();
			myParams.addBodyParameter("token", token);
			myParams.addBodyParameter("uid", uid);
			myParams.addBodyParameter("uid_type", uid_type);
			myParams.addBodyParameter("article_id", ""+article_id);
			myParams.addBodyParameter("author_id", mdata.uid);	
			// Five-second timeout, 5 * 1000 ms.
			HttpUtils httpUtils = new HttpUtils(5 * 1000);
			// The endpoint is chosen from the flag before the reply arrives, and the callback
			// flips that same flag. The two stay in step only when each request completes before
			// the next tap.
			if(mdata.is_zan == 0){//未赞
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Article/articlezan",
						myParams, mdianzanCallBack);
			}else{ //已赞
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Article/delarticlezan",
						myParams, mdianzanCallBack);
			}
		}
	}

	/**
	 * 收藏
	 */
	RequestCallBack<String> mcollCallBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson = new Gson();
			try {
				AttentionDataResponseInfo responseData = gson.fromJson(
						responseInfo.result, AttentionDataResponseInfo.class);
				// Same pattern as the praise callback, applied to is_coll and coll_num. Example:
				// coll_num 3 with is_coll 0 becomes 4 with is_coll 1 after a successful userColl.
				if (null != responseData && responseData.code == 200) {
					if(mdata.is_coll == 0){//由未收藏变为收藏
						mdata.is_coll =1 ;
						Drawable drawable = getResources().getDrawable(R.mipmap.added_shouchang);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						tv_collect.setCompoundDrawables(drawable, null, null, null);
						mdata.coll_num++;
						tv_collect.setText(""+mdata.coll_num);
					}else{
						mdata.is_coll =0 ;
						Drawable drawable = getResources().getDrawable(R.mipmap.add_shouchang);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						tv_collect.setCompoundDrawables(drawable, null, null, null);
						mdata.coll_num--;
						tv_collect.setText(""+mdata.coll_num);
					}
				} else if (null != responseData && 500 == responseData.code) {// 未登录
					// Same logout handling as the praise callback: uid and token are emptied and
					// the login tip is shown.
					SPrefUtil sPrefUtil_shouchang = SPrefUtil
							.getInstance(ArticlePaperDetailActivity.this);
					sPrefUtil_shouchang.setValue("uid", "");
					sPrefUtil_shouchang.setValue("token", "");
					showLognTips();
				}
			} catch (JsonSyntaxException e) {
				new AttentionDataResponseInfo();
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	/**
	 * Unlike UserZan, this sends no uid_type or author_id. The article is identified by wa_id,
	 * together with type "2".
	 */
	private void UserCollect() {
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		String uid = sPrefUtil.getValue("uid", "");
		String token = sPrefUtil.getValue("token", "");
		if (TextUtils.isEmpty(uid)) {
			showLognTips();
		} else {
			RequestParams myParams = new RequestParams();
			myParams.addBodyParameter("token", token);
			myParams.addBodyParameter("uid", uid);
			myParams.addBodyParameter("type", "2");
			myParams.addBodyParameter("wa_id", article_id);
			
			HttpUtils httpUtils = new HttpUtils(5 * 1000);
			// An is_coll of 0 posts to userColl and any other value posts to delColl. Both share
			// mcollCallBack.
			if(mdata.is_coll ==0 ){//未收藏
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Total/userColl",
						myParams, mcollCallBack);
			}else{//已收藏
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Total/delColl",
						myParams, mcollCallBack);
			}
		}
	}
	/**
	 * 分享
	 */
	private void shareSdk() {
		// ShareSDK is initialised on every share tap, right before the Share helper is built.
		ShareSDK.initSDK(this);
		Share share = new Share(this);
		// UI提示文言
		String title = getResources().getString(R.string.articleShareText)+"《"+mdata.getArticle_title()+"》";
		// The body text is the title in 《》 followed by the author's username. The title line above
		// prefixes the articleShareText string resource to the same bracketed title.
		String text = "《"+mdata.getArticle_title()+"》,作者:"+mdata.getUsername();
		String url2 = mdata.getR_url2();
		String imageUrl = mdata.getArticle_pic();
		System.out.println("title=" + title + "  text=" + text + "  url2="  + url2
				+ "  imageUrl=" + imageUrl + " imageUrl");
	
		// Arguments go in the order text, title, empty string, r_url2 link, article_pic image and
		// empty string.
		share.showShare(text, title, "", url2, imageUrl, "");

	}
}
