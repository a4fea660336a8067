/*
 * Turns battery-changed broadcasts into a percentage and a charging flag, and notifies a listener
 * only at transitions: dropping below 20 percent, rising back to 20 or more, a change in charging
 * state, or at most once a minute while staying below 20. The previous broadcast's values are kept
 * in fields and overwritten at the end of each call.
 */
package com.chinamobile.mcloud.client.ui.menu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "BatteryBroadcastReceiver";

    private OnNewAnnouncementListener listener;

    public BatteryBroadcastReceiver(OnNewAnnouncementListener listener) {
        this.listener = listener;
    }

    /**
     * These start at 0 and false, so the first broadcast counts as coming from below 20 percent
     * and not charging.
     */
    private int currentPower;
    private boolean isCharging;
    private long currentTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            // Scales the level to 0–100 with integer division, e.g. level 45 of scale 50 gives 90.
            int newPower = (level * 100) / scale;
            LogUtil.d(TAG, "currentPower" + newPower + "%");
            int status = intent.getIntExtra("status", -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            LogUtil.d(TAG, "isCharging = " + isCharging);
            if (newPower < 20 && currentPower >= 20) {
                listener.getCurrentPower(isCharging, newPower);
            }

            if (newPower < 20 && currentPower < 20) {
                LogUtil.i(TAG, "currentTime = " + currentTime + " System.currentTimeMillis() - currentTime = " + (System.currentTimeMillis() - currentTime));
                // A currentTime of 0 means no low-power notice has been sent yet, so the first low
                // reading fires at once; later ones wait 60,000 ms.
                if (System.currentTimeMillis() - currentTime >= 60 * 1000 || currentTime == 0) {
                    currentTime = System.currentTimeMillis();
                    LogUtil.i(TAG, "currentTime = " + currentTime + " System.currentTimeMillis() - currentTime = " + (System.currentTimeMillis() - currentTime));
                    listener.getCurrentPower(isCharging, newPower);
                }
            }
            if (newPower >= 20 && currentPower < 20) {
                listener.getCurrentPower(isCharging, newPower);
            }

            // One broadcast can trigger several calls, e.g. dropping to 15 percent while plugging
            // in fires both the crossing call and this one.
            if (isCharging != this.isCharging) {
                listener.getCurrentPower(isCharging, newPower);
            }

            this.currentPower = newPower;
            this.isCharging = isCharging;
        }
    }

    public interface OnNewAnnouncementListener {
        void getCurrentPower(boolean isCharging, int currentPower);
    }
}
