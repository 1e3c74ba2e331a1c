/*
 * Runs a keyword search against the server and shows paged results in a list; tapping a result
 * opens a profile, article or work screen. Each non-empty edit of the text box starts a page-1
 * search through goSearch. Scrolling to the bottom while the list is idle fetches the next page
 * for the key the server last returned. The fields key, page, isNeedRequestNextPage and requestSeq
 * are shared by the text watcher, the scroll listener and the Volley callbacks. msearchData is the
 * list the adapter draws from.
 */
package com.quatevik.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quatevik.platform.R;
import com.quatevik.platform.activity.userinfo.MyHomepageActivity;
import com.quatevik.platform.common.MyApplication;
import com.quatevik.platform.model.adpter.SearchResulteAdapter;
import com.quatevik.platform.model.search.ResponseDataForSearch;
import com.quatevik.platform.util.LogUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.util.json.ResponseListForSearchData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchActivity extends Activity {
	private ListView mSearchResulteListview;
	private EditText medittext;
	/**
	 * Backing list handed to the adapter. It is only changed in place, and each change is followed
	 * by notifyDataSetChanged on that adapter.
	 */
	private ArrayList<ResponseListForSearchData> msearchData;
	private SearchResulteAdapter msearchAdapter;
	/**
	 * Last page number requested for the current key. It is reset to 1 for each new keyword and
	 * incremented before each request triggered by scrolling.
	 */
	private int page;
	private int size = 10;
	/**
	 * True only when the latest accepted response held at least size items, so a short page stops
	 * further paging.
	 */
	private boolean isNeedRequestNextPage;
	private String searchkey = "1";
	/**
	 * Key echoed by the server in the last accepted response, not the typed text. It stays null
	 * until a response succeeds, which keeps the scroll listener from paging before there are any
	 * results.
	 */
	private String key;
	private ProgressBar pb_search;
	/**
	 * Generation counter for keyword searches; a response is applied only if the number it
	 * captured still matches this one.
	 */
	private int requestSeq;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_searchall);
		init();

	}

	private void init() {
		pb_search = (ProgressBar) findViewById(R.id.pb_search);
		mSearchResulteListview = (ListView)findViewById(R.id.listview_searchresulte);
		msearchData = new ArrayList<>();
		msearchAdapter = new SearchResulteAdapter(SearchActivity.this,msearchData);
		mSearchResulteListview.setAdapter(msearchAdapter);
		mSearchResulteListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滑动时请求下一页数据
				if(scrollState == SCROLL_STATE_IDLE && key != null && isNeedRequestNextPage
						&& view.getLastVisiblePosition() >= view.getCount() - 1){
					// Example: with 10 rows loaded and the last row visible,
					// getLastVisiblePosition() is 9 and getCount()-1 is 9. So page moves from 1 to
					// 2, and page 2 is requested.
					page++;
					goSearch(key, page);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
			mSearchResulteListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes msearchData directly. The result's type picks the
					// target screen and its sid is passed as the id extra; any other type does
					// nothing.
					ResponseListForSearchData responseDataForSearch = msearchData.get(position);
					if ("type".equals(responseDataForSearch.type)){
						Bundle data = new Bundle();
						data.putString("other_uid",responseDataForSearch.sid);
						data.putString("home","other");
						Intent intent = new Intent();
						intent.putExtras(data);
						intent.setClass(SearchActivity.this, MyHomepageActivity.class);
						startActivity(intent);
					} else if ("art".equals(responseDataForSearch.type)){
						Bundle mbundle = new Bundle();
						mbundle.putString("article_id", responseDataForSearch.sid);
						Intent intent = new Intent();
						intent.putExtras(mbundle);
						intent.setClass(SearchActivity.this,ArticlePaperDetailActivity.class);
						startActivity(intent);
					} else if ("work".equals(responseDataForSearch.type)){
						Bundle data = new Bundle();
						String work_id = responseDataForSearch.sid;
						data.putString("work_id",work_id);
						Intent intent = new Intent();
						intent.putExtras(data);
						intent.setClass(SearchActivity.this, ArticleWorkDetailActivity.class);
						startActivity(intent);
					}
				}
			});
		medittext = (EditText) findViewById(R.id.edittext);
		medittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text, such as after the clear button, starts no request.
				if (!TextUtils.isEmpty(s.toString())) {
					page = 1;
					isNeedRequestNextPage = false;// 新关键字的结果回来前不翻旧关键字的页
					goSearch(s.toString(), 1);
				}
			}
		});
		findViewById(R.id.layout_searchall_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which skips searching because the
				// text is empty, so the rows are cleared here instead.
				medittext.setText("");
				msearchData.clear();
				msearchAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	public void goSearch(String searchKey, int page) {
		Map<String, Object> params = new HashMap<>();
		if (pb_search != null){
			pb_search.setVisibility(View.VISIBLE);
		}
		params.put("key", searchKey);
		// Page and size are sent as strings. The size is the literal 10, which matches the size
		// field used to decide whether more pages exist.
		params.put("page", page + "");
		params.put("size", 10 + "");
		JSONObject jsonObject = new JSONObject(params);
		RequestQueue requestQueue = MyApplication.requestQueue(this);
		// Example: typing "a" then "ab" gives sequence numbers 1 then 2. If the reply for "a"
		// arrives last, it sees 1 != 2 and is dropped, while a page-2 request for "ab" keeps
		// number 2 and is still accepted.
		final int seq = page == 1 ? ++requestSeq : requestSeq;// 只有新的关键字作废之前的请求
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtile.BASEURL
				+ "Api/Discover/findall", jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				try {
					if (json == null) {
						LogUtil.i("json=====", json.toString());
					}
					// The progress bar is hidden for every reply, including ones dropped as stale.
					if (pb_search != null){
						pb_search.setVisibility(View.GONE);
					}
					// These fields are read before the code check, so a reply missing code, msg or
					// data throws; the catch below swallows it and the list does not change.
					String code = json.getString("code");
					String msg = json.getString("msg");
					String data = json.getString("data");
					Gson gson = new Gson();

					ResponseDataForSearch responseDataForSearch = gson.fromJson(data, ResponseDataForSearch.class);
					if ("200".equals(code) && seq == requestSeq) {
						SearchActivity.this.key = responseDataForSearch.getKey();
						List<ResponseListForSearchData> list = responseDataForSearch.getList();
						// Example: 10 items gives true, so the next idle scroll at the bottom asks
						// for another page; 7 items gives false.
						isNeedRequestNextPage = list.size() >= size;
						if (page == 1) {// 新的关键字，替换原来的结果
							msearchData.clear();
						}
						if (list.size() > 0) {
							msearchData.addAll(list);
						}
						msearchAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors only hide the progress bar; the list, key, page and paging flag keep
				// their values.
				if (pb_search != null){
					pb_search.setVisibility(View.GONE);
				}
			}
		});
		// The request is queued and sent asynchronously. goSearch returns at once, and results
		// arrive through the listeners above.
		requestQueue.add(jsonObjectRequest);
	}


}
