/*
 * Builds a Retrofit instance from the same "addr_rif_https" key and default address as the OSE
 * factory, with SimpleXml and Gson converters in the multi-converter and the common call adapter.
 * Unlike that factory, it overrides createHttpClient. Requests pass through the common header,
 * cloud auth and logging interceptors in that order. Reads and writes may wait 60 seconds while
 * connecting gets 15, and the client keeps OkHttp's own connection pool and dispatcher instead of
 * those in RequestPools.
 */
package com.chinamobile.mcloud.mcsapi.retrofits;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.BaseRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.HttpEventListener;
import com.chinamobile.mcloud.mcsapi.adapter.CommonHandlerCallAdapterFactory;
import com.chinamobile.mcloud.mcsapi.converters.MutilConverterFactory;
import com.chinamobile.mcloud.mcsapi.interceptor.CloudAuthInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.CommonHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@NBSInstrumented
public class TransferRetrofitFactory  extends BaseRetrofitFactory {
    String BASE_URL = "https://ose.cloud.example";
    public TransferRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    public Retrofit create() {
        String baseUrl = McsConfig.get("addr_rif_https");
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BASE_URL;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(new MutilConverterFactory.Builder()
                        .add(0, SimpleXmlConverterFactory.create())
                        .add(1, GsonConverterFactory.create())
                        .build())
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .build();
        return retrofit;
    }

    @Override
    protected OkHttpClient createHttpClient() {
        // A call can stall up to 60 seconds on a read or write before OkHttp fails it with a
        // timeout, whereas an unreachable host fails after 15 seconds of connecting.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonHeaderInterceptor(context))
                .addInterceptor(new CloudAuthInterceptor())
                .addInterceptor(getLogger())
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .eventListenerFactory(HttpEventListener.FACTORY);
        // The builder is always an OkHttpClient.Builder, so builderInit always produces the
        // client.
        return !(builder instanceof OkHttpClient.Builder) ? builder.build()
                : NBSOkHttp3Instrumentation.builderInit(builder);
    }
}
