/*
 * Loads a paginated list of organization entries from the server's index endpoint and shows them
 * through MainActivityOrganizationAdapter. Pull-to-refresh restarts at page 1, and scrolling to
 * the last row fetches the next page. The fields page, refresh, loading and hasMore are written
 * when a request starts and read by the shared response callback, which clears, appends to or
 * leaves the list and turns a failed first load into an empty-state tip. Row clicks open a work
 * detail, open the author's homepage, or toggle following through a second callback that patches
 * the tapped row in place. The host must be MainActivity, and the list is built only when its
 * isFirstShowOrganizationFragment flag is set at onActivityCreated.
 */
package com.quatevik.platform.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.adpter.MainActivityOrganizationAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.indexinfo.ArticleDataForArticleWorkResponse;
import com.quatevik.platform.model.indexinfo.ArticleWorkResponseInfoForIndex;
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
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MainActivityOrganizationFragment extends BaseListViewFragement implements OnMyListViewItemListener, AbsListView.OnScrollListener {
    private MainActivity mactivity;
    private View mMainView;
    public MyAqueryUtil mAqueryUtil;
    /**
     * Copied from the argument of the latest requestNetWorkData call; the list callback reads it
     * to decide whether to clear existing rows and how to handle a failure.
     */
    private boolean refresh;
    private RefreshableView refreshableView;
    /**
     * Rows requested per page; it is sent as the size parameter.
     */
    private int size = 10;
    /**
     * 1-based page last requested; the load-more listener increments it, pull-to-refresh resets
     * it, and a failed later page decrements it again.
     */
    private int page = 1;
    /**
     * Set true when a request starts and false in either outcome of the list callback, so the
     * scroll listener cannot start a second page load while one is pending.
     */
    private boolean loading;// 是否正在请求数据
    /**
     * Becomes false when a page comes back with an empty main_index list, which stops
     * scroll-triggered loads until a response with rows sets it true again.
     */
    private boolean hasMore = true;// 最后一页之后不再请求
    /**
     * Backing list shared with the adapter; it is created in initData, so it stays null if that
     * method never ran.
     */
    private List<MainIndexForArticleData> mDataList;
    private ListView mListView;
    private Handler mhandler;
    private  MainActivityOrganizationAdapter  mainactivityOrganizationWorkAdapter;
    private ProgressBar progressBar;     //加载数据进度条
    private BusinessInfo businessInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_listviewcontent, container, false);
        progressBar = (ProgressBar) mMainView.findViewById(R.id.list_articlework_fragment_ProgressBar);
        // The cast requires the host to be MainActivity; its viepage_layout, flag and
        // mactivityManager are used throughout this fragment.
        mactivity = (MainActivity) getActivity();
        refreshableView = (RefreshableView) mMainView.findViewById(R.id.refreshable_view);
        refreshableView.setView(mactivity.viepage_layout);
        // Bound to the root view, so later lookups by id find views inside this fragment's layout.
        mAqueryUtil = new MyAqueryUtil(mMainView);
        businessInfo = new BusinessInfo(mactivity);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHandler();
        // The list, adapter and listeners are set up only when the activity flag is set; clickView
        // runs regardless, so the empty-state tip can always retry.
        if (mactivity.isFirstShowOrganizationFragment)
            initData();
        clickView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the empty-state tip again on return if the last first-page request failed.
        notNetWork();
    }

    private void initHandler() {
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    private void clickView() {
        // Tapping the empty-state tip requests page 1 without the refresh flag, so a success
        // clears the list only when the page field is already 1.
        mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新连接服务器
                requestNetWorkData(1, false);
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mListView = (ListView) mMainView.findViewById(R.id.list_articlework);
        mDataList = new ArrayList<MainIndexForArticleData>();
        // Divider of 0.3 dp converted to pixels for the current screen density.
        mListView.setDividerHeight(ImageUtil.dip2px(getActivity(), 0.3f));
        mainactivityOrganizationWorkAdapter = new MainActivityOrganizationAdapter(getActivity(), mDataList, this);
        mListView.setAdapter(mainactivityOrganizationWorkAdapter);
        if (refreshableView != null)
            refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
                @Override
                public void onRefresh() {
                    //下拉刷新
                    page = 1;
                    // The page field is reset first because requestNetWorkData's own page
                    // parameter shadows it, and the callback and the scroll listener read the
                    // field.
                    requestNetWorkData(1, true);
                }
            }, 0);
        // Starting at page 1 makes the first successful response replace the list instead of
        // appending to it.
        page = 1;
        requestNetWorkData(1, false);
        /**
         * 设置滚动监听，滑到底部时加载下一页
         */
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads the next page only when scrolling has stopped, no request is pending, the
                // last response was not empty, and the last row is visible. For example, with 10
                // rows getLastVisiblePosition() 9 equals getCount()-1, so page goes from 1 to 2
                // and page 2 is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading && hasMore
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    //加载更多功能
                    page++;
                    requestNetWorkData(page, false);
                }

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 从服务器上请求并显示数据(下拉刷新，首发请求)
     *
     * @param page
     * @param Refresh 是否下拉刷新
     */
    @Override
    public void requestNetWorkData(int page, boolean Refresh) {
        // Both values are stored in fields because the asynchronous callback reads them after this
        // method returns.
        refresh = Refresh;
        loading = true;
        // A pull refresh shows no progress bar from this fragment; other loads show it until the
        // callback hides it.
        if (!refresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestParams myParams = new RequestParams();
        //设置显示方式为机构
        myParams.addBodyParameter("data_type", "organization");
        //设置数据分页的页数
        myParams.addBodyParameter("page", page + "");
        //设置数据分页的每页条数
        myParams.addBodyParameter("size", size + "");
        //设置作品显示的张数
        myParams.addBodyParameter("w_page", "5");
        //设置用户ID
        String uid = SPrefUtil.getInstance(mactivity).getValue("uid", "");
        // An empty uid is sent when no uid is stored in preferences.
        myParams.addBodyParameter("uid", uid);
        getHomeArticleWorkData(myParams);
    }

    //发送主页数据请求
    public void getHomeArticleWorkData(RequestParams myParams) {
        // A new HttpUtils is built per request with 5000 as its connection timeout in
        // milliseconds; the response arrives in getHomeArticleWorkDataRequestCallback.
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Index/index", myParams, getHomeArticleWorkDataRequestCallback);
    }

    /**
     * 主页首发请求的数据回调
     */
    private RequestCallBack<String> getHomeArticleWorkDataRequestCallback = new RequestCallBack<String>() {
        // Handles every list response, whether first load, retry, refresh or next page, and uses
        // the page and refresh fields to decide whether to replace or append.
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The loading state and both indicators are reset before parsing, so they reset even
            // when the body is unusable.
            loading = false;
            if (refreshableView != null)
                refreshableView.finishRefreshing();
            progressBar.setVisibility(View.GONE);
            //设置网络状态为已连接状态
            isNotNetWork = true;
            Gson gson = new Gson();
            ArticleWorkResponseInfoForIndex responseData;
            // Malformed JSON and a null parse both fall back to a freshly constructed response
            // object; the list changes only when the code is 200 and data is non-null.
            try {
                responseData = gson.fromJson(responseInfo.result, ArticleWorkResponseInfoForIndex.class);
            } catch (JsonSyntaxException e) {
                responseData = new ArticleWorkResponseInfoForIndex();
                e.printStackTrace();
            }
            if (responseData == null)
                responseData = new ArticleWorkResponseInfoForIndex();
            if (200 == responseData.code && responseData.data != null) {
                mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.GONE);
                ArticleDataForArticleWorkResponse data = responseData.data;
                // Rows are replaced rather than appended for a pull refresh or when the page field
                // is 1, and the adapter's authorList is cleared at the same time so the two stay
                // in step. Clearing is skipped when main_index is null, which keeps the old rows.
                if (refresh || page == 1) {
                    if (data.main_index != null) {
                        mDataList.clear();
                        mainactivityOrganizationWorkAdapter.authorList.clear();
                    }
                }
                if (data.main_index != null) {
                    mDataList.addAll(data.main_index);
                    // An empty page, for example page 4 returning no rows after three full pages,
                    // sets hasMore false and stops load-more; a null main_index leaves hasMore
                    // unchanged.
                    hasMore = !data.main_index.isEmpty();
                }
                mainactivityOrganizationWorkAdapter.notifyDataSetChanged(); // 通知ListView，数据已发生改变
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            if (refreshableView != null)
                refreshableView.finishRefreshing();
            loading = false;
            // A failed next page rolls page back, e.g. from 3 to 2, so the next scroll to the
            // bottom requests page 3 again. A failed first load or refresh instead marks the
            // fragment as unreachable and shows the empty-state tip.
            if (!refresh && page > 1) {
                page--;
            } else {
                //设置网络状态为未连接状态
                isNotNetWork = false;
                notNetWork();
            }
            // The network error tip appears in both cases.
            ToolUtil.showTip(mactivity, R.string.networkError);
            progressBar.setVisibility(View.GONE);
        }
    };
    //判断网络请求并显示数据页面是否正常显示
    private boolean isNotNetWork = true;

    /**
     * isNotNetWork is true after a successful list response and false after a failed first load or
     * refresh. The empty-state tip, with its icon and refresh text, is shown only when it is false
     * and page is below 2; that case also sets the activity's first-show flag to false.
     */
    @SuppressWarnings("deprecation")
    private void notNetWork() {

        if (page < 2 && !isNotNetWork) {
            mactivity.isFirstShowOrganizationFragment = false;
            mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.VISIBLE);
            mAqueryUtil.id(R.id.list_articlework_fragment_image).background(R.mipmap.nodata_icon);
            mAqueryUtil.id(R.id.list_articlework_fragment_tipText).text(R.string.refreshText);
        }
    }


    /**
     * 点击每条item条目后触发的回调监听
     * position,listview 点击的item条目为position
     * itemIndex,-1为进入用户主页，小于-1为切换关注，其他数据为点击作品该出位置的下标
     * viewholder,当前点击listview item 条目的viewholder对象
     */
    @Override
    public void OnMyListViewItemClicked(int position, int itemIndex, BaseViewHolder viewholder) {
        // itemIndex selects the action: 0 or above is the index of a work in this row's work_date
        // list, -1 opens the author's homepage, and -2 or below toggles following the author.
        MainIndexForArticleData mainIndexForArticleData = mDataList.get(position);
        ArrayList<AuthorWorkData> work_date = mainIndexForArticleData.work_date;
        if (itemIndex > -1) {
            Bundle data = new Bundle();
            String work_id = work_date.get(itemIndex).work_id;
            data.putString("work_id", work_id);
            // Passes the chosen work's id to the detail screen.
            mactivity.mactivityManager.startNextActivity(ArticleWorkDetailActivity.class, data);
        } else if (itemIndex > -2) {
            Bundle data = new Bundle();
            // The author's uid is sent together with home set to "other".
            data.putString("other_uid", mainIndexForArticleData.uid);
            data.putString("home", "other");
            mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class, data);
        } else {
            SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
            String uid = sPrefUtil.getValue("uid", "");
            String token = sPrefUtil.getValue("token", "");
            // Without a stored uid the login prompt is shown and no request is sent.
            if (TextUtils.isEmpty(uid))
                mactivity.showLognTips();
            else {
                String yuid = mainIndexForArticleData.uid;
                RequestParams myParams = new RequestParams();
                myParams.addBodyParameter("uid", uid);
                myParams.addBodyParameter("yuid", yuid);
                myParams.addBodyParameter("token", token);
                HttpUtils httpUtils = new HttpUtils(5000);
                // Set before sending so onSuccess can find the row to update.
                attentionWorkDataRequestCallback.tag = viewholder;
                // is_attention 0 sends to the attention endpoint and any other value to
                // delattention; both get the same uid, yuid and token parameters.
                if (mainIndexForArticleData.is_attention == 0) {
                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/attention", myParams, attentionWorkDataRequestCallback.forThisClick());
                } else {
                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/delattention", myParams, attentionWorkDataRequestCallback.forThisClick());
                }

            }
        }
    }

    /**
     * One instance serves every follow and unfollow request, and it applies each result to the row
     * whose view holder was last stored in tag.
     */
    private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {
        @Override
        public Object getUserTag() {
            return super.getUserTag();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            progressBar.setVisibility(View.GONE);
            Gson gson = new Gson();
            AttentionDataResponseInfo responseData;
            try {
                // Malformed JSON falls back to a freshly constructed response, so nothing changes
                // unless that object's code is 200 or 500.
                responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
            } catch (JsonSyntaxException e) {
                responseData = new AttentionDataResponseInfo();
                e.printStackTrace();
            }
            LogUtil.e("ble", "responseInfo.result:" + responseData.toString());
            if (200 == responseData.code) {
                MainActivityOrganizationAdapter.ViewHolder mviewholder = (MainActivityOrganizationAdapter.ViewHolder)tag;
                // The row is found from the view holder stored in tag, through its getPosition().
                int position = mviewholder.getPosition();
                // The server accepted the toggle, so the local flag flips and f_count moves by
                // one. For example, f_count "12" while not following becomes 13 and is shown as 13
                // followed by the fennub string, with the added_attention icon. The reverse path
                // subtracts one and restores the add_attention icon.
                if (mDataList.get(position).is_attention ==0){
                    mDataList.get(position).is_attention =1;
                    int i = Integer.parseInt(mDataList.get(position).f_count)+1;
                    mDataList.get(position).f_count=i+"";
                    mviewholder.count_fans.setText(i+""+mactivity.getString(R.string.fennub));
                    mviewholder.addfriend_img.setImageResource(R.mipmap.added_attention);
                }else{
                    mDataList.get(position).is_attention =0;
                    int i = Integer.parseInt(mDataList.get(position).f_count)-1;
                    mDataList.get(position).f_count=i+"";
                    mviewholder.count_fans.setText(i+""+mactivity.getString(R.string.fennub));
                    mviewholder.addfriend_img.setImageResource(R.mipmap.add_attention);

                }
            }else if (500==responseData.code){
                // Code 500 opens the exiteLogonText2 dialog through ToolUtil.dialog.
                ToolUtil.dialog(mactivity,mactivity.mactivityManager,businessInfo, R.string.exiteLogonText2);
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // The general network error tip is always shown; an exception code of 0 adds the
            // neterror tip as well.
            ToolUtil.showTip(mactivity, R.string.networkError);
            LogUtil.e("ble", "e.code:" + e.getExceptionCode()+",mssage:"+e.getMessage());
            if ((e.getExceptionCode()) == 0) {
                ToolUtil.showTip(mactivity, mactivity.getString(R.string.neterror));
            }
        }
    };


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Returns early when the list has no adapter, no child views, or no child at index
     * firstVisibleItem.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListView.getAdapter() == null) {
            return;
        }
        if (mListView.getChildCount() == 0) {
            return;
        }
        View visibleFirstChild = mListView.getChildAt(firstVisibleItem);
        int[] location = new int[2];
        if (visibleFirstChild == null) {
            return;
        }
        visibleFirstChild.getLocationOnScreen(location);

    }
}
