/*
 * Builds a Retrofit whose OkHttp client adds header, decrypt and auth interceptors plus logging,
 * and whose converter handles XML, JSON and raw bodies. createHttpClient assembles the client.
 * create() takes its client from getHttpClient() and reads the base URL from McsConfig on each
 * call, so a changed addr_aas_https setting affects only Retrofit instances built afterwards.
 */
package com.chinamobile.mcloud.mcsapi.retrofits;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.BaseRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.HttpEventListener;
import com.chinamobile.mcloud.mcsapi.RequestPools;
import com.chinamobile.mcloud.mcsapi.adapter.CommonHandlerCallAdapterFactory;
import com.chinamobile.mcloud.mcsapi.converters.MutilConverterFactory;
import com.chinamobile.mcloud.mcsapi.converters.RawConverterFactory;
import com.chinamobile.mcloud.mcsapi.interceptor.AasHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.CloudAuthInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.CommonHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.LoginDecryptInterceptor;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@NBSInstrumented
public class AASRetrofitFactory extends BaseRetrofitFactory {


    /**
     * A package-access instance field that create() uses when addr_aas_https is null or empty.
     */
    String BASE_URL = "https://auth.cloud.example";

    public AASRetrofitFactory(Context c) {
        super(c);
    }


    @Override
    protected OkHttpClient createHttpClient() {

        // Application interceptors run in the order added for requests and in reverse for
        // responses, so the logger sees each request after the header, decrypt and auth steps, and
        // each response before them. The connection pool and dispatcher come from RequestPools, as
        // in EsboRetrofitFactory.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonHeaderInterceptor(context))
                .addInterceptor(new LoginDecryptInterceptor())
                .addInterceptor(new AasHeaderInterceptor())
                .addInterceptor(new CloudAuthInterceptor())
                .addInterceptor(getLogger())
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .connectionPool(RequestPools.sharedConnectionPool())
                .dispatcher(RequestPools.sharedDispathcer())
                .eventListenerFactory(HttpEventListener.FACTORY)
                ;

        // The returned client is the one NBSOkHttp3Instrumentation.builderInit produces from this
        // builder.
        return builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build();
    }

    private static boolean verify(String hostname, SSLSession session) {
        return true;
    }

    @Override
    public Retrofit create() {


        String baseUrl = McsConfig.get("addr_aas_https");
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BASE_URL;
        }

        // DEFAULT parses XML with SimpleXml and AnnotationStrategy, so @Convert annotations on
        // response types apply; JSON uses Gson, and RAW hands bodies to RawConverterFactory. Each
        // create() call also starts a new cached thread pool for callbacks.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(
                        new MutilConverterFactory.Builder()
                                .add(MutilConverterFactory.DEFAULT, SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
                                .add(MutilConverterFactory.JSON, GsonConverterFactory.create())
                                .add(MutilConverterFactory.RAW, new RawConverterFactory<>())
                                .build()
                )
                .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
                .callbackExecutor(Executors.newCachedThreadPool())
                .build();
        return retrofit;
    }


}
