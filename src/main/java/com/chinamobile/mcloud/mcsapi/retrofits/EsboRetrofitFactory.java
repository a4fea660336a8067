/*
 * Builds a Retrofit whose OkHttp client adds common headers, FamilyAuthInterceptor and logging,
 * shares the connection pool and dispatcher from RequestPools, and uses 15-second connect, read
 * and write timeouts. create() reads the esbo_Url setting on each call, falls back to BASE_URL,
 * and registers Gson as the only converter, under MutilConverterFactory.DEFAULT.
 */
package com.chinamobile.mcloud.mcsapi.retrofits;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.BaseRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.HttpEventListener;
import com.chinamobile.mcloud.mcsapi.RequestPools;
import com.chinamobile.mcloud.mcsapi.adapter.CommonHandlerCallAdapterFactory;
import com.chinamobile.mcloud.mcsapi.converters.MutilConverterFactory;
import com.chinamobile.mcloud.mcsapi.interceptor.CommonHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.FamilyAuthInterceptor;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 提供esbo retrofit新实例
 */
@NBSInstrumented
public class EsboRetrofitFactory extends BaseRetrofitFactory {
    public EsboRetrofitFactory(Context c) {
        super(c);
    }
    /**
     * Carries a port and a path, so the trailing slash matters: Retrofit rejects a base URL whose
     * path doesn't end in one. Relative method paths resolve under it, so a method path of list
     * lands under esbo/fwdApi, while /list replaces that prefix.
     */
    public static final String BASE_URL = "https://album.cloud.example:5219/esbo/fwdApi/";


    @Override
    protected OkHttpClient createHttpClient() {

        // Interceptors run in the order added, so the logger sees each request after
        // FamilyAuthInterceptor has handled it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonHeaderInterceptor(context))
                .addInterceptor(new FamilyAuthInterceptor())
                .addInterceptor(getLogger())
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .connectionPool(RequestPools.sharedConnectionPool())
                .dispatcher(RequestPools.sharedDispathcer())
                .eventListenerFactory(HttpEventListener.FACTORY)
                ;
        // The client comes from NBSOkHttp3Instrumentation.builderInit applied to the configured
        // builder.
        return builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build();
    }

    private static boolean verify(String hostname, SSLSession session) {
        return true ;
    }

    @Override
    public Retrofit create() {

        String esboUrl = McsConfig.get("esbo_Url");

        // Both null and an empty string count as missing.
        if (TextUtils.isEmpty(esboUrl)){
            esboUrl = BASE_URL;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(esboUrl)
                .client(getHttpClient())
                .addConverterFactory(new MutilConverterFactory.Builder()
                        .add(MutilConverterFactory.DEFAULT, GsonConverterFactory.create())
                        .build()
                )
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .build()
                ;

        return retrofit;
    }
}
