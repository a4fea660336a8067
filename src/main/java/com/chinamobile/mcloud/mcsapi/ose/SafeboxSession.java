package com.chinamobile.mcloud.mcsapi.ose;

/**
 * 保险箱 sessionId 管理
 */
public class SafeboxSession {
    /**
     * volatile publishes each write to all threads, but check-then-set updates are not atomic.
     */
    public volatile static String sessionId;
}
