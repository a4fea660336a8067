/*
 * Click and toast throttling through static timestamps shared across the whole process. Each check
 * reads System.currentTimeMillis and compares it with its own stored time, so callers that use the
 * same method share one throttle.
 */
package com.chinamobile.fakit.common.util.sys;

public class DoubleClickUtils {

    private static final long TIME = 800;
    private static long lastClickTime = 0;

    private static long lastClickTime2 = 0;

    private static long lastClickTime3 = 0;

    public static long lastToastTime = 0;

    private static String toastMsg = "";

    /**
     * 连续多次点击对于windows表示双击的情况.
     */
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Math.abs also treats a clock that moved backwards by less than 800 ms as a fast click.
        boolean isFastDoubleClick = (Math.abs(currentTime - lastClickTime) < TIME);
        // The time is stored even when the click counts as fast, so steady taps 500 ms apart keep
        // returning true.
        lastClickTime = currentTime;
        return isFastDoubleClick;
    }

    public static boolean isFastClick(long timeInterval) {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = (Math.abs(currentTime - lastClickTime2) < timeInterval);
        lastClickTime2 = currentTime;
        return isFastClick;
    }

    /**
     * The time is stored only for accepted clicks, which gives a fixed window. With interval 800:
     * taps at 0 and 500 ms give false then true, and a tap at 900 ms is accepted again.
     */
    public static boolean isFastClick2(long timeInterval) {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = Math.abs(currentTime - lastClickTime3) < timeInterval;
        if(isFastClick){
            return true;
        }else{
            lastClickTime3 = currentTime;
            return false;
        }
    }

    /**
     * Compares msg only with the last different message and stores msg when it differs; a null msg
     * throws.
     */
    public static boolean isSameToast(String msg) {
        boolean isSameToast;
        if (msg.equals(toastMsg)) {
            isSameToast = true;
        } else {
            isSameToast = false;
            toastMsg = msg;
        }
        return isSameToast;
    }

    /**
     * 判断连续点击操作
     */
    public static boolean isSeriesTouch(long interval) {
        long currentTime = System.currentTimeMillis();
        boolean isSeriesTouch = (currentTime - lastToastTime) < interval;
        lastToastTime = currentTime;
        return !isSeriesTouch;
    }
}
