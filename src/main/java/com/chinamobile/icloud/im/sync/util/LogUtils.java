package com.chinamobile.icloud.im.sync.util;

import android.util.Log;

/**
 * Tagged logger of the contact sync SDK.
 */
public class LogUtils {
    private final String tag;

    public LogUtils() {
        this("ContactSync");
    }

    public LogUtils(String tag) {
        this.tag = tag;
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
