/*
 * Sends logging calls through a replaceable LoggerAdapter. Each level method passes an
 * android.util.Log priority, the tag and the message to the current adapter, and the Throwable
 * variants add Log.getStackTraceString text after a newline. The default adapter discards every
 * line, so nothing appears until init supplies another adapter, and init(null) silences logging.
 */
package com.chinamobile.mcloud.mcsapi.tools;

import android.util.Log;

public final class LogWrapper {
    private static LoggerAdapter loggerAdapter = new LoggerAdapter() {
        @Override
        public int println(int priority, String tag, String msg) {
            return 0;
        }
    };

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void init(LoggerAdapter loggerAdapter) {
        LogWrapper.loggerAdapter = loggerAdapter;
    }

    private static void log(int priority, String tag, String msg) {
        // Copying to a local means an init(null) between the check and the call cannot cause a
        // NullPointerException.
        LoggerAdapter adapter = loggerAdapter;
        if (adapter != null) {
            adapter.println(priority, tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public void wtf(String tag, String msg) {
        log(Log.ASSERT, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(tr));
    }
}
