/*
 * Formats calendar values as text. getDayString builds a compact year-month-day key.
 * getDisplayDate turns a timestamp into a Chinese label: "today", "yesterday", a month-day label,
 * or a full year-month-day label.
 */
package com.chinamobile.mcloud.client.homepage.util;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.Calendar;

public class DateUtil {
    private static final String TAG = "DateUtil";
    /**
     * Month and day are zero-padded to two digits; the year is not. For example, month index 2
     * becomes 3 and is written 03, and day 7 becomes 07, so the result is the year followed by
     * 0307.
     */
    public static String getDayString(Calendar calendar) {
        StringBuilder builder = new StringBuilder();
        builder.append(calendar.get(Calendar.YEAR));
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            builder.append('0');
        }
        builder.append(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            builder.append('0');
        }
        builder.append(day);
        String s = builder.toString();
        LogUtil.i(TAG, "getDayString: " + s);
        return s;
    }

    /**
     * Current date fields are captured first, then compared with the timestamp's fields. Yesterday
     * needs the same year, a day-of-year difference of exactly 1, and the same month. So day 31
     * against today's day 32 (the 1st of February) gives a month-day label instead of yesterday.
     * The last day of December viewed on the 1st of January falls into the different-year branch.
     */
    public static String getDisplayDate(long millis) {
        String result = "";
        String monthDay;// 月日
        String monthDayToMonth;
        String year;// 年
        String currentYear = "";
        String currentMonthDay = "";
        String currentMonth = "";
        int days = 0; //天数相差
        int currentDay = 0;
        Calendar calendar = Calendar.getInstance();
        // 找到当前的时间
        currentYear = String.valueOf(calendar.get(Calendar.YEAR));
        currentMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        currentMonthDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        try {
            // The same Calendar instance is reused, so the current-time values must be read before
            // this overwrites them.
            calendar.setTimeInMillis(millis); //传进来的时间
            //获取传入的时间
            year = String.valueOf(calendar.get(Calendar.YEAR));
            monthDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            monthDayToMonth =  String.valueOf(calendar.get(Calendar.MONTH) + 1);
            days = calendar.get(Calendar.DAY_OF_YEAR);

            if (currentYear.equals(year)) {
                // 今天、昨天
                if (currentMonthDay.equals(monthDay) && currentMonth.equals(monthDayToMonth)) {//如果是同一天
                    result = "今天";
                } else if (currentDay - days == 1) {
                    if (currentMonth.equals(monthDayToMonth)) {
                        result = "昨天"; //昨天
                    } else {
                        result = monthDayToMonth + "月" + monthDay + "日";
                    }
                } else {
                    result = monthDayToMonth + "月" + monthDay + "日";
                }
            } else { // 不是同一年的显示 yyyy年M月d日
                result = year + "年" + monthDayToMonth + "月" + monthDay + "日";
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
