package com.chinamobile.mcloud.client.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称记录耗时：start 与 end 以同一名称配对
 */
public class TimeConsume2 {
    private static final String TAG = "TimeConsume2";

    private static final Map<String, Long> sStarts = new HashMap<String, Long>();

    public static void start(String name) {
        synchronized (sStarts) {
            sStarts.put(name, System.currentTimeMillis());
        }
    }

    public static long end(String name) {
        Long start;
        synchronized (sStarts) {
            start = sStarts.remove(name);
        }
        if (start == null) {
            return 0;
        }
        long cost = System.currentTimeMillis() - start;
        LogUtil.d(TAG, name + " cost " + cost + "ms");
        return cost;
    }
}
