/*
 * Returns true when more than 800 ms have passed since the previous call, or on the first call.
 * Every call, accepted or not, resets the timestamp, so taps every 500 ms stay blocked.
 */
package com.chinamobile.mcloud.client.utils;

/**
 * 判断是否是快速点击的类
 */
public class CkeckFastClickUtil {
    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 800;

    public static boolean isNotFastClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME || lastClickTime == 0) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }
}
