/*
 * One article record. Text fields and ids are strings, while the counters and the is_coll and
 * is_zan flags are ints, along with the author's head image, name, city and uid.
 */
package com.quatevik.platform.model.indexinfo;

public class InformationDataForInformationResponse {
	public String article_content;// <p>asdasddasdaddwded</p>
	public String article_id;
	public String article_pic; // \/uploads\/articles\/1466558581.png
	public String article_title; //测试一下
	public String article_type; //1
	public int coll_num;
	public String create_time; //2016-06-22 13:43:04
	public int is_coll;
	public int zan_num;
	public String head_url;
	public String username;
	public String city;
	public int common_num;
	public int is_zan;
	public String uid;
	public int visit_num;

	@Override
	public String toString() {
		// Prints content, ids, picture, title, type, coll_num, create_time, zan_num, head_url and
		// username. is_coll, city, common_num, is_zan, uid and visit_num are left out.
		return "InformationDataForInformationResponse{" + "article_content='" + article_content + '\''
				+ ", article_id='" + article_id + '\'' + ", article_pic='" + article_pic + '\'' + ", article_title='"
				+ article_title + '\'' + ", article_type='" + article_type + '\'' + ", coll_num=" + coll_num
				+ ", create_time='" + create_time + '\'' + ", zan_num=" + zan_num + ", head_url='" + head_url + '\''
				+ ", username='" + username + '\'' + '}';
	}
}
