package cn.evledex.library.util;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串的转换
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    /** 服务端时间格式 yyyy-MM-dd HH:mm:ss */
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /** 日程类型：农历 */
    private static final String CALENDAR_TYPE_LUNAR = "20";

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String fmtTimeMillsToString(long timeMills, SimpleDateFormat format) {
        return format.format(new Date(timeMills));
    }

    /** 空串或解析失败返回 0 */
    public static long fmtStringToTimeMills(String dateStr, SimpleDateFormat format) {
        if (StringUtil.isNullOrEmpty(dateStr)) return 0;
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            EvtLog.e(TAG, e);
            return 0;
        }
    }

    public static String getDateToString(Date date, String pattern) {
        return getSimpleDateFormat(pattern).format(date);
    }

    /** 按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 依次解析，都失败返回 null */
    public static Date getDefaultDateByParse(String text) {
        if (StringUtil.isNullOrEmpty(text)) return null;
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return getSimpleDateFormat(p).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 服务端的日期标志：按需要取年(4位)、月(2位)、日(2位)拼接；农历日程（calendarType "20"）取农历年月日。
     */
    public static String fmtTimemillsToServerDateflag01(long timeMills, boolean withYear, boolean withMonth,
                                                        boolean withDay, String calendarType) {
        int year, month, day;
        if (CALENDAR_TYPE_LUNAR.equals(calendarType)) {
            ChineseCalendar c = new ChineseCalendar(new Date(timeMills));
            year = c.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
            month = c.get(ChineseCalendar.MONTH) + 1;
            day = c.get(ChineseCalendar.DAY_OF_MONTH);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeMills);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        StringBuilder sb = new StringBuilder();
        if (withYear) sb.append(String.format(Locale.US, "%04d", year));
        if (withMonth) sb.append(String.format(Locale.US, "%02d", month));
        if (withDay) sb.append(String.format(Locale.US, "%02d", day));
        return sb.toString();
    }
}
