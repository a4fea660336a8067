package com.chinamobile.fakit.common.util.qmui;

import android.content.Context;

/**
 * 状态栏高度
 */
public class QMUIStatusBarHelper {

    public static int getStatusbarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
