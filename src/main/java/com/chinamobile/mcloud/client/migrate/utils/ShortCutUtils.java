/*
 * Adds, detects and removes a home-screen shortcut through the legacy launcher broadcasts and the
 * launcher's favorites content provider. A single instance, built from the application context by
 * getInstance, holds a SetManager that records whether creation was ever requested. Existence
 * checks find a provider authority by matching provider read or write permissions against one
 * generic and two vendor permission strings, then query its favorites table by title. The delete
 * paths treat a failed check as a found shortcut, so removal is still attempted, and onUpgrade
 * uses that path to remove the migration shortcut for versions below 165.
 */
package com.chinamobile.mcloud.client.migrate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.logic.model.SetManager;
import com.chinamobile.mcloud.client.migrate.ui.MigrateTurnToPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面快捷方式工具类
 */
public class ShortCutUtils {

    private Context context;
    public static boolean isPreInstalled = false;

    private ShortCutUtils(Context context) {
        // Keeping the application context rather than the caller's lets the static singleton
        // outlive any Activity passed in.
        this.context = context.getApplicationContext();
        setmanager = new SetManager(context.getApplicationContext());
    }

    private SetManager setmanager;

    private static ShortCutUtils instance; // 单例对象
    public static final String READ_SETTINGS_PERMISSION = "com.android.launcher.permission.READ_SETTINGS";
    public static final String WRITE_SETTINGS_PERMISSION = "com.android.launcher.permission.WRITE_SETTINGS";

    /**
     * Returns at most one authority per launcher package: the first provider whose readPermission
     * or writePermission equals permission, read checked before write. Packages the PackageManager
     * no longer knows are skipped; with no match the list is empty, and null only comes back for a
     * null permission.
     */
    private List<String> getAuthorityFromPermission(Context context, String permission) {
        if (permission == null) {
            return null;
        }
        final List<String> authorities = new ArrayList<String>();
        List<String> packageNames = getLauncherPackageName(context);
        for (String pkg : packageNames) {
            try {
                // get permissionInfos of the package
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS);
                final ProviderInfo[] providerInfos = packInfo.providers;
                if (providerInfos != null) {
                    for (ProviderInfo providerInfo : providerInfos) {
                        if (permission.equals(providerInfo.readPermission)) {
                            authorities.add(providerInfo.authority);
                            break;
                        }
                        if (permission.equals(providerInfo.writePermission)) {
                            authorities.add(providerInfo.authority);
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
            }
        }
        return authorities;
    }

    /**
     * Unlike the list version, scans every installed package rather than only launchers and
     * returns the first matching authority, or null when none matches.
     */
    public static String getAuthorityFromPermission2(Context context, String permission) {
        if (permission == null) {
            return null;
        }
        final List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(
                PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                final ProviderInfo[] providerInfos = info.providers;
                if (providerInfos != null) {
                    for (ProviderInfo providerInfo : providerInfos) {
                        if (permission.equals(providerInfo.readPermission)) {
                            return providerInfo.authority;
                        }
                        if (permission.equals(providerInfo.writePermission)) {
                            return providerInfo.authority;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static ShortCutUtils getInstance(Context context) {
        if (null == instance) {
            instance = new ShortCutUtils(context);
        }
        return instance;
    }

    /**
     * Collects the packages that answer a MAIN/HOME intent, that is the installed launchers; a
     * null result from queryIntentActivities gives an empty list.
     */
    private List<String> getLauncherPackageName(Context context) {
        // 查找所有Launcher应用
        List<String> names = null;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        int size = infos != null ? infos.size() : 0;
        names = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            ResolveInfo info = infos.get(i);
            // The package named android is excluded, so only app launchers are searched for
            // providers.
            if (info.activityInfo != null && !info.activityInfo.packageName.equals("android")) {
                names.add(infos.get(i).activityInfo.packageName);
            }
        }
        return names;
    }

    private int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 创建一个快捷方式
     */

    public void createShortCut(String name, int drawable, Class<?> cls) {
        // Legacy launcher broadcast; a launcher that handles it adds an entry titled name whose
        // tap fires myIntent.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式的标题
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 不允许重复
        shortcut.putExtra("duplicate", false);
        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, drawable);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // 标题点击后，关联的执行意图(Intent)
        Intent myIntent = new Intent(context, cls);
        // MAIN plus LAUNCHER makes the shortcut open cls the way the app icon would, and
        // RESET_TASK_IF_NEEDED brings an existing task back to its root state.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        myIntent.setAction("android.intent.action.MAIN");
        myIntent.addCategory("android.intent.category.LAUNCHER");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        // 发送广播以创建桌面快捷方式
        setmanager.setCreateShortCut("createshortcut");
        context.sendBroadcast(shortcut);
    }

    /**
     * 删除桌面快捷方式
     * 
     * @param name
     *            快捷方式名字
     */
    public void delShortcut(String name, int drawable, Class<?> cls) {
        // Builds the same name, icon and MAIN/LAUNCHER intent as createShortCut, so the launcher
        // can match the entry it installed.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, drawable);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        Intent myIntent = new Intent(context, cls);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        myIntent.setAction("android.intent.action.MAIN");
        myIntent.addCategory("android.intent.category.LAUNCHER");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

        // 发送广播
        context.sendBroadcast(shortcut);
    }

    /**
     * 快捷方式存在（或无法判断）时将其删除
     */
    public void deleteShortCut(String shortcutname, int shortcuticon, Class<?> cls) {
       
        // Starts true so that an exception during the lookup, for example from a provider the app
        // may not read, still leads to a delete broadcast; only a clean not-found result skips it.
        boolean isExist = true;
        try {
            isExist = isExist(shortcutname);
        } catch (Exception e) {
                e.printStackTrace();
        }
        if (isExist == true) {
            try {
                delShortcut(shortcutname, shortcuticon, cls);
            } catch (Exception e) {
                    e.printStackTrace();
            }
        }
    }

    /**
     * 读取快捷方式的设置值
     * 
     * @return 开关值
     */
    public int getOpenIsShouct() {
      
        // In-memory value set by setOpenIsShouct; it is 0 until set and this class does not
        // persist it.
        return openIsShouct;
    }

    /**
     * 是否已经创建过快捷方式
     */
    public boolean isCreatedBefore() {
        // Any non-empty stored value counts; createShortCut stores "createshortcut".
        String isCreated = setmanager.getIsCreateShortCut();
        if (!TextUtils.isEmpty(isCreated))
            return true;
        else
            return false;
    }

    /**
     * 检查是否存在动态快捷方式
     */
    public boolean isExist() {

        String contentUrl;
        // SDK level below 8 uses the original launcher authority, later levels the launcher2 one;
        // both point at the favorites table.
        if (getSdkVersion() < 8) {
            contentUrl = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            contentUrl = "content://com.android.launcher2.settings/favorites?notify=true";
        }

        Cursor cursor = null;
        Uri CONTENT_URI = Uri.parse(contentUrl);
        String[] where = new String[1];

        where[0] = context.getString(R.string.shortcut_name);
        // Matches rows whose title equals the shortcut_name string resource.
        cursor = context.getContentResolver()
                .query(CONTENT_URI, null, " title = ?", where, null);
        // Only a null cursor, meaning the URI could not be resolved, triggers the fallback; a
        // valid but empty cursor goes straight to the false result.
        if (cursor == null) {

            // 尝试使用title
            String authority = getAuthorityFromPermission2(context, WRITE_SETTINGS_PERMISSION);
            if (TextUtils.isEmpty(authority)) {
                authority = getAuthorityFromPermission2(context,
                        "com.huawei.android.launcher.permission.WRITE_SETTINGS");
            }
            if (TextUtils.isEmpty(authority)) {
                authority = getAuthorityFromPermission2(context, "com.htc.launcher.permission.READ_SETTINGS");
            }
            if (!TextUtils.isEmpty(authority)) {
                contentUrl = authority;
                if (authority.endsWith("/")) {
                    contentUrl = "content://" + authority + "favorites";
                } else {
                    contentUrl = "content://" + authority + "/favorites";
                }
                if (!TextUtils.isEmpty(contentUrl)) {
                    CONTENT_URI = Uri.parse(contentUrl);
                    cursor = context.getContentResolver().query(CONTENT_URI, null, " title = ?", where, null);
                }
            }
        }
        // True only when a cursor exists and has at least one row; the cursor is closed on both
        // paths.
        boolean result = true;
        if (cursor == null || !cursor.moveToFirst()) {
            result = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 检查是否存在动态快捷方式
     */
    public boolean isExist2() {
        // Runs the same steps as isExist(String) with the shortcut_name resource as the title.
        Cursor cursor = null;
        String[] where = new String[1];

        where[0] = context.getString(R.string.shortcut_name);
        // 以下使用title过滤
        List<String> authorities = getAuthorityFromPermission(context, WRITE_SETTINGS_PERMISSION);
        if (authorities == null || authorities.isEmpty() || authorities.size() <= 0) {
            authorities = getAuthorityFromPermission(context, "com.huawei.android.launcher.permission.WRITE_SETTINGS");
        }
        if (authorities == null || authorities.isEmpty() || authorities.size() <= 0) {
            authorities = getAuthorityFromPermission(context, "com.htc.launcher.permission.READ_SETTINGS");
        }
        if (authorities != null && !authorities.isEmpty()) {
            String contentUrl = null;
            for (String authority : authorities) {
                if (TextUtils.isEmpty(authority)) {
                    continue;
                }
                contentUrl = authority;
                if (authority.endsWith("/")) {
                    contentUrl = "content://" + authority + "favorites";
                } else {
                    contentUrl = "content://" + authority + "/favorites";
                }
                Uri CONTENT_URI = Uri.parse(contentUrl);
                cursor = context.getContentResolver().query(CONTENT_URI, null, " title = ?", where, null);
                if (cursor != null) {
                    break;
                }
            }
        }
        boolean result = true;
        if (cursor == null || !cursor.moveToFirst()) {
            result = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 检查指定名字的快捷方式是否存在
     */
    public boolean isExist(String shortcutname) {


        Cursor cursor = null;
        String[] where = new String[1];

        where[0] = shortcutname;
        // 以下使用title过滤
        List<String> authorities = getAuthorityFromPermission(context, WRITE_SETTINGS_PERMISSION);
        if (authorities == null || authorities.isEmpty() || authorities.size() <= 0) {
            authorities = getAuthorityFromPermission(context, "com.huawei.android.launcher.permission.WRITE_SETTINGS");
        }
        if (authorities == null || authorities.isEmpty() || authorities.size() <= 0) {
            authorities = getAuthorityFromPermission(context, "com.htc.launcher.permission.READ_SETTINGS");
        }
        if (authorities != null && !authorities.isEmpty()) {
            String contentUrl = null;
            // Tries each authority in turn and stops at the first that returns a cursor, even one
            // with no rows; blank authorities are skipped.
            for (String authority : authorities) {
                if (TextUtils.isEmpty(authority)) {
                    continue;
                }
                contentUrl = authority;
                if (authority.endsWith("/")) {
                    contentUrl = "content://" + authority + "favorites";
                } else {
                    contentUrl = "content://" + authority + "/favorites";
                }
                Uri CONTENT_URI = Uri.parse(contentUrl);
                cursor = context.getContentResolver().query(CONTENT_URI, null, " title = ?", where, null);
                if (cursor != null) {
                    break;
                }

            }
        }
        // True only when a cursor was obtained and has a first row; it is closed before returning.
        boolean result = true;
        if (cursor == null || !cursor.moveToFirst()) {
            result = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }


    /**
     * For newVersion below 165, removes the migration shortcut titled by shortcut_name; other
     * values do nothing.
     */
    public void onUpgrade(int newVersion) {
        if (newVersion < 165) {
            // flag starts true so a lookup that throws still leads to the delete broadcast.
            boolean flag = true;
            {
                try {
                    flag = isExist(context.getString(R.string.shortcut_name));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (flag == true) {

                {
                    try {
                        // Name, icon and target class must be the ones the shortcut was created
                        // with for the launcher to identify it.
                        delShortcut(context.getString(R.string.shortcut_name), R.drawable.migrate_icon,
                                MigrateTurnToPageActivity.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }


        }
    }

    public int openIsShouct = 0;

    public void setOpenIsShouct(int openshouct) {
        openIsShouct = openshouct;
    }

}
