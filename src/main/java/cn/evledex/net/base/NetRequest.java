/*
 * Base class for a network request. Callers set url and headers, a task fills status, responseBody
 * and responseHeaders, and subclasses supply buildBody, parseResponse and dispatch. Results and
 * errors reach the NetCallback given at construction through deliverResult and deliverError.
 */
package cn.evledex.net.base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类作为网络请求请求数据的基类
 * 
 * 
 */
public abstract class NetRequest {

	public String url;
	public String status = "WAIT";

	public String responseBody;

	/** 请求头 */
	public Map<String, String> headers;
	public Map<String, List<String>> responseHeaders;

	private NetCallback callback;

	public NetRequest(NetCallback callback) {
		this.callback = callback;
		this.headers = new HashMap<String, String>();;
		this.responseHeaders = new HashMap<String, List<String>>();
		
	}
	

	/**
	 * 分发请求结果
	 */
	public final void deliverResult(Object responseObj) {
		callback.onSuccess(responseObj);
	}

	/**
	 * 分发请求错误
	 */
	public final void deliverError(int statusCode, String message) {
		callback.onError(statusCode, message);
	}

	/**
	 * 分发任务
	 */
	protected abstract void dispatch();

	/**
	 * 解析返回数据
	 */
	public abstract void parseResponse(String requestStream);

	public abstract String buildBody();
}
