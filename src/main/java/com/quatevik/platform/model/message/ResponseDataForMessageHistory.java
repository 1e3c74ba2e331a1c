/*
 * One message between a sender and a receiver, with ids, names and head images for both sides.
 * sendstate is the only int field.
 */
package com.quatevik.platform.model.message;

public class ResponseDataForMessageHistory {
	public String msg_id; // 9
	public String send_id; // 000000002
	public String receive_id; // 000000022
	public String create_time; // 2016-05-18 16:54:11
	public String content; // 你是谁
	public String receive_realname;
	public String receive_head_url; // /uploads/user_head_image/1466655512.jpg
	public String send_realname;
	public String send_head_url; // /uploads/logo.jpg
	public int sendstate;
}
