package com.chinamobile.mcloud.client.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    /** 480P 及以下 */
    private static final int RESOLUTION_LOW = 1;

    /** 720P 及以上 */
    private static final int RESOLUTION_HIGH = 2;

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5F);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = metrics(context);
        return (int) (dm.widthPixels / dm.density);
    }

    /**
     * 状态栏高度
     */
    public static int getSystemBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 屏幕分辨率档位：宽度不超过 480 像素为 1，否则为 2
     */
    public static int getScreenResolution(Context context) {
        return getScreenWidth(context) <= 480 ? RESOLUTION_LOW : RESOLUTION_HIGH;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}
