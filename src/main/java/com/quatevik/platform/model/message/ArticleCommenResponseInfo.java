/*
 * Response wrapper with a status code, a message and a list of article comment entries.
 */
package com.quatevik.platform.model.message;

import java.util.ArrayList;

public class ArticleCommenResponseInfo {
	public int code; // 0
	public String msg; // success
	public ArrayList<ResponseDataForArticleCommen> data;
}
