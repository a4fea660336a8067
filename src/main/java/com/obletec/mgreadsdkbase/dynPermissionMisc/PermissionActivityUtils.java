/*
 * Opens the screen where the user can grant permissions to this app, picking a vendor-specific
 * settings activity by ROM. getDeviceSystem() identifies MIUI, EMUI or Flyme from PhoneInfo and
 * build.prop keys; MIUI goes to the security-center permission editor, Flyme to its app-security
 * action, and everything else, EMUI included, to the standard application-details screen. Each
 * vendor route first checks with isIntentAvailable() that some activity resolves the intent and
 * falls back to application details when none does. Two further entry points open the overlay and
 * write-settings grant screens on API 23 and above.
 */
package com.obletec.mgreadsdkbase.dynPermissionMisc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

public class PermissionActivityUtils {
    /**
     * Returned by getDeviceSystem() and compared by the goto methods; an empty string means none
     * of the known systems was detected.
     */
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";
    private static final String ROM_MIUI_V5 = "V5";
    private static final String ROM_MIUI_PROPERTY = "ro.miui.ui.version.name";
    private static final String MEIZU_SETTING_CLASS_NAME = "com.meizu.safe.security.SHOW_APPSEC";
    private static final String MIUI_SETTING_V5_CLASS_NAME = "com.miui.securitycenter.permission.AppPermissionsEditor";
    private static final String MIUI_SETTING_CLASS_NAME = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
    private static final String MIUI_SETTING_PACKAGE_NAME = "com.miui.securitycenter";
    private static final String TAG = "MiuiPermissionUtils";

    // 获取版本标记
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    
    /**
     * 获取系统类型：MIUI、EMUI或魅族
     **/
    private static String getDeviceSystem() {

        // Order matters: MIUI wins over EMUI and EMUI over Flyme, so a device matching more than
        // one is reported as the first match.
        boolean isMiui = PhoneInfo.isMIUI();
        if (isMiui) {
            return SYS_MIUI;
        }

        // The presence of any one of the three MIUI keys, or of the three EMUI keys, is enough. If
        // build.prop cannot be read, the IOException ends detection with "", so a Flyme device is
        // then not recognised even though the Flyme check itself does not read the file.
        try {
            Properties properties = new Properties();
            properties.load(new FileInputStream((new File(Environment.getRootDirectory(), "build.prop"))));
            if (!((properties.getProperty(KEY_MIUI_VERSION_CODE, null) == null)
                    && (properties.getProperty(KEY_MIUI_VERSION_NAME, null) == null)
                    && (properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) == null))) {
                return SYS_MIUI;
            }
        
            // 判断是否为emui系统
            if (!((properties.getProperty(KEY_EMUI_API_LEVEL, null) == null)
                    && (properties.getProperty(KEY_EMUI_VERSION, null) == null) && (properties
                    .getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) == null))) {
                return SYS_EMUI;
            }

            if (PhoneInfo.isFlyme()){
                return SYS_FLYME;
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compile-time constants, so getDeviceSystem() above can use them before their declaration.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    public static final String SYS_EMUI = "sys_emui";

    /**
     * Returns the literal string "null", not a null reference, when the device is not MIUI, the
     * key is empty or the reflective call fails. It reads android.os.SystemProperties.get(key,
     * null) through reflection; the only caller compares the result with "V5", so every fallback
     * selects the newer MIUI editor.
     */
    private static String getProperty(String key) {
        if (!PhoneInfo.isMIUI() || TextUtils.isEmpty(key)) {
            return "null";
        }
        Object value = "null";
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class,
                    String.class);
            value = method.invoke(clz, key, null);
        } catch (Exception ignored) {
        }
        return (String) value;
    }

    /**
     * Public entry that reads the app's own package name and opens its application-details screen;
     * it returns quietly for a null context or if the package name cannot be read, and the
     * two-argument overload also requires an Activity.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void gotoAppDetailSettingActivity(Context context) {

        if (context == null) {
            return;
        }
        String packageName;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            return;
        }
        gotoAppDetailSettingActivity(context, packageName);
    }

    /**
     * Both single-argument vendor helpers, this one and the MIUI one, also skip an Activity that
     * is finishing, then delegate with the app's own package name.
     */
    private static void gotoMeizuPermissionActivity(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        String packageName;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            return;
        }
        gotoMeizuPermissionActivity(context, packageName);
    }

    private static void gotoMiuiPermissionSettingActivity(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        String packageName;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            return;
        }
        gotoMiuiPermissionSettingActivity(context, packageName);
    }

    /**
     * EMUI is detected but has no dedicated screen, so it takes the application-details branch
     * like an unknown ROM.
     */
    public static void gotoPermissionSettingActivity(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        String systemId = getDeviceSystem();
        if(SYS_MIUI.equals(systemId)){
            gotoMiuiPermissionSettingActivity(context);
        } else if(SYS_FLYME.equals(systemId)){
            gotoMeizuPermissionActivity(context);
        }else{
            gotoAppDetailSettingActivity(context);
        }
    }

    /**
     * Acts only on API 23 and above, and only while overlay drawing is not yet granted; otherwise
     * it returns without doing anything. Flyme goes to its own security screen, others get the
     * overlay grant screen for this package, and any Throwable is swallowed.
     */
    public static void gotoSettingAlertPermission(Activity context) {
        if (context == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上才需要申请权限悬浮窗权限
                if (!Settings.canDrawOverlays(context)) {
                    String systemId = getDeviceSystem();
                    if(SYS_FLYME.equals(systemId)){
                        gotoMeizuPermissionActivity(context);
                    }else{
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Throwable th) {
                        }
                    }

                }
            }
        } catch (Throwable th) {

        }
    }

    /**
     * Same routing as gotoSettingAlertPermission but for the write-settings permission, checked
     * with Settings.System.canWrite.
     */
    public static void gotoSettingsPermission(Activity context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上才需要申请权限修改系统设置权限
            if (!Settings.System.canWrite(context)) {//6.0才用
                String systemId = getDeviceSystem();
                if(SYS_FLYME.equals(systemId)){
                    gotoMeizuPermissionActivity(context);
                }else{
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
     * startActivity can reach with an implicit intent; a null or empty result list gives false.
     */
    private static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void gotoAppDetailSettingActivity(Context context,
                                                     String packageName) {
        if (context == null || !(context instanceof Activity)
                || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = null;
        // If building the intent throws, intent stays null; isIntentAvailable() then returns
        // false, so the null is never dereferenced below.
        if (Build.VERSION.SDK_INT >= 9) {
            try {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",
                        packageName, null));
            } catch (Exception e) {
                NLog.i(TAG, "gotoAppDetailSettingActivity intent is not available!");
            }
        } 
        if(isIntentAvailable(context, intent)){
            // NEW_TASK starts the settings screen in its own task, and overridePendingTransition
            // applies this SDK's enter and exit animations to the switch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    R.anim.mg_read_sdk_comm_anim_in,
                    R.anim.mg_read_sdk_comm_anim_out_none
            );
        } else{
            NLog.i(TAG, "gotoAppDetailSettingActivity intent is not available!");
        }
        
    }

    private static void gotoMeizuPermissionActivity(Context context,
                                                    String packageName) {
        if (context == null || !(context instanceof Activity)
                || TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent = null;
        try {
            // The Flyme constant is used as the intent action, with the package name as an extra;
            // an unresolvable intent or any exception falls back to application details.
            intent = new Intent(MEIZU_SETTING_CLASS_NAME);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            if(isIntentAvailable(context, intent)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(
                        R.anim.mg_read_sdk_comm_anim_in,
                        R.anim.mg_read_sdk_comm_anim_out_none
                );
            } else{
                gotoAppDetailSettingActivity(context, packageName);
            }
        } catch (Exception e) {
            gotoAppDetailSettingActivity(context, packageName);
        }

    }

    private static void gotoMiuiPermissionSettingActivity(Context context,
                                                          String packageName) {
        if (context == null || !(context instanceof Activity)
                || TextUtils.isEmpty(packageName)) {
            return;
        }

        // Example: getProperty returns "V5", so the intent targets the V5 editor class and carries
        // the app's uid; any other value, such as "V10" or "null", targets the newer editor and
        // carries the package name instead.
        final Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        if (ROM_MIUI_V5.equals(getProperty(ROM_MIUI_PROPERTY))) {// miui v5
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(packageName,
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                gotoAppDetailSettingActivity(context, packageName);
                return;
            }
            // uid stays 0 only if getPackageInfo returned null, and in that case no uid extra is
            // added at all.
            int uid = 0;
            if (pInfo != null) {
                uid = pInfo.applicationInfo.uid;
                intent.putExtra("extra_package_uid", uid);
            }
            intent.setClassName(MIUI_SETTING_PACKAGE_NAME,
                    MIUI_SETTING_V5_CLASS_NAME);

        } else {
            intent.setClassName(MIUI_SETTING_PACKAGE_NAME,
                    MIUI_SETTING_CLASS_NAME);
            intent.putExtra("extra_pkgname", packageName);

        }

        // An explicit component that is not installed fails this check, which sends the user to
        // application details.
        if(isIntentAvailable(context, intent)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    R.anim.mg_read_sdk_comm_anim_in,
                    R.anim.mg_read_sdk_comm_anim_out_none
            );
        } else{
            gotoAppDetailSettingActivity(context, packageName);
        }

    }

}
