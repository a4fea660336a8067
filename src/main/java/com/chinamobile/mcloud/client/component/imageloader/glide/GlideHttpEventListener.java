/*
 * Records the timeline of each OkHttp call made for images and logs it only when the call fails or
 * ends after more than five seconds. The shared factory creates one listener per call, with a
 * sequential id and the creation time. Each event callback forwards to the base class and then
 * appends an elapsed-time entry to that listener's own buffer. recordEventLog prints the whole
 * buffer once the call ends slowly or fails.
 */
package com.chinamobile.mcloud.client.component.imageloader.glide;

import android.support.annotation.Nullable;

import com.huawei.tep.utils.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Glide下载超时日志记录
 */

public class GlideHttpEventListener extends EventListener {
    /**
     * Meant to be installed on an OkHttp client as its event listener factory. The atomic counter
     * keeps ids unique when calls are created on several threads at once, starting from 1.
     */
    public static final EventListener.Factory FACTORY = new Factory() {
        final AtomicLong nextCallId = new AtomicLong(1L);

        public EventListener create(Call call) {
            long callId = this.nextCallId.getAndIncrement();
            // The clock starts when the listener is created, so every elapsed time is measured
            // from that moment rather than from callStart.
            return new GlideHttpEventListener(callId, call.request().url(), System.nanoTime());
        }
    };
    private static final String TAG = "GlideHttpEventListener";
    private final long callId;
    private final long callStartNanos;
    /**
     * Starts as "<url> <id>:" and gains one entry per event; it is never cleared, so a dump holds
     * the call's full history.
     */
    private StringBuilder sbLog;

    public GlideHttpEventListener(long callId, HttpUrl url, long nanos) {
        this.callId = callId;
        callStartNanos = nanos;
        sbLog = new StringBuilder(url.toString())
                .append(" ")
                .append(callId)
                .append(":");
    }

    private void recordEventLog(String eventName, String note) {
        // Time elapsed since the listener was created. For example, 1.5 s later a dnsStart event
        // appends "1.500-dnsStart;".
        long nowNs = System.nanoTime() - this.callStartNanos;
        // A fixed locale keeps the decimal point the same whatever the device language is.
        sbLog.append(String.format(Locale.CHINA, "%.3f-%s", ((double)nowNs) / 1000000000.0, eventName))
                .append(note)
                .append(";");
        double timeS = ((double)nowNs) / 1000000000.0;
        // Only callFailed, or a callEnd after more than 5 s, prints the buffer. A call that ends
        // at exactly 5.000 s, or any other event, stays silent.
        if (eventName.equalsIgnoreCase("callFailed")
                || (eventName.equalsIgnoreCase("callEnd")
                && timeS > 5)) {
            Logger.i(TAG, sbLog.toString());
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordEventLog("callEnd", "");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // The note is "-" followed by the exception message, so a null message is written as
        // "-null".
        recordEventLog("callFailed", "-" + ioe.getMessage());
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        recordEventLog("callStart", "");
    }


    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEventLog("connectEnd", "");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol,
                              IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // The entry records no error detail and prints nothing by itself. It appears only inside a
        // later callFailed dump or a slow callEnd dump.
        recordEventLog("connectFailed", "");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEventLog("connectStart", "");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEventLog("connectionAcquired", "");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordEventLog("connectionReleased", "");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEventLog("dnsEnd", "");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEventLog("dnsStart", "");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordEventLog("requestBodyEnd", "");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEventLog("requestBodyStart", "");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEventLog("requestHeadersEnd", "");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEventLog("requestHeadersStart", "");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        recordEventLog("responseBodyEnd", "");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordEventLog("responseBodyStart", "");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        recordEventLog("responseHeadersEnd", "");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEventLog("responseHeadersStart", "");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordEventLog("secureConnectEnd", "");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEventLog("secureConnectStart", "");
    }
}
