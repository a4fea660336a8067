package com.huawei.tep.utils;

import java.security.SecureRandom;

/** String helpers of the request layer. */
public final class StringUtil {
    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when str is non-empty and holds only the digits 0-9. */
    public static boolean isNumeric(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * A random string of length characters: type 1 digits only, 2 letters only, any other type
     * digits and letters.
     */
    public static String createRandomString(int type, int length) {
        String chars = type == 1 ? RANDOM_CHARS.substring(0, 10)
                : type == 2 ? RANDOM_CHARS.substring(10) : RANDOM_CHARS;
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
