/*
 * Writes messages to the Android log under the tag "WT" at debug, error or info level, optionally
 * with a throwable. Each method reads the DEBUG setting on every call, so when it is false nothing
 * is logged, errors included, and a change at runtime takes effect on the next call.
 */
package com.calnenix.mobile.analytics;

import android.util.Log;

class WTCoreLog {
    private static final String LOG_TAG = "WT";

    protected static void d(String string) {
        if (((Boolean) WTCoreConfigSetting.DEBUG.getParsedValue()).booleanValue()) {
            Log.d(LOG_TAG, string);
        }
    }

    protected static void e(String string) {
        if (((Boolean) WTCoreConfigSetting.DEBUG.getParsedValue()).booleanValue()) {
            Log.e(LOG_TAG, string);
        }
    }

    protected static void i(String string) {
        if (((Boolean) WTCoreConfigSetting.DEBUG.getParsedValue()).booleanValue()) {
            Log.i(LOG_TAG, string);
        }
    }

    protected static void d(String string, Throwable throwable) {
        if (((Boolean) WTCoreConfigSetting.DEBUG.getParsedValue()).booleanValue()) {
            Log.d(LOG_TAG, string, throwable);
        }
    }

    protected static void e(String string, Throwable throwable) {
        if (((Boolean) WTCoreConfigSetting.DEBUG.getParsedValue()).booleanValue()) {
            Log.e(LOG_TAG, string, throwable);
        }
    }

    protected static void i(String string, Throwable throwable) {
        if (((Boolean) WTCoreConfigSetting.DEBUG.getParsedValue()).booleanValue()) {
            Log.i(LOG_TAG, string, throwable);
        }
    }
}
