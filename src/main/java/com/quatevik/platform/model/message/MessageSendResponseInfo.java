/*
 * Send response whose untyped data field is left out of toString.
 */
package com.quatevik.platform.model.message;

public class MessageSendResponseInfo {
	public int code;
	public String msg;
	public Object data;

	@Override
	public String toString() {
		return "MessageSendResponseInfo{" + "code=" + code + ", msg='" + msg + '\'' + '}';
	}
}
