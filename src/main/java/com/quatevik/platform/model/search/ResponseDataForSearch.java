/*
 * Search response data holding the searched keyword and its result list, both filled by
 * deserialization because there are no setters.
 */
package com.quatevik.platform.model.search;

import java.util.List;

import com.quatevik.platform.util.json.ResponseListForSearchData;

/**
 * 搜索（Api/Discover/findall）返回的data
 */
public class ResponseDataForSearch {
	private String key; // 搜索的关键字
	private List<ResponseListForSearchData> list;

	public String getKey() {
		return key;
	}

	public List<ResponseListForSearchData> getList() {
		return list;
	}
}
