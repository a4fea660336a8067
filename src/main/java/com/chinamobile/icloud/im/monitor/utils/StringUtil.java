package com.chinamobile.icloud.im.monitor.utils;

import java.util.Random;

/**
 * String helpers of the monitor log upload.
 */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Concatenates length random non-negative ints, e.g. a request id. */
    public static String generateString(int length) {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(rand.nextInt(Integer.MAX_VALUE));
        }
        return sb.toString();
    }
}
