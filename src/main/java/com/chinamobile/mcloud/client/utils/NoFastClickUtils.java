/*
 * Reports whether a click follows the previous one within one second, using static state shared by
 * every caller in the process.
 */
package com.chinamobile.mcloud.client.utils;

/**
 * @Title: NoFastClickUtils.java
 * @Description: 解决快速多次点击的问题
 */
public class NoFastClickUtils {
    private static long lastClickTime;

    private static int spaceTime = 1000;//毫秒

    /**
     *
     * @return 是否快速点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        // The gap must exceed 1000 ms: calls at t=0, 500 and 1600 ms give false, true, false, and
        // a gap of exactly 1000 counts as fast.
        if (currentTime - lastClickTime > spaceTime) {
            isFastClick = false;
        } else {
            isFastClick = true;
        }
        // Updated on every call, fast or not, so clicks steadily 900 ms apart keep returning true.
        lastClickTime = currentTime;
        return isFastClick;
    }

}
