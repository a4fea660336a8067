package com.chinamobile.fakit.thirdparty.okgo.request.base;

import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.adapter.Call;
import com.chinamobile.fakit.thirdparty.okgo.convert.Converter;
import com.chinamobile.fakit.thirdparty.okgo.model.HttpHeaders;
import com.chinamobile.fakit.thirdparty.okgo.model.HttpParams;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * 请求的公共部分：地址、请求头、参数、重试次数和应答转换
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> implements Serializable {
    private static final long serialVersionUID = -7174118653689916252L;

    protected String url;
    protected String baseUrl;
    protected Object tag;
    protected int retryCount;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected transient Converter<T> converter;
    protected transient okhttp3.Request mRequest;
    protected transient ProgressRequestBody.UploadInterceptor uploadInterceptor;

    public Request(String url) {
        this.url = url;
        baseUrl = url;
        OkGo go = OkGo.getInstance();
        String agent = HttpHeaders.getUserAgent();
        if (agent != null) {
            headers.put("User-Agent", agent);
        }
        retryCount = go.getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must > 0");
        }
        this.retryCount = retryCount;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** 上传进度回调，只对带请求体的请求有效 */
    public R uploadInterceptor(ProgressRequestBody.UploadInterceptor interceptor) {
        uploadInterceptor = interceptor;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request.Builder generateRequestBuilder(RequestBody requestBody);

    /** 子类给出请求方法 */
    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    /** 生成 okhttp 的调用 */
    public okhttp3.Call getRawCall() {
        RequestBody requestBody = generateRequestBody();
        mRequest = generateRequest(requestBody);
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        return client.newCall(mRequest);
    }

    public Call<T> adapt() {
        return new Call<>(this);
    }

    /** 同步执行，返回原始应答 */
    public okhttp3.Response execute() throws IOException {
        return getRawCall().execute();
    }
}
