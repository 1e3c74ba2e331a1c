/*
 * Shows the hot works list in pages of 12, with pull-to-refresh, a scroll listener tied to this
 * fragment, and a tap-to-retry tip that appears after a network failure. Both the refresh and the
 * retry tip call requestNetWorkData, which posts to the server. The list callback appends the
 * parsed page, clearing first on a refresh, and toggles the tip through the isNotNetWork flag.
 * Each adapter item is itself a list of works, and a tap opens the one whose index the adapter
 * recorded.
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
import com.quatevik.platform.model.adpter.ArticleWorkOnHotAdapter;
import com.quatevik.platform.model.foundinfo.ArticleWorkDataForArtworkData;
import com.quatevik.platform.model.foundinfo.ArtworkDataResponseInfoForFound;
import com.quatevik.platform.model.listener.OnMyListViewScroviewListener;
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
 * @ClassName: ArticleWorkOnHotFragment
 * @Description: 热门文章页面
 */
public class ArticleWorkOnHotFragment extends BaseListViewFragement {
    private View view;
    private ProgressBar progressBar;
    private RefreshableView refreshableView;
    /**
     * Page size sent with every request and also passed to the scroll listener.
     */
    private int size = 12;
    private ListView mlistview;
    private List<ArticleWorkDataForArtworkData> mdata;
    private ArticleWorkOnHotAdapter madapter;
    private BusinessInfo businessInfo;
    private ArticleWorkActivity mactivity;
    private MyAqueryUtil mAqueryUtil;
    private boolean refresh;
    /**
     * Fixed work_type value sent with every request, which asks for the hot works.
     */
    private final String WORKTYPE_ONHOT = "onhot";
    /**
     * Set to false by a failed request so that notNetWork shows the tip; a successful parse sets
     * it back to true and hides the tip.
     */
    private boolean isNotNetWork = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listviewcontent, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.list_articlework_fragment_ProgressBar);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        // MyAqueryUtil wraps the root view, so clickView and the callbacks can find views in it by
        // id.
        mAqueryUtil = new MyAqueryUtil(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // initData runs before clickView, and both rely on the view inflated in onCreateView.
        clickView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        mactivity = (ArticleWorkActivity) getActivity();
        businessInfo = new BusinessInfo(mactivity);
        mlistview = (ListView) view.findViewById(R.id.list_articlework);
        mdata = new ArrayList<ArticleWorkDataForArtworkData>();
        madapter = new ArticleWorkOnHotAdapter(mactivity, mdata);
        mlistview.setAdapter(madapter);
        // 刷新
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                requestNetWorkData(1, true);
            }
        }, 0);
        mlistview.setOnItemClickListener(myOnItemClickListener);

        // The scroll listener receives this fragment; requestNetWorkData overrides the
        // BaseListViewFragement method, so the listener can request pages through it.
        OnMyListViewScroviewListener myListViewScroviewListener = new OnMyListViewScroviewListener(this,0,size,3);
        mlistview.setOnScrollListener(myListViewScroviewListener);

        requestNetWorkData(1, false);
    }

    /**
     * @Title: clickView
     * @Description: 绑定监听器
     */
    private void clickView() {
        // Tapping the tip reloads page 1 as a non-refresh load, so existing rows are kept and the
        // returned page is appended.
        mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 无网络重新加载网络数据
                requestNetWorkData(1, false);
            }
        });
    }

    @Override
    public void requestNetWorkData(int page, boolean Refresh) {
        refresh = Refresh;
        if (!Refresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RequestParams myParams = new RequestParams();
        myParams.addBodyParameter("page", "" + page);
        myParams.addBodyParameter("size", "" + size);
        String token = SPrefUtil.getInstance(getActivity()).getValue("token", "");
        myParams.addBodyParameter("token", token);
        myParams.addBodyParameter("work_type", WORKTYPE_ONHOT);
        GetSpinOffData(myParams);
    }

    private void GetSpinOffData(RequestParams myParams) {
        HttpUtils httpUtils = new HttpUtils(5000);
        // 执行请求
        HttpRequest.HttpMethod RequestStyle = HttpRequest.HttpMethod.POST;
        // Sends the request to the server's hot-works endpoint; the response is handled
        // asynchronously by marticleworkDataFromNetCallback.
        String url = UrlUtile.BASEURL + "Api/Discover/findwrok";
        httpUtils.send(RequestStyle, url, myParams, marticleworkDataFromNetCallback);
    }

    private RequestCallBack<String> marticleworkDataFromNetCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            progressBar.setVisibility(View.GONE);
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            try {
                String result = responseInfo.result;
                Gson gson = new Gson();
                // A code of 500 opens the dialog, but processing continues: the clear and append
                // below still run on the same response.
                ArtworkDataResponseInfoForFound articleworkDataResponseInfoForFound = gson.fromJson(
                        responseInfo.result, ArtworkDataResponseInfoForFound.class);
                // token值不对的时候返回500
                if (500 == articleworkDataResponseInfoForFound.code){
                    //提示框
                    ToolUtil.dialog(mactivity, mactivity.mactivityManager, businessInfo, R.string.exiteLogonText2);
                }
                // On a refresh the old rows are dropped from both the fragment's list and the
                // adapter's mdata before the new page is added.
                if (refresh) {
                    mdata.clear();
                    madapter.mdata.clear();
                }
                mdata.addAll(articleworkDataResponseInfoForFound.data);
                // 有数据底部隐藏掉
                if (mdata != null) {
                    isNotNetWork = true;
                    mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.GONE);
                }
                madapter.notifyDataSetChanged();

            } catch (JsonSyntaxException e) {
                // Only JSON syntax errors are caught here; the rows keep their previous state.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // On failure the refresh header is closed, a tip is shown and the progress bar is
            // hidden, then the flag is cleared so notNetWork shows the retry tip.
            if (refreshableView != null) {
                refreshableView.finishRefreshing();
            }
            ToolUtil.showTip(mactivity, R.string.networkError);
            progressBar.setVisibility(View.GONE);
            // 断网时为false
            isNotNetWork = false;
            notNetWork();
        }
    };

    AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            // reset item to initval
            int index = madapter.getItemIndex();
            // The index recorded by the adapter is read before it is reset, since the reset would
            // otherwise lose it.
            madapter.removeItemIndex();
            Bundle data = new Bundle();
            // Each adapter item is a list of works, and the recorded index picks one. For example,
            // with three works index 2 opens the third, while -1 or 3 opens nothing.
            List<ArticleWorkDataForArtworkData> item = (List<ArticleWorkDataForArtworkData>) madapter.getItem(position);
            // 索引有效时才跳转
            if (item.size() > index && index != -1) {
                // The detail activity receives only the selected work's id.
                data.putString("work_id", item.get(index).work_id);
                mactivity.mactivityManager.startNextActivity(ArticleWorkDetailActivity.class, data);
            }
        }
    };

    /**
     * Shows the retry tip with its icon and refresh text, but only while the flag is false, which
     * happens only after a failed request.
     */
    private void notNetWork() {
        if (!isNotNetWork) {
            //显示断网提示
            mAqueryUtil.id(R.id.list_articlework_fragment_nodata_tip).visibility(View.VISIBLE);
            mAqueryUtil.id(R.id.list_articlework_fragment_image).background(R.mipmap.nodata_icon);
            mAqueryUtil.id(R.id.list_articlework_fragment_tipText).text(R.string.refreshText);
        }
    }
}
