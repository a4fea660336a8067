/*
 * Measures and logs wall-clock durations. start stamps the current millisecond time under a tag,
 * logs it and returns the instance. end takes that same instance and logs the elapsed seconds and
 * the end timestamp.
 */
package com.chinamobile.mcloud.common.tools.time;

import com.chinamobile.mcloud.common.tools.log.Logger;

public class TimeConsume {
    private long start;

    private String tag;

    private TimeConsume(String tag){
        this.tag = tag;
    }

    /**
     * A null instance is ignored and only msgs[0] serves as a label; 1500 elapsed ms prints as
     * 1.5s.
     */
    public static void end(TimeConsume timeConsume, String... msgs){
        if(timeConsume == null){
            return;
        }
        String tempTag = timeConsume.tag;
        String tag = "";
        if(msgs != null && msgs.length > 0){
            tag = tempTag + " total time " + msgs[0] + ": ";
        } else {
            tag = tempTag + " total time: ";
        }
        long end = System.currentTimeMillis();
        Logger.d(tag + ((end - timeConsume.start) * 1.0f / 1000) + "s" + " at: " + end);

    }

    public static TimeConsume start(String tag){
        TimeConsume tc = new TimeConsume(tag);
        tc.start = System.currentTimeMillis();
        Logger.d(tag + " start at: " + tc.start);
        return tc;
    }
}
