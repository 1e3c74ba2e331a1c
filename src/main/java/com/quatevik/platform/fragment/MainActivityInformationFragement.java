/*
 * Shows a paged list of articles, loaded with Volley POSTs to Api/Index/articlelist that send
 * page, size and the stored uid. A pull-to-refresh reloads page 1 and replaces the list. Scrolling
 * to the last row while idle asks for the next page and appends it. Row clicks open the article
 * detail or the author's homepage, or toggle a like or collect through xUtils POSTs. One shared
 * callback then updates the tapped row. The fields page, isLoading, hasMore and mdata tie the
 * loaders together, and a failed first-page load brings up a retry tip.
 */
package com.quatevik.platform.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticlePaperDetailActivity;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.model.adpter.MainActivityInformationAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.indexinfo.AttentionDataResponseInfo;
import com.quatevik.platform.model.indexinfo.InformationDataForInformationResponse;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.util.json.InformationResponseInfoForIndexData;
import com.quatevik.platform.view.RefreshableView;
import com.quatevik.platform.view.RefreshableView.PullToRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivityInformationFragement extends BaseListViewFragement
		implements OnMyListViewItemListener, OnScrollListener {
	/**
	 * Wraps mMainView, so the id(...) lookups below only find views inside this fragment's layout.
	 */
	public MyAqueryUtil mAqueryUtil;// 项目用的封装的类
	private MainActivity mactivity;
	/**
	 * The rows shown by the list; OnMyListViewItemClicked and the like/collect callback index it
	 * by row position.
	 */
	private List<InformationDataForInformationResponse> mdata;
	private MainActivityInformationAdapter mainactivityArticleWorkAdapter;
	private Handler mhandler;
	private ListView mListView;
	private View mMainView;
	private ProgressBar progressBar;
	private RefreshableView refreshableView;
	private String msg;
	private BusinessInfo businessInfo;
	/**
	 * Rows asked for per page, sent as the "size" parameter.
	 */
	private int size = 10;
	/**
	 * 1-based number of the last page asked for. Scrolling adds one before the request, and a
	 * failed page above 1 takes it back.
	 */
	private int page = 1;
	/**
	 * Set to false only when a first-page load fails, and set back to true on any response.
	 * notNetWork shows the tip only while it is false.
	 */
	private boolean isNotNetWork = true;
	/**
	 * True between sending a list request and getting its response or error, so scrolling to the
	 * bottom cannot fire a second request meanwhile.
	 */
	private boolean isLoading = false;
	/**
	 * Becomes false once a page comes back with an empty list, which stops scroll loading until a
	 * later success sets it again.
	 */
	private boolean hasMore = true;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mMainView = inflater.inflate(
				R.layout.fragment_listviewcontent, container, false);
		progressBar = (ProgressBar) mMainView
				.findViewById(R.id.list_articlework_fragment_ProgressBar);
		refreshableView = (RefreshableView) mMainView.findViewById(R.id.refreshable_view);
		// The cast needs the host to be MainActivity, since its flags, layout and activity manager
		// are used throughout.
		mactivity = (MainActivity) getActivity();
		mAqueryUtil = new MyAqueryUtil(mMainView);
		refreshableView.setView(mactivity.viepage_layout);

		businessInfo = new BusinessInfo(mactivity);
		return mMainView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initHandler();
		// When the activity flag is false, this skips building the data list, list view, adapter
		// and listeners, and no first load is sent.
		if (mactivity.isFirstShowInformationFragement) {
			initData();
		}
		clickView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the retry tip again when a first-page load failed before the fragment was left.
		notNetWork();
	}

	/**
	 * 
	 * method name：initHandler Description: contract：
	 * handler
	 */
	private void initHandler() {
		// Passes every message to the default handling, so nothing here reacts to messages.
		mhandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * The adapter gets mdata and this fragment as its item listener, which is how row clicks reach
	 * OnMyListViewItemClicked.
	 */
	private void initData() {
		mdata = new ArrayList<InformationDataForInformationResponse>();
		mListView = (ListView) mMainView
				.findViewById(R.id.list_articlework);

		mainactivityArticleWorkAdapter = new MainActivityInformationAdapter(
				getActivity(), mdata,
				MainActivityInformationFragement.this);
		mListView.setAdapter(mainactivityArticleWorkAdapter);
		
		if(refreshableView != null){
			refreshableView.setOnRefreshListener(new PullToRefreshListener(){

				@Override
				public void onRefresh() {
					// Resets the field to page 1. With refresh set to true the progress bar stays
					// hidden and a successful response replaces the list.
					page =1;
					requestNetWorkData(page,true);
				}
				
			} , 0);
		}

		// 列表滚动监听--滚动以后手指离开屏幕会执行
		mListView.setOnScrollListener(new OnScrollListener() {
			// 滚动状态改变时调用
			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {
				// 首先判断滚动到底部
				if (scrollState == 0 && !isLoading && hasMore
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// Example: 10 rows are loaded, row 9 is the last visible one, and it equals
					// getCount() - 1, so page goes from 1 to 2 and page 2 is asked for.
					page++;
					requestNetWorkData(page,false);
				}
			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
			}
		});
		page = 1;
		// The first load always asks for page 1, after page is set to match.
		requestNetWorkData(1,false);
	}

	/**
	 * 
	 * method name：clickView Description: contract：
	 * 点击事件集合
	 */
	private void clickView() {
		mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).clicked(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Retries page 1 through the parameter only; the page field keeps whatever
						// value it had.
						requestNetWorkData(1,false);
					}
				});
	}

	/**
	 * 
	 * method name：requestNetWorkData Description: contract：
	 *         网络请求
	 */
	@Override
	public void requestNetWorkData(final int page,final boolean refresh) {
		// Set before the request is queued so the scroll listener cannot start another load.
		isLoading = true;
		if(!refresh)
		progressBar.setVisibility(View.VISIBLE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page+"");
		params.put("size", size+"");
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
		// Defaults to an empty string when no uid is stored, and the request still goes out with
		// it.
		String uid = sPrefUtil.getValue("uid", "");
		params.put("uid", uid);
		JSONObject jsonObject = new JSONObject(params);
		RequestQueue requestQueue = MyApplication.requestQueue(mactivity);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
				UrlUtile.BASEURL+"Api/Index/articlelist", jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						// Cleared before parsing, so a response that fails to parse still lets
						// later loads run.
						isLoading = false;
						try {
							if(refreshableView != null){
								refreshableView.finishRefreshing();
							}
							isNotNetWork = true;
							progressBar.setVisibility(View.GONE);
							Gson gson = new Gson();
							InformationResponseInfoForIndexData informationResponseInfoForIndexData = null;
							// A missing key makes getString throw. The empty catch below swallows
							// that, leaving the list as it was with the progress bar already
							// hidden.
							String code = json.getString("code");
							String data = json.getString("data");
							msg = json.getString("msg");
							// Empty data changes nothing and shows no tip, whatever the code.
							if (!TextUtils.isEmpty(data)) {
								informationResponseInfoForIndexData = gson.fromJson(data,
										InformationResponseInfoForIndexData.class);
								if ("200".equals(code)) {
									mAqueryUtil
									.id(R.id.list_articlework_fragment_nodata_tip)
									.visibility(View.GONE);
									// Page 1 or a refresh replaces the rows, and any later page
									// appends. Example: 10 rows plus page 2's 10 rows gives 20.
									if(refresh || page == 1){
										mdata.clear();
										mainactivityArticleWorkAdapter.mdata.clear();
									}
									mdata.addAll(informationResponseInfoForIndexData.getList());
									// Only an empty page ends scroll loading. A short but
									// non-empty page still lets the next page be asked for.
									hasMore = !informationResponseInfoForIndexData.getList().isEmpty();
									mainactivityArticleWorkAdapter.notifyDataSetChanged();
								}else {
									// A non-200 code shows the server's msg and leaves the rows
									// unchanged.
									ToolUtil.showTip(mactivity, msg);
								}
							}
						} catch (Exception e) {

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if(refreshableView != null){
							refreshableView.finishRefreshing();
						}
						isLoading = false;
						if (page > 1) {// 加载更多失败：退回页码，列表还在，不盖上无网络的提示
							// Example: page 3 fails, so the field goes back to 2 and the next
							// scroll to the bottom asks for 3 again.
							MainActivityInformationFragement.this.page = page - 1;
						} else {
							// A first-page failure marks the fragment offline and shows the retry
							// tip over the list.
							isNotNetWork = false;
							notNetWork();
						}
						ToolUtil.showTip(mactivity, R.string.networkError);
						progressBar.setVisibility(View.GONE);
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	/*
	 * MyListView的item事件的监听 (non-Javadoc)
	 * 
	 * @see
	 * com.quatevik.platform.model.listener.OnMyListViewItemListener#
	 * OnMyListViewItemClicked(int, int,
	 * com.quatevik.platform.common.BaseViewHolder)
	 */
	@Override
	public void OnMyListViewItemClicked(final int position,
			final int itemIndex, final BaseViewHolder viewholder) {
		// 区分点击的ListView的item
		InformationDataForInformationResponse mdata1 = mdata
				.get(position);
		// The adapter's itemIndex chooses the action: 0 opens the detail, 1 toggles a like, 2
		// opens the author's homepage and 3 toggles a collect.
		switch (itemIndex) {
		// 跳转到详情页
		case 0:
			final Bundle mbundle = new Bundle();
			// Passes the row's counts along with the ids so the detail screen gets them with the
			// article.
			mbundle.putString("article_id", mdata1.article_id);
			mbundle.putInt("common_num", mdata1.common_num);
			mbundle.putInt("visit_num", mdata1.visit_num);
			mbundle.putInt("zan_num", mdata1.zan_num);
			mbundle.putString("author_id", mdata1.uid);
			mactivity.mactivityManager.startNextActivity(ArticlePaperDetailActivity.class,
					mbundle);
			break;
		// 赞按钮
		case 1:
			// 判断是否已经登录 如果已经登录那么点赞或取消赞 否则提示登录
			final SPrefUtil sPrefUtil4 = SPrefUtil.getInstance(mactivity);
			final String uid4 = sPrefUtil4.getValue("uid", "");
			final String token = sPrefUtil4.getValue("token", "");
			final String account_type = sPrefUtil4.getValue("account_type", "");
			// Without a stored uid the user is shown the login tip and no request is sent.
			if (TextUtils.isEmpty(uid4)) {
				mactivity.showLognTips();
			} else {
				final RequestParams myParams = new RequestParams();
				myParams.addBodyParameter("article_id", mdata1.article_id);
				myParams.addBodyParameter("author_id", mdata1.uid);
				myParams.addBodyParameter("token", token);
				myParams.addBodyParameter("uid", uid4);
				myParams.addBodyParameter("uid_type", account_type);
				// The 5000 passed to HttpUtils is its timeout in milliseconds.
				final HttpUtils httpUtils = new HttpUtils(5000);
				// The one shared callback instance carries the tapped row's view holder and action
				// type to onSuccess, so these fields must be set before send.
				attentionWorkDataRequestCallback.tag = viewholder;// 点击位置
				attentionWorkDataRequestCallback.setMkeyTag("clicktype", 1);
				//未点赞
				if (mdata1.is_zan == 0) {
					httpUtils.send(HttpMethod.POST
							,UrlUtile.BASEURL +"Api/Article/articlezan"// 赞
							, myParams, attentionWorkDataRequestCallback.forThisClick());
				} else {
					httpUtils.send(HttpMethod.POST
							,UrlUtile.BASEURL +"Api/Article/delarticlezan"// 取消赞
							, myParams, attentionWorkDataRequestCallback.forThisClick());
				}
			}
			break;
		// 跳转到个人信息界面
		case 2:
			final Bundle mauthorbundle = new Bundle();
			mauthorbundle.putString("other_uid", mdata1.uid);// 作者id
			mauthorbundle.putString("home", "other");// 判断是发表人还是其他人
			// 查看其他用户跳转到个人主页界面
			mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class,
					mauthorbundle);
			break;
		case 3:
			final SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
			final String uid = sPrefUtil.getValue("uid", "");
			final String token_shouchang = sPrefUtil.getValue("token", "");
			if (TextUtils.isEmpty(uid)) {
				mactivity.showLognTips();
			} else {
				final RequestParams myParams = new RequestParams();
				myParams.addBodyParameter("wa_id", mdata1.article_id);
				myParams.addBodyParameter("token", token_shouchang);
				myParams.addBodyParameter("uid", uid);
				// The same shared callback is reused here, with clicktype 3 so onSuccess updates
				// the collect count instead of the like count.
				myParams.addBodyParameter("type", "2");
				final HttpUtils httpUtils = new HttpUtils(5000);
				attentionWorkDataRequestCallback.tag = viewholder;// 点击位置
				attentionWorkDataRequestCallback.setMkeyTag("clicktype", 3);
					// is_coll picks between collecting and removing the collect, in the same way
					// as the like toggle.
					if(mdata1.is_coll==0){
						httpUtils.send(HttpMethod.POST, UrlUtile.BASEURL
								+ "Api/Total/userColl", myParams,
								attentionWorkDataRequestCallback.forThisClick());
					}else{
						httpUtils.send(HttpMethod.POST,UrlUtile.BASEURL
								+ "Api/Total/delColl", myParams,
								attentionWorkDataRequestCallback.forThisClick());
					}
			}
			break;
		default:
			break;
		}
	}

	// 点赞、收藏回调 根据点击位置右下角控件进行相应的效果变化
	private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {
		@Override
		public void onSuccess(final ResponseInfo<String> responseInfo) {
			progressBar.setVisibility(View.GONE);
			final Gson gson = new Gson();
			AttentionDataResponseInfo responseData = null;
			// Bad JSON or a null result becomes a new empty instance, so the code checks below
			// never run on null.
			try {
				responseData = gson.fromJson(responseInfo.result,
						AttentionDataResponseInfo.class);
			} catch (final JsonSyntaxException e) {
				// 为了程序不崩溃new一个实例
				responseData = new AttentionDataResponseInfo();
				e.printStackTrace();
			}
			if (responseData == null) {
				responseData = new AttentionDataResponseInfo();
			}
			if (200 == responseData.code) {
				final MainActivityInformationAdapter.ViewHolder mviewholder = (MainActivityInformationAdapter.ViewHolder) tag;
				// The view holder's position picks the row in mdata whose flags and counts get
				// toggled.
				final int position = mviewholder.getPosition();
				final int type = (Integer) getMkeytag().get("clicktype");
				final InformationDataForInformationResponse marticledata = mdata
						.get(position);
				if (type == 1) { 
					// Example: is_zan 0 with zan_num 5 becomes is_zan 1 with 6, and the liked icon
					// and the number 6 are shown. The else branch does the reverse.
					if (marticledata.is_zan==0) {// 未点赞则赞变为+1
						marticledata.is_zan =1;
						marticledata.zan_num++;
						// 赞
						final Drawable drawable = mactivity.getResources().getDrawable(
								R.mipmap.added_dianzan);
						// setCompoundDrawables draws nothing unless bounds are set, so they are
						// set from the drawable's minimum size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mviewholder.tv_dianzan.setCompoundDrawables(drawable,
								null, null, null);
						mviewholder.tv_dianzan.setText(marticledata.zan_num + "");
					}else{
						marticledata.is_zan=0;
						marticledata.zan_num--;
						// 赞
						final Drawable drawable = mactivity.getResources().getDrawable(
								R.mipmap.add_dianzan);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mviewholder.tv_dianzan.setCompoundDrawables(drawable,
								null, null, null);
						mviewholder.tv_dianzan.setText(marticledata.zan_num + "");
					}
				} else if (type == 3) {
					// Collect toggling copies the like logic, using is_coll, coll_num and the
					// tv_shouchang view.
					if (marticledata.is_coll==0) {// 未收藏则收藏数+1
						marticledata.is_coll =1;
						marticledata.coll_num++;
						// 收藏
						final Drawable drawable = mactivity.getResources().getDrawable(
								R.mipmap.added_shouchang);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mviewholder.tv_shouchang.setCompoundDrawables(drawable,
								null, null, null);
						mviewholder.tv_shouchang.setText(marticledata.coll_num + "");
					}else{
						marticledata.is_coll=0;
						marticledata.coll_num--;
						// 收藏
						final Drawable drawable = mactivity.getResources().getDrawable(
								R.mipmap.add_shouchang);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mviewholder.tv_shouchang.setCompoundDrawables(drawable,
								null, null, null);
						mviewholder.tv_shouchang.setText(marticledata.coll_num + "");
					}
				}
			} else if (500 == responseData.code) {
				// A 500 code opens ToolUtil's dialog with the exiteLogonText2 string. Any other
				// code changes nothing.
				ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo,
						R.string.exiteLogonText2);
			}
		}

		@Override
		public void onFailure(final HttpException e, final String s) {
			// A failure shows only the network tip, and the row keeps its current state.
			ToolUtil.showTip(mactivity, R.string.networkError);
		}
	};

	/**
	 * Left empty; bottom-of-list loading is handled by the anonymous listener set on mListView in
	 * initData.
	 */
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Reads the on-screen x and y of the child at the firstVisibleItem index into location,
		// and only when the list has an adapter and children.
		if (mListView.getAdapter() != null
				&& mListView.getChildCount() != 0) {
			final View v = mListView.getChildAt(firstVisibleItem);
			if (v != null) {
				// 获取第一个可见视图在屏幕上的坐标x,y
				final int[] location = new int[2];
				v.getLocationOnScreen(location);
			}
		}
	}
	
	private void notNetWork(){
		// Runs only for page 1 after a failed load. It also clears the activity flag, so a later
		// onActivityCreated skips initData.
		if(page <2&&!isNotNetWork){
			mactivity.isFirstShowInformationFragement = false;
			((MyAqueryUtil) mAqueryUtil
					.id(R.id.list_articlework_fragment_nodata_tip))
					.visibility(View.VISIBLE);
			((MyAqueryUtil) mAqueryUtil
					.id(R.id.list_articlework_fragment_image))
					.background(R.mipmap.nodata_icon);
			((MyAqueryUtil) mAqueryUtil
					.id(R.id.list_articlework_fragment_tipText))
					.text(R.string.refreshText);
		}
	}
}
