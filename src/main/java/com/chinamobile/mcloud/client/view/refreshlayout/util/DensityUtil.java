package com.chinamobile.mcloud.client.view.refreshlayout.util;

import android.content.res.Resources;

/**
 * dp 与像素换算
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static float px2dp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
