/*
 * Shows a paged list of works for sale that can be narrowed by four filters: type, size, price and
 * age. On start it fetches the type names from the server and page 1 of the list. Scrolling near
 * the end asks for the next page, pull-to-refresh reloads page 1, and picking a filter entry
 * clears the rows and reloads page 1. The chosen filter values live in parameter and go out with
 * every list request. All four filter menus share one PopupWindow whose entries are swapped by the
 * tapped header. The refresh flag, set on each request, tells the shared response callback whether
 * to replace or append rows.
 */
package com.quatevik.platform.activity.find;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.ArticleWorkDetailActivity;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.adpter.ArticleIsSellingListViewAdapter;
import com.quatevik.platform.model.adpter.MSpinnerAdapter;
import com.quatevik.platform.model.createworkinfo.MyResponseDataForArticleType;
import com.quatevik.platform.model.createworkinfo.MyResponseTypeData;
import com.quatevik.platform.model.foundinfo.ArticleListForArticleSellingData;
import com.quatevik.platform.model.foundinfo.SellingArticleResponseInfoForSellwork;
import com.quatevik.platform.model.listener.OnMyListViewItmePositionClickListener;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.HeadLineView;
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
 * 可售卖作品的列表界面
 *
 */
public class ArticleIsSellingActivity extends BaseActivity implements
        View.OnClickListener, OnMyListViewItmePositionClickListener {
    /**
     * Page length used only by the scroll check in onScroll; the request body always sends size
     * 10, so the page arithmetic there holds only while both are 10.
     */
    private int pagesize = 10;
    /**
     * Count of extra pages requested by scrolling since the last reset. A refresh that returns
     * rows and a filter change set it back to 0, and onScroll compares it with mdata.size() /
     * pagesize to allow one request per full page.
     */
    private int page = 0;//某个分页
    private ListView mlistview;
    private ArrayList<ArticleListForArticleSellingData> mdata;//listview的数据
    private ArticleIsSellingListViewAdapter madapter;
    private ProgressBar progressBar;
    private TextView tv_type;//类型
    private TextView tv_size;//尺寸
    private TextView tv_price;//价格
    private TextView tv_age;//年份
    private RefreshableView refreshableView;//下拉刷新
    private PopupWindow mSpinner;//下拉菜单
    private MSpinnerAdapter mSpinnerAdapter;//下拉菜单的适配器
    private ArrayList<String> mSpinnerAdapterData;//下拉菜单当前显示的数据
    /**
     * View id of the filter header whose entries the popup last loaded, or -1 before any popup;
     * onClick compares it with the tapped header to choose between closing and reloading.
     */
    private int spinnerIndex = -1;


    //作品类型，作品尺寸，价格，年代
    private String[] parameter;//请求参数

    /**
     * Set by every list request and read when a reply arrives, so it reflects the most recent
     * request; true makes the success callback clear the rows and reset page before adding the new
     * ones.
     */
    private boolean refresh;//是否是下拉刷新

    /**
     * Entries of the four filter menus. mtypedata starts with only its header label and gains the
     * server types the first time the type menu opens after they have arrived.
     */
    private ArrayList<String> mtypedata;
    private ArrayList<String> msizedata;
    private ArrayList<String> mpricedata;
    private ArrayList<String> magedata;
    /**
     * Server types in menu order: entry i backs menu position i + 1 in OnMyListViewItemClicked. It
     * stays null until mtypeRequest succeeds.
     */
    private ArrayList<MyResponseTypeData> typeList;//作品类型数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_articleissellingactivity, false);
        progressBar = (ProgressBar) findViewById(R.id.article_isselling_activity_ProgressBar);
        refreshableView = (RefreshableView) findViewById(R.id.article_isselling_activity_refreshable_view);
        // Runs after the progress bar and refresh view are bound, because the requests started
        // here show the bar and their callbacks hide it and finish refreshing.
        initData();
    }

    /**
     * 初始化界面并请求数据
     */
    private void initData() {

        // Empty strings mean no filter. Index 0 is type, 1 size, 2 price and 3 age, matching the
        // body fields built in RequestNetDataForShow.
        parameter = new String[]{"", "", "", ""};
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_age = (TextView) findViewById(R.id.tv_age);

        // All four headers share onClick, which tells them apart by view id.
        findViewById(R.id.type_layout).setOnClickListener(this);
        findViewById(R.id.size_layout).setOnClickListener(this);
        findViewById(R.id.price_layout).setOnClickListener(this);
        findViewById(R.id.age_layout).setOnClickListener(this);

        mSpinnerAdapterData = new ArrayList<String>();
        initSpinnerData();
        mdata = new ArrayList<ArticleListForArticleSellingData>();
        mlistview = (ListView) findViewById(R.id.lv_articleisselling);
        madapter = new ArticleIsSellingListViewAdapter(this, mdata);
        mlistview.setAdapter(madapter);
        // Pull-to-refresh asks again for page 1 with the current filters and passes true, so the
        // progress bar stays hidden and the reply replaces the rows.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                RequestNetDataForShow(1, parameter, true);
            }
        }, 0);
        mlistview.setOnItemClickListener(myOnItemClickListener);
        mlistview.setOnScrollListener(monscrollListener);

        // The type list and the first page are requested independently. Until the types arrive,
        // the type menu shows only its header label.
        RequestTypeFromServer();
        RequestNetDataForShow(1, parameter, false);
    }

    /**
     * 初始化各种数据
     */
    private void initSpinnerData() {
        mtypedata = new ArrayList<String>();
        msizedata = new ArrayList<String>();
        mpricedata = new ArrayList<String>();
        magedata = new ArrayList<String>();
        // OnMyListViewItemClicked identifies the open menu by its first entry, so each menu list
        // must begin with its filter's label.
        mtypedata.add(getString(R.string.type));

        // Position 0 of each of these arrays must equal its R.string label (size, price, age) and
        // stands for no filter; entry p > 0 pairs with entry p - 1 of the matching _key array.
        String[] sizedata = getResources().getStringArray(R.array.article_size);
        for (String size : sizedata) {
            msizedata.add(size);
        }

        String[] pricedata = getResources().getStringArray(R.array.article_price);
        for (String size : pricedata) {
            mpricedata.add(size);
        }

        String[] agedata = getResources().getStringArray(R.array.article_age);
        for (String size : agedata) {
            magedata.add(size);
        }

    }

    /**
     * 从网络获取作品的类型列表数据
     */
    private void RequestTypeFromServer() {
        RequestParams myParams = new RequestParams();
        // Sends the stored login token, or an empty string if none is saved; a 5000 ms HttpUtils
        // timeout applies and the reply lands in mtypeRequest.
        String token = SPrefUtil.getInstance(this).getValue("token", "");
        myParams.addBodyParameter("token", token);
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Work/worktype",
                myParams, mtypeRequest);
    }

    @Override
    public void LeftButtonClick(HeadLineView parent, View leftImage) {
        // Goes through onBackPressed, so an open filter popup is closed instead of leaving the
        // screen.
        onBackPressed();
    }

    @Override
    public void RightButtonClick(HeadLineView parent, View rightImage) {

    }

    /**
     * 请求在售作品列表
     *
     * @param page    页码
     * @param parm    筛选条件：作品类型，作品尺寸，价格，年代
     * @param Refresh true:下拉刷新，不显示进度条
     */
    private void RequestNetDataForShow(int page, String[] parm, boolean Refresh) {
        refresh = Refresh;
        // A refresh request relies on the pull-to-refresh view, which the callback finishes, so
        // only other requests show the progress bar.
        if (!refresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parm.length; i++) {
            sb.append("," + parm[i]);
        }
        RequestParams myParams = new RequestParams();
        // page is 1-based here. size is fixed at 10 and type is always cell, and empty filter
        // strings are still sent as empty fields.
        myParams.addBodyParameter("page", "" + page);
        myParams.addBodyParameter("size", "10");
        myParams.addBodyParameter("type", "cell");
        myParams.addBodyParameter("work_category", parm[0]);
        myParams.addBodyParameter("work_size", parm[1]);
        myParams.addBodyParameter("work_price", parm[2]);
        myParams.addBodyParameter("work_age", parm[3]);
        GetSpinOffData(myParams);
    }

    /**
     * 发送在售作品列表请求
     *
     * @param myParams
     */
    private void GetSpinOffData(RequestParams myParams) {
        HttpUtils httpUtils = new HttpUtils(5000);
        // Every list request uses a new HttpUtils with a 5000 ms timeout, and all replies go to
        // the one shared callback, which reads whatever refresh holds when it runs.
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/workcell",
                myParams, mspinoffDataFromNetCallback);
    }

    /**
     * 获取作品类型列表
     */
    private RequestCallBack<String> mtypeRequest = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // A successful parse replaces typeList with the server data; malformed JSON is only
            // logged and leaves typeList unchanged.
            Gson gson = new Gson();
            try {
                MyResponseDataForArticleType myResponseDataForArticleType = gson
                        .fromJson(responseInfo.result,
                                MyResponseDataForArticleType.class);
                typeList = myResponseDataForArticleType.data;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // On failure typeList keeps its old value, so the type menu can still show only its
            // header.
            ToolUtil.showTip(ArticleIsSellingActivity.this, R.string.networkError);
        }
    };

    /**
     * 获取在售作品列表
     */
    private RequestCallBack<String> mspinoffDataFromNetCallback = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Both indicators are cleared before parsing so they stop even when the body is empty
            // or malformed.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (refreshableView != null) {
                refreshableView.finishRefreshing();//下拉刷新完成
            }
            String result = responseInfo.result;
            Gson gson = new Gson();
            try {
                SellingArticleResponseInfoForSellwork atticleDataResponseInfoForSell = gson
                        .fromJson(responseInfo.result,
                                SellingArticleResponseInfoForSellwork.class);
                // Rows change only when the reply holds at least one work. An empty or missing
                // list leaves mdata untouched, so a refresh that returns nothing keeps the old
                // rows, and a scroll request past the last page adds nothing.
                if (atticleDataResponseInfoForSell != null && atticleDataResponseInfoForSell.data != null
                        && atticleDataResponseInfoForSell.data.list != null && atticleDataResponseInfoForSell.data.list.size() > 0) {
                    // A refresh replaces the rows: mdata and the adapter's list are both cleared
                    // and page goes back to 0, so scroll paging restarts after the new page 1.
                    if (refresh) {
                        mdata.clear();
                        madapter.mData.clear();
                        page = 0;
                    }
                    mdata.addAll(atticleDataResponseInfoForSell.data.list);
                    madapter.notifyDataSetChanged();
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToolUtil.showTip(ArticleIsSellingActivity.this, R.string.networkError);
            if (refreshableView != null) {
                refreshableView.finishRefreshing();//下拉刷新完成
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // getItem returns one row as a list of works, and the adapter's getItemIndex selects
            // which entry of that list is opened. The size check skips the launch when the row has
            // fewer entries.
            int index = madapter.getItemIndex();
            Bundle data = new Bundle();
            @SuppressWarnings("unchecked")
            List<ArticleListForArticleSellingData> item = (List<ArticleListForArticleSellingData>) madapter.getItem(position);
            if (item.size() > index) {
                // Only the work_id is passed on to the detail screen.
                data.putString("work_id", item.get(index).work_id);
                mactivityManager.startNextActivity(ArticleWorkDetailActivity.class,
                        data);
            }

        }
    };
    AbsListView.OnScrollListener monscrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // Triggers when the last visible row is within pagesize / 2 = 5 rows of the end. For
            // example, with 12 rows it triggers once row 7 is visible (12 - 5 = 7).
            if (totalItemCount - pagesize / 2 <= view.getLastVisiblePosition()) {
                // Allows one request per full page of works. With 10 works, page 0 < 1, so page 2
                // is requested and page becomes 1; nothing more happens until mdata reaches 20. A
                // short last page such as 15 works gives 15 / 10 = 1, which is not above page 1,
                // so loading stops. page is raised right away because onScroll keeps firing before
                // the reply arrives.
                if (page < mdata.size() / pagesize) {// 每行两件作品，按作品数算页
                    RequestNetDataForShow(
                            mdata.size() / pagesize + 1,
                            parameter, false);
                    page++;
                }
            }
        }
    };

    public void goback(View v) {
        // Also goes through onBackPressed, so an open popup is closed first.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A showing popup that holds the tapped header's entries is closed. Any other tap,
        // including the same header after the popup was dismissed, reloads the popup with that
        // header's entries.
        if (mSpinner != null) {
            if (v.getId() == spinnerIndex && mSpinner.isShowing()) {
                mSpinner.dismiss();
            } else {
                showMspinnerMenu(v.getId());
            }
            return;
        }
        showMspinnerMenu(v.getId());

    }

    private void showMspinnerMenu(int id) {
        // The popup is built once and reused: full display width, as tall as the list plus 5 dp.
        // Because it is not focusable, back presses reach the activity, whose onBackPressed closes
        // it.
        if (mSpinner == null) {
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            View view = View.inflate(this,
                    R.layout.layout_mspinner, null);
            mSpinner = new PopupWindow(view, display.getWidth(),
                    mlistview.getHeight() + ImageUtil.dip2px(this, 5.0F));
            ListView mSpinnerListview = (ListView) view
                    .findViewById(R.id.mspinner_lv);
            mSpinnerAdapter = new MSpinnerAdapter(this, mSpinnerAdapterData,
                    this);
            mSpinnerListview.setAdapter(mSpinnerAdapter);
            mSpinner.setFocusable(false);
            mSpinner.setTouchable(true);
        }
        // The entries are replaced on every call and the adapter is notified afterwards.
        mSpinnerAdapterData.clear();
        switch (id) {
            case R.id.type_layout:
                // Types are appended only while the list still holds just its header and typeList
                // exists, so they are added once. If the types have not arrived, only the header
                // shows and the next opening tries again.
                if (mtypedata.size() <= 1 && typeList != null) {
                    for (MyResponseTypeData type : typeList) {
                        mtypedata.add(type.code_desc);
                    }
                }
                mSpinnerAdapterData.addAll(mtypedata);
                spinnerIndex = R.id.type_layout;
                break;
            case R.id.size_layout:
                mSpinnerAdapterData.addAll(msizedata);
                spinnerIndex = R.id.size_layout;
                break;
            case R.id.price_layout:
                mSpinnerAdapterData.addAll(mpricedata);
                spinnerIndex = R.id.price_layout;
                break;
            case R.id.age_layout:
                mSpinnerAdapterData.addAll(magedata);
                spinnerIndex = R.id.age_layout;
                break;
        }
        mSpinnerAdapter.notifyDataSetChanged();
        // Anchored under the filter bar view.
        mSpinner.showAsDropDown(findViewById(R.id.lien_spinnertop));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing popup so its window is not left attached after the activity ends.
        if (mSpinner != null && mSpinner.isShowing()) {
            mSpinner.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter popup; only a second press leaves the screen.
        if (mSpinner != null && mSpinner.isShowing()) {
            mSpinner.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    public void OnMyListViewItemClicked(int position) {
        // The first entry of the shown menu names its filter, because every menu list starts with
        // its label.
        String paramType = mSpinnerAdapterData.get(0);
        if (getString(R.string.type).equals(paramType)) {
            tv_type.setText(mSpinnerAdapterData.get(position));
            // Position 0 is the label and clears the filter. Position p maps to typeList entry p -
            // 1; for example, the third row (position 2) sends typeList.get(1).code_value.
            if (position > 0) {
                parameter[0] = typeList.get(position - 1).code_value;
            } else {
                parameter[0] = "";
            }
        } else if (getString(R.string.size).equals(paramType)) {
            tv_size.setText(mSpinnerAdapterData.get(position));
            if (position > 0) {
                // For example, position 2 sends article_size_key[1]; the key array must stay
                // aligned with article_size minus its label.
                String[] sizes = getResources().getStringArray(R.array.article_size_key);
                parameter[1] = sizes[position - 1];
            } else {
                parameter[1] = "";
            }
        } else if (getString(R.string.price).equals(paramType)) {
            tv_price.setText(mSpinnerAdapterData.get(position));
            if (position > 0) {
                String[] prices = getResources().getStringArray(R.array.article_price_key);
                parameter[2] = prices[position - 1];
            } else {
                parameter[2] = "";
            }
        } else if (getString(R.string.age).equals(paramType)) {
            tv_age.setText(mSpinnerAdapterData.get(position));
            if (position > 0) {
                String[] ages = getResources().getStringArray(R.array.article_age_key);
                parameter[3] = ages[position - 1];
            } else {
                parameter[3] = "";
            }
        }
        // Changing a filter restarts paging: page goes to 0, page 1 is requested without refresh,
        // and the rows are cleared before the reply is handled. The reply is therefore appended to
        // an empty list and becomes the whole content, and an empty reply leaves the list empty.
        page = 0;
        RequestNetDataForShow(1, parameter, false);
        mSpinner.dismiss();
        mdata.clear();
        madapter.notifyDataSetChanged();
    }
}
