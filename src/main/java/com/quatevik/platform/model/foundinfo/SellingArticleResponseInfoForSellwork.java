/*
 * Holds the sell-works market response: a message, a code, and a data object with a count and the
 * list of works.
 */
package com.quatevik.platform.model.foundinfo;

/**
 * 卖作品行情界面，请求作品列表的返回实体类
 */
public class SellingArticleResponseInfoForSellwork {


    /**
     * msg : 200,请求成功
     * code : 200
     */

    public String msg;
    public int code;
    public ArticleDataForSelling data;
}
