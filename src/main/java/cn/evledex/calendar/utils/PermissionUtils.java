package cn.evledex.calendar.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /** 已有权限返回 true；否则发起申请（结果回到 onRequestPermissionsResult）并返回 false */
    public static boolean easyRequestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
