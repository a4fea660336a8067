package com.chinamobile.mcloud.mcsapi;

import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * 请求耗时日志：记录一次请求的各阶段，失败或超过5秒结束时输出
 */
public class HttpEventListener extends EventListener {

    public static final EventListener.Factory FACTORY = new Factory() {
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            return new HttpEventListener(nextCallId.getAndIncrement(), call.request().url().toString());
        }
    };

    private static final String TAG = "HttpEventListener";

    private final long callStartNanos = System.nanoTime();

    private final StringBuilder sbLog;

    public HttpEventListener(long callId, String url) {
        sbLog = new StringBuilder(url).append(" ").append(callId).append(":");
    }

    private void recordEventLog(String eventName, String note) {
        double timeS = (System.nanoTime() - callStartNanos) / 1000000000.0;
        sbLog.append(String.format(Locale.CHINA, "%.3f-%s", timeS, eventName)).append(note).append(";");
        if ("callFailed".equals(eventName) || ("callEnd".equals(eventName) && timeS > 5)) {
            LogWrapper.i(TAG, sbLog.toString());
        }
    }

    @Override
    public void callStart(Call call) {
        recordEventLog("callStart", "");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        recordEventLog("dnsStart", "");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        recordEventLog("dnsEnd", "");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        recordEventLog("connectStart", "");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        recordEventLog("secureConnectEnd", "");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        recordEventLog("connectEnd", "");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        recordEventLog("responseHeadersEnd", "-" + response.code());
    }

    @Override
    public void callEnd(Call call) {
        recordEventLog("callEnd", "");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        recordEventLog("callFailed", "-" + ioe.getMessage());
    }
}
