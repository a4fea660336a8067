package cn.evledex.net.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import cn.evledex.net.base.NetRequest;

/**
 * 原生HttpUrlConnection 请求处理
 */
@NBSInstrumented
public class HttpUrlConnectionStack implements HttpStack2 {

	public static String TAG = "HurlStack";

	/** Socket factory used to secure HTTPS connections */
	private final SSLSocketFactory sslSocketFactory;

	/**
	 * Create an {@link HttpUrlConnectionStack} with the a plain {@link HttpsURLConnection}.
	 */
	public HttpUrlConnectionStack() {
		this(null);
	}

	/**
	 * Create an {@link HttpUrlConnectionStack} with the given {@link SSLSocketFactory}.
	 * 
	 * @param sslSocketFactory
	 *            SSL Socket Factory to use for HTTPS connections.
	 */
	public HttpUrlConnectionStack(SSLSocketFactory sslSocketFactory) {
		this.sslSocketFactory = sslSocketFactory;
	}

	/**
	 * Opens an {@link HttpURLConnection} with parameters.
	 * 
	 * @param url
	 * @return an open connection
	 * @throws IOException
	 */
	protected HttpURLConnection openConnection(URL url) throws IOException {
		// Opened through the monitoring agent's wrapper. The cast assumes an http or https URL.
		return (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
	}

	private HttpURLConnection createConnection(URL url, NetRequest request) throws IOException {
		final HttpURLConnection connection = openConnection(url);
		// The connect and read timeouts are 30 s each, so one attempt can take up to about 60 s
		// before the retry loop continues.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setUseCaches(false);
		connection.setDoInput(true);

		// use caller-provided custom SslSocketFactory, if any, for HTTPS
		if ("https".equals(url.getProtocol()) && this.sslSocketFactory != null) {
			if (this.sslSocketFactory != null) {
				((HttpsURLConnection) connection).setSSLSocketFactory(this.sslSocketFactory);
			} else {
				try {
					SSLContext sc = SSLContext.getInstance("TLS");
					((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
		}

		return connection;
	}

	/**
	 * Initializes an {@link HttpEntity} from the given {@link HttpURLConnection}.
	 * 
	 * @param connection
	 * @return an HttpEntity populated with data from <code>connection</code>.
	 */
	private static HttpEntity toEntity(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream;
		try {
			// getInputStream() throws for 4xx/5xx responses, so the error stream is used and the
			// body still reaches the caller. It may be null if the server sent no body.
			inputStream = connection.getInputStream();
		} catch (IOException ioe) {
			inputStream = connection.getErrorStream();
		}
		entity.setContent(inputStream);
		// The length is -1 when the server sends no Content-Length.
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	/**
	 * Writes the request body to the connection.
	 * 
	 * @param connection
	 * @param request
	 * @throws IOException
	 */

	private static void writeBody(HttpURLConnection connection, NetRequest request) throws IOException {
		// buildBody() must not return null. A null here becomes an NPE, which the retry loop
		// counts as a retryable failure. getBytes() uses the platform default charset, which is
		// UTF-8 on Android.
		byte[] body = request.buildBody().getBytes();
		if (body != null) {
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-Type", "application/xml; charset=utf-8");
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			try {
				out.write(body);
			} finally {
				out.close();
			}
		}

	}

	/**
	 * Every request goes out as POST, even with an empty body.
	 */
	static void writePost(HttpURLConnection connection, NetRequest request) throws IOException {
		connection.setRequestMethod("POST");
		writeBody(connection, request);
	}

	@Override
	public HttpResponse performRequest(NetRequest request) throws IOException {
		URL url = new URL(request.url);
		HttpURLConnection connection = createConnection(url, request);
		// Headers must be added before writePost: request properties cannot be set once the output
		// stream is opened.
		Map<String, String> requestHeaders = request.headers;
		if (requestHeaders != null) {
			for (String headerName : requestHeaders.keySet()) {
				connection.addRequestProperty(headerName, requestHeaders.get(headerName));
			}
		}

		writePost(connection, request);

		// The protocol version is fixed, not read from the response.
		ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
		// getResponseCode() sends the request and blocks until the status line arrives or the read
		// timeout fires.
		if (connection.getResponseCode() == -1) {
			// -1 is returned by getResponseCode() if the response code could
			// not be retrieved.
			// Signal to the caller that something was wrong with the
			// connection.
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}

		StatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(),
				connection.getResponseMessage());
		BasicHttpResponse response = new BasicHttpResponse(responseStatus);

		response.setEntity(toEntity(connection));
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// HttpURLConnection lists the status line under a null key, so it is skipped. Only the
			// first value of each header is kept.
			if (header.getKey() != null) {
				Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
				response.addHeader(h);
			}
		}
		return response;
	}

}
