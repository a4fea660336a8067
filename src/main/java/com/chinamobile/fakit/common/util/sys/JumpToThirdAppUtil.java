/*
 * Opens QQ or WeChat from the app. Installation is checked by scanning the installed-package list
 * for fixed package names. QQ is launched through the package's launch intent, trying the
 * standard, international and lite packages in that order. WeChat is launched through an explicit
 * LauncherUI component. A launch failure shows the matching tip toast, and when no client is
 * installed the open methods do nothing.
 */
package com.chinamobile.fakit.common.util.sys;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.chinamobile.fakit.R;

import java.util.List;

public class JumpToThirdAppUtil {

    //QQ包名
    private final static String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    private final static String QQ_PACKAGE_NAME_LITE = "com.tencent.qqlite";
    private final static String QQ_PACKAGE_NAME_INTERNATIONAL = "com.tencent.mobileqqi";
    //微信包名
    private final static String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    private JumpToThirdAppUtil() {
    }

    public static void getQQApi(final Context context) {
        if (isClientAvailable(context, QQ_PACKAGE_NAME)) {
            openQQ(context, QQ_PACKAGE_NAME);
        } else if (isClientAvailable(context, QQ_PACKAGE_NAME_INTERNATIONAL)) {
            openQQ(context, QQ_PACKAGE_NAME_INTERNATIONAL);
        } else if (isClientAvailable(context, QQ_PACKAGE_NAME_LITE)) {
            openQQ(context, QQ_PACKAGE_NAME_LITE);
        }
    }

    public static void getWechatApi(final Context context) {
        if (isClientAvailable(context, WECHAT_PACKAGE_NAME)) {
            try {

                Intent intent = new Intent(
                        Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName(WECHAT_PACKAGE_NAME, "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ae) {
                Toast.makeText(context, context.getString(R.string.fasdk_tips_invite_wechat_tips),Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /**
     * Linear scan over getInstalledPackages(0) with exact name matching. It returns false when the
     * list is null or has no match.
     */
    private static boolean isClientAvailable(final Context context, String pkgName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String name = packageInfos.get(i).packageName;
                if (name.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries the same three package names as getQQApi and short-circuits on the first one found.
     */
    public static boolean isQQAvailable(final Context ctx) {
        return isClientAvailable(ctx, QQ_PACKAGE_NAME)
                || isClientAvailable(ctx, QQ_PACKAGE_NAME_INTERNATIONAL)
                || isClientAvailable(ctx,QQ_PACKAGE_NAME_LITE);
    }

    public static boolean isWechatAvailable(final Context context) {
        return isClientAvailable(context, WECHAT_PACKAGE_NAME);
    }

    private static void openQQ(Context context, String pkgName){
        // Any exception from resolving or starting the launch intent shows the QQ tip toast
        // instead.
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(pkgName);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.fasdk_tips_invite_qq_tips),Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
