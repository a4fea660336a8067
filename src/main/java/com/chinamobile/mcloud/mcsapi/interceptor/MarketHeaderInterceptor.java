/*
 * Appends fixed XML Accept, JSON Content-Type and UTF-8 Accept-Charset headers to each request,
 * plus an x-UserAgent value read from configuration.
 */
package com.chinamobile.mcloud.mcsapi.interceptor;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 市场相关拦截器
 */

public class MarketHeaderInterceptor implements Interceptor {
    private static final String TAG = "MarketHeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // OkHttp rejects a null header value, so the configured x-UserAgent value must be present.
        // add appends alongside any existing values.
        Headers headers = originRequest.headers().newBuilder()
                .add("Accept", "application/xml")
                .add("Content-Type", "application/json; charset=UTF-8")
                .add("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"))
                .add("Accept-Charset", "UTF-8")
                .build();
        return chain.proceed(originRequest.newBuilder().headers(headers).build());
    }
}
