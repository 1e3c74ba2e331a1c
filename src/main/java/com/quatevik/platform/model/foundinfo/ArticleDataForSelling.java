/*
 * Holds one page of works for sale: a total count and the listed items.
 */
package com.quatevik.platform.model.foundinfo;

import java.util.ArrayList;

/**
 * 卖作品的作品数据实体类
 */
public class ArticleDataForSelling {


    public int count;
    public ArrayList<ArticleListForArticleSellingData> list;
}
