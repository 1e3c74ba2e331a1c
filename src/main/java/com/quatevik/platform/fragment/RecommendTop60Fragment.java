/*
 * Shows a paged, pull-to-refresh list of recommended entries, each with a uid, a follower count, a
 * follow flag and a list of works, loaded by POST from the recommend endpoint with data_type
 * "topsix". The user can open a work, open the entry's homepage, or toggle following. onCreateView
 * binds the views and host activity, and onActivityCreated runs initData only when the activity's
 * isFirstTop60Fragment flag is set; initData wires the adapter, refresh and scroll listeners and
 * then loads page 1. Every load goes through requestNetWorkData, which records a refresh flag that
 * the shared list callback reads to decide between replacing and appending rows.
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
import com.quatevik.platform.model.adpter.RecommendTop60Adapter;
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

/**
 * Passes itself to the adapter in initData as the OnMyListViewItemListener whose
 * OnMyListViewItemClicked handles row clicks.
 */
public class RecommendTop60Fragment extends BaseListViewFragement implements OnMyListViewItemListener {
    /**
     * Root layout kept so initData, which runs after onCreateView, can look up the list view in
     * it.
     */
    private View view;
    private ListView mlistview;
    private ProgressBar progressBar;//加载对话框

    private RefreshableView refreshableView;


    private RecommendArticleActivity mactivity;

    private BusinessInfo businessInfo;

    /**
     * Written by each requestNetWorkData call and read when a reply arrives, so a reply is handled
     * as refresh or append according to the most recent request.
     */
    private boolean refresh;

    /**
     * Rows backing the adapter; click positions and view holder positions index into this list.
     */
    private ArrayList<TuiJianDataForRecommend> data;//获取的数据
    private RecommendTop60Adapter madapter;

    private int page;
    /**
     * Page size sent with every request and also handed to the scroll listener.
     */
    private int size = 10;
    /**
     * One callback serves the first load, pull-to-refresh and any further pages.
     */
    private RequestCallBack<String> getHomeArticleWorkDataRequestCallback = new RequestCallBack<String>() {

        @Override
        public void onSuccess(final ResponseInfo<String> responseInfo) {


            // Indicators are stopped before parsing, so they end even when the body cannot be
            // parsed or the code is not 200.
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            Gson gson = new Gson();

            try {
                //判断接收的
                RecommendResponseInfoForFound recommendresponseinfoforfound = gson.fromJson(responseInfo.result, RecommendResponseInfoForFound.class);

                // Gson returns null for an empty body; return here instead of reading code from
                // null.
                if (recommendresponseinfoforfound == null) {
                    return;
                }
                if (200 == recommendresponseinfoforfound.code) {

                    // A refresh replaces the list: with 20 rows loaded, a refresh returning 10
                    // clears both lists and leaves 10; a reply with null data keeps the old rows.
                    if (refresh) {
                        if (recommendresponseinfoforfound.data != null) {

                            data.clear();
                            madapter.mdata.clear();
                        }
                    }

                    if (recommendresponseinfoforfound.data != null) {
                        data.addAll(recommendresponseinfoforfound.data);
                    }
                    madapter.notifyDataSetChanged();
                }
                // Code 500 opens a dialog through ToolUtil with the exiteLogonText2 string.
                if (500 == recommendresponseinfoforfound.code) {
                    ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
                }

            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }


        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A network failure shows a tip and stops the indicators; the rows stay as they were.
            ToolUtil.showTip(mactivity, R.string.networkError);
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }

            progressBar.setVisibility(View.GONE);


        }
    };


    /**
     * Follow and unfollow replies; tag holds the clicked row's view holder, set just before each
     * request.
     */
    private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {
        @Override
        public void onSuccess(final ResponseInfo<String> responseInfo) {

            Gson gson = new Gson();

            AttentionDataResponseInfo attetnionresponseinfo;
            try {
                attetnionresponseinfo = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
            } catch (JsonSyntaxException ex) {
                // A malformed body falls back to a fresh object so the code checks below never run
                // on null.
                attetnionresponseinfo = new AttentionDataResponseInfo();
                ex.printStackTrace();
            }

            if (200 == attetnionresponseinfo.code) {


                // The position the holder reports selects the row in data this reply belongs to.
                RecommendTop60Adapter.ViewHolder mviewholder = (RecommendTop60Adapter.ViewHolder) tag;

                int position = mviewholder.getPosition();

                TuiJianDataForRecommend tuijiandatafromrecommend = data.get(position);


                // Local state flips only after a 200 reply. Example: is_attention 0 with f_count 7
                // becomes 1 with 8, and count_fans shows 8 followed by the fennub string.
                if (0 == tuijiandatafromrecommend.is_attention) {

                    tuijiandatafromrecommend.is_attention = 1;
                    tuijiandatafromrecommend.f_count++;

                    mviewholder.count_fans.setText(tuijiandatafromrecommend.f_count + mactivity.getString(R.string.fennub));

                    mviewholder.add_attention.setImageResource(R.mipmap.added_attention);
                } else {
                    tuijiandatafromrecommend.is_attention = 0;

                    tuijiandatafromrecommend.f_count--;

                    mviewholder.count_fans.setText(tuijiandatafromrecommend.f_count + mactivity.getString(R.string.fennub));
                    mviewholder.add_attention.setImageResource(R.mipmap.add_attention);
                }

            } else if (500 == attetnionresponseinfo.code) {
                ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Failure only shows a tip; the row is unchanged.
            ToolUtil.showTip(mactivity, R.string.networkError);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_listviewcontent, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.list_articlework_fragment_ProgressBar);

        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);

        // Assumes the host is RecommendArticleActivity; later code reads its flag,
        // mactivityManager and showLognTips.
        mactivity = (RecommendArticleActivity) getActivity();

        businessInfo = new BusinessInfo(mactivity);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        // When the flag is false, data, madapter and mlistview stay unset and no request is made
        // from here.
        if (mactivity.isFirstTop60Fragment) {


            initData();
        }
    }


    private void initData() {


        // Uses view from onCreateView, which runs before onActivityCreated.
        mlistview = (ListView) view.findViewById(R.id.list_articlework);

        data = new ArrayList<>();


        madapter = new RecommendTop60Adapter(mactivity, data, RecommendTop60Fragment.this);

        // Built with this fragment, 0 and size, then set as the list's scroll listener below.
        OnMyListViewScroviewListener myListViewScroviewListener = new OnMyListViewScroviewListener(RecommendTop60Fragment.this, 0, size);

        mlistview.setAdapter(madapter);


        // This listener's own page stays 1, so every pull reloads the first page in refresh mode,
        // which replaces the list.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            int page = 1;

            @Override
            public void onRefresh() {

                requestNetWorkData(page, true);


            }
        }, 0);
        //设置滚动监听器
        mlistview.setOnScrollListener(myListViewScroviewListener);


        //请求网络数据
        requestNetWorkData(1, false);

    }


    //向网络发送请求
    private void getTuiJianData(RequestParams mparams) {


        // New xUtils client per request, with a 5000 ms connection timeout.
        HttpUtils httpUtils = new HttpUtils(5000);


        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/recommend",
                mparams, //设置参数
                getHomeArticleWorkDataRequestCallback);    //执行请求
    }


    @Override
    public void requestNetWorkData(int page, boolean Refresh) {

        refresh = Refresh;

        // The spinner is shown only for non-refresh loads; a refresh already shows the pull
        // indicator.
        if (!Refresh) {
            progressBar.setVisibility(View.VISIBLE);
        }


        String data_type = "topsix";


        // The body carries data_type, page, size 10, w_page fixed at 5, and the stored uid and
        // token, which are sent as empty strings when nothing is stored.
        RequestParams mparams = new RequestParams();
        mparams.addBodyParameter("data_type", data_type);
        mparams.addBodyParameter("page", page + "");
        mparams.addBodyParameter("size", size + "");
        mparams.addBodyParameter("w_page", "5");


        SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
        String uid = sPrefUtil.getValue("uid", "");
        String token = sPrefUtil.getValue("token", "");

        mparams.addBodyParameter("uid", uid);
        mparams.addBodyParameter("token", token);


        getTuiJianData(mparams);
    }


    @Override
    public void OnMyListViewItemClicked(int position, int itemIndex, BaseViewHolder viewholder) {

        TuiJianDataForRecommend tuijiandatafromrecommend = (TuiJianDataForRecommend) madapter.getItem(position);

        if (itemIndex > -1) {
            Bundle data = new Bundle();

            ArrayList<ArticleDataForTuiJian> data_work = tuijiandatafromrecommend.data_work;
            //文章的item的点击事件
            int moffset = itemIndex;
            // Indices past the end of data_work are ignored; with 2 works, itemIndex 2 does
            // nothing.
            if (data_work.size() > moffset) {

                String work_id = data_work.get(moffset).work_id;
                data.putString("work_id", work_id);
                mactivity.mactivityManager.startNextActivity(ArticleWorkDetailActivity.class, data);

            }

        } else if (itemIndex > -2) {

            //用户头像点击
            Bundle data = new Bundle();
            data.putString("other_uid", tuijiandatafromrecommend.uid);
            data.putString("home", "other");
            mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class, data);

        } else {// -2 表示点击了添加关注

            SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
            String uid = sPrefUtil.getValue("uid", "");
            String token = sPrefUtil.getValue("token", "");

            // Without a stored uid the login tip is shown and no request is sent.
            if (TextUtils.isEmpty(uid)) {
                mactivity.showLognTips();
            } else {

                //用户的uid
                String yuid = tuijiandatafromrecommend.uid;

                RequestParams myParams = new RequestParams();
                myParams.addBodyParameter("uid", uid);
                myParams.addBodyParameter("yuid", yuid);
                myParams.addBodyParameter("token", token);


                HttpUtils httpUtils = new HttpUtils(5000);

                // The holder goes onto the shared callback before sending, so its onSuccess
                // updates this row.
                attentionWorkDataRequestCallback.tag = viewholder;

                // The current is_attention value picks the endpoint: 0 calls attention and any
                // other value calls delattention; one callback flips the state in both cases.
                if (0 == tuijiandatafromrecommend.is_attention) {

                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                                    + "Api/Discover/attention",
                            myParams, //设置参数
                            attentionWorkDataRequestCallback.forThisClick());    //执行请求
                } else {
                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                                    + "Api/Discover/delattention",
                            myParams, //设置参数
                            attentionWorkDataRequestCallback.forThisClick());    //执行请求
                }
            }


        }
    }
}
