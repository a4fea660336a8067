/*
 * Builds the Retrofit client for the ESBO endpoints and hands out its service interface. The
 * constructor first assembles an OkHttp builder with fixed timeouts, logging and a header
 * interceptor. It then picks the base URL from the config's environment value, writes it into the
 * shared static Address.ESBO_BASE_URL and builds Retrofit over the instrumented client. The header
 * interceptor reads the static Params values and the current login session on every request, so
 * those must be filled in before requests go out.
 */
package com.chinamobile.core;

import android.text.TextUtils;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.Params;
import retrofit2.converter.gson.GsonConverterFactory;
import com.chinamobile.core.interceptor.HttpEventListener;
import com.chinamobile.core.interceptor.HttpLoggingInterceptor;
import com.chinamobile.core.session.LoginSession;
import com.chinamobile.core.session.Session;
import com.chinamobile.core.util.string.Base64;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * 功能描述：ESBO Retrofit client
 */
@NBSInstrumented
public class ESBOApiClient {

    public static final int REQUEST_TIME_OUT = 10;
    public static final int READ_TIME_OUT = 30;
    public static final int WRITE_TIME_OUT = 30;
    private FamilyAlbumConfig config;
    private Object mService;
    private Retrofit mRetrofit;

    public ESBOApiClient(FamilyAlbumConfig config) {
        this.config = config;
        buildRetrofit(buildOkHttpClient());
    }

    private OkHttpClient.Builder buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(REQUEST_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level is set only in debug mode; otherwise the interceptor keeps whatever level it
        // starts with.
        if (config.isDebug()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        // Added before the header interceptor, so this application interceptor sees the request
        // before the headers below are added.
        builder.addInterceptor(loggingInterceptor);
        builder.eventListenerFactory(HttpEventListener.FACTORY);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Headers.Builder builder = originalRequest.headers().newBuilder();
                builder.add("x-huawei-channelSrc", Params.xhuaweichannedSrc)
                        .add("x-MM-Source", Params.xmmSource)
                        .add("Content-Type", "application/json")
                        .add("x-SvcType", Params.xSvcType)
                        .add("x-DeviceInfo", Params.xDeviceInfo);
                // The session is looked up on each request, so a login or logout takes effect on
                // the next call without rebuilding the client.
                Session session = FamilyAlbumCore.getInstance().getSessionManager().getSession();
                if (session != null) {
                    String account = ((LoginSession) session).getAccount();
                    String token = ((LoginSession) session).getToken();
                    // Authorization is added only when both account and token are non-empty; e.g.
                    // account "a" and token "t" give "ph5:a:t", which is Base64-encoded after
                    // "Basic ".
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                        String personalInfo = "ph5:" + account + ":" + token;
                        builder.add("Authorization", "Basic " + Base64.encode(personalInfo.getBytes()));
                    }
                }
                Headers headers = builder.build();
                Request request = originalRequest.newBuilder().headers(headers).build();
                return chain.proceed(request);
            }
        });
        return builder;
    }

    private void buildRetrofit(OkHttpClient.Builder builder) {
        // Values 0 to 3 each select a base URL; any other value leaves Address.ESBO_BASE_URL as it
        // was. Because the field is static, every other reader of Address sees this choice.
        if (config.getEnvironmental() == 0) {
            Address.ESBO_BASE_URL = Address.esboReleaseBaseUrl();
        } else if (config.getEnvironmental() == 1) {
            Address.ESBO_BASE_URL = Address.ESBO_N5_BASE_URL;
        } else if (config.getEnvironmental() == 2) {
            Address.ESBO_BASE_URL = Address.ESBO_DEBUG_BASE_URL;
        } else if (config.getEnvironmental() == 3) {
            Address.ESBO_BASE_URL = Address.ESBO_MIRROR_BASE_URL;
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // builder is declared as OkHttpClient.Builder, so for any non-null builder the instanceof
        // test holds and the client comes from NBSOkHttp3Instrumentation.builderInit.
        mRetrofit = retrofitBuilder.client(!(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder))
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Address.ESBO_BASE_URL)
                .build();
    }

    /**
     * The first call creates the Retrofit proxy and stores it; later calls return that stored
     * object, cast to the requested type.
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
