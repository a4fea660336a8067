package com.calnenix.mobile.analytics;

import android.content.Context;

/**
 * The app's version name, or "" when it cannot be read.
 */
class WTCorePackageUtils {
    static String getPackageVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }
}
