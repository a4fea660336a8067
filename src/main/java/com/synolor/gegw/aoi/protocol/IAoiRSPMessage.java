package com.synolor.gegw.aoi.protocol;

/**
 * 带返回码的应答消息
 */
public interface IAoiRSPMessage extends IAoiMessage {

	StatusCode getStatusCode();

	void setStatusCode(StatusCode statusCode);
}
