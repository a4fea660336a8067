/*
 * Android helpers for manifest meta-data, resource IDs by name, device and OS details, screen
 * size, status bar height and whether this app's task is running. The methods without a Context
 * parameter, except those that only read Build fields, use the static BaseApplication.CONTEXT,
 * which must be set before they are called. The config getters and the task checks catch failures
 * and return a default, while most getIdentifier variants throw NotFoundException instead of
 * returning 0.
 */
package cn.evledex.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources.NotFoundException;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import cn.evledex.library.app.BaseApplication;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 与包信息相关的工具集
 */
public class PackageUtil {
    /**
     * Last fallback in getTerminalSign when neither a device ID nor a MAC address is available.
     */
    private static final String DEVICE_ID = "Unknow";
    private static final String TAG = "PackageUtil";

    /**
     * Android API level numbers that callers can compare with getSDKVersion().
     */
    public static final int FROYO = 8;
    public static final int GINGERBREAD = 9;
    public static final int HONEYCOMB = 11;
    public static final int ICECREAMSANDWICH = 14;


    /**
     * 获取配置文件中的Boolean值
     *
     * @param key Boolean类型配置项
     * @return 对应的Boolean值
     */
    public static boolean getConfigBoolean(String key) {
        // Stays false when the key is absent, when metaData is null because the manifest has no
        // meta-data (the NullPointerException is caught), or when the lookup fails.
        boolean back = false;
        try {
            ApplicationInfo appInfo = BaseApplication.CONTEXT.getPackageManager()
                    .getApplicationInfo(BaseApplication.CONTEXT.getPackageName(), PackageManager.GET_META_DATA);
            back = appInfo.metaData.getBoolean(key);
        } catch (Exception e) {
            EvtLog.e(TAG, e);
        }
        return back;
    }

    /**
     * 获取配置文件中的Integer值
     *
     * @param key Integer类型配置项
     * @return 对应的Integer值
     */
    public static int getConfigInt(String key) {
        // Stays 0 on the same failures as getConfigBoolean, and Bundle.getInt also gives 0 for a
        // missing key.
        int back = 0;
        try {
            ApplicationInfo appInfo = BaseApplication.CONTEXT.getPackageManager()
                    .getApplicationInfo(BaseApplication.CONTEXT.getPackageName(), PackageManager.GET_META_DATA);
            back = appInfo.metaData.getInt(key);
        } catch (Exception e) {
            EvtLog.e(TAG, e);
        }
        return back;
    }

    /**
     * 获取配置文件中的String值
     *
     * @param key String类型配置项
     * @return 对应的String值
     */
    public static String getConfigString(String key) {
        // "" is returned only when an exception is caught; a missing key makes Bundle.getString
        // return null, which is logged and returned as null.
        String back = "";
        try {
            ApplicationInfo appInfo = BaseApplication.CONTEXT.getPackageManager()
                    .getApplicationInfo(BaseApplication.CONTEXT.getPackageName(), PackageManager.GET_META_DATA);
            back = appInfo.metaData.getString(key);
            if (back == null) {
                EvtLog.e(TAG, "please set config value for " + key + " in manifest.xml first");
            }
        } catch (Exception e) {
            EvtLog.w(TAG, e);
        }
        return back;
    }

    /**
     * 获取手机机型
     *
     * @return 机型名称
     */
    public static String getDeviceType() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取资源的Id
     *
     * @param name          资源名称
     * @param defType       资源类型
     * @return 对应的资源Id值
     */
    public static int getIdentifier(Context context, String name, String defType) {
        // Unlike the typed variants below, this returns 0 for an unknown name instead of throwing.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * Resource ID 0 is never valid, so each typed lookup from here to getIdentifierStyle turns a 0
     * result into NotFoundException carrying the name; for example, a misspelled layout name fails
     * here rather than later at inflation.
     */
    public static int getIdentifierAnim(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "anim", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierArray(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierAttr(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierBool(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierColor(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierInteger(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "integer", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierLayout(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierRaw(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierStyle(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "style", context.getPackageName());
        if (id == 0)
            throw new NotFoundException(name);

        return id;
    }

    public static int getIdentifierStyleable(Context context, String name) {
        // Styleable lookups return 0 for an unknown name and do not throw.
        return context.getResources().getIdentifier(name, "styleable", context.getPackageName());
    }

    /**
     * 获取本机MAC地址
     *
     * @return MAC地址
     */
    public static String getLocalMacAddress() {
        // 获取wifi服务
        WifiManager wifi = (WifiManager) BaseApplication.CONTEXT.getSystemService(Context.WIFI_SERVICE);
        // 获取物理地址
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * 获取系统SDK同的整型值
     *
     * @return 对应的SDK版本号
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机屏幕高度
     *
     * @param context 上下文环境
     * @return 手机屏幕高度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        // 取得窗口属性
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Only the field this method returns is set in the old-API fallback; the other coordinate
        // stays 0.
        Point point = new Point();
        try {
            // Platforms without Display.getSize throw NoSuchMethodError, so the deprecated
            // getHeight is used instead.
            display.getSize(point);// 新方法
        } catch (NoSuchMethodError e) {
            point.y = display.getHeight(); // 旧方法，安卓2.2，api 8
        }
        return point.y;
    }

    /**
     * 获取手机屏幕宽度
     *
     * @param context 上下文环境
     * @return 手机屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Same fallback as getScreenHeight, but this one reads the width into x.
        Point point = new Point();
        // 取得窗口属性
        try {
            display.getSize(point);// 新方法
        } catch (NoSuchMethodError e) {
            point.x = display.getWidth(); // 旧方法，安卓2.2，api 8
        }

        return point.x;
    }

    /**
     * Reads the platform's internal status_bar_height dimension through reflection and converts it
     * to pixels for the given context's density. Any failure, such as the class or field being
     * absent, prints a stack trace and returns the default of 38 pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 38;// 默认为38，貌似大部分是这样的
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The static field holds a resource ID; it is read as an object, then parsed back to
            // an int before being resolved as a dimension.
            x = Integer.parseInt(field.get(obj).toString());
            // getDimensionPixelSize scales the dimension to whole pixels for the current display
            // density.
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    /**
     * 获取系统配置文件中的String对应的值
     *
     * @param rId 资源Id
     * @return 资源对应的值
     */
    public static String getString(int rId) {
        // Resources.getString throws NotFoundException for an ID that does not exist.
        return BaseApplication.CONTEXT.getResources().getString(rId);
    }

    /**
     * 获取系统的版本号
     *
     * @return 系统版本号
     */
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取唯一终端标识号，DEVICEID为空时以MAC地址替代
     *
     * @return 手机的终端标识号
     */
    public static String getTerminalSign() {
        // Fallback order is telephony device ID, then the Wi-Fi MAC address, then DEVICE_ID, so
        // the result is never null.
        TelephonyManager tm = (TelephonyManager) BaseApplication.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE);
        // 唯一的设备ID
        String deviceid = tm.getDeviceId();
        if (deviceid == null) {
            deviceid = getLocalMacAddress();
        }
        if (deviceid == null) {
            deviceid = DEVICE_ID;
        }
        EvtLog.d(TAG, "唯一终端标识号：" + deviceid);
        return deviceid;
    }

    /**
     * 获取versionCode
     *
     * @return 当前的APK版本号（针对于当前程序）
     * @throws PackageManager.NameNotFoundException
     *           当前程序未知异常
     */
    public static int getVersionCode() throws PackageManager.NameNotFoundException {
        // NameNotFoundException is passed on to the caller, even though the package looked up is
        // this app's own.
        return BaseApplication.CONTEXT.getPackageManager()
                .getPackageInfo(BaseApplication.CONTEXT.getPackageName(), 0).versionCode;
    }

    /**
     * 获取versionName
     *
     * @return 当前的APK版本号（针对于当前程序）
     * @throws PackageManager.NameNotFoundException
     *           当前程序未知异常
     */
    public static String getVersionName() throws PackageManager.NameNotFoundException {
        return BaseApplication.CONTEXT.getPackageManager()
                .getPackageInfo(BaseApplication.CONTEXT.getPackageName(), 0).versionName;
    }

    /**
     * SDK版本号大于Build.VERSION_CODES.HONEYCOMB的实现的方法
     *
     * @return 返回当前的SDK版本 >= Build.VERSION_CODES.HONEYCOMB
     */
    public static boolean hasActionBar() {
        // True on API 11 and above, for example on API 14 but not on API 10.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 调用的方法描述：判断应用是否已经启动
     *
     * @param context 一个context
     * @return boolen 返回true, app 退到后台，没有关闭；
     * 返回false, app 关闭;
     */
    public static boolean isAppOpen(Context context) {
        // True when this package owns the top activity of any of the 30 most recent tasks, so an
        // app that is in the background but still has a task counts as open.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(30);
            if ((null != infos) && (infos.size() > 0)) {
                for (ActivityManager.RunningTaskInfo info : infos) {
                    if (context.getPackageName().equals(info.topActivity.getPackageName())) {
                        EvtLog.d(TAG, "接收闹钟   存在后台进程");
                        return true;
                    }
                }
            }
        } catch (SecurityException e) {
            EvtLog.e(TAG, e);
            return false;
        }

        // Also reached when the task list is null or empty.
        EvtLog.d(TAG, "接收闹钟   不存在运行activity, 不唤醒服务.");
        return false;
    }

    /**
     * 判断是否为Top进程
     *
     * @return 若为Top进程，返回true；否则返回false
     */
    public static boolean isTopApplication(Context context) {
        // Unlike isAppOpen, this checks only the single most recent task, so a backgrounded app
        // returns false.
        if (context == null)
            return false;
        boolean isTop = false;
        try {
            String packageName = context.getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            if (runningTaskInfo.size() > 0
                    && packageName.equals(runningTaskInfo.get(0).topActivity.getPackageName())) {
                isTop = true;
            }

        } catch (Exception ex) {
            EvtLog.w(TAG, ex);

        }
        return isTop;
    }
}
