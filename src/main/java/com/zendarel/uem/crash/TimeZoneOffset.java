/*
 * Turns the default time zone's short display name into a compact hour offset such as "+8" or
 * "-5", returning "+8" when the name has no sign or no colon, or when parsing throws.
 */
package com.zendarel.uem.crash;

import java.util.TimeZone;

public class TimeZoneOffset {
    public static String getTimeZoneOffset() {
        String result = "+8";
        try {
            TimeZone tz = TimeZone.getDefault();
            String str = tz.getDisplayName(false, TimeZone.SHORT);
            int start = str.indexOf("+");
            if (-1 == start) {
                start = str.indexOf("-");
            }
            if (-1 != start) {
                int end = str.indexOf(":");
                if (-1 != end) {
                    // For "GMT+08:00" this takes "+08", and stripping the leading zero below
                    // yields "+8".
                    str = str.substring(start, end);
                    str = str.replace("+0", "+").replace("-0", "-");
                    if (1 == str.length()) {
                        str = "0";
                    }
                    result = str;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return result;
    }
}
