/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.request;

import android.os.Handler;
import android.os.Looper;

import com.d.lib.aster.aster.base.Config;
import com.d.lib.aster.aster.base.Params;
import com.d.lib.aster.aster.callback.SimpleCallback;
import com.d.lib.aster.aster.interceptor.IHeadersInterceptor;
import com.d.lib.aster.aster.request.IHttpRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A request over OkHttp; the JSON reply is read into the callback's type and reported on the main thread. */
public class HttpRequest implements IHttpRequest {
    private static final Map<Object, Call> CALLS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Params params;
    private final String method;
    private IHeadersInterceptor.OnHeadInterceptor headInterceptor;

    protected HttpRequest(String method, String url, Params params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    @Override
    public IHttpRequest headers(IHeadersInterceptor.OnHeadInterceptor onHeadInterceptor) {
        headInterceptor = onHeadInterceptor;
        return this;
    }

    @Override
    public <T> void request(final SimpleCallback<T> callback) {
        Config config = Config.getDefault();
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS).build();
        Map<String, String> headers = new HashMap<>();
        if (headInterceptor != null) {
            headInterceptor.intercept(headers);
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        RequestBody body = "GET".equals(method) || "HEAD".equals(method) ? null
                : RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                new Gson().toJson(params == null ? new HashMap<String, String>() : params.getParams()));
        Call call = client.newCall(builder.method(method, body).build());
        synchronized (CALLS) {
            CALLS.put(url, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() == null ? "" : response.body().string();
                try {
                    final T value = new Gson().fromJson(text, typeOf(callback));
                    MAIN.post(() -> callback.onSuccess(value));
                } catch (final RuntimeException e) {
                    MAIN.post(() -> callback.onError(e));
                }
            }
        });
    }

    private static Type typeOf(SimpleCallback<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public static void cancel(Object tag) {
        synchronized (CALLS) {
            Call call = CALLS.remove(tag);
            if (call != null) {
                call.cancel();
            }
        }
    }
}
