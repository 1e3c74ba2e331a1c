/*
 * Shows the signed-in user's collected works in a paged list backed by a local cache table.
 * onStart builds a Handler, passes it to BusinessInfo, and requests page 1 with 10 rows.
 * BusinessInfo reports back through message codes: on success, or when there is no network, the
 * fragment copies cached rows beyond what the list already holds into collectList. Cancel-collect,
 * like and unlike messages edit the row at BusinessInfo.mPosition. Scrolling to the bottom, or
 * tapping the empty tip, requests another page. The onStart calls must keep their order, because
 * BusinessInfo needs the handler and the adapter needs businessInfo, token, uid and accountInfo.
 */
package com.quatevik.platform.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.MyCollectActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.model.adpter.MyCollectAdapter;
import com.quatevik.platform.model.adpter.MyWorkCollectAdapter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.MyWorkCollectDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.CollectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：我的收藏作品收藏fragment
 *
 */
public class MyWorkCollectFragment extends Fragment {
    private View view;
    private ProgressBar progressBar;
    private ListView listView;
    private Button articleCollectButton, workCollectButton;
    public MyCollectActivity activity;
    private MyCollectAdapter myCollectAdapter;
    private MyWorkCollectAdapter myWorkCollectAdapter;
    private MyWorkCollectDBUtil myWorkCollectDBUtil;
    private SPrefUtil sPrefUtil;
    private Handler handler;
    private String uid, token;
    protected MyAqueryUtil mAqueryUtil;
    private RelativeLayout itmel;
    /**
     * page is the last page number requested; getdata resets it to 1 and each stop at the bottom
     * of the list raises it by one.
     */
    private int page = 1, size2 = 0;
    private AccountInfo accountInfo;
    private CollectInfo collectInfo;
    private AccountDBUtil accountDBUtil;
    private BusinessInfo businessInfo;
    /**
     * collectList is created once per view in onCreateView, so its rows survive repeated onStart
     * calls and getDataFromDB only appends to it.
     */
    private List<CollectInfo> collectList;
    private GridView gridView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.work_collect_fragment, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.work_collect_fragment_ProgressBar);
        activity = (MyCollectActivity) getActivity();
        mAqueryUtil = new MyAqueryUtil(activity);
        listView = (ListView) view.findViewById(R.id.work_collect_fragment);
        workCollectButton = activity.workCollectButton;
        articleCollectButton = activity.articleCollectButton;
        sPrefUtil = new SPrefUtil(activity);
        myWorkCollectDBUtil = new MyWorkCollectDBUtil(activity);
        collectList = new ArrayList<CollectInfo>();
        accountDBUtil = new AccountDBUtil(activity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // hander must run before getdata, since BusinessInfo is built with the handler field and
        // would get null on the first start otherwise.
        hander();
        getdata();
        initView();
        // listView builds the adapter from the businessInfo, token, uid and accountInfo that
        // getdata has just set.
        listView();
        clivkView();
    }

    private void hander() {
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so handleMessage may touch views and the adapter.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BusinessInfo.GETWORKCOLLECTSSUCCESS:
                        getDataFromDB();
                        break;
                    case BusinessInfo.CANCELCOOLECT:
                        // Removes the row at BusinessInfo.mPosition from the list and then the
                        // cached row at the same index, keeping both aligned by position;
                        // cancelling position 3 of 10 leaves 9 rows in the list.
                        collectList.remove(BusinessInfo.mPosition);
                        delectDataToDB(BusinessInfo.mPosition);
                        myWorkCollectAdapter.notifyDataSetChanged();
                        break;
                    case BusinessInfo.DELETEArticleSUCESS:   //点赞
                        // Like counts are strings, so they are parsed, raised by one and written
                        // back, e.g. "5" becomes "6"; a non-numeric count throws
                        // NumberFormatException.
                        int workCollectZnaCount = Integer.parseInt((collectList.get(BusinessInfo.mPosition)).getZan_num());
                        workCollectZnaCount++;
                        (collectList.get(BusinessInfo.mPosition)).setZan_num(String.valueOf(workCollectZnaCount));
                        myWorkCollectAdapter.notifyDataSetChanged();
                        break;
                    case BusinessInfo.CANCELWORKZAN: //取消点赞
                        // Mirror of the like case, lowering the count by one: "6" becomes "5".
                        int workCollectZanCount = Integer.parseInt((collectList.get(BusinessInfo.mPosition)).getZan_num());
                        workCollectZanCount--;
                        (collectList.get(BusinessInfo.mPosition)).setZan_num(String.valueOf(workCollectZanCount));
                        myWorkCollectAdapter.notifyDataSetChanged();
                        break;
                    case BusinessInfo.NOTNETWORK:
                        // With no network the rows already cached are shown instead.
                        getDataFromDB();


                        break;
                    case BusinessInfo.EXITLOGIN:
                        ToolUtil.dialog(activity, activity.mactivityManager, businessInfo, R.string.exiteLogonText2);
                        break;

                }
            }
        };
    }

    private void getDataFromDB() {
        myWorkCollectAdapter.notifyDataSetChanged();
        // The cache row count decides between filling the list and showing the empty tip.
        int size = (int) myWorkCollectDBUtil.fetchPlacesCount();
        if (size > 0) {
            mAqueryUtil.id(R.id.work_collect_fragment_nodata_tip).visibility(View.GONE);
            // Copies only cache rows whose index is past the adapter's current list size, fetched
            // by that index: with 10 rows shown and a count of 20, rows 10 through 19 are
            // appended.
            for (int i = myWorkCollectAdapter.collectList.size(); i < size; i++) {
                collectInfo = myWorkCollectDBUtil.findAccountById(i);
                collectList.add(i, collectInfo);
            }
            // After this the adapter and fragment share one list object, so removals made in the
            // handler reach the adapter.
            myWorkCollectAdapter.collectList = collectList;
            myWorkCollectAdapter.notifyDataSetChanged();
        } else {
            dbIsempty();
        }
    }

    //删除缓存实体
    private void delectDataToDB(int mPosition) {
        // The cached row is looked up by list position, so this must get the same index just
        // removed from collectList.
        CollectInfo collectInfo = myWorkCollectDBUtil.findAccountById(mPosition);
        myWorkCollectDBUtil.removeAccount(collectInfo);
    }

    private void getdata() {
        businessInfo = new BusinessInfo(activity, handler);
        page = 1; // 重新显示时从第一页加载
        token = sPrefUtil.getValue("token", "");
        uid = sPrefUtil.getValue("uid", "");
        // Requests page 1 with 10 rows; the result comes back as a handler message, not as a
        // return value.
        businessInfo.getWorkCollect(String.valueOf(page), "10", token, "1", progressBar);
        // A missing or non-numeric uid makes Integer.valueOf throw NumberFormatException.
        accountInfo = accountDBUtil.findAccountById(Integer.valueOf(uid));
    }

    private void initView() {

    }

    private void listView() {
        myWorkCollectAdapter = new MyWorkCollectAdapter(activity, collectList, businessInfo, token, uid, accountInfo);
        listView.setAdapter(myWorkCollectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is SCROLL_STATE_IDLE; with 10 rows, stopping with row 9 last
                // visible moves page from 1 to 2 and requests page 2.
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    businessInfo.getWorkCollect(String.valueOf(page), "10", token, "1", progressBar);
                    myWorkCollectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void clivkView() {
        mAqueryUtil.id(R.id.work_collect_fragment_nodata_tip).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current page value, which after scrolling may be past 1.
                businessInfo.getWorkCollect(String.valueOf(page), "10", token, "1", progressBar);
            }
        });
    }


    /**
     * Shows the empty tip with the no-data image and text; clivkView makes that tip retry the
     * request when tapped.
     */
    private void dbIsempty() {
        mAqueryUtil.id(R.id.work_collect_fragment_nodata_tip).visibility(View.VISIBLE);
        mAqueryUtil.id(R.id.work_collect_fragment_list_image).background(R.mipmap.nodata_icon);
        mAqueryUtil.id(R.id.work_collect_fragment_list_tipText).text(R.string.noDataText);
    }


    private void notNetWork() {
        // Same tip as dbIsempty, but with the refresh text.
        mAqueryUtil.id(R.id.work_collect_fragment_nodata_tip).visibility(View.VISIBLE);
        mAqueryUtil.id(R.id.work_collect_fragment_list_image).background(R.mipmap.nodata_icon);
        mAqueryUtil.id(R.id.work_collect_fragment_list_tipText).text(R.string.refreshText);
    }

}
