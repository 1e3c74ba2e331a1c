/*
 * Holds the status code and article categories returned for the reading screen.
 */
package com.quatevik.platform.model.foundinfo;

import java.util.ArrayList;

/**
 * 文章阅读界面，请求文章类别的返回实体类
 */
public class ArticleTypeResponseInfoForReading {
    public int code;
    public ArrayList<ArticleTypeDataForArticleTypeReseponse> data;
}
