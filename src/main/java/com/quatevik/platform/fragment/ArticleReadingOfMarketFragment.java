/*
 * Shows a pull-to-refresh list of articles of one article type, fetched page by page from the
 * server by POST into a list that the adapter also displays. initData builds the list and adapter,
 * registers the refresh listener and loads page 1. Each load records whether it is a refresh, so
 * the shared list callback knows whether to clear old rows before appending. Row clicks come back
 * through OnMyListViewItemClicked with an item index that opens the article, toggles a like, opens
 * the author's homepage or toggles a favourite. Like and favourite requests share one callback
 * whose tag and key tag are set before each send and read back on success to update the row in
 * place, and a response code of 500 in either callback opens the ToolUtil dialog.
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
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticlePaperDetailActivity;
import com.quatevik.platform.activity.find.ArticleReadingActivity;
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

/**
 * @ClassName: ArticleReadingOfMarketFragment
 * @Description: 阅读内容页面
 */
public class ArticleReadingOfMarketFragment extends Fragment implements OnMyListViewItemListener {
    /**
     * Root view inflated in onCreateView; initData finds the list inside it, which works because
     * onActivityCreated runs after onCreateView.
     */
    private View view;
    private ProgressBar progressBar;
    private RefreshableView refreshableView;
    /**
     * Page size sent with every list request.
     */
    private int size = 10;
    private ListView mlistview;
    /**
     * Rows shown by the adapter; the list callback appends to it, and click handling and the
     * like/favourite callback index into it by row position.
     */
    private List<ReadingDataForArticleReading> mdata;
    private ArticleReadingListViewAdapter madapter;
    private BusinessInfo businessInfo;
    /**
     * Written by every list request and read later by the list callback; when true the callback
     * clears the old rows before appending the new page.
     */
    private boolean refresh;
    // 文章类型，取自所在 Activity
    private String type;
    /**
     * Host activity, cast in initData, so the fragment must be attached to an
     * ArticleReadingActivity or the cast throws ClassCastException.
     */
    private ArticleReadingActivity mactivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_listviewcontent, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.list_articlework_fragment_ProgressBar);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs getActivity() and the inflated view, and both are available at this
        // point.
        initData();
    }

    private void initData() {
        mactivity = (ArticleReadingActivity) getActivity();
        businessInfo = new BusinessInfo(mactivity);
        // The article type is read once here, so later changes to the activity's fragmnetindex are
        // not seen by this fragment.
        type = mactivity.fragmnetindex;
        mlistview = (ListView) view.findViewById(R.id.list_articlework);
        mdata = new ArrayList<ReadingDataForArticleReading>();
        // The adapter gets this fragment as its item listener, so taps on parts of a row arrive in
        // OnMyListViewItemClicked.
        madapter = new ArticleReadingListViewAdapter(mactivity, mdata,this);
        mlistview.setAdapter(madapter);
        // 刷新
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                RequestNetDataForShow(1, true);
            }
        }, 0);
        // First load is not a refresh, so the progress bar is shown and the page is appended to
        // the still-empty list.
        RequestNetDataForShow(1, false);
    }

    /**
     * Builds the POST body from page, size, the stored token, the article type and the stored uid;
     * a missing preference is sent as an empty string.
     */
    private void RequestNetDataForShow(int page, boolean Refresh) {
        refresh = Refresh;
        if (!Refresh) {
            // Only a non-refresh load shows the progress bar; both callbacks hide it and end the
            // refresh state again.
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestParams myParams = new RequestParams();
        myParams.addBodyParameter("page", "" + page);
        myParams.addBodyParameter("size", "" + size);
        SPrefUtil sPrefUtil = SPrefUtil.getInstance(getActivity());
        String token = sPrefUtil.getValue("token", "");
        myParams.addBodyParameter("token", token);
        myParams.addBodyParameter("article_type", type);
        String uid = sPrefUtil.getValue("uid", "");
        myParams.addBodyParameter("uid", uid);
        GetSpinOffData(myParams);
    }

    //请求市场数据
    private void GetSpinOffData(RequestParams myParams) {
        // A new xUtils client is created for each request, with a connection timeout of 5000
        // milliseconds.
        HttpUtils httpUtils = new HttpUtils(5000);
        // 执行请求
        HttpRequest.HttpMethod RequestStyle = HttpRequest.HttpMethod.POST;
        String url = UrlUtile.BASEURL + "Api/Discover/findarticle";
        // The send is asynchronous, and its result is handled in marticleworkDataFromNetCallback.
        httpUtils.send(RequestStyle, url, myParams, marticleworkDataFromNetCallback);
    }

    /**
     * Handles the list response. It leaves the loading state first, then parses the JSON and
     * changes the rows only on code 200 with data.
     */
    private RequestCallBack<String> marticleworkDataFromNetCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The progress bar and the refresh header are reset before parsing, so the UI leaves
            // its loading state even if parsing later fails.
            progressBar.setVisibility(View.GONE);
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            try {
                String result = responseInfo.result;
                Gson gson = new Gson();
                ArticleReadingResponseInfoForFindArticle ArticleReadingDataResponseInfoForFound = gson.fromJson(
                        responseInfo.result, ArticleReadingResponseInfoForFindArticle.class);
                // Gson returns null for an empty body, and in that case the list stays unchanged.
                if (ArticleReadingDataResponseInfoForFound == null) {
                    return;
                }
                // Only code 200 with a non-null data list changes the rows; code 500 opens the
                // dialog, and any other code is ignored.
                if (200 == ArticleReadingDataResponseInfoForFound.code && ArticleReadingDataResponseInfoForFound.data != null) {
                    if (refresh) {
                        // On a refresh both the fragment's list and the adapter's mData are
                        // cleared before the new page is added. For example, 10 rows followed by a
                        // refresh that returns 10 rows leaves 10 rows, not 20.
                        mdata.clear();
                        madapter.mData.clear();
                    }
                    mdata.addAll(ArticleReadingDataResponseInfoForFound.data);
                    madapter.notifyDataSetChanged();
                }else if(500 == ArticleReadingDataResponseInfoForFound.code){
                    //提示框
                    ToolUtil.dialog(mactivity, ((ArticleReadingActivity)mactivity).mactivityManager, businessInfo, R.string.exiteLogonText2);
                }
            } catch (Exception ex) {
                // Any exception thrown while parsing or updating, including a JsonSyntaxException,
                // is only logged, and the list keeps its previous rows.
                ex.printStackTrace();
            }
        }

        // On a network failure the refresh header is closed, a network-error tip is shown and the
        // progress bar is hidden; the rows stay as they were.
        @Override
        public void onFailure(HttpException error, String msg) {
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            ToolUtil.showTip(mactivity, R.string.networkError);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Dispatches taps inside a row. position indexes mdata, and itemIndex selects the action: 0
     * opens the article detail, 1 toggles a like, 2 opens the author's homepage, 3 toggles a
     * favourite, and any other value does nothing.
     */
    @Override
    public void OnMyListViewItemClicked(int position, int itemIndex, BaseViewHolder viewholder) {
        Bundle mbundle;
        // The row is fetched before the switch, so position must be within mdata for every
        // itemIndex, including the ignored ones.
        ReadingDataForArticleReading mdata1 = mdata.get(position);
        switch (itemIndex) {
            case 0:
                mbundle = new Bundle();
                // The detail activity receives only the article id.
                mbundle.putString("article_id", mdata1.article_id);
                ((ArticleReadingActivity)mactivity).mactivityManager.startNextActivity(ArticlePaperDetailActivity.class,mbundle);
                break;

            //点赞
            case 1:
                // A like needs a logged-in user: with an empty stored uid the activity's login
                // tips are shown and no request is sent.
                SPrefUtil sPrefUtil = SPrefUtil.getInstance(mactivity);
                String uid = sPrefUtil.getValue("uid", "");
                String token = sPrefUtil.getValue("token", "");
                String account_type = sPrefUtil.getValue("account_type", "");
                if (TextUtils.isEmpty(uid)) {
                    mactivity.showLognTips();
                } else {
                    RequestParams myParams = new RequestParams();
                    myParams.addBodyParameter("article_id", mdata1.article_id);
                    myParams.addBodyParameter("token", token);
                    myParams.addBodyParameter("uid", uid);
                    myParams.addBodyParameter("uid_type", account_type);
                    HttpUtils httpUtils = new HttpUtils(5000);
                    // The row's view holder and the action number are stored on the shared
                    // callback before it is sent; its onSuccess reads them back to find the row
                    // and the action.
                    attentionWorkDataRequestCallback.tag = viewholder;
                    attentionWorkDataRequestCallback.setMkeyTag("clicktype", 1);
                    // The current is_zan value picks the endpoint: 0 sends a like, any other value
                    // removes it. The local flag and count change only after a 200 response.
                    if (mdata1.is_zan == 0) {
                        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Article/articlezan", myParams,
                                attentionWorkDataRequestCallback.forThisClick());
                    } else {
                        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Article/delarticlezan", myParams,
                                attentionWorkDataRequestCallback.forThisClick());
                    }

                }

                break;

            //点击头像作者
            case 2:
                Bundle mauthorbundle = new Bundle();
                // The author's uid is passed as other_uid, with home set to "other" for the
                // homepage activity.
                mauthorbundle.putString("other_uid", mdata1.uid);
                mauthorbundle.putString("home", "other");
                ((ArticleReadingActivity)mactivity).mactivityManager.startNextActivity(MyHomepageActivity.class,mauthorbundle);
                break;

            //收藏
            case 3:
                SPrefUtil sPrefUtil_shouchang = SPrefUtil.getInstance(mactivity);
                String uid_shouchang = sPrefUtil_shouchang.getValue("uid", "");
                String token_shouchang = sPrefUtil_shouchang.getValue("token", "");
                // Favourites also need a stored uid; with an empty uid only the login tips are
                // shown.
                if (TextUtils.isEmpty(uid_shouchang)) {
                    mactivity.showLognTips();
                } else {
                    RequestParams myParams = new RequestParams();
                    // The favourite request sends the article id as wa_id with type "2", and
                    // unlike the like request it sends no uid_type.
                    myParams.addBodyParameter("wa_id", mdata1.article_id);
                    myParams.addBodyParameter("token", token_shouchang);
                    myParams.addBodyParameter("uid", uid_shouchang);
                    myParams.addBodyParameter("type", "2");
                    HttpUtils httpUtils = new HttpUtils(5000);
                    attentionWorkDataRequestCallback.tag = viewholder;
                    attentionWorkDataRequestCallback.setMkeyTag("clicktype", 3);
                    // The current is_coll value picks the endpoint: 0 adds the favourite, any
                    // other value deletes it.
                    if (mdata1.is_coll == 0) {
                        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Total/userColl", myParams,
                                attentionWorkDataRequestCallback.forThisClick());
                    } else {
                        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Total/delColl", myParams,
                                attentionWorkDataRequestCallback.forThisClick());
                    }

                }
                break;
            default:
                break;
        }

    }

    //点赞，收藏，关注
    private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback = new MyAttentionRequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Gson gson = new Gson();
            AttentionDataResponseInfo responseData;
            try {
                // Malformed JSON, like a null parse result, is replaced by an empty response
                // object, so the code checks below run on it instead of throwing.
                responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
            } catch (JsonSyntaxException e) {
                responseData = new AttentionDataResponseInfo();
                e.printStackTrace();
            }
            if (responseData == null) {
                responseData = new AttentionDataResponseInfo();
            }
            if (200 == responseData.code) {
                // The tag must be the adapter's ViewHolder; its getPosition gives the row in mdata
                // whose state and views are updated.
                ArticleReadingListViewAdapter.ViewHolder mviewholder = (ArticleReadingListViewAdapter.ViewHolder) tag;
                int position = mviewholder.getPosition();
                // clicktype is 1 for a like and 3 for a favourite, as set before sending.
                int type = (Integer) getMkeytag().get("clicktype");
                ReadingDataForArticleReading marticledata = mdata.get(position);
                // 点赞
                if (type == 1) {
                    // 1为点赞，被赞;
                    if (marticledata.is_zan == 0) {
                        // The toggle follows the local state, not the endpoint that was called.
                        // For example, is_zan 0 with zan_num 5 becomes is_zan 1 and shows "6" next
                        // to the filled icon.
                        marticledata.is_zan = 1;
                        marticledata.zan_num++;
                        Drawable drawable = mactivity.getResources().getDrawable(R.mipmap.added_dianzan);
                        // setCompoundDrawables draws the drawable within its own bounds, so the
                        // bounds are set to its minimum size first, or the icon would not appear
                        // at a usable size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mviewholder.dianzhan.setCompoundDrawables(drawable, null, null, null);
                        mviewholder.dianzhan.setText(marticledata.zan_num + "");
                    }
                    // 0为取消点赞
                    else {
                        // Undoing a like reverses the step above: is_zan 1 with zan_num 6 becomes
                        // is_zan 0 and shows "5" with the empty icon.
                        marticledata.is_zan = 0;
                        marticledata.zan_num--;
                        Drawable drawable = mactivity.getResources().getDrawable(R.mipmap.add_dianzan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mviewholder.dianzhan.setCompoundDrawables(drawable, null, null, null);
                        mviewholder.dianzhan.setText(marticledata.zan_num + "");
                    }
                }
                // 收藏
                else if (type == 3) {
                    // 1为收藏
                    if (marticledata.is_coll == 0) {
                        // Favourites follow the same pattern as likes, using is_coll, coll_num and
                        // the tv_shouchang view.
                        marticledata.is_coll = 1;
                        marticledata.coll_num++;
                        Drawable drawable = mactivity.getResources().getDrawable(R.mipmap.added_shouchang);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mviewholder.tv_shouchang.setCompoundDrawables(drawable, null, null, null);
                        mviewholder.tv_shouchang.setText(marticledata.coll_num + "");
                    }
                    // 0为取消收藏
                    else {
                        marticledata.is_coll = 0;
                        marticledata.coll_num--;
                        Drawable drawable = mactivity.getResources().getDrawable(R.mipmap.add_shouchang);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mviewholder.tv_shouchang.setCompoundDrawables(drawable, null, null, null);
                        mviewholder.tv_shouchang.setText(marticledata.coll_num + "");
                    }
                }
            } else if (500 == responseData.code) {
                //提示框
                ToolUtil.dialog(mactivity, ((ArticleReadingActivity)mactivity).mactivityManager, businessInfo, R.string.exiteLogonText2);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A failed like or favourite request only shows the network-error tip, so the row's
            // flags and counts stay as they were.
            ToolUtil.showTip(mactivity, R.string.networkError);
        }
    };

}
