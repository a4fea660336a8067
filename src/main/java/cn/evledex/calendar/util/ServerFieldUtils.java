/*
 * Converts reminder fields in the server's encoding into client values: a date plus a compact
 * hour-minute number into epoch milliseconds, a repeat type plus its content into a
 * recurrence-rule string, and an advance-notice count plus unit into minutes.
 */
package cn.evledex.calendar.util;

import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

public class ServerFieldUtils {

     static final String TAG = "ServerFieldUtils";

     public static final int BEFORE_TYPE_MINUTE = 0;
     public static final int BEFORE_TYPE_HOUR = 1;
     public static final int BEFORE_TYPE_DAY = 2;
     public static final int BEFORE_TYPE_WEEK = 3;
     public static final int BEFORE_TYPE_MONTH = 4;
     
     public static final int INTERVAL_TYPE_ONCE = 0;
     public static final int INTERVAL_TYPE_DAILY = 3;
     public static final int INTERVAL_TYPE_WEEKLY = 4;
     public static final int INTERVAL_TYPE_MONTHLY = 5;
     public static final int INTERVAL_TYPE_YEARLY = 6;

     /**
      * Index 0 is Sunday; getRrule maps the i-th character of the weekly content onto the i-th
      * entry.
      */
     public static final String[] INTERVAL_WEEKLY_GROUP = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * 从服务器获取的日期-时间字符串，转换成毫秒
     *
     * @param dateStr 日期, 格式如: 2016-01-07
     * @param timeStr 时间, 如: 1445 或者400
     */
    public static long fmtServerDateStringToTimemills(String dateStr, String timeStr) {
        // A null or empty date or time yields 0, the same value returned for unparsable input.
        if (StringUtil.isNullOrEmpty(dateStr)) {
            return 0;
        }
        if (StringUtil.isNullOrEmpty(timeStr)) {
            return 0;
        }
        try {
            //截取时-分
            int time = Integer.valueOf(timeStr);
            long hour = (long) (time / 100) * 60 * 60 * 1000;
            long minute = (time % 100) * 60 * 1000;
            return DateFormatUtil.fmtStringToTimeMills(dateStr, DateFormatUtil.yyyy_mm_ddSDF) + hour + minute;

        } catch (Exception e) {
            EvtLog.e(TAG, e);
            return 0;
        }
    }

    public static String getRrule(int ruleType, String rruleContent) {
        StringBuilder sb = new StringBuilder();

        // Empty content returns "" for every rule type, before the type is looked at; a once rule
        // or an unhandled type code also ends as "".
        if(StringUtil.isNullOrEmpty(rruleContent)) {
            return sb.toString();
        }

        if(ruleType == INTERVAL_TYPE_ONCE) {
            sb.append("");
        }
        else if(ruleType == INTERVAL_TYPE_DAILY) {
            sb.append("DAILY").append(";");
        }
        else if(ruleType == INTERVAL_TYPE_WEEKLY) {
            sb.append("WEEKLY").append(";");
            sb.append("BYDAY=");
            char[] weekBits = rruleContent.toCharArray();
            // Example: "0100010" becomes "WEEKLY;BYDAY=MO,FR"; a comma precedes every day but the
            // first, detected by the builder still ending in "=". No '1' leaves "WEEKLY;BYDAY=",
            // and a '1' past the seventh character throws ArrayIndexOutOfBoundsException.
            for(int i=0; i<weekBits.length; i++) {
                char weekBit = weekBits[i];
                if(weekBit == '1') {
                    if(!sb.toString().endsWith("=")) {
                        sb.append(",");
                    }
                    sb.append(INTERVAL_WEEKLY_GROUP[i]);
                }
            }
        }
        else if(ruleType == INTERVAL_TYPE_MONTHLY) {
            sb.append("MONTHLY").append(";");
            // "05" gives BYMONTHDAY=5; non-numeric content throws NumberFormatException, which is
            // not caught here.
            sb.append("BYMONTHDAY=").append(Integer.valueOf(rruleContent));
        }
        else if(ruleType == INTERVAL_TYPE_YEARLY) {
            sb.append("YEARLY").append(";");
            // Content is MMdd: "0315" gives "YEARLY;BYMONTH=3;BYMONTHDAY=15"; fewer than three
            // characters throws.
            sb.append("BYMONTH=").append(Integer.valueOf(rruleContent.substring(0, 2))).append(";");
            sb.append("BYMONTHDAY=").append(Integer.valueOf(rruleContent.substring(2)));
        }

        return sb.toString();
    }

    /**
     * Null or non-numeric text counts as 0, so the result is 0.
     */
    public static int getMinutes(int beforeType, String beforeType2) {
        int beforeType2Num = 0;
        try {
            beforeType2Num = Integer.valueOf(beforeType2);
        }
        catch(Exception e) {}

        return getMinutes(beforeType, beforeType2Num);
    }

    /**
     * Example: BEFORE_TYPE_DAY with 2 gives 2 × 1440 = 2880. BEFORE_TYPE_MONTH and unknown types
     * give 0, and very large counts overflow int.
     */
    public static int getMinutes(int beforeType, int beforeType2) {
        int minutes = 0;

        if(beforeType == BEFORE_TYPE_MINUTE) {
            // already in minutes
        }
        else if(beforeType == BEFORE_TYPE_HOUR) {
            beforeType2 = beforeType2 * 60;
        }
        else if(beforeType == BEFORE_TYPE_DAY) {
            beforeType2 = beforeType2 * 60 * 24;
        }
        else if(beforeType == BEFORE_TYPE_WEEK) {
            beforeType2 = beforeType2 * 60 * 24 * 7;
        }
        else {
            beforeType2 = 0;
        }

        minutes = beforeType2;

        return minutes;
    }
}
