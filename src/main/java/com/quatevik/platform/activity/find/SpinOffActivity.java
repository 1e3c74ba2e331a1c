/*
 * Loads a list of derivative items from the server and shows it in a ListView. onCreate sets the
 * titled header and calls initData, which binds an empty list to the adapter and requests page 1.
 * RequestNetDataForShow builds the POST body and GetSpinOffData sends it. The callback parses the
 * JSON with Gson and appends the items to the list shown by the adapter. Malformed JSON, a null
 * result or missing data leaves the list unchanged, and network failures are ignored.
 */
package com.quatevik.platform.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quatevik.platform.R;
import com.quatevik.platform.common.BaseActivity;
import com.quatevik.platform.model.adpter.SpinOffListViewAdapter;
import com.quatevik.platform.model.foundinfo.SpinOffDataForSpinOff;
import com.quatevik.platform.model.foundinfo.SpinOffDataResponseInfoForFound;
import com.quatevik.platform.util.SPrefUtil;
import com.quatevik.platform.util.UrlUtile;
import com.quatevik.platform.view.HeadLineView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class SpinOffActivity extends BaseActivity {

    private ListView mlistview;
    private SpinOffListViewAdapter madapter;
    /**
     * The list passed to the adapter at construction; the success callback appends to it.
     */
    private ArrayList<SpinOffDataForSpinOff> mdata;
    private final int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_spinoffactivity, getString(R.string.yanshengpintuijian), R.mipmap.back, -1, false, false);
        initData();
    }

    private void initData() {
        mdata = new ArrayList<>();
        mlistview = (ListView) findViewById(R.id.lv_spinoff);
        madapter = new SpinOffListViewAdapter(this, mdata);
        mlistview.setAdapter(madapter);
        // Pages are requested starting from 1.
        RequestNetDataForShow(1);
    }

    @Override
    public void LeftButtonClick(HeadLineView parent, View leftImage) {
        onBackPressed();
    }

    @Override
    public void RightButtonClick(HeadLineView parent, View rightImage) {

    }

    private void RequestNetDataForShow(int page) {
        RequestParams myParams = new RequestParams();
        myParams.addBodyParameter("page", page + "");
        // Asks for pages of 10 items.
        myParams.addBodyParameter("size", "" + 10);
        // The saved token is read from preferences under "token", and the default given here is
        // sent when none is stored.
        String token = SPrefUtil.getInstance(this).getValue("token","");
        myParams.addBodyParameter("token",token );
        GetSpinOffData(myParams);
    }

    private void GetSpinOffData(RequestParams myParams) {
        // The 5000 passed to HttpUtils is a timeout in milliseconds.
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+ "Api/Discover/derivative", myParams, mspinoffDataFromNetCallback);
    }
    private RequestCallBack<String> mspinoffDataFromNetCallback = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String tmepString =  responseInfo.result;
            Gson gson = new Gson();
            SpinOffDataResponseInfoForFound spinOffDataResponseInfoForFound;
            try {
                spinOffDataResponseInfoForFound = gson.fromJson(responseInfo.result,SpinOffDataResponseInfoForFound.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            // Gson returns null for empty input, so both the response and its data list are
            // checked before use.
            if (spinOffDataResponseInfoForFound == null || spinOffDataResponseInfoForFound.data == null) {
                return;
            }
            // Appends rather than replaces, so later pages would add rows below the ones already
            // shown.
            mdata.addAll(spinOffDataResponseInfoForFound.data);
            madapter.notifyDataSetChanged();

        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    };
}
