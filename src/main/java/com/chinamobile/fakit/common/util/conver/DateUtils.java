/*
 * Date and duration helpers built on SimpleDateFormat that parse yyyyMMddHHmmss strings, reformat
 * them, format epoch milliseconds and render durations as mm:ss or HH:mm:ss. Parse failures print
 * a stack trace and are answered with the current time instead of an exception, and a null date
 * also means now. The static formatters are created once and reused across calls.
 */
package com.chinamobile.fakit.common.util.conver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{

    private static final String LOG_DATE_TIME_STAMP = "yyyy-MM-dd HH:mm";
    private static final String LOG_DATE_TIME_STAMP2 = "yyyy-MM-dd";
    private static SimpleDateFormat msFormat =  new SimpleDateFormat("mm:ss");
    private static SimpleDateFormat normalFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat normalFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat normalFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat format4 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /**
     * Parses a yyyyMMddHHmmss string to epoch milliseconds; an unparsable string returns the
     * current time.
     */
    public static long formatTimeToStampFromStr(String time){
        try {
            Date date = format4.parse(time);
             return date.getTime();
        }catch (ParseException e){
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Formats as yyyy-MM-dd HH:mm; a null date formats the current time instead.
     */
    public static String formateLogDate(Date date)
    {
        SimpleDateFormat fmdDateTime;

        if (date != null)
        {
            fmdDateTime = new SimpleDateFormat(LOG_DATE_TIME_STAMP, Locale.CHINA);
            return fmdDateTime.format(date);
        }
        else
        {
            fmdDateTime = new SimpleDateFormat(LOG_DATE_TIME_STAMP);
            return fmdDateTime.format(getNowTime());
        }
    }

    public static String formateLogDate(Date date, String dateTimeStamp)
    {
        SimpleDateFormat fmdDateTime;

        if (date != null)
        {
            fmdDateTime = new SimpleDateFormat(dateTimeStamp, Locale.CHINA);
            return fmdDateTime.format(date);
        }
        else
        {
            fmdDateTime = new SimpleDateFormat(dateTimeStamp);
            return fmdDateTime.format(getNowTime());
        }
    }

    /**
     * 获得当前时间
     */
    public static Date getNowTime()
    {
        return new Date();
    }
    public static String formatDate1(long time) {
        return normalFormat.format(new Date(time));
    }

    public static String formatDate2(long time) {
        return normalFormat2.format(new Date(time));
    }
    public static String formatDate3(long time) {
        return normalFormat3.format(new Date(time));
    }

    /**
     * Reformats a yyyyMMddHHmmss string as yyyy-MM-dd HH:mm through formateLogDate; on a parse
     * failure it returns the current time in that form.
     */
    public static String formatString(String dataStr)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try
        {
            Date date = format.parse(dataStr);
            return formateLogDate(date);

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return formateLogDate(null);
    }

    /**
     * 将日期转换为毫秒数
     */
    public static long dateToLong(Date date)
    {
        if (null != date)
        {
            return date.getTime();
        }
        else
        {
            return 0L;
        }
    }

    /**
     * 格式化日期
     *
     * @param dataStr 时间字符串 yyyyMMddHHmmss
     * @param format 想要的格式，如yyyy-MM-dd
     */
    public static String formatDate(String dataStr, String format)
    {
        // Parses the same way as formatString but uses the caller's output pattern; a failure
        // formats the current time with that pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try
        {
            Date date = sdf.parse(dataStr);
            return formateLogDate(date, format);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return formateLogDate(null, format);
    }

    /**
     * Picks a format by length. One hour or more goes to timeParseHour, and over one second goes
     * to timeParseMinute's mm:ss. One second or less is rounded to whole seconds, so 500 ms gives
     * 00:01 and 400 ms gives 00:00.
     */
    public static String timeParse(final long duration)
    {
        String time = "";
        long minute = 0;
        if (duration >= 3600000)
        {
            time = timeParseHour(duration);
        }
        else if (duration > 1000)
        {
            time = timeParseMinute(duration);
        }
        else
        {
            // For durations from 0 to 1000 the minute is 0, and the zero padding keeps the mm:ss
            // shape.
            minute = duration / 60000;
            long seconds = Math.round(duration % 60000 / 1000.0F);
            if (minute < 10)
            {
                time += "0";
            }
            time += minute + ":";
            if (seconds < 10)
            {
                time += "0";
            }
            time += seconds;
        }
        return time;
    }

    /**
     * 计算当前时间（秒）与给定时间的差值
     */
    public static int dateDiffer(long dayTime)
    {
        try
        {
            // The first ten digits of the current millisecond time are epoch seconds while that
            // value has thirteen digits; the result is the absolute difference from dayTime in
            // seconds, and any exception gives -1.
            long temp = System.currentTimeMillis();
            long nowdate = Long.parseLong(String.valueOf(temp).substring(0, 10));
            return (int) Math.abs(nowdate - dayTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Reports e minus s in whole, truncated seconds when over 1000 ms, otherwise in milliseconds;
     * s = 0 and e = 2500 gives 2 seconds.
     */
    public static String cdTime(long s, long e)
    {
        long diff = e-s;
        if (diff > 1000)
        {
            return diff/1000 + "秒";
        }
        else
        {
            return diff+"毫秒";
        }
    }

    /**
     * Formats the duration as minutes and seconds through the shared mm:ss formatter, which drops
     * any hour part; an exception leaves 0:00.
     */
    public static String timeParseMinute(long duration){
        String time = "0:00";
        try {
            time = msFormat.format(duration);
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    public static String timeParseHour(long duration){
        // Rounds to the nearest second first, then derives each field: 3723400 ms becomes 3723000,
        // dividing by 60 gives 62050, hour is 62050/60/1000 = 1, minute is 62050/1000 % 60 = 2,
        // second is 3723 % 60 = 3, giving 01:02:03.
        long diff = (duration + 500) / 1000 * 1000;
        diff = diff/60;
        long hour = diff / 60/1000;
        long min = diff/1000 % 60;
        long sec = (duration + 500) / 1000 % 60;
        String time = "";
        time+=hour >= 10 ? hour : "0" + hour;
        time+=":";
        time+=min >= 10 ? min : "0" + min;
        time+=":";
        time+=sec >= 10 ? sec : "0" + sec;

        return time;
    }
}
