package com.chinamobile.mcloud.client.component.net.http;

import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;

import org.apache.commons.httpclient.NameValuePair;

import java.util.List;
import java.util.Map;

/**
 * Base of the plain HTTP calls: a subclass gives the url, body and headers of a request and turns
 * the reply into an object. {@link #send} runs the request off the calling thread through
 * {@link HttpConnector} and hands the response, with that object in {@link Response#getObj()}, to
 * the listener. A request with a body is a POST, one without a GET.
 */
public abstract class HttpManager {

	protected abstract String getUrl(int method, Map<String, Object> params);

	protected abstract String getBody(int method, Map<String, Object> params);

	protected abstract Object handleData(int method, Map<String, Object> params, Response response);

	protected Request.ContentType getContentType(int method) {
		return null;
	}

	protected List<NameValuePair> getRequestProperties(int method) {
		return null;
	}

	public void send(final int method, final Map<String, Object> params, final IHttpListener listener) {
		if (listener != null) {
			listener.onProgress(true);
		}
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
				Request request = new Request();
				request.setUrl(getUrl(method, params));
				request.setBody(getBody(method, params));
				request.setRequestMethod(request.getBody() != null ? Request.RequestMethod.POST : Request.RequestMethod.GET);
				request.setContentType(getContentType(method));
				request.setRequestProperties(getRequestProperties(method));
				Response response = HttpConnector.connect(request);
				if (response.getResponseCode() == Response.ResponseCode.Succeed) {
					response.setObj(handleData(method, params, response));
				}
				if (listener != null) {
					listener.onProgress(false);
					listener.onResult(response.getResultCode(), response);
				}
			}
		});
	}
}
