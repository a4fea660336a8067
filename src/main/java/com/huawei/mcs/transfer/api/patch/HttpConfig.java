/*
 * Holds process-wide HTTP settings as static fields: buffer size, thread counts, timeouts, proxy,
 * log level, state-update interval and a temp directory. The timeout setters clamp their value to
 * at least 2000 ms. setStateUpdateInterval also raises the process-report timeout so that it stays
 * at least 1000 ms above the interval.
 */
package com.huawei.mcs.transfer.api.patch;

import android.os.Environment;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Tep http module config item
 * 
 */
public final class HttpConfig {
    /**
     * Buffer size in bytes.
     */
    private static int bufferSize = 10240;

    private static int commonHttpThreadNum = 5;

    private static int downloadThreadNum = 1;

    /**
     * Set and cleared together with proxy by setProxy, so the two always describe the same host
     * and port.
     */
    private static HttpHost httpHost = null;

    /**
     * Timeouts are in milliseconds and package-private, readable by other classes in this package.
     */
    static int sConnectTimeout = 60 * 1000;

    static int sReadTimeout = 60 * 1000;

    static int sProcessReportTimeout = 60 * 1000;

    /**
     * Threshold compared by needWriteLog.
     */
    private static int logLevel = 4;

    private static Proxy proxy = null;

    private static int stateUpdateInterval = 1000;

    /**
     * Resolved once, when the class loads, from the external storage path.
     */
    private static String tempDir = Environment.getExternalStorageDirectory()
            .getPath() + "/tep/temp";

    private static int uploadThreadNum = 1;


    private HttpConfig() {

    }

    /**
     * 
     * @return byte number
     */
    public static int getBufferSize() {
        return bufferSize;
    }

    /**
     * 
     * @return default thread number
     */
    public static int getCommonHttpThreadNum() {
        return commonHttpThreadNum;
    }


    public static int getDownloadThreadNum() {
        return downloadThreadNum;
    }

    static HttpHost getHttpHost() {
        return HttpConfig.httpHost;
    }

    /**
     * 
     * @return defined in com.huawei.tep.utils.Logger
     */
    public static int getLogLevel() {
        return logLevel;
    }

    static Proxy getProxy() {
        return proxy;
    }

    /**
     * 
     * @return state update interval(ms) should be large than 100
     */
    public static int getStateUpdateInterval() {
        return HttpConfig.stateUpdateInterval;
    }

    public static String getTempDir() {
        return tempDir;
    }

    /**
     * 
     * @return upload thread number other
     */
    public static int getUploadThreadNum() {
        return uploadThreadNum;
    }

    /**
     * 
     * @return if need write log
     */
    public static boolean needWriteLog(int logLevel) {
        // True when the given level is at or above the configured one; with the default 4, level 3
        // returns false and level 5 returns true.
        return logLevel >= HttpConfig.logLevel;
    }

    public static void setBufferSize(int bufferSize) {
    }

    public static void setCommonHttpThreadNum(int commonHttpThreadNum) {
    }

    /**
     * set http connect timeout, should not less than 2000(ms)
     */
    public static void setConnectTimeout(int connectTimeout) {
        // Values below 2000 ms are raised to 2000, so 500 becomes 2000.
        sConnectTimeout = Math.max(connectTimeout, 2000);
    }

    public static void setDownloadThreadNum(int downloadThreadNum) {
    }

    public static void setLogLevel(int logLevel) {
    }

    public static void setProcessReportTimeout(int processReportTimeout) {
        // The floor is the larger of 2000 ms and the interval plus 1000 ms; with a 1000 ms
        // interval, 1500 becomes 2000, and with a 5000 ms interval it becomes 6000.
        sProcessReportTimeout = Math.max(Math.max(processReportTimeout, 2000),
                stateUpdateInterval + 1000);
    }

    public static void setProxy(String proxyHost, int proxyPort) {
        // A null host clears both the proxy and httpHost, and the port is then ignored.
        if (proxyHost != null) {
            HttpConfig.proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                    proxyHost, proxyPort));
            HttpConfig.httpHost = new HttpHost(proxyHost, proxyPort, "http");
        } else {
            HttpConfig.proxy = null;
            httpHost = null;
        }
    }

    public static void setReadTimeout(int readTimeout) {
        sReadTimeout = Math.max(readTimeout, 2000);
    }


    public static void setStateUpdateInterval(int stateUpdateInterval) {
        // Intervals below 100 ms are raised to 100. The process-report timeout is then recomputed,
        // so with the default 60000 ms timeout and a new interval of 100 it stays 60000.
        HttpConfig.stateUpdateInterval = Math.max(100, stateUpdateInterval);
        setProcessReportTimeout(Math.max(sProcessReportTimeout,
                HttpConfig.stateUpdateInterval + 1000));
    }

    public static void setTempDir(String tempDir) {
    }

    public static void setUploadThreadNum(int uploadThreadNum) {
    }
}
