/*
 * Finds the height in pixels reserved at the top of the screen for a display cutout. On API 28 and
 * later it asks the decor view's root insets for a DisplayCutout. If that yields nothing, it falls
 * back to two vendor checks: a cached system-feature flag that returns a fixed height, or a
 * reflective notch-size lookup. Returns 0 when every route finds nothing.
 */
package com.obletec.sdk.migureader.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.lang.reflect.Method;

public class SafeInsetUtil {

    private static final int HETEROMORPHISM_HEIGHT = 80;

    /**
     * Stays null until the first fallback lookup, then is reused for all later calls and
     * activities. A failed query is cached as false.
     */
    private static Boolean sHeteromorphism = null;

    public static int getSafeInsetTop(Activity activity) {
        if(Build.VERSION.SDK_INT >= 28) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            // Root insets are null until the decor view is attached to a window, so early calls
            // use the fallback path.
            if(windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if(displayCutout != null) {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        if(sHeteromorphism == null) {
            try {
                sHeteromorphism = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
                sHeteromorphism = false;
            }
        }
        if(sHeteromorphism) {
            return HETEROMORPHISM_HEIGHT;
        } else {
            int[] ret = getNotchSize(activity);
            // Element 1 of the array is taken as the cutout height, so the {0, 0} default gives 0.
            return ret[1];
        }

    }

    /**
     * 通过反射获取华为刘海屏的刘海尺寸，获取失败时返回 {0, 0}
     */
    private static int[] getNotchSize(Context context) {
        int[] ret = new int[] {0,0};
        try {
            ClassLoader cl = context.getClassLoader();
            // Loads the class through the context's class loader so that devices without it end in
            // the caught ClassNotFoundException.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            NLog.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            NLog.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            NLog.e("test", "getNotchSize Exception");
        }
        return ret;
    }

}
