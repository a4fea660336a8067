/*
 * Configures the HTTP client and supplies request helpers: applyOptions fills the Config builder
 * with timeout, retry and SSL settings, and the static helpers check response status, build header
 * interceptors that sign a request's Params through AuthHeader, and join string lists.
 */
package com.d.lib.aster.net;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.aster.base.Config;
import com.d.lib.aster.aster.base.Params;
import com.d.lib.aster.aster.interceptor.IHeadersInterceptor;
import com.d.lib.aster.aster.utils.SSLUtil;
import com.d.lib.aster.okhttp3.OkHttpModule;
import com.d.lib.aster.okhttp3.model.BaseRespModel;
import com.d.lib.aster.utils.DeviceUtil;

import java.util.List;
import java.util.Map;

public class AppAsterModule extends OkHttpModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull Config.Builder builder) {
        // Overrides the parent's bare builder.build() so these values are set before the same
        // final build() call.
        builder.baseUrl("")  // 设置全局BaseUrl
                .connectTimeout(15_000L) // 设置连接超时，单位ms
                .readTimeout(15_000L)    // 设置读取超时，单位ms
                .writeTimeout(15_000L)   // 设置写入超时，单位ms
                .retryCount(0)          // 设置连接失败重试次数
                .retryDelayMillis(3_000L)// 连接失败重试的间隔时间，单位毫秒
                .sslSocketFactory(SSLUtil.getSslSocketFactory(null, null, null)) // 设置SSLFactory
                .debug(true).build();   // 是否需要打印日志
    }


    public static boolean isSuccess(BaseRespModel baseRespModel) {
        // Only a non-null model whose statusCode is exactly 200 passes; any other 2xx code returns
        // false.
        return baseRespModel != null && baseRespModel.statusCode == 200;
    }

    public static IHeadersInterceptor.OnHeadInterceptor getOnHeadInterceptorNoToken(final Params params) {
        return new IHeadersInterceptor.OnHeadInterceptor() {
            @Override
            public void intercept(Map<String, String> headers) {
                // Signing runs inside intercept, so each request gets a fresh timestamp and random
                // string rather than values fixed when the interceptor was made.
                String scmCT = AuthHeader.signNoToken(params);
                String scmSystem = "Android/" + Build.VERSION.RELEASE;
                headers.put("CMS-DEVICE", DeviceUtil.getImei(FaMovieKit.mContext));
                headers.put("CMS-CLIENT", "003");
                headers.put("CMS-SIGN", scmCT);
                headers.put("c-System", scmSystem);
            }
        };
    }

    public static IHeadersInterceptor.OnHeadInterceptor getOnHeadInterceptorMovie(final Params params) {
        return new IHeadersInterceptor.OnHeadInterceptor() {

            @Override
            public void intercept(Map<String, String> headers) {
                String scmCT = AuthHeader.signNoToken(params);
                String scmSystem = "Android/" + Build.VERSION.RELEASE;
                headers.put("CMS-DEVICE", DeviceUtil.getImei(FaMovieKit.mContext));
                // Differs from the no-token interceptor only in this CMS-CLIENT value and in
                // leaving out the c-System header.
                headers.put("CMS-CLIENT", "002-001-000-0");
                headers.put("CMS-SIGN", scmCT);
            }
        };
    }

    public static String peelArray(List<String> array) {
        StringBuilder result = new StringBuilder();
        if (array.size() > 0) {

            for (String ev : array) {
                result.append(ev + ",");
            }
            // Strips the trailing comma: ["a","b"] builds "a,b," and returns "a,b"; an empty list
            // returns "", and a null list fails at size().
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }
}
