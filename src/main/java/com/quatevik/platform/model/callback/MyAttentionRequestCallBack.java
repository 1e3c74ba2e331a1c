/*
 * Wraps an xUtils request callback for a follow button so each click's view tag and single
 * key/value marker travel with that click's request. A caller sets tag and calls setMkeyTag, then
 * passes the result of forThisClick to the request. When the response arrives, the wrapper puts
 * that click's values back into the shared fields and then calls this object's onSuccess or
 * onFailure, which subclasses override.
 */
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
    /**
     * Holds at most one entry, because setMkeyTag builds a new map on every call.
     */
    private Map<String, Integer> mkeytag;


    /**
     * Builds a fresh map rather than clearing the old one, so a map already captured by
     * forThisClick keeps its own entry.
     */
    public void setMkeyTag(String key, int value) {
        mkeytag = new HashMap<>();
        this.mkeytag.put(key, value);
    }

    public Map<String, Integer> getMkeytag() {
        return mkeytag;
    }

    /**
     * 这一次请求专用的Callback：记下发出时的TAG，回来时才交给本Callback，
     * 连续点击时前一次的结果不会被后一次的TAG覆盖
     */
    public RequestCallBack<T> forThisClick() {
        // Both values are read now, at click time, so a later click that changes the fields does
        // not change this request's values.
        final Object clickedTag = tag;
        final Map<String, Integer> clickedKeyTag = mkeytag;
        return new RequestCallBack<T>() {
            @Override
            public void onSuccess(ResponseInfo<T> responseInfo) {
                // The shared fields are set back just before delegating, so an overridden
                // onSuccess reading tag sees this request's values, and they stay set afterwards.
                tag = clickedTag;
                mkeytag = clickedKeyTag;
                MyAttentionRequestCallBack.this.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                tag = clickedTag;
                mkeytag = clickedKeyTag;
                MyAttentionRequestCallBack.this.onFailure(error, msg);
            }
        };
    }

    /**
     * Empty by default; subclasses supply the handling.
     */
    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {

    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }

}
