/*
 * Switches the launcher icon by enabling one of two activity aliases and disabling the other
 * through PackageManager.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Description: App Icon相关辅助类
 */
public class IconUtil
{
    // Activity的别名
    public static String ACTIVITY_ALIAS_DEFAULT = "desktop.icon.default";

    public static String ACTIVITY_ALIAS_ACTIVE = "desktop.icon.active";

    /**
     * 修改应用桌面快捷键图标
     * 
     * @param context 上下文
     * @param targetAlia 目标别名，图标的目标别名
     */
    public static void setIcon(Context context, String targetAlia)
    {
        PackageManager packageManager = context.getPackageManager();

        // Each alias is enabled only when its name equals targetAlia, so a name matching neither
        // disables both. DONT_KILL_APP applies the change without stopping the running app. The
        // ComponentName takes its package from the context and uses the alias string as the class
        // name.
        packageManager.setComponentEnabledSetting(
            new ComponentName(context, ACTIVITY_ALIAS_DEFAULT),
            ACTIVITY_ALIAS_DEFAULT.equals(targetAlia) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);

        packageManager.setComponentEnabledSetting(
            new ComponentName(context, ACTIVITY_ALIAS_ACTIVE),
            ACTIVITY_ALIAS_ACTIVE.equals(targetAlia) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);
    }
}
