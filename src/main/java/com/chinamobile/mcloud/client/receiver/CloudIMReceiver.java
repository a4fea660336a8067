/*
 * Watches package install and removal broadcasts. It strips the "package:" scheme from the data
 * string and branches on the package name. Adding the contacts package sends a message if the
 * version check passes, and removing it starts the push service. Adding the backup package deletes
 * a launcher shortcut. Installing or removing a share app posts a matching MessageCenter message.
 * Any other package or action is ignored.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.localbackup.ui.BackupWelcomeActivity;
import com.chinamobile.mcloud.client.migrate.utils.ShortCutUtils;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShareUtil;

public class CloudIMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // The data string has the form "package:<name>". The length check and substring(8)
            // drop the eight-character "package:" prefix, so
            // "package:com.chinamobile.mcloudbackup" becomes "com.chinamobile.mcloudbackup".
            String packageName = intent.getDataString();
            LogUtil.i("CloudIMReceiver", action + "-" + packageName);
            if (!TextUtils.isEmpty(packageName) && packageName.length() > 8) {
                packageName = packageName.substring(8);
                if (packageName.equals("com.chinamobile.contacts.im")) {
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        // The if has no braces and covers only the next statement, so the message
                        // is sent only when the version check passes.
                        if (ActivityUtil.checkAppVersionCanSync(context))
                        MessageCenter.getInstance().sendEmptyMessage(
                                1342177297);
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        // Removing the contacts package starts the push service instead of sending
                        // a message.
                        ActivityUtil.startPushService(context);
                    }
                } else if (packageName.equals("com.chinamobile.mcloudbackup")) {
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        // Only installation triggers the shortcut deletion; removing the backup
                        // package does nothing.
                        ShortCutUtils.getInstance(context.getApplicationContext()).
                                deleteShortCut(context.getString(R.string.found_migrate),
                                        R.drawable.icon_local_backup, BackupWelcomeActivity.class);
                    }
                } else if (ShareUtil.isShareApp(packageName)) {
                    // ShareUtil decides which packages count as share apps; install and removal
                    // map to separate messages.
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.SHARE_APP_INSTALLED);
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.SHARE_APP_UNINSTALLED);
                    }
                }
            }
        }
    }

}
