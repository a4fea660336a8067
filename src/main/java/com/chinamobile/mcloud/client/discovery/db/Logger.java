package com.chinamobile.mcloud.client.discovery.db;

import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 日志：转交 LogUtil
 */
public class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    /**
     * 不带标签的信息日志，标签为 "Logger"
     */
    public static void i(String msg) {
        LogUtil.i("Logger", msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }
}
