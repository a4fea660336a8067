/*
 * Rate-limits clicks (500 ms) and long clicks (3000 ms) with two separate static timestamps. A
 * call returns true while still inside the window, and only accepted calls move the timestamp.
 */
package com.chinamobile.mcloud.client.utils;

public class ClickUtils {
    /**定义快速点击事件的时间间隔*/
    private static final long TIME =500;
    /**定义快速长按组件的时间间隔*/
    private static final long LONG_TIME =3000;
    private static long lastClickTime;
    private static long lastLongClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Math.abs makes a clock moved back by less than TIME also count as a fast click.
        if (Math.abs(timeD) < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isLongFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastLongClickTime;
        if (Math.abs(timeD) < LONG_TIME) {
            return true;
        }
        lastLongClickTime = time;
        return false;
    }
}
