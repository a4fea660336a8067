/*
 * Callback contract for an HTTP request: toggle progress visibility, then report a status together
 * with its response.
 */
package com.chinamobile.mcloud.client.component.net.http;

public interface IHttpListener {

	void onProgress(final boolean isVisible);
	
	void onResult(int status, Response response);
}
