package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

/**
 * 消息解析器：取出一条完整消息，不完整时返回 null
 */
public abstract class AbstractMessageParser {

	public abstract IAoiMessage getMessage() throws AOIMessageException, AOIProtocolException;
}
