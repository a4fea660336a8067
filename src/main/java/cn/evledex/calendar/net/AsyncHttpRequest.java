/*
 * Runs one HTTP exchange as a Runnable, filling an AEntity with the outcome. run hands control to
 * the inherited sendEntity, and this class supplies the send and catchException hooks. send
 * retries makeRequest until a call completes or the client's retry handler gives up. A 200 reply
 * has its UTF-8 body decoded into the entity; other outcomes set sentStatus to a status string.
 * Replies to login paths also yield the RMKEY cookie value for AccountPreferences.
 */
package cn.evledex.calendar.net;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.framework.net.ACommunication;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

@NBSInstrumented
class AsyncHttpRequest extends ACommunication implements Runnable {
	private static final String TAG = AsyncHttpRequest.class.getSimpleName();

	/**
	 * Shared across all instances and used only in the debug log.
	 */
	private static volatile int COUNT = 0;

	private final AbstractHttpClient client;// DefaultHttpClient
	// 上下文相当于HashMap的键值对运用，在HTTP协议中，上下文是{名称，值}对。
	private final HttpContext context;
	private final HttpUriRequest request;
	/**
	 * Failed attempts so far; the retry handler receives 1 on the first failure, then 2, and so
	 * on.
	 */
	private int executionCount;

	public AsyncHttpRequest(AbstractHttpClient client, HttpContext context,
			HttpUriRequest request, AEntity entity) {
		super(entity);
		this.client = client;
		this.context = context;
		this.request = request;

	}

	@Override
	public void run() {
		sendEntity();
	}

	@Override
	protected void send() throws IOException {
		makeRequestWithRetries();
	}

	@Override
	protected void catchException(IOException e) {
		EvtLog.d(TAG, "catchException " + entity.sentStatus);
		EvtLog.e(TAG, e);
		String msg = e.getMessage();
		// Chosen by message text: "Connection timed out" gives TIMEOUT, "Connection refused" gives
		// ERROR_SERVER, and a null or any other message gives ERROR_NET.
		if (msg != null && msg.indexOf("Connection timed out") > -1) {
			entity.sentStatus = "TIMEOUT";
		} else if (msg != null && msg.indexOf("Connection refused") > -1) {
			// 服务器连接被拒绝
			entity.sentStatus = "ERROR_SERVER";
		} else {// 其它的均提示网络连接错误
			entity.sentStatus = "ERROR_NET";
		}
	}

	private void makeRequest() throws IOException {
		EvtLog.d(TAG, "makeRequest count = " + (++COUNT));
		// An interrupt before starting returns normally with the entity untouched, so the retry
		// loop counts it as done.
		if (!Thread.currentThread().isInterrupted()) {
			try {

				HttpResponse response = NBSInstrumentationHttpClient.execute(client, request, context);
				EvtLog.v(TAG, "makeRequest execute end");

				// An interrupt during execute consumes and discards the response body and leaves
				// the entity untouched.
				if (!Thread.currentThread().isInterrupted()) {
					if (entity != null) {
						StatusLine status = response.getStatusLine();
						String temp = null;
						HttpEntity httpEntity = response.getEntity();//获得响应信息
						if (httpEntity != null) {
							// The body is read whenever present, whatever the status; with no
							// body, temp stays null.
							temp = EntityUtils.toString(new BufferedHttpEntity(
									httpEntity), "UTF-8");
						} else {
							EvtLog.w(TAG, "makeRequest temp is null");
						}
						if (status.getStatusCode() == HttpStatus.SC_OK) {
							// Only the first Set-Cookie header containing RMKEY is used.
							if (CalendarHttpApiV1.isLoginRequest(request.getURI().getPath())) {
								for (Header header : response.getHeaders("Set-Cookie")) {
									// 只有包含RMKEY的Cookie，才会抓取key
									if (header.getValue().contains("RMKEY")) {
										String rmKey = header.getValue();
										// Keeps the text between the first '=' and the first ';',
										// e.g. "RMKEY=abc123; Path=/" becomes "abc123".
										AccountPreferences.rmKey = rmKey.substring(rmKey.indexOf("=") + 1, rmKey.indexOf(";"));
										break;
									}
								}
							}
							EvtLog.v(TAG, "response 200 responseBody == null " + StringUtil.isNullOrEmpty(temp));
							// receiveData is set before decoding, so a decode that throws leaves
							// raw text but not SUCCESS.
							entity.receiveData = temp;
							entity.decodeReceiveData(temp);
							entity.sentStatus = "SUCCESS";
							EvtLog.v(TAG, "response decodeReceiveData success");
						} else if (status.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
							// 未经认证
							entity.sentStatus = "ERROR_AUTHORIZATION";
							EvtLog.i(TAG, "response 401");

						} else {
							// 连接上服务器，但返回的状态不为200
							entity.sentStatus = "ERROR_SERVER";
							EvtLog.d(TAG, "response fail unknow code");
						}
					} else {
						EvtLog.w(TAG, "makeRequest entitu is null");
					}
				} else {
					EvtLog.w(TAG, "makeRequest ===isInterrupted===1");
					HttpEntity unread = response.getEntity();
					if (unread != null) {
						unread.consumeContent();
					}
				}
			} catch (IOException e) {
				EvtLog.e(TAG, this.request.getURI().toString());
				// After an interrupt, the I/O error is swallowed and the call ends normally.
				if (!Thread.currentThread().isInterrupted()) {
					throw e;
				}
			}
		} else {
			EvtLog.w(TAG, "makeRequest ===isInterrupted===2");
		}
	}

	/**
	 * Returns on the first makeRequest that completes without throwing; otherwise it loops while
	 * the handler allows.
	 */
	private void makeRequestWithRetries() throws ConnectException {
		boolean retry = true;
		IOException cause = null;
		HttpRequestRetryHandler retryHandler = client
				.getHttpRequestRetryHandler();
		while (retry) {
			try {
				makeRequest();
				return;
			} catch (UnknownHostException e) {
				// unknown host: give up without retrying
				cause = e;
				retry = false;
			} catch (SocketException e) {
				// Socket errors, including ConnectException ("Connection refused"), end the loop
				// at once, as do timeouts below.
				cause = e;
				retry = false;
			} catch (SocketTimeoutException e) {
				cause = e;
				retry = false;
			} catch (IOException e) {
				// Other I/O failures let the client's retry handler decide from the exception and
				// the attempt count.
				cause = e;
				retry = retryHandler.retryRequest(cause, ++executionCount,
						context);
			} catch (NullPointerException e) {
				// wrap NPEs from HttpClient so they go through the retry handler
				cause = new IOException("NPE in HttpClient" + e.getMessage());
				retry = retryHandler.retryRequest(cause, ++executionCount,
						context);
			} catch (Exception e) {
				// Any other runtime failure is wrapped the same way, so it also goes through the
				// retry handler.
				cause = new IOException("NPE in HttpClient2" + e.getMessage());
				retry = retryHandler.retryRequest(cause, ++executionCount,
						context);
			}
		}
		// Callers always get a ConnectException carrying the last failure's message, with that
		// failure as its cause.
		ConnectException ex = new ConnectException(cause.getMessage());
		ex.initCause(cause);
		throw ex;
	}

}
