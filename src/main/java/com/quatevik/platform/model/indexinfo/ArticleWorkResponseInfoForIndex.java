/*
 * Holds the status code and data of the index list response.
 */
package com.quatevik.platform.model.indexinfo;

/**
 * 首页列表（Api/Index/index）的返回
 */
public class ArticleWorkResponseInfoForIndex {
	public int code;
	public ArticleDataForArticleWorkResponse data;
}
