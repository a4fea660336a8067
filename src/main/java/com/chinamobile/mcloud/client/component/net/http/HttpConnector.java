/*
 * Performs one blocking HTTP exchange, turning a Request into a Response through
 * HttpURLConnection. connect opens a plain or HTTPS connection wrapped by NBSInstrumentation, then
 * applies method, headers and timeouts, and writes the body. It then reads the status with
 * initResponseCode, which maps HTTP codes to Response.ResponseCode, and uses setResponseData to
 * fill the body, headers and optional raw bytes. Connection and I/O exceptions are turned into
 * ResponseCode values and never thrown to the caller. For an IOException, the status and the error
 * body are read a second time.
 */
package com.chinamobile.mcloud.client.component.net.http;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.httpclient.NameValuePair;

@NBSInstrumented
public class HttpConnector {
	private static final String TAG = "HttpConnector";
	/**
	 * 60 * 1000 = 60000 ms, so 60 seconds each for connecting and for reading.
	 */
	private static final int CONNECT_TIMEOUT = 60 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;

	public static Response connect(Request request) {
		HttpURLConnection conn = null;
		Response response = new Response();
		// Linked before any early return, so even a ParamError response carries its request.
		response.setCorrespondingRequest(request);
		// HTTP Keep-Alive是HTTP协议的一种机制，该机制可以通过长连接的方式使多个HTTP请求共用一个连接。从而减少TCP握手和挥手的数量，进而节省系统资源和提升HTTP请求的效率
		System.setProperty("http.keepAlive", "false");

		// A null or empty URL gives ParamError without opening a connection, and the result code
		// stays unset.
		if(StringUtils.isEmpty(request.getUrl())){
			response.setResponseCode(Response.ResponseCode.ParamError);
			return response;
		}

		try {
			LogUtil.d(TAG, "request url : " + request.getUrl());

			URL url = new URL(request.getUrl());

			// The protocol is lowercased first, so "HTTPS" also takes the HTTPS branch.
			if (!url.getProtocol().toLowerCase().equals("https")) {
				conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			} else {
				conn = getHttpsConn(url);
			}

			conn.setDoInput(true);
			conn.setUseCaches(false);
			// The method and doOutput must be set before getOutputStream below, because opening
			// that stream connects and fixes the request.
			setRequestMethod(request, conn);
			setRequestProperty(request, conn);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (request.getBody() != null) {
				LogUtil.d(TAG, "request body : \n" + request.getBody());

				byte[] bytes = request.getBody().getBytes("UTF-8");

				OutputStream outStream = conn.getOutputStream();

				outStream.write(bytes);
				outStream.flush();
				outStream.close();
			}


			// initResponseCode has already set a mapped ResponseCode. The branches below may
			// replace it with Failed.
			int respCode = initResponseCode(response, conn);
			response.setResultCode(respCode);
			if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_CREATED) {

				setResponseData(request, response, conn, false);

			} else if (respCode == HttpURLConnection.HTTP_BAD_REQUEST
						|| respCode == HttpURLConnection.HTTP_CONFLICT
						|| respCode == HttpURLConnection.HTTP_INTERNAL_ERROR
						|| respCode == HttpURLConnection.HTTP_FORBIDDEN
						|| respCode == HttpURLConnection.HTTP_NOT_FOUND) {
						// For these statuses the body is read, but data is then overwritten with
						// the status number. For example, a 404 leaves data "404" and code Failed,
						// while headers and byte data stay set.
						setResponseData(request, response, conn, false);
						response.setResponseCode(Response.ResponseCode.Failed);
						response.setData(Integer.toString(respCode));
			} else {
						// Any other status, such as 204 or 302, reads no body, e.g. data "302".
						response.setResponseCode(Response.ResponseCode.Failed);
						response.setData(Integer.toString(respCode));
			}



		} catch (SocketTimeoutException e) {
			// The catch order matters: ConnectException is a SocketException, and every type
			// caught here is an IOException, so the more specific handlers must come first.
			e.printStackTrace();
			response.setResponseCode(Response.ResponseCode.Timeout);

		} catch (ConnectException conEx){
			LogUtil.d(TAG, "HttpConnector exception: " + conEx.getMessage());
			response.setResponseCode(Response.ResponseCode.NetworkError);
		} catch (SocketException e) {
			e.printStackTrace();
			response.setResponseCode(Response.ResponseCode.NetworkError);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			response.setResponseCode(Response.ResponseCode.ParamError);
		} catch (IOException e) {
			// 出错时仍读取响应码，并对部分错误码读取错误响应内容
			try{
				// Unlike the main path, 401 is included here. The mapped code, such as
				// UnAuthorized, is kept, and data holds the error body read with the flag set to
				// true.
				int respGetCode = initResponseCode(response, conn);
				response.setResultCode(respGetCode);
				LogUtil.d(TAG, "IOException getrespCode:" + respGetCode);
				if (HttpURLConnection.HTTP_UNAUTHORIZED == respGetCode
						|| HttpURLConnection.HTTP_FORBIDDEN == respGetCode
						|| HttpURLConnection.HTTP_BAD_REQUEST == respGetCode
						|| HttpURLConnection.HTTP_NOT_FOUND == respGetCode
						|| HttpURLConnection.HTTP_CONFLICT == respGetCode
						|| HttpURLConnection.HTTP_INTERNAL_ERROR == respGetCode) {
					setResponseData(request, response, conn, true);
				}
			}catch(IOException e1){
				LogUtil.e(TAG, "IOException when dealwith ResponseCode and ResponseData: " + e1.getMessage());
			}
			LogUtil.d(TAG, "HttpConnector IOException ......!");

		} finally {
			if (conn != null) {
				// Runs on every exit path once a connection was opened, including after
				// exceptions.
				conn.disconnect();
			}
		}

		LogUtil.d(TAG, "Response Code :  " + response.getResponseCode());

		return response;
	}

	private static HttpURLConnection getHttpsConn(URL url) throws IOException {
		HttpsURLConnection httpsConn = (HttpsURLConnection) NBSInstrumentation.openConnection(url.openConnection());

		return httpsConn;
	}

	private static int initResponseCode(Response response, HttpURLConnection conn) throws IOException {
		int respCode;
		try {
			respCode = conn.getResponseCode();
		} catch (StringIndexOutOfBoundsException e) {
			respCode = HttpURLConnection.HTTP_UNAUTHORIZED;
		}
		LogUtil.d(TAG, "Response Code[" + respCode + "]");

		switch (respCode) {
		case HttpURLConnection.HTTP_OK:
		case HttpURLConnection.HTTP_CREATED:
			response.setResponseCode(Response.ResponseCode.Succeed);
			break;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			response.setResponseCode(Response.ResponseCode.UnAuthorized);
			break;
		case HttpURLConnection.HTTP_FORBIDDEN:
			response.setResponseCode(Response.ResponseCode.Forbidden);
			break;
		case HttpURLConnection.HTTP_NOT_FOUND:
			response.setResponseCode(Response.ResponseCode.NotFound);
			break;
		case HttpURLConnection.HTTP_CONFLICT:
			response.setResponseCode(Response.ResponseCode.Conflict);
			break;
		case HttpURLConnection.HTTP_INTERNAL_ERROR:
			response.setResponseCode(Response.ResponseCode.InternalError);
			break;
		case HttpURLConnection.HTTP_BAD_REQUEST:
			response.setResponseCode(Response.ResponseCode.BadRequest);
			break;
		// Unlisted statuses, such as 204 or 302, map to Failed. 200 and 201 both map to Succeed.
		default:
			response.setResponseCode(Response.ResponseCode.Failed);
			break;
		}

		return respCode;
	}

	/**
	 * Only POST and PUT enable output. An unlisted method leaves the connection's default, which
	 * for HttpURLConnection is GET.
	 */
	private static void setRequestMethod(Request request, HttpURLConnection conn) throws ProtocolException {
		if (request.getRequestMethod() == Request.RequestMethod.GET) {
			conn.setRequestMethod("GET");

		} else if (request.getRequestMethod() == Request.RequestMethod.POST) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

		} else if (request.getRequestMethod() == Request.RequestMethod.PUT) {
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);

		} else if (request.getRequestMethod() == Request.RequestMethod.DELETE) {
			conn.setRequestMethod("DELETE");
		}
	}

	private static void setRequestProperty(Request request, HttpURLConnection conn) {

		if (request.getContentType() == Request.ContentType.XML) {
			conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		} else if (request.getContentType() == Request.ContentType.JSON) {
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		}

		// Custom properties are applied after Content-Type, and setRequestProperty replaces
		// values, so a Content-Type entry here overrides the one above.
		if (request.getRequestProperties() != null) {
			for (NameValuePair nvp : request.getRequestProperties()) {
				LogUtil.d(TAG, nvp.getName() + ":" + nvp.getValue());
				conn.setRequestProperty(nvp.getName(), nvp.getValue());
			}
		}
	}

	/**
	 * With isHas401Request set, the error stream is read, falling back to the input stream if
	 * there is none. It is read line by line, and readLine drops line breaks, so "a\nb" becomes
	 * "ab". Otherwise the input stream is copied raw, 1024 bytes at a time.
	 */
	private static void setResponseData(Request request, Response response, HttpURLConnection conn, boolean isHas401Request)
			throws IOException {
		InputStream inStream = null;
		byte[] bytes = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		if(isHas401Request){
			inStream = conn.getErrorStream();
			BufferedReader reader = null;
			if (inStream == null) {
				InputStream inStream1 = conn.getInputStream();
				reader = new BufferedReader(new InputStreamReader(inStream1));
			} else {
				reader = new BufferedReader(new InputStreamReader(inStream));
			}
			StringBuffer sb = new StringBuffer();
			String str;
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
			bytes = sb.toString().getBytes();
			if (inStream != null){
				inStream.close();
			}
			// Closing the reader also closes whichever stream it wraps.
			reader.close();
		}else{
			inStream = conn.getInputStream();
			while ((len = inStream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bytes = bos.toByteArray();
			inStream.close();
		}

		// Raw bytes are kept only when requested, but data is always set to the UTF-8 decoded
		// text.
		if (request.isNeedByte()) {
			response.setByteData(bytes);
		}
		response.setHeaders(conn.getHeaderFields());
		response.setData(new String(bytes, "UTF-8"));

		// Byte responses are not printed to the log, so binary content is never dumped.
		if(!request.isNeedByte()){
			LogUtil.d(TAG, "response data : " + response.getData());
		}else {
			LogUtil.d(TAG, "response data : [ is byte data ]");
		}

	}

}
