package com.chinamobile.mcloud.client.module.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.module.shortcutbadger.util.BroadcastHelper;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 桌面图标角标：通过桌面程序的通用角标广播设置或清除数字
 */
public final class ShortcutBadger {
    private static final String TAG = "ShortcutBadger";

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private ShortcutBadger() {
    }

    /**
     * 设置角标数字，桌面不支持时返回 false
     */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        if (!BroadcastHelper.canResolveBroadcast(context, intent)) {
            LogUtil.i(TAG, "launcher does not support badges");
            return false;
        }
        context.sendBroadcast(intent);
        return true;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
