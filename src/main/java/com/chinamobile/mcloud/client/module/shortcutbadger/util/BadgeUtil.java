/*
 * Static badge helpers: applyBadgeCount has an empty body, while removeBadgeCount hands the
 * context to ShortcutBadger.removeCount.
 */
package com.chinamobile.mcloud.client.module.shortcutbadger.util;

import android.content.Context;

import com.chinamobile.mcloud.client.module.shortcutbadger.ShortcutBadger;

/**
 * 添加标记工具
 *
 */
public class BadgeUtil {


    public static void applyBadgeCount(Context context, int count) {
    }
    //移除标记
    public static void removeBadgeCount(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
