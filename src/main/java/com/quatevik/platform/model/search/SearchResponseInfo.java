/*
 * Search response in which code is a String, unlike the int code of the message responses.
 */
package com.quatevik.platform.model.search;

public class SearchResponseInfo {
	public String code; // 0
	public String msg; // success
	public ResponseDataForSearch data;
}
