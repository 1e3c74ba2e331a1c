/*
 * Shows a paged list of authors with their works, fetched by a Volley JSON POST, with
 * pull-to-refresh, load-more when scrolled to the bottom, and follow/unfollow through xUtils. The
 * page counter and the flags isLoadingMore, hasMore and isNotNetWork are shared by the scroll
 * listener, both Volley callbacks and notNetWork; they decide which page is asked for next and
 * whether the no-data tip appears. Row clicks come back from the adapter through
 * OnMyListViewItemClicked and lead to a work, an author's homepage or a follow request.
 * onCreateView must run before initData, and initData before any list request, because it creates
 * mDataList, the adapter and uid.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.model.adpter.MainactivityAuthorAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.indexinfo.ArticleDataForArticleWorkResponse;
import com.quatevik.platform.model.indexinfo.AttentionDataResponseInfo;
import com.quatevik.platform.model.indexinfo.AuthorWorkData;
import com.quatevik.platform.model.indexinfo.MainIndexForArticleData;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.LogUtil;
import com.quatevik.platform.util.MyAqueryUtil;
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
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered with the adapter as its item listener, so taps on a work, an avatar or the follow
 * button all arrive in OnMyListViewItemClicked.
 */
public class MainActivityAuthorFragement extends BaseListViewFragement implements OnMyListViewItemListener,
        AbsListView.OnScrollListener{
    private List<MainIndexForArticleData> mDataList;
    private View mMainView;

    /**
     * Page size sent with every list request.
     */
    private int size = 10;
    /**
     * Highest page requested so far: it starts at 1, is raised by scroll paging, reset to 1 on
     * refresh, and lowered again when a load-more request fails.
     */
    private int page = 1;

    private ProgressBar progressBar;
    private RefreshableView refreshableView;
    private ListView mListView;
    private MainactivityAuthorAdapter mainactivityArticleWorkAdapter;
    public MyAqueryUtil mAqueryUtil;
    private String msg;
    private SPrefUtil sPrefUtil;
    private String uid;
    private BusinessInfo businessInfo;
    private MainActivity mactivity;
    /**
     * True after any list response arrives. Only a failed first-page or refresh request sets it
     * false, and that is what lets notNetWork show the tip.
     */
    private boolean isNotNetWork = true;
    /**
     * Keeps a second load-more request from starting while one is pending. Only load-more requests
     * (not refresh, page > 1) clear it in the callbacks.
     */
    private boolean isLoadingMore = false;
    /**
     * Becomes false when a successful response has an empty main_index, which stops scroll paging.
     * Any later success with rows sets it true again.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_listviewcontent,
                container, false);
        // The cast ties this fragment to MainActivity, whose viepage_layout, mactivityManager and
        // isFirstShowAuthorFragement are used throughout.
        mactivity = (MainActivity) getActivity();
        refreshableView = (RefreshableView) mMainView
                .findViewById(R.id.refreshable_view);
        refreshableView.setView(mactivity.viepage_layout);
        progressBar = (ProgressBar) mMainView
                .findViewById(R.id.list_articlework_fragment_ProgressBar);
        mAqueryUtil = new MyAqueryUtil(mMainView);
        businessInfo = new BusinessInfo(mactivity);
        clickView();
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // While the host flag is true, initData does not run here, so the list, the adapter and
        // uid stay unset.
        if (!mactivity.isFirstShowAuthorFragement) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each resume, so the no-data tip comes back if the first page failed.
        notNetWork();
    }

    private void clickView() {
        ((MyAqueryUtil) mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip))
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the no-data tip retries page 1 as a normal load, so the progress
                        // bar shows, but the page field is not reset.
                        requestNetWorkData(1, false);
                    }
                });
    }

    /** *******************************初始化数据****************************** */
    private void initData() {
        sPrefUtil = SPrefUtil.getInstance(mactivity);
        // uid is read only once, here. List requests keep this value until initData runs again,
        // and it is an empty string when no uid is stored.
        uid = sPrefUtil.getValue("uid", "");
        mListView = (ListView) mMainView.findViewById(R.id.list_articlework);
        mDataList = new ArrayList<MainIndexForArticleData>();
        // A 0.3 dp divider, converted to pixels for this screen.
        mListView.setDividerHeight(ImageUtil.dip2px(getActivity(), 0.3f));
        mainactivityArticleWorkAdapter = new MainactivityAuthorAdapter(getActivity(),
                mDataList, this);
        mListView.setAdapter(mainactivityArticleWorkAdapter);
        if (refreshableView != null)// 下拉刷新
            refreshableView.setOnRefreshListener(
                    new RefreshableView.PullToRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // The field is reset before the request so the next scroll load asks
                            // for page 2.
                            page = 1;
                            requestNetWorkData(1, true);
                        }
                    }, 0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                System.out.println("444444444444444444");
                // Fires once scrolling stops with the last row visible. Example: 10 rows loaded,
                // count 10, last visible position 9, so page goes from 1 to 2 and page 2 is
                // requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoadingMore && hasMore) {
                    System.out.println("33333333333333333333");
                    // The flag is set before the request, so repeated idle events cannot send page
                    // 3 while page 2 is still pending.
                    isLoadingMore = true;
                    page = page + 1;
                    requestNetWorkData(page, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // mDataList was just created empty, so each initData call starts a fresh page-1 load.
        if (mDataList != null && mDataList.size() <= 0){
            page = 1;
            requestNetWorkData(1, false);
        }
    }

    /** 请求服务端数据 ******* page 当前加载的页码 ****** refresh 是否为下拉刷新 ****** */
    @Override
    public void requestNetWorkData(final int page, final boolean refresh) {
        // A pull-to-refresh already shows its own indicator, so the progress bar is used only for
        // first loads, retries and load-more.
        if (!refresh) {// 下拉刷新的时候，取消默认的加载动画
            progressBar.setVisibility(View.VISIBLE);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("data_type", "arter");
        params.put("page", page + "");
        params.put("size", size + "");
        params.put("w_page", "5");
        params.put("uid", uid);
        // The map becomes the JSON body of the POST. page and size are sent as strings.
        JSONObject jsonObject = new JSONObject(params);

        RequestQueue requestQueue = MyApplication.requestQueue(this.mactivity);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtile.BASEURL +
                "Api/Index/index", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                // Only load-more requests set isLoadingMore, so only they clear it here.
                if (!refresh && page > 1) {
                    isLoadingMore = false;
                }
                // Any exception in this block, such as a missing key or a Gson failure, is caught
                // and dropped, leaving the list unchanged and showing no tip.
                try {
                    if (json == null) {
                        System.out.println("json=====" + json.toString());

                    }
                    if (refreshableView != null)// 刷新
                        refreshableView.finishRefreshing();
                    progressBar.setVisibility(View.GONE);
                    // Marks the network as reachable so notNetWork keeps the tip hidden.
                    isNotNetWork = true;
                    String code = json.getString("code");
                    msg = json.getString("msg");
                    // data is read as a raw string and parsed by Gson separately from the org.json
                    // envelope.
                    String data = json.getString("data");
                    Gson gson = new Gson();
                    ArticleDataForArticleWorkResponse articleDataForArticleWorkResponse = gson.fromJson(data,
                            ArticleDataForArticleWorkResponse.class);
                    if ("200".equals(code)) {
                        // Page 1 or a refresh replaces the rows, and the adapter's authorList is
                        // cleared with them. Any other page appends. Example: a refresh with 10
                        // rows gives 10, then page 2 with 10 rows gives 20.
                        if ((refresh == true || page == 1) && articleDataForArticleWorkResponse.main_index != null) {
                            mDataList.clear();
                            mainactivityArticleWorkAdapter.authorList.clear();
                        }
                        mDataList.addAll(articleDataForArticleWorkResponse.main_index);
                        // An empty page ends paging. Example: page 3 returns [], so hasMore is
                        // false and scrolling no longer sends requests.
                        hasMore = !articleDataForArticleWorkResponse.main_index.isEmpty();
                        mainactivityArticleWorkAdapter.notifyDataSetChanged();
                        mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.GONE);
                        mainactivityArticleWorkAdapter.notifyDataSetChanged();
                    } else {
                        // The page is rolled back only if the field still equals this request's
                        // page, so a refresh that has since reset it to 1 is not overwritten.
                        // Example: page 3 fails, the field goes back to 2, and the next scroll
                        // asks for 3 again.
                        if (!refresh && page > 1 && MainActivityAuthorFragement.this.page == page) {
                            MainActivityAuthorFragement.this.page = page - 1;
                        }
                        // Shows the server's msg text as the tip.
                        ToolUtil.showTip(mactivity, msg);
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (refreshableView != null)// 刷新
                    refreshableView.finishRefreshing();
                ToolUtil.showTip(mactivity, R.string.networkError);
                progressBar.setVisibility(View.GONE);
                if (!refresh && page > 1) {// 加载更多失败：退回页码，列表还在，不盖上无网络的提示
                    isLoadingMore = false;
                    // Same guard as in the non-200 branch, so a newer page value is left alone.
                    if (MainActivityAuthorFragement.this.page == page) {
                        MainActivityAuthorFragement.this.page = page - 1;
                    }
                    return;
                }
                // Only first-page, refresh and retry failures reach this point and can show the
                // no-data tip.
                isNotNetWork = false;
                notNetWork();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * ------------------------------------界面上点击事件 条目 -------------------------------
     */
    @Override
    public void OnMyListViewItemClicked(int position, int itemIndex, BaseViewHolder viewholder) {
        // position indexes mDataList, and itemIndex says which part of the row was tapped.
        MainIndexForArticleData mainIndexForArticleData = mDataList.get(position);
        ArrayList<AuthorWorkData> work_date = mainIndexForArticleData.work_date;
        // itemIndex 0 or more is an index into work_date. Example: 2 opens the third work.
        if (itemIndex > -1) {// 作品跳转
            Bundle data = new Bundle();
            String work_id = work_date.get(itemIndex).work_id;
            data.putString("work_id", work_id);
            mactivity.mactivityManager.startNextActivity(ArticleWorkDetailActivity.class, data);
        } else if (itemIndex > -2) {// 头像跳转
            Bundle data = new Bundle();
            data.putString("other_uid", mainIndexForArticleData.uid);
            data.putString("home", "other");
            mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class, data);
        } else {
            // 关注
            SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
            // The uid is read fresh here, not taken from the field, so a login made after initData
            // is used. This local hides the field.
            String uid = sPrefUtil.getValue("uid", "");
            String token = sPrefUtil.getValue("token", "");
            // Without a stored uid the code shows the login prompt and sends no request.
            if (TextUtils.isEmpty(uid)) {
                mactivity.showLognTips();
            } else {
                String yuid = mainIndexForArticleData.uid;
                RequestParams myParams = new RequestParams();
                myParams.addBodyParameter("uid", uid);
                myParams.addBodyParameter("token", token);
                myParams.addBodyParameter("yuid", yuid);
                // 5000 ms connection timeout.
                HttpUtils httpUtils = new HttpUtils(5000);
                // One shared callback serves every row. tag holds the view holder of the latest
                // click, and onSuccess updates the row that tag points to.
                attentionWorkDataRequestCallback.tag = viewholder;
                // The endpoint is picked from the current is_attention value. That value is
                // flipped only in onSuccess, after the server accepts the change.
                if (mainIndexForArticleData.is_attention == 0) {// 0未关注，1关注
                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/attention", myParams,
                            attentionWorkDataRequestCallback.forThisClick());
                } else {
                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/delattention", myParams,
                            attentionWorkDataRequestCallback.forThisClick());
                }
            }
        }

    }


    /**
     * 关注或取消关注
     */
    private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {
        @Override
        public Object getUserTag() {
            return super.getUserTag();
        }
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            LogUtil.e("ble", "attentionWorkDataRequestCallback.result:" + responseInfo.result);
            Gson gson = new Gson();
            AttentionDataResponseInfo responseData;
            try {
                responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
            } catch (JsonSyntaxException e) {
                responseData = new AttentionDataResponseInfo();
                e.printStackTrace();
            }
            // On a 200 code the row's follow state and fan count are flipped locally, without
            // reloading the list.
            if (HttpURLConnection.HTTP_OK == responseData.code) {
                MainactivityAuthorAdapter.ViewHolder mviewholder = (MainactivityAuthorAdapter.ViewHolder) tag;
                // The row is found by the holder's reported position, then looked up in mDataList.
                int position = mviewholder.getPosition();
                if (mDataList.get(position).is_attention == 0) {// 未关注
                    mDataList.get(position).is_attention = 1;
                    // f_count is kept as a string. Example: "12" becomes 13 after a follow and
                    // shows as 13 plus the fennub text. A value that is not a number makes
                    // parseInt throw.
                    int i = Integer.parseInt(mDataList.get(position).f_count) + 1;
                    mDataList.get(position).f_count = i + "";
                    mviewholder.count_fans.setText(i + mactivity.getString(R.string.fennub));
                    mviewholder.addfriend_img.setImageResource(R.mipmap.added_attention);
                } else {
                    mDataList.get(position).is_attention = 0;
                    int i = Integer.parseInt(mDataList.get(position).f_count) - 1;
                    mDataList.get(position).f_count = i + "";
                    mviewholder.count_fans.setText(i + mactivity.getString(R.string.fennub));
                    mviewholder.addfriend_img.setImageResource(R.mipmap.add_attention);
                }

            } else if (500 == responseData.code) {
                ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {

            ToolUtil.showTip(mactivity, R.string.networkError);
            // An exception code of 0 shows a second tip, neterror, after the general networkError
            // tip.
            if (e.getExceptionCode() == 0) {
                ToolUtil.showTip(mactivity, mactivity.getString(R.string.neterror));
            }
        }
    };

    private void notNetWork() {
        // The tip appears only while on the first page (page < 2) and after a failed request, so a
        // list that already has later pages keeps its rows.
        if (page < 2 && !isNotNetWork) {
            // Clearing the host flag lets onActivityCreated call initData the next time this
            // fragment is created.
            mactivity.isFirstShowAuthorFragement = false;
            mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.VISIBLE);
            mAqueryUtil.id(R.id.list_articlework_fragment_image).background(R.mipmap.nodata_icon);
            mAqueryUtil.id(R.id.list_articlework_fragment_tipText).text(R.string.refreshText);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Acts only once the list has an adapter and laid-out children. getChildAt returns null
        // for an index beyond the visible children, so the null check is needed.
        if (mListView.getAdapter() != null && mListView.getChildCount() != 0) {
            View visibleFirstChild = mListView.getChildAt(firstVisibleItem);
            if (visibleFirstChild != null) {
                int[] location = new int[2];
                visibleFirstChild.getLocationOnScreen(location);
            }
        }

    }
}
