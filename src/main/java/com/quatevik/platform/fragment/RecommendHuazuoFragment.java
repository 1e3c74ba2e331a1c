/*
 * Shows the "huazuo" recommendation list inside RecommendArticleActivity with its own paging:
 * pull-to-refresh reloads page 1, and stopping the scroll on the last row asks for the next page.
 * Flags shared between requests and the recommend callback drive this: loading blocks a new page
 * request while one is pending, noMore stops paging after an empty page, and refresh decides
 * whether a reply replaces or extends data. A failed next-page request steps page back so that the
 * same page is asked for again. Row clicks open a work, open a user's homepage or toggle
 * following, and the toggle changes the row only after attentionWorkDataRequestCallback gets a 200
 * reply.
 */
package com.quatevik.platform.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.find.RecommendArticleActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.adpter.RecommendHuazuoAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.foundinfo.ArticleDataForTuiJian;
import com.quatevik.platform.model.foundinfo.RecommendResponseInfoForFound;
import com.quatevik.platform.model.foundinfo.TuiJianDataForRecommend;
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

/**
 * 推荐——画作链接显示
 */
public class RecommendHuazuoFragment extends BaseListViewFragement implements OnMyListViewItemListener{

	private View view;
	private ArrayList<TuiJianDataForRecommend> data;
	private ListView mlistview;
	private RecommendHuazuoAdapter madapter;

	private int size = 10;// 每次查询条数
	/**
	 * Last page asked for; advanced by the scroll listener, reset to 1 by pull-to-refresh and
	 * stepped back when a next-page load fails.
	 */
	private int page = 1;
	
	/**
	 * Mode of the latest request, read by the callback to choose between replacing and adding
	 * rows.
	 */
	private boolean refresh;

	/**
	 * Set true by requestNetWorkData and cleared by both callbacks; the scroll listener sends
	 * nothing while it is true.
	 */
	private boolean loading;// 是否正在请求数据
	/**
	 * Set when a 200 reply brings no rows; only pull-to-refresh clears it again.
	 */
	private boolean noMore;// 是否已无更多数据

	private BusinessInfo businessInfo;

	private ProgressBar progressBar;// 加载数据的进度条
	private RefreshableView refreshableView;// 刷新数据的
	
	private RecommendArticleActivity mactivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_listviewcontent, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.list_articlework_fragment_ProgressBar);
		refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
		mactivity = (RecommendArticleActivity) getActivity();
		businessInfo = new BusinessInfo(mactivity);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//是否首次显示画作链接fragment，如果是，则加载画作链接数据
		if(mactivity.isFirstHuazuoFragment){
			initData();
		}		
	}
	
	// 初始化数据，设置监听器，适配器
	private void initData() {
		mlistview = (ListView) view.findViewById(R.id.list_articlework);
		data = new ArrayList<TuiJianDataForRecommend>();
		// This fragment is the item listener, so row clicks come back to OnMyListViewItemClicked.
		madapter = new RecommendHuazuoAdapter(mactivity, data,this);	
		mlistview.setAdapter(madapter);		
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Paging is reset before the reload, so the next bottom scroll asks for page 2 and
				// a list that had run out can page again.
				page = 1;
				noMore = false;
				requestNetWorkData(1, true);
			}
		}, 0);
		mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				System.out.println("444444444444444444");
				// 停止滚动且已到列表底部时加载下一页
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					if(!loading && !noMore && listView.getLastVisiblePosition() == listView.getCount() - 1){
						System.out.println("33333333333333333333 ");
						page++;
						requestNetWorkData(page,false);	
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		requestNetWorkData(1, false);

	}
	
	//获取服务器画作推荐数据回调
	private RequestCallBack<String> getHomeArticleWorkDataRequestCallback = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// loading is cleared first, so after an empty or malformed body the next bottom scroll
			// can still send a request.
			loading = false;
			if (refreshableView != null) {// 取消下拉刷新图标的显示
				refreshableView.finishRefreshing();
			}
			// 加载数据完成，隐藏进度条
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			Gson gson = new Gson();
			RecommendResponseInfoForFound recommendHuaZuoResponseInfo;
			try {
				recommendHuaZuoResponseInfo = gson.fromJson(responseInfo.result, RecommendResponseInfoForFound.class);
				if (recommendHuaZuoResponseInfo == null) {
					return;
				}
				if (200 == recommendHuaZuoResponseInfo.code) {
					// On a refresh the old rows are dropped only when the reply carries a data
					// array; a null array keeps them on screen.
					if (refresh && recommendHuaZuoResponseInfo.data != null) {
						data.clear();
						madapter.mdata.clear();
					}
					if (recommendHuaZuoResponseInfo.data != null) {
						data.addAll(recommendHuaZuoResponseInfo.data);
					}
					// A null or empty page ends paging: e.g. page 4 returns [] and later bottom
					// scrolls do nothing until pull-to-refresh. A short page, such as 3 rows with
					// size 10, does not set noMore, so one more page is asked for.
					if (recommendHuaZuoResponseInfo.data == null || recommendHuaZuoResponseInfo.data.isEmpty()) {
						noMore = true;
					}
					madapter.notifyDataSetChanged();
				}
				// Code 500 shows the exiteLogonText2 dialog without changing the rows.
				if (500 == recommendHuaZuoResponseInfo.code) {
					ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (refreshableView != null) {// 取消下拉刷新图标的显示
				refreshableView.finishRefreshing();
			}
			ToolUtil.showTip(mactivity, R.string.networkError);
			progressBar.setVisibility(View.GONE);
			loading = false;
			// Only a failed next-page load rolls page back: page 3 fails, page becomes 2, and the
			// next bottom scroll asks for 3 again. A failed refresh or first load leaves page
			// alone.
			if (!refresh && page > 1) {
				page--;
			}
		}
	};
	
	/**
	 * 远程服务器获取推荐画作数据
	 * 
	 * @param myParams 参数封装
	 */
	private void getTuiJianData(RequestParams myParams) {
		// 获取画作链接数据
		HttpUtils httpUtils = new HttpUtils(5000);
		// Same endpoint as the other recommendation list; the data_type parameter selects the
		// huazuo entries.
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/recommend", myParams,
				getHomeArticleWorkDataRequestCallback);
	}

	@Override
	public void requestNetWorkData(int page, boolean Refresh) {
		// 开始加载数据，非下拉刷新时显示进度条

		refresh = Refresh;
		// Stays true until one of the two callbacks runs, which keeps the scroll listener from
		// sending a second page request.
		loading = true;

		// The progress bar shows for the first page and for each next page, but not for
		// pull-to-refresh, which has its own indicator.
		if (!Refresh) {
			progressBar.setVisibility(View.VISIBLE);
		}

		RequestParams myParams = new RequestParams();
		myParams.addBodyParameter("data_type", "huazuo");
		// The argument is sent, not the field; the scroll listener passes the field after
		// increasing it, e.g. "3".
		myParams.addBodyParameter("page", page + "");
		myParams.addBodyParameter("size", size + "");
		myParams.addBodyParameter("w_page", 5 + "");

		SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
		// Empty-string defaults let the request go out without a logged-in user.
		String uid = sPrefUtil.getValue("uid", "");
		String token = sPrefUtil.getValue("token", "");
		myParams.addBodyParameter("uid", uid);
		myParams.addBodyParameter("token", token);
		System.out.println("page== "+page);
		getTuiJianData(myParams);
	}

	@Override
	public void OnMyListViewItemClicked(int position, int itemIndex, BaseViewHolder viewholder) {
		// itemIndex encodes the tapped part: a work index of 0 or more, -1 for the owner's avatar
		// area that opens the homepage, -2 or less for the follow button.
		TuiJianDataForRecommend tuiJianDataForRecommend = (TuiJianDataForRecommend) madapter.getItem(position);
		if(itemIndex > -1){//点击作品，监听
			Bundle data = new Bundle();
			ArrayList<ArticleDataForTuiJian> data_work = tuiJianDataForRecommend.data_work;
			// A work index beyond data_work opens nothing.
			if(data_work.size() > itemIndex){
				String mwork_id = data_work.get(itemIndex).work_id;
				data.putString("work_id", mwork_id);
				mactivity.mactivityManager.startNextActivity(ArticleWorkDetailActivity.class, data);
			}
		}else if(itemIndex > -2){
			Bundle data = new Bundle();
			data.putString("other_uid", tuiJianDataForRecommend.uid);
			data.putString("home", "other");
			mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class, data);
		}else{
			SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
			String uid = sPrefUtil.getValue("uid", "");
			String token = sPrefUtil.getValue("token", "");
			// Following needs a stored uid; without one only the login prompt is shown and no
			// request is sent.
			if (TextUtils.isEmpty(uid)) {// 当uid为空时，说明该用户未登录
				mactivity.showLognTips();
			} else {
				String yuid = tuiJianDataForRecommend.uid;
				RequestParams myParams = new RequestParams();
				myParams.addBodyParameter("uid", uid);
				myParams.addBodyParameter("yuid", yuid);
				myParams.addBodyParameter("token", token);
				HttpUtils httpUtils = new HttpUtils(5000);
				// The holder is attached to the shared callback before sending so that the reply
				// can update this row.
				attentionWorkDataRequestCallback.tag = viewholder;
					// An is_attention of 0 sends attention, any other value delattention; the
					// local flag is left as it is until the reply.
					if(tuiJianDataForRecommend.is_attention == 0){
				    	httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/attention",
								myParams, attentionWorkDataRequestCallback.forThisClick());
					}else{
				    	httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/delattention",
								myParams, attentionWorkDataRequestCallback.forThisClick());
					}			
			}
		}
		
	}

	private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson = new Gson();
			AttentionDataResponseInfo responseData;
			try {
				responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
			} catch (JsonSyntaxException e) {
				// A fresh object stands in when the JSON cannot be parsed, so the code checks
				// below run on an object.
				responseData = new AttentionDataResponseInfo();
				e.printStackTrace();
			}
			if (200 == responseData.code) {
				RecommendHuazuoAdapter.ViewHolder mviewholder = (RecommendHuazuoAdapter.ViewHolder) tag;
				// The holder's position indexes data. Example: is_attention 1 and f_count 5 become
				// 0 and 4, the label shows 4 followed by the fennub text and the icon returns to
				// add_attention.
				int position = mviewholder.getPosition();
				TuiJianDataForRecommend mainIndexForArticleData = data.get(position);
				if (mainIndexForArticleData.is_attention == 0) {
					mainIndexForArticleData.is_attention = 1;
					mainIndexForArticleData.f_count++;
					mviewholder.count_fans.setText(mainIndexForArticleData.f_count+ mactivity.getString(R.string.fennub));
					mviewholder.add_attention.setImageResource(R.mipmap.added_attention);
				} else {
					mainIndexForArticleData.is_attention = 0;
					mainIndexForArticleData.f_count--;
					mviewholder.count_fans.setText(mainIndexForArticleData.f_count+ mactivity.getString(R.string.fennub));
					mviewholder.add_attention.setImageResource(R.mipmap.add_attention);
				}
			} else if (500 == responseData.code) {
				// Code 500 shows the same exiteLogonText2 dialog and leaves the row unchanged.
				ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Only a tip is shown; the row and its flag keep their previous values.
			ToolUtil.showTip(mactivity, R.string.networkError);
		}
	};

}
