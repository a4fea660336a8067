package com.chinamobile.mcloud.client.component.net.http;

import org.apache.commons.httpclient.NameValuePair;

import java.util.List;

/**
 * One HTTP request for {@link HttpConnector}: url, method, content type, headers and body.
 */
public class Request {

	public enum RequestMethod {
		GET, POST, PUT, DELETE
	}

	public enum ContentType {
		XML, JSON
	}

	private String url;

	private String body;

	private RequestMethod requestMethod = RequestMethod.GET;

	private ContentType contentType;

	private List<NameValuePair> requestProperties;

	private boolean needByte;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(RequestMethod requestMethod) {
		this.requestMethod = requestMethod;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public List<NameValuePair> getRequestProperties() {
		return requestProperties;
	}

	public void setRequestProperties(List<NameValuePair> requestProperties) {
		this.requestProperties = requestProperties;
	}

	public boolean isNeedByte() {
		return needByte;
	}

	public void setNeedByte(boolean needByte) {
		this.needByte = needByte;
	}
}
