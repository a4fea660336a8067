package com.chinamobile.fahjq.util;

import android.app.Activity;

/**
 * 状态栏颜色（同家庭相册的 StatusBarUtil）
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        com.chinamobile.fakit.common.util.sys.StatusBarUtil.setColor(activity, color, statusBarAlpha);
    }
}
