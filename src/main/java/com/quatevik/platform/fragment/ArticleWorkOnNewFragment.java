/*
 * Shows a paged list of works of type "onnew", fetched by POST from the discover endpoint, with
 * pull-to-refresh and a tap-to-retry empty tip. onCreateView inflates the layout and finds the
 * views, so it must run before onActivityCreated, which sets up the list, adapter and listeners
 * and requests page 1. requestNetWorkData stores whether the call is a refresh in a shared field.
 * The success callback reads that field when the response arrives, to decide whether to replace
 * the rows or append to them. A failure shows the empty tip, and tapping a work in a row opens the
 * detail activity with its work id.
 */
package com.quatevik.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.find.ArticleWorkActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.model.adpter.ArticleWorkOnNewAdapter;
import com.quatevik.platform.model.foundinfo.ArticleWorkDataForArtworkData;
import com.quatevik.platform.model.foundinfo.ArtworkDataResponseInfoForFound;
import com.quatevik.platform.model.listener.OnMyListViewScroviewListener;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.RefreshableView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ArticleWorkOnNewFragment extends BaseListViewFragement {
	private ArticleWorkActivity mactivity;
	private BusinessInfo businessInfo;

	// 跟多数据操作
	private ListView mlistview;
	private List<ArticleWorkDataForArtworkData> mdata;
	private ArticleWorkOnNewAdapter madapter;
	/**
	 * Set by each request and read later by the success callback, so it reflects the most recent
	 * call to requestNetWorkData.
	 */
	private boolean refresh;
	/**
	 * Sent as the "size" body parameter and also given to the scroll listener.
	 */
	private int size = 12;// 每页显示数量
	private final String WORKTYPE_ONNEW = "onnew";

	private ProgressBar progressBar;
	private MyAqueryUtil mAqueryUtil;
	/**
	 * Becomes false only in onFailure, which is what makes notNetWork show the tip; each success
	 * sets it back to true.
	 */
	private boolean isNotNetWork = true;

	private RefreshableView refreshableView;// 下拉刷新

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_listviewcontent, container,
				false);
		progressBar = (ProgressBar) view
				.findViewById(R.id.list_articlework_fragment_ProgressBar);
		refreshableView = (RefreshableView) view
				.findViewById(R.id.refreshable_view);
		mAqueryUtil = new MyAqueryUtil(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		clickView();
	}

	private void initData() {
		mactivity = (ArticleWorkActivity) getActivity();
		businessInfo = new BusinessInfo(mactivity);
		mlistview = (ListView) view.findViewById(R.id.list_articlework);

		mdata = new ArrayList<ArticleWorkDataForArtworkData>();
		madapter = new ArticleWorkOnNewAdapter(mactivity, mdata);

		// The listener gets this fragment as a BaseListViewFragement, so it can call
		// requestNetWorkData itself.
		OnMyListViewScroviewListener myListViewScroviewListener = new OnMyListViewScroviewListener(
				this, 0, size, 3);
		mlistview.setOnScrollListener(myListViewScroviewListener);
		mlistview.setOnItemClickListener(myOnItemClickListener);
		mlistview.setAdapter(madapter);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reloads page 1 with refresh true, so the progress bar stays hidden and
				// the success callback clears the old rows first.
				requestNetWorkData(1, true);

			}
		}, 0);
		// The first load is not a refresh: the progress bar shows and rows are appended to the
		// empty list.
		requestNetWorkData(1, false);
	}

	/*
	 * 无数据提示的点击事件，重新请求数据
	 */
	private void clickView() {
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.list_articlework_fragment_nodata_tip))
				.clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestNetWorkData(1, false);
					}
				});

	}

	// 请求网络数据
	@Override
	public void requestNetWorkData(int page, boolean Refresh) {
		refresh = Refresh;
		// A pull-to-refresh has its own indicator, which both callbacks close with
		// finishRefreshing.
		if (!refresh) {
			progressBar.setVisibility(View.VISIBLE);
		}
		RequestParams myParams = new RequestParams();
		// The page and size go as strings in the POST body, for example page "2" and size "12".
		myParams.addBodyParameter("page", "" + page);
		myParams.addBodyParameter("size", "" + size);
		// Falls back to an empty token when none is stored.
		String token = SPrefUtil.getInstance(getActivity()).getValue(
				"token", "");
		myParams.addBodyParameter("token", token);
		
		//判断要请求哪种类型的数据
		myParams.addBodyParameter("work_type",WORKTYPE_ONNEW);
		// 请求网络数据
		GetSpinOffData(myParams);

	}

	// 发送网络请求
	private void GetSpinOffData(RequestParams myParams) {
		// A 5000 ms connection timeout; a timeout ends in onFailure.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/findwrok",
				myParams, marticleworkDataFromNetCallback);

	}

	// 获取网络数据的回调函数
	private RequestCallBack<String> marticleworkDataFromNetCallback = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			progressBar.setVisibility(View.GONE);
			if (refreshableView != null) {
				refreshableView.finishRefreshing();
			}
			String result = responseInfo.result;
			Gson gson = new Gson();
			try {
				ArtworkDataResponseInfoForFound articleworkDataResponseInfoForFound = gson
						.fromJson(responseInfo.result,
								ArtworkDataResponseInfoForFound.class);
				// A 500 code shows the exit-login dialog, but the code below still runs.
				if (500 == articleworkDataResponseInfoForFound.code) {
					ToolUtil.dialog(mactivity, mactivity.mactivityManager,
							businessInfo, R.string.exiteLogonText2);
				}

				// Both lists are cleared so a refresh replaces the rows instead of adding
				// duplicates.
				if (refresh) {
					mdata.clear();
					madapter.mdata.clear();
				}
				// A null data list or bad JSON throws here, and the catch below leaves the list as
				// it was.
				mdata.addAll(articleworkDataResponseInfoForFound.data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// mdata is never set to null, so every success hides the tip, even one that added
			// nothing.
			if (mdata != null) {

				isNotNetWork = true;
				mAqueryUtil
						.id(R.id.list_articlework_fragment_nodata_tip)
						.visibility(View.GONE);
			}
			madapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (refreshableView != null) {
				refreshableView.finishRefreshing();
			}
			ToolUtil.showTip(mactivity, R.string.networkError);
			progressBar.setVisibility(View.GONE);
			// Must be false before notNetWork runs, or the tip stays hidden.
			isNotNetWork = false;
			notNetWork();

		}
	};

	private void notNetWork() {
		if (!isNotNetWork) {
			mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip)
					.visibility(View.VISIBLE);
			mAqueryUtil.id(R.id.list_articlework_fragment_image).background(
					R.mipmap.nodata_icon);
			mAqueryUtil.id(R.id.list_articlework_fragment_tipText)
					.text(R.string.refreshText);
		}
	}

	// 进入详情的点击事件

	AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter records which work in the tapped row was chosen. It is read and then
			// reset, so a stale index is not reused on a later tap.
			int index = madapter.getItemIndex();
			madapter.removeItemIndex();

			Bundle data = new Bundle();

			List<ArticleWorkDataForArtworkData> item = (List<ArticleWorkDataForArtworkData>) madapter
					.getItem(position);

			// Index -1 or one past the row's size means no work was chosen, so nothing opens.
			if (item.size() > index && index != -1) {
				data.putString("work_id",item.get(index).work_id);
				mactivity.mactivityManager.startNextActivity(
						ArticleWorkDetailActivity.class, data);
			}

		}
	};

}
