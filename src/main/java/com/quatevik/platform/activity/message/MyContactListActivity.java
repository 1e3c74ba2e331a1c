/*
 * Lists the user's message contacts from the server, sorted by the first pinyin letter of each
 * nickname. A side letter bar jumps through the list and a text box filters it. getContact posts
 * the token with type "0". Its callback passes the contacts through filledData, which tags each
 * one and appends it to mSortList; the list is then sorted with pinyinComparator and the adapter
 * refreshed. Each keystroke in the filter box builds a filtered, sorted list and hands it to
 * adapter.updateListView. Tapping a contact opens ChatWithContactActivity with its uid and
 * nickname as "receive_id" and "nickname".
 */
package com.quatevik.platform.activity.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.SortModel;
import com.quatevik.platform.model.adpter.SortAdapter;
import com.quatevik.platform.model.message.MessageContactResponseInfo;
import com.quatevik.platform.util.CharacterParser;
import com.quatevik.platform.util.ImageUtil;
import com.quatevik.platform.util.LogUtil;
import com.quatevik.platform.util.PinyinComparator;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.ClearEditText;
import com.quatevik.platform.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**消息中心分类列表*/
public class MyContactListActivity extends BaseActivity{

	private int typeitme = -1;
	private ClearEditText mClearEditText;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;//联系人首字符提示
	private HttpUtils httpUtils;
	private ImageView iv_onback;
	private BusinessInfo businessInfo;
	private ProgressBar progress;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private ArrayList<SortModel> mSortList;
	private SortAdapter adapter;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_mycontactlist, false);
		progress = (ProgressBar) findViewById(R.id.progress);
		iv_onback = (ImageView) findViewById(R.id.iv_onback);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		businessInfo = new BusinessInfo(this);
		initData();
	}

	private void initData() {
		getContact();
		mSortList = new ArrayList<SortModel>();
		iv_onback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// The adapter's lookup returns -1 for a letter with no contact, and then the list
				// is left where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView.setDividerHeight(ImageUtil.dip2px(this, 0.5f));
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				SortModel mdata = (SortModel) adapter.getItem(position);
				//跳转至聊天界面
				Bundle mbundle = new Bundle();
				mbundle.putString("receive_id", mdata.uid);
				mbundle.putString("nickname", mdata.nickname);
				mactivityManager.startNextActivity(ChatWithContactActivity.class, mbundle);
			}
		});
		// 根据输入框输入值的改变来过滤搜索
		adapter = new SortAdapter(this, mSortList);
		sortListView.setAdapter(adapter);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Refilters on every change, including deletions back to an empty box, which
				// restores the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * Shows the progress bar while the request is pending; the success and failure callbacks both
	 * hide it.
	 */
	private void getContact() {
		String token = SPrefUtil.getInstance(this).getValue("token", "");
		RequestParams myParams = new RequestParams();
		myParams.addBodyParameter("token", token);
		myParams.addBodyParameter("type","0");
		httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Message/contact",myParams,
				mContactListCallBack);
		progress.setVisibility(View.VISIBLE);
	}
	
	RequestCallBack<String> mContactListCallBack = new RequestCallBack<String>() {
		
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			progress.setVisibility(View.GONE);
			LogUtil.e("ble", "attentionWorkDataRequestCallback.result:" + responseInfo.result);
			Gson gson = new Gson();
			MessageContactResponseInfo responseData;
			try {
				responseData = gson.fromJson(responseInfo.result, MessageContactResponseInfo.class);
				// A null response or a code other than 200 or 500 is ignored silently. Code 500
				// opens the re-login dialog.
				if (responseData != null && responseData.code == 200) {
					if(responseData.data != null){
						// Contacts are appended to mSortList, sorted in place, and then redrawn
						// through the adapter that shares this list.
						filledData(responseData.data);
						// 根据a-z进行排序源数据
						Collections.sort(mSortList, pinyinComparator);
						adapter.notifyDataSetChanged();
					}
				}else if(responseData != null && 500 == responseData.code){
					ToolUtil.dialog(MyContactListActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			progress.setVisibility(View.GONE);
		}
	};
	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(ArrayList<SortModel> date) {
		// Tags each contact with the upper-case first letter of its nickname's pinyin, or "#" when
		// that letter is not A–Z. For example, pinyin "zhang" gives "Z" and "3abc" gives "#".
		// Contacts whose pinyin is empty are dropped. The returned list is mSortList itself, and
		// the caller ignores it.
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = date.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).nickname);
			if(pinyin.length()>0){
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
                    sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;

	}

	/**
	 * With an empty filter the list used is mSortList itself, so the sort below reorders it in
	 * place. Otherwise a new list keeps each contact whose nickname contains the text or whose
	 * pinyin starts with it. For example, "zh" keeps a contact with pinyin "zhangsan".
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mSortList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : mSortList) {
				String name = sortModel.nickname;
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

}
