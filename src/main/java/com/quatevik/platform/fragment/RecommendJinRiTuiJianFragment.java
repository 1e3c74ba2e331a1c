/*
 * Shows the "today" recommendation list. Once the host activity is created it builds an adapter
 * over a list owned by this fragment, wires pull-to-refresh and a scroll listener, and loads page
 * 1 from the recommend endpoint. requestNetWorkData records whether the call is a refresh and
 * posts the page along with the saved uid and token. The shared response callback uses that flag
 * to decide whether to clear the list before appending the returned entries. A click opens a
 * work's detail screen or the author's homepage, or posts a follow or unfollow request whose
 * callback updates that entry's follow state and fan count in place.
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
import com.quatevik.platform.model.adpter.RecommendJinRiTuiJianAdapter;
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
 * Needs its host to be a RecommendArticleActivity. onCreateView casts getActivity(), and
 * everything below uses that activity for navigation, strings and the login prompt.
 */
public class RecommendJinRiTuiJianFragment extends BaseListViewFragement implements OnMyListViewItemListener {
    private View view;
    private ListView mlistview;
    private RecommendJinRiTuiJianAdapter madapter;
    private ProgressBar progressBar;
    private RecommendArticleActivity mactivity;
    private RefreshableView refreshableView;
    /**
     * Created only in initData. The callbacks and the click handler read it, so they work only
     * after initData has run.
     */
    private ArrayList<TuiJianDataForRecommend> data;
    /**
     * Page size sent with every list request; it is also given to the scroll listener.
     */
    private int size = 10;
    /**
     * Written by each requestNetWorkData call and read only when a response arrives. When true, a
     * successful response replaces the list instead of extending it.
     */
    private boolean refresh;
    private BusinessInfo businessInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and looks up views here; the list, adapter and listeners are
        // set up later in initData.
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
        // Loads only when the activity's isFirstShowJinRiTuiJianFragment flag is false. Otherwise
        // initData never runs from this class, and data, madapter and mlistview stay null.
        if (!mactivity.isFirstShowJinRiTuiJianFragment) {
            initData();
        }
    }

    private void initData() {
        mlistview = (ListView) view.findViewById(R.id.list_articlework);
        data = new ArrayList<>();
        madapter = new RecommendJinRiTuiJianAdapter(mactivity, data, this);
        OnMyListViewScroviewListener myListViewScroviewListener = new OnMyListViewScroviewListener(this, 0, size);
        mlistview.setAdapter(madapter);
        // Pull-to-refresh always asks for page 1 with refresh set to true, so the next successful
        // response replaces the list rather than adding to it.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                requestNetWorkData(1, true);
            }
        }, 0);
        mlistview.setOnScrollListener(myListViewScroviewListener);
        // The first load asks for page 1 without refresh, so the progress bar stays up until the
        // success or failure callback hides it.
        requestNetWorkData(1, false);
    }

    /**
     * One instance serves every list request, so each response is interpreted against whatever
     * refresh value the most recent requestNetWorkData call stored.
     */
    private RequestCallBack<String> getHomeArticleWorkDataRequestCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Both loading indicators are reset before parsing. They stop even when the body is
            // empty, cannot be parsed, or carries an error code.
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            Gson gson = new Gson();
            try {
                RecommendResponseInfoForFound recommendResponseInfoForFound = gson.fromJson(responseInfo.result, RecommendResponseInfoForFound.class);
                // An empty body parses to null; the indicators are already hidden and nothing else
                // changes.
                if (recommendResponseInfoForFound == null) {
                    return;
                }
                if (200 == recommendResponseInfoForFound.code) {
                    // Old rows are cleared only when the refreshed page actually carries a data
                    // list, so a 200 with no data keeps the previous entries. Example: with 10
                    // rows shown, a refresh returning 3 entries leaves exactly those 3.
                    if (refresh) {
                        if (null != recommendResponseInfoForFound.data) {
                            data.clear();
                            // The adapter's own mdata list is cleared as well before the new
                            // entries are appended to data.
                            madapter.mdata.clear();
                        }
                    }
                    if (null != recommendResponseInfoForFound.data) {
                        data.addAll(recommendResponseInfoForFound.data);
                    }
                    madapter.notifyDataSetChanged();
                } else if (500 == recommendResponseInfoForFound.code) {
                    // Code 500 opens the exiteLogonText2 dialog. Any code other than 200 or 500
                    // leaves the list as it is.
                    ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only logged and the list stays unchanged.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            // Any transport failure shows the network error tip, and the list keeps its current
            // rows.
            ToolUtil.showTip(mactivity, R.string.networkError);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    private void getTuiJianData(RequestParams myParams) {
        // The 5000 passed to the xUtils HttpUtils constructor is the timeout in milliseconds.
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                + "Api/Discover/recommend", myParams, getHomeArticleWorkDataRequestCallback);
    }

    @Override
    public void requestNetWorkData(int page, boolean Refresh) {
        // The flag must be stored before sending, because the shared callback reads it only when
        // the response arrives. Both calls made in this class ask for page 1.
        this.refresh = Refresh;
        // A refresh relies on the pull-to-refresh indicator. Every non-refresh call here shows the
        // progress bar, whatever the page number.
        if (!Refresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestParams myParams = new RequestParams();
        myParams.addBodyParameter("data_type", "today");
        myParams.addBodyParameter("page", page + "");
        myParams.addBodyParameter("size", size + "");
        // w_page is always sent as 5, alongside the list's page and size.
        myParams.addBodyParameter("w_page", "5");
        SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
        // A missing uid or token is sent as an empty string rather than being left out of the
        // request.
        String uid = sPrefUtil.getValue("uid", "");
        String token = sPrefUtil.getValue("token", "");
        myParams.addBodyParameter("uid", uid);
        myParams.addBodyParameter("token", token);
        getTuiJianData(myParams);
    }

    // itemIndex >= 0: a work of the item, -1: the author's homepage, below: follow / unfollow
    @Override
    public void OnMyListViewItemClicked(int position, int itemIndex, BaseViewHolder viewHolder) {
        // The entry is looked up through the adapter using the position it reported for the click.
        TuiJianDataForRecommend tuiJianDataForRecommend = (TuiJianDataForRecommend) madapter.getItem(position);
        if (itemIndex > -1) {
            Bundle data = new Bundle();
            ArrayList<ArticleDataForTuiJian> data_work = tuiJianDataForRecommend.data_work;
            // Ignores an index past the entry's works. With 2 works, itemIndex 2 does nothing.
            if (data_work.size() > itemIndex) {
                String work_id = data_work.get(itemIndex).work_id;
                data.putString("work_id", work_id);
                mactivity.mactivityManager.startNextActivity(ArticleWorkDetailActivity.class, data);
            }
        } else if (itemIndex > -2) {
            // Only itemIndex -1 reaches this branch, since it failed the > -1 test but passed >
            // -2.
            Bundle data = new Bundle();
            data.putString("other_uid", tuiJianDataForRecommend.uid);
            data.putString("home", "other");
            mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class, data);
        } else {
            // Every itemIndex of -2 or lower lands here and toggles the follow state.
            SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
            String uid = sPrefUtil.getValue("uid", "");
            String token = sPrefUtil.getValue("token", "");
            // Without a saved uid the user is asked to log in, and no request is sent.
            if (TextUtils.isEmpty(uid)) {
                mactivity.showLognTips();
            } else {
                String yuid = tuiJianDataForRecommend.uid;
                RequestParams myParams = new RequestParams();
                myParams.addBodyParameter("uid", uid);
                myParams.addBodyParameter("yuid", yuid);
                myParams.addBodyParameter("token", token);
                HttpUtils httpUtils = new HttpUtils(5000);
                // The clicked view holder is stored on the single shared callback so that its
                // response knows which row to update.
                attentionWorkDataRequestCallback.tag = viewHolder;
                // is_attention 0 means the author is not followed yet, so the attention endpoint
                // is called; any other value calls delattention.
                if (tuiJianDataForRecommend.is_attention == 0) {
                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                            + "Api/Discover/attention", myParams, attentionWorkDataRequestCallback.forThisClick());
                } else {
                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
                            + "Api/Discover/delattention", myParams, attentionWorkDataRequestCallback.forThisClick());
                }
            }
        }
    }

    /**
     * One instance handles every follow and unfollow response. It reads the tag set by the last
     * click when each response arrives.
     */
    private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Gson gson = new Gson();
            AttentionDataResponseInfo responseData;
            try {
                responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
            } catch (JsonSyntaxException e) {
                // If parsing fails, an empty response object is used instead, so the code checks
                // below run without a null check.
                responseData = new AttentionDataResponseInfo();
                e.printStackTrace();
            }
            if (200 == responseData.code) {
                RecommendJinRiTuiJianAdapter.ViewHolder mviewholder = (RecommendJinRiTuiJianAdapter.ViewHolder) tag;
                // The holder's position is used directly as an index into data, so the entry
                // changed is whichever one sits at that position when the response arrives.
                int position = mviewholder.getPosition();
                TuiJianDataForRecommend mainIndexForArticleData = data.get(position);
                // Flips the local state to match the request that was sent, without notifying the
                // adapter. Example: a not-followed entry with f_count 12 becomes followed with 13,
                // and the row text becomes 13 followed by the fennub string.
                if (mainIndexForArticleData.is_attention == 0) {
                    mainIndexForArticleData.is_attention = 1;
                    mainIndexForArticleData.f_count += 1;
                    mviewholder.count_fans.setText(mainIndexForArticleData.f_count + mactivity.getString(R.string.fennub));
                    mviewholder.add_attention.setImageResource(R.mipmap.added_attention);
                } else {
                    mainIndexForArticleData.is_attention = 0;
                    mainIndexForArticleData.f_count -= 1;
                    mviewholder.count_fans.setText(mainIndexForArticleData.f_count + mactivity.getString(R.string.fennub));
                    mviewholder.add_attention.setImageResource(R.mipmap.add_attention);
                }
            } else if (500 == responseData.code) {
                // Code 500 shows the same exiteLogonText2 dialog as the list request; any other
                // code changes nothing.
                ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // A failure leaves is_attention, f_count and the row on screen untouched.
            ToolUtil.showTip(mactivity, R.string.networkError);
        }
    };
}
