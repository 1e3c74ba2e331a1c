/*
 * Holds the status code and the detail data of a work-detail response.
 */
package com.quatevik.platform.model;

/**
 * 作品详情（Api/Work/findwork）的返回
 */
public class ArticleWorkDetailInfoResponse {
	public int code;
	public ArticleWorkDataForArticleWorkDetail data;
}
