/*
 * Base for Retrofit factories that supplies their OkHttp clients, reusing them through
 * OkHttpClientProvider keyed by name. getHttpClient first looks under the subclass's simple name
 * and otherwise falls back to createHttpClient, which builds one client shared by every subclass
 * under this class's tag. That client adds common headers, cloud auth and body-level logging, uses
 * 15 second timeouts, and draws on the shared connection pool and dispatcher.
 */
package com.chinamobile.mcloud.mcsapi;

import android.content.Context;

import com.chinamobile.mcloud.mcsapi.interceptor.CloudAuthInterceptor;
import com.chinamobile.mcloud.mcsapi.interceptor.CommonHeaderInterceptor;
import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Base Retrofit 工厂
 */
@NBSInstrumented
public abstract class BaseRetrofitFactory implements RetrofitFactory {

    protected static final int WRITE_TIMEOUT = 15;
    protected static final int READ_TIMEOUT = 15;
    protected static final int CONNECT_TIMEOUT = 15;

    private static final String TAG = "BaseRetrofitFactory";
    protected Context context;
    //HttpLoggingInterceptor
    private HttpLoggingInterceptor logger;
    /**
     * Set by createHttpClient to mark that the shared client was handed out, so getHttpClient does
     * not also store it under the subclass name.
     */
    private boolean isCommonClient = false;

    protected BaseRetrofitFactory(Context context) {
        this.context = context;
    }

    protected OkHttpClient createHttpClient() {
        isCommonClient = true;
        // Keyed by TAG rather than by subclass name, so the first caller builds the client and
        // every later caller gets that same instance.
        OkHttpClient client = OkHttpClientProvider.getInstance().get(TAG);
        if (null == client) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new CommonHeaderInterceptor(context))
                    .addInterceptor(new CloudAuthInterceptor())
                    .addInterceptor(getLogger())
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .connectionPool(RequestPools.sharedConnectionPool())
                    .dispatcher(RequestPools.sharedDispathcer())
                    .eventListenerFactory(HttpEventListener.FACTORY);


            if (builder instanceof OkHttpClient.Builder)
                client = NBSOkHttp3Instrumentation.builderInit(builder);
            else
                client = builder.build();
            OkHttpClientProvider.getInstance().put(TAG, client);
        }
        return client;
    }

    protected OkHttpClient getHttpClient() {
        OkHttpClient client = OkHttpClientProvider.getInstance().get(getClass().getSimpleName());
        if (null == client) {
            client = createHttpClient();
            // If a subclass's createHttpClient leaves the flag false, its client is stored under
            // the subclass's simple name and is found directly on the next call.
            if (!isCommonClient) {
                OkHttpClientProvider.getInstance().put(getClass().getSimpleName(), client);
            }
        }
        return client;
    }

    protected HttpLoggingInterceptor getLogger() {
        if (logger == null) {
            logger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

                @Override
                public void log(String message) {
                    LogWrapper.d("RequestPackets", message);
                }

            });

        }
        // The level is set on every call, including when the cached interceptor is returned.
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logger;
    }

    private static boolean acceptAllHostnames(String hostname, SSLSession session) {
        return true;
    }


}
