package com.quatevik.platform.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseFragmentActivity;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.model.adpter.MyMessageAdapter;
import com.quatevik.platform.model.message.MessageIndexResponseInfo;
import com.quatevik.platform.model.message.MessageSendResponseInfo;
import com.quatevik.platform.model.message.ResponseDataForMessageIndex;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.LogUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.RefreshableView;
import com.quatevik.platform.view.RefreshableView.PullToRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//我的互动页面
public class MyMessageActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Page size for the message list. It also sets the prefetch distance in onScroll: size / 2 =
	 * 15 rows.
	 */
	private final int size = 30;
	private TextView unread, read;
	private ListView lv_message;
	private ProgressBar progress_message;
	private MyMessageAdapter madapter;
	private LinearLayout emptymessage;
	private RefreshableView refreshableView;
	private BusinessInfo businessInfo;
	/**
	 * Counts the extra pages requested by scrolling since the last reset. Refresh and tab switches
	 * reset it to 0.
	 */
	private int page;
	/**
	 * false selects the unread list (request type 0); true selects the read list (type 1).
	 */
	private boolean isread;
	private ArrayList<ResponseDataForMessageIndex> mdata;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	private String token;
	private String uid;
	OnScrollListener monscrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			int type = 0;

			// Fires once the last visible row is within 15 rows of the end. onScroll runs on every
			// scroll frame, so only the page check below stops duplicate requests.
			if (totalItemCount - size / 2 <= view.getLastVisiblePosition()) {
				// page is raised before the response arrives, so this stays false while a page
				// loads. Example: with 30 rows and page 0, 0 < 1 holds, page 2 is requested and
				// page becomes 1. While there are still 30 rows, 1 < 1 fails.
				if (page < totalItemCount / size) {
					if (isread)
						type = 1;
					else
						type = 0;
					// The page number comes from the rows already held: 60 rows / 30 + 1 = page 3.
					RequestDataFromServer(totalItemCount / size + 1, size, type,
							false);
					page++;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_mymessage, true);
		progress_message = (ProgressBar) findViewById(R.id.progress_message);
		unread = (TextView) findViewById(R.id.unread);
		lv_message = (ListView) findViewById(R.id.lv_message);
		read = (TextView) findViewById(R.id.read);
		emptymessage = (LinearLayout) findViewById(R.id.emptymessage);
		refreshableView = (RefreshableView) findViewById(R.id.list_articlework_fragment_refreshable_view);

		businessInfo = new BusinessInfo(this, handler);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.writemessage).setOnClickListener(this);
		unread.setOnClickListener(this);
		read.setOnClickListener(this);
		InitData();

	}

	private void initView() {

	}

	private void InitData() {
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		token = sPrefUtil.getValue("token", "");
		uid = sPrefUtil.getValue("uid", "");
		mdata = new ArrayList<ResponseDataForMessageIndex>();
		lv_message.setDividerHeight(ImageUtil.dip2px(this, 0.3f));
		madapter = new MyMessageAdapter(this, mdata);
		lv_message.setAdapter(madapter);
		refreshableView.setOnRefreshListener(
				new PullToRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh restarts scroll paging. Page 1 is requested with refresh=true,
						// so the old rows are replaced only when the response succeeds.
						page = 0;
						if (isread)
							RequestDataFromServer(1, size, 1, true);
						else
							RequestDataFromServer(1, size, 0, true);
					}
				}, 0);
		lv_message.setOnItemClickListener(onItemClickListener);
		lv_message.setOnScrollListener(monscrollListener);
		// page is still 0 here, so the first unread load sends page 0.
		RequestDataFromServer(page, size, 0, false);
	}

	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			int itemindex = madapter.getItemindex();

			LogUtil.e("ble", "position:" + position);
			// The delete request is sent and the row is removed locally without waiting for it.
			// The delete callback never changes the list.
			if (itemindex == 23)// 删除按钮
			{
				// msg_id must be read before the row is removed from mdata.
				deleteMessage(mdata.get(position).msg_id);
				mdata.remove(position);
				madapter.notifyDataSetChanged();
				madapter.removeItemIndex();
			} else {
				LogUtil.e("ble", "position data:" + mdata.get(position));
				// Only type 3 rows open a chat; tapping any other row does nothing.
				if (mdata.get(position).type == 3)// 查看客户消息，需要跳转
				{
					Bundle mbundle = new Bundle();
					mbundle.putString("receive_id", mdata.get(position).uid);
					mbundle.putString("nickname",
							mdata.get(position).getNickname());
					mactivityManager.startNextActivity(
							ChatWithContactActivity.class, mbundle);
				}
			}
		}
	};

	public void RequestDataFromServer(final int page, int size, final int type,
									  final boolean refresh) {
		// Pull-to-refresh has its own indicator, so the progress bar is shown only for non-refresh
		// loads.
		if (!refresh)
			if (progress_message != null)
				progress_message.setVisibility(View.VISIBLE);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("type", type + "");
		params.put("page", page + "");
		params.put("size", size + "");
		JSONObject jsonObject = new JSONObject(params);
		RequestQueue requestQueue = MyApplication.requestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, UrlUtile.BASEURL + "Api/Message/index",

				jsonObject, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						try {
							// This runs first so the refresh header closes even if the parsing
							// below throws.
							if (refreshableView != null)
								refreshableView.finishRefreshing();
							System.out.println("消息 json=" + json);
							// getString throws if "code" or "data" is missing, and that lands in
							// the catch.
							String code = json.getString("code");
							String data = json.getString("data");
							if (progress_message != null)
								progress_message.setVisibility(View.GONE);
							Gson gson = new Gson();
							if (!TextUtils.isEmpty(data)
									&& "200".equals(code)) {
								MessageIndexResponseInfo responseData = gson
										.fromJson(
												data,
												MessageIndexResponseInfo.class);
								// The empty view depends on the size of this response's list
								// alone, not on the rows already held.
								if (responseData.getList().size() <= 0)
									emptymessage.setVisibility(View.VISIBLE);
								else
									emptymessage.setVisibility(View.GONE);
								// Clearing only after a successful parse keeps the old rows when a
								// refresh fails.
								if (refresh)
									mdata.clear();
								mdata.addAll(responseData.getList());
								madapter.notifyDataSetChanged();
							} else if ("500".equals(code)) {
								ToolUtil.dialog(MyMessageActivity.this,
										mactivityManager, businessInfo,
										R.string.exiteLogonText2);
							}

						} catch (Exception e) {
							e.printStackTrace();
							if (refreshableView != null)
								refreshableView.finishRefreshing();
						}
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (progress_message != null)
							progress_message.setVisibility(View.GONE);
						if (refreshableView != null)
							refreshableView.finishRefreshing();
					}
				});
		requestQueue.add(jsonObjectRequest);

	}

	RequestCallBack<String> mdeleteMessageCallback = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson = new Gson();
			try {
				MessageSendResponseInfo mmessage = gson.fromJson(
						responseInfo.result, MessageSendResponseInfo.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}
	};

	private void deleteMessage(String message_id) {

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("msg_id", message_id);
		requestParams.addBodyParameter("token", token);
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpMethod.POST, UrlUtile.BASEURL
				+ "Api/Message/delete_message", requestParams,
				mdeleteMessageCallback);
	}

	@Override
	public void onClick(View v) {
		// 只有切换未读/已读时清空列表
		if (v.getId() == R.id.unread && isread || v.getId() == R.id.read && !isread) {
			// page is reset before the switch below, so the tab's request sends page 0.
			page = 0;
			mdata.clear();
			madapter.notifyDataSetChanged();
		}
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.writemessage:
				mactivityManager
						.startNextActivity(MyContactListActivity.class);
				break;

			case R.id.unread:
				if (isread)// 当前已读，点击切换未读
				{
					isread = false;
					read.setTextColor(getResources().getColor(R.color.black));
					unread.setTextColor(getResources().getColor(R.color.white));
					unread.setBackgroundResource(R.drawable.button_findreading_focused_left);
					read.setBackgroundResource(R.drawable.button_findarticle_right);
					// The unread list is type 0; this must match the mapping in onScroll and
					// onRefresh.
					RequestDataFromServer(page, size, 0, false);
				}
				break;
			case R.id.read:
				if (!isread) // 当前未读，点击切换已读
				{
					isread = true;
					unread.setTextColor(getResources().getColor(R.color.black));
					read.setTextColor(getResources().getColor(R.color.white));
					unread.setBackgroundResource(R.drawable.button_findreading_left);
					read.setBackgroundResource(R.drawable.button_findarticle_focused_right);
					// The read list is type 1; this must match the mapping in onScroll and
					// onRefresh.
					RequestDataFromServer(page, size, 1, false);
				}
				break;
		}
	}
}
