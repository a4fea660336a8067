/*
 * Converts a millisecond timestamp into a seconds timestamp string by dropping its last three
 * digits.
 */
package com.chinamobile.fakit.business.category.utils;

public class TimeUtil {

    /**
     * 将毫秒为单位的时间戳转化为秒为单位
     * @param milliseconds
     * @return
     */
    public static String getSecondTimestamp(long milliseconds){
        String milsecondsStr = String.valueOf(milliseconds);
        int length = milsecondsStr.length();
        // This truncates rather than rounds, so 1562567456517 becomes 1562567456; values of three
        // digits or fewer come back unchanged.
        if (length > 3) {
            return milsecondsStr.substring(0,length - 3);
        } else {
            return milsecondsStr;
        }

    }
}
