/*
 * Collects device and app details for the SDK. It reads the status-bar height through reflection,
 * reads the app's version name, builds a '|' separated device-info string from Build fields and
 * the NetworkUtil and ScreenUtil helpers, matches fold-phone models, and checks whether the top
 * activity belongs to the SDK packages.
 */
package com.chinamobile.fakit.common.util.sys;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;

import java.util.List;

public class DeviceInfoUtil {

    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Context context){

        // -1 is returned whenever the reflective lookup or the resource read throws.
        int statusHeight = -1;
        try
        {
            // Reads the status_bar_height id from the internal framework R$dimen class by
            // reflection, then turns that id into a pixel size.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
            Log.i("TAG", "statusHeight:"+statusHeight);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static String getVersionName(Context context) {
        // The default is kept only when the package lookup throws; a package with a null
        // versionName yields "" instead.
        String versionName = "1.0.0";
        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取设备信息
     *
     * @return 以"|"分隔的设备信息
     */
    public static String getxDeviceInfo(Context context) {
        StringBuilder mSbdDeviceInfo = new StringBuilder();

        String networkType = NetworkUtil.getNetworkType(context) + "|";
        String ipAddress = NetworkUtil.getIPAddress(context) + "|";
        // A char plus a String concatenates, so this gives "V" followed by the version and '|'.
        String appVersion = 'V' + getVersionName(context) + '|';
        String manufacturer = Build.MANUFACTURER + '|';
        String model = Build.MODEL + '|';
        String ver = Build.FINGERPRINT + '|';
        String mac = NetworkUtil.getMac() + "|";
        String androidSdkVersion = "android " + Build.VERSION.RELEASE + '|';
        String screenInfo = ScreenUtil.getDisplay(context) + "|";
        String sdkInfo = "sdkV" + "7.6.0" + '|';
        // Field order: network type, IP, the constant "1", app version, SDK version, manufacturer,
        // model, fingerprint, MAC, Android release, screen info and "android". Two extra '|' add
        // two empty trailing fields, so the string ends with "android|||".
        mSbdDeviceInfo.append(networkType)
                .append(ipAddress)
                .append("1" + '|')
                .append(appVersion)
                .append(sdkInfo)
                .append(manufacturer)
                .append(model)
                .append(ver)
                .append(mac)
                .append(androidSdkVersion)
                .append(screenInfo)
                .append("android" + '|')
                .append('|').append('|');

        String deviceInfo = mSbdDeviceInfo.toString();
        // The full string is written to the log at error level on every call.
        TvLogger.e("deviceinfo",deviceInfo);
        return deviceInfo;
    }

    public static boolean isFoldPhone() {
        // Plain substring test on the model name against three model codes; any model that
        // contains one of them counts.
        return Build.MODEL.contains("TAH-AN00m") || Build.MODEL.contains("SM-F916") || Build.MODEL.contains("SM-F9000");
    }

    /**
     * 判断栈顶页面是否属于SDK
     */
    public static boolean isHJXCSdkView(Context mContext) {
        try {
            boolean isHJXCSdkView = false;
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Only the most recent task is inspected. Its top activity's class name must
                // contain one of the two package prefixes.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                if (!runningTaskInfos.isEmpty()) {
                    ActivityManager.RunningTaskInfo info = runningTaskInfos.get(0);
                    ComponentName topActivity = info.topActivity;
                    if (topActivity.getClassName().contains("com.chinamobile.fakit")
                            || topActivity.getClassName().contains("com.chinamobile.fahjq")) {
                        isHJXCSdkView = true;
                    }
                }
            }
            return isHJXCSdkView;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }
}
