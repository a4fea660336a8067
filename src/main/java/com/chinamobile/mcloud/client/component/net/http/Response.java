package com.chinamobile.mcloud.client.component.net.http;

import java.util.List;
import java.util.Map;

/**
 * The outcome of one {@link Request}: the mapped result, the HTTP status, the body and the object
 * that {@link HttpManager#handleData} made of it.
 */
public class Response {

	public enum ResponseCode {
		Succeed, Failed, Timeout, NetworkError, ParamError, UnAuthorized, Forbidden, NotFound, Conflict,
		InternalError, BadRequest
	}

	private Request correspondingRequest;

	private ResponseCode responseCode;

	private int resultCode;

	private String data;

	private byte[] byteData;

	private Map<String, List<String>> headers;

	private Object obj;

	public Request getCorrespondingRequest() {
		return correspondingRequest;
	}

	public void setCorrespondingRequest(Request correspondingRequest) {
		this.correspondingRequest = correspondingRequest;
	}

	public ResponseCode getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(ResponseCode responseCode) {
		this.responseCode = responseCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public byte[] getByteData() {
		return byteData;
	}

	public void setByteData(byte[] byteData) {
		this.byteData = byteData;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
