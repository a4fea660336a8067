package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static ScreenUtil sInstance;

    public static synchronized ScreenUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenUtil();
        }
        return sInstance;
    }

    public int getScreenWidth() {
        return getScreenWidth(MgReadApplicationUtils.getApplication());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, double dip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dip * dm.density + 0.5);
    }
}
