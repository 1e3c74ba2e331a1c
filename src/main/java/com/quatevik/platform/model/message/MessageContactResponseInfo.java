/*
 * Response with a code, a message and a list of SortModel contacts.
 */
package com.quatevik.platform.model.message;

import com.quatevik.platform.model.SortModel;

import java.util.ArrayList;

public class MessageContactResponseInfo {
	public int code; // 0
	public String msg; // success
	public ArrayList<SortModel> data;
}
