/*
 * Shows the articles the user has liked in a paged list that a local database backs. onStart
 * builds the Handler and reads the token and uid. It loads the account to get its type, requests
 * page 1 of ten liked articles, then builds the adapter over zanList; scrolling to the list end
 * requests the next page. Handler messages top up zanList from the database on success or no
 * network, drop a row from both list and table when a like is cancelled, and move that row's
 * collect count down or up.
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
import com.quatevik.platform.model.adpter.MyArticleZanAdapter;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.dbDao.MyZanArticleDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.quatevik.platform.util.json.ZanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞文章
 */
public class MyArticleZanFragment extends Fragment {
	private View view;
	/**
	 * Cast from the host activity, so this fragment can only sit in a MyZanActivity.
	 */
	public MyZanActivity activity;
	// //控件
	private ListView listView;
	// //用户信息
	private AccountInfo accountInfo;
	private String uid;
	private String token;
	/**
	 * Account type of the signed-in user, read in getdata and passed to the adapter.
	 */
	private String uid_type;

	protected MyAqueryUtil mAqueryUtil;

	// //数据库
	private MyZanArticleDBUtil myZanArticleDBUtil;
	private AccountDBUtil accountDBUtil;
	private ZanInfo zanInfo;

	private List<ZanInfo> zanList;
	// /网络
	private BusinessInfo businessInfo;
	// /adatpter
	private MyArticleZanAdapter myArticleZanAdapter;
	private Handler handler;
	private ProgressBar progressBar;
	private SPrefUtil sPrefUtil;
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.article_zan_fragment, container, false);
		progressBar = (ProgressBar) view
				.findViewById(R.id.article_zan_fragment_ProgressBar);
		activity = (MyZanActivity) getActivity();
		mAqueryUtil = new MyAqueryUtil(activity);
		listView = (ListView) view.findViewById(R.id.article_zan_fragment);
		sPrefUtil = new SPrefUtil(activity);
		myZanArticleDBUtil = new MyZanArticleDBUtil(activity);
		// zanList is made once per view, so repeated onStart calls keep its rows and build a new
		// adapter over it.
		zanList = new ArrayList<ZanInfo>();
		accountDBUtil = new AccountDBUtil(activity);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// hander must run before getdata so BusinessInfo gets a non-null handler, and getdata
		// before listView because the adapter takes the values getdata sets.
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
				case BusinessInfo.GETZANARTICLESSUCCESS:
					getDataFromDB();
					break;
				case BusinessInfo.CANCELARTICLE:
					// The list and the table both drop the entry at the shared static
					// BusinessInfo.mPosition index.
					zanList.remove(BusinessInfo.mPosition);
					delectDataToDB(BusinessInfo.mPosition);
					myArticleZanAdapter.notifyDataSetChanged();
					break;
				case BusinessInfo.CANCELCOOLECT:
					int num = Integer.parseInt(zanList.get(
							BusinessInfo.mPosition).getColl_num()) - 1;
					zanList.get(BusinessInfo.mPosition).setColl_num(
							String.valueOf(num));
					myArticleZanAdapter.notifyDataSetChanged();
					break;
				case BusinessInfo.LCOOLECTSUCESS:
					int num2 = Integer.parseInt(zanList.get(
							BusinessInfo.mPosition).getColl_num()) + 1;
					zanList.get(BusinessInfo.mPosition).setColl_num(
							String.valueOf(num2));
					myArticleZanAdapter.notifyDataSetChanged();
					break;
				case BusinessInfo.NOTNETWORK:
					getDataFromDB();
					break;
				case BusinessInfo.EXITLOGIN:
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
		myArticleZanAdapter.notifyDataSetChanged();
		// Adds only table rows beyond what the adapter holds: with 10 in the adapter and a count
		// of 15, rows 10 to 14 are appended; add(i, ...) needs i to be at most zanList.size().
		int size = (int) myZanArticleDBUtil.fetchPlacesCount();
		if (size > 0) {
			((MyAqueryUtil) mAqueryUtil
					.id(R.id.article_zan_fragment_list_nodata_tip))
					.visibility(View.GONE);
			for (int i = myArticleZanAdapter.zanInfoList.size(); i < size; i++) {
				zanInfo = myZanArticleDBUtil.findAccountById(i);
				zanList.add(i, zanInfo);
			}
			myArticleZanAdapter.zanInfoList = zanList;
			myArticleZanAdapter.notifyDataSetChanged();
		} else {
			// An empty table shows the no-data tip and leaves the list as it is.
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
		ZanInfo zanInfo = myZanArticleDBUtil.findAccountById(mPosition);
		myZanArticleDBUtil.removeAccount(zanInfo);
	}

	/**
	 * 获取数据
	 */
	private void getdata() {
		businessInfo = new BusinessInfo(activity, handler);
		page = 1; // 重新显示时从第一页加载
		token = sPrefUtil.getValue("token", "");
		uid = sPrefUtil.getValue("uid", "");
		// An empty or missing uid makes parseInt throw NumberFormatException, and an account row
		// for uid must exist because getAccount_type is called on the result.
		accountInfo = accountDBUtil.findAccountById(Integer.parseInt(uid));
		uid_type = accountInfo.getAccount_type();
		// Requests page 1 of ten liked items of kind "article"; the handler answers a success
		// message by reading the local table.
		businessInfo.getZanList(uid, String.valueOf(page), "10", token,
				"article", progressBar);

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
		myArticleZanAdapter = new MyArticleZanAdapter(activity, zanList,
				businessInfo, token, uid, uid_type);
		listView.setAdapter(myArticleZanAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Needs both the idle state and the last item in view; each such stop adds one to
				// page, so stopping at the end twice asks for two more pages.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					page++;
					businessInfo.getZanList(uid, String.valueOf(page), "10",
							token, "article", progressBar);
					myArticleZanAdapter.notifyDataSetChanged();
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
				.id(R.id.article_zan_fragment_list_nodata_tip))
				.clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the empty tip retries the current page.
						businessInfo.getZanList(uid, String.valueOf(page),
								"10", token, "article", progressBar);
					}
				});
	}

	/**
	 * 没有数据
	 */
	private void dbIsempty() {
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_zan_fragment_list_nodata_tip))
				.visibility(View.VISIBLE);
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_zan_fragment_list_image))
				.background(R.mipmap.nodata_icon);
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_zan_fragment_list_tipText))
				.text(R.string.noDataText);
	}

	/**
	 * 无网络
	 */
	private void notNetWork() {
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_zan_fragment_list_nodata_tip))
				.visibility(View.VISIBLE);
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_zan_fragment_list_image))
				.background(R.mipmap.nodata_icon);
		((MyAqueryUtil) mAqueryUtil
				.id(R.id.article_zan_fragment_list_tipText))
				.text(R.string.refreshText);
	}
}
