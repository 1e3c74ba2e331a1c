/*
 * Stand-in for xUtils' ResponseInfo, written for this app; not the maker's code.
 * result is the body as a String (HttpUtils.send) or the saved File (HttpUtils.download).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
