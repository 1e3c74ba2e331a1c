/*
 * Shows a chat with one contact, named by the receive_id extra: it loads the message history from
 * the server page by page and lets the user send and delete messages. requestMessageFromServer
 * posts a history request, and mMessageHistoryCallBack adds the returned items to the front of
 * message_Historydata. Scrolling up through the list makes the scroll listener ask for the next
 * page, and isbusy stops two requests from overlapping. A sent message is shown at once with
 * sendstate 1, and the send callback then finds it through its tag and sets it to 0 or 2. A long
 * press opens one shared popup whose delete button acts on deletePosition.
 */
package com.quatevik.platform.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.adpter.HistoryMessageListViewAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.message.MessageHistoryResponseInfo;
import com.quatevik.platform.model.message.MessageSendResponseInfo;
import com.quatevik.platform.model.message.ResponseDataForMessageHistory;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.util.dbDao.AccountDBUtil;
import com.quatevik.platform.util.json.AccountInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatWithContactActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView send;
	private EditText message_edite;
	/**
	 * Built on the first long press and reused after that, so its delete listener has to read
	 * deletePosition rather than the position it was first built with.
	 */
	private PopupWindow mdeleteWindow;
	private ArrayList<ResponseDataForMessageHistory> message_Historydata;
	private HistoryMessageListViewAdapter madapter;
	private ListView message_listview;
	private String message_content;
	private String receive_id;
	/**
	 * Index of the history page most recently requested; it starts at 0, and only the scroll
	 * listener increments it.
	 */
	private int page;
	/**
	 * Page size sent to the server; the scroll threshold and the scroll-back offset are also
	 * derived from it.
	 */
	private int size = 15;
	/**
	 * True from the moment a history request is sent until either history callback runs.
	 */
	private boolean isbusy;
	/**
	 * Last visible row saved just before an older page is requested; 0 means the list should jump
	 * to the bottom after the next load.
	 */
	private int position;
	private int deletePosition;
	private BusinessInfo businessInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_chatwithcontact, false);
		businessInfo = new BusinessInfo(this);
		initData();
		// initData may call finish() and return before message_edite and the list exist, so the
		// delayed scroll is only scheduled when the activity is still running.
		if (!isFinishing()) clickView();
	}

	private void initData() {
		// 获取聊天信息
		Bundle b = getIntent().getExtras();
		String nickname = b.getString("nickname");
		receive_id = b.getString("receive_id");
		// Without a contact there is nothing to load or send to.
		if (TextUtils.isEmpty(receive_id)) {
			finish(); // 没有联系人，无从聊起
			return;
		}
		((TextView) findViewById(R.id.chat_tv_title)).setText(nickname); // 昵称

		// 将用户数据取出
		requestMessageFromServer(page);
		message_listview = (ListView) findViewById(R.id.chat_message_listview);
		message_Historydata = new ArrayList<ResponseDataForMessageHistory>();
		String uid = SPrefUtil.getInstance(this).getValue("uid", "");
		madapter = new HistoryMessageListViewAdapter(this,
				message_Historydata, uid);
		message_listview.setAdapter(madapter);
		message_listview.setOnScrollListener(mmessageOnScrollListner);
		message_listview.setOnItemLongClickListener(onItemLongClickListener);
		message_listview.setOnItemClickListener(onItemClickListener);
		send = (TextView) findViewById(R.id.chat_send);
		send.setOnClickListener(this);
		message_edite = (EditText) findViewById(R.id.chat_message_edite);

		findViewById(R.id.chat_iv_onback).setOnClickListener(this);
		findViewById(R.id.chat_sp_contacttype).setOnClickListener(this);
		message_edite.addTextChangedListener(mWatcher);
	}

	private void clickView() {
		// Refreshes and moves to the last row 100 ms later, so the chat opens on the newest
		// message.
		message_edite.postDelayed(new Runnable() {
			public void run() {
				madapter.notifyDataSetChanged();
				message_listview.setSelection(message_Historydata.size() - 1);
			}

		}, 100);
	}

	private void requestMessageFromServer(int page) {
		RequestParams requestParams = new RequestParams();

		requestParams.addBodyParameter("receive_id", receive_id);
		requestParams.addBodyParameter("page", page + ""); // 页数
		requestParams.addBodyParameter("size", size + ""); // 条数

		SPrefUtil shard = SPrefUtil.getInstance(ChatWithContactActivity.this);
		String uid = shard.getValue("uid", "");
		String token = shard.getValue("token", "");

		// A missing uid means nobody is logged in, so the screen closes and the login prompt is
		// shown instead of sending a request.
		if (TextUtils.isEmpty(uid)) {
			ToolUtil.showTip(this, getString(R.string.login));
			finish();
			showLognTips();
		} else {
			requestParams.addBodyParameter("token", token);

			// The 5000 passed to HttpUtils is its connection timeout in milliseconds.
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
					+ "Api/Message/history", requestParams, mMessageHistoryCallBack);
			// Set after the request is queued; the scroll listener checks it before asking for
			// another page.
			isbusy = true;
		}
	}

	RequestCallBack<String> mMessageHistoryCallBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			isbusy = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});

			Gson gson = new Gson();
			try {
				MessageHistoryResponseInfo responseData = gson.fromJson(
						responseInfo.result, MessageHistoryResponseInfo.class);
				if (responseData.code == 200) {
					if (responseData.data != null) {
						if (responseData.data.size() > 0) {
							// The server's items are inserted at index 0 one by one, which
							// reverses their order: a response [a, b, c] makes the list start with
							// c, b, a, followed by the rows already loaded.
							for (int i = 0; i < responseData.data.size(); i++) {
								message_Historydata
										.add(0, responseData.data.get(i));
							}
						}

						// 更新信息
						madapter.notifyDataSetChanged();
						// 如果用户滑动的时候，定位到之前的位置
						if (position == 0) {
							// position is 0 on first load or after sending, so the list jumps to
							// the newest message.
							message_listview.setSelection(message_listview
									.getCount() - 1);
						} else {
							// Older rows were added above, so the row that was visible is pushed
							// down; with position 8 and size 15 the list selects row 23, which
							// matches only when the page held exactly size items.
							message_listview.setSelection(position + size);
						}
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			isbusy = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});

		}
	};
	MyAttentionRequestCallBack mSendMessageCallBack = new MyAttentionRequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			ResponseDataForMessageHistory sendmessage = (ResponseDataForMessageHistory) this.tag;
			Gson gson = new Gson();
			MessageSendResponseInfo responseData;
			try {
				responseData = gson.fromJson(responseInfo.result,
						MessageSendResponseInfo.class);
				// sendstate 0 marks the bubble as delivered; 1 (pending) is set when the message
				// is created and 2 marks failure.
				if (responseData.code == 200) {
					sendmessage.sendstate = 0;
				}else if(500 == responseData.code){
					ToolUtil.dialog(ChatWithContactActivity.this,
							mactivityManager, businessInfo,
							R.string.exiteLogonText2);
				}  else {	
					sendmessage.sendstate = 2;
				}
			} catch (JsonSyntaxException e) {
				// A reply that cannot be parsed counts as a failed send.
				e.printStackTrace();
				sendmessage.sendstate = 2;
			}

			madapter.notifyDataSetChanged();
		}

		// A network failure also marks the tagged message as failed.
		@Override
		public void onFailure(HttpException error, String msg) {
			((ResponseDataForMessageHistory) this.tag).sendstate = 2;
			madapter.notifyDataSetChanged();
		}

	};

	@Override
	public void onClick(View v) {
		// Filled only for the profile case, which passes the contact's id and "other" as the home
		// mode.
		Bundle data = null;
		switch (v.getId()) {
		case R.id.chat_iv_onback:
			onBackPressed();
			break;
		case R.id.chat_sp_contacttype:
			data = new Bundle();
			data.putString("other_uid", receive_id);
			data.putString("home", "other");
			this.mactivityManager.startNextActivity(MyHomepageActivity.class,
					data);
			break;
		case R.id.chat_send:
			sendMessageToTarget();
			break;
		default:
			break;
		}
	}

	private void sendMessageToTarget() {
		String content = message_edite.getText().toString();
		// An empty input sends nothing and keeps the list as it is.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		message_content = content;
		SPrefUtil shard = SPrefUtil.getInstance(this);
		String token = shard.getValue("token", "");
		// 将消息传递到服务器
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("content", content); // 内容
		rp.addBodyParameter("receive_id", receive_id); // 目标
		rp.addBodyParameter("token", token); // token

		HttpUtils httpUtils = new HttpUtils(5000);
		AccountDBUtil mAccountDBUtil = new AccountDBUtil(this);
		String uid = shard.getValue("uid", "");
		// The logged-in account's stored row supplies the head image URL for the local bubble.
		AccountInfo info = mAccountDBUtil.findAccountById(Integer
				.parseInt(uid));

		final ResponseDataForMessageHistory mmessagedata = new ResponseDataForMessageHistory();
		mmessagedata.send_head_url = info.head_url;
		mmessagedata.send_id = uid;
		mmessagedata.content = message_content;
		// The message is added to the list before the server replies, so the user sees it at once
		// as pending.
		mmessagedata.sendstate = 1;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mmessagedata.create_time = df.format(new Date());
		message_Historydata.add(mmessagedata);
		madapter.notifyDataSetChanged();
		message_listview.setSelection(message_listview.getCount() - 1);
		// Resetting position makes a later history load scroll to the bottom rather than to an
		// older offset.
		position = 0;
		message_edite.setText("");
		// The callback object is shared, so tag must point at this message before the request is
		// sent for onSuccess and onFailure to update the right bubble.
		mSendMessageCallBack.tag = mmessagedata;
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
				+ "Api/Message/sendMsg", rp, mSendMessageCallBack.forThisClick());

	}

	// 显示是否删除该条留言
	private void showIsDeleteMessage(View view, final int position) {
		// Stored in a field because the popup's click listener is created only once and reads this
		// value each time it runs.
		deletePosition = position;
		if (mdeleteWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater
					.inflate(R.layout.layout_deletemessage, null, false);
			WindowManager wmanager;
			wmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wmanager.getDefaultDisplay();
			v.findViewById(R.id.message_delete).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The msg_id of the row long-pressed last is sent as the one to
							// delete.
							RequestParams rp = new RequestParams();
							rp.addBodyParameter(
									"msg_id",
									message_Historydata.get(deletePosition).msg_id);

							SPrefUtil shard = SPrefUtil
									.getInstance(ChatWithContactActivity.this);
							String uid = shard.getValue("uid", "");
							String token = shard.getValue("token", "");

							if (TextUtils.isEmpty(uid)) {
								ToolUtil.showTip(ChatWithContactActivity.this,
										getString(R.string.login));
								finish();
								showLognTips();
							} else {
								rp.addBodyParameter("token", token);
								HttpUtils httpUtils = new HttpUtils(5000);
								// No callback is passed, so the server's answer is ignored and the
								// row is removed locally right away.
								httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
										+ "Api/Message/del_history_message",
										rp, null);
								message_Historydata.remove(deletePosition);
								madapter.notifyDataSetChanged();
								mdeleteWindow.dismiss();
							}
						}
					});

			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			// A third of the screen width wide and 200 pixels high.
			mdeleteWindow = new PopupWindow(v, dm.widthPixels / 3, 200);
			mdeleteWindow.setOutsideTouchable(true);
		}
		if (!mdeleteWindow.isShowing()) {
			int mHeight = mdeleteWindow.getHeight();
			// Drops down from the pressed row, shifted right by a third of the row's width and up
			// by the popup's own height.
			mdeleteWindow.showAsDropDown(view, (view.getWidth()) / 3,
					-(mHeight));
		} else {
			// A second long press while the popup is open closes it instead.
			mdeleteWindow.dismiss();
		}

	}

	private AbsListView.OnScrollListener mmessageOnScrollListner = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// With size 15 the threshold is totalItemCount - 7; with 30 rows, loading starts once
			// the last visible row is at index 23 or lower.
			int lastVisiblepostion = totalItemCount - (size / 2);
			// page < totalItemCount / size holds only while every page came back full; 15 rows and
			// page 0 allow a load, but 22 rows after page 1 give 22 / 15 = 1, so loading stops.
			if ((lastVisiblepostion >= view.getLastVisiblePosition())
					&& (page < (totalItemCount / size))) {
				if (!isbusy) {
					// Saves the scroll point for the history callback, and page is increased
					// before the request is sent.
					position = view.getLastVisiblePosition();
					requestMessageFromServer(++page);
				}
			}

		}
	};
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			showIsDeleteMessage(view, position);
			return true;
		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping any row closes the delete popup if it is open.
			if (mdeleteWindow != null) {
				if (mdeleteWindow.isShowing()) {
					mdeleteWindow.dismiss();
				}
			}
		}
	};

	TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onBackPressed() {
		// Back closes an open delete popup first and leaves the activity only when no popup is
		// showing.
		if (mdeleteWindow != null) {
			if (mdeleteWindow.isShowing()) {
				mdeleteWindow.dismiss();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
}
