/*
 * Shows works the signed-in user has liked, in a paged list backed by a local cache table, reusing
 * the collected-works layout. onStart builds a Handler and passes it to BusinessInfo, then loads
 * the account to learn its type and requests page 1 of 10 liked works. Success and no-network
 * messages append cached rows past the list's current size. Collect and uncollect messages change
 * a row's collect count, and an unlike message removes the row at BusinessInfo.mPosition from both
 * the list and the cache. Scrolling to the bottom, or tapping the empty tip, requests another
 * page.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.MyZanActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.model.adpter.MyWorkZanAdapter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.MyZanWorkDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.ZanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：我的点赞作品fragment
 *
 */
public class MyWorkZanFragment extends Fragment {
    private View view;
    private ProgressBar progressBar;
    private ListView listView;
    public MyZanActivity activity;
    private MyWorkZanAdapter myWorkZanAdapter;
    private MyZanWorkDBUtil myZanWorkDBUtil;
    private SPrefUtil sPrefUtil;
    private Handler handler;
    /**
     * uid_type holds the account type read in getdata and handed to the adapter.
     */
    private String uid, token, uid_type;
    protected MyAqueryUtil mAqueryUtil;
    /**
     * page is reset to 1 by getdata and raised by one on each stop at the bottom of the list.
     */
    private int page = 1;
    private AccountInfo accountInfo;
    private ZanInfo zanInfo;
    private AccountDBUtil accountDBUtil;
    private BusinessInfo businessInfo;
    /**
     * zanList lives as long as the view, so repeated onStart calls append to it rather than
     * rebuild it.
     */
    private List<ZanInfo> zanList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.work_collect_fragment, container, false);
        activity = (MyZanActivity) getActivity();
        progressBar = (ProgressBar) view.findViewById(R.id.work_collect_fragment_ProgressBar);
        mAqueryUtil = new MyAqueryUtil(activity);
        listView = (ListView) view.findViewById(R.id.work_collect_fragment);
        sPrefUtil = new SPrefUtil(activity);
        myZanWorkDBUtil = new MyZanWorkDBUtil(activity);
        zanList = new ArrayList<ZanInfo>();
        accountDBUtil = new AccountDBUtil(activity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Order matters: BusinessInfo takes the handler when built, and the adapter made in
        // listView needs businessInfo, token, uid and uid_type.
        hander();
        getdata();
        initView();
        listView();
        clivkView();
    }

    private void hander() {
        // Bound to the creating thread's looper, so message handling runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BusinessInfo.GETZANWORKSSUCCESS:
                        getDataFromDB();
                        break;
                    case BusinessInfo.LCOOLECTSUCESS:   //收藏数加一
                        // Collect counts are strings: parsed, raised by one and stored back, e.g.
                        // "3" becomes "4"; a non-numeric value throws NumberFormatException.
                        int workCollectZnaCount = Integer.parseInt((zanList.get(BusinessInfo.mPosition)).getColl_num());
                        workCollectZnaCount++;
                        (zanList.get(BusinessInfo.mPosition)).setColl_num(String.valueOf(workCollectZnaCount));
                        myWorkZanAdapter.notifyDataSetChanged();
                        break;
                    case BusinessInfo.CANCELCOOLECT: //收藏数减一
                        // Lowers the collect count by one, e.g. "4" becomes "3".
                        int workCollectZanCount = Integer.parseInt((zanList.get(BusinessInfo.mPosition)).getColl_num());
                        workCollectZanCount--;
                        (zanList.get(BusinessInfo.mPosition)).setColl_num(String.valueOf(workCollectZanCount));
                        myWorkZanAdapter.notifyDataSetChanged();
                        break;
                    case BusinessInfo.CANCELWORKZAN:
                        // Unliking removes the row from the list and then the cached row at the
                        // same index, keeping both aligned by position.
                        zanList.remove(BusinessInfo.mPosition);
                        delectDataToDB(BusinessInfo.mPosition);
                        myWorkZanAdapter.notifyDataSetChanged();
                        break;
                    case BusinessInfo.NOTNETWORK:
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
        myWorkZanAdapter.notifyDataSetChanged();
        int size = (int) myZanWorkDBUtil.fetchPlacesCount();
        if (size > 0) {
            mAqueryUtil.id(R.id.work_collect_fragment_nodata_tip).visibility(View.GONE);
            // Adds only cache rows at indexes the adapter does not yet hold: with 10 shown and a
            // count of 25, rows 10 to 24 are appended.
            for (int i = myWorkZanAdapter.zanInfoList.size(); i < size; i++) {
                zanInfo = myZanWorkDBUtil.findAccountById(i);
                zanList.add(i, zanInfo);
            }
            // Shares zanList with the adapter so later removals in the handler are visible to it.
            myWorkZanAdapter.zanInfoList = zanList;
            myWorkZanAdapter.notifyDataSetChanged();
        } else {
            dbIsempty();
        }
    }

    //删除缓存实体
    private void delectDataToDB(int mPosition) {
        // Looked up by position, so this relies on the cache order matching zanList.
        ZanInfo zanInfo = myZanWorkDBUtil.findAccountById(mPosition);
        myZanWorkDBUtil.removeAccount(zanInfo);
    }

    private void getdata() {
        businessInfo = new BusinessInfo(activity, handler);
        page = 1; // 重新显示时从第一页加载
        token = sPrefUtil.getValue("token", "");
        uid = sPrefUtil.getValue("uid", "");
        // A missing or non-numeric uid makes parseInt throw; the account must be found here
        // because its type is read next and passed to the adapter.
        accountInfo = accountDBUtil.findAccountById(Integer.parseInt(uid));
        uid_type = accountInfo.getAccount_type();
        // Requests page 1 of 10 rows of type "work"; the reply arrives as a handler message.
        businessInfo.getZanList(uid, String.valueOf(page), "10", token, "work", progressBar);
    }

    private void initView() {

    }

    private void listView() {
        myWorkZanAdapter = new MyWorkZanAdapter(activity, zanList, businessInfo, token, uid, uid_type);
        listView.setAdapter(myWorkZanAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page only once, when scrolling stops at the last item
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // With 10 rows, stopping at row 9 moves page from 1 to 2 and requests page 2.
                    page++;
                    businessInfo.getZanList(uid, String.valueOf(page), "10", token, "work", progressBar);
                    myWorkZanAdapter.notifyDataSetChanged();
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
                // Retries using the current page, which may be past 1 after scrolling.
                businessInfo.getZanList(uid, String.valueOf(page), "10", token, "work", progressBar);
            }
        });
    }

    private void dbIsempty() {
        // Shows the empty-cache tip with the no-data image and text; tapping it retries through
        // clivkView.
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
