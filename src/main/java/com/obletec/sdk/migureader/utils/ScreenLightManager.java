/*
 * Reads and writes the system brightness, brightness mode and screen-off timeout, and sets the
 * brightness override on a single activity's window for the reader. System writes need
 * WRITE_SETTINGS. Every writer except setSystemScreenBrightnessMode swallows its failures.
 * setReaderBright picks the source: at night the window follows system brightness, and by day it
 * uses the brightness value stored in MgReadSdkPreference.
 */
package com.obletec.sdk.migureader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.NLog;

public class ScreenLightManager
{

    /**
     * 存储系统屏幕亮度
     */
    public static void setSystemScreenBrightness(Context context, int ui) {
        try {
            // Casts the context to Activity. Any other context throws ClassCastException, which is
            // caught, so nothing is written.
            PackageManager pm = ((Activity) context).getPackageManager();
            // The permission is checked for the caller's own package. If
            // it is not granted, the value is dropped silently.
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
                    "android.permission.WRITE_SETTINGS", context.getPackageName())) ? true : false;
            if (permission) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ui);
            }
        } catch (Exception ex) {
            // nothing to do.
        }
    }

    /**
     * 设置系统亮度模式
     * 
     * @param context
     *            上下文
     * @param value
     *            亮度模式
     */
    public static void setSystemScreenBrightnessMode(Context context, int value) {
        // This writer has no catch, so any exception from putInt, such as a missing permission,
        // reaches the caller.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, value);
    }

    public static int getSystemScreenBrightness(Activity activity) {
        int value = 0;
        try {
            value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            // Falls back to 255, the top of the system brightness range, when the setting cannot
            // be read.
            value = 255;
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 
     * 获取系统亮度模式
     * 
     * @param activity
     *            上下文
     * @return　系统亮度模式
     */
    public static int getSystemScreenBrightnessMode(Activity activity) {
        // Returns 0 if the read fails, which equals SCREEN_BRIGHTNESS_MODE_MANUAL.
        int value = 0;
        try {
            value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 自动调整系统屏幕亮度
     */
    public static void updateScreenNight(boolean night, Activity activity, int ui) {
        if (night) {
            /* 开启黑暗模式 */
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // -1 is BRIGHTNESS_OVERRIDE_NONE, so the window follows system brightness and ui is
            // ignored.
            lp.screenBrightness = -1f;
            activity.getWindow().setAttributes(lp);
        }
        else {
            int max = ui;
            // Raises values below 30 to 30 before scaling to the 0–1 range. For example, ui 10
            // gives 30/255 ≈ 0.118, and ui 128 gives ≈ 0.502.
            if (max < 30) {
                max = 30;
            }
            /* 关闭黑暗模式 */
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = max / 255f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 调整系统屏幕亮度
     */
    public static void updateScreenNight(Activity activity, int value) {
        // Applies the same clamp and scaling as the day branch above, with no night option.
        int max = value;

        if (max < 30) {
            max = 30;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = max / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置阅读器主页是否跟随系统
     */
    public static void setIsAutoBright(boolean b) {
        MgReadSdkPreference.setIsAutoBright(b);
        // save persists the flag just set; setting it without saving does not persist it.
        MgReadSdkPreference.save();
    }

    /**
     * 获取阅读器主页是否跟随系统
     */
    public static boolean getIsAutoBright() {
        return MgReadSdkPreference.isAutoBright();
    }

    /**
     * 设置系统亮度
     * 
     * @param activity
     *            context
     * @param isNight
     *            是否开启夜间模式
     */
    public static void setReaderBright(Activity activity, boolean isNight) {
        if (isNight) {
            // The system value is read and passed on, but the night branch of updateScreenNight
            // does not use it.
            int systemBright = getSystemScreenBrightness(activity);
            updateScreenNight(isNight, activity, systemBright);
        }
        else {
            updateScreenNight(isNight, activity, MgReadSdkPreference.getBrightnessValue());
        }
    }

    /**
     * 检验屏幕超时时间是否支持
     */
    public static boolean isScreenOffTimeSupported(int screenOffTime) {
        // Accepts only -1, Integer.MAX_VALUE and 1, 3, 5 or 10 minutes in milliseconds. For
        // example, 120000 (2 minutes) returns false.
        return ((screenOffTime == -1) || (screenOffTime == Integer.MAX_VALUE) || (screenOffTime == 60 * 1000)
                || (screenOffTime == 3 * 60 * 1000) || (screenOffTime == 5 * 60 * 1000) || (screenOffTime == 10 * 60 * 1000));
    }

    /**
     * 存储屏幕超时时间
     */
    public static void setScreenOffTime(Context context, int time) {
        try {
            int oldTime = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            // Writes and logs only when the value changes. A failed read or write, including a
            // missing permission, is caught and leaves the setting as it was.
            if (oldTime != time) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
                NLog.e("shijing", "setScreenOffTime:" + time);
            }
        } catch (Exception ex) {
            // nothing to do.
            ex.printStackTrace();
        }
    }

    /**
     * 获得屏幕超时时间
     */
    public static int getScreenOffTime(Context context) {
        // Returns 0 when the timeout cannot be read, and isScreenOffTimeSupported rejects 0.
        int time = 0;
        try {
            time = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
