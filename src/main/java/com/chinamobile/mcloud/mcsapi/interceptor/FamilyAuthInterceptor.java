/*
 * Adds Basic credentials built from "ph5:account:token" when a user token is configured. It then
 * fixes the service type to "2" and sets the channel source header on the request.
 */
package com.chinamobile.mcloud.mcsapi.interceptor;

import android.text.TextUtils;
import android.util.Base64;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 亲情云拦截器（配置和OSE请求）
 */

public class FamilyAuthInterceptor implements Interceptor {
    private static final String TAG = "CommonHeaderInterceptor";

    public FamilyAuthInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        Headers.Builder builder = headers.newBuilder();
        if(!TextUtils.isEmpty(McsConfig.get("user_token"))){
            String usernamePassword = "ph5:" + McsConfig.get("user_account") + ":" + McsConfig.get("user_token");
            String encoded = Base64.encodeToString(usernamePassword.getBytes(), Base64.NO_WRAP);
            // add keeps any Authorization header already present and appends a second one.
            builder.add("Authorization", "Basic " + encoded);
        }
        // set replaces any value already on the request for these two headers.
        builder.set("x-SvcType", "2");
        builder.set("x-huawei-channelSrc", "10232200");
        Headers newHeaders = builder.build();
        Request newRequest = request.newBuilder()
                .headers(newHeaders)
                .build();
        return chain.proceed(newRequest);
    }
}
