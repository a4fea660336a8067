/*
 * Holds a context, intent and package name, and when run passes them to
 * ServiceHelper.startPushServiceByPackage, which starts nothing if the package name is empty.
 */
package cn.evledex.pns.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Runnable that starts a push service on a background thread.
 */
final class ServiceStartTask implements Runnable {

    final Context context;
    final Intent intent;
    final String packageName;

    ServiceStartTask(Context context, Intent intent, String packageName) {
        this.context = context;
        this.intent = intent;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // startServiceAsync runs this on a new Thread, so the service start happens off the
        // caller's thread.
        ServiceHelper.startPushServiceByPackage(context, intent, packageName);
    }
}
