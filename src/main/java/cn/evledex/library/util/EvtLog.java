package cn.evledex.library.util;

import android.util.Log;

import cn.evledex.library.data.ConstantSet;

/**
 * 日志：开发模式（ConstantSet.IS_DEVELOPING）下输出 debug/verbose，其余级别总是输出
 */
public class EvtLog {

    /** 由配置打开的 debug 日志（开发模式之外） */
    public static boolean IS_DEBUG_LOGGABLE = false;

    /** 由配置关闭的 error 日志 */
    public static boolean IS_ERROR_LOGGABLE = true;

    public static void v(String tag, String msg) {
        if (ConstantSet.IS_DEVELOPING) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (ConstantSet.IS_DEVELOPING || IS_DEBUG_LOGGABLE) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        if (IS_ERROR_LOGGABLE) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (IS_ERROR_LOGGABLE) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void d(Class<?> clazz, String tag, String msg) {
        d(tag, msg);
    }

    public static void i(Class<?> clazz, String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        if (IS_ERROR_LOGGABLE) Log.e(tag, "", tr);
    }
}
