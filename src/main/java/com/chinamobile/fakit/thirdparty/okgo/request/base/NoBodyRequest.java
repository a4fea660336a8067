/*
 * Base for requests that carry no body. generateRequestBody() returns null, and the okhttp3
 * builder is filled only from the URL and headers. The query parameters go into the URL itself.
 */
package com.chinamobile.fakit.thirdparty.okgo.request.base;

import com.chinamobile.fakit.thirdparty.okgo.utils.HttpUtils;

import okhttp3.RequestBody;

/**
 * ================================================
 * 说    明：  没有RequestBody的请求父类
 * ================================================
 */
@SuppressWarnings("unchecked")
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {
    private static final long serialVersionUID = 1200621102761691196L;

    public NoBodyRequest(String url) {
        super(url);
    }

    protected okhttp3.Request.Builder generateRequestBuilder(RequestBody requestBody) {
        // Ignores requestBody and rebuilds url from baseUrl plus urlParamsMap, so calling it again
        // does not stack parameters.
        url = HttpUtils.createUrlFromParams(baseUrl, params.urlParamsMap);
        return HttpUtils.appendHeaders(new okhttp3.Request.Builder(), headers);                 //根据header的添加，生成对应的请求Builder
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }
}
