/*
 * Shows a paged list of comments for one work and lets the user post a new comment. The work id
 * and the other user's id arrive as intent extras. initData sends the first page request, then
 * binds message_Historydata to the adapter, and the scroll listener fetches later pages by raising
 * page. A posted comment is put at the top in a pending state before its request goes out.
 * mSendMessageCallBack later marks that same object sent or failed through its tag and refreshes
 * the adapter. Requests read uid and token from SPrefUtil, and an empty uid closes the screen with
 * a login tip.
 */
package com.quatevik.platform.activity.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.adpter.ShowCommonetListviewAdapter;
import com.quatevik.platform.model.callback.MyAttentionRequestCallBack;
import com.quatevik.platform.model.message.ArticleCommenResponseInfo;
import com.quatevik.platform.model.message.MessageSendResponseInfo;
import com.quatevik.platform.model.message.ResponseDataForArticleCommen;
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

public class ShowArticleWorkCommonetActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView send;
	private LinearLayout.LayoutParams layoutParams;
	private ListView message_listview;
	private ShowCommonetListviewAdapter madapter;
	private ArrayList<ResponseDataForArticleCommen> message_Historydata;
	/**
	 * size is both the page size sent to the server and the unit of the scroll threshold; page is
	 * the last page requested, starting at 1 and only ever increasing.
	 */
	private int size = 15;
	private int page = 1;
	private LinearLayout linearLayout;
	private ImageView image, onBack;
	private String work_id;
	private int position;
	private BusinessInfo businessInfo;
	private String other_uid;

	private EditText message_edite;
	private String message_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);
		send = (TextView) findViewById(R.id.send);
		message_edite = (EditText) findViewById(R.id.message_edite);
		message_listview = (ListView) findViewById(R.id.message_listview);
		onBack = (ImageView) findViewById(R.id.iv_onback);

		image = (ImageView) findViewById(R.id.sp_contacttype);
		linearLayout = (LinearLayout) findViewById(R.id.message_linear);
		onBack.setOnClickListener(this);
		image.setOnClickListener(this);
		send.setOnClickListener(this);

		businessInfo = new BusinessInfo(this);
		initData();
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			work_id = bundle.getString("work_id");
			other_uid = bundle.getString("other_uid");
			bundle.getString("work_name");
			// An empty work_id returns before any request, list, adapter or listener is set up, so
			// the screen stays empty.
			if (TextUtils.isEmpty(work_id))
				return;
		}

		// The request only starts here; mArtcommonListCallBack appends into message_Historydata
		// and calls madapter, which the following lines create.
		requestMessageFromServer(page);

		message_Historydata = new ArrayList<ResponseDataForArticleCommen>();

		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		String uid = sPrefUtil.getValue("uid", "");

		madapter = new ShowCommonetListviewAdapter(this,
				message_Historydata, uid);
		message_listview.setAdapter(madapter);

		// The scroll listener drives paging by calling requestMessageFromServer with the next page
		// number.
		message_listview.setOnScrollListener(mmessageOnScrollListner);

		message_edite.addTextChangedListener(mWatcher);
	}

	// 获取服务器的数据
	private void requestMessageFromServer(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("work_id", work_id);
		params.addBodyParameter("page", "" + page);
		params.addBodyParameter("size", "" + size);
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		String uid = sPrefUtil.getValue("uid", "");
		String token = sPrefUtil.getValue("token", "");
		// Without a stored uid the screen is finished and a login tip is shown; the list request
		// itself sends only the token, not the uid.
		if (TextUtils.isEmpty(uid)) {
			ToolUtil.showTip(this, this.getString(R.string.login));
			finish();
			showLognTips();
			return;
		}
		params.addBodyParameter("token", token);
		// The HttpUtils instance is built with a 5000 ms timeout.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
				+ "Api/Work/work_comment_list", params, mArtcommonListCallBack);
	}

	RequestCallBack<String> mArtcommonListCallBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson = new Gson();
			try {
				System.out.println("responseInfo.result=" + responseInfo.result);
				final ArticleCommenResponseInfo messageHistoryResponseInfo = gson
						.fromJson(responseInfo.result,
								ArticleCommenResponseInfo.class);

				// Only code 200 with non-null data changes the list, and each page is appended at
				// the end. Other codes, JSON errors and network failures (onFailure is empty)
				// leave it as it was.
				if (messageHistoryResponseInfo.code == 200) {// 成功
					if (messageHistoryResponseInfo.data == null)
						return;
					message_Historydata
							.addAll(messageHistoryResponseInfo.data);
					madapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.iv_onback:
			onBackPressed();
			break;
		case R.id.sp_contacttype:
			bundle = new Bundle();
			bundle.putString(("home"), "other");
			bundle.putString(("other_uid"), other_uid);
			mactivityManager.startNextActivity(MyHomepageActivity.class,
					bundle);
			break;
		case R.id.send:
			sendMessageToTarget();
			break;
		}
	}

	private void sendMessageToTarget() {
		String content = message_edite.getText().toString();
		// An empty field shows commonetIsEmpty and sends nothing; whitespace-only text still
		// counts as content.
		if (!TextUtils.isEmpty(content)) {
			message_content = content;
		} else {
			ToolUtil.showTip(ShowArticleWorkCommonetActivity.this,
					R.string.commonetIsEmpty);
			return;
		}

		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		String token = sPrefUtil.getValue("token", "");
		String uid = sPrefUtil.getValue("uid", "");
		String uid_type = sPrefUtil
				.getValue("account_type", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("content", content);
		params.addBodyParameter("work_id", work_id);
		params.addBodyParameter("token", token);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("uid_type", uid_type);

		HttpUtils httpUtils = new HttpUtils(5000);
		AccountDBUtil accountDBUtil = new AccountDBUtil(this);
		// Expects the stored uid to parse as an int and to match an account row, whose head_url is
		// copied onto the local comment.
		AccountInfo accountInfo = accountDBUtil.findAccountById(Integer
				.parseInt(uid));
		final ResponseDataForArticleCommen mmessagedata = new ResponseDataForArticleCommen();
		mmessagedata.head_url = accountInfo.head_url;
		mmessagedata.content = message_content;
		mmessagedata.uid = uid;
		mmessagedata.sendstate = 1;// 发送中
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		mmessagedata.create_time = formatter.format(new Date());

		// The comment appears at the top at once, before the server answers, and the input is
		// cleared; the callback later updates this same object in place.
		message_Historydata.add(0, mmessagedata);
		madapter.notifyDataSetChanged();
		message_listview.setSelection(0);
		position = 0;
		message_edite.setText("");
		// tag is set before send so that onSuccess and onFailure can cast it back to the comment
		// just added.
		mSendMessageCallBack.tag = mmessagedata;
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL
				+ "Api/Work/addcommonet", params, mSendMessageCallBack.forThisClick());
	}

	MyAttentionRequestCallBack<String> mSendMessageCallBack = new MyAttentionRequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			ResponseDataForArticleCommen sendmessage = (ResponseDataForArticleCommen) tag;

			Gson gson = new Gson();
			MessageSendResponseInfo historyResponseInfo = null;
			try {
				historyResponseInfo = gson.fromJson(responseInfo.result,
						MessageSendResponseInfo.class);
				// Code 200 marks the comment sent. Code 500 marks it failed and opens the
				// exiteLogonText2 dialog. Any other code or an unparsable body also marks it
				// failed. Every path ends in notifyDataSetChanged so the row redraws its state.
				if (historyResponseInfo.code == 200) {
					sendmessage.sendstate = 0;// 发送成功

				} else if (500 == historyResponseInfo.code) {
					sendmessage.sendstate = 2;// 发送失败
					ToolUtil.dialog(ShowArticleWorkCommonetActivity.this,
							mactivityManager, businessInfo,
							R.string.exiteLogonText2);
				} else {
					sendmessage.sendstate = 2;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				sendmessage.sendstate = 2;
			}
			madapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure marks the pending comment failed in the same way.
			ResponseDataForArticleCommen sendmessage = (ResponseDataForArticleCommen) tag;
			sendmessage.sendstate = 2;
			madapter.notifyDataSetChanged();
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

	private AbsListView.OnScrollListener mmessageOnScrollListner = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// size / 2 is 7 by integer division. With page 1 and 15 rows loaded, reaching row 8
			// satisfies both tests (8 >= 8, 15 <= 15) and requests page 2. Before any data arrives
			// totalItemCount is 0, so 15 <= 0 fails. A short page of 10 rows also fails 15 <= 10,
			// which stops further paging.
			if (view.getLastVisiblePosition() >= totalItemCount - size / 2
					&& page * size <= totalItemCount) {
				position = view.getLastVisiblePosition();
				requestMessageFromServer(++page);
			}
		}
	};
}
