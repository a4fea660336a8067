package com.chinamobile.core.interceptor;

import com.chinamobile.core.util.log.LogUtilsFile;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 记录每次调用的耗时和失败
 */
public class HttpEventListener extends EventListener {

    private static final String TAG = "HttpEvent";

    private static final AtomicLong NEXT_CALL_ID = new AtomicLong(1L);

    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener(NEXT_CALL_ID.getAndIncrement(), System.nanoTime());
        }
    };

    private final long callId;
    private final long callStartNanos;

    public HttpEventListener(long callId, long callStartNanos) {
        this.callId = callId;
        this.callStartNanos = callStartNanos;
    }

    private long elapsedMs() {
        return (System.nanoTime() - callStartNanos) / 1000000L;
    }

    @Override
    public void callEnd(Call call) {
        LogUtilsFile.i(TAG, callId + " " + call.request().url() + " callEnd " + elapsedMs() + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        LogUtilsFile.e(TAG, callId + " " + call.request().url() + " callFailed " + elapsedMs() + "ms " + ioe);
    }
}
