package com.chinamobile.mtkit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析和显示
 */
public final class DateUtil {

    private static final String SERVER_PATTERN = "yyyyMMddHHmmss";

    private static final String LOG_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private DateUtil() {
    }

    /** 按 pattern 解析；解析不了时为 null */
    public static Date parseDate(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** yyyy-MM-dd HH:mm:ss.SSS，日志用 */
    public static String formateLogDate3(Date date) {
        return new SimpleDateFormat(LOG_PATTERN, Locale.CHINA).format(date);
    }

    /** 服务端时间 yyyyMMddHHmmss 的毫秒数；解析不了时为 0 */
    public static long serverTime(String time) {
        Date date = parseDate(time, SERVER_PATTERN);
        return date == null ? 0 : date.getTime();
    }

    /** formateLogDate3 写的时间显示成 "今天"、"昨天" 或 yyyy年MM月dd日 */
    public static String formatMomentDate(String time) {
        Date date = parseDate(time, LOG_PATTERN);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    /** 按 pattern 解析 time；解析不了时为 null */
    public static Date timeToDate(String pattern, String time) {
        return parseDate(time, pattern);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
