/*
 * Asks ContextCompat whether the given runtime permission is held, and reports it inverted: false
 * means granted. If the check throws, the exception is printed and false is returned, the same as
 * when the permission is granted.
 */
package com.chinamobile.fakit.backup.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CheckPermissionUtil {

    /**
     * 权限未授予时返回 true
     */
    public static boolean checkPermission(Context mContext, String permissionName) {
        try {
            int checkPermission = ContextCompat.checkSelfPermission(mContext, permissionName);
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
