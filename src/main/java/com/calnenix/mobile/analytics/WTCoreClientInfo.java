package com.calnenix.mobile.analytics;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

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

    /** The app and device as name/value pairs (sent with the optimize server's poll). */
    protected static Map<String, String> getClientInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("os", "Android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        if (context != null) {
            info.put("appName", getApplicationName(context));
            info.put("appVersion", WTCorePackageUtils.getPackageVersion(context));
        }
        return info;
    }
}
