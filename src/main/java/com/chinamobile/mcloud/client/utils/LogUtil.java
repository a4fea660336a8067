package com.chinamobile.mcloud.client.utils;

import android.util.Log;

import com.chinamobile.mcloud.client.component.log.LogLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用日志工具，按级别输出到系统日志
 */
public class LogUtil {
    private static final String TIME_TAG = "TimeRecord";

    private static final String DEFAULT_RECORD = "default";

    private static LogLevel sLogLevel = LogLevel.DEBUG;

    private static final Map<String, Long> sRecordTimes = new HashMap<String, Long>();

    public static LogLevel getLogLevel() {
        return sLogLevel;
    }

    public static void setLogLevel(LogLevel level) {
        sLogLevel = level;
    }

    private static boolean enabled(LogLevel level) {
        return level.ordinal() >= sLogLevel.ordinal();
    }

    public static boolean isDebugEnabled() {
        return enabled(LogLevel.DEBUG);
    }

    public static boolean isInfoEnabled() {
        return enabled(LogLevel.INFO);
    }

    public static void v(String tag, String msg) {
        if (enabled(LogLevel.VERBOSE)) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled(LogLevel.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (enabled(LogLevel.DEBUG)) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled(LogLevel.INFO)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enabled(LogLevel.WARN)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (enabled(LogLevel.WARN)) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled(LogLevel.ERROR)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled(LogLevel.ERROR)) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * 不受日志级别限制的输出
     */
    public static void showLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 计时：start 为 true 时记下开始时间，为 false 时输出自开始以来的耗时
     */
    public static void time(String tag, String label, boolean start) {
        String key = tag + "#" + label;
        if (start) {
            synchronized (sRecordTimes) {
                sRecordTimes.put(key, System.currentTimeMillis());
            }
        } else {
            Long begin;
            synchronized (sRecordTimes) {
                begin = sRecordTimes.remove(key);
            }
            if (begin != null) {
                d(tag, label + " cost " + (System.currentTimeMillis() - begin) + "ms");
            }
        }
    }

    public static void startRecordTime() {
        startRecordTime(DEFAULT_RECORD);
    }

    public static void startRecordTime(String name) {
        time(TIME_TAG, name, true);
    }

    public static void endRecordTime() {
        endRecordTime(DEFAULT_RECORD);
    }

    public static void endRecordTime(String name) {
        time(TIME_TAG, name, false);
    }
}
