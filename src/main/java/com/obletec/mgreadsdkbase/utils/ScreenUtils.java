package com.obletec.mgreadsdkbase.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "width*height" of the screen. */
    public static String getResolution() {
        Context context = MgReadApplicationUtils.getApplication();
        return getScreenWidth(context) + "*" + getScreenHeight(context);
    }
}
