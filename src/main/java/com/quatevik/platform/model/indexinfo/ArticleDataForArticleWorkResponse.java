/*
 * Holds one parsed response made of a data type, a count and two lists, one of index_data entries
 * and one of main_index work entries.
 */
package com.quatevik.platform.model.indexinfo;

import java.util.List;

public class ArticleDataForArticleWorkResponse {
	public String data_type; //	main_index
	public int count = 0; //27
	public List<IndexDataforArticleData> index_data; // 广告图
	public List<MainIndexForArticleData> main_index;
	
	@Override
	public String toString() {
		// Each list's entries are appended through their own toString, with index_data before
		// main_index. A null list adds nothing.
		StringBuffer sb = new StringBuffer("ArticleDataForArticleWorkResponse{").append("data_type='")
				.append(data_type).append("', count=").append(count).append("', index_data=");
		if (null != index_data) {
			for (IndexDataforArticleData data : index_data) {
				sb.append(data.toString());
			}
		}
		if (null != main_index) {
			for (MainIndexForArticleData data : main_index) {
				sb.append(data.toString());
			}
		}
		return sb.toString();
	}
}
