/*
 * Turns a timestamp string in yyyyMMddHHmmss form into a short display label by comparing it with
 * the current local time. The input needs at least 12 characters, or subSequence throws.
 */
package com.obletec.sdk.migureader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 重构后时间格式化
 */
public class ReconstructTimeFormat
{ 
    /**
     * Formats the current time in the same 14-digit pattern, so that fixed character ranges of the
     * two strings can be compared directly.
     */
    private static CharSequence getCurrentTime()
    {
        CharSequence currentTime;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date();
        currentTime = simpleDateFormat.format(curDate);
        return currentTime;
    }
    
    public static String reconstructTime(String time)
    {
        StringBuilder sb = new StringBuilder();
        // If the year differs, only the date is shown as year-month-day joined by hyphens, and the
        // time is dropped.
        if (!getCurrentTime().subSequence(0, 4).equals(time.subSequence(0, 4)))// 跨年
        {
            sb.append(time.subSequence(0, 4));
            sb.append("-");
            sb.append(time.subSequence(4, 6));
            sb.append("-");
            sb.append(time.subSequence(6, 8));
        }
        else
        {
            // If the month and day match, the label is "今天" plus hour:minute. Otherwise it is
            // month-day plus hour:minute, with no year.
            if (getCurrentTime().subSequence(4, 8).equals(time.subSequence(4, 8)))// 当天
            {
                sb.append("今天");
                sb.append(" ");
                sb.append(time.subSequence(8, 10));
                sb.append(":");
                sb.append(time.subSequence(10, 12));
            }
            else
            {
                sb.append(time.subSequence(4, 6));
                sb.append("-");
                sb.append(time.subSequence(6, 8));
                sb.append(" ");
                sb.append(time.subSequence(8, 10));
                sb.append(":");
                sb.append(time.subSequence(10, 12));
            }
        }
        return sb.toString();
    }

}
