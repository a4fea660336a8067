package com.huawei.mcs.util;

import android.os.Build;

/** Tells which vendor ROM the phone runs. */
public final class RomUtil {
    private RomUtil() {
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
