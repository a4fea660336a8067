package com.calnenix.mobile.analytics;

import android.content.Context;
import android.os.Build;

/**
 * The app and device the events come from: the app's name and the user agent of requests.
 */
class WTCoreClientInfo {
    private static String userAgent = "";

    protected static void initialize(Context context) {
        userAgent = getApplicationName(context) + "/" + WTCorePackageUtils.getPackageVersion(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    protected static String getApplicationName(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    protected static String getUserAgent() {
        return userAgent;
    }
}
