/*
 * One index entry with id, picture path, order, link target, type, creation time and delete flag,
 * all stored as strings just as received.
 */
package com.quatevik.platform.model.indexinfo;

public class IndexDataforArticleData {
	public String index_id; // 100080010002
	public String index_pic_url; // /uploads/ad/1467960229.jpg
	public String index_order; // 1
	public String index_href; // c=GoodInfo&id=666
	public String index_type; // 1
	public String create_time; // 2016-06-01 00:00:00
	public String is_delete; // 0
	
	@Override
	public String toString() {
		// Prints every field quoted, in declaration order.
		return "IndexDataforArticleData{" + "index_id='" + index_id + '\'' + ", index_pic_url='" + index_pic_url
				+ '\'' + ", index_order='" + index_order + '\'' + ", index_href='" + index_href + '\''
				+ ", index_type='" + index_type + '\'' + ", create_time='" + create_time + '\'' + ", is_delete='"
				+ is_delete + '\'' + '}';
	}
}
