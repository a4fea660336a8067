package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * 已识别出消息类型、但消息内容错误；可据此回复错误应答
 */
public class AOIMessageException extends AOIException {

	private final IAoiMessage aoiMessage;

	public AOIMessageException(IAoiMessage aoiMessage, StatusCode statusCode) {
		super(statusCode);
		this.aoiMessage = aoiMessage;
	}

	public IAoiMessage getAoiMessage() {
		return aoiMessage;
	}
}
