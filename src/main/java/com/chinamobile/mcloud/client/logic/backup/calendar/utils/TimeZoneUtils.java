package com.chinamobile.mcloud.client.logic.backup.calendar.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 跨时区的时间比较
 */
public class TimeZoneUtils {

    private TimeZoneUtils() {
    }

    /**
     * 两个时间是否相同：毫秒值相同（同一时刻），或各自在自己时区下的日期与钟点（到秒）相同
     * （如全天事件在不同时区下保存的同一天 0 点）。时区为空或无法识别时按 UTC
     */
    public static boolean equalTime(String timezone1, long time1, String timezone2, long time2) {
        if (time1 == time2) {
            return true;
        }
        Calendar c1 = Calendar.getInstance(zone(timezone1));
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance(zone(timezone2));
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
                && c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY)
                && c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE)
                && c1.get(Calendar.SECOND) == c2.get(Calendar.SECOND);
    }

    private static TimeZone zone(String id) {
        return id == null || id.length() == 0 ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone(id);
    }
}
