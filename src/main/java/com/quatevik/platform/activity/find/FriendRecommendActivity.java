/*
 * Loads recommended friends from Api/Discover/derivative and lists them in a ListView. initData
 * creates mdata, hands it to the adapter, and requests page 1. RequestNetDataForShow builds the
 * page, size and token parameters, and GetFriendRecommendData posts them. The callback appends the
 * returned entries to mdata and calls notifyDataSetChanged, so each successful reply adds to the
 * list rather than replacing it.
 */
package com.quatevik.platform.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.adpter.FriendRecommendListViewAdapter;
import com.quatevik.platform.model.foundinfo.FriendDataForRecommendFriend;
import com.quatevik.platform.model.foundinfo.RecommendFriendResponseInfoForFriend;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.HeadLineView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友推荐
 * Api/Discover/derivative
 */
public class FriendRecommendActivity extends BaseActivity {
    private List<FriendDataForRecommendFriend> mdata;
    private FriendRecommendListViewAdapter madapter;
    private ListView mlistview;
    private final int size=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_friendrecommend, getString(R.string.pyouyinjian), R.mipmap.back, -1, false,false);
        initData();
    }

    private void initData() {
        // Created before the adapter because the adapter is given this list and the callback later
        // appends to it.
        mdata=new ArrayList();
        mlistview=(ListView)findViewById(R.id.lv_frientrecommond);
        madapter=new FriendRecommendListViewAdapter(this,mdata);
        mlistview.setAdapter(madapter);
        // Pages are requested starting at 1; only the first page is requested here.
        RequestNetDataForShow(1);
    }

    @Override
    public void LeftButtonClick(HeadLineView parent, View leftImage) {
        onBackPressed();
    }

    private void RequestNetDataForShow(int ipage) {
        RequestParams myParams=new RequestParams();
        // Page and size are sent as strings, with size written as the literal 10, so page 1 is
        // sent as "1" with size "10".
        myParams.addBodyParameter("page",""+ipage);
        myParams.addBodyParameter("size",""+10);
        // Falls back to an empty token when none is stored.
        String token=SPrefUtil.getInstance(FriendRecommendActivity.this).getValue("token","");
        myParams.addBodyParameter("token",token);
        GetFriendRecommendData(myParams);
    }

    private void GetFriendRecommendData(RequestParams myParams) {
        // 5000 ms timeout; the reply goes to mFriendRecommendDataFromNetCallback.
        HttpUtils httpUtils=new HttpUtils(5*1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Discover/derivative",myParams,mFriendRecommendDataFromNetCallback);
    }

    private RequestCallBack<String> mFriendRecommendDataFromNetCallback=new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String result = responseInfo.result;
            Gson gson=new Gson();
            RecommendFriendResponseInfoForFriend friendDataResponseInfoForFound=gson.fromJson(responseInfo.result, RecommendFriendResponseInfoForFriend.class);
            // A null body or a missing data list leaves the list as it is.
            if (friendDataResponseInfoForFound == null || friendDataResponseInfoForFound.data == null) {
                return;
            }
            // Entries are appended, then the adapter is notified so the ListView redraws with the
            // new rows.
            mdata.addAll(friendDataResponseInfoForFound.data);
            madapter.notifyDataSetChanged();
        }

        // Failures leave the list unchanged and show no message.
        @Override
        public void onFailure(HttpException e, String s) {

        }
    };
}
