/*
 * Shows the comments on one article and lets the user post a new one. Pages of comments are
 * fetched by POST to Api/Article/artcommon and appended to message_Historydata, the list behind
 * madapter. Scrolling near the end asks for the next page. A posted comment is put at the top of
 * the list at once with sendstate 1, then set to 0 or 2 when the addcommonet request finishes. The
 * page counter, the list and the adapter are shared by the scroll listener, both callbacks and the
 * click handler.
 */
package com.quatevik.platform.activity.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quatevik.platform.util.LogUtil;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowArticleCommonetActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView onBack;
	private String article_id;
	private ShowCommonetListviewAdapter madapter;
	private ArrayList<ResponseDataForArticleCommen> message_Historydata;
	private ListView message_listview;
	private String other_uid;
	private TextView send;
	private EditText message_edite;
	private ImageView image;
	/**
	 * page is the 1-based number of the last page requested, and position keeps the list index
	 * recorded when paging or sending.
	 */
	private int page = 1, position;
	private int size = 15;
	private BusinessInfo businessInfo;

	/**
	 * Appends a page of comments to the end of the list. A response with a code other than 200 or
	 * with null data, a malformed body and a network failure all leave the list unchanged.
	 */
	RequestCallBack<String> mArtcommonListCallBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson = new Gson();
			try {
				ArticleCommenResponseInfo messageHistoryResponseInfo = gson
						.fromJson(responseInfo.result,
								ArticleCommenResponseInfo.class);
				if (messageHistoryResponseInfo.code == 200
						&& messageHistoryResponseInfo.data != null) {
					message_Historydata
							.addAll(messageHistoryResponseInfo.data);
					madapter.notifyDataSetChanged();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}
	};
	/**
	 * The tag field holds the placeholder item made in sendMessageToTarget, so this callback can
	 * mark that item's outcome.
	 */
	MyAttentionRequestCallBack<String> mSendMessageCallBack = new MyAttentionRequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtil.e("ble", "sendmessageresult:" + responseInfo.result);

			ResponseDataForArticleCommen sendmessage = (ResponseDataForArticleCommen) tag;
			Gson gson = new Gson();
			try {
				MessageSendResponseInfo messageSendResponseInfo = gson
						.fromJson(responseInfo.result,
								MessageSendResponseInfo.class);
				// sendstate ends as 0 only on code 200; code 500, any other code, a parse error
				// and a network failure all give 2.
				if (messageSendResponseInfo.code == 200) {//发送成功
					sendmessage.sendstate = 0;
				} else if (500 == messageSendResponseInfo.code) {
					sendmessage.sendstate = 2;
					// With code 500 a dialog is also shown through ToolUtil.dialog, using the
					// activity manager and businessInfo.
					ToolUtil.dialog(ShowArticleCommonetActivity.this,
							mactivityManager, businessInfo,
							R.string.exiteLogonText2);
				} else//发送失败
					sendmessage.sendstate = 2;

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				sendmessage.sendstate = 2;
			}

			madapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(HttpException e, String arg1) {
			((ResponseDataForArticleCommen) tag).sendstate = 2;
			madapter.notifyDataSetChanged();
		}
	};
	/**
	 * Each method only logs; the input text is read directly when send is tapped.
	 */
	TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			LogUtil.e("ble", "onTextChanged");
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			LogUtil.e("ble", "beforeTextChanged");
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			LogUtil.e("ble", "afterTextChanged");
		}
	};
	private OnScrollListener mmessageOnScrollListner = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			LogUtil.e("ble", "visibleitemcount:"+visibleItemCount+",total:"+totalItemCount+",first:"+firstVisibleItem+",lastvistible:"+view.getLastVisiblePosition());
			// Paging starts once the last visible row is within size / 2 rows of the end. For
			// example, with size 15 and 15 rows, 15 / 2 is 7 in integer math, so reaching index 8
			// triggers it.
			if (view.getLastVisiblePosition() >= totalItemCount - size / 2) {
				// Asks for more only while every earlier page came back full. After page 1 gives
				// 15 rows, 1*15 <= 15, so page 2 is requested. While that request is pending, 2*15
				// = 30 > 15 blocks repeat requests. A short page such as 10 rows (total 25, 30 >
				// 25) stops paging.
				if (page * size <= totalItemCount) {
					position = view.getLastVisiblePosition();
					requestMessageFromServer(++page);
					LogUtil.e("ble", "新:查询下一页:" + page);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);

		onBack = (ImageView) findViewById(R.id.iv_onback);
		image = (ImageView) findViewById(R.id.sp_contacttype);
		onBack.setOnClickListener(this);
		image.setOnClickListener(this);
		businessInfo = new BusinessInfo(this);
		initData();
	}

	/**
	 * Extras must be present. If article_id is empty, no request is made and the list, adapter and
	 * send button are never set up.
	 */
	private void initData() {
		Bundle extras = getIntent().getExtras();
		article_id = extras.getString("article_id");
		other_uid = extras.getString("other_uid");
		String article_title = extras.getString("article_title");
		if (!TextUtils.isEmpty(article_id)) {
			// The request is issued before the list and adapter exist; its success callback needs
			// both, which are assigned just below in this same method.
			requestMessageFromServer(page);
			message_listview = (ListView) findViewById(R.id.message_listview);
			message_Historydata = new ArrayList<ResponseDataForArticleCommen>();
			String uid = SPrefUtil.getInstance(this).getValue("uid", "");
			madapter = new ShowCommonetListviewAdapter(this,
					message_Historydata, uid);
			message_listview.setAdapter(madapter);
			message_listview.setOnScrollListener(mmessageOnScrollListner);
			send = (TextView) findViewById(R.id.send);
			send.setOnClickListener(this);
			message_edite = (EditText) findViewById(R.id.message_edite);
			message_edite.addTextChangedListener(mWatcher);
		}
	}

	/**
	 * Only token is sent with the page, article_id and size; uid is read just to decide whether
	 * the request goes out at all.
	 */
	private void requestMessageFromServer(int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("article_id", article_id);
		requestParams.addBodyParameter("page", page + "");
		requestParams.addBodyParameter("size", size + "");
		SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
		String uid = sPrefUtil.getValue("uid", "");
		String token = sPrefUtil.getValue("token", "");
		// With no stored uid the screen shows a tip, finishes itself and calls showLognTips
		// instead of loading.
		if (TextUtils.isEmpty(uid)) {
			ToolUtil.showTip(this, getString(R.string.login));
			finish();
			showLognTips();
		} else {
			requestParams.addBodyParameter("token", token);
			// 5000 is the HTTP timeout in milliseconds.
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpMethod.POST, UrlUtile.BASEURL
					+ "Api/Article/artcommon", requestParams,
					mArtcommonListCallBack);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_onback:
			onBackPressed();
			break;
		// Opens the homepage screen for other_uid with home set to "other".
		case R.id.sp_contacttype:
			Bundle bundle = new Bundle();
			bundle.putString("home", "other");
			bundle.putString("other_uid", other_uid);
			mactivityManager.startNextActivity(MyHomepageActivity.class, bundle);
			break;
		case R.id.send:
			sendMessageToTarget();
			break;
		}
	}

	private String message_content;

	/**
	 * An empty input only shows the commonetIsEmpty tip and sends nothing.
	 */
	private void sendMessageToTarget() {
		String message_content = message_edite.getText().toString();
		if (!TextUtils.isEmpty(message_content)) {
			this.message_content = message_content;
			SPrefUtil sPrefUtil = SPrefUtil.getInstance(this);
			String token = sPrefUtil.getValue("token", "");
			String uid = sPrefUtil.getValue("uid", "");
			String uid_type = sPrefUtil.getValue("account_type", "");
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("content", message_content);
			requestParams.addBodyParameter("article_id", article_id);
			requestParams.addBodyParameter("token", token);
			requestParams.addBodyParameter("uid", uid);// 发送消息用户id
			requestParams.addBodyParameter("uid_type", uid_type);

			HttpUtils httpUtils = new HttpUtils(5000);
			AccountDBUtil accountDBUtil = new AccountDBUtil(this);
			// The stored uid must parse as an int and match a saved account, since the result's
			// head_url is read straight away.
			AccountInfo accountById = accountDBUtil.findAccountById(Integer
					.parseInt(uid));
			ResponseDataForArticleCommen mmessagedata = new ResponseDataForArticleCommen();
			LogUtil.e("ble", "blejjjj头像:" + accountById.head_url);
			mmessagedata.head_url = accountById.head_url;
			mmessagedata.content = this.message_content;
			mmessagedata.uid = uid;
			// 1 marks the item as still being sent until the callback sets 0 or 2.
			mmessagedata.sendstate = 1;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The time is stamped locally in device time, as the server's own time is not known
			// yet.
			mmessagedata.create_time = simpleDateFormat.format(new Date());
			// The new comment goes in at index 0 and the list scrolls there, so the user sees it
			// at the top before the server replies.
			message_Historydata.add(0, mmessagedata);
			madapter.notifyDataSetChanged();
			message_listview.setSelection(0);
			position = 0;//让发送的消息始终在第一条
			message_edite.setText("");//清空输入框
			// The tag is set before send so the callback finds this exact item.
			mSendMessageCallBack.tag = mmessagedata;
			httpUtils.send(HttpMethod.POST, UrlUtile.BASEURL
					+ "Api/Article/addcommonet", requestParams,
					mSendMessageCallBack.forThisClick());
		} else {
			ToolUtil.showTip(this, R.string.commonetIsEmpty);
		}
	}
}
