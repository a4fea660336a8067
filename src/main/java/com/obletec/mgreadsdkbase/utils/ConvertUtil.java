package com.obletec.mgreadsdkbase.utils;

public class ConvertUtil {

    public static long safeConvertLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
