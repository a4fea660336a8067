package com.huawei.mcs.transfer.api.base;

import com.huawei.tep.utils.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The two OkHttp clients of the request layer: one for ordinary calls and one for file transfers,
 * both with the timeouts and log level of {@link Config}.
 */
public final class ApiClient {
    private static volatile OkHttpClient sClient;
    private static volatile OkHttpClient sTransferClient;

    private ApiClient() {
    }

    public static OkHttpClient getInstance() {
        if (sClient == null) {
            synchronized (ApiClient.class) {
                if (sClient == null) {
                    sClient = newBuilder().build();
                }
            }
        }
        return sClient;
    }

    public static OkHttpClient getTransferOkHttpClient() {
        if (sTransferClient == null) {
            synchronized (ApiClient.class) {
                if (sTransferClient == null) {
                    sTransferClient = newBuilder().writeTimeout(Config.WRITE_TIMEOUT, TimeUnit.MILLISECONDS).build();
                }
            }
        }
        return sTransferClient;
    }

    private static OkHttpClient.Builder newBuilder() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d(Config.TAG_LOG, message);
            }
        });
        logging.setLevel(Config.LOG_LEVEL);
        return new OkHttpClient.Builder()
                .connectTimeout(Config.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(Config.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .hostnameVerifier(new AcceptAllHostnameVerifier())
                .addInterceptor(logging);
    }
}
