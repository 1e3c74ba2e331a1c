/*
 * One message-list entry with the other party's identity, text, time and avatar; only uid and
 * nickname have getters.
 */
package com.quatevik.platform.model.message;

public class ResponseDataForMessageIndex {
	public String msg_id;
	public int type; // 3 客户消息
	public String uid; // 对方uid
	public String nickname;
	public String content;
	public String create_time; // 2016-05-18 16:54:11
	public String head_url;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}
}
