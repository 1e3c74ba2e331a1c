/*
 * Holds the article search response: a message, a code and a single article object.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 搜索文章的响应数据
 */
public class SearchArticlePaperResponseInfo {
    public String msg;
    public int code;
    public SearchDataForArticlePaper data;
}
