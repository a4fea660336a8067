package cn.evledex.calendar.net;

import android.content.Context;

import cn.evledex.calendar.framework.net.AEntity;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 在调用线程上执行请求；AsyncHttpClient 改为放到线程池执行
 */
public class SyncHttpClient {

    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext = new BasicHttpContext();

    public SyncHttpClient() {
        httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
    }

    public void setCookieStore(CookieStore store) {
        httpContext.setAttribute(ClientContext.COOKIE_STORE, store);
    }

    /** 以 POST 发送 entity.url；请求体为 body */
    public void post(Context context, Header[] headers, HttpEntity body, String contentType, AEntity entity) {
        HttpPost post = new HttpPost(entity.url);
        if (headers != null) post.setHeaders(headers);
        if (body != null) post.setEntity(body);
        sendRequest(httpClient, httpContext, post, contentType, entity, context);
    }

    protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                               String contentType, AEntity entity, Context context) {
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }
        new AsyncHttpRequest(client, httpContext, uriRequest, entity).run();
    }

    /** url 后接查询参数；url 已有 "?" 时用 "&" 连接 */
    public static String getUrlWithQueryString(String url, RequestParams params) {
        if (params == null || params.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + params.getParamString();
    }
}
