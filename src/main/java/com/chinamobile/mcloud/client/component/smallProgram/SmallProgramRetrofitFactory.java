/*
 * Builds a Retrofit client for a base URL fixed at construction, with Gson conversion, the common
 * call adapter and callbacks run on a new cached thread pool. The HTTP client comes from
 * getHttpClient in the base class, which this class supplies through createHttpClient. That client
 * gets common-header, cloud-auth and logging interceptors, 15-second timeouts, and a shared
 * connection pool and dispatcher. The builder is then passed through the NBS instrumentation.
 */
package com.chinamobile.mcloud.client.component.smallProgram;

import android.content.Context;

import com.chinamobile.mcloud.mcsapi.BaseRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.HttpEventListener;
import com.chinamobile.mcloud.mcsapi.RequestPools;
import com.chinamobile.mcloud.mcsapi.adapter.CommonHandlerCallAdapterFactory;
import com.chinamobile.mcloud.mcsapi.interceptor.CloudAuthInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.CommonHeaderInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能描述：小程序通用工厂方法
 */
@NBSInstrumented
public class SmallProgramRetrofitFactory extends BaseRetrofitFactory {
    public String url;
    public SmallProgramRetrofitFactory(Context context, String baseUrl) {
        super(context);
        url = baseUrl;
    }

    @Override
    public Retrofit create() {
        // Retrofit throws when the base URL cannot be parsed; in checkWhiteList that exception is
        // caught and the page simply loads.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .callbackExecutor(Executors.newCachedThreadPool())
                .build();
    }

    @Override
    protected OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonHeaderInterceptor(context))
                .addInterceptor(new CloudAuthInterceptor())
                .addInterceptor(getLogger())
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .connectionPool(RequestPools.sharedConnectionPool())
                .dispatcher(RequestPools.sharedDispathcer())
                .eventListenerFactory(HttpEventListener.FACTORY);
        // The builder here is always an OkHttpClient.Builder, so the instrumented builderInit
        // branch is the one taken.
        OkHttpClient okHttpClient = builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build();
        return okHttpClient;
    }
}
