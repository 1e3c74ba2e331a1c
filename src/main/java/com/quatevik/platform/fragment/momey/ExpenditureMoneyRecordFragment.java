/*
 * Shows expenditure money records in a list that is filled from a local database table and
 * refreshed whenever a remote fetch reports success. onCreateView inflates the layout and creates
 * the list, database helper and query helper. onStart then builds the Handler. If the activity's
 * first-expenditure flag is set, it also creates MoneyBusiness with that handler and requests page
 * 1. Either way, it builds the adapter from whatever rows the database already holds. Handler
 * messages drive the rest: success reloads rows from the database, and the other codes show a
 * login dialog or a retry tip.
 */
package com.quatevik.platform.fragment.momey;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.money.MoneyRecordActivity;
import com.quatevik.platform.activity.money.MoneyRecordInfoActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.business.MoneyBusiness;
import com.quatevik.platform.model.adpter.ExpenditureMoneyRecordAdpter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.ExpenditureMoneyRecordDBUtil;
import com.quatevik.platform.util.json.MoneyRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支出记录Fragment
 */
public class ExpenditureMoneyRecordFragment extends Fragment {

    private View view;
    private ListView listView;
    private LinearLayout linear;
    private MyAqueryUtil mAqueryUtil;
    private MoneyRecordActivity activity;
    private ExpenditureMoneyRecordAdpter expenditureMoneyRecordAdpter;
    /**
     * Rows shown by the adapter; getDataFormDB hands this same list to the adapter and the item
     * click listener reads positions from it, so both must stay in step.
     */
    public List<MoneyRecordInfo> moneyRecordInfoList;
    private Handler handler;
    /**
     * Page of the latest request: reset to 1 by getData, raised by one on each scroll to the
     * bottom, and read by getDataFormDB to decide whether to clear the rows first.
     */
    private int page = 1;
    private ExpenditureMoneyRecordDBUtil expenditureMoneyRecordDBUtil;
    /**
     * Created in initData only when the activity's isFristExpenditure flag is set; getData, the
     * scroll listener and the tip click all call through it.
     */
    private MoneyBusiness moneyBusiness;
    private BusinessInfo businessInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.expenditure_money_record_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.expenditure_money_record_fragment_list);
        linear = (LinearLayout) view.findViewById(R.id.expenditure_money_record_fragment_nodata_tip);
        // The cast requires the host to be MoneyRecordActivity, whose fields supply the date
        // range, token, first-load flag and activity manager.
        activity = (MoneyRecordActivity) getActivity();

        moneyRecordInfoList = new ArrayList<MoneyRecordInfo>();
        expenditureMoneyRecordDBUtil = new ExpenditureMoneyRecordDBUtil(activity);
        mAqueryUtil = new MyAqueryUtil(activity);
        businessInfo = new BusinessInfo(activity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler must exist before initData, because MoneyBusiness receives it at
        // construction.
        hander();
        if (activity.isFristExpenditure) {
            initData();
            getData();
        }
        // initView runs on every start, so the adapter and listeners are rebuilt from the stored
        // rows each time.
        initView();
        clickView();
    }

    private void hander() {
        handler = new Handler() {
            // The no-argument Handler binds to the looper of the thread that built it, here the
            // main thread in onStart, so views may be touched directly.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MoneyBusiness.GETRECORDSUCCESS: // 记录获取成功，从数据库刷新列表
                        expenditureMoneyRecordAdpter.notifyDataSetChanged();
                        getDataFormDB();
                        break;
                    case MoneyBusiness.EXITLOGIN: // 登录失效
                        ToolUtil.dialog(activity, activity.mactivityManager, businessInfo, R.string.exiteLogonText2);
                        break;
                    case MoneyBusiness.NOTNEWORK: // 无网络
                        notNetWork();
                        break;
                    default:
                        break;
                }

            }
        };
    }


    private void initData() {
        moneyBusiness = new MoneyBusiness(activity, handler);
    }

    private void getData() {
        page = 1;
        // Always asks for page 1; the last argument "-1" is what sets this call apart from the
        // income fragment's, which passes "1".
        moneyBusiness.getRecord(activity.endTime, page, "10", activity.startTime, activity.token, "", "-1");
    }

    private void getDataFormDB() {
        expenditureMoneyRecordAdpter.notifyDataSetChanged();
        // Row count of the expenditure table, cast down to int for the index loop.
        int size = (int) expenditureMoneyRecordDBUtil.fetchPlacesCount();
        System.out.println("size=" + size);
        // On page 1 the rows are rebuilt from scratch; on later pages the rows already in the
        // adapter are kept and only new indices are read.
        if (page == 1) {
            expenditureMoneyRecordAdpter.moneyRecordInfoList.clear();
            moneyRecordInfoList.clear();
        }
        if (size > 0) {
            // Starts at the adapter's current row count, so with 10 rows shown and 20 stored,
            // indices 10 to 19 are read and appended; after a page-1 clear it starts at 0.
            for (int i = expenditureMoneyRecordAdpter.moneyRecordInfoList.size(); i < size; i++) {
                MoneyRecordInfo moneyRecordInfo = expenditureMoneyRecordDBUtil.findAccountById(i);
                moneyRecordInfoList.add(i, moneyRecordInfo);
            }
            // Points the adapter at the fragment's list so rendering and clicks read the same
            // rows.
            expenditureMoneyRecordAdpter.moneyRecordInfoList = moneyRecordInfoList;
            expenditureMoneyRecordAdpter.notifyDataSetChanged();
            mAqueryUtil.id(R.id.expenditure_money_record_fragment_nodata_tip).visibility(View.GONE);
        } else {
            // An empty table after a successful fetch shows the no-data tip.
            dbIsempty();

        }
    }

    /**
     * Preload used before the adapter exists: reads every stored row from index 0 without touching
     * views, so cached records appear before any fetch completes.
     */
    private void getDataFormDBFirst() {
        moneyRecordInfoList.clear();
        int size = (int) expenditureMoneyRecordDBUtil.fetchPlacesCount();
        System.out.println("size=" + size);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                MoneyRecordInfo moneyRecordInfo = expenditureMoneyRecordDBUtil.findAccountById(i);
                moneyRecordInfoList.add(i, moneyRecordInfo);
            }
        }
    }

    private void initView() {
        getDataFormDBFirst();
        expenditureMoneyRecordAdpter = new ExpenditureMoneyRecordAdpter(activity, moneyRecordInfoList);
        listView.setAdapter(expenditureMoneyRecordAdpter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position maps straight into moneyRecordInfoList, which holds rows in display
                // order.
                MoneyRecordInfo moneyRecordInfo = moneyRecordInfoList.get(position);
                Bundle bundle = new Bundle();
                // Copies the record's fields under fixed keys for MoneyRecordInfoActivity to read.
                bundle.putString("tradeNo", moneyRecordInfo.getOut_trade_no());
                bundle.putString("date", moneyRecordInfo.getCreate_time());
                bundle.putString("type", moneyRecordInfo.getProcess_type());
                bundle.putString("money", moneyRecordInfo.getAmount());
                bundle.putString("source", moneyRecordInfo.getSource());
                bundle.putString("remark", moneyRecordInfo.getRemark());

                activity.mactivityManager.startNextActivity(MoneyRecordInfoActivity.class, bundle);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        // Fires only when scrolling stops with the last row visible; e.g. with 10
                        // rows, last visible position 9 equals count minus 1, so page 2 is
                        // requested and the success message appends from index 10.
                        page++;
                        moneyBusiness.getRecord(activity.endTime, page, "10", activity.startTime, activity.token, "", "-1");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void clickView() {
        mAqueryUtil.id(R.id.expenditure_money_record_fragment_nodata_tip).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip, whether it shows no data or no network, restarts from page 1.
                getData();
            }
        });
    }

    private void dbIsempty() {
        mAqueryUtil.id(R.id.expenditure_money_record_fragment_nodata_tip).visibility(View.VISIBLE);
        mAqueryUtil.id(R.id.expenditure_money_record_fragment_nodata_tip).visibility(View.VISIBLE);
        // Sets the shared tip image and the no-data text; notNetWork uses the same image with a
        // refresh prompt.
        mAqueryUtil.id(R.id.expenditure_money_record_fragment_image).background(R.mipmap.nodata_icon);
        mAqueryUtil.id(R.id.expenditure_money_record_fragment_tipText).text(R.string.noDataText);
    }

    private void notNetWork() {
        // Shown when the handler gets NOTNEWORK; the tip's click listener turns this into a retry
        // of page 1.
        mAqueryUtil.id(R.id.expenditure_money_record_fragment_nodata_tip).visibility(View.VISIBLE);
        mAqueryUtil.id(R.id.expenditure_money_record_fragment_image).background(R.mipmap.nodata_icon);
        mAqueryUtil.id(R.id.expenditure_money_record_fragment_tipText).text(R.string.refreshText);
    }
}
