package com.chinamobile.fakit.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查的公共部分
 */
public class BaseMPermission {

    private static final String TAG = "MPermission";

    /** 还没有授予的权限 */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions == null) {
            return denied;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** 这些权限里被拒绝且勾了不再询问的 */
    public static List<String> getNeverAskAgainPermissions(Activity activity, String[] permissions) {
        List<String> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return result;
        }
        for (String permission : getDeniedPermissions(activity, permissions)) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    /** 记下每个权限的授予情况；before 为 true 表示请求之前 */
    public static void printMPermissionResult(boolean before, Activity activity, String[] permissions) {
        if (activity == null || permissions == null) {
            return;
        }
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, (before ? "before " : "after ") + permission + " granted=" + granted);
        }
    }
}
