/*
 * Posts a search to the server's Api/Discover/findall endpoint and reports the outcome to a
 * caller's Handler. A single shared instance keeps the handler from the latest Search call in
 * mhandler. The callback posts either SEARCH_SUCCESS carrying the raw response text or
 * SEARCH_FAILD to that handler, so whichever call ran last receives the result.
 */
package com.quatevik.platform.model.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quatevik.platform.util.LogUtil;
import com.quatevik.platform.util.UrlUtile;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class Search {
	private Handler mhandler;

	private static Search instance;

	public static final String SEARCH_RESULTE = "resulte";
	public static final int SEARCH_SUCCESS = 123654;
	public static final int SEARCH_FAILD = 123655;

	/**
	 * 私有化Search(也可以放在构造方法里)
	 */
	private Search() {

	}

	/*
	 * 获取Search对象
	 */
	public static Search getInstance() {
		if (instance == null) {
			instance = new Search();
		}
		return instance;
	}

	/**
	 * This is a method, not a constructor, since it returns void. The handler must be non-null
	 * because both callbacks post on it. The request uses a 5000 ms timeout passed to HttpUtils.
	 */
	public void Search(RequestParams params, Handler handler) {
		mhandler = handler;
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL + "Api/Discover/findall", params, mSearchCallBack);
	}

	RequestCallBack<String> mSearchCallBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtil.e("ble", "searchresult:" + responseInfo.result);
			{
				Message message = mhandler.obtainMessage();
				Bundle bundle = new Bundle();
				// The raw response string goes under SEARCH_RESULTE, and parsing is left to the
				// receiver.
				bundle.putString(SEARCH_RESULTE, responseInfo.result);
				message.setData(bundle);
				message.what = SEARCH_SUCCESS;
				message.sendToTarget();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// 请求超时或其他原因，故为网路异常（一般情况，无网络时满足此条件）
			Message.obtain(mhandler, SEARCH_FAILD).sendToTarget();
		}
	};

}
