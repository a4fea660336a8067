/*
 * Sends analytics HTTP requests over HttpURLConnection: get issues a GET and wraps the status
 * code, message and body in a Response, while the post entry points upload a byte payload,
 * optionally gzip-compressed, and log the outcome. Every request starts in getConnection, which
 * applies the configured timeouts and common headers, then the caller sets the method and headers
 * before any stream is opened. Reply bodies are read through readStream as UTF-8. The fields
 * requestTimeOut and getDataByPost are shared between the public post methods and the private
 * post: getURLByPost sets both, post and postCompressed clear the flag, and the private post reads
 * them.
 */
package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

@NBSInstrumented
class WTCoreHttpClient {
    /**
     * Holds one GET result; when built by get the body is never null, since readStream returns ""
     * for an empty stream and the error-stream fallback uses "" too.
     */
    protected static class Response {
        private int responseCode;
        private String message;
        private String body;

        protected Response(int responseCode, String message, String body) {
            this.responseCode = responseCode;
            this.message = message;
            this.body = body;
        }

        protected String getBody() {
            return this.body;
        }

        protected String getMessage() {
            return this.message;
        }

        protected int getResponseCode() {
            return this.responseCode;
        }
    }

    /**
     * -1 means no override; any other value replaces the configured connect timeout in the private
     * post, but only while getDataByPost is true.
     */
    private int requestTimeOut = -1;
    /**
     * Cleared by post and postCompressed before each send, so an override set by one getURLByPost
     * call does not carry into later plain posts.
     */
    private boolean getDataByPost = false;

    WTCoreHttpClient() {
    }

    /**
     * Opens the connection through the instrumentation wrapper without connecting, so callers can
     * still set the method, streaming mode and headers; caching is off so each request reaches the
     * server.
     */
    private URLConnection getConnection(URL url) throws Exception {
        URLConnection connection = NBSInstrumentation.openConnection(url.openConnection());
        connection.setConnectTimeout(((Integer) WTCoreConfigSetting.HTTP_CONNECT_TIMEOUT_MILLIS.getParsedValue()).intValue());
        connection.setReadTimeout(((Integer) WTCoreConfigSetting.HTTP_READ_TIMEOUT_MILLIS.getParsedValue()).intValue());
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("User-Agent", WTCoreClientInfo.getUserAgent());
        return connection;
    }

    /**
     * Closing the GZIP stream in finally writes the gzip trailer, which must happen before
     * toByteArray; on an IOException the error is logged and whatever bytes were produced are
     * returned, so the method never throws.
     */
    private byte[] gzip(byte[] src) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = null;
        try {
            gzipOut = new GZIPOutputStream(result);
            gzipOut.write(src);
        } catch (IOException e) {
            WTCoreLog.e("uncompressed", e);
        } finally {
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (IOException e) {
                    WTCoreLog.e("uncompressed", e);
                }
            }
        }
        return result.toByteArray();
    }

    /**
     * Reads to end of stream in 1024-byte chunks and decodes the collected bytes as UTF-8; an
     * immediately ended stream leaves total at 0 and returns "" rather than null. The input stream
     * is not closed here; callers close it.
     */
    private String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream container = new ByteArrayOutputStream();
        String data = "";
        int total = 0;
        byte[] buffer = new byte[1024];
        int n = 0;
        while (n != -1) {
            n = is.read(buffer);
            if (n == -1) {
                break;
            }
            if (n > 0) {
                container.write(buffer, 0, n);
            }
            total += n;
            buffer = new byte[1024];
        }
        if (total > 0) {
            byte[] bytes = container.toByteArray();
            data = new String(bytes, "UTF-8");
        }
        container.flush();
        container.close();
        return data;
    }

    /**
     * Returns null when opening, sending or reading fails with an Exception; an Error is rethrown
     * after the stream and connection are released. WT-Client-Time carries the device clock in
     * epoch milliseconds.
     */
    protected Response get(URL url) {
        URLConnection connection = null;
        InputStream is = null;
        Response response = null;
        WTCoreLog.i("Starting GET to: " + url.toString());
        try {
            connection = getConnection(url);
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("WT-Client-Time", String.valueOf(new Date().getTime()));
            int responseCode;
            String responseMessage;
            // Both branches make the same HttpURLConnection calls; the https check only picks the
            // cast, and any other protocol is cast to HttpURLConnection, so a non-HTTP URL ends in
            // the Exception handler with a null result.
            if (url.getProtocol().equals("https")) {
                ((HttpsURLConnection) connection).setRequestMethod("GET");
                responseCode = ((HttpsURLConnection) connection).getResponseCode();
                responseMessage = ((HttpsURLConnection) connection).getResponseMessage();
            } else {
                ((HttpURLConnection) connection).setRequestMethod("GET");
                responseCode = ((HttpURLConnection) connection).getResponseCode();
                responseMessage = ((HttpURLConnection) connection).getResponseMessage();
            }
            WTCoreLog.d("Response code: " + responseCode);
            String responseBody;
            try {
                is = connection.getInputStream();
                responseBody = readStream(is);
            } catch (IOException e) {
                // Fall back to the error stream when the normal response can't be read
                if (url.getProtocol().equals("https")) {
                    is = ((HttpsURLConnection) connection).getErrorStream();
                } else {
                    is = ((HttpURLConnection) connection).getErrorStream();
                }
                // With no error stream the body becomes "", so a Response still carries the status
                // code.
                responseBody = is != null ? readStream(is) : "";
            }
            response = new Response(responseCode, responseMessage, responseBody);
            // Close and disconnect failures are ignored so they cannot discard the Response
            // already built.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                try {
                    if (url.getProtocol().equals("https")) {
                        ((HttpsURLConnection) connection).disconnect();
                    } else {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            WTCoreLog.e("Error getting data from " + url.toString(), e);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                try {
                    if (url.getProtocol().equals("https")) {
                        ((HttpsURLConnection) connection).disconnect();
                    } else {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Error error) {
            // Errors such as OutOfMemoryError still release the stream and connection before
            // propagating.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                try {
                    if (url.getProtocol().equals("https")) {
                        ((HttpsURLConnection) connection).disconnect();
                    } else {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception ignored) {
                }
            }
            throw error;
        }
        return response;
    }

    /**
     * Sends data uncompressed and returns the text of a 2xx reply, null for any other status or a
     * failed read of the reply, or the exception message when connecting or uploading fails. Pass
     * -1 as requestTimeOut to keep the configured connect timeout.
     */
    protected String getURLByPost(URL url, byte[] data, String contentType, boolean keepAlive, int requestTimeOut) throws WTCoreEventSendDataException, WTCoreEventSendException {
        this.requestTimeOut = requestTimeOut;
        getDataByPost = true;
        return post(url, data, contentType, false, keepAlive);
    }

    /**
     * Clears the timeout-override flag, as postCompressed does too.
     */
    protected void post(URL url, byte[] data, String contentType, boolean keepAlive) throws WTCoreEventSendDataException, WTCoreEventSendException {
        getDataByPost = false;
        // The body returned by the private post is discarded here.
        post(url, data, contentType, false, keepAlive);
    }

    /**
     * Same as post, but the payload is gzip-compressed first and sent with Content-Encoding gzip.
     */
    protected void postCompressed(URL url, byte[] data, String contentType, boolean keepAlive) throws WTCoreEventSendDataException, WTCoreEventSendException {
        getDataByPost = false;
        post(url, data, contentType, true, keepAlive);
    }

    /**
     * Used when the upload fails before the reply is read; the instanceof test skips a null
     * connection and also matches HttpsURLConnection.
     */
    private void closeAndDisconnect(OutputStream os, URLConnection connection) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
            }
        }
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }

    /**
     * Runs in two phases: connect and upload, then read the status and reply. A failure in the
     * first phase closes everything and returns the exception message instead of a body; the
     * finally block of the second phase releases the output stream, input stream and connection.
     */
    private String post(URL url, byte[] data, String contentType, boolean compressed, boolean keepAlive) throws WTCoreEventSendDataException, WTCoreEventSendException {
        InputStream is = null;
        OutputStream os = null;
        int responseCode = 0;
        URLConnection connection = null;
        String responseBody = null;
        WTCoreLog.i("Starting POST to: " + url.toString());
        // Compression precedes setFixedLengthStreamingMode, so the declared length is the
        // compressed size; a payload gzipped to 2048 bytes is declared as 2048.
        if (compressed) {
            data = gzip(data);
        }
        WTDebugHook.getInstance().debugEvent(WTDebugHook.WTDebugEventType.HTTP_POST, data);
        try {
            connection = getConnection(url);
            if (url.getProtocol().equals("https")) {
                ((HttpsURLConnection) connection).setRequestMethod("POST");
                ((HttpsURLConnection) connection).setFixedLengthStreamingMode(data.length);
            } else {
                ((HttpURLConnection) connection).setRequestMethod("POST");
                ((HttpURLConnection) connection).setFixedLengthStreamingMode(data.length);
            }
            connection.setDoOutput(true);
            // Only getURLByPost sets the flag, so post and postCompressed keep the configured
            // connect timeout; the read timeout is never overridden.
            if (getDataByPost && -1 != requestTimeOut) {
                connection.setConnectTimeout(requestTimeOut);
            }
            connection.setRequestProperty("Connection", keepAlive ? "Keep-Alive" : "Close");
            connection.setRequestProperty("Content-Encoding", compressed ? "gzip" : "identity");
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("WT-Client-Time", String.valueOf(new Date().getTime()));
            os = connection.getOutputStream();
            os.write(data);
            os.flush();
        } catch (NullPointerException e) {
            WTCoreLog.e("Failed POST to: " + url.toString() + ": " + e.getMessage());
            closeAndDisconnect(os, connection);
            // The caller receives this message string, which may be null, in place of a reply
            // body.
            return e.getMessage();
        } catch (Exception e) {
            WTCoreLog.e("Failed POST to: " + url.toString() + ": " + e.getMessage());
            closeAndDisconnect(os, connection);
            return e.getMessage();
        }
        try {
            if (url.getProtocol().equals("https")) {
                responseCode = ((HttpsURLConnection) connection).getResponseCode();
            } else {
                responseCode = ((HttpURLConnection) connection).getResponseCode();
            }
            WTCoreLog.d("Response code: " + responseCode);
            // Only 200 to 299 counts as success; a 204 still reads the input stream and yields ""
            // for an empty reply.
            if (200 <= responseCode && 299 >= responseCode) {
                is = connection.getInputStream();
                responseBody = readStream(is);
                if (responseBody == null) {
                    WTCoreLog.d("Response body empty");
                } else if (500 > responseBody.length()) {
                    WTCoreLog.d("Response body: " + responseBody);
                } else {
                    WTCoreLog.d("Response body: " + responseBody.substring(0, 500) + " ...");
                }
            } else {
                String errMsg = "<none>";
                if (url.getProtocol().equals("https")) {
                    is = ((HttpsURLConnection) connection).getErrorStream();
                } else {
                    is = ((HttpURLConnection) connection).getErrorStream();
                }
                WTCoreLog.d("Response body: " + (is != null ? readStream(is) : errMsg));
                // Codes 400 to 499 are logged as client errors, any other non-2xx code such as 302
                // or 503 as a server error.
                WTCoreLog.e((400 > responseCode || 499 < responseCode) ? "Server error: " + responseCode : "Client Error: " + responseCode);
                // Caught by the next catch, which only logs, so a non-2xx reply returns null
                // without propagating.
                throw new WTCoreEventSendDataException("http post responseCode:" + responseCode);
            }
        } catch (WTCoreEventSendDataException e) {
            WTCoreLog.e("Event send data exception. Event dropped");
        } catch (NullPointerException e) {
            WTCoreLog.e("Error posting data to - " + e.getMessage());
            // A NullPointerException here is the only case that leaves this phase as
            // WTCoreEventSendDataException.
            throw new WTCoreEventSendDataException(e.getMessage());
        } catch (Exception e) {
            // Other exceptions, such as an IOException from getResponseCode, are only logged; the
            // method returns the body if it was already read, otherwise null.
            if (responseCode != 200) {
                WTCoreLog.e("Error posting data. responseCode=" + responseCode + "error=" + e.getMessage());
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                try {
                    if (url.getProtocol().equals("https")) {
                        ((HttpsURLConnection) connection).disconnect();
                    } else {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return responseBody;
    }
}
