package cn.evledex.net.request;

import java.io.IOException;

import org.apache.http.HttpResponse;

import cn.evledex.net.base.NetRequest;

/**
 * 请求处理接口
 * 
 */
public interface HttpStack2 {
	/**
	 * Performs an HTTP request with the given parameters.
	 * 
	 * @param request
	 *            the request
	 * @return the HTTP response
	 * @throws IOException
	 */
	public HttpResponse performRequest(NetRequest request) throws IOException;
}
