/*
 * Logs one fixed message at info level on a single static Timer, 30 seconds after startLogTimer
 * and every 30 seconds after that, until stopLogTimer. All state is static, so there is one timer
 * per process.
 */
package com.chinamobile.mcloud.client.utils;

import java.util.TimerTask;

public class LogTimer {
    public static java.util.Timer mtimer;
    
    public static TimerTask mtimerTask;
    
    public static boolean isRuning = false;
    
    public static int delay = 1000 * 30;// 30s
    
    public static int period = 1000 * 30;// 30s
                                               

    /**
     * The task is created once and captures the first tag and msg. While it exists, later calls
     * with other values are ignored.
     */
    public static void setTimerTask(final String tag, final String msg) {
        if (mtimerTask == null) {
            mtimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i(tag, msg);
                }
            };
        }
    }
    
    public static void startLogTimer(String tag, String msg) {
        if (mtimer == null) {
            mtimer = new java.util.Timer();
        }
        setTimerTask(tag, msg);
        // isRuning prevents scheduling the same TimerTask twice, which Timer rejects with an
        // exception.
        if (mtimer != null && mtimerTask != null && !isRuning) {
            try {
                mtimer.schedule(mtimerTask, delay, period);
                isRuning = true;
            } catch (Exception e) {
                LogUtil.w("LogTimer", e.getMessage());
            }
        }
    }
    
    /**
     * A cancelled Timer or TimerTask cannot be scheduled again. Both are therefore dropped here,
     * and the next start creates new ones.
     */
    public static void stopLogTimer() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
        if (mtimerTask != null) {
            mtimerTask.cancel();
            mtimerTask = null;
        }
        isRuning = false;
    }
}
