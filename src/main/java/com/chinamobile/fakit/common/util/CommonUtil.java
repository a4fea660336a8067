/*
 * Keeps a persisted map from content ID to local file path so a photo's stored original can be
 * reused. savePictureForCache adds an entry and writes the whole map back. Both getImageUrl
 * overloads look the ID up and return the path only if that file exists, otherwise an empty
 * string. The class also reads the status bar height by reflection and checks whether the top
 * activity has a given class name, and both of those swallow any exception, returning 0 or false.
 */
package com.chinamobile.fakit.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CommonUtil {
    private static final String TAG = "CommonUtil";

    public static String getImageUrl(ContentInfo infos) {
        // The map is re-read from preferences on every call, so a path saved by
        // savePictureForCache is visible at once; a missing or empty map gives "".
        Map image_uri = SharedPreferenceFamilyUtil.getObject("view_Original_Photo", Map.class);
        if (image_uri != null && !image_uri.isEmpty()) {
            String index = (String) image_uri.get(infos.getContentID());
            // A stored path whose file has since been deleted also gives "" rather than the stale
            // path.
            boolean isExit = FileUtils.exists(index);
            String logPath = "";
            if (isExit) {
                logPath = index;
            }
            return logPath;
        }

        return "";
    }

    public static int getSystemBarHeight(Context context) {
        int statusBarHeight1 = 0;
        try {
            // Reflection fetches the integer id of the internal status_bar_height dimension, and
            // getDimensionPixelSize turns it into pixels; if the class or field cannot be found,
            // the result stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight1 = context.getApplicationContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight1;
    }

    /**
     * @param context
     * @param className 欲检测的Activity类名
     * @return true, 处于栈顶的activity和指定的类名相同
     */
    public static boolean isActivityTop(Context context, String className) {
        boolean flag = false;
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first running task is checked; if the list is empty, get(0) throws and the
            // catch returns false.
            ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
            String shortClassName = info.topActivity.getClassName();

            if (shortClassName.equals(className)) {// 说明它已经启动了
                flag = true;
            }

            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    public static void savePictureForCache(String contentId, String path) {
        Map image_uri = SharedPreferenceFamilyUtil.getObject("view_Original_Photo", Map.class);
        if (image_uri == null) {
            image_uri = new HashMap();
        }
        // A second save for the same contentId replaces the earlier path; the whole map is then
        // written back, not just the new entry.
        image_uri.put(contentId, path);
        SharedPreferenceFamilyUtil.putObject("view_Original_Photo", image_uri);
    }

    /**
     * Same lookup as the ContentInfo overload, keyed directly by the ID string.
     */
    public static String getImageUrl(String contentId) {
        Map image_uri = SharedPreferenceFamilyUtil.getObject("view_Original_Photo", Map.class);
        if (image_uri != null && !image_uri.isEmpty()) {
            String index = (String) image_uri.get(contentId);
            boolean isExit = FileUtils.exists(index);
            String logPath = "";
            if (isExit) {
                logPath = index;
            }
            return logPath;
        }

        return "";
    }
}
