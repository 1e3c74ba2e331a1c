/*
 * Shows a paged list of index items of the "derivative" data type, fetched by POST to
 * Api/Index/index, with pull-to-refresh and loading of the next page when the list is scrolled to
 * its end. Item clicks open a detail or homepage screen, or send like and collect requests whose
 * success toggles the row's state and counters in place. The fields page, refresh, isLoading,
 * hasMore and isNotNetWork are shared between requestNetWorkData and the two response callbacks,
 * which read them when the answer arrives. onCreateView must run first, because it sets the
 * progress bar, activity, refresh view and BusinessInfo. initData, which creates the list and
 * adapter that the list callback fills, runs only when the activity's first-show flag is set.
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
import com.quatevik.platform.model.adpter.MainActivitySpinoffAdapter;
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
 * A list fragment backed by mDataList and a MainActivitySpinoffAdapter; it receives row clicks
 * from the adapter through OnMyListViewItemListener.
 */
public class MainActivitySpinoffFragment extends BaseListViewFragement implements OnMyListViewItemListener,
        AbsListView.OnScrollListener{
    private View mMainView;
    private Handler mhandler;

    private ListView mListView;
    // 下拉刷新
    private RefreshableView refreshableView;

    private MainActivitySpinoffAdapter mainactivityArticleWorkAdapter;

    public  MyAqueryUtil mAqueryUtil;

    private List<MainIndexForArticleData> mDataList;

    private BusinessInfo businessInfo;

    private ProgressBar progressBar;

    /**
     * Number of items asked for per page and sent as the size parameter.
     */
    private int size = 10;
    /**
     * Page number of the list, starting at 1; the scroll and refresh handlers set it, and a failed
     * load-more rolls it back.
     */
    private int page = 1;

    /**
     * Copied from the argument of each requestNetWorkData call so that the shared callback knows
     * whether to clear the list and whether a failure should show the empty-state tip.
     */
    private boolean refresh;
    /**
     * True after any successful list response; set false when a first-page or refresh load fails,
     * which lets notNetWork show the empty-state tip.
     */
    private boolean isNotNetWork = true;
    /**
     * True while a list request is in flight, so scrolling cannot start a second page load at the
     * same time.
     */
    private boolean isLoading;
    /**
     * Set false once a page comes back with no items, which stops further scroll-triggered loads.
     */
    private boolean hasMore = true;

    private MainActivity mactivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_listviewcontent, container, false);

        progressBar = (ProgressBar) mMainView.findViewById(R.id.list_articlework_fragment_ProgressBar);

        mactivity = (MainActivity) getActivity();

        mAqueryUtil = new MyAqueryUtil(mMainView);

        refreshableView = (RefreshableView) mMainView.findViewById(R.id.refreshable_view);
        refreshableView.setView(mactivity.viepage_layout);

        businessInfo = new BusinessInfo(mactivity);

        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initHandler();
        // The list, adapter and first request are set up only while the activity's flag is true;
        // notNetWork clears that flag when it shows the empty-state tip.
        if(mactivity.isFirstShowSpinoffFragment){
            initData();
        }
        clickView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the empty-state tip again on return to the fragment if the last first-page load
        // failed.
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
        mListView = (ListView) mMainView.findViewById(R.id.list_articlework);

        mDataList = new ArrayList<MainIndexForArticleData>();
        mainactivityArticleWorkAdapter = new MainActivitySpinoffAdapter(getActivity(), mDataList, this);
        mListView.setAdapter(mainactivityArticleWorkAdapter);

        if (refreshableView != null) {
            refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull resets to page 1 and passes refresh true, so the progress bar stays
                    // hidden during the pull animation and a successful answer replaces the list
                    // instead of adding to it.
                    page = 1;
                    requestNetWorkData(1,true);
                }
            }, 0);
        }


        //第一次请求数据
        page = 1;
        requestNetWorkData(1,false);

        mListView.setOnScrollListener (
        new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped with the last row visible,
                // no request is running and the previous page was not empty. For example, with 10
                // rows, last visible position 9 and count 10, page goes from 1 to 2 and page 2 is
                // requested.
                if (scrollState == SCROLL_STATE_IDLE&&!isLoading&&hasMore&&view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    requestNetWorkData(page, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    /**
     * 请求数据
     * @param page
     * @param Refresh
     */
    @Override
    public void requestNetWorkData(int page,boolean Refresh){
        // The page argument hides the field of the same name, so this method sends the given
        // number but does not change the field; callers set the field themselves.
        refresh=Refresh;
        isLoading=true;
        if(!Refresh){
            // Refresh requests leave the progress bar hidden; first loads and load-more requests
            // show it until the callback hides it.
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestParams myParams = new RequestParams();
        myParams.addBodyParameter("data_type", "derivative");
        myParams.addBodyParameter("page", ""+page);
        myParams.addBodyParameter("size", "" + size);
        SPrefUtil mSPrefUtil = SPrefUtil.getInstance(mactivity);
        String uid ="";
        // An empty uid, meaning no stored login, is still sent as an empty parameter.
        uid = mSPrefUtil.getValue("uid", "");
        myParams.addBodyParameter("uid",uid);

        getHomeArticleWorkData(myParams);
    }

    /**
     * Makes the empty-state tip clickable so that a tap asks for page 1 again, with the progress
     * bar shown.
     */
    private void clickView() {
        mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNetWorkData(1,false);
            }
        });
    }

    /**
     * One callback instance serves every list request, so it reads refresh and page as they are
     * when the response arrives, not as they were when the request was sent.
     */
    private RequestCallBack<String> getHomeArticleWorkDataRequestCallback = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            progressBar.setVisibility(View.GONE);

            isNotNetWork = true;
            // Cleared before parsing, so a malformed or empty body still unblocks the next scroll
            // load.
            isLoading = false;

            Gson gson = new Gson();
            ArticleWorkResponseInfoForIndex mResponseInfo = null;
            try {
                mResponseInfo = gson.fromJson(responseInfo.result,
                        ArticleWorkResponseInfoForIndex.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // A body that fails to parse, or lacks data or main_index, returns early and leaves
            // the current list as it is.
            if (mResponseInfo == null || mResponseInfo.data == null || mResponseInfo.data.main_index == null) {
                return;
            }

            // Any code other than 200 changes nothing on screen beyond the flags already reset
            // above.
            int mcode = mResponseInfo.code;if (200 == mcode) {
                mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.GONE);

                ArticleDataForArticleWorkResponse mdata = mResponseInfo.data;
                //下拉刷新数据，应将本地数据清空
                if(refresh || page == 1){
                    // Both the fragment's list and the adapter's mData are cleared before the new
                    // page is added.
                    mDataList.clear();
                    mainactivityArticleWorkAdapter.mData.clear();
                }

                mDataList.addAll(mdata.main_index);
                // An empty page marks the end of the list. For example, if page 4 returns 0 items,
                // hasMore becomes false and later scrolls to the bottom send no request.
                hasMore = !mdata.main_index.isEmpty();
                mainactivityArticleWorkAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            isLoading = false;
            // For example, if page 3 fails it drops back to 2, so the next scroll to the bottom
            // asks for page 3 again.
            if (!refresh && page > 1) {// 加载更多失败：退回页码，列表还在，不盖上无网络的提示
                page--;
            } else {
                isNotNetWork = false;
                notNetWork();
            }
            // The network-error tip is shown on every list failure, whichever branch ran.
            ToolUtil.showTip(mactivity, R.string.networkError);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Each call builds a new HttpUtils with a 5000 ms timeout and posts the parameters to the
     * index endpoint, with the response handled by the shared list callback.
     */
    public void getHomeArticleWorkData(RequestParams m_Params){
        HttpUtils httpUtils = new HttpUtils(5 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Index/index", m_Params,
                getHomeArticleWorkDataRequestCallback);
    }

    /**
     * Shared by the like and collect requests; before each send, OnMyListViewItemClicked stores
     * the row's view holder in tag and the click type under "clicktype", and this callback reads
     * both back.
     */
    private MyAttentionRequestCallBack<String> attentionWorkDataRequestCallback =
            new MyAttentionRequestCallBack<String>() {

        @Override
        public Object getUserTag() {
            return super.getUserTag();
        }
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            progressBar.setVisibility(View.GONE);
            Gson gson = new Gson();
            AttentionDataResponseInfo mResponseInfo;

            try{
                mResponseInfo=gson.fromJson(responseInfo.result, AttentionDataResponseInfo.class);
            }catch(JsonSyntaxException e){
                mResponseInfo = new AttentionDataResponseInfo();
                e.printStackTrace();
            }
            // An unparsable or null body falls back to a new AttentionDataResponseInfo, so the
            // code check below never works on null.
            if (mResponseInfo == null) {
                mResponseInfo = new AttentionDataResponseInfo();
            }

            int mcode = mResponseInfo.code;
            if (200 == mcode) {
                // The row is found through the view holder's position, and the matching item in
                // mDataList is changed so the state survives when the row is redrawn.
                MainActivitySpinoffAdapter.ViewHolder mviewholder = (MainActivitySpinoffAdapter.ViewHolder)tag;

                int position = mviewholder.getPosition();

                int type=(Integer) getMkeytag().get("clicktype");

                MainIndexForArticleData mMainIndexForArticleData = mDataList.get(position);
                if(type==2) {//点赞

                    // The local state flips only after the server answers 200. For example, is_zan
                    // 0 with zan_num 5 becomes is_zan 1 and shows 6, while a second successful
                    // toggle returns it to 0 and 5.
                    if (mMainIndexForArticleData.is_zan == 0) {
                        mMainIndexForArticleData.is_zan = 1;
                        mviewholder.iv_dianzan.setImageResource(R.mipmap.added_dianzan);
                        mMainIndexForArticleData.zan_num++;
                        mviewholder.img_dianzan.setText(mMainIndexForArticleData.zan_num + "");
                    } else {
                        mMainIndexForArticleData.is_zan = 0;
                        mviewholder.iv_dianzan.setImageResource(R.mipmap.add_dianzan);
                        mMainIndexForArticleData.zan_num--;
                        mviewholder.img_dianzan.setText(mMainIndexForArticleData.zan_num + "");
                    }

                }else if(type==3){//收藏
                    if (mMainIndexForArticleData.is_coll == 0) {
                        mMainIndexForArticleData.is_coll = 1;
                        mviewholder.iv_shouchang.setImageResource(R.mipmap.added_shouchang);
                        mMainIndexForArticleData.coll_num++;
                        mviewholder.tv_shouchang.setText(mMainIndexForArticleData.coll_num + "");
                    } else {
                        mMainIndexForArticleData.is_coll = 0;
                        mviewholder.iv_shouchang.setImageResource(R.mipmap.add_shouchang);
                        mMainIndexForArticleData.coll_num--;
                        mviewholder.tv_shouchang.setText(mMainIndexForArticleData.coll_num + "");
                    }
                }
            }else if (500 == mcode){
                // A 500 code opens the dialog for the exiteLogonText2 string through the activity
                // manager and BusinessInfo; the row is left unchanged.
                ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            ToolUtil.showTip(mactivity, R.string.networkError);
            // An exception code of 0 adds a second tip with the neterror text after the general
            // network error.
            if(e.getExceptionCode()==0){
                ToolUtil.showTip(mactivity, mactivity.getString(R.string.neterror));
            }
        }
    };

    /**
     * itemIndex selects the action: 0 opens the work detail, 1 opens the author's homepage, 2
     * toggles a like, 3 toggles a collection, and any other value is ignored.
     */
    @Override
    public void OnMyListViewItemClicked(int position, int itemIndex,
                                        BaseViewHolder viewholder) {
        MainIndexForArticleData mdata = (MainIndexForArticleData) mainactivityArticleWorkAdapter.getItem(position);

        switch (itemIndex) {
            case 0://点击条目
                Bundle data=new Bundle();

                String work_id = mdata.work_id;
                data.putString("work_id", work_id);

                mactivity.mactivityManager.startNextActivity(ArticleWorkDetailActivity.class, data);
                break;
            case 1://点击用户头像
                Bundle mbundle = new Bundle();
                // The "home" value "other" is sent along with the author's uid to
                // MyHomepageActivity.
                mbundle.putString("other_uid", mdata.uid);
                mbundle.putString("home", "other");

                mactivity.mactivityManager.startNextActivity(MyHomepageActivity.class, mbundle);
                break;
            case 2://点赞
                SPrefUtil sPrefUtil=SPrefUtil.getInstance(mactivity);
                String uid=sPrefUtil.getValue("uid","");
                String token = sPrefUtil.getValue("token", "");
                String account_type = sPrefUtil.getValue("account_type", "");

                // Liking needs a stored uid; without one the activity's login tips are shown and
                // no request is sent.
                if(TextUtils.isEmpty(uid)){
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
                // Tag and click type must be set on the shared callback before sending, because
                // its success handler uses them to pick the row and the counter to change.
                attentionWorkDataRequestCallback.tag = viewholder;
                attentionWorkDataRequestCallback.setMkeyTag("clicktype",2);
                // The current is_zan picks the endpoint, adding a like when it is 0 and removing
                // it otherwise; the flag itself changes only in the success callback.
                if (mdata.is_zan == 0) {

                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Work/addworkzan", myParams,
                            attentionWorkDataRequestCallback.forThisClick());
                } else {
                    httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Work/delworkzan", myParams,
                            attentionWorkDataRequestCallback.forThisClick());
                }
                break;
            case 3://收藏
                SPrefUtil sPrefUtil_shouchang=SPrefUtil.getInstance(mactivity);
                String uid_shouchang=sPrefUtil_shouchang.getValue("uid","");
                String token_shouchang = sPrefUtil_shouchang.getValue("token", "");
                sPrefUtil_shouchang.getValue("account_type","");

                if(TextUtils.isEmpty(uid_shouchang)){
                    mactivity.showLognTips();
                    break;
                }
                RequestParams myParams_shouchang = new RequestParams();
                // The collect request sends the work id under "wa_id" with type "1", and no author
                // id.
                myParams_shouchang.addBodyParameter("wa_id", mdata.work_id);
                myParams_shouchang.addBodyParameter("token", token_shouchang);
                myParams_shouchang.addBodyParameter("uid", uid_shouchang);
                myParams_shouchang.addBodyParameter("type", "1");
                HttpUtils httpUtils_shouchang = new HttpUtils(5 * 1000);

                attentionWorkDataRequestCallback.tag = viewholder;
                attentionWorkDataRequestCallback.setMkeyTag("clicktype",3);

                // As with likes, is_coll picks whether to add or remove the collection, and the
                // local flag is flipped only on a 200 answer.
                if (mdata.is_coll == 0) {
                    httpUtils_shouchang.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Total/userColl", myParams_shouchang,
                            attentionWorkDataRequestCallback.forThisClick());
                } else {
                    httpUtils_shouchang.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Total/delColl", myParams_shouchang,
                            attentionWorkDataRequestCallback.forThisClick());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListView.getAdapter() != null) {
            if (mListView.getChildCount() == 0) {
                return;
            }
            View firstChild = mListView.getChildAt(firstVisibleItem);
            if (firstChild != null) {
                int location[] = new int[2];
                firstChild.getLocationOnScreen(location);
            }
        }
    }

    /**
     * 没有网络连接，将网络缺省图显示出来
     */
    private  void notNetWork(){
        // Only a failed first-page or refresh load shows the tip; a failure while loading more
        // keeps the list and skips this branch, because page is still above 1 after rolling back.
        if(page<2&&!isNotNetWork) {
            mactivity.isFirstShowSpinoffFragment=false;
            // The tip shows the no-data image and the refresh text, and its click handler from
            // clickView retries page 1.
            mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.VISIBLE);
            mAqueryUtil.id(R.id.list_articlework_fragment_image).background(R.mipmap.nodata_icon);
            mAqueryUtil.id(R.id.list_articlework_fragment_tipText).text(R.string.refreshText);
        }
    }
}
