/*
 * Builds a Retrofit for file downloads that reports progress. Each factory holds one local file
 * offset and one DownloadProgressListener, and the network interceptor in createHttpClient wraps
 * every response body in a DownloadProgressResponseBody built from them. Because create() calls
 * createHttpClient() itself, each Retrofit gets its own client, with OkHttp's default connection
 * pool and dispatcher rather than the ones from RequestPools. No converter factory is added, so
 * service methods must return types Retrofit converts on its own, such as ResponseBody.
 */
package com.chinamobile.mcloud.mcsapi.retrofits;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.BaseRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.HttpEventListener;
import com.chinamobile.mcloud.mcsapi.adapter.CommonHandlerCallAdapterFactory;
import com.chinamobile.mcloud.mcsapi.interceptor.CloudAuthInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.CommonHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.ose.download.DownloadProgressResponseBody;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * 下载retrofit
 */
@NBSInstrumented
public class DownloadRetrofitFactory extends BaseRetrofitFactory {
    String BASE_URL = "https://download.cloud.example";

    /**
     * Passed unchanged, together with listener, into every DownloadProgressResponseBody that this
     * factory's clients create.
     */
    private final Long mLocalFileOffset;
    private DownloadProgressListener listener;

    public DownloadRetrofitFactory(Context c, Long localFileOffset, DownloadProgressListener l) {
        super(c);
        listener = l;
        mLocalFileOffset = localFileOffset;
    }

    @Override
    protected OkHttpClient createHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonHeaderInterceptor(context))
                .addInterceptor(new CloudAuthInterceptor())
                .addInterceptor(getLogger())
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Registered as a network interceptor, so it runs after the application
                        // interceptors above and wraps the body as it arrives from the network,
                        // before any of them see the response.
                        Response originalResponse = chain.proceed(request);

                        // 包装响应体以回调下载进度
                        return originalResponse.newBuilder()
                                .body(new DownloadProgressResponseBody(mLocalFileOffset, originalResponse.body(), listener))
                                .build();
                    }

                })
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .eventListenerFactory(HttpEventListener.FACTORY)
                ;

        return builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build();
    }


    /**
     * 新建retrofit
     */
    @Override
    public Retrofit create() {

        String baseUrl  = McsConfig.get("addr_rif_https");
        if(TextUtils.isEmpty(baseUrl)){
            baseUrl = BASE_URL;
        }


        // A new single-thread executor per create() call delivers callbacks one at a time, in
        // order.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient())   // its interceptor holds this download's offset and listener
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .build()
                ;
        return retrofit;
    }



    /**
     * Implemented by the caller; only the two long arguments, named total and currentPos, cross
     * this interface.
     */
    public interface DownloadProgressListener {
        void onProcess(long total, long currentPos);
    }



}
