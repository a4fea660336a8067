/*
 * Checks whether one fixed package name is among the packages PackageManager lists, including
 * uninstalled packages that kept their data, via GET_UNINSTALLED_PACKAGES.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {
    public static boolean checkInstallPackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        // 包列表为空时视为已安装
        if (packList.isEmpty()) {
            return true;
        }
        // Linear scan that stops at the first exact name match.
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo pak = packList.get(i);
            if (pak.packageName.equals("cn.cj.pe")) {
                return true;
            }
        }
        return false;
    }
}
