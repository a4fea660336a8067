package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * AOI 协议异常基类，带协议返回码
 */
public class AOIException extends Exception {

	private StatusCode statusCode;

	public AOIException(String message) {
		super(message);
	}

	public AOIException(StatusCode statusCode) {
		super(statusCode.value() + " " + statusCode.getDesc());
		this.statusCode = statusCode;
	}

	public StatusCode getStatusCode() {
		return statusCode;
	}
}
