package com.obletec.mgreadsdkbase.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Holds the host Application for the reader SDK and answers questions about the running app.
 */
public class ApplicationUtil {
    private static volatile Application sApplication;

    public static synchronized void initApplication(Application application) {
        if (sApplication == null) {
            sApplication = application;
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isDebug() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getAppVersionCode() throws PackageManager.NameNotFoundException {
        return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionCode;
    }

    public static String getAppVersionName() throws PackageManager.NameNotFoundException {
        return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionName;
    }
}
