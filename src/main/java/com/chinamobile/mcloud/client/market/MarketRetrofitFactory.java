/*
 * Builds the Retrofit instance behind IMarketApi. The base URL comes from McsConfig or a fixed
 * default, and bodies go through a MutilConverterFactory holding a Simple XML converter at key 0
 * and a Gson converter at key 1. Calls are adapted by CommonHandlerCallAdapterFactory, and
 * createHttpClient supplies the OkHttp client with header, auth and logging interceptors.
 */
package com.chinamobile.mcloud.client.market;

import android.content.Context;

import com.chinamobile.mcloud.mcsapi.BaseRetrofitFactory;
import com.chinamobile.mcloud.mcsapi.HttpEventListener;
import com.chinamobile.mcloud.mcsapi.RequestPools;
import com.chinamobile.mcloud.mcsapi.adapter.CommonHandlerCallAdapterFactory;
import com.chinamobile.mcloud.mcsapi.converters.MutilConverterFactory;
import com.chinamobile.mcloud.mcsapi.interceptor.CloudAuthInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.CommonHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.MarketHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@NBSInstrumented
public class MarketRetrofitFactory extends BaseRetrofitFactory
{

    /**
     * The context passes to the base class, and createHttpClient later hands it to
     * CommonHeaderInterceptor.
     */
    public MarketRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    public Retrofit create() {
        String marketUrl = McsConfig.get("Info_marketurl");
        // An unset or empty config value falls back to the fixed market host, so baseUrl never
        // receives null or an empty string.
        if (StringUtil.isNullOrEmpty(marketUrl)) {
            marketUrl = "https://market.cloud-service.example";
        }
        // Each call to create builds a new Retrofit and a new cached thread pool for its callback
        // executor, and the client comes from the inherited getHttpClient.
        return new Retrofit.Builder().baseUrl(marketUrl).client(getHttpClient())
            .addConverterFactory(new MutilConverterFactory.Builder()
                .add(0, SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
                .add(1, GsonConverterFactory.create()).build())
            .addCallAdapterFactory(new CommonHandlerCallAdapterFactory())
            .callbackExecutor(Executors.newCachedThreadPool()).build();
    }

    @Override
    protected OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so the logger, added
        // last, sees the request as changed by the common header, market header and auth
        // interceptors before it.
        builder.addInterceptor(new CommonHeaderInterceptor(context))
                .addInterceptor(new MarketHeaderInterceptor())
                .addInterceptor(new CloudAuthInterceptor())
                .addInterceptor(getLogger())
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .connectionPool(RequestPools.sharedConnectionPool())
                .dispatcher(RequestPools.sharedDispathcer())
                .eventListenerFactory(HttpEventListener.FACTORY);
        return builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build();
    }
}
