package com.chinamobile.core.util.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public final class DateUtils {

    private DateUtils() {
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** yyyyMMdd，日志文件按天分 */
    public static String formatDate1(long time) {
        return format(time, "yyyyMMdd");
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDate2(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** HH:mm:ss.SSS，耗时日志用 */
    public static String formatDate3(long time) {
        return format(time, "HH:mm:ss.SSS");
    }

    /** 服务端时间 yyyyMMddHHmmss 转成 yyyy-MM-dd HH:mm:ss；格式不对时原样返回 */
    public static String formatDate4(String time) {
        return reformat(time, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
    }

    /** 服务端时间 yyyyMMddHHmmss 转成 yyyy年MM月dd日 HH:mm；为空或格式不对时返回空串 */
    public static String changeTimeFormat(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        String result = reformat(time, "yyyyMMddHHmmss", "yyyy年MM月dd日 HH:mm");
        return result.equals(time) ? "" : result;
    }

    /** 按 pattern 解析成毫秒；解析不了时返回 0 */
    public static long toLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String reformat(String time, String from, String to) {
        if (time == null || time.isEmpty()) {
            return time;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.CHINA);
            in.setLenient(false);
            return new SimpleDateFormat(to, Locale.CHINA).format(in.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
