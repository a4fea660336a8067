/*
 * Static helper that keeps the application context and reads or writes the package name, device
 * value and priority through CommParams under fixed "cn.evledex.pns." keys. The context stored by
 * setAppContext is shared by every caller and stays null until it is set.
 */
package cn.evledex.pns.helper;

import android.content.Context;

import cn.evledex.pns.util.CommParams;

/**
 * 跟包相关的。<br>
 *
 */
public class PackageHelper {

    private static Context appContext;

    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }

    public static String getPkgName(Context ctx) {
        return getSetting(ctx, "cn.evledex.pns.pkg_name");
    }

    public static String getDevice(Context ctx) {
        return getSetting(ctx, "cn.evledex.pns.device");
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * RegistrationManager compares this stored value with the current cid to detect a device
     * change, then writes the new cid back here.
     */
    public static void setDevice(Context context, String cidValue) {
        putSetting(context, "cn.evledex.pns.device", cidValue);
    }

    private static String getSetting(Context context, String name) {
        return CommParams.getString(context, name);
    }

    public static void setPkgName(Context ctx, String value) {
        putSetting(ctx, "cn.evledex.pns.pkg_name", value);
    }

    /**
     * Stored as an int; PushSdk passes PushConfig.protocolVersion() here once it holds the
     * single-instance socket.
     */
    public static void setPrio(Context ctx, int value) {
        putIntSetting(ctx, "cn.evledex.pns.prio", value);
    }

    private static void putSetting(Context context, String name, String value) {
        CommParams.putString(context, name, value);
    }

    private static void putIntSetting(Context context, String name, int value) {
        CommParams.putInt(context, name, value);
    }
}
