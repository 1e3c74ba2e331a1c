/*
 * Lists the works on sale for the profile shown in MyHomepageInfoActivity, either the user's own
 * or another user's, filled from a local table through MySellingWorkDBUtil. onStart sets up the
 * adapter and scroll paging, then the Handler and a BusinessInfo that uses it, and requests page 1
 * only when the activity's isShowSelling is set. Success and no-network messages both append any
 * new table rows to the shared list. Paging stops once nowpage reaches the page total computed
 * from the stored sellingWorkCount.
 */
package com.quatevik.platform.activity.fragment;

import android.graphics.drawable.ColorDrawable;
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
import com.quatevik.platform.activity.userinfo.MyHomepageInfoActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.model.adpter.MySellingWorkAdapter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.MySellingWorkDBUtil;
import com.quatevik.platform.util.json.MyWorkInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：在售作品fragment
 *
 */
public class SellingFragment extends Fragment {
    private View view;
    private ProgressBar progressBar;
    private MyAqueryUtil mAqueryUtil;
    private Handler handler;
    private ListView myWorkList;
    public MyHomepageInfoActivity activity;
    private MySellingWorkAdapter mySellingWorkAdapter;
    private MySellingWorkDBUtil mySellingWorkDBUtil;
    private List<MyWorkInfo> myWorkInfosList;
    /**
     * 1-based page sent to getWork; data resets it to 1 and scrolling raises it until it reaches
     * the page total.
     */
    private int nowpage = 1;
    private AccountDBUtil accountDBUtil;
    int size2 = 0;
    Gson gson = new Gson();
    private SPrefUtil sPrefUtil;
    private String uid, token;
    public BaseFragmentActivity.ViewHolder viewHolder;
    private BusinessInfo businessInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.selling_fragment, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.my_selling_fragment_ProgressBar);
        activity = (MyHomepageInfoActivity) getActivity();
        myWorkList = (ListView) view.findViewById(R.id.my_selling_fragment_list);
        // Color 0 is fully transparent, so tapping a row shows no highlight.
        myWorkList.setSelector(new ColorDrawable(0));
        sPrefUtil = new SPrefUtil(activity);
        accountDBUtil = new AccountDBUtil(activity);
        mySellingWorkDBUtil = new MySellingWorkDBUtil(activity);
        myWorkInfosList = new ArrayList<MyWorkInfo>();
        mAqueryUtil = new MyAqueryUtil(activity);
        // The ViewHolder is taken from the host, so the cast to MyHomepageInfoActivity must hold.
        viewHolder = activity.viewHolder;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initView can run before the handler exists, because its scroll listener reads
        // businessInfo only when it fires, and by then businessInfo is set below.
        initView();
        hander();
        businessInfo = new BusinessInfo(activity, handler);
        uid = sPrefUtil.getValue("uid", "");
        // Without isShowSelling, no request is made and the list stays empty until the tip is
        // tapped or a scroll reaches the bottom.
        if (activity.isShowSelling)
            data();
        clivkView();
    }

    private void hander() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Both success and no-network fill the list from the table, so offline the list
                // shows the last stored rows.
                switch (msg.what) {
                    case BusinessInfo.GETWORKSUCCESS:
                        getDataFromDB();
                        break;
                    case BusinessInfo.NOTNETWORK:
                        getDataFromDB();
                        break;
                }
            }
        };
    }

    private void data() {

        sPrefUtil.getValue("one", "");
        businessInfo = new BusinessInfo(activity, handler);
        nowpage = 1; // 重新显示时从第一页加载
        token = sPrefUtil.getValue("token", "");
        uid = sPrefUtil.getValue("uid", "");
        // activity.home chooses whose works to load: other_uid for "other", the stored uid for
        // "home"; any other value sends no request.
        if ("other".equals(activity.home)) {
            businessInfo.getWork("2", nowpage, "10", activity.other_uid, progressBar);
        } else if ("home".equals(activity.home)) {
            businessInfo.getWork("2", nowpage, "10", uid, progressBar);
        }
    }

    private void getDataFromDB() {
        // Appends only rows past the adapter's current size. With 10 shown and 18 stored, rows 10
        // to 17 are added; then the adapter is repointed at the list and refreshed.
        int size = (int) mySellingWorkDBUtil.fetchPlacesCount();
        if (size > 0) {
            mAqueryUtil.id(R.id.my_selling_fragment_list_nodata_tip).visibility(View.GONE);
            for (int i = mySellingWorkAdapter.myWorkInfosList.size(); i < size; i++) {
                MyWorkInfo myWorkInfo = mySellingWorkDBUtil.findAccountById(i);
                myWorkInfosList.add(i, myWorkInfo);
            }
            mySellingWorkAdapter.myWorkInfosList = myWorkInfosList;
            mySellingWorkAdapter.notifyDataSetChanged();
        } else {
            // An empty table shows the no-data tip.
            dbIsempty();
        }
    }


    private void initView() {
        mySellingWorkAdapter = new MySellingWorkAdapter(activity, myWorkInfosList, activity.home);
        myWorkList.setAdapter(mySellingWorkAdapter);
        myWorkList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Page total is sellingWorkCount divided by 10, rounded up: 25 gives 2
                    // remainder 5, so 3 pages; 20 gives exactly 2. A missing count gives 0 pages,
                    // so no further page is requested.
                    int Sum = Integer.parseInt(sPrefUtil.getValue("sellingWorkCount", "0"));
                    int pageSum;
                    if (Sum % 10 > 0) {
                        pageSum = Sum / 10 + 1;
                    } else {
                        pageSum = Sum / 10;
                    }
                    // The next page is requested only while nowpage is below the total, so at most
                    // pageSum pages load.
                    if (nowpage < pageSum) {
                        nowpage++;
                        businessInfo.getWork("2", nowpage, "10",
                                "other".equals(activity.home) ? activity.other_uid : uid, progressBar);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void clivkView() {
        mAqueryUtil.id(R.id.my_selling_fragment_list_nodata_tip).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries at the current page for the profile owner chosen by activity.home.
                if ("other".equals(activity.home)) {
                    businessInfo.getWork("2", nowpage, "10", activity.other_uid, progressBar);
                } else if ("home".equals(activity.home)) {
                    businessInfo.getWork("2", nowpage, "10", uid, progressBar);
                }

            }
        });
    }


    private void dbIsempty() {
        // Shows the tip view with the no-data image and the no-data text.
        mAqueryUtil.id(R.id.my_selling_fragment_list_nodata_tip).visibility(View.VISIBLE);
        mAqueryUtil.id(R.id.my_selling_fragment_list_image).background(R.mipmap.nodata_icon);
        mAqueryUtil.id(R.id.my_selling_fragment_list_tipText).text(R.string.noDataText);
    }


    private void notNetWork() {
        // The same tip view as dbIsempty, but with the refresh text.
        mAqueryUtil.id(R.id.my_selling_fragment_list_nodata_tip).visibility(View.VISIBLE);
        mAqueryUtil.id(R.id.my_selling_fragment_list_image).background(R.mipmap.nodata_icon);
        mAqueryUtil.id(R.id.my_selling_fragment_list_tipText).text(R.string.refreshText);
    }

}
