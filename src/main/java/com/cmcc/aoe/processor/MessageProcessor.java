package com.cmcc.aoe.processor;

import com.synolor.gegw.aoi.protocol.IAoiMessage;

/**
 * 处理一条收到的消息，返回需要回复的消息（可为 null）
 */
public interface MessageProcessor {
	IAoiMessage process(IAoiMessage message);
}
