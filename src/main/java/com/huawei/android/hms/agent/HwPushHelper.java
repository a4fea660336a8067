package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.evledex.pns.helper.PNSLoger;

/**
 * 华为推送通道。HMS 推送 SDK 不在本构建中，所以不会拿到 token。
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
