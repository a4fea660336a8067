package com.chinamobile.fakit.thirdparty.okgo.request;

import com.chinamobile.fakit.thirdparty.okgo.request.base.NoBodyRequest;

import okhttp3.RequestBody;

/**
 * GET 请求
 */
public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {
    private static final long serialVersionUID = 1L;

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        return generateRequestBuilder(requestBody).get().url(url).tag(tag).build();
    }
}
