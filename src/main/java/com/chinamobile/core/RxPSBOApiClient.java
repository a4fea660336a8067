/*
 * Builds one Retrofit client whose service methods can return RxJava 2 types, and hands out a
 * lazily created album service proxy. The constructor stores the config and creates an OkHttp
 * builder with timeouts, logging, an event listener and a header interceptor. It then sets the
 * static Address.BASE_URL from the environment value, which is state shared with any other code
 * reading or writing that field. Finally it wraps the builder with the instrumentation SDK and
 * builds Retrofit with Gson and RxJava 2 adapters. Every outgoing request carries fixed headers,
 * and a Basic Authorization header while a session has an account and a token.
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
import com.chinamobile.core.util.log.LogUtilsFile;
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
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * retrofit客户端
 *
 */
@NBSInstrumented
public class RxPSBOApiClient {

    /**
     * Connect timeout in seconds; reads and writes below are each allowed 30 seconds.
     */
    public static final int REQUEST_TIME_OUT = 10;
    public static final int READ_TIME_OUT = 30;
    public static final int WRITE_TIME_OUT = 30;

    /**
     * Read by buildRetrofit inside the constructor, so it must be assigned first; passing null
     * makes construction fail.
     */
    private FamilyAlbumConfig config;

    private Retrofit mRetrofit;

    /**
     * The cached proxy from getService, null until getAlbumService is first called.
     */
    private Object mService;

    public RxPSBOApiClient(FamilyAlbumConfig config) {
        this.config = config;
        buildRetrofit(buildOkHttpClient());
    }

    private OkHttpClient.Builder buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Turning retries off stops OkHttp from silently reissuing a request after a failed
        // connection; the failure goes straight to the subscriber.
        builder
                .connectTimeout(REQUEST_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        //设定log打印级别
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Added ahead of the header interceptor, so it wraps it and is passed each request before
        // the headers below are applied.
        builder.addInterceptor(logging);

        //设置事件监听器
        builder.eventListenerFactory(HttpEventListener.FACTORY);

        //设置全局拦截器
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Headers.add appends rather than replaces, so a same-named header already on the
                // request stays and the new value is added next to it.
                Headers.Builder headersBuilder = request.headers().newBuilder();
                headersBuilder.add("x-huawei-channelSrc", Params.xhuaweichannedSrc)
                        .add("x-MM-Source", Params.xmmSource)
                        .add("Content-Type", "application/json")
                        .add("x-SvcType", Params.xSvcType)
                        .add("x-DeviceInfo", Params.xDeviceInfo);

                // The session is looked up per request, so a change of login is picked up by the
                // next call without a new client.
                Session session = (LoginSession) FamilyAlbumCore.getInstance().getSessionManager().getSession();
                if (null != session) {
                    String userName = session.getAccount();
                    String token = session.getToken();
                    // Example: account "user1" and token "abc" give the bytes of "ph5:user1:abc",
                    // which are Base64-encoded after "Basic "; a null or empty account or token
                    // skips the header.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token)) {
                        headersBuilder.add("Authorization", "Basic " + Base64.encode(("ph5:" + userName + ":" + token).getBytes()));
                    }
                }

                Headers headers = headersBuilder.build();

                // 日志中不输出认证信息
                LogUtilsFile.i("HttpLog", "headers:" + headers.newBuilder().removeAll("Authorization").build().toString());

                // Swaps in the full merged header set while keeping the original method, URL and
                // body.
                Request newRequest = request.newBuilder().headers(headers).build();

                return chain.proceed(newRequest);
            }
        });
        return builder;
    }

    private void buildRetrofit(OkHttpClient.Builder httpClient) {


        //线上发行零售
        if (config.getEnvironmental() == 0) {
            Address.BASE_URL = Address.psboReleaseBaseUrl();
        } else if (config.getEnvironmental() == 1) {
            Address.BASE_URL = Address.PSBO_N5_BASE_URL;
        } else if (config.getEnvironmental() == 2) {
            Address.BASE_URL = Address.PSBO_DEBUG_BASE_URL;
        } else if (config.getEnvironmental() == 3) {
            Address.BASE_URL = Address.PSBO_MIRROR_BASE_URL;
        }

        // 通过埋点sdk的初始化方法构建客户端
        OkHttpClient httpClientBuild = !(httpClient instanceof OkHttpClient.Builder) ? httpClient.build() : NBSOkHttp3Instrumentation.builderInit((OkHttpClient.Builder) httpClient);
        // RxJava2CallAdapterFactory lets service methods return RxJava 2 types such as Observable,
        // and the Gson converter maps bodies to objects; the base URL is fixed here and later
        // writes to Address.BASE_URL do not affect it.
        mRetrofit = new Retrofit.Builder()
                .client(httpClientBuild)
                // 添加Gson转换器
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // 设置网络请求的Url地址
                .baseUrl(Address.BASE_URL)
                .build();
    }

    /**
     * Makes the proxy on the first call and reuses it for every later call; the only caller asks
     * for FamilyAlbumNetService.
     */
    private <T> T getService(Class<T> apiClass) {
        if (mService == null) {
            mService = mRetrofit.create(apiClass);
        }
        return (T) mService;
    }

    public FamilyAlbumNetService getAlbumService() {
        return getService(FamilyAlbumNetService.class);
    }

}
