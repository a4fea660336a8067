package com.chinamobile.icloud.im.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission checks of the contact sync SDK.
 */
public class PermissionManage {

    /** Receives the permissions that still have to be requested. */
    public interface ICheckPermission {
        void result(String[] permissions) throws Exception;
    }

    /** True when the permission is granted (always before Android 6). */
    public static boolean hasPermission(Context context, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
