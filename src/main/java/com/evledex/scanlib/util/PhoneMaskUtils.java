package com.evledex.scanlib.util;

import android.content.Context;

public class PhoneMaskUtils {
    /** The number with its middle four digits hidden, as reported to the scan server. */
    public static String maskPhone(Context context, String phone) {
        return StringUtils2.formatPhone(phone);
    }
}
