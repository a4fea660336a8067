package com.chinamobile.fakit.common.util.qmui;

import android.os.Build;

import java.util.Locale;

/**
 * 按厂商判断机型
 */
public class QMUIDeviceHelper {

    private static boolean brandIs(String... names) {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return brandIs("huawei", "honor");
    }

    public static boolean isVivo() {
        return brandIs("vivo");
    }

    public static boolean isXiaomi() {
        return brandIs("xiaomi", "redmi");
    }
}
