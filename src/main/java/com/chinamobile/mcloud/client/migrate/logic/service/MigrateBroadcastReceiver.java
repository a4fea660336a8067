/*
 * Reacts to any broadcast it receives by opening the migration sending screen; the intent's action
 * and extras are never read, so every delivery starts the same activity.
 */
package com.chinamobile.mcloud.client.migrate.logic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.migrate.ui.MigrateNewSendingActivity;

public class MigrateBroadcastReceiver extends BroadcastReceiver {

    public static final String MIGRATE_SEND_RECEIVER = "start.migrate.send";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent send = new Intent(context, MigrateNewSendingActivity.class);
        // A receiver's context is not an activity, so NEW_TASK is required for startActivity to
        // succeed here.
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(send);
    }
}
