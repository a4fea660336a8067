/*
 * Handles NotifyData broadcasts. When resultCode is 0, it parses the resultMsg bytes into an
 * AoiMessage and saves its update time as the contacts server time. If the method is "auto-sync"
 * and ActivityUtil.isReception passes, it starts PushService with an auto-sync-change flag and
 * that update time. Otherwise, if the message asks for confirmation, the confirm text is only
 * logged.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;
import com.chinamobile.icloud.im.aoe.util.AoiJSONParser;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class AoeNotifyDataReceiver extends BroadcastReceiver {
    private static final String TAG = "AoeNotifyDataReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals("com.aoe.AOESERVICE.NotifyData")) {
            // Defaults to -1, so a missing result code is treated like a failure and the broadcast
            // is ignored.
            int resultCode = intent.getIntExtra("resultCode", -1);
            byte[] resultMsg = intent.getByteArrayExtra("resultMsg");
            if (resultCode == 0) {
                // new String(byte[]) decodes with the platform default charset before the JSON
                // parse.
                AoiMessage aoiMessage = AoiJSONParser.parserResult(new String(resultMsg));
                if (aoiMessage == null) {
                    return;
                }

                LogUtil.e(TAG, "AoeNotifyDataReceiver:云端联系人推送" + aoiMessage.getUpdateTime());
                // Stored before the method check, so every parsed message updates the saved time,
                // even when no service is started.
                ConfigUtil.setContactsServerUpDateTime(context, aoiMessage.getUpdateTime());
                String method = aoiMessage.getAoiMethod();
                boolean hasConfirm = aoiMessage.isHasConfirm();


                // 自动同步改变
                if (method != null && method.equals("auto-sync") && ActivityUtil.isReception(context)) {
                    // The auto-sync branch hands PushService both a change flag and the same
                    // update time that was just saved.
                    Intent alarmIntent = new Intent();
                    alarmIntent.setClass(context, PushService.class);
                    alarmIntent.putExtra("extra_autosync_change", true);
                    alarmIntent.putExtra("upDateTime", aoiMessage.getUpdateTime());
                    context.startService(alarmIntent);
                } else if (hasConfirm) {
                    LogUtil.e(TAG, "confirmText:" + aoiMessage.getConfirmText());
                }
            }
        }
    }
}
