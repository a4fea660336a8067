/*
 * Forwards two broadcasts to PushService. The sync alarm is passed on under the same action. Boot
 * completion starts PushService with "extra_update_alarm", but only when ActivityUtil.isReception
 * passes. A null intent or any other action does nothing.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class AutoSyncIntervalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("AutoSyncIntervalReceiver", "onReceive");
        if (intent != null && "com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM".equals(intent.getAction())) {
            Intent alarmIntent = new Intent();
            alarmIntent.setClass(context, PushService.class);
            // Reusing the alarm action lets PushService tell an alarm apart from the boot-time
            // "extra_update_alarm" start.
            alarmIntent.setAction("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM");
            context.startService(alarmIntent);
        }
        else if (intent != null && android.content.Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // On boot, the service is started only if this check passes; otherwise nothing is
            // scheduled from here.
            if (ActivityUtil.isReception(context)) {
                Intent i = new Intent();
                i.setClass(context, PushService.class);
                i.setAction("extra_update_alarm");
                context.startService(i);
            }
        }
    }
}
