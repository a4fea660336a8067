package com.chinamobile.fakit.thirdparty.okgo.request;

import com.chinamobile.fakit.thirdparty.okgo.request.base.BodyRequest;

import okhttp3.RequestBody;

/**
 * POST 请求
 */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    private static final long serialVersionUID = 1L;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        return generateRequestBuilder(requestBody).post(requestBody).url(url).tag(tag).build();
    }
}
