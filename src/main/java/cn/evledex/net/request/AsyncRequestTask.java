/*
 * Runs one NetRequest on a worker thread. run calls execute, which sends the request through the
 * HttpStack2 with retries; a final failure is mapped to a status string and delivered as an error
 * with code 0. A 200 response stores the body and hands it to parseResponse, while 401 and any
 * other code set an error status and deliver it at once. The request's status field is the state
 * shared by these branches, onError and deliverError.
 */
package cn.evledex.net.request;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import cn.evledex.net.base.NetRequest;
import cn.evledex.net.base.NetTask;

/**
 * 异步线程
 * 
 */
class AsyncRequestTask extends NetTask implements Runnable {

	public static String TAG = "AsyncHttpRequest";

	/** 当前重试次数 */
	private int retryCount;
	private final HttpStack2 httpStack;

	public AsyncRequestTask(HttpStack2 httpStack, NetRequest request) {
		super(request);
		this.httpStack = httpStack;
	}

	/**
	 * 发送请求并获取返回信息
	 * 
	 * @throws IOException
	 * 
	 */
	private void sendRequest() throws IOException {
		// Skip the request if this thread has been interrupted
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		try {
			HttpResponse httpResponse = httpStack.performRequest(request);
			// Skips all response handling if the thread was interrupted while the request was in
			// flight.
			if (!Thread.currentThread().isInterrupted() && request != null) {

				StatusLine statusLine = httpResponse.getStatusLine();
				HttpEntity entity = httpResponse.getEntity();
				String responseString = null;
				if (entity != null) {
					// The entity is buffered and read as UTF-8; when there is no entity,
					// responseBody and the string passed to parseResponse stay null.
					responseString = EntityUtils.toString(new BufferedHttpEntity(entity), HTTP.UTF_8);
				}
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					request.responseBody = responseString;
					request.parseResponse(responseString);
					request.status = "SUCCESS";
				} else if (statusLine.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
					request.status = "ERROR_AUTHORIZATION";
					request.deliverError(HttpStatus.SC_UNAUTHORIZED, request.status);
				} else {
					request.status = "ERROR_SERVER";
					// Any status other than 200 and 401, for example 404, is reported as 500 with
					// status ERROR_SERVER.
					request.deliverError(HttpStatus.SC_INTERNAL_SERVER_ERROR, request.status);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException that arrives after interruption is swallowed, so an interrupted task
			// ends without any error callback.
			if (!Thread.currentThread().isInterrupted()) {
				throw e;
			}
		}
	}

	/**
	 * 带有自动重试的发送
	 * 
	 * @throws ConnectException
	 * 
	 */
	private void executeWithRetry() throws ConnectException {
		RetryPolicy retryPolicy = new RetryPolicy(3);

		IOException logException = null;
		boolean shouldRetry = true;
		while (shouldRetry) {
			try {
				if (retryCount < 3) {
					sendRequest();
					return;
				}
			} catch (UnknownHostException e) {
				// Unknown host, socket and timeout errors stop retrying at once. Only other
				// IOExceptions and NullPointerExceptions increase retryCount and are handed to the
				// retry policy.
				shouldRetry = false;
				logException = e;
			} catch (SocketException e) {
				shouldRetry = false;
				logException = e;
			} catch (SocketTimeoutException e) {
				shouldRetry = false;
				logException = e;
			} catch (IOException e) {
				logException = e;
				shouldRetry = retryPolicy.shouldRetry(logException, ++retryCount);
			} catch (NullPointerException e) {
				logException = new IOException("NPE in HttpClient" + e.getMessage());
				shouldRetry = retryPolicy.shouldRetry(logException, ++retryCount);
			}
		}
		// This exception carries the last failure's message, which onError matches.
		ConnectException connectException = new ConnectException(logException.getMessage());
		connectException.initCause(logException);
		throw connectException;
	}

	@Override
	protected void doExecute() throws IOException {
		executeWithRetry();
	}

	@Override
	public void run() {
		try {
			execute();
		} catch (IOException e) {
			onError(e);
			// Code 0 marks a transport failure, and the message is the status that onError has
			// just set.
			request.deliverError(0, request.status);
		}
	}

	@Override
	protected void onError(IOException error) {

		String errorMsg = error.getMessage();
		// Maps the failure by message text: "Connection timed out" gives TIMEOUT, "Connection
		// refused" gives ERROR_SERVER, and anything else, including a null message, gives
		// ERROR_NET.
		if (errorMsg != null && errorMsg.indexOf("Connection timed out") > -1) {
			request.status = "TIMEOUT";
		} else if (errorMsg != null && errorMsg.indexOf("Connection refused") > -1) {
			request.status = "ERROR_SERVER";
		} else {
			request.status = "ERROR_NET";
		}
	}

}
