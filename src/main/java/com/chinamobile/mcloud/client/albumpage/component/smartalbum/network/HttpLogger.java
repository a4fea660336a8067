/*
 * Forwards each line from OkHttp's logging interceptor to the Android debug log under one tag.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.network;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String s) {
        Log.d("HttpLogInfo", s);
    }
}
