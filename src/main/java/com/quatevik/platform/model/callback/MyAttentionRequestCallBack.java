package com.quatevik.platform.model.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 自己封装的Callback
 * 对关注按钮防点击进行封装
 */
public class MyAttentionRequestCallBack<T> extends RequestCallBack<T> {

    /**
     * 这个对象专门用来装点击过的Callback 对应的View的TAG
     */
    public Object tag;
    private Map<String, Integer> mkeytag;


    public void setMkeyTag(String key, int value) {
        mkeytag = new HashMap<>();
        this.mkeytag.put(key, value);
    }

    public Map<String, Integer> getMkeytag() {
        return mkeytag;
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {

    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }

}
