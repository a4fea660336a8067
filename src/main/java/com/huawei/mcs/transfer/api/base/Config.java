/*
 * Gathers package-visible settings for an HTTP client: retry count and delay, connect, read and
 * write timeouts, log level, log tag and base URL.
 */
package com.huawei.mcs.transfer.api.base;

import okhttp3.logging.HttpLoggingInterceptor;

public class Config
{
    static final int RETRY_COUNT = 3;

    static final long CONNECT_TIMEOUT = 60000;
    static final long READ_TIMEOUT = 60000;
    static final long WRITE_TIMEOUT = 60000;
    static final long RETRY_DELAY_MILLIS = 3000;
    /**
     * Not final, so code in this package may reassign it.
     */
    static HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.BODY;
    static final String BASE_URL = "https://www.google.com/";
    static String TAG_LOG = "OkHttpLog Back = ";
}
