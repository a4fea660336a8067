/*
 * Receives the send and delivered broadcasts that NotifySMSDataChange registers. When the result
 * code is -1 (Activity.RESULT_OK) and SMS auto-sync is enabled, it triggers the debounced backup
 * through NotifySMSDataChange.sentToAuto.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class MyServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "MyServiceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getResultCode returns the result set for this broadcast, for example by the sender's
            // PendingIntent.
            int resultCode = getResultCode();
            if (resultCode == -1 && ConfigUtil.getSMSAutoSyncSeting(context)) {
                LogUtil.d(TAG, " there has task in transfer list and status no pause or failed");
                NotifySMSDataChange.sentToAuto();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

}
