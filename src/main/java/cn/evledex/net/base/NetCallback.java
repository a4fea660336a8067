/*
 * Receives either a request's parsed result or its error code and message.
 */
package cn.evledex.net.base;

public interface NetCallback {

	public void onSuccess(Object responseObj);

	public void onError(int statusCode, String message);
}
