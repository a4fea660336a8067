/*
 * Formats millisecond durations as clock text and trims millisecond timestamps to seconds.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * 将毫秒转换为时分秒 和 分秒的格式
     * @param duration
     * @return 00:00 or 00:00:00
     */
    public static String formatVideoDuration(long duration) {
        // For example, 3,725,000 ms is 3725 s, giving sec 5, min 2 and hour 1, so the result is
        // "01:02:05"; 65,000 ms has hour 0 and gives "01:05".
        long sec = (duration / 1000) % 60;
        long min = (duration / 1000 / 60) % 60;
        // Hours are not wrapped, so durations of 100 hours or more print three or more hour
        // digits.
        long hour = (duration / 1000 / 60 / 60);

        return hour > 0 ? String.format(Locale.getDefault(),"%02d:%02d:%02d",hour,min,sec) :
                String.format(Locale.getDefault(),"%02d:%02d",min,sec);
    }

    public static String getSecondTimestamp(long timestamp) {
        String timestampStr = String.valueOf(timestamp);
        int length = timestampStr.length();
        // 去掉末尾三位毫秒
        return length > 3 ? timestampStr.substring(0, length - 3) : timestampStr;
    }

}
