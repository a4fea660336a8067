package com.chinamobile.core.interceptor;

import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.session.Session;
import com.chinamobile.core.util.string.Base64;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 家庭相册接口的公共头；有会话时加 Basic 认证（ph5:账号:token）
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder builder = request.headers().newBuilder();
        builder.add("x-huawei-channelSrc", Params.xhuaweichannedSrc)
                .add("x-MM-Source", Params.xmmSource)
                .add("Content-Type", "application/json")
                .add("x-SvcType", Params.xSvcType)
                .add("x-DeviceInfo", Params.xDeviceInfo);
        Session session = FamilyAlbumCore.getInstance().getSessionManager().getSession();
        if (session != null && !TextUtils.isEmpty(session.getAccount()) && !TextUtils.isEmpty(session.getToken())) {
            builder.add("Authorization", "Basic "
                    + Base64.encode(("ph5:" + session.getAccount() + ":" + session.getToken()).getBytes()));
        }
        return chain.proceed(request.newBuilder().headers(builder.build()).build());
    }
}
