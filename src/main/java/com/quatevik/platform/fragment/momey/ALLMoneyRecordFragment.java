/*
 * Lists the user's money records, which it requests through MoneyBusiness and reads back from the
 * local record database when the Handler gets GETRECORDSUCCESS. onStart builds the Handler first,
 * then, if the activity's isFristAll is false, creates the business object and asks for page 1.
 * initView then fills the adapter with rows already in the database, so stored records show before
 * the reply arrives. Scrolling to the last row asks for the next page, and tapping the empty or
 * error tip asks for page 1 again.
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
import android.widget.ListView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.money.MoneyRecordActivity;
import com.quatevik.platform.activity.money.MoneyRecordInfoActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.business.MoneyBusiness;
import com.quatevik.platform.model.adpter.ALLMoneyRecordAdpter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AllMoneyRecordDBUtil;
import com.quatevik.platform.util.json.MoneyRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class ALLMoneyRecordFragment extends Fragment {

	private View view;
	private ListView listView;// 显示记录
	private MoneyRecordActivity activity;
	private ALLMoneyRecordAdpter allMoneyRecordAdpter;
	private MoneyBusiness moneyBusiness;
	private BusinessInfo businessInfo;// 公用的提示弹出框
	private Handler handler; // 异步回调
	public List<MoneyRecordInfo> moneyRecordInfoList;
	private AllMoneyRecordDBUtil allMoneyRecordDBUtil;// 所有记录本地数据库
	private MyAqueryUtil mAqueryUtil;
	/**
	 * Reset to 1 by getData and raised by one for each bottom-of-list scroll; getDataFormDB clears
	 * the lists only when it is 1.
	 */
	private int page = 1; // 滑动请求第几页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.all_money_record_fragment, container,
				false);
		listView = (ListView) view.findViewById(R.id.all_money_record_fragment_list);
		activity = (MoneyRecordActivity) getActivity();
		moneyRecordInfoList = new ArrayList<MoneyRecordInfo>();
		allMoneyRecordDBUtil = new AllMoneyRecordDBUtil(activity);
		mAqueryUtil = new MyAqueryUtil(activity);
		businessInfo = new BusinessInfo(activity);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The Handler must exist before initData, because MoneyBusiness is constructed with it.
		hander();
		if (!activity.isFristAll) {
			initData();
			getData();
		}

		// Runs on every onStart, rebuilding the adapter from the database rows.
		initView();
		clickView();
		System.out.println("size=" +  allMoneyRecordAdpter.moneyRecordInfoList.size());
	}

	/**
	 * 异步回调请求数据
	 */
	private void hander() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only these three message codes are handled; any other is ignored.
				switch (msg.what) {
				case MoneyBusiness.GETRECORDSUCCESS:// 获取交易记录成功！
					getDataFormDB();
					break;
				case MoneyBusiness.EXITLOGIN:// 重新登入
					ToolUtil.dialog(activity, activity.mactivityManager,
							businessInfo, R.string.exiteLogonText2);
					break;
				case MoneyBusiness.NOTNEWORK:// 错误
					notNetWork();
					break;
				
				}
				
				
			};
		};
	}

	/**
	 * 创建网络请求业务对象
	 */

	private void initData() {
		moneyBusiness = new MoneyBusiness(activity, handler);

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		page = 1;
		moneyBusiness.getRecord(activity.endTime, page, "10",
				activity.startTime, activity.token, "", "0");
	}

	// 从数据库中获取数据
	private void getDataFormDB() {
		// On page 1, both lists are emptied; afterwards only rows from the adapter's current count
		// up to the database count are read, for example ids 10 to 19 when 10 are shown and the
		// database holds 20.
		allMoneyRecordAdpter.notifyDataSetChanged();
		int size = (int) allMoneyRecordDBUtil.fetchPlacesCount();
		if (page == 1) {
			allMoneyRecordAdpter.moneyRecordInfoList.clear();
			moneyRecordInfoList.clear();
		}
		if(size>0){
			for(int i = allMoneyRecordAdpter.moneyRecordInfoList.size(); i < size; i++){
				MoneyRecordInfo moneyRecordInfo = allMoneyRecordDBUtil
						.findAccountById(i);
				// add(i, ...) needs moneyRecordInfoList to hold exactly i entries, which is true
				// when it is the same list whose size set the loop start.
				moneyRecordInfoList.add(i,moneyRecordInfo);
			}
			allMoneyRecordAdpter.moneyRecordInfoList = moneyRecordInfoList;
			mAqueryUtil.id(R.id.all_money_record_fragment_nodata_tip).visibility(View.GONE);
			allMoneyRecordAdpter.notifyDataSetChanged();
		}else{
			// A database with no rows shows the empty tip instead of the list.
			dbIsempty();
		}
		
	}

	/**
	 * 刚进来如果数据库有数据就加载数据库原来的数据
	 */
	private void getDataFormDBFirst() {
		// Reads every stored row, indexes 0 to count minus 1, without any network call.
		moneyRecordInfoList.clear();
		int size = (int) allMoneyRecordDBUtil.fetchPlacesCount();
		if(size>0){
			for(int i = 0; i < size; i++){
				MoneyRecordInfo moneyRecordInfo = allMoneyRecordDBUtil
						.findAccountById(i);
				moneyRecordInfoList.add(i,moneyRecordInfo);
			}
		}
		
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		getDataFormDBFirst();
		allMoneyRecordAdpter = new ALLMoneyRecordAdpter(activity,moneyRecordInfoList);
		listView.setAdapter(allMoneyRecordAdpter);
		// 点击条目进入记录详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the fragment's list, which getDataFormDB makes the
				// adapter's list.
				MoneyRecordInfo moneyRecordInfo = moneyRecordInfoList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("tradeNo", moneyRecordInfo.getOut_trade_no());
				bundle.putString("date", moneyRecordInfo.getCreate_time());
				bundle.putString("type", moneyRecordInfo.getProcess_type());
				bundle.putString("money", moneyRecordInfo.getAmount());
				bundle.putString("source", moneyRecordInfo.getSource());
				bundle.putString("remark", moneyRecordInfo.getRemark());
				activity.mactivityManager.startNextActivity(MoneyRecordInfoActivity.class,bundle);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when scrolling stops with the last item visible, and each such
					// stop sends another request with the page raised by one.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						page++;
						moneyBusiness.getRecord(activity.endTime, page, "10",
								activity.startTime, activity.token, "", "0");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}
	
	private void clickView() {
		mAqueryUtil.id(R.id.all_money_record_fragment_nodata_tip).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tip resets to page 1 and requests again.
				getData();
			}
		});
	}
	
	private void dbIsempty() {
		// Empty-database state: the same tip panel with the no-data text.
		mAqueryUtil.id(R.id.all_money_record_fragment_nodata_tip).visibility(View.VISIBLE);;
		mAqueryUtil.id(R.id.all_money_record_fragment_image).background(R.mipmap.nodata_icon);
		mAqueryUtil.id(R.id.all_money_record_fragment_tipText).text(R.string.noDataText);
	}

	private void notNetWork() {
		// Network-error state: the same panel with the refresh text.
		mAqueryUtil.id(R.id.all_money_record_fragment_nodata_tip).visibility(View.VISIBLE);
		mAqueryUtil.id(R.id.all_money_record_fragment_image).background(R.mipmap.nodata_icon);
		mAqueryUtil.id(R.id.all_money_record_fragment_tipText).text(R.string.refreshText);
	}
}
