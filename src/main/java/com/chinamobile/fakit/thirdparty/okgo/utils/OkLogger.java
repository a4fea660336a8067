package com.chinamobile.fakit.thirdparty.okgo.utils;

import android.util.Log;

/**
 * 传输模块的日志
 */
public class OkLogger {

    private static boolean isLogEnable = true;

    private static final String TAG = "OkGo";

    public static void debug(boolean isEnable) {
        isLogEnable = isEnable;
    }

    public static void v(String tag, String msg) {
        if (isLogEnable) {
            Log.v(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isLogEnable) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLogEnable) {
            Log.e(tag, msg);
        }
    }

    public static void printStackTrace(Throwable t) {
        if (isLogEnable && t != null) {
            Log.e(TAG, Log.getStackTraceString(t));
        }
    }
}
