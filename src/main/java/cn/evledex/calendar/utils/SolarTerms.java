package cn.evledex.calendar.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 二十四节气：按太阳视黄经（每 15 度一个节气）算出某天（北京时间）是否交节
 */
public class SolarTerms {

    /** 从黄经 0 度（春分）起，每 15 度一个 */
    private static final String[] TERM_NAMES = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
            "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};

    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");

    /**
     * 取日期所在那天的节气名，不是交节日返回 null
     */
    public static String getSolarTerm(Calendar day) {
        Calendar c = Calendar.getInstance(CHINA);
        c.clear();
        c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        long start = c.getTimeInMillis();
        int from = (int) Math.floor(sunLongitude(start) / 15);
        int to = (int) Math.floor(sunLongitude(start + 86400000L) / 15);
        return from == to ? null : TERM_NAMES[to % 24];
    }

    /** 太阳视黄经（度，0~360），低精度算法 */
    static double sunLongitude(long millis) {
        double t = (millis / 86400000.0 + 2440587.5 - 2451545.0) / 36525.0;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        lambda %= 360;
        return lambda < 0 ? lambda + 360 : lambda;
    }
}
