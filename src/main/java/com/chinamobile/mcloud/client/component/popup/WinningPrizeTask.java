/*
 * Opens the prize screen for a market notification as a popup with priority 4. The prize screen
 * opens only once per stored flag, and never while it is already active. An event record is
 * written on every call.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.setting.PrizeActivity;

public class WinningPrizeTask extends PopupTask {

    Activity activity;
    MarketTaskNotifyOutput marketTaskNotifyOutput;
    int type;
    String winningPrizeTaskTag;
    Context mContext;

    public WinningPrizeTask(Activity activity, MarketTaskNotifyOutput marketTaskNotifyOutput, String winningPrizeTaskTag, int type) {
        super(winningPrizeTaskTag);
        this.activity = activity;
        // Preferences and records use the application context; only startActivity uses the
        // activity.
        this.mContext = activity.getApplicationContext();
        this.marketTaskNotifyOutput = marketTaskNotifyOutput;
        this.winningPrizeTaskTag = winningPrizeTaskTag;
        this.type = type;
        setPriority(4);
    }

    @Override
    public void popup() {
        if (Preferences.getInstance(mContext).getToShowPrizeDialog()) {
            // The flag is cleared before the activity check, so an already-active prize screen
            // still consumes it.
            Preferences.getInstance(mContext).putToShowPrizeDialog(false);
            if (!PrizeActivity.isActive) {
                Intent intent = PrizeActivity.getLauncherIntent(activity, marketTaskNotifyOutput, winningPrizeTaskTag);
                activity.startActivity(intent);
            }
        }
        RecordPackage rp = RecordPackageUtils.getInstance().get("MARKET.PRIZE.COME");
        // Type 1 with msg "abc" gives "type:1;oid:abc".
        rp.builder().setDefault(mContext).setOther("type:" + type + ";oid:" + marketTaskNotifyOutput.msg);
        rp.finish(true);
    }
}
