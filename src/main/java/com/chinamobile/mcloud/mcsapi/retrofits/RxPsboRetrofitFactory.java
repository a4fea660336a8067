/*
 * Builds the same photo album API setup as the non-Rx factory, with the "psbo_Url" config key or
 * the built-in default as base URL and a Gson-only multi-converter. It registers
 * RxJava2CallAdapterFactory instead of the common call adapter, so service methods can return
 * RxJava 2 types. Its createHttpClient override adds header, family auth and logging interceptors,
 * 15-second timeouts, and the pool and dispatcher from RequestPools.
 */
package com.chinamobile.mcloud.mcsapi.retrofits;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.BaseRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.HttpEventListener;
import com.chinamobile.mcloud.mcsapi.RequestPools;
import com.chinamobile.mcloud.mcsapi.converters.MutilConverterFactory;
import com.chinamobile.mcloud.mcsapi.interceptor.CommonHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.FamilyAuthInterceptor;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class RxPsboRetrofitFactory extends BaseRetrofitFactory{

    public static final String BASE_URL = "https://photo.cloud.example/andAlbum/openApi/";

    public RxPsboRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    public Retrofit create() {
        String baseUrl = McsConfig.get("psbo_Url");
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BASE_URL;
        }
        // Only the RxJava 2 adapter is registered here, so service interfaces built from this
        // Retrofit must use return types that it or Retrofit's built-in Call handling accepts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(new MutilConverterFactory.Builder()
		        .add(0, GsonConverterFactory.create())
                        .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    @Override
    protected OkHttpClient createHttpClient() {
        // Taking the connection pool and dispatcher from RequestPools lets every client built with
        // them share connections and request limits rather than each keeping its own; interceptors
        // run in the order added, so logging sees headers and auth already applied.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonHeaderInterceptor(context))
                .addInterceptor(new FamilyAuthInterceptor())
                .addInterceptor(getLogger())
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .connectionPool(RequestPools.sharedConnectionPool())
                .dispatcher(RequestPools.sharedDispathcer())
                .eventListenerFactory(HttpEventListener.FACTORY);
        return !(builder instanceof OkHttpClient.Builder) ? builder.build()
                : NBSOkHttp3Instrumentation.builderInit(builder);
    }
}
