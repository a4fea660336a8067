/*
 * Keeps a process-wide tip flag in a lazily created singleton. A static method checks whether a
 * transfer tip was last shown on an earlier calendar day, by reading a saved timestamp per phone
 * number from shared preferences and comparing it with today as day strings.
 */
package com.chinamobile.mcloud.client.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TransTaskTipManager {


    /**
     * Plain flag with no synchronization; showTransFlowTips clears it.
     */
    private boolean isShowTransTips;

    private static volatile TransTaskTipManager INSTANCE;
    private TransTaskTipManager() {
        // Refuses a second construction once the instance exists, for example one made through
        // reflection.
        if (INSTANCE != null) throw new IllegalStateException("Already initialized");
    }
    public static TransTaskTipManager getINSTANCE() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to other threads.
        if (INSTANCE == null) {
            synchronized (TransTaskTipManager.class) {
                if (INSTANCE == null) INSTANCE = new TransTaskTipManager();
            }
        }
        return INSTANCE;
    }

    public static boolean isTimeCanShow(Context context) {//判断是否是新的一天
        SharedPreferenceUtil mSpUtil = new SharedPreferenceUtil(context.getApplicationContext());

        // The key is suffixed with the phone number, so each account keeps its own last-shown
        // time.
        long lastShowTipsTime = mSpUtil.getLong("trans_have_tips_last_show_time" + ConfigUtil.getPhoneNumber(context.getApplicationContext()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentSystemTime = simpleDateFormat.format(System.currentTimeMillis());
        String lastShowTips = simpleDateFormat.format(lastShowTipsTime);
        // Compares whole days, not 24-hour spans, using the device clock in the default time zone:
        // a tip shown at 23:59 allows another at 00:01 the next day.
        return !currentSystemTime.equals(lastShowTips);
    }

    public boolean isShowTransTips() {
        return isShowTransTips;
    }

    public void setShowTransTips(boolean showTransTips) {
        isShowTransTips = showTransTips;
    }


    public void showTransFlowTips(Activity activity, View flowView) {
        if (!activity.isFinishing() && flowView != null) {
            if (!activity.isDestroyed()) {
                activity.isFinishing();
            }
            setShowTransTips(false);
        }
    }


}
