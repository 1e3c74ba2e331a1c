package com.quatevik.platform.model.indexinfo;

import com.quatevik.platform.model.message.MessageSendResponseInfo;

/**
 * 关注、点赞、收藏等操作的返回：code、msg、data，与发送消息的返回同一结构
 */
public class AttentionDataResponseInfo extends MessageSendResponseInfo {
}
