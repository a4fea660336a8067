/*
 * Turns Android permission names into dialog text and forwards permission checks and requests to
 * EasyPermissions. The rationale, title and tip methods each compare the permission, mostly
 * without regard to case, against fixed groups of platform constants, then either return a string
 * resource or fill a format resource with a label. Every method is static and none keeps state
 * between calls. requestNotificatonPermission picks a settings screen by SDK level and launches it
 * for a result, so the caller sees its requestCode again when the user comes back.
 */
package com.chinamobile.mcloud.client.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;

/**
 * desc   : 权限助手
 **/
public class PermissionHelper {

    /**
     * 检查是否有指定权限
     *
     * @param context     当前上下文
     * @param permissions 指定权限列表
     * @return true:均有权限 false:有权限未授权
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        // Runtime permissions only exist from API 23 (M); on older devices they are granted at
        // install, so true is returned without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // The answer comes entirely from EasyPermissions, and the varargs array is passed on
        // unchanged.
        return EasyPermissions.hasPermissions(context, permissions);
    }

    /**
     * 返回权限申请的理由说明文字
     */
    public static String getPermissionRetionale(@NonNull Context mContext, String permission) {
        String content;
        // Storage read and write share one dedicated reason resource, so for them the generic
        // formatted message in the else branch is never built.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            content = mContext.getString(R.string.dlg_content_request_storage_reason);
        } else {
            // permissionName is the label that is put into the generic reason resource at the end
            // of this branch.
            String permissionName = "";
            if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission) || Manifest.permission.SEND_SMS.equalsIgnoreCase(permission)) {
                permissionName = "短彩信";
            } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission) || Manifest.permission.WRITE_CONTACTS.equalsIgnoreCase(permission)) {
                permissionName = "通讯录";
            } else if (Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission) || Manifest.permission.WRITE_CALENDAR.equalsIgnoreCase(permission)) {
                permissionName = "日历";
            } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
                permissionName = "摄像头";
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                return mContext.getString(R.string.dlg_title_request_storage);
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
                // For location the label is read from a string resource rather than being a
                // hard-coded literal like the other labels.
                permissionName = mContext.getString(R.string.dlg_title_request_location);
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                permissionName = "手机设备";
            } else {
                // An unmatched permission, for example READ_CALL_LOG, gets a single space as its
                // label, so the generic reason is still produced, just with a blank name.
                permissionName = " ";
            }
            // Fills the generic reason resource, passing the chosen label as its only format
            // argument.
            content = mContext.getString(R.string.dlg_content_request_reason, permissionName);
        }
        return content;
    }

    /**
     * 返回权限申请对话框的标题
     */
    public static String getPermissionRetionaleTitle(@NonNull Context mContext, String permission) {
        String title;
        // A null or empty permission returns the generic title at once and skips all the
        // comparisons.
        if (TextUtils.isEmpty(permission)) {
            title = mContext.getString(R.string.dlg_title_request_permission);
            return title;
        }
        // Only the READ forms of contacts, SMS and calendar have their own titles; WRITE_CONTACTS,
        // SEND_SMS and WRITE_CALENDAR end up with the generic title.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            title = mContext.getString(R.string.dlg_title_request_storage);
        } else if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {// 获取手机设备信息
            title = mContext.getString(R.string.dlg_title_request_phone);
        } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {// 拍摄照片和视频
            title = mContext.getString(R.string.dlg_title_request_camera);
        } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)) {// 读取联系人
            title = mContext.getString(R.string.dlg_title_request_contact);
        } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission)) {//短信
            title = mContext.getString(R.string.dlg_title_request_sms);
        } else if (Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission)) {// 读取日历
            title = mContext.getString(R.string.dlg_title_request_calender);
        } else if (Manifest.permission.READ_CALL_LOG.equalsIgnoreCase(permission) || Manifest.permission.WRITE_CALL_LOG.equalsIgnoreCase(permission)) {
            title = mContext.getString(R.string.dlg_title_request_permission);
        } else {
            title = mContext.getString(R.string.dlg_title_request_permission);
        }
        return title;
    }

    /**
     * 返回权限用途的提示文字
     */
    public static String getPermissionTip(@NonNull Context mContext, String permission) {
        String content;
        // The defaults are an empty name and a general explanation; branches that set only the
        // name, such as location and phone state, keep that general explanation.
        String permissionName = "";
        String permissionExplain = "使用和彩云功能";
        // Unlike the rationale method, storage here goes through the same two-argument format as
        // the other groups, with its own name and explanation.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            permissionName = "存储";
            permissionExplain = "存储云盘文件";
        } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission) || Manifest.permission.SEND_SMS.equalsIgnoreCase(permission)) {
            permissionName = "短彩信";
            permissionExplain = "一键登录及备份手机短彩信";
        } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CONTACTS.equalsIgnoreCase(permission)) {
            permissionName = "通讯录";
            permissionExplain = "备份手机联系人及与好友分享文件";
        } else if (Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission) || Manifest.permission.WRITE_CALENDAR.equalsIgnoreCase(permission)) {
            permissionName = "日历";
            permissionExplain = "同步日历信息";
        } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
            permissionName = "摄像头";
            permissionExplain = "使用和彩云功能";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            return mContext.getString(R.string.dlg_title_request_storage);
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
            permissionName = mContext.getString(R.string.dlg_title_request_location);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            permissionName = "手机设备";
        } else {
            // An unknown permission gets an empty name here, where the rationale method uses a
            // single space, so the tip is formatted with an empty name and the default
            // explanation.
            permissionName = "";
        }
        // The resource takes two arguments in order: the permission label, then what it is used
        // for.
        content = mContext.getString(R.string.dlg_content_request_tip, permissionName, permissionExplain);
        return content;
    }

    /**
     * 请求通知栏权限
     */
    public static final void requestNotificatonPermission(Activity context, int requestCode) {
        // The intent's action, extras and data are chosen by SDK level before it is launched at
        // the end.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0及以上可以直接跳转到开启通知界面
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        } else {
            //其他版本，跳转到该app信息界面
            // This branch is reached for API 20 and for every version below 19. Below API 9 the
            // intent gets no action.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts builds the same package:name form as the KITKAT branch.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
        }
        // startActivityForResult returns requestCode in the activity's onActivityResult, so the
        // caller can tell a return from the settings screen apart from other results.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 请求相应的权限
     *
     * @param activity
     * @param message     提示信息
     * @param requestCode 请求码
     * @param permission  权限名称
     */
    public static void requestPermission(@NonNull Activity activity, @NonNull String message, int requestCode, @NonNull String permission) {
        // The single permission is passed to the varargs overload of
        // EasyPermissions.requestPermissions together with the message and requestCode.
        EasyPermissions.requestPermissions(activity, message, requestCode, permission);
    }

    /**
     * 请求相应的权限
     *
     * @param activity
     * @param message     提示信息
     * @param requestCode 请求码
     * @param permissions 权限名称
     */
    public static void requestPermissions(Activity activity, @NonNull String message, int requestCode, String... permissions) {
        // The permissions array and the message are handed to EasyPermissions unchanged.
        EasyPermissions.requestPermissions(activity, message, requestCode, permissions);
    }

    /**
     * 是否需要向用户说明申请该权限的理由
     */
    public static boolean shouldShowRequestPermissionRationale(Context context, String permission) {
        // Delegates the rationale decision for one permission to EasyPermissions.
        return EasyPermissions.shouldShowRequestPermissionRationale(context, permission);
    }
}
