/*
 * Holds the parsed response for the article-type request: a message, a status code and the list of
 * categories.
 */
package com.quatevik.platform.model.createworkinfo;

import java.util.ArrayList;

/**
 * 请求ArticleType 返回的数据解析JavaBean
 */
public class MyResponseDataForArticleType {


    /**
     * msg : 200,请求成功
     * code : 200
     * data : [{}]
     */
    public String msg;
    public int code;
    /**
     * Each entry pairs a category's display text with its value.
     */
    public ArrayList<MyResponseTypeData> data;

    @Override
    public String toString() {
        return "MyResponseDataForArticleType{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
