/*
 * Shows a paged list of accounts in one of three relations, chosen by a spinner, with an optional
 * keyword search. Every request goes through businessInfo.getFans, and its outcome comes back as a
 * message to the handler. On success the handler sets the two header labels from the current
 * spinner choice and search text, then initView reloads the rows from the local fans database
 * through getDataFromDB. Shared fields (type, page, searchStr, isScroll) decide what the next
 * request asks for and whether reloaded rows replace or extend the list. onCreate must build
 * businessInfo and the preference helper before data(), and must create fansAdapter before
 * initView.
 */
package com.quatevik.platform.activity.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.quatevik.platform.R;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.adpter.FanWayAdapter;
import com.quatevik.platform.model.adpter.FansAdapter;
import com.quatevik.platform.util.ActivityManager;
import com.quatevik.platform.util.MyAqueryUtil;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.ToolUtil;
import com.quatevik.platform.util.dbDao.FansDBuitl;
import com.quatevik.platform.util.json.MyFansInfo;
import com.quatevik.platform.view.HeadLineSpinnerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 * 
 */
public class MyFansActivity extends BaseActivity {
	private ListView listView;
	private Spinner spinner;
	private FanWayAdapter wayAdapter;
	private FansAdapter fansAdapter;
	private BusinessInfo businessInfo;
	public List<MyFansInfo> myFansInfoList;
	/**
	 * Holds the three labels from R.array.fanWay; their order maps to type "1", "2" and "3" and to
	 * the header texts chosen in the handler.
	 */
	private String[] arry;
	/**
	 * Holds the label of the current spinner choice. It is null until the spinner first reports a
	 * selection; until then all of the handler's comparisons fail and the headers stay unchanged.
	 */
	private String spinnerText;
	/**
	 * Holds the current keyword; empty or null means an unfiltered list.
	 */
	private String searchStr;
	private SPrefUtil sPrefUtil;
	/**
	 * Holds the 1-based page for the next request. It is set back to 1 whenever the relation or
	 * the search changes, and incremented when the list is scrolled to its end.
	 */
	private int page = 1;
	private int lastItem;
	private String token;
	private String uid;
	/**
	 * When true, the next database reload appends rows after those already shown instead of
	 * clearing the list first.
	 */
	private boolean isScroll = false;
	private ActivityManager mactivityManager;
    private FansDBuitl fansDBuitl;
	protected MyAqueryUtil mAqueryUtil;
	private int mposition;
    /**
     * Holds the relation code sent with each request, kept in step with the spinner choice.
     */
    private String type="1";
	/**
	 * Chooses whether beforeTextChanged shows the search button or the icon; it is false after a
	 * search is submitted and true after clearing or editing.
	 */
	private boolean isSearch=true;
	private HeadLineSpinnerView headLineSpinnerView;
	private ImageView searchImage;
	private EditText inputSearch;

	// 处理网络请求返回的结果
	private Handler handler = new Handler() {
		// The list-success and search-success messages set identical headers and then reload the
		// list. The first label comes from the relation, or is the search title when a keyword is
		// set; the second depends on both. Removal messages drop the row at
		// BusinessInfo.mPosition, so that field must point at the row acted on in the current
		// list.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BusinessInfo.GETMYFANSSUCCESS:
				if(arry[0].equals(spinnerText)){
					if(TextUtils.isEmpty(searchStr)){
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.attentionListText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText);
					}else{
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.searchFansText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText);
					}
				}else if(arry[1].equals(spinnerText)){
					if(TextUtils.isEmpty(searchStr)){
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.fansListText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText2);
					}else{
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.searchFansText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.fansText2);
					}
				}else if(arry[2].equals(spinnerText)){
					if(TextUtils.isEmpty(searchStr)){
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.friendListText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText2);
					}else{
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.searchFansText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText);
					}
				}
				initView();
				break;
			// A search with no matches still reloads, so the list shows whatever the database
			// currently holds.
			case BusinessInfo.SEARCHFANERROR:
				mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.searchFansText);
				ToolUtil.showTip(MyFansActivity.this, R.string.TipSearchFansIsempty);
				initView();
				break;
			case BusinessInfo.ATTENTIONSUCCESS:
				myFansInfoList.remove(BusinessInfo.mPosition);
				fansAdapter.notifyDataSetChanged();
				break;
			case BusinessInfo.EXITLOGIN:
				ToolUtil.dialog(MyFansActivity.this, mactivityManager, businessInfo, R.string.exiteLogonText2);
				break;
			case BusinessInfo.SEARCHFANSSUCCESS:
				if(arry[0].equals(spinnerText)){
					if(TextUtils.isEmpty(searchStr)){
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.attentionListText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText);
					}else{
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.searchFansText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText);
					}
				}else if(arry[1].equals(spinnerText)){
					if(TextUtils.isEmpty(searchStr)){
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.fansListText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText2);
					}else{
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.searchFansText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.fansText2);
					}
				}else if(arry[2].equals(spinnerText)){
					if(TextUtils.isEmpty(searchStr)){
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.friendListText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText2);
					}else{
						mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.searchFansText);
						mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText);
					}
				}
				initView();
				break;
			case BusinessInfo.CANCELATTENTIONSUCCESS:
				myFansInfoList.remove(BusinessInfo.mPosition);
				fansAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fans_activity);
		listView = (ListView) findViewById(R.id.my_fans_activity_listview);
		spinner = (Spinner) findViewById(R.id.my_fans_activity_spinner);
		searchImage=(ImageView) findViewById(R.id.my_fans_activity_searchButton);
		// The handler is created on the main thread, so results are handled there. No result can
		// be handled before onCreate returns, which is why arry can be filled after the first
		// request is sent.
		businessInfo = new BusinessInfo(this, handler);
		fansDBuitl=new FansDBuitl(this);
		myFansInfoList = new ArrayList<MyFansInfo>();
		sPrefUtil=new SPrefUtil(this);
		mactivityManager=ActivityManager.getInstance();
		mAqueryUtil=new MyAqueryUtil(this);
		inputSearch=(EditText)findViewById(R.id.my_fans_activity_inputsearch);
		// data() reads uid and token and sends the first request. It must run before initListView
		// because the adapter is given uid.
		this.data();
		this.initSpinnerView();
		this.initListView();
		// Fills the list from whatever is already stored, before the first response arrives.
		this.initView();
		this.clickView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.search();
	}

	/**
	 * Shows the stored FansCount, falling back to "0" when the preference is missing or empty,
	 * then reloads the rows.
	 */
	private void initView() {
		String sum=sPrefUtil.getValue("FansCount", "");
		if(!TextUtils.isEmpty(sum)){
			mAqueryUtil.id(R.id.my_fans_activity_sum).text(sum);
		}else{
			mAqueryUtil.id(R.id.my_fans_activity_sum).text("0");
		}
		this.getDataFromDB();
	}
	
	private void initSpinnerView() {
		arry = getResources().getStringArray(R.array.fanWay);
		List<String> way = new ArrayList<String>();
		// Only the first three entries of the array are offered.
		way.add(arry[0]);
		way.add(arry[1]);
		way.add(arry[2]);
		wayAdapter = new FanWayAdapter(this, way);
		spinner.setAdapter(wayAdapter);
		// A spinner reports its initial selection once laid out, so the first entry also triggers
		// a type "1" request right after start.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spinnerText = parent.getItemAtPosition(position).toString();
				if(arry[0].equals(spinnerText)){
					type="1";
					// Each choice restarts at page 1 with the current searchStr and the final flag
					// false.
					businessInfo.getFans(searchStr, 1, "10", type, token,false);
					mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.attentionListText);
					mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText);
				}else if(arry[1].equals(spinnerText)){
					type="2";
					businessInfo.getFans(searchStr, 1, "10", type, token,false);
					mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.fansListText);
					mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText2);
				}else if(arry[2].equals(spinnerText)){
					type="3";
					businessInfo.getFans(searchStr, 1, "10", type, token,false);
					mAqueryUtil.id(R.id.my_fans_activity_text1).text(R.string.friendListText);
					mAqueryUtil.id(R.id.my_fans_activity_text2).text(R.string.friendText2);
				}
				// These are reset after the request is sent. The response is handled later on the
				// main thread, so the reload still sees isScroll false and replaces the list.
				page = 1;
				isScroll = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void data() {
		uid=sPrefUtil.getValue("uid", "");
		token = sPrefUtil.getValue("token", "");
		businessInfo.getFans(searchStr, page, "10", type, token,false);
	}

	/**
	 * Copies rows from the local database into the adapter list by position. Unless a scroll is
	 * pending, the list is cleared, so rows 0 to size-1 are all read. During a scroll, only
	 * positions past the current list size are read: with 10 rows shown and a count of 20,
	 * positions 10 to 19 are fetched.
	 */
	private void getDataFromDB() {
		int size = (int) fansDBuitl.fetchPlacesCount();
		if(!isScroll){
			fansAdapter.myFansInfoList.clear();
		}
		if (size > 0) {
			for (int i = fansAdapter.myFansInfoList.size(); i < size; i++) {
				MyFansInfo myFansInfo = fansDBuitl.findAccountById(i);
				myFansInfoList.add(i, myFansInfo);
			}
			// From here on, the adapter and the activity share one list, which the item-click and
			// removal handlers index into.
			fansAdapter.myFansInfoList = myFansInfoList;
		}
		fansAdapter.notifyDataSetChanged();
	}

	private void initListView() {
		fansAdapter = new FansAdapter(this, myFansInfoList,businessInfo,uid);
		listView.setAdapter(fansAdapter);
		// 添加子项的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("home", "other");
				// position indexes myFansInfoList directly, which matches the adapter's rows once
				// getDataFromDB has shared the list.
				bundle.putString("other_uid", myFansInfoList.get(position).getUid());
				mactivityManager.startNextActivity(MyHomepageActivity.class, bundle);
			}
		});
		// 添加listview的移动监听事件
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row visible. With 10 rows, if position
				// 9 is visible and the count is 10, page moves from 1 to 2. An empty list also
				// passes this check, since both sides are -1.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE	&& view.getLastVisiblePosition() == view.getCount() - 1) {
					page++;
					businessInfo.getFans(searchStr, page, "10", type, token,false);
					// Marks the next reload as an append, so the rows already shown are kept.
					isScroll = true;
					fansAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
    private void search(){
    	mAqueryUtil.id(R.id.my_fans_activity_searchText).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchStr=inputSearch.getText().toString();
				searchImage.setVisibility(View.VISIBLE);
				mAqueryUtil.id(R.id.my_fans_activity_searchText).visibility(View.GONE);
				searchImage.setImageResource(R.mipmap.delete_icon);
				// Marks a submitted search, so beforeTextChanged keeps the icon, now a delete
				// icon, visible.
				isSearch=false;
				page=1;
				isScroll=false;
				// A non-empty keyword is sent with an empty page size and the final flag set. An
				// empty one falls back to the normal 10-row request and shows a tip asking for a
				// keyword.
				if(!TextUtils.isEmpty(searchStr)){
					businessInfo.getFans(searchStr, 1, "", type, token,true);
				}else{
					businessInfo.getFans(searchStr, 1, "10", type, token,false);
					ToolUtil.showTip(MyFansActivity.this, R.string.tipInputKeyword);
				}
				fansAdapter.notifyDataSetChanged();
			}
		});
    	
    	// The icon acts as a clear button: it drops the keyword, restores the search icon, empties
    	// the input and requests the unfiltered first page.
    	searchImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchStr="";
				mAqueryUtil.id(R.id.my_fans_activity_searchText).visibility(View.GONE);
				searchImage.setVisibility(View.VISIBLE);
				searchImage.setImageResource(R.mipmap.icon_search);
				mAqueryUtil.id(R.id.my_fans_activity_inputsearch).text("");
				isSearch=true;
				page=1;
				isScroll=false;
				businessInfo.getFans(searchStr, 1, "10", type, token,false);
				fansAdapter.notifyDataSetChanged();
			}
		});
    	
    	inputSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isSearch=true;
				searchStr=inputSearch.getText().toString();
				if(TextUtils.isEmpty(searchStr)){
					searchImage.setVisibility(View.VISIBLE);
					mAqueryUtil.id(R.id.my_fans_activity_searchText).visibility(View.GONE);
					searchImage.setImageResource(R.mipmap.icon_search);
					page=1;
					isScroll=false;
					businessInfo.getFans(searchStr, 1, "", type, token,true);
				}else{
					searchImage.setVisibility(View.GONE);
					mAqueryUtil.id(R.id.my_fans_activity_searchText).visibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(isSearch){
					searchImage.setVisibility(View.GONE);
					mAqueryUtil.id(R.id.my_fans_activity_searchText).visibility(View.VISIBLE);
				}else{
					searchImage.setVisibility(View.VISIBLE);
					mAqueryUtil.id(R.id.my_fans_activity_searchText).visibility(View.GONE);
				}
				if(TextUtils.isEmpty(searchStr)){
					searchImage.setVisibility(View.VISIBLE);
					mAqueryUtil.id(R.id.my_fans_activity_searchText).visibility(View.GONE);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the icon visible whenever the input ends up empty.
				if(TextUtils.isEmpty(searchStr)){
					searchImage.setVisibility(View.VISIBLE);
					mAqueryUtil.id(R.id.my_fans_activity_searchText).visibility(View.GONE);
				}
			}
		});
    }
    /**
     * Wires the back control to the normal back handling.
     */
    private void clickView(){
    	mAqueryUtil.id(R.id.my_fans_activity_back).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }
}
