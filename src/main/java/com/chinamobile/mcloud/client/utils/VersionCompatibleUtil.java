package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * 系统版本兼容处理
 */
public class VersionCompatibleUtil {

    private static final String TAG = "VersionCompatibleUtil";

    private VersionCompatibleUtil() {
    }

    /**
     * Android 8.0 上透明或浮窗主题的页面若固定了方向，会抛出
     * “Only fullscreen opaque activities can request orientation”。在 super.onCreate 之前调用：
     * 这类页面在 8.0 上把方向改为不指定
     */
    public static void checkV8FullScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "checkV8FullScreen: " + e.getMessage());
        }
    }

    private static boolean isTranslucentOrFloating(Activity activity) {
        int[] attrs = {android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating};
        TypedArray ta = activity.obtainStyledAttributes(attrs);
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }
    }
}
