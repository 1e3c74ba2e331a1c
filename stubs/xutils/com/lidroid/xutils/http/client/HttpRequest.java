/*
 * Stand-in for xUtils' HttpRequest: only the HttpMethod enum the app names, written for this app; not the maker's code.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    /** 请求方式（app 只用 POST） */
    public enum HttpMethod {
        POST
    }
}
