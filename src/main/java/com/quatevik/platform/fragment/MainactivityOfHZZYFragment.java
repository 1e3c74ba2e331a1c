/*
 * Shows a paged, pull-to-refresh list of articles of type "coo_resources" fetched by POST from the
 * Discover findarticle endpoint, and handles like, favourite, detail and author-homepage taps on
 * its rows. initData wires the adapter and listeners and asks for page 1; RequestNetDataForShow
 * builds the request and GetSpinOffData sends it, while marticleworkDataFromNetCallback fills
 * mdata or shows the no-data tip. The fields page, refresh, isLoading, hasMore and isNotNetWork
 * are shared by the request, the callbacks and the scroll listener to decide whether to clear,
 * append, roll back a page or show the tip. Like and favourite taps use one shared
 * MyAttentionRequestCallBack that gets the tapped row's view holder and action type before each
 * send.
 */
package com.quatevik.platform.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticlePaperDetailActivity;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseViewHolder;
import com.quatevik.platform.model.adpter.ArticleReadingListViewAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.foundinfo.ArticleReadingResponseInfoForFindArticle;
import com.quatevik.platform.model.foundinfo.ReadingDataForArticleReading;
import com.quatevik.platform.model.indexinfo.AttentionDataResponseInfo;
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
 * A simple {@link Fragment} subclass.
 */
public class MainactivityOfHZZYFragment extends Fragment implements OnMyListViewItemListener, AbsListView.OnScrollListener {
    private View view;
    private ProgressBar progressBar;
    private RefreshableView refreshableView;
    private MainActivity mactivity;
    private ListView mlistview;
    private ArticleReadingListViewAdapter madapter;
    private List<ReadingDataForArticleReading> mdata;
    public MyAqueryUtil mAqueryUtil;
    private BusinessInfo businessInfo;
    private String type;
    /********************** 网络请求 *********************/
    private int size = 10;
    /**
     * 1-based number of the last page requested; load-more raises it before sending and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    /**
     * Becomes false only when a first-page or refresh request fails, and notNetWork then shows the
     * no-data tip; any successful list response sets it back to true.
     */
    private boolean isNotNetWork=true;
    /**
     * Copied from the Refresh argument of the latest request so the callbacks know whether to
     * replace the list and whether a failure came from a refresh.
     */
    private boolean refresh;
    /**
     * True from sending a list request until its callback runs, so the idle-scroll check does not
     * send a second load-more at the same time.
     */
    private boolean isLoading;
    private boolean hasMore=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_listviewcontent, container,false);
        progressBar= (ProgressBar) view.findViewById(R.id.list_articlework_fragment_ProgressBar);
        mactivity= (MainActivity) getActivity();
        mAqueryUtil=new MyAqueryUtil(view);
        refreshableView= (RefreshableView) view.findViewById(R.id.refreshable_view);
        // Passes the activity's view pager layout to the refresh view; the activity must already
        // have it set, since the cast above assumes the host is MainActivity.
        refreshableView.setView(mactivity.viepage_layout);
        businessInfo=new BusinessInfo(mactivity);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // List setup and the first request run only while the activity flag is set; notNetWork
        // clears the flag after a failed first load, so a recreated view skips initData.
        if(mactivity.isFirstShowOfHZZYFragment){
            initData();
        }
        // The no-data tip gets its retry handler whether or not initData ran.
        clickView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Brings up the no-data tip again on resume if the last first-page request failed.
        notNetWork();
    }
    private void initData(){
        type="coo_resources";
        mlistview= (ListView) view.findViewById(R.id.list_articlework);
        mdata=new ArrayList<>();
        madapter=new ArticleReadingListViewAdapter(mactivity,mdata, this);
        mlistview.setAdapter(madapter);
        if (refreshableView != null) {
            //下拉监听
            refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull resets paging so onSuccess clears the list before adding page 1
                    // again.
                    page =1;
                    RequestNetDataForShow(page, true);
                }
            }, 0);
        }
        mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Load-more fires only when scrolling stops with the last row visible, no
                    // request is running and the last page was not empty; e.g. with 10 rows shown,
                    // last visible position 9 equals count 10 minus 1, so page 1 becomes 2.
                    if(!isLoading && hasMore && view.getLastVisiblePosition() == view.getCount() - 1){
                        page ++;
                        RequestNetDataForShow(page,false);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // page is reset before the first request so the callbacks treat it as a first-page load.
        page = 1;
        RequestNetDataForShow(1,false);
    }

    /**
     * nodata单击事件
     */
    private void clickView() {
        // Tapping the no-data tip asks for page 1 again as a non-refresh load, without changing
        // the page field.
        mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestNetDataForShow(1,false);
            }
        });
    }
    /**
     * 请求网络获取数据
     */
    private void RequestNetDataForShow(int page,boolean Refresh) {
        // The page parameter hides the page field, so only the callers change the field; this
        // method only sends the number it gets.
        refresh=Refresh;
        isLoading=true;
        if(!Refresh){
            // A pull-to-refresh already shows the refresh view's own indicator, so the progress
            // bar appears only for first loads, retries and load-more.
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestParams myParams=new RequestParams();
        myParams.addBodyParameter("page", "" + page);
        myParams.addBodyParameter("size", "" + size);
        SPrefUtil sPrefUtil=SPrefUtil.getInstance(getActivity());
        /***************************** SPrefUtil *******************************/
        String token=sPrefUtil.getValue("token", "");
        myParams.addBodyParameter("token",token);// token
        myParams.addBodyParameter("article_type",type);
        String uid=sPrefUtil.getValue("uid","");
        myParams.addBodyParameter("uid",uid);
        GetSpinOffData(myParams);
    }
    private void GetSpinOffData(RequestParams myParams) {
        // A new xUtils HttpUtils with a 5000 ms timeout is created for each request; the response
        // arrives on the shared list callback.
        HttpUtils httpUtils=new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Discover/findarticle", myParams, marticleworkDataFromNetCallback);
    }
    private RequestCallBack<String> marticleworkDataFromNetCallback=new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The refresh indicator, loading flag, progress bar and no-data tip are reset before
            // parsing, so they stay reset even if the JSON is bad or null.
            if(refreshableView!=null){
                refreshableView.finishRefreshing();
            }
            isLoading=false;
            isNotNetWork=true;
            progressBar.setVisibility(View.GONE);
            mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.GONE);
            try {
                System.out.println("responseInfo.result="+responseInfo.result);
                Gson gson = new Gson();
                ArticleReadingResponseInfoForFindArticle articleReadingDataResponseInfoForFound=gson.fromJson(responseInfo.result, ArticleReadingResponseInfoForFindArticle.class);
                if(articleReadingDataResponseInfoForFound==null){
                    return;
                }
                if(200==articleReadingDataResponseInfoForFound.code&&articleReadingDataResponseInfoForFound.data!=null){
                    // A refresh or a first page replaces the rows; clearing both mdata and the
                    // adapter's mData keeps them in step before the new items are added.
                    if(refresh || page == 1){
                        mdata.clear();
                        madapter.mData.clear();
                    }
                    mdata.addAll(articleReadingDataResponseInfoForFound.data);
                    // An empty page marks the end; e.g. page 4 returning [] stops load-more until
                    // a later non-empty response sets hasMore back to true.
                    hasMore=!articleReadingDataResponseInfoForFound.data.isEmpty();
                    madapter.notifyDataSetChanged();
                }else if(500==articleReadingDataResponseInfoForFound.code){
                    ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(HttpException e, String s) {
            if(refreshableView!=null){
                refreshableView.finishRefreshing();
            }
            isLoading=false;
            // Failed load-more: e.g. page 3 fails, page goes back to 2, and the next idle scroll
            // at the bottom asks for 3 again while the rows already loaded stay on screen.
            if(!refresh && page>1){// 加载更多失败：退回页码，列表还在，不盖上无网络的提示
                page--;
            }else {
                // A failed first load or refresh marks the network as down; notNetWork then shows
                // the tip because page is below 2.
                isNotNetWork=false;
                notNetWork();
            }
            ToolUtil.showTip(mactivity, R.string.networkError);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void OnMyListViewItemClicked(int position, int itemIndex, BaseViewHolder viewholder) {
        // position indexes mdata directly, so it must match the adapter's row order.
        ReadingDataForArticleReading mdata1=mdata.get(position);
        System.out.println("position="+position);
        System.out.println("mdata.get(position)="+mdata.get(position));
        // itemIndex tells which part of the row was tapped: 0 detail, 1 like, 2 author homepage, 3
        // favourite; other values do nothing.
        switch (itemIndex){
            case 0: // 跳往详情
                Bundle mbundle=new Bundle();
                mbundle.putString("article_id",mdata1.article_id);
                mactivity.mactivityManager.startNextActivity(ArticlePaperDetailActivity.class, mbundle);
                break;
            case 1: // 点赞
                SPrefUtil sPrefUtil=SPrefUtil.getInstance(mactivity);
                String uid=sPrefUtil.getValue("uid", "");
                String token=sPrefUtil.getValue("token","");
                String account_type=sPrefUtil.getValue("account_type", "");
                // Like needs a stored uid; with none, the activity's login prompt is shown and no
                // request is sent.
                if(TextUtils.isEmpty(uid)){
                    mactivity.showLognTips();
                }else {
                    /********************** 发送网络请求，请求点赞数据 ***************************/
                    RequestParams myParams=new RequestParams();
                    myParams.addBodyParameter("article_id", mdata1.article_id);
                    myParams.addBodyParameter("token", token);// token
                    myParams.addBodyParameter("uid", uid);
                    myParams.addBodyParameter("uid_type", account_type);
                    HttpUtils httpUtils=new HttpUtils(5000);
                    // The shared callback gets the tapped row's holder and action type 1 here; its
                    // onSuccess reads both back to update that row.
                    attentionWorkDataRequestCallback.tag=viewholder;
                    attentionWorkDataRequestCallback.setMkeyTag("clicktype",1);
                    // is_zan 0 means not yet liked, so the add endpoint is called; otherwise the
                    // remove endpoint is called.
                    if (mdata1.is_zan==0) {
                        httpUtils.send(HttpRequest.HttpMethod.POST,  UrlUtile.BASEURL+"Api/Article/articlezan", myParams, attentionWorkDataRequestCallback.forThisClick());
                    } else {
                        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Article/delarticlezan", myParams, attentionWorkDataRequestCallback.forThisClick());
                    }
                }
                break;
            case 2: // 查看作者主页
                Bundle mauthorbundle=new Bundle();
                // home "other" and other_uid open the homepage of the article's author rather than
                // the signed-in user's own page.
                mauthorbundle.putString("other_uid",mdata1.uid);
                mauthorbundle.putString("home","other");
                mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class,mauthorbundle);
                break;
            case 3: // 收藏
                SPrefUtil sPrefUtil_shouchang=SPrefUtil.getInstance(mactivity);
                String uid_shouchang=sPrefUtil_shouchang.getValue("uid", "");
                String token_shouchang=sPrefUtil_shouchang.getValue("token","");
                if(TextUtils.isEmpty(uid_shouchang)){
                    mactivity.showLognTips();
                }else {
                    /********************** 发送网络请求，请求收藏数据 ***************************/
                    RequestParams myParams=new RequestParams();
                    myParams.addBodyParameter("wa_id", mdata1.article_id);
                    myParams.addBodyParameter("token", token_shouchang);// token
                    myParams.addBodyParameter("uid", uid_shouchang);
                    // Favourites go through the shared userColl and delColl endpoints with wa_id
                    // holding the article id and type fixed at "2".
                    myParams.addBodyParameter("type", "2");
                    HttpUtils httpUtils=new HttpUtils(5000);
                    attentionWorkDataRequestCallback.tag=viewholder;
                    // Action type 3 tells onSuccess to update the favourite count and icon instead
                    // of the like count.
                    attentionWorkDataRequestCallback.setMkeyTag("clicktype",3);
                    // is_coll 0 means not yet a favourite, so userColl adds it; otherwise delColl
                    // removes it.
                    if (mdata1.is_coll==0) {
                        httpUtils.send(HttpRequest.HttpMethod.POST,  UrlUtile.BASEURL+"Api/Total/userColl", myParams, attentionWorkDataRequestCallback.forThisClick());
                    } else {
                        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Total/delColl", myParams, attentionWorkDataRequestCallback.forThisClick());
                    }
                }
                break;
        }
    }
    /**
     * Shared by every like and favourite tap; the holder and clicktype set before each send decide
     * which row and which counter onSuccess updates.
     */
    private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback=new MyAttentionRequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            progressBar.setVisibility(View.GONE);
            Gson gson = new Gson();
            AttentionDataResponseInfo responseData;
            try {
                // A parse failure or null result falls back to a new empty
                // AttentionDataResponseInfo, so the code checks below never read a null object.
                responseData = gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
            } catch (JsonSyntaxException e) {
                responseData = new AttentionDataResponseInfo();
                e.printStackTrace();
            }
            if (responseData == null) {
                responseData = new AttentionDataResponseInfo();
            }
            if (200==responseData.code) {
                mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.GONE);
                ArticleReadingListViewAdapter.ViewHolder mviewholder = (ArticleReadingListViewAdapter.ViewHolder) tag;
                // The row index comes from the stored view holder, not from the tap, and picks the
                // matching item in mdata.
                int position=mviewholder.getPosition();
                int type=(Integer)getMkeytag().get("clicktype");
                ReadingDataForArticleReading marticledata=mdata.get(position);
                // Type 1 flips the like state and moves the count one step; e.g. is_zan 0 and
                // zan_num 4 become 1 and 5, and the row shows "5" with the liked icon.
                if(type==1){
                    if(marticledata.is_zan==0){
                        marticledata.is_zan=1;
                        marticledata.zan_num=marticledata.zan_num+1;
                        Drawable drawable= mactivity.getResources().getDrawable(R.mipmap.added_dianzan);
                        // setCompoundDrawables draws with the bounds the drawable already has, so
                        // they are set to its minimum size first or the icon would not show at the
                        // right size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        // The holder's view is updated in place rather than through
                        // notifyDataSetChanged, so only this row changes.
                        mviewholder.dianzhan.setCompoundDrawables(drawable,null,null,null);
                        mviewholder.dianzhan.setText("" + marticledata.zan_num);
                    }else {
                        marticledata.is_zan=0;
                        marticledata.zan_num=marticledata.zan_num-1;
                        Drawable drawable= mactivity.getResources().getDrawable(R.mipmap.add_dianzan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mviewholder.dianzhan.setCompoundDrawables(drawable,null,null,null);
                        mviewholder.dianzhan.setText("" + marticledata.zan_num);
                    }
                }else if(type==3) {
                    // Type 3 does the same for favourites; e.g. is_coll 1 and coll_num 7 become 0
                    // and 6 with the not-favourited icon.
                    if(marticledata.is_coll==0){
                        marticledata.is_coll=1;
                        marticledata.coll_num=marticledata.coll_num+1;
                        Drawable drawable= mactivity.getResources().getDrawable(R.mipmap.added_shouchang);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mviewholder.tv_shouchang.setCompoundDrawables(drawable,null,null,null);
                        mviewholder.tv_shouchang.setText("" + marticledata.coll_num);
                    }else {
                        marticledata.is_coll=0;
                        marticledata.coll_num=marticledata.coll_num-1;
                        Drawable drawable= mactivity.getResources().getDrawable(R.mipmap.add_shouchang);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mviewholder.tv_shouchang.setCompoundDrawables(drawable,null,null,null);
                        mviewholder.tv_shouchang.setText("" + marticledata.coll_num);
                    }
                }
            } else if(500==responseData.code){
                ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
            }
        }
        @Override
        public void onFailure(HttpException e, String s) {
            // A failed like or favourite shows only the network error tip; the item's state and
            // count stay as they were.
            ToolUtil.showTip(mactivity, R.string.networkError);
        }
    };
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(mlistview.getAdapter() != null && mlistview.getChildCount() != 0){
            View visibleFirstChild= mlistview.getChildAt(firstVisibleItem);
            if(visibleFirstChild!=null){
                int[] location=new int[2];
                visibleFirstChild.getLocationOnScreen(location);
            }
        }
    }
    private void notNetWork(){
        // The tip appears only while page is below 2 and the last first-page or refresh request
        // failed; clearing the activity flag makes a recreated view skip initData, so the tip is
        // the way to retry.
        if(page<2 && !isNotNetWork) {
            mactivity.isFirstShowOfHZZYFragment = false;
            mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.VISIBLE);
            // The tip image and text are set to the no-data icon and the refresh prompt that
            // clickView's retry handler responds to.
            mAqueryUtil.id(R.id.list_articlework_fragment_image).background(R.mipmap.nodata_icon);
            mAqueryUtil.id(R.id.list_articlework_fragment_tipText).text(R.string.refreshText);
        }
    }
}
