/*
 * Checks whether any installed receiver would accept a given broadcast intent, using the
 * PackageManager of the supplied context.
 */
package com.chinamobile.mcloud.client.module.shortcutbadger.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {


    public static boolean canResolveBroadcast(Context context, Intent intent) {

        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // A null or empty result counts as no receiver, so the method returns false.
        return receivers != null && receivers.size() > 0;
    }
}
