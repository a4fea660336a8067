/*
 * Forwards each log call to LogUtil at the matching level under the fixed tag Caiyun, dropping
 * null or empty messages before the call.
 */
package com.chinamobile.mcloud.client.utils;

import android.text.TextUtils;

public class ULog {
    public static final boolean DEVELOP_MODE = true;
    private static final String LOG_TAG = "Caiyun";

    /**
     * Private constructor keeps this static helper from being instantiated.
     */
    private ULog() {
    }

    public static void d(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        LogUtil.d(LOG_TAG, log);
    }

    public static void e(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        LogUtil.e(LOG_TAG, log);
    }

    public static void i(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        LogUtil.i(LOG_TAG, log);
    }

    public static void v(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        LogUtil.v(LOG_TAG, log);
    }

    public static void w(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        LogUtil.w(LOG_TAG, log);
    }

}
