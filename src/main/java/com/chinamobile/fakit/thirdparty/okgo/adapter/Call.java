package com.chinamobile.fakit.thirdparty.okgo.adapter;

import com.chinamobile.fakit.thirdparty.okgo.model.Response;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;

import java.io.IOException;

/**
 * 一次可取消的同步调用；失败时按请求的重试次数重试，结果用转换器转成 T
 */
public class Call<T> {

    private final Request<T, ? extends Request> request;
    private volatile boolean canceled;
    private volatile okhttp3.Call rawCall;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    public Response<T> execute() throws Exception {
        int attempt = 0;
        while (true) {
            if (canceled) {
                return Response.error(new IOException("Canceled"), null);
            }
            rawCall = request.getRawCall();
            if (canceled) {
                rawCall.cancel();
            }
            okhttp3.Response rawResponse = null;
            try {
                rawResponse = rawCall.execute();
                if (!rawResponse.isSuccessful()) {
                    return Response.error(new IOException("HTTP " + rawResponse.code()), rawResponse);
                }
                T body = request.getConverter() == null ? null : request.getConverter().convertResponse(rawResponse);
                return Response.success(body, rawResponse);
            } catch (IOException e) {
                if (canceled || attempt >= request.getRetryCount()) {
                    return Response.error(e, rawResponse);
                }
                attempt++;
            } catch (Throwable t) {
                return Response.error(t, rawResponse);
            }
        }
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        okhttp3.Call call = rawCall;
        return canceled || (call != null && call.isCanceled());
    }
}
