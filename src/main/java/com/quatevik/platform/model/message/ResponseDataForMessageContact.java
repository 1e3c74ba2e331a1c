/*
 * One contact entry with account type, names, head image and counts, all stored as strings.
 */
package com.quatevik.platform.model.message;

public class ResponseDataForMessageContact {
	public String uid; // 000000063
	public String account_type; // 2
	public String head_url; // /uploads/user_head_image/1470895736.jpg
	public String username; // 测试
	public String nickname; // sssss
	public String fans_count; // 1
	public String product_count; // 1
}
