package com.chinamobile.fakit.thirdparty.okgo.request.base;

import com.chinamobile.fakit.thirdparty.okgo.utils.HttpUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 带请求体的请求（JSON 或自定义请求体），可挂上传进度回调
 */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final long serialVersionUID = -6459175248476927501L;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    protected transient RequestBody requestBody;

    public BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        return (R) this;
    }

    public R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    public R upString(String string, MediaType mediaType) {
        requestBody = RequestBody.create(mediaType, string);
        return (R) this;
    }

    @Override
    public RequestBody generateRequestBody() {
        RequestBody body = requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody;
        if (uploadInterceptor != null) {
            ProgressRequestBody progressBody = new ProgressRequestBody(body);
            progressBody.setInterceptor(uploadInterceptor);
            return progressBody;
        }
        return body;
    }

    @Override
    protected okhttp3.Request.Builder generateRequestBuilder(RequestBody requestBody) {
        return HttpUtils.appendHeaders(new okhttp3.Request.Builder(), headers);
    }
}
