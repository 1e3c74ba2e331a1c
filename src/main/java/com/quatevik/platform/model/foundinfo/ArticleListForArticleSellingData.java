/*
 * One row in the works-for-sale list. Every field is a string, including the price and the ids, as
 * the sample values show.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 卖作品列表中的jsonBean数据类
 */
public class ArticleListForArticleSellingData {


    /**
     * uid : 96
     * work_id : 401
     * work_name : test3
     * work_price : 1000
     */

        public String uid;
    public String username;
    public String work_id;
    public String work_name;
    public String work_picture;
    public String work_price;

}
