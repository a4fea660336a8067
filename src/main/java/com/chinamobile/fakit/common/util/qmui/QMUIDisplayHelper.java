package com.chinamobile.fakit.common.util.qmui;

import android.content.Context;

/**
 * 尺寸换算
 */
public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
