/*
 * Gathers a snapshot of device and app facts and returns it as a JSON string. The constructor
 * fills every field from Build, the screen size, the package manager, the default locale and the
 * secure ANDROID_ID setting. getDeviceInfo builds a fresh instance on each call and serializes it
 * with Gson.
 */
package com.chinamobile.mcloud.client.component.smallProgram;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Locale;

@NBSInstrumented
class DeviceInfo {
    /**
     * Gson uses these public field names as the JSON keys, so renaming a field changes the output.
     */
    public String model;
    public int screenWidth;
    public int screenHeight;
    public String appPackage;
    public String version;
    public String language;
    public String system;
    public String platform;
    public String deviceId;

    public DeviceInfo() {
        this.model = Build.MODEL;
        // Width and height come from ScreenUtil using the application context, not an activity.
        this.screenWidth = ScreenUtil.getScreenWidth(CCloudApplication.getContext());
        this.screenHeight = ScreenUtil.getScreenHeight(CCloudApplication.getContext());
        this.appPackage = getAppPackageName(CCloudApplication.getContext());
        this.version = getAppVersionName(CCloudApplication.getContext());
        // This is the language code only, without the region, for example "zh".
        this.language = Locale.getDefault().getLanguage();
        this.system = Build.VERSION.RELEASE;
        this.platform = "android";
        this.deviceId = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String getAppPackageName(Context context) {
        // Stays "0" if the lookup throws.
        String packageName = "0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;

        } catch (Exception e) {
        }
        return packageName;
    }

    private String getAppVersionName(Context context) {
        // Stays "0" if the lookup throws. If versionName is null, Gson by default leaves the key
        // out.
        String versionName = "0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (Exception e) {
        }
        return versionName;
    }

    public static String getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        Gson gson = new Gson();
        // Serialization goes through the monitoring wrapper rather than calling gson.toJson
        // directly.
        return NBSGsonInstrumentation.toJson(gson, deviceInfo);
    }
}
