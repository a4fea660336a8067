package com.chinamobile.fakit.common.util.qmui;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏：按系统给出的 DisplayCutout 判断（各厂商同一套接口）
 */
public class QMUINotchHelper {

    private static boolean hasCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    public static boolean hasNotchInHuawei(Activity activity) {
        return QMUIDeviceHelper.isHuawei() && hasCutout(activity);
    }

    public static boolean hasNotchInVivo(Activity activity) {
        return QMUIDeviceHelper.isVivo() && hasCutout(activity);
    }

    public static boolean hasNotchInXiaomi(Activity activity) {
        return QMUIDeviceHelper.isXiaomi() && hasCutout(activity);
    }
}
