/*
 * Shows a list of work and article entries for either the signed-in account or another account,
 * picked by the host activity's home value ("home" or "other"). onCreateView sets up the helpers
 * and the handler. Unless the activity's isShowHome is set, it then asks BusinessInfo for page 1
 * and reads the account record. Last, it builds the adapter over a list whose index 0 is a header
 * entry. Network outcomes arrive as handler messages that append rows from the local
 * work-and-article table or delete an entry, and reaching the list's end loads further pages while
 * pages remain.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.MyHomepageInfoActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.business.SPrefUtilState;
import com.quatevik.platform.model.adpter.WorkAndArticleAdapter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.OtherAccountDBUtil;
import com.quatevik.platform.util.dbDao.WorkAndArticleDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.WorkAndAriticleInfo;

import java.util.ArrayList;
import java.util.List;

public class HomepageFragment extends Fragment {
	private View view;
	public MyHomepageInfoActivity activity;
	// //ArrayList集合
	private List<WorkAndAriticleInfo> workAndAriticleInfoList;
	// /控件
	private ImageView hearImage;
	private ListView listView;
	// /数据库
	private WorkAndArticleDBUtil workAndArticleDBUtil;
	private OtherAccountDBUtil otherAccountDBUtil;
	private WorkAndAriticleInfo workAndAriticleInfo;
	private AccountDBUtil accountDBUtil;
	private AccountInfo accountInfo;
	// //Adapter
	private WorkAndArticleAdapter workAndArticleAdapter;
	// //网络
	private BusinessInfo businessInfo;
	private MyAqueryUtil myAqueryUtil;
	private ProgressBar progressBar;

	// ///handler
	private Handler handler;

	// / SP
	private SPrefUtil sPrefUtil;
	// //nowpage
	private int nowpage = 1;

	private String uid;
	private String token;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.homepage_fragment, container, false);
		progressBar = (ProgressBar) view
				.findViewById(R.id.homepage_fragment_ProgressBar);
		activity = (MyHomepageInfoActivity) getActivity();
		myAqueryUtil = new MyAqueryUtil(activity);
		sPrefUtil = new SPrefUtil(activity);
		accountDBUtil = new AccountDBUtil(activity);
		listView = (ListView) view
				.findViewById(R.id.homepage_fragment_listView);

		// ---------------------数据库作品和动态表
		workAndAriticleInfoList = new ArrayList<WorkAndAriticleInfo>();
		workAndArticleDBUtil = new WorkAndArticleDBUtil(activity);
		otherAccountDBUtil = new OtherAccountDBUtil(activity);
		workAndAriticleInfo = new WorkAndAriticleInfo();
		// ///handler
		hander();
		// When isShowHome is true the loading is skipped, so businessInfo, uid, token and
		// accountInfo are still unset when listView() builds the adapter.
		if (!activity.isShowHome) {
			// //判断是个人还是自己的
			data();
			getData();
		} 
		listView();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * A Handler built without a Looper binds to the calling thread; created from onCreateView, its
	 * messages are handled on the main thread, where the list and adapter may be changed.
	 */
	private void hander() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case BusinessInfo.GETWORKANDARTICLESUCCESS:
					// The account record is read again, then new rows are taken from the local
					// table rather than from the message.
					getData();
					getDataFromDB();
					break;
				case BusinessInfo.NOTNETWORK:
					getDataFromDB();
					break;
				case BusinessInfo.DELETESUCESS:
					// List position 0 is the header, so list entry mPosition matches table row
					// mPosition - 1; for mPosition 3 the list loses entry 3 and the table loses
					// row 2.
					workAndAriticleInfoList.remove(BusinessInfo.mPosition);
					delete(BusinessInfo.mPosition - 1); // 第0项是头部
					workAndArticleAdapter.notifyDataSetChanged();
					break;
				case BusinessInfo.DELETEArticleSUCESS:
					workAndAriticleInfoList.remove(BusinessInfo.mPosition);
					delete(BusinessInfo.mPosition - 1); // 第0项是头部
					workAndArticleAdapter.notifyDataSetChanged();
					break;
				case BusinessInfo.EXITLOGIN:
					ToolUtil.dialog(activity, activity.mactivityManager,
							businessInfo, R.string.exiteLogonText2);
					break;
				}
			}
		};
	}

	/*
	 * 获取自己或者朋友的作品和动态信息 获取发布详情列表数据
	 */
	private void data() {
		businessInfo = new BusinessInfo(activity, handler);
		nowpage = 1; // 列表重新建立时从第一页加载
		if ("other".equals(activity.home)) {
			businessInfo.getWorkAndArticle(nowpage, "10", activity.other_uid,
					progressBar);

		} else if ("home".equals(activity.home)) {
			uid = sPrefUtil.getValue("uid", "");
			token = sPrefUtil.getValue("token", "");
			businessInfo.getWorkAndArticle(nowpage, "10", uid, progressBar);
		}
	}

	/*
	 * 获取自己或者朋友的基本信息
	 * 
	 * /数据库信息
	 */
	private void getData() {
		if ("other".equals(activity.home)) {
			// other_uid, and in the "home" case the stored uid, must be numeric strings, since
			// Integer.valueOf throws NumberFormatException otherwise, including on the empty
			// default.
			accountInfo = otherAccountDBUtil.findAccountById(Integer
					.valueOf(activity.other_uid));

		} else if ("home".equals(activity.home)) {
			uid = sPrefUtil.getValue("uid", "");
			accountInfo = accountDBUtil.findAccountById(Integer.valueOf(uid));
		}

	}

	/*
	 * 从数据库获取数据
	 */
	private void getDataFromDB() {
		workAndArticleAdapter.notifyDataSetChanged();
		// The list holds the header plus one entry per table row, so the loop starts at the
		// adapter's list size and reads row i - 1 into index i, adding only rows not yet shown.
		// With just the header (size 1) and 10 rows, i runs 1 to 10 and rows 0 to 9 land at
		// indexes 1 to 10; with no rows nothing is added.
		int size = (int) workAndArticleDBUtil.fetchPlacesCount();
		if (size > 0) {
			// 列表第0项为头部，数据库记录从第1项开始
			for (int i = workAndArticleAdapter.workAndAriticleInfoList.size(); i < size + 1; i++) {

				workAndAriticleInfo = workAndArticleDBUtil.findAccountById(i - 1);
				workAndAriticleInfoList.add(i, workAndAriticleInfo);
			}
			workAndArticleAdapter.workAndAriticleInfoList = workAndAriticleInfoList;
		}
	}

	/*
	 * 列表显示
	 */
	private void listView() {

		// The empty entry created in onCreateView goes in first as the header; later loads
		// reassign the field, but index 0 keeps this object.
		workAndAriticleInfoList.add(0, workAndAriticleInfo);
		workAndArticleAdapter = new WorkAndArticleAdapter(activity,
				workAndAriticleInfoList, accountInfo, activity.home,
				businessInfo, uid, token);
		listView.setAdapter(workAndArticleAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// Sum is the stored total entry count and pageSum its ceiling over pages
						// of 10: 25 gives 3 pages, 30 gives 3, and the default "0" gives 0, which
						// blocks further requests.
						int Sum = Integer.parseInt(sPrefUtil.getValue(
								SPrefUtilState.workAndArticleCount, "0"));
						int pageSum;
						if ((Sum % 10) > 0) {
							pageSum = (Sum / 10) + 1;
						} else {
							pageSum = Sum / 10;
						}
						// nowpage starts at 1, so with 3 pages, stopping at the end requests page
						// 2 and then page 3, after which no more are asked for.
						if (nowpage < pageSum) {
							nowpage++;
							businessInfo.getWorkAndArticle(nowpage, "10",
									"other".equals(activity.home) ? activity.other_uid : uid,
									progressBar);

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

	/*
	 * 删除本地数据库中的动态
	 * 
	 * @param id 位置
	 */
	private void delete(int id) {
		workAndArticleDBUtil.removeAccount(id);
	}
}
