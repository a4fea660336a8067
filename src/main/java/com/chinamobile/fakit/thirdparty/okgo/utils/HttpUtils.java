package com.chinamobile.fakit.thirdparty.okgo.utils;

import android.os.Handler;
import android.os.Looper;

import com.chinamobile.fakit.thirdparty.okgo.model.HttpHeaders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 请求工具：拼查询串、加请求头、切到主线程
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 把参数拼到 url 后面 */
    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        try {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
                }
            }
        } catch (UnsupportedEncodingException e) {
            OkLogger.printStackTrace(e);
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static okhttp3.Request.Builder appendHeaders(okhttp3.Request.Builder builder, HttpHeaders headers) {
        if (headers == null || headers.headersMap.isEmpty()) {
            return builder;
        }
        okhttp3.Headers.Builder headerBuilder = new okhttp3.Headers.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            headerBuilder.add(entry.getKey(), entry.getValue());
        }
        builder.headers(headerBuilder.build());
        return builder;
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** 下载文件名：先取 Content-Disposition 里的 filename，否则取 url 最后一段（去掉查询串），都没有时按时间命名 */
    public static String getNetFileName(okhttp3.Response response, String url) {
        String disposition = response == null ? null : response.header("Content-Disposition");
        if (disposition != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"?([^\";]+)").matcher(disposition);
            if (m.find()) {
                try {
                    return java.net.URLDecoder.decode(m.group(1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return m.group(1);
                }
            }
        }
        if (url != null) {
            String path = url.split("\\?")[0];
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "nofilename_" + System.currentTimeMillis();
    }
}
