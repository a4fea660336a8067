/*
 * Lists installed apps that lack the system flag, with signatures included, and decides whether
 * the device has any such app besides this one. getInstalledPackages asks PackageManager first.
 * When that yields fewer than MIN_APP_COUNT user apps, it replaces the result with one built by
 * running "pm list packages" in a shell and looking up each reported name. Both paths pass through
 * filterUserInstalledApp, and failures inside either lookup end in an empty list or a skipped
 * entry rather than an exception. hasAppPermission builds on that list and on getLocalPackageName.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PkgAppUtil {

    /**
     * GET_SIGNATURES makes each returned PackageInfo carry the app's signing signatures; both
     * listing paths use it.
     */
    private static final int FLAGS = PackageManager.GET_SIGNATURES;

    // 最小 包的个数
    private static final int MIN_APP_COUNT = 6;
    /**
     * 过滤系统App
     *
     * @param list
     */
    @NonNull
    private static List<PackageInfo> filterUserInstalledApp(List<PackageInfo> list) {
        List<PackageInfo> tempList = new ArrayList<>();
        // Walks the input from last to first, so the result holds the kept entries in reverse
        // order; an app is dropped when FLAG_SYSTEM is set in its ApplicationInfo flags.
        for (int i = list.size() - 1; i >= 0; i--) {
            PackageInfo packageInfo = list.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                    == ApplicationInfo.FLAG_SYSTEM) {
                continue;
            }
            tempList.add(packageInfo);
        }
        return tempList;
    }
    /**
     * 获取已安装列表，过滤了系统程序。
     *
     * @param context
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {

        List<PackageInfo> packageInfoList =
                getInstalledPackagesFromNormalWayAfterFilter(context, FLAGS);
        // The shell result replaces the first one even if it is smaller; for example, 4 user apps
        // from PackageManager send the call to the shell path, and if that finds none the method
        // returns an empty list.
        if (packageInfoList.size() < MIN_APP_COUNT) {
            packageInfoList = getInstalledPackagesFromShAfterFilter(context, FLAGS);
        }
        return packageInfoList;
    }
    /**
     * 通过PackageManager获取已安装列表，过滤了系统程序。
     *
     * @param context
     * @param flag
     */
    private static List<PackageInfo> getInstalledPackagesFromNormalWayAfterFilter(Context context, int flag) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> list = pm.getInstalledPackages(flag);
            return filterUserInstalledApp(list);
        } catch (Throwable e) {
            // Any throwable, including a PackageManager failure, yields an empty list, which then
            // sends getInstalledPackages to the shell path.
            return new ArrayList<>();
        }
    }

    /**
     * 尝试通过sh，来获取App列表。
     *
     * @param context
     * @param flag
     */
    private static List<PackageInfo> getInstalledPackagesFromSh(Context context, int flag) {
        Process p = null;
        DataOutputStream dataOutputStream = null;
        BufferedReader dataInputStream = null;

        try {
            // Starts an interactive shell and feeds it commands on stdin; each output line names
            // one package.
            p = Runtime.getRuntime().exec("sh");
            dataOutputStream = new DataOutputStream(p.getOutputStream());
            // "exit" is sent so the shell terminates and waitFor returns. Output is read before
            // waiting for that.
            dataOutputStream.write("pm list packages\n".getBytes());
            dataOutputStream.flush();
            dataOutputStream.write("exit\n".getBytes());
            dataOutputStream.flush();
            dataInputStream =
                    new BufferedReader(new InputStreamReader(p.getInputStream()));
            List<PackageInfo> packageInfoList = new ArrayList<>();
            String line = "";
            // Each line is cut down to the package name by dropping a fixed prefix; a line shorter
            // than that prefix throws, and the catch below then returns an empty list, dropping
            // entries already found.
            while ((line = dataInputStream.readLine()) != null) {
                // 去掉 "package:" 前缀
                String packageName = line.substring(8);
                // Names that PackageManager cannot resolve come back null and are skipped.
                PackageInfo pi = getPackageInfo(context, packageName, flag);
                if (pi != null) {
                    packageInfoList.add(pi);
                }
            }
            p.waitFor();
            dataOutputStream.close();
            dataInputStream.close();
            p.destroy();
            // An empty result falls through to the shared empty return below.
            if (packageInfoList.size() > 0) {
                return packageInfoList;
            }
        } catch (Throwable e) {
            // Closes whatever was opened before the failure; close errors are swallowed so cleanup
            // of the remaining resources still runs.
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return new ArrayList<PackageInfo>();
    }

    /**
     * 尝试通过sh，来获取App列表，过滤了系统程序。
     *
     * @param context
     * @param flags
     */
    private static List<PackageInfo> getInstalledPackagesFromShAfterFilter(Context context, int flags) {
        // The shell output includes system packages, so they are removed here just as on the
        // PackageManager path.
        List<PackageInfo> list = getInstalledPackagesFromSh(context,flags);
        return filterUserInstalledApp(list);
    }

    /**
     * @return 判断手机是否自安装了App
     */
    public static boolean hasAppPermission(Context context) {

        // Example: an empty list gives false; a single entry equal to this app's own package gives
        // false; any other list, such as two entries or one foreign entry, gives true.
        List<PackageInfo> packageInfoList = getInstalledPackages(context);

        String localPackageName = getLocalPackageName();
        if (packageInfoList.size() == 0) {
            return false;
        } else {
            return packageInfoList.size() != 1 || !TextUtils.equals(localPackageName, packageInfoList.get(0)
                    .packageName);
        }
    }

    public static String getLocalPackageName() {
        // Stays empty if the lookup throws NameNotFoundException; the name is read through
        // BaseApplication rather than a passed context, via the PackageInfo of its own package.
        String packageName = "";
        try {
            packageName = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).packageName;

            LogUtil.d("TAG","本软件的版本号。。"+packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            // Any exception, such as an unknown or uninstalled name, becomes null so callers can
            // skip the entry.
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception ex) {
            return null;
        }
    }
}
