/*
 * Static helpers for formatting dates, remaining time and sizes, and for converting between byte
 * arrays, hex text and strings. Dates arrive as compact yyyyMMddHHmmss strings: formatter rewrites
 * one as yyyy-MM-dd HH:mm, isShareExpiredForDisplay compares one with the current time, and
 * conversionTime turns the time left until it into whole days or hours. Date parse failures are
 * printed and answered with a fallback value instead of an exception.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DataUtil {
    public static String formatter(String dateStr1) {

        if (TextUtils.isEmpty(dateStr1))
            return "";

        String formatStr = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            Date date1 = sdf1.parse(dateStr1);
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            return sdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only when parsing fails; the input is then returned unchanged.
        return dateStr1;

    }
    /**
     * 判断两个时间戳在指定时区下是否为同一天
     *
     * @return 两个时间戳是否是同一天
     */
    public static boolean isSameDay(long timeMs1, long timeMs2, TimeZone timeZone) {
        // The one-day window is checked first, then both times are turned into day numbers in the
        // given zone. Times of 23:00 and 01:00 the next day are less than a day apart but fall on
        // different day numbers, so the result is false.
        long intervalMs = timeMs1 - timeMs2;
        return intervalMs < 86400000 && intervalMs > -86400000 && millis2Days(timeMs1, timeZone) == millis2Days(timeMs2, timeZone);
    }

    private static long millis2Days(long timeMs, TimeZone timeZone) {
        // Adding the zone's offset shifts UTC milliseconds to local wall time, and integer
        // division by 86400000 milliseconds per day gives the day index.
        return (timeMs + (long) timeZone.getOffset(timeMs))  / 86400000;
    }

    /**
     * 计算大小
     */

    public static String formatSize(float size) {
        String suffix = "B";
        // Each step divides by 1024 only while the value is still at least 1024. Example: 1536
        // becomes 1.5K, and 3145728 passes the first two checks and becomes 3M.
        if (size >= 1024) {
            suffix = "K";
            size = size / 1024;
            if (size >= 1024) {
                suffix = "M";
                size = size / 1024;
            }
            if (size >= 1024) {
                suffix = "G";
                size = size / 1024;
            }
        }
        DecimalFormat formatter = new DecimalFormat("#0.##");
        String resultBuffer = formatter.format(size) + suffix;
        return resultBuffer;
    }

    public static String formatMBSize(float size) {
        String suffix = "M";
        // The input is taken as megabytes: 2048 becomes 2G, 1536 becomes 1.5G, and 500 stays 500M.
        if (size >= 1024) {
            size = size / 1024;
            suffix = "G";
        }
        DecimalFormat formatter = new DecimalFormat("#0.#");
        String resultBuffer = formatter.format(size) + suffix;
        return resultBuffer;
    }

    /**
     * byte[ ] 转化成 hex ( 以十六进制表示)
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps a negative byte to 0 through 255, and values under 16 get a
            // leading zero so each byte takes exactly two characters; byte -1 gives ff and 10
            // gives 0a.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 合并字节数组
     */
    public static byte[] mergeBytes(byte[]... bt) {
        // The lengths are summed first so one array of exact size is allocated, and the arrays are
        // then copied in argument order; no element of bt may be null, since both loops read each
        // length.
        int byteNum = bt.length;
        int byteLen = 0;
        //看一下字节数组 bt 的长度
        for (byte[] bytes : bt) {
            byteLen += bytes.length;
        }
        //合并后数组的长度
        byte[] newByte = new byte[byteLen];
        //当前长度
        int nowLen = 0;
        //组合bt 到 newByte
        for (int i = 0; i < byteNum; i++){
            System.arraycopy(bt[i], 0, newByte, nowLen, bt[i].length) ;
            nowLen += bt[i].length;
        }
        return newByte;
    }

    /**
     * byte转字符串
     */
    public static String byte2String(byte[] b, String charEncoding) {
        String str = null;
        try {
            // Returns null when the charset name is not supported.
            str = new String(b, charEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * hex字符换转 byt[]
     */
    public static byte[] hex2Byte(String hexString) {
        int m = 0, n = 0;
        // With an odd length the last character is ignored. Each pair is parsed in base 16 and
        // narrowed to a byte, so ff gives -1.
        int byteLen = hexString.length() / 2; // 每两个字符描述一个字节
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            int intVal = Integer.valueOf(hexString.substring(i * 2, m) + hexString.substring(m, n), 16);
            ret[i] = Byte.valueOf((byte) intVal);
        }
        return ret;
    }

    public static boolean isShareExpiredForDisplay(String expireTime){
        if(TextUtils.isEmpty(expireTime)){
            return false;
        }
        // The current time is formatted and parsed back, which drops milliseconds, so an expiry
        // equal to the current second already counts as expired. Empty or unparsable input returns
        // false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String nowTime = sdf.format(new Date());
        Date nowDate = convertStringToDate1(nowTime);
        Date expireDate = null;
        try {
            expireDate = sdf.parse(expireTime);
        }catch(ParseException e){
            e.printStackTrace();
        }
        if(nowDate == null || expireDate == null){
            return false;
        }
        return nowDate.getTime() >= expireDate.getTime();
    }

    private static Date convertStringToDate1(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 过期时间比较
     */
    public static String conversionTime( String expireTime) {
        if (TextUtils.isEmpty(expireTime)) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        long time = 0;
        try {
            time = dateFormat.parse(expireTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String format = null;
        Date d = new Date(System.currentTimeMillis());
        // Whole seconds remaining. An expiry at or before now falls through to the expired text,
        // and so does an unparsable string, because its time stays 0.
        long second = (time - d.getTime())/ 1000;

        if (second > 0) {
            long days = 0;
            long hours = 0;
            long minutes = 0;
            long seconds = 0;

            // Only days and hours reach the result: days when at least one, otherwise hours,
            // otherwise 0 hours. Example: 90000 seconds gives 25 hours, split into 1 day and 1
            // hour, and shows as 1 day. From 86400 to 89999 seconds, hours is exactly 24, which is
            // not more than 24, so it shows 24 hours.
            if (second > 3600) {
                hours = second / (60 * 60);
                if (hours > 24){
                    days = hours / 24;
                    hours = hours % 24;
                }

                long minute = second %(60 * 60);
                if (minute != 0) {
                    if (minute > 60) {
                        minutes = minute / 60;
                        seconds = minute % 60;
                    } else {
                        seconds = minute;
                    }
                }
            } else {
                minutes = second / 60;
                seconds = second % 60;
            }

            StringBuffer sb = new StringBuffer();
            if (days >= 1) {
                sb.append(days);
                sb.append("天");
            } else if (hours >= 1) {
                sb.append(hours);
                sb.append("小时");

            } else {
                sb.append(0);
                sb.append("小时");
            }

            format = sb.toString();
            return format;
        }
        // Returned when the expiry is not in the future; the text means expired.
        return "已过期";
    }
}
