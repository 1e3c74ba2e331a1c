/*
 * One comment entry. sendstate is the only int field and starts at 0; the rest are strings.
 */
package com.quatevik.platform.model.message;

public class ResponseDataForArticleCommen {
	public int sendstate=0; // 1
	public String a_id; // 234
	public String content; // 123123
	public String create_time; // 0
	public String head_url; // /uploads/user_head_image/1470895876.jpg
	public String uid; // 000000072
	public String username; // 测试
	public String time; // 1
}
