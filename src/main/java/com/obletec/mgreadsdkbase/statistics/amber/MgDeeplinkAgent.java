package com.obletec.mgreadsdkbase.statistics.amber;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zendarel.uem.statistics.deeplink.DeepLinkAgent;

/**
 * Opens another app through its deep link, or its download page when it is not installed.
 */
public class MgDeeplinkAgent {

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        return context != null && !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void openApp(Context context, String scheme, String deepLinkUID, String downloadUrl,
            String params) {
        DeepLinkAgent.openApp(context, scheme, deepLinkUID, downloadUrl, params);
    }
}
