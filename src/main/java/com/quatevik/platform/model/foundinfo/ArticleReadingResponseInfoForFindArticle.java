/*
 * Holds the status code and article list returned for the reading screen.
 */
package com.quatevik.platform.model.foundinfo;

import java.util.ArrayList;

/**
 * 文章阅读界面，请求文章列表的返回实体类
 */
public class ArticleReadingResponseInfoForFindArticle {
    public int code;
    public ArrayList<ReadingDataForArticleReading> data;
}
