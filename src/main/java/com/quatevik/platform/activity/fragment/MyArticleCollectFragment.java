/*
 * Shows the signed-in user's collected articles in a paged list that a local database backs.
 * onStart builds a Handler and gives it to BusinessInfo. It then asks for page 1 of ten items and
 * builds the adapter over collectList; scrolling to the list end asks for the next page. The
 * handler reacts to results: on success or no network it tops up collectList from the database,
 * and on cancel or count messages it changes the row at the shared BusinessInfo.mPosition. When
 * the table is empty a tip is shown, and tapping it repeats the current page request.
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
import com.quatevik.platform.model.adpter.MyArticleCollectAdapter;
import com.quatevik.platform.model.adpter.MyCollectAdapter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.MyArticleCollectDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.CollectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏文章
 */
public class MyArticleCollectFragment extends Fragment {

	private View view;
	/**
	 * Set in onCreateView by casting the host activity, so this fragment can only be attached to a
	 * MyCollectActivity; any other host makes the cast throw.
	 */
	public MyCollectActivity activity;
	// //控件
	private Button workCollectButton;
	private Button articleCollectButton;
	private ListView listView;

	// //数据库
	private MyArticleCollectDBUtil myArticleCollectDBUtil;
	private CollectInfo collectInfo;
	// //网络
	private BusinessInfo businessInfo;
	// ////ArrayList
	private List<CollectInfo> collectList;
	// //Adapter
	private MyArticleCollectAdapter myArticleCollectAdapter;
	private MyCollectAdapter myCollectAdapter;
	private ProgressBar progressBar;
	// //User信息
	private String token;
	private AccountInfo accountInfo;
	private String uid;
	protected MyAqueryUtil mAqueryUtil;
	private Handler handler;
	/**
	 * Page number for the next request, with ten items per page; getdata sets it back to 1 and
	 * each stop at the list end adds one.
	 */
	private int page = 1;
	private SPrefUtil sPrefUtil;
	private AccountDBUtil accountDBUtil;
	private RelativeLayout itmel;
	private GridView gridView;
	private int size2 = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.article_collect_fragment, container,
				false);
		progressBar = (ProgressBar) view
				.findViewById(R.id.article_collect_fragment_ProgressBar);
		activity = (MyCollectActivity) getActivity();
		mAqueryUtil = new MyAqueryUtil(activity);
		mAqueryUtil = new MyAqueryUtil(activity);
		listView = (ListView) view
				.findViewById(R.id.article_collect_fragment);
		// These buttons belong to the host activity and are read from it, not found in this
		// fragment's layout.
		workCollectButton = activity.workCollectButton;
		articleCollectButton = activity.articleCollectButton;

		sPrefUtil = new SPrefUtil(activity);
		myArticleCollectDBUtil = new MyArticleCollectDBUtil(activity);

		// collectList is made only here, so it keeps its rows across onStart calls while each
		// onStart builds a new adapter over this same list.
		collectList = new ArrayList<CollectInfo>();
		accountDBUtil = new AccountDBUtil(activity);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Order matters: hander must run first so BusinessInfo is built with a non-null handler,
		// and getdata must run before listView because the adapter takes the businessInfo, token,
		// uid and accountInfo that getdata sets.
		hander();
		getdata();
		initView();
		listView();
		clivkView();
	}

	private void hander() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case BusinessInfo.GETARTICLECOLLECTSSUCCESS:
					getDataFromDB();
					break;

				case BusinessInfo.CANCELCOOLECT:
					// BusinessInfo.mPosition is a static index shared with the code that sent the
					// message; the list row and the table row at that index are both removed so
					// the two stay in step.
					collectList.remove(BusinessInfo.mPosition);
					delectDataToDB(BusinessInfo.mPosition);
					myArticleCollectAdapter.notifyDataSetChanged();
					break;
				case BusinessInfo.CANCELARTICLE:
					// The count is kept as a string, so "12" becomes 11 here; a value that is not
					// a number makes parseInt throw NumberFormatException.
					int num = Integer.parseInt(collectList.get(
							BusinessInfo.mPosition).getZan_num()) - 1;
					collectList.get(BusinessInfo.mPosition).setZan_num(
							String.valueOf(num));
					myArticleCollectAdapter.notifyDataSetChanged();
					break;
				case BusinessInfo.DELETEArticleSUCESS:
					int num1 = Integer.parseInt(collectList.get(
							BusinessInfo.mPosition).getZan_num()) + 1;
					collectList.get(BusinessInfo.mPosition).setZan_num(
							String.valueOf(num1));
					myArticleCollectAdapter.notifyDataSetChanged();
					break;
				case BusinessInfo.NOTNETWORK:
					getDataFromDB();
					break;
				case BusinessInfo.EXITLOGIN:
					// A login-exit message opens a dialog through the host activity's manager with
					// the exit-login text.
					ToolUtil.dialog(activity, activity.mactivityManager,
							businessInfo, R.string.exiteLogonText2);
					break;
				}
			}

		};
	}

	/**
	 * 从数据库获取数据
	 */
	private void getDataFromDB() {
		myArticleCollectAdapter.notifyDataSetChanged();
		// Tops up the list instead of reloading it: with 10 rows already in the adapter and a
		// table count of 20, the loop fetches rows 10 to 19 and appends them; with a count of 10
		// or less it adds nothing.
		int size = (int) myArticleCollectDBUtil.fetchPlacesCount();
		if (size > 0) {
			((MyAqueryUtil) mAqueryUtil
					.id(R.id.article_collect_fragment_list_nodata_tip))
					.visibility(View.GONE);
			for (int i = myArticleCollectAdapter.collectList.size(); i < size; i++) {

				collectInfo = myArticleCollectDBUtil.findAccountById(i);
				// add(i, ...) needs i to be at most collectList.size(), so the adapter's list and
				// collectList must be the same length when the loop starts.
				collectList.add(i, collectInfo);
			}
			myArticleCollectAdapter.collectList = collectList;
			myArticleCollectAdapter.notifyDataSetChanged();
		} else {
			// An empty table shows the no-data tip with its icon and text and leaves the list as
			// it is.
			dbIsempty();
		}
	}

	/**
	 * 删除本地数据库数据
	 * 
	 * @param mPosition
	 *            位置
	 */

	private void delectDataToDB(int mPosition) {
		// The list position is passed as the row id to find the entry to delete.
		CollectInfo collectInfo = myArticleCollectDBUtil
				.findAccountById(mPosition);
		myArticleCollectDBUtil.removeAccount(collectInfo);
	}

	/**
	 * 获取数据
	 */
	private void getdata() {

		businessInfo = new BusinessInfo(activity, handler);
		page = 1; // 重新显示时从第一页加载
		// Both values default to empty strings when not stored; uid is parsed as an integer below,
		// where an empty uid throws NumberFormatException.
		token = sPrefUtil.getValue("token", "");
		uid = sPrefUtil.getValue("uid", "");
		// Asks for page 1 with ten items and type "2"; the handler answers a success message by
		// reading the local table.
		businessInfo.getArticleCollect(String.valueOf(page), "10", token, "2",
				progressBar);
		accountInfo = accountDBUtil.findAccountById(Integer.valueOf(uid));
	}

	/**
	 * view控件初始化
	 */
	private void initView() {
	}

	/**
	 * 列表显示
	 */
	private void listView() {
		myArticleCollectAdapter = new MyArticleCollectAdapter(activity,
				collectList, businessInfo, token, uid, accountInfo);
		listView.setAdapter(myArticleCollectAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Fires only when scrolling stops with the last item visible: with 10 items
					// the last visible position 9 equals count - 1, so page becomes 2 and the next
					// ten are requested.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						page++;
						businessInfo.getArticleCollect(
								String.valueOf(page), "10", token, "2",
								progressBar);
						myArticleCollectAdapter.notifyDataSetChanged();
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
	 * 点击事件
	 */
	private void clivkView() {

		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_collect_fragment_list_nodata_tip))
				.clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Repeats the request for the current page, which stays 1 until the list
						// has been scrolled to its end.
						businessInfo.getArticleCollect(String.valueOf(page),
								"10", token, "2", progressBar);

					}
				});
	}

	/**
	 * 没有数据
	 */
	private void dbIsempty() {
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_collect_fragment_list_nodata_tip))
				.visibility(View.VISIBLE);
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_collect_fragment_list_image))
				.background(R.mipmap.nodata_icon);
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_collect_fragment_list_tipText))
				.text(R.string.noDataText);
	}

	/**
	 * 无网络
	 */
	private void notNetWork() {
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_collect_fragment_list_nodata_tip))
				.visibility(View.VISIBLE);
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_collect_fragment_list_image))
				.background(R.mipmap.nodata_icon);
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_collect_fragment_list_tipText))
				.text(R.string.refreshText);
	}
}
