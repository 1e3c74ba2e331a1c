/*
 * Shows a paged list of articles fetched by POST from the discover endpoint, with pull-to-refresh,
 * and handles taps on each row: open the article, toggle a like, open the author's homepage, or
 * toggle a collect. onCreateView inflates the layout, then onActivityCreated runs initData, which
 * binds an adapter over mdata and requests page 1. The list callback parses the JSON and either
 * appends the page or, after a refresh, replaces the rows. Like and collect taps share one
 * callback object; before each send it is given the tapped row's view holder and a click type. On
 * code 200 it flips the row's flag, adjusts its count and redraws that row's icon and text.
 */
package com.quatevik.platform.fragment;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticlePaperDetailActivity;
import com.quatevik.platform.activity.find.ArticleReadingHeZuoZiYuanActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.adpter.ArticleReadingListViewAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.foundinfo.ArticleReadingResponseInfoForFindArticle;
import com.quatevik.platform.model.foundinfo.ReadingDataForArticleReading;
import com.quatevik.platform.model.indexinfo.AttentionDataResponseInfo;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.RefreshableView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ArticleReadingOfHZZYFragment
extends Fragment
implements OnMyListViewItemListener{

	/**
	 * Host activity, cast in initData; the fragment must be attached to
	 * ArticleReadingHeZuoZiYuanActivity or that cast throws.
	 */
	private ArticleReadingHeZuoZiYuanActivity mactivity;
	private View view;
	private ListView mlistview;
	private ArticleReadingListViewAdapter madapter;
	
	/**
	 * Backing rows given to the adapter; the list callback fills it, and click positions index
	 * into it.
	 */
	private List<ReadingDataForArticleReading> mdata;
	
	private BusinessInfo businessInfo;

	/**
	 * Taken from the host's fragmnetindex and sent as article_type with every list request.
	 */
	private String type;
	private int size = 10;
	
	private RefreshableView refreshableView;

	/**
	 * Set by the latest list request and read by the list callback to decide between replacing and
	 * appending rows.
	 */
	private boolean refresh;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because initData looks up the ListView later, once the activity exists.
		view = inflater.inflate(R.layout.fragment_listviewcontent, container, false);
		refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
 		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData needs getActivity() and the host's fields, so it runs here rather than in
		// onCreateView.
		initData();
	}

	private void initData() {
		mactivity = (ArticleReadingHeZuoZiYuanActivity) getActivity();
		businessInfo = new BusinessInfo(mactivity);
		
		type = mactivity.fragmnetindex;
		
		mlistview = (ListView) view.findViewById(R.id.list_articlework);
		mdata = new ArrayList<ReadingDataForArticleReading>();
		// The fragment passes itself as the item listener, so row taps arrive in
		// OnMyListViewItemClicked.
		madapter = new ArticleReadingListViewAdapter(mactivity, mdata, this);
		mlistview.setAdapter(madapter);
	
		
		// A pull always reloads page 1 with refresh true, so the callback clears the old rows
		// before adding the new page.
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			
			@Override
			public void onRefresh() {
				RequestNetDataForShow(1,true);
			}
		}, 0);
		
		// First load is also page 1 but does not clear, since mdata is still empty here.
		RequestNetDataForShow(1,false);
	}

	/**
	 * Numbers go out as strings, e.g. page 1 and size 10 become "1" and "10"; token and uid come
	 * from shared preferences with an empty default.
	 */
	private void RequestNetDataForShow(int page, boolean Refresh) {
		refresh = Refresh;
		
		RequestParams myParams = new RequestParams();
		
		myParams.addBodyParameter("page", ""+page);
		myParams.addBodyParameter("size", ""+size);
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(getActivity());
		String token = sPrefUtil.getValue("token", "");
		myParams.addBodyParameter("token", token);
		myParams.addBodyParameter("article_type", type);
		String uid = sPrefUtil.getValue("uid", "");
		myParams.addBodyParameter("uid", uid);
		
		GetSpinOffData(myParams);
	}

	private void GetSpinOffData(RequestParams myParams) {
		// xUtils client with a 5000 ms timeout; the response is delivered to
		// marticleworkDataFromNetCallback.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Discover/findarticle", myParams, marticleworkDataFromNetCallback);
	}
	
	private RequestCallBack<String> marticleworkDataFromNetCallback = new RequestCallBack<String>(){

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The spinner is stopped first, so it ends even when the body fails to parse or the
			// code is not 200.
			if (refreshableView != null) {
				refreshableView.finishRefreshing();
			}
			
			try {
				String result = responseInfo.result;
				Gson gson = new Gson();
				ArticleReadingResponseInfoForFindArticle articleReadingDataResponseInfoForFound = gson.fromJson(responseInfo.result, ArticleReadingResponseInfoForFindArticle.class);
				// Gson returns null for an empty body, so nothing changes in that case.
				if (articleReadingDataResponseInfoForFound == null) {
					return;
				}
				// Only code 200 with a non-null data list touches the rows; any other code is
				// silently ignored.
				if (200 == articleReadingDataResponseInfoForFound.code && articleReadingDataResponseInfoForFound.data != null) {
					
					// On a refresh, the current rows are dropped so the page replaces them rather
					// than being added after them.
					if (refresh && mdata != null) {
						mdata.clear();
						madapter.mData.clear();
					}
					
					mdata.addAll(articleReadingDataResponseInfoForFound.data);
					madapter.notifyDataSetChanged();
				}
				
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure only ends the refresh animation and leaves the rows as they were.
			if (refreshableView != null) {
				refreshableView.finishRefreshing();
			}
		}
	};

	@Override
	public void OnMyListViewItemClicked(int position, int itemIndex,
			BaseViewHolder viewholder) {
		// position indexes mdata directly, so it must follow the adapter's order.
		ReadingDataForArticleReading readingData = mdata.get(position);
		
		// itemIndex is the tapped part of the row: 0 opens the article, 1 toggles the like, 2
		// opens the author, 3 toggles the collect.
		switch (itemIndex) {
		case 0://文章内容显示
			Bundle mbundle = new Bundle();
			mbundle.putString("article_id", readingData.article_id);
			((ArticleReadingHeZuoZiYuanActivity)mactivity).mactivityManager.startNextActivity(ArticlePaperDetailActivity.class, mbundle);
			
			break;
		case 1://点赞
			SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
			String uid = sPrefUtil.getValue("uid", "");
			String token = sPrefUtil.getValue("token", "");
			String account_type = sPrefUtil.getValue("account_type", "");
			// With no stored uid, the user gets a login prompt and no request is sent.
			if (TextUtils.isEmpty(uid)) {
				mactivity.showLognTips();
				break;
			}
			RequestParams myParams = new RequestParams();
			myParams.addBodyParameter("article_id", readingData.article_id);
			myParams.addBodyParameter("token", token);
			myParams.addBodyParameter("uid", uid);
			myParams.addBodyParameter("uid_type", account_type);
			
			
			HttpUtils httpUtils = new HttpUtils(5000);
			// The shared callback is given this row's holder and click type 1 before sending, so
			// onSuccess knows which row and which flag to update.
			attentionWorkDataRequestCallback.tag = viewholder;
			attentionWorkDataRequestCallback.setMkeyTag("clicktype", 1);
			// The current is_zan picks the endpoint: 0 adds a like, any other value removes it.
			if (readingData.is_zan == 0) {
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Article/articlezan", myParams,
						attentionWorkDataRequestCallback.forThisClick());
			}else {
				httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Article/delarticlezan", myParams,
						attentionWorkDataRequestCallback.forThisClick());
			}
			
			
			break;
		case 2:
			
			Bundle mauthorbundle = new Bundle();
			
			// The author's uid plus home "other" tell the homepage screen to show another user's
			// page.
			mauthorbundle.putString("other_uid", readingData.uid);
			mauthorbundle.putString("home", "other");
			((ArticleReadingHeZuoZiYuanActivity)mactivity).mactivityManager.startNextActivity(MyHomepageActivity.class, mauthorbundle);
			break;
		case 3:
			
			SPrefUtil sPrefUtil_shouchang = SPrefUtil.getInstance(mactivity);
			String uid_shouchang = sPrefUtil_shouchang.getValue("uid", "");
			String token_shouchang = sPrefUtil_shouchang.getValue("token", "");
			if (TextUtils.isEmpty(uid_shouchang)) {
				mactivity.showLognTips();
				break;
			}
			RequestParams myParams2 = new RequestParams();
			// Collect requests send the article id as wa_id with type "2".
			myParams2.addBodyParameter("wa_id", readingData.article_id);
			myParams2.addBodyParameter("token", token_shouchang);
			myParams2.addBodyParameter("uid", uid_shouchang);
			myParams2.addBodyParameter("type", "2");

			HttpUtils httpUtils2 = new HttpUtils(5000);
			attentionWorkDataRequestCallback.tag = viewholder;
			attentionWorkDataRequestCallback.setMkeyTag("clicktype", 3);
			// The same toggle rule as likes: is_coll 0 collects, otherwise the collect is removed.
			if (readingData.is_coll == 0) {
				httpUtils2.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Total/userColl", myParams2,
						attentionWorkDataRequestCallback.forThisClick());
			}else {
				httpUtils2.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Total/delColl", myParams2,
						attentionWorkDataRequestCallback.forThisClick());
			}
			
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * One instance serves both like and collect; it relies on tag and the clicktype key being set
	 * just before each send.
	 */
	private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>(){

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson = new Gson();
			AttentionDataResponseInfo responseData;
			try {
				// If the JSON is malformed, or empty as handled below, a default object is used
				// instead, so the code checks run on a non-null value.
				responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
			} catch (JsonSyntaxException e) {
				responseData = new AttentionDataResponseInfo();
				e.printStackTrace();
			}
			if (responseData == null) {
				responseData = new AttentionDataResponseInfo();
			}
			if (200 == responseData.code) {
				
				// The row is found from the stored view holder's position, then looked up in
				// mdata.
				int marticleworkposition =  ((ArticleReadingListViewAdapter.ViewHolder)tag).getPosition();
				int type = (Integer) getMkeytag().get("clicktype");
				ReadingDataForArticleReading marticledata = mdata.get(marticleworkposition);
				
				// Example: with is_zan 0 and zan_num 4, the row becomes is_zan 1 with count 5, and
				// shows the filled icon and "5".
				if (type == 1) {
					//点赞
					if(marticledata.is_zan == 0){
						marticledata.is_zan = 1;
						marticledata.zan_num++;
						
						Drawable drawable= mactivity.getResources().getDrawable(R.mipmap.added_dianzan);
						// setCompoundDrawables draws nothing without bounds, so each icon is sized
						// to its intrinsic minimum first.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						
						((ArticleReadingListViewAdapter.ViewHolder)tag).dianzhan.setCompoundDrawables(drawable,null,null,null);
						((ArticleReadingListViewAdapter.ViewHolder)tag).dianzhan.setText(""+marticledata.zan_num);
					}else {
						// Un-like path: the flag returns to 0, the count drops by one, and the
						// hollow icon is restored.
						marticledata.is_zan = 0;
						marticledata.zan_num--;
						
						Drawable drawable= mactivity.getResources().getDrawable(R.mipmap.add_dianzan);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						
						((ArticleReadingListViewAdapter.ViewHolder)tag).dianzhan.setCompoundDrawables(drawable,null,null,null);
						((ArticleReadingListViewAdapter.ViewHolder)tag).dianzhan.setText(""+marticledata.zan_num);
					}
				}else if (type == 3) {
					//收藏
					if(marticledata.is_coll == 0){
						// Collect mirrors the like branch, using coll_num and the tv_shouchang
						// view.
						marticledata.is_coll = 1;
						marticledata.coll_num++;
						
						Drawable drawable= mactivity.getResources().getDrawable(R.mipmap.added_shouchang);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						
						((ArticleReadingListViewAdapter.ViewHolder)tag).tv_shouchang.setCompoundDrawables(drawable,null,null,null);
						((ArticleReadingListViewAdapter.ViewHolder)tag).tv_shouchang.setText(""+marticledata.coll_num);
					}else {
						marticledata.is_coll = 0;
						marticledata.coll_num--;
						
						Drawable drawable= mactivity.getResources().getDrawable(R.mipmap.add_shouchang);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						
						((ArticleReadingListViewAdapter.ViewHolder)tag).tv_shouchang.setCompoundDrawables(drawable,null,null,null);
						((ArticleReadingListViewAdapter.ViewHolder)tag).tv_shouchang.setText(""+marticledata.coll_num);
					}
				}
			}else if (500 == responseData.code) {
				// A 500 reply opens a dialog with the exiteLogonText2 message through ToolUtil,
				// and the row is left unchanged.
				ToolUtil.dialog(mactivity, ((ArticleReadingHeZuoZiYuanActivity)mactivity).mactivityManager, businessInfo, R.string.exiteLogonText2);
			}
			
		}

		// A failed like or collect request changes nothing; the row keeps its previous state.
		@Override
		public void onFailure(HttpException error, String msg) {
			
		}
	};
	
}
