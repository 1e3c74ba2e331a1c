/*
 * Holds the message entries of a message-list response, readable only through getList.
 */
package com.quatevik.platform.model.message;

import java.util.List;

/**
 * 消息列表（Api/Message/index）返回的data
 */
public class MessageIndexResponseInfo {
	private List<ResponseDataForMessageIndex> list;

	public List<ResponseDataForMessageIndex> getList() {
		return list;
	}
}
