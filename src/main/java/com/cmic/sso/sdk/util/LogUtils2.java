package com.cmic.sso.sdk.util;

import android.util.Log;

/**
 * The SDK's log.
 */
class LogUtils2 {
    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
