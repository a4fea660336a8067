/*
 * Sets authentication and session headers on each request. When a user token is configured,
 * Authorization becomes Basic credentials built from "mobile:account:token", unless the caller
 * marked it "none", in which case the header is removed. For the safebox and content service
 * paths, x-app-sessionid is kept in step with the shared SafeboxSession.sessionId.
 */
package com.chinamobile.mcloud.mcsapi.interceptor;

import android.text.TextUtils;
import android.util.Base64;

import com.chinamobile.mcloud.mcsapi.ose.SafeboxSession;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公有云拦截器（配置和OSE请求）
 */

public class CloudAuthInterceptor implements Interceptor {
    private static final String TAG = "CommonHeaderInterceptor";

    public CloudAuthInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        Headers.Builder builder = headers.newBuilder();
        if(!TextUtils.isEmpty(McsConfig.get("user_token"))){
            // A caller-supplied Authorization header is replaced unless it equals "none" in any
            // letter case. That marker only opts out and is stripped before sending. Without a
            // token, all of this is skipped and the marker goes out as it is.
            if(TextUtils.isEmpty(headers.get("Authorization"))||!headers.get("Authorization").equalsIgnoreCase("none")) {
                String usernamePassword = "mobile:" + McsConfig.get("user_account") + ":" + McsConfig.get("user_token");
                String encoded = Base64.encodeToString(usernamePassword.getBytes(), Base64.NO_WRAP);
                builder.set("Authorization", "Basic " + encoded);
            }else{
                builder.removeAll("Authorization");
            }
        }

        if (request.url().encodedPath().endsWith("saes_safeBox.ISafeBox") || request.url().encodedPath().endsWith("IContent")) {
            // The session header is kept only when the caller sent one and a shared session
            // exists. Its value is then replaced by the current session id. Otherwise it is
            // removed.
            if(TextUtils.isEmpty(headers.get("x-app-sessionid")) || TextUtils.isEmpty(SafeboxSession.sessionId)) {
                builder.removeAll("x-app-sessionid");
            }else{
                builder.set("x-app-sessionid", SafeboxSession.sessionId);
            }

        }

        Headers newHeaders = builder.build();
        Request newRequest = request.newBuilder().headers(newHeaders).build();

        return chain.proceed(newRequest);
    }
}
