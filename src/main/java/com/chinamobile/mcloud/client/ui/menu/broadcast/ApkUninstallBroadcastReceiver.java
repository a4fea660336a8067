/*
 * Forwards every broadcast it receives, unfiltered, to an UninstallCallback, so any filtering by
 * action happens where the receiver is registered or inside the callback.
 */
package com.chinamobile.mcloud.client.ui.menu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ApkUninstallBroadcastReceiver extends BroadcastReceiver {
    private UninstallCallback uninstallCallback;

    public ApkUninstallBroadcastReceiver(UninstallCallback uninstallCallback) {
        this.uninstallCallback = uninstallCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Context and intent are passed through unchanged.
        uninstallCallback.onUninstallApkReceive(context, intent);
    }

    public interface UninstallCallback {
        void onUninstallApkReceive(Context context, Intent intent);
    }
}
