package com.evledex.scanlib.util;

import android.util.Log;

/**
 * The scanner's logger (tag "ScanLib" unless one is given).
 */
public class Logger2 {
    private static final String TAG = "ScanLib";

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void info(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void log(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void log(Throwable t) { Log.d(TAG, "", t); }
    public static void logInfo(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void warn(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void logWarn(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(Throwable t) { Log.e(TAG, "", t); }
    public static void exception(Throwable t) { Log.e(TAG, "", t); }
    public static void logException(Throwable t) { Log.e(TAG, "", t); }
    public static void logError(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
