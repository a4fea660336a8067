/*
 * Adapts Volley's HttpStack to OkHttp. The constructor derives one client from the shared
 * OkHttpClientManager client and adds a TLS 1.2 socket factory below API 21, an error-handling
 * interceptor, an optional cookie jar and instrumentation. performRequest derives a per-request
 * client with the Volley request's timeout, copies headers and maps the Volley method to an OkHttp
 * request. It then executes the request on the calling thread and wraps the result as an Apache
 * HttpResponse whose entity streams the OkHttp body. Most failures reach Volley as IOException; an
 * unknown method throws IllegalStateException and an unknown protocol throws IllegalAccessError.
 */
package com.obletec.mgsdk.network.base.netbridge;

import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpStack;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.OkHttpClientManager;
import com.obletec.mgsdk.network.cookie.CookiesManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An {@link HttpStack} based on OkHttp.
 */
@NBSInstrumented
public class OkHttpStack implements HttpStack {
    /**
     * Base client, built once per stack. performRequest never calls it directly; it derives a copy
     * with per-request timeouts.
     */
    private final OkHttpClient mHttpClient;

    public OkHttpStack(@Nullable CookiesManager cookiesManager) {
        mHttpClient = initOkHttpClient(cookiesManager);
    }

    /**
     * A null Volley body becomes an empty array because OkHttp rejects POST, PUT and PATCH
     * requests that have no body.
     */
    private static RequestBody createRequestBody(com.android.volley.Request r) throws AuthFailureError {
        final byte[] body = r.getBody();
        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body == null ? new byte[0] : body);
    }

    private OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder builder) {
        // Only devices below API 21 get the wrapped factory. If creating the TLSv1.2 context
        // fails, the error is printed and the builder is returned unchanged.
        if (Build.VERSION.SDK_INT < 21) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments make the context use the platform's default key managers, trust
                // managers and random source.
                sc.init(null, null, null);
                builder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return builder;
    }

    private static HttpEntity entityFromOkHttpResponse(Response r) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = r.body();

        // The entity holds the live body stream, so the OkHttp response stays open until whoever
        // reads the entity consumes or closes it.
        entity.setContent(body.byteStream());
        // OkHttp reports -1 here when the server sent no length.
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(r.header("Content-Encoding"));

        if (body.contentType() != null) {
            // type() keeps only the top-level part, so "application/json; charset=utf-8" is stored
            // as "application".
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    private OkHttpClient initOkHttpClient(CookiesManager cookiesManager) {
        // newBuilder keeps the shared client's connection pool and dispatcher while this stack
        // adds its own settings.
        OkHttpClient.Builder builder = OkHttpClientManager.getInstance().getClient().newBuilder();
        builder = enableTls12OnPreLollipop(builder);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = null;
                // request is assigned inside the try so the catch can still use it; it stays null
                // if chain.request() itself throws.
                try {
                    request = chain.request();
                    return chain.proceed(request);
                } catch (Throwable t) {
                    String message = t.getMessage();
                    // Protocol-negotiation failures that OkHttp reports with this message, and SSL
                    // handshake errors, both go to statisticsHttps and are then rethrown
                    // unchanged.
                    if (message != null && message.startsWith("Unable to find acceptable protocols")
                            && t instanceof UnknownServiceException) {
                        String host = null;
                        if (request != null && request.url() != null) {
                            host = request.url().host();
                        }

                        if (StringUtil.isNotBlank(host)) {
                        }
                        statisticsHttps(request, null, t);
                        throw t;
                    } else if (t instanceof SSLHandshakeException) {
                        // 证书错误
                        String host = null;
                        if (request != null && request.url() != null) {
                            host = request.url().host();
                        }
                        if (StringUtil.isNotBlank(host)) {
                        }
                        statisticsHttps(request, null, t);
                        throw t;
                    } else if (t instanceof IOException) {
                        throw t;
                    }
                    // Runtime exceptions and errors from the chain are wrapped so that callers,
                    // which handle IOException, treat them as network failures.
                    throw new IOException(t);
                }
            }
        });
        if (cookiesManager != null) {
            builder = builder.cookieJar(cookiesManager);
        }
        // builderInit turns the configured builder into the client, so any further settings must
        // be added before this call.
        return NBSOkHttp3Instrumentation.builderInit(builder);
    }

    private static ProtocolVersion parseProtocol(final Protocol p) {
        // SPDY_3 is reported as version 3.1. Any protocol constant not listed throws
        // IllegalAccessError, an Error that passes through handlers written for IOException.
        switch (p) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
        }
        throw new IllegalAccessError("Unkwown protocol");
    }

    private static void setConnectionParametersForRequest(Request.Builder builder, com.android.volley.Request<?> request) throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            // Legacy method: a non-null post body makes the request a POST; otherwise the builder
            // keeps its default GET.
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST:
                // Ensure backwards compatibility.
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;

            case com.android.volley.Request.Method.GET:
                builder.get();
                break;

            case com.android.volley.Request.Method.DELETE:
                builder.delete();
                break;

            case com.android.volley.Request.Method.POST:
                builder.post(createRequestBody(request));
                break;

            case com.android.volley.Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;

            case com.android.volley.Request.Method.HEAD:
                builder.head();
                break;

            case com.android.volley.Request.Method.OPTIONS:
                // OPTIONS and TRACE are sent without a body.
                builder.method("OPTIONS", null);
                break;

            case com.android.volley.Request.Method.TRACE:
                builder.method("TRACE", null);
                break;

            case com.android.volley.Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;

            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Only for URLs containing the given domain, collects the URL, the Action header, the current
     * call stack and the error's stack trace. Any exception while collecting is swallowed.
     */
    private void statisticsErrorDomainInfo(@Nullable Request request, Throwable t) {
        try {
            HashMap<String, String> params = new HashMap<>();
            if (request != null && request.url() != null) {
                String url = request.url().toString();
                if (url != null && url.contains("api.bookapp.example")) {
                    params.put("url", url);
                    String action = request.header("Action");
                    if (StringUtil.isNotBlank(action)) {
                        params.put("reqName", action);
                    }
                    String debug = Log.getStackTraceString(new Throwable());
                    String error = Log.getStackTraceString(t);
                    params.put("throwable", debug);
                    params.put("errorInfo", error);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gathers the url, Action header, status code, exception message and SDK level into a map.
     * Exceptions while gathering are swallowed so they cannot replace the error being reported.
     */
    private void statisticsHttps(@Nullable Request request, Response response, Throwable throwable) {
        try {
            HashMap<String, String> params = new HashMap<>();
            if (request != null) {
                params.put("url", request.url().toString());
                String action = request.header("Action");
                if (StringUtil.isNotBlank(action)) {
                    params.put("reqName", action);
                }
            }

            if (response != null) {
                params.put("errorCode", "" + response.code());
            }

            if (throwable != null) {
                params.put("exception", throwable.getMessage());
            }

            params.put("androidSDK", "" + android.os.Build.VERSION.SDK_INT);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the base client, without the per-request timeouts that performRequest applies.
     */
    public OkHttpClient getOkHttpClient() {
        return mHttpClient;
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient.Builder builder = mHttpClient.newBuilder();
        // The Volley timeout is applied separately to connect, read and write; a request with a
        // 2500 ms timeout gets 2500 ms for each.
        builder = builder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS).
                connectTimeout(timeoutMs, TimeUnit.MILLISECONDS).
                writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit(builder);
        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();

        Map<String, String> headers = request.getHeaders();
        // Blank header values are skipped. addHeader appends, so a name present in both the
        // request headers and additionalHeaders is sent twice.
        for (final String name : headers.keySet()) {
            String value = headers.get(name);
            if (StringUtil.isNotBlank(value)) {
                okHttpRequestBuilder.addHeader(name, value);
            }
        }
        for (final String name : additionalHeaders.keySet()) {
            String value = additionalHeaders.get(name);
            if (StringUtil.isNotBlank(value)) {
                okHttpRequestBuilder.addHeader(name, value);
            }
        }

        // An unknown Volley method throws IllegalStateException here, before any network work.
        setConnectionParametersForRequest(okHttpRequestBuilder, request);


        Request okHttpRequest = okHttpRequestBuilder.url(request.getUrl()).build();

        // Runs synchronously on the caller's thread. The response is not closed here because its
        // body is streamed through the entity set below.
        Response okHttpResponse = client.newCall(okHttpRequest).execute();

        StatusLine responseStatus = new BasicStatusLine(parseProtocol(okHttpResponse.protocol()), okHttpResponse.code(), okHttpResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(entityFromOkHttpResponse(okHttpResponse));

        Headers responseHeaders = okHttpResponse.headers();
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }
        return response;
    }

    private Request getImageRequestFromCndCache(@NotNull Request request) {
        return null;
    }
}
