package com.huawei.mcs.transfer.api.patch.multipleDownload;

import com.huawei.mcs.transfer.api.base.ApiClient;

import okhttp3.Callback;
import okhttp3.Request;

/** Sends the ranged GETs of a multi-thread download on the transfer client. */
public class HttpUtil {
    private static final HttpUtil INSTANCE = new HttpUtil();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /** Asks for bytes start..end (inclusive) of url; the answer goes to callback. */
    public void downloadFileByRange(String url, long start, long end, Callback callback) {
        Request request = new Request.Builder().url(url).header("Range", "bytes=" + start + "-" + end).build();
        ApiClient.getTransferOkHttpClient().newCall(request).enqueue(callback);
    }
}
