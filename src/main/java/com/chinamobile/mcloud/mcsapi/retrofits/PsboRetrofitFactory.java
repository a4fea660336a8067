/*
 * Supplies a Retrofit instance for the photo album open API, whose base URL comes from the
 * "psbo_Url" config key or the built-in default when that key is null or empty. create() wires in
 * the client from the inherited getHttpClient, a single Gson converter inside the multi-converter,
 * and the common call adapter. createHttpClient overrides the base client construction with
 * header, family auth and logging interceptors and 15-second timeouts. It also uses the connection
 * pool and dispatcher shared through RequestPools.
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

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class PsboRetrofitFactory extends BaseRetrofitFactory{

    public static final String BASE_URL = "https://photo.cloud.example/andAlbum/openApi/";

    public PsboRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    public Retrofit create() {
        String baseUrl = McsConfig.get("psbo_Url");
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BASE_URL;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(new MutilConverterFactory.Builder()
		        .add(0, GsonConverterFactory.create())
                        .build())
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .build();
        return retrofit;
    }

    @Override
    protected OkHttpClient createHttpClient() {
        // Application interceptors run in the order added, so the logger sees each request after
        // the common headers and family auth have been applied.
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
        // builder is always an OkHttpClient.Builder, so the first branch is never taken and the
        // client is built through the instrumentation's builderInit.
        return !(builder instanceof OkHttpClient.Builder) ? builder.build()
                : NBSOkHttp3Instrumentation.builderInit(builder);
    }
}
