package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * 报文格式错误
 */
public class AOIProtocolException extends AOIException {

	public AOIProtocolException(StatusCode statusCode) {
		super(statusCode);
	}
}
