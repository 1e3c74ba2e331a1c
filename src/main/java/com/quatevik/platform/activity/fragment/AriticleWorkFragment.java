/*
 * Shows a paged list of works for either the signed-in user or another user, depending on the host
 * activity's home mode. onCreateView creates the database helpers and a Handler, builds
 * BusinessInfo around that Handler, requests page one when the activity's isShowWork flag is set,
 * and then attaches MyworkAdapter to the list. BusinessInfo reports results as messages to the
 * Handler, which either reloads rows from MyWorkDBUtil into myWorkInfosList or removes a deleted
 * row from both the list and the database. Reaching the last row asks for the next page of ten,
 * and tapping the no-data tip repeats the request for the current page.
 */
package com.quatevik.platform.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.MyHomepageInfoActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.model.adpter.MyworkAdapter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.MyWorkDBUtil;
import com.quatevik.platform.util.dbDao.OtherAccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.MyWorkData;
import com.quatevik.platform.util.json.MyWorkInfo;
import com.quatevik.platform.view.HeadLineView;
import com.quatevik.platform.view.SildingFinishLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：发表文章列表
 */
public class AriticleWorkFragment extends Fragment {

    public BaseFragmentActivity.ViewHolder viewHolder;
    private View view;
    private ListView myWorkList;
    /**
     * Set by casting getActivity() in onCreateView, so this fragment only works inside
     * MyHomepageInfoActivity; any other host throws ClassCastException there.
     */
    public MyHomepageInfoActivity activity;
    /**
     * 网络处理
     */
    private BusinessInfo businessInfo;
    private Handler handler;
    /**
     * Backing list for the adapter; getDataFromDB appends to it, and a delete message removes from
     * it by BusinessInfo.mPosition.
     */
    private List<MyWorkInfo> myWorkInfosList;
    private MyWorkData myWorkData;
    private AccountInfo accountInfoList;
    /**
     * 本地数据存储操作
     */
    private MyWorkDBUtil myWorkDBUtil;
    private AccountDBUtil accountDBUtil;
    private OtherAccountDBUtil otherAccountDBUtil;
    private AccountInfo accountInfo;
    private SPrefUtil sPrefUtil;
    /**
     * Assigned only in data(), so when isShowWork is false the adapter built in initView receives
     * a null token.
     */
    private String token;
    private String uid;
    private TextView nodataTip;
    private LinearLayout linearLayout;
    private MyworkAdapter myworkAdapter;
    /**
     * One-based page counter: data() resets it to 1, the scroll listener advances it, and the tip
     * click re-requests whatever value it holds.
     */
    private int nowpage = 1;
    public HeadLineView mheadLineView;
    private TextView image;
    /**
     * 用页来标记
     */
    public static int pagetotal;
    private ProgressBar progressBar;
    Gson gson = new Gson();
    int size2 = 0;
    private MyAqueryUtil mAqueryUtil;
    public SildingFinishLayout sildingFinishLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ariticlework_fragment, container, false);
        activity = (MyHomepageInfoActivity) getActivity();
        progressBar = (ProgressBar) view
                .findViewById(R.id.my_work_fragment_ProgressBar);
        myWorkList = (ListView) view.findViewById(R.id.my_work_fragment_list);
        linearLayout = (LinearLayout) view.findViewById(R.id.my_work_fragment_list_nodata_tip);
        // A transparent selector keeps tapped rows from showing the default highlight.
        myWorkList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        sPrefUtil = new SPrefUtil(activity);
        accountDBUtil = new AccountDBUtil(activity);
        myWorkDBUtil = new MyWorkDBUtil(activity);
        otherAccountDBUtil=new OtherAccountDBUtil(activity);
        myWorkInfosList = new ArrayList<MyWorkInfo>();
        mAqueryUtil = new MyAqueryUtil(activity);
        viewHolder = activity.viewHolder;
        // The handler must exist before the next line, because BusinessInfo is given it at
        // construction and would otherwise hold null.
        hander();
        businessInfo = new BusinessInfo(activity, handler);
        // uid is read here as well as in data(), so initView can pass it to the adapter even when
        // no request is made.
        uid = sPrefUtil.getValue("uid", "");
        if (activity.isShowWork) {
            data();
        }
        // initView runs after the request is issued, but Handler messages are processed later from
        // the main thread's queue, so myworkAdapter is assigned before getDataFromDB uses it.
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart; each call sets a new click listener on the tip view, replacing
        // the earlier one.
        clivkView();
    }

    /**
     * 获取网络请求的数据
     */
    private void hander() {
        // A no-argument Handler binds to the looper of the creating thread, which is the main
        // thread here, so UI updates in handleMessage are allowed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A successful fetch and a missing network both fall through to the database,
                    // so rows cached earlier are still shown offline.
                    case BusinessInfo.GETWORKSUCCESS:
                        getDataFromDB();
                        break;
                    case BusinessInfo.NOTNETWORK:
                        getDataFromDB();
                        break;
                    case BusinessInfo.DELETESUCESS:
                        // The position comes from a static field on BusinessInfo, and the same
                        // index is used for the list and the database; for example, mPosition 2
                        // removes the third row and passes id 2 to removeAccount.
                        myWorkInfosList.remove(BusinessInfo.mPosition);
                        deleteWorkFormDB(BusinessInfo.mPosition);
                        myworkAdapter.notifyDataSetChanged();
                        break;
                    case BusinessInfo.EXITLOGIN:
                        ToolUtil.dialog(activity, activity.mactivityManager,
                                businessInfo,
                                R.string.exiteLogonText2);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 请求网络，得到发布的画评作品数据
     */
    private void data() {
        // A fresh BusinessInfo is built with the same handler, so replies still reach this
        // fragment.
        businessInfo = new BusinessInfo(activity, handler);
        nowpage = 1; // 列表重新建立时从第一页加载
        token = sPrefUtil.getValue("token", "");
        uid = sPrefUtil.getValue("uid", "");
        // Only the values "other" and "home" trigger a request; any other home value sends
        // nothing.
        if ("other".equals(activity.home)) {
            businessInfo.getWork("",nowpage,"10",activity.other_uid, progressBar);
        } else if ("home".equals(activity.home)) {
            businessInfo.getWork("", nowpage, "10",uid, progressBar);
        }
    }

    /**
     * Appends only the rows the adapter does not hold yet: with 10 rows shown and a database count
     * of 25, indexes 10 to 24 are read with findAccountById and inserted at the same index. A
     * count of zero shows the no-data tip instead.
     */
    private void getDataFromDB() {
            myworkAdapter.notifyDataSetChanged();
            long s = myWorkDBUtil.fetchPlacesCount();
            int size = (int) s;
            if (size > 0) {
                ((MyAqueryUtil) mAqueryUtil
                        .id(R.id.my_work_fragment_list_nodata_tip)).visibility(View.GONE);
                for (int i = myworkAdapter.myWorkInfosList.size(); i < size; i++) {
                    MyWorkInfo myWorkInfo = myWorkDBUtil.findAccountById(i);
                    myWorkInfosList.add(i, myWorkInfo);
                }
                // Points the adapter's list field at this fragment's list, so later
                // notifyDataSetChanged calls see the appended rows.
                myworkAdapter.myWorkInfosList = myWorkInfosList;
                size2 = size;
            } else {
                dbIsempty();
            }
    }

    private void initView() {
        myworkAdapter = new MyworkAdapter(activity,
                myWorkInfosList, activity.home, businessInfo,uid,token);
        myWorkList.setAdapter(myworkAdapter);

        /**
         * 滑动到底部时加载下一页
         */
        myWorkList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The last visible position equals count - 1 only when the final row is on
                    // screen, which is the trigger for paging.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        int Sum = Integer
                                .parseInt(sPrefUtil.getValue("workCount", "0"));
                        // Ceiling division by the page size of ten: 25 works gives 25 % 10 = 5, so
                        // 2 + 1 = 3 pages; 20 works gives exactly 2.
                        int pageSum = Sum % 10 > 0 ? (Sum / 10 + 1) : (Sum / 10);
                        // Stops at the last page: with nowpage 3 and pageSum 3, no request is
                        // sent.
                        if (nowpage < pageSum) {
                            nowpage = nowpage + 1;
                            // Unlike data(), any home value other than "other" falls back to the
                            // user's own uid here.
                            String loadUid = "other".equals(activity.home) ? activity.other_uid : uid;
                            businessInfo.getWork("",nowpage, "10", loadUid, progressBar);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The retry request uses the current nowpage, not page 1.
     */
    private void clivkView() {
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.my_work_fragment_list_nodata_tip)).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("other".equals(activity.home)) {
                    businessInfo.getWork("",nowpage,"10",activity.other_uid, progressBar);
                } else if ("home".equals(activity.home)) {
                    businessInfo.getWork("",nowpage,"10",uid, progressBar);
                }
            }
        });

    }

    /**
     * The list position is passed to removeAccount as the id.
     */
    private void deleteWorkFormDB(int id) {
        myWorkDBUtil.removeAccount(id);

    }

    /**
     * 数据库为空的时候，显示的UI
     */
    private void dbIsempty() {
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.my_work_fragment_list_nodata_tip)).visibility(View.VISIBLE);
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.my_work_fragment_list_image)).background(R.mipmap.nodata_icon);
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.my_work_fragment_list_tipText)).text(R.string.noDataText);

    }

    /**
     * 网络不可用
     */
    private void notNetWork() {
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.my_work_fragment_list_nodata_tip)).visibility(View.VISIBLE);
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.my_work_fragment_list_image)).background(R.mipmap.nodata_icon);
        ((MyAqueryUtil) mAqueryUtil
                .id(R.id.my_work_fragment_list_tipText)).text(R.string.refreshText);
    }
}
