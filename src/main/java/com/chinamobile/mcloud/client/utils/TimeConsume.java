package com.chinamobile.mcloud.client.utils;

/**
 * 记录一段代码的耗时并输出到日志
 */
public class TimeConsume {
    private static final String TAG = "TimeConsume";

    private final String mName;

    private final long mStart;

    private TimeConsume(String name) {
        mName = name;
        mStart = System.currentTimeMillis();
    }

    public static TimeConsume start(String name) {
        return new TimeConsume(name);
    }

    public static long end(TimeConsume consume) {
        return end(consume, "");
    }

    /**
     * 输出自 start 以来的毫秒数，tag 附在名称后区分结束位置
     */
    public static long end(TimeConsume consume, String tag) {
        if (consume == null) {
            return 0;
        }
        long cost = System.currentTimeMillis() - consume.mStart;
        LogUtil.d(TAG, consume.mName + tag + " cost " + cost + "ms");
        return cost;
    }
}
