/*
 * Routes a migration entry request through the menu screen. launch stores the requested
 * destination in config and opens the menu activity by action, with the value as an extra.
 * handleLaunchIntent and start read that value back, reset the stored one to -1, and open either
 * the QR capture screen (TO_SCAN) or the data-loading screen (TO_LOADING).
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.qrscan;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.cloudmigrate.activtity.CloudMigrateLoadDataActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.google.zxing.client.android.CaptureActivity;

public class MenuScanLaunchHandler {

    public static final int TO_SCAN = 1;
    public static final int TO_LOADING = 2;

    public static void launch(Context context, int show) {
        ConfigUtil.setMigrateShow(context, show);
        Intent i = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");
        i.putExtra("extra_from_show", show);
        context.startActivity(i);
    }

    public static void handleLaunchIntent(Context context, Intent intent) {
        if (intent != null) {
            // An intent without the extra is ignored, and the -1 default matches neither
            // destination.
            if (intent.hasExtra("extra_from_show")) {
                int show = intent.getIntExtra("extra_from_show", -1);
                start(context, show);
            }
        }
    }

    public static void start(Context context, int show) {
        // Reset before dispatch so the stored destination is consumed once, even when show is
        // unknown and no screen opens.
        ConfigUtil.setMigrateShow(context, -1);
        switch (show) {
            case TO_SCAN:
                CaptureActivity.start(context);
                break;
            case TO_LOADING:
                CloudMigrateLoadDataActivity.start(context);
                break;
            default:
                break;
        }
    }
}
