/*
 * Small numeric helpers: percent strings for progress, a lazily created shared Random, lenient
 * parsing with fallbacks, and phone-number masking. All members are static, and only getRandom
 * keeps state, caching its instance in mRandom.
 */
package com.chinamobile.mcloud.client.utils;

import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.Random;

public final class NumberUtils {
    private static final int NUMBER_HUNDRED = 100;


    private NumberUtils() {
    }

    public static String getPercent(int curNum, int totalNum) {
        StringBuffer sb = new StringBuffer();
        // Uses the default locale's percent format, which rounds to whole percent; e.g. 1 of 3
        // gives "33%  (1/3)", and a total of 0 or less shows 100%.
        if(totalNum > 0){
            sb.append(NumberFormat.getPercentInstance().format(
                    ((float) curNum / totalNum)));
            sb.append("  ");
            sb.append("(");
            sb.append(curNum);
            sb.append("/");
            sb.append(totalNum);
            sb.append(")");
        }else {
            sb.append(NumberFormat.getPercentInstance().format(1.0));
            sb.append("  ");
            sb.append("(");
            sb.append(curNum);
            sb.append("/");
            sb.append(totalNum);
            sb.append(")");
        }
        return sb.toString();
    }

    public static String getProgress(int curNum, int totalNum) {
        StringBuffer sb = new StringBuffer();
        // Same percentage as getPercent, without the count suffix.
        if(totalNum > 0){
            sb.append(NumberFormat.getPercentInstance().format(
                    ((float) curNum / totalNum)));

        }else {
            sb.append(NumberFormat.getPercentInstance().format(1.0));

        }
        return sb.toString();
    }

    public static Random getRandom() {
        // A fallback plain Random is replaced on a later call, because the instanceof test retries
        // SecureRandom whenever the cached object is not one.
        if (mRandom == null || !(mRandom instanceof SecureRandom)) {
            try {
                mRandom = new SecureRandom();
            } catch (Exception e) {
                mRandom = new Random(System.currentTimeMillis());
            }
        }
        return mRandom;
    }

    private static Random mRandom = null;

    public static int parseInt(String str) {
        // Any failure, including null or non-numeric text, prints the stack trace and yields 0, so
        // a failure cannot be told apart from a parsed "0".
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int parseInt(String str, int defVal) {
        try {
            // Quiet variant: nothing is printed, and defVal is returned on any failure.
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defVal;
    }

    public static String getSecretPhone(String phone) {
        // Keeps the first three and last three characters with five asterisks between them, e.g.
        // "12345678901" becomes "123*****901"; text shorter than 6 characters makes replace throw
        // StringIndexOutOfBoundsException, and a null phone throws NullPointerException.
        StringBuffer sb = new StringBuffer(phone);
        sb.replace(3, phone.length() - 3, "*****");
        return sb.toString();
    }
}
