package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.evledex.pns.helper.PNSLoger;

/**
 * Stand-in for the HMS push helper (Huawei's push SDK, not served): it tells Huawei/Honor
 * devices by brand and, with no HMS push service here, gets no token.
 */
public class HwPushHelper {

    private static String token;

    public static boolean checkIfHWPush(Context context) {
        try {
            if (Build.VERSION.SDK_INT > 16) {
                String brand = Build.BRAND.replace(" ", "").toLowerCase();
                return brand.contains("huawei") || brand.contains("honor");
            }
        } catch (Exception e) {
            PNSLoger.printStackTrace(e);
        }
        return false;
    }

    public static void init(Application application) {
        PNSLoger.d("HwPushHelper", "HMS push SDK not present, no token");
    }

    public static String getToken() {
        return token;
    }
}
