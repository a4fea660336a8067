/*
 * Builds the Retrofit client for the main album API. It uses the same timeouts and no-retry
 * setting as the ESBO client, but header work is left to HeaderInterceptor and responses are
 * parsed by CustomConverterFactory. The base URL is chosen from the config's environment and kept
 * local rather than written to a shared field.
 */
package com.chinamobile.core;

import com.chinamobile.core.converter.CustomConverterFactory;
import com.chinamobile.core.interceptor.HeaderInterceptor;
import com.chinamobile.core.interceptor.HttpEventListener;
import com.chinamobile.core.interceptor.HttpLoggingInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@NBSInstrumented
public class FamilyAlbumApiClient {

    public static final int REQUEST_TIME_OUT = 10;
    public static final int READ_TIME_OUT = 30;
    public static final int WRITE_TIME_OUT = 30;
    private FamilyAlbumConfig config;
    private Object mService;
    private Retrofit mRetrofit;

    public FamilyAlbumApiClient(FamilyAlbumConfig config) {
        this.config = config;
        buildRetrofit(buildOkHttpClient());
    }

    private OkHttpClient.Builder buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(REQUEST_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        // No level is set here, so logging uses the interceptor's own default in every mode.
        builder.addInterceptor(new HttpLoggingInterceptor());
        builder.addInterceptor(new HeaderInterceptor());
        builder.eventListenerFactory(HttpEventListener.FACTORY);
        return builder;
    }


    private void buildRetrofit(OkHttpClient.Builder builder) {
        String baseUrl;
        // Environment 0 selects the release host; every other value, including 1 to 3, selects the
        // second host.
        if (config.getEnvironmental() == 0) {
            baseUrl = "http://album-api.example:1100/";
        } else {
            baseUrl = "http://203.0.113.52:2640/";
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        mRetrofit = retrofitBuilder.client(!(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder))
                .addConverterFactory(CustomConverterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * Creates the Retrofit proxy on the first call and returns the same stored object after that.
     */
    private <T> T getService(Class<T> serviceClass) {
        if (mService == null) {
            mService = mRetrofit.create(serviceClass);
        }
        return ((T) mService);
    }

    public FamilyAlbumNetService getAlbumService() {
        return getService(FamilyAlbumNetService.class);
    }
}
