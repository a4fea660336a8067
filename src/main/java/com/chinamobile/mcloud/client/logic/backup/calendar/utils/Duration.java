package com.chinamobile.mcloud.client.logic.backup.calendar.utils;

import java.text.ParseException;

/**
 * RFC 5545 的持续时间（系统日历 DURATION 列），如 "P1D"、"PT1H30M"、"P2W"、"-PT15M"、"P1DT2H"
 */
public class Duration {

    private static final long SECOND = 1000L;

    private static final long MINUTE = 60 * SECOND;

    private static final long HOUR = 60 * MINUTE;

    private static final long DAY = 24 * HOUR;

    private static final long WEEK = 7 * DAY;

    private long mMillis;

    /**
     * 解析；格式不对时抛出 ParseException（errorOffset 为出错位置）
     */
    public void parse(String str) throws ParseException {
        if (str == null) {
            throw new ParseException("duration is null", 0);
        }
        String s = str.trim();
        int i = 0;
        int sign = 1;
        if (i < s.length() && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
            sign = s.charAt(i) == '-' ? -1 : 1;
            i++;
        }
        if (i >= s.length() || s.charAt(i) != 'P') {
            throw new ParseException("duration must start with P: " + str, i);
        }
        i++;
        boolean inTime = false;
        boolean any = false;
        long total = 0;
        long number = -1;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                number = (number < 0 ? 0 : number * 10) + (c - '0');
                continue;
            }
            if (c == 'T') {
                if (inTime || number >= 0) {
                    throw new ParseException("unexpected T in duration: " + str, i);
                }
                inTime = true;
                continue;
            }
            if (number < 0) {
                throw new ParseException("missing number in duration: " + str, i);
            }
            long unit;
            if (c == 'W' && !inTime) {
                unit = WEEK;
            } else if (c == 'D' && !inTime) {
                unit = DAY;
            } else if (c == 'H' && inTime) {
                unit = HOUR;
            } else if (c == 'M' && inTime) {
                unit = MINUTE;
            } else if (c == 'S' && inTime) {
                unit = SECOND;
            } else {
                throw new ParseException("unexpected '" + c + "' in duration: " + str, i);
            }
            total += number * unit;
            number = -1;
            any = true;
        }
        if (!any || number >= 0) {
            throw new ParseException("incomplete duration: " + str, s.length());
        }
        mMillis = sign * total;
    }

    /**
     * 解析出的毫秒数（负的持续时间为负值）
     */
    public long getMillis() {
        return mMillis;
    }
}
