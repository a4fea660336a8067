/*
 * Describes one HTTP request and builds an OkHttp request alongside it. Each addRequestProperty
 * call stores the pair in a list and in a headers builder, then copies the full header set into
 * the request builder. buildUrl sets the URL with the params' query string, and setBody attaches a
 * body using the method and Content-Type set so far. buildOkHttpRequest turns the builder into
 * okRequest, and later changes reach okRequest only when it is called again.
 */
package com.huawei.mcs.transfer.api.patch;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Request implements IHttpRequest, HttpConstant {
    /**
     * Accumulates every accepted header; its contents replace the request builder's headers after
     * each addition.
     */
    private Headers.Builder headersF = new Headers.Builder();

    private okhttp3.Request.Builder builderF;

    /**
     * request method.
     */
    private String mRequestMethod = "POST";

    /**
     * request params.
     */
    private RequestParams mRequestParams;

    /**
     * request id.
     */
    private int mRequestID;

    /**
     * request url.
     */
    public String mRequestUrl;

    /**
     * request property list.
     */
    private List<NameValuePair> mRequestProperties;

    /**
     * Null until buildOkHttpRequest runs.
     */
    public okhttp3.Request okRequest;

    public Request() {
        this(new okhttp3.Request.Builder());
    }

    private Request(okhttp3.Request.Builder builder) {
        builderF = builder;
        if (!TextUtils.isEmpty(mRequestUrl)) builderF.url(mRequestUrl);
        // The builder starts as GET; setBody later switches it to mRequestMethod with a body.
        builderF.get();
    }

    @Override
    public void addRequestProperty(String key, String value) {
        if (mRequestProperties == null) {
            mRequestProperties = new ArrayList<NameValuePair>();
        }
        // Empty keys or values and Accept-Encoding are dropped. Repeated keys are appended rather
        // than replaced, so the same header can be sent more than once.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !TextUtils.equals("Accept-Encoding", key)) {
            mRequestProperties.add(new NameValuePair(key, value));
            headersF.add(key, value);
            builderF.headers(headersF.build());
        }
    }

    public okhttp3.Request buildOkHttpRequest() {
        okRequest = builderF.build();
        return okRequest;
    }

    public void buildUrl(String url) {
        mRequestUrl = url;
        String paramsString = getParamsString();
        if (paramsString != null) {
            mRequestUrl = mRequestUrl + "?" + paramsString;
        }
        // OkHttp rejects a malformed URL with IllegalArgumentException, which addRequest reports
        // through onError with a result of 0.
        builderF.url(mRequestUrl);
    }

    @Override
    public String getParamsString() {
        return null == mRequestParams ? null : mRequestParams.toString();
    }

    @Override
    public int getRequestID() {
        return mRequestID;
    }

    @Override
    public String getRequestMethod() {
        return mRequestMethod;
    }

    @Override
    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setBody(byte[] requestBody) {
        if (requestBody == null) return;
        RequestBody body = null;
        // Uses a Content-Type added earlier through addRequestProperty and falls back to plain
        // UTF-8 text, so that header must be added before setBody to take effect.
        String contentType = headersF.get("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            MediaType pars = MediaType.parse(contentType);
            body = RequestBody.create(pars, requestBody);
        } else {
            MediaType pars = MediaType.parse("text/plain; charset=utf-8");
            body = RequestBody.create(pars, requestBody);
        }
        // OkHttp throws if the method is GET or HEAD and a body is given.
        builderF.method(mRequestMethod, body);
    }

    @Override
    public void setRequestID(int requestID) {
        mRequestID = requestID;
        // The ID is also set as the OkHttp request tag, so the built request carries it.
        builderF.tag(mRequestID);
    }

    @Override
    public void setRequestMethod(String requestMethod) {
        // The method is stored in upper case, in the US locale.
        mRequestMethod = requestMethod.toUpperCase(Locale.US);
        if ("GET".equals(requestMethod)) builderF.get();
    }

    public void setRequestParams(RequestParams requestParams) {
        mRequestParams = requestParams;
    }

    @Override
    public void setRequestUrl(String requestUrl) {
        // Only stores the URL; the builder gets it when buildUrl is called.
        mRequestUrl = requestUrl;
    }

    @Override
    public int getType() {
        // Plain requests report TYPE_NORMAL, which addRequest sends through
        // ApiClient.getInstance() using okRequest.
        return IHttpRequest.TYPE_NORMAL;
    }

}
