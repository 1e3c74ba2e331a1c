/*
 * Shows a paged list of recommended entries that it fetches from the server by POST with data_type
 * "yisheping", and lets the user open a work, open a user's homepage or follow and unfollow a
 * user. Loading starts only if the host activity's isFirstShowYishepingFragment flag is set when
 * onActivityCreated runs; initData then wires the adapter, pull-to-refresh and the scroll listener
 * and requests page 1. requestNetWorkData stores its refresh flag in a field that the shared list
 * callback reads, so each response is applied by the flag of the most recent request. Item clicks
 * are routed by itemIndex, and the single attention callback carries the clicked view holder in
 * its tag.
 */
package com.quatevik.platform.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.find.RecommendArticleActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.adpter.RecommendYishepingAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.foundinfo.ArticleDataForTuiJian;
import com.quatevik.platform.model.foundinfo.RecommendResponseInfoForFound;
import com.quatevik.platform.model.foundinfo.TuiJianDataForRecommend;
import com.quatevik.platform.model.indexinfo.AttentionDataResponseInfo;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.model.listener.OnMyListViewScroviewListener;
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

public class RecommendYishepingFragment extends BaseListViewFragement implements OnMyListViewItemListener {
	
	private RefreshableView refreshableView;
	private ProgressBar progressBar;
	private ListView mlistview;
	private View view;
	private RecommendYishepingAdapter madapter;
	private RecommendArticleActivity mactivity;
	private BusinessInfo businessInfo;
	private ArrayList<TuiJianDataForRecommend> data;
	private boolean refresh;
	private int page;
	/**
	 * Page size: it is sent as the size parameter and also given to the scroll listener.
	 */
	private int size = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_listviewcontent, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.list_articlework_fragment_ProgressBar);
		refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        
        mactivity = (RecommendArticleActivity)getActivity();
        businessInfo = new BusinessInfo(mactivity);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the flag is false, initData does not run here, so mlistview, data and madapter stay
		// null.
		if (mactivity.isFirstShowYishepingFragment) {
			initData();
		}
	}
	
	private void initData() {
		mlistview = (ListView) view.findViewById(R.id.list_articlework);
		data = new ArrayList<TuiJianDataForRecommend>();
		madapter = new RecommendYishepingAdapter(mactivity, data, this);
		//实例下拉刷新或加载更多
		OnMyListViewScroviewListener onMyListViewScroviewListener = new OnMyListViewScroviewListener(this, 0, size);
		mlistview.setAdapter(madapter);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh always reloads page 1 with refresh set, so the response replaces
				// the list instead of appending to it.
				requestNetWorkData(1, true);
			}
		}, 0);
		mlistview.setOnScrollListener(onMyListViewScroviewListener);
		requestNetWorkData(1, false);
	}
	
	private void getTuiJianData(RequestParams params) {
		// 5000 ms timeout for this one request; every call builds a new HttpUtils.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Discover/recommend", params, getHomeArticleWorkDataRequestCallback);
		
	}
	
	@Override
	public void requestNetWorkData(int page, boolean Refresh) {
		this.refresh = Refresh;
		// Only non-refresh loads show the progress bar; a refresh leaves it hidden.
		if(!Refresh){
			progressBar.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("data_type", "yisheping");
		params.addBodyParameter("page",""+page);
		params.addBodyParameter("size",""+size);
		params.addBodyParameter("w_page", "5");
		// uid and token come from preferences and are sent as empty strings when they are not
		// stored.
		SPrefUtil sputil = SPrefUtil.getInstance(mactivity);
		String myUid=sputil.getValue("uid","");
		String token=sputil.getValue("token","");
		params.addBodyParameter("uid", myUid);
		params.addBodyParameter("token", token);
		getTuiJianData(params);
	}
	
	//艺舍品JSON解析
	private RequestCallBack<String> getHomeArticleWorkDataRequestCallback = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Both indicators are stopped before parsing, so a null result or bad JSON still
			// leaves no spinner showing.
			if(refreshableView != null){
				refreshableView.finishRefreshing();
			}
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
			Gson gson = new Gson();
			try {
				RecommendResponseInfoForFound mrInfo =  gson.fromJson(responseInfo.result, RecommendResponseInfoForFound.class);
				// Gson returns null for an empty body, and then the list is left as it was.
				if(mrInfo == null){
					return;
				}
				if(200 == mrInfo.code){
					// Uses the flag of the last request; for example, a refresh that returns 10
					// rows leaves exactly those 10, while a non-refresh page 2 grows 10 rows to
					// 20.
					if(refresh){
						data.clear();
						madapter.mdata.clear();
					}
					if(mrInfo.data != null){
						data.addAll(mrInfo.data);
					}
					madapter.notifyDataSetChanged();
				}
				// Code 500 opens the dialog with the exiteLogonText2 text; any other code except
				// 200 changes nothing.
				if(500 == mrInfo.code){
					ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			ToolUtil.showTip(mactivity, R.string.networkError);
			if(refreshableView != null){
				refreshableView.finishRefreshing();
			}
			progressBar.setVisibility(View.GONE);
		}
		
	};

	@Override
	public void OnMyListViewItemClicked(int position, int itemIndex,BaseViewHolder viewholder) {
		TuiJianDataForRecommend mainData = (TuiJianDataForRecommend) madapter.getItem(position);
		// A non-negative itemIndex picks a work in the entry's data_work; an index past its end is
		// ignored.
		if(itemIndex>-1){
			Bundle bundle = new Bundle();
			ArrayList<ArticleDataForTuiJian> picarr = mainData.data_work;
			if(picarr.size()>itemIndex){
				String work_id = picarr.get(itemIndex).work_id;
				bundle.putString("work_id", work_id);
				mactivity.mactivityManager.startNextActivity(ArticleWorkDetailActivity.class, bundle);
			}
		}else if(itemIndex>-2){
			Bundle bundle = new Bundle();
			bundle.putString("other_uid", mainData.uid);
			bundle.putString("home", "other");
			mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class, bundle);
		}else{
			SPrefUtil sputil = SPrefUtil.getInstance(mactivity);
			String myUid=sputil.getValue("uid","");
			final String token = sputil.getValue("token", "");
			if(TextUtils.isEmpty(myUid)){
				mactivity.showLognTips();//登入窗口
			}else{
				String yuid = mainData.uid;
				RequestParams params = new RequestParams();
				params.addBodyParameter("uid", myUid);
				params.addBodyParameter("yuid", yuid);
				params.addBodyParameter("token", token);
				HttpUtils httpUtils = new HttpUtils(5000);
				// The holder is stored on the shared callback before sending, because onSuccess
				// reads the tag to find which row to update.
				attentionWorkDataRequestCallback.tag = viewholder;
				// The current is_attention picks the endpoint: 0 follows, anything else unfollows.
				if(mainData.is_attention == 0){
					httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Discover/attention", params, attentionWorkDataRequestCallback.forThisClick());					
				}else{
					httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Discover/delattention", params, attentionWorkDataRequestCallback.forThisClick());					
				}
			}
		}
	}
	
	private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			AttentionDataResponseInfo attentionDataResponseInfo;
			Gson gson = new Gson();
			try {
				attentionDataResponseInfo = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
			} catch (JsonSyntaxException e) {
				// On bad JSON, a default-constructed object stands in for it, so the code checks
				// below never run on null.
				attentionDataResponseInfo = new AttentionDataResponseInfo();
				e.printStackTrace();
			}
			if(200 == attentionDataResponseInfo.code){
				// The holder's position indexes the fragment's own data list, not the adapter.
				RecommendYishepingAdapter.ViewHolder mviewholder = (RecommendYishepingAdapter.ViewHolder) tag;
				int position = mviewholder.getPosition();
				TuiJianDataForRecommend data = RecommendYishepingFragment.this.data.get(position);
				// Toggles the state on the client only after success; for example, an unfollowed
				// entry with f_count 12 becomes followed with 13 and the added icon.
				if(data.is_attention == 0){
					data.is_attention = 1;
					data.f_count++;
					mviewholder.count_fans.setText(data.f_count+mactivity.getString(R.string.fennub));
					mviewholder.add_attention.setImageResource(R.mipmap.added_attention);
				}else{
					data.is_attention = 0;
					data.f_count--;
					mviewholder.count_fans.setText(data.f_count+mactivity.getString(R.string.fennub));
					mviewholder.add_attention.setImageResource(R.mipmap.add_attention);
				}
			}else if(500 == attentionDataResponseInfo.code){
				ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// On failure, the tip is shown and neither is_attention nor the count is changed.
			ToolUtil.showTip(mactivity, R.string.networkError);
		}
		
	};
}
