/*
 * Shows a paged list of "work" items on the main screen and handles the actions on each row.
 * requestNetWorkData builds a POST body, getHomeArticleWorkData sends it to Api/Index/index, and
 * the shared list callback either replaces or appends rows in mDataList. Pull-to-refresh reloads
 * page 1, and scrolling to the bottom asks for the next page. The fields page, refresh, isLoading,
 * hasMore and isNotNetwork are written when a request starts and read again when its response
 * arrives. Row clicks open a detail or homepage screen, or send like and collect toggles whose
 * replies update that row in place.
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
import com.quatevik.platform.model.adpter.MainactivityArticleWorkAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.indexinfo.ArticleDataForArticleWorkResponse;
import com.quatevik.platform.model.indexinfo.ArticleWorkResponseInfoForIndex;
import com.quatevik.platform.model.indexinfo.AttentionDataResponseInfo;
import com.quatevik.platform.model.indexinfo.MainIndexForArticleData;
import com.quatevik.platform.model.listener.OnMyListViewItemListener;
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

/**
 * Must be hosted by MainActivity, because onCreateView casts getActivity() to it and later code
 * reads its public fields and its activity manager.
 */
public class MainActivityArticleWorkFragement extends BaseListViewFragement implements OnMyListViewItemListener,
        AbsListView.OnScrollListener {
    private View mMainView;
    private MainActivity mactivity;

    private ProgressBar progressBar;

    private Handler mhandler;

    public MyAqueryUtil mAqueryUtil;

    private ListView mListView;
    /**
     * Rows shown by the adapter. They are created in initData, and both callbacks and the click
     * handler index into them by position, so initData must have run first.
     */
    private List<MainIndexForArticleData> mDataList;
    private MainactivityArticleWorkAdapter mainactivityArticleWorkAdapter;

    private BusinessInfo businessInfo;

    private RefreshableView refreshableView;


    /**
     * Stays true until a first-page load fails. notNetWork shows the empty-state tip only while it
     * is false.
     */
    private boolean isNotNetwork = true;

    /**
     * The page the list has reached. Scrolling increments it, a failed load-more decrements it,
     * and the success callback reads it to decide between replacing and appending rows.
     */
    private int page = 1;
    /**
     * Sent as the page size with every list request.
     */
    private int size = 10;


    /**
     * Records whether the request in flight came from pull-to-refresh. It hides the progress bar
     * on the way out and forces a full replace on the way back.
     */
    private boolean refresh;

    /**
     * Set when a list request starts and cleared by either callback, so repeated idle scroll
     * events cannot stack page requests.
     */
    private boolean isLoading;
    /**
     * Becomes false once a page comes back empty, which stops scroll loading until a later
     * non-empty response sets it true again.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_listviewcontent, container, false);
        mactivity = ((MainActivity) getActivity());
        mAqueryUtil = new MyAqueryUtil(mMainView);

        refreshableView = (RefreshableView) mMainView
                .findViewById(R.id.refreshable_view);
        refreshableView.setView(mactivity.viepage_layout);

        businessInfo = new BusinessInfo(mactivity);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The progress bar is looked up here, before initData, because requestNetWorkData shows it
        // on the first load.
        progressBar = (ProgressBar) mMainView
                .findViewById(R.id.list_articlework_fragment_ProgressBar);


        initHandler();
        // The list, adapter and listeners are only set up while the activity flag is true.
        // notNetWork clears that flag after a failed first load.
        if (mactivity.isFirstShowArticleWorkFragement)
            initData();

        clickView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the empty-state tip again on return if the last first-page load failed.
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

    private void initData() {
        View mMainView = this.mMainView;

        mListView = (ListView) this.mMainView.findViewById(R.id.list_articlework);
        mDataList = new ArrayList<>();

        mainactivityArticleWorkAdapter = new MainactivityArticleWorkAdapter(getActivity(),
                mDataList, this);
        mListView.setAdapter(mainactivityArticleWorkAdapter);
        if (refreshableView != null) {
            refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {

                @Override
                public void onRefresh() {

                    // The page is reset before the request so the success callback sees page 1 and
                    // replaces the list. Passing true skips the progress bar, since the pull
                    // header is already showing.
                    page = 1;
                    requestNetWorkData(page, true);
                }
            }, 0);
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                System.out.println("33333333333333333333");

                System.out.println("444444444444444444");

                // load the next page once the last item is visible
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && !isLoading && hasMore) {
                    System.out.println("222222222222222222");

                    // For example, after page 1 the count is 10 and the last visible position is
                    // 9, so the page goes to 2 and page 2 is requested. isLoading then blocks
                    // further idle events until a callback clears it.
                    page++;
                    requestNetWorkData(page, false);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Starts the first load as a plain, non-refresh request, which shows the progress bar.
        page = 1;
        requestNetWorkData(1, false);
    }

    private void clickView() {
        ((MyAqueryUtil) mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip)).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries page 1 when the empty-state tip is tapped. The field page is left
                // untouched here.
                requestNetWorkData(1, false);

            }
        });

    }

    @Override
    public void requestNetWorkData(int page, boolean Refresh) {
        // The callbacks read these flags later; the page parameter is only sent to the server and
        // does not change the field.
        this.refresh = Refresh;
        this.isLoading = true;
        if (!Refresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestParams myParams = new RequestParams();
        myParams.addBodyParameter("data_type", "work");
        myParams.addBodyParameter("page", page + "");
        myParams.addBodyParameter("size", size + "");
        // Attaches the stored user id, or the empty default when none is saved.
        String uid = SPrefUtil.getInstance(mactivity).getValue("uid", "");

        myParams.addBodyParameter("uid", uid);
        System.out.println("2222222222222222222222page=" + page);
        getHomeArticleWorkData(myParams);
    }

    private void notNetWork() {
        // The tip applies only to a failed first page; with page 2 or more the loaded rows stay
        // visible.
        if (page < 2 && !isNotNetwork) {
            mactivity.isFirstShowArticleWorkFragement = false;
            ((MyAqueryUtil) mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip)).visibility(View.VISIBLE);


            ((MyAqueryUtil) mAqueryUtil.id(R.id.list_articlework_fragment_image)).background(
                    R.mipmap.nodata_icon);


            ((MyAqueryUtil) mAqueryUtil.id(R.id.list_articlework_fragment_tipText)).text(R.string.refreshText);
        }
    }


    private RequestCallBack<String> getHomeArticleWorkDataRequestCallback = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Both outcomes end the pull-to-refresh header and the loading flag, so the next
            // refresh or scroll load is allowed.
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            progressBar.setVisibility(View.GONE);
            isNotNetwork = true;
            isLoading = false;
            Gson gson = new Gson();
            ArticleWorkResponseInfoForIndex responseData = null;
            try {
                // A malformed body leaves responseData null. The list is then left as it was, with
                // only the loading state reset.
                responseData = gson.fromJson(
                        responseInfo.result, ArticleWorkResponseInfoForIndex.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            System.out.println("responseData=" + responseData);
            if (responseData != null && 200 == responseData.code && responseData.data != null
                    && responseData.data.main_index != null) {
                ArticleDataForArticleWorkResponse data = responseData.data;
                // An empty page, for example page 4 with no rows, turns off further scroll
                // loading.
                hasMore = !data.main_index.isEmpty();
                // A refresh, or any response while the field page is 1, clears both the fragment
                // list and the adapter's list before adding the new rows.
                if (refresh || page == 1) {
                    if (data.main_index != null) {
                        mDataList.clear();
                        mainactivityArticleWorkAdapter.mData.clear();
                    }
                }

                // On page 2 or later the rows are appended after the existing ones.
                mDataList.addAll(data.main_index);


                ((MyAqueryUtil) mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip)).visibility(View.GONE);

                mainactivityArticleWorkAdapter.notifyDataSetChanged();

            }

        }

        @Override
        public void onFailure(HttpException e, String arg1) {
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            isLoading = false;
            if (!refresh && page > 1) {// 加载更多失败：退回页码，列表还在，不盖上无网络的提示
                page--;
            } else {
                // A failure on page 1, or on a pull-to-refresh (which always resets the page to
                // 1), marks the first load as failed and shows the retry tip.
                isNotNetwork = false;
                notNetWork();
            }
            ToolUtil.showTip(mactivity,
                    R.string.networkError);
            progressBar.setVisibility(View.GONE);

        }

    };

    public void getHomeArticleWorkData(RequestParams requestParams) {

        // Builds a new client per request with a 5000 ms timeout. The callback object is shared,
        // so it reads the fragment fields as they are when the response lands.
        HttpUtils httpUtils = new HttpUtils(5 * 1000);

        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                + "Api/Index/index", requestParams,
                getHomeArticleWorkDataRequestCallback);
    }


    @Override
    public void OnMyListViewItemClicked(int position, int itemIndex,
                                        BaseViewHolder bh) {
        // position indexes mDataList directly. itemIndex picks the action: 0 opens the detail
        // screen, 1 opens the author's homepage, 2 toggles like, and 3 toggles collect.
        MainIndexForArticleData mdata = mDataList.get(position);
        switch (itemIndex) {

            case 0:// 设计图点击

                Bundle data = new Bundle();

                String work_id = mdata.work_id;
                data.putString("work_id", work_id);
                mactivity.mactivityManager
                        .startNextActivity(ArticleWorkDetailActivity.class, data);

                break;
            case 1://头像点击事件

                Bundle mbundle = new Bundle();
                // Passes the row's author id and marks the homepage as someone else's.
                mbundle.putString("other_uid", mdata.uid);
                mbundle.putString("home", "other");
                mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class, mbundle);

                break;
            case 2:// 喜欢  点赞

                SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
                String uid = sPrefUtil.getValue("uid", "");
                String token = sPrefUtil.getValue("token", "");
                String account_type = sPrefUtil.getValue("account_type",
                        "");
                // Like and collect need a stored uid; without one the login prompt is shown and
                // nothing is sent.
                if (TextUtils.isEmpty(uid)) {
                    mactivity.showLognTips();
                    break;
                }

                RequestParams myParams = new RequestParams();
                myParams.addBodyParameter("author_id", mdata.uid);
                myParams.addBodyParameter("token", token);
                myParams.addBodyParameter("uid", uid);

                myParams.addBodyParameter("uid_type", account_type);
                myParams.addBodyParameter("work_id", mdata.work_id);
                HttpUtils httpUtils = new HttpUtils(5 * 1000);
                // Every like and collect click shares one callback object. Its tag and clicktype
                // are read back when the reply arrives, so a later click overwrites what an
                // earlier one set.
                attentionWorkDataRequestCallback.tag = bh;
                attentionWorkDataRequestCallback.setMkeyTag("clicktype", 2);
                // The current flag picks the endpoint: 0 adds a like and any other value removes
                // it.
                if (mdata.is_zan == 0) {

                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                                    + "Api/Work/addworkzan", myParams,
                            attentionWorkDataRequestCallback.forThisClick());
                } else {

                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                                    + "Api/Work/delworkzan", myParams,
                            attentionWorkDataRequestCallback.forThisClick());
                }

                break;
            case 3:// 收藏
                SPrefUtil sPrefUtil_shouchang = SPrefUtil.getInstance(mactivity);
                String uid_shouchang = sPrefUtil_shouchang.getValue("uid", "");
                String token_shouchang = sPrefUtil_shouchang.getValue("token", "");
                String account_type_shouchang = sPrefUtil_shouchang.getValue("account_type",
                        "");
                if (TextUtils.isEmpty(uid_shouchang)) {
                    mactivity.showLognTips();
                    break;
                }

                RequestParams myParams_shouchang = new RequestParams();
                // The collect endpoints take the work id as wa_id, along with a fixed type of "1".
                myParams_shouchang.addBodyParameter("wa_id", mdata.work_id);
                myParams_shouchang.addBodyParameter("token", token_shouchang);
                myParams_shouchang.addBodyParameter("uid", uid_shouchang);
                myParams_shouchang.addBodyParameter("type", "1");
                HttpUtils httpUtils_shouchang = new HttpUtils(5 * 1000);
                attentionWorkDataRequestCallback.tag = bh;
                attentionWorkDataRequestCallback.setMkeyTag("clicktype", 3);
                // As with likes, 0 means not yet collected, so userColl is called; otherwise
                // delColl is called.
                if (mdata.is_coll == 0) {
                    httpUtils_shouchang.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                                    + "Api/Total/userColl", myParams_shouchang,
                            attentionWorkDataRequestCallback.forThisClick());

                } else {
                    httpUtils_shouchang.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                                    + "Api/Total/delColl", myParams_shouchang,
                            attentionWorkDataRequestCallback.forThisClick());

                }

                break;
            default:

                break;
        }
    }

    private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Gson gson = new Gson();
            AttentionDataResponseInfo responseData;
            try {
                responseData = gson.fromJson(responseInfo.result,
                        AttentionDataResponseInfo.class);
            } catch (JsonSyntaxException e) {
                // Both a parse error and a null result fall back to a fresh object, so the code
                // checks below need no null guard.
                responseData = new AttentionDataResponseInfo();
                e.printStackTrace();
            }
            if (responseData == null) {
                responseData = new AttentionDataResponseInfo();
            }

            if (200 == responseData.code) {
                // The row is found through the view holder saved on the callback. Its position is
                // then used to index mDataList, so the list must not have been replaced since the
                // click.
                MainactivityArticleWorkAdapter.ViewHolder mviewholder = (MainactivityArticleWorkAdapter.ViewHolder) tag;
                int position = mviewholder.getPosition();

                // Set by the click handler to 2 for a like or 3 for a collect.
                int type = (Integer) getMkeytag().get("clicktype");
                MainIndexForArticleData mainIndexForArticleData = mDataList.get(position);

                if (type == 2) {
                    // The local flag is flipped and the count adjusted only after the server
                    // answers 200. For example, is_zan 0 with zan_num 5 becomes is_zan 1 and shows
                    // 6 with the filled icon. The row's views are set directly, without notifying
                    // the adapter.
                    if (mainIndexForArticleData.is_zan == 0) {
                        mainIndexForArticleData.is_zan = 1;

                        mviewholder.iv_dianzan.setImageResource(R.mipmap.added_dianzan);

                        mainIndexForArticleData.zan_num++;
                        mviewholder.img_dianzan.setText(mainIndexForArticleData.zan_num + "");


                    } else {
                        mainIndexForArticleData.is_zan = 0;
                        mviewholder.iv_dianzan.setImageResource(R.mipmap.add_dianzan);
                        mainIndexForArticleData.zan_num--;
                        mviewholder.img_dianzan.setText(mainIndexForArticleData.zan_num + "");
                    }
                } else if (type == 3) {
                    if (mainIndexForArticleData.is_coll == 0) {
                        mainIndexForArticleData.is_coll = 1;
                        mviewholder.iv_shouchang.setImageResource(R.mipmap.added_shouchang);

                        mainIndexForArticleData.coll_num++;
                        mviewholder.tv_shouchang.setText(mainIndexForArticleData.coll_num + "");

                    } else {
                        mainIndexForArticleData.is_coll = 0;
                        mviewholder.iv_shouchang.setImageResource(R.mipmap.add_shouchang);
                        mainIndexForArticleData.coll_num--;
                        mviewholder.tv_shouchang.setText(mainIndexForArticleData.coll_num + "");
                    }
                }

            } else if (500 == responseData.code) {// 请求超时重新登录
                ToolUtil.dialog(mactivity,
                        mactivity.mactivityManager, businessInfo,
                        R.string.exiteLogonText2);
            }

        }

        @Override
        public void onFailure(HttpException e, String arg1) {
            ToolUtil.showTip(mactivity,
                    R.string.networkError);
            // Exception code 0 adds a second, more specific network tip after the generic one.
            if (e.getExceptionCode() == 0) {
                ToolUtil.showTip(mactivity, mactivity.getString(R.string.neterror));
            }
        }
    };


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stops when the list has no adapter or no child views laid out yet.
        if (mListView.getAdapter() == null
                || mListView.getChildCount() == 0) {
            return;
        }
        // getChildAt looks up among the views currently attached to the list, using
        // firstVisibleItem as the index.
        View visibleFirstChild = mListView.getChildAt(firstVisibleItem);
        if (visibleFirstChild != null) {
            int[] location = new int[2];
            visibleFirstChild.getLocationOnScreen(location);
        }

    }

}
