/*
 * Maps Android runtime permissions to string resources and shows a two-button dialog that can open
 * the app's permission settings. showSettingDialog checks each permission, looks up its message
 * with getCnPermission and calls showPermissionRemindView for denied ones. The shorter
 * showPermissionRemindView overloads pass null for the missing listeners down to the four-argument
 * version, which builds and shows the dialog through DialogUtil.showTwoBtnDialog. Callers learn
 * which button was pressed through PermissionDialogClickListener, and can also attach a back-key
 * listener.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog.DialogButtonOnClickListener;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionActivityUtils;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.utils.NLog;

public class PermissionDialogUtils {

    public static final String TAG = "PermissionDialogUtils";

    /**
     *权限转换
     */
    public static int getCnPermission(String permission) {
        // Every lookup is logged, including permissions that have no message.
        NLog.d(TAG, "权限==" + permission);
        // Zero means "no message". The calendar permissions, BODY_SENSORS and any string not
        // listed here all keep it, and showSettingDialog skips those.
        int result = 0;
        // Switching on a String calls permission.hashCode(), so a null permission throws
        // NullPointerException.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
                break;
            case Manifest.permission.WRITE_CALENDAR:
                break;
            case Manifest.permission.CAMERA:
                result = R.string.permission_dialog_message_readCamera_permission;
                break;
            // Several permissions share one message. READ_CONTACTS, WRITE_CONTACTS and
            // GET_ACCOUNTS all return the same contact resource, so the dialog text cannot tell
            // them apart.
            case Manifest.permission.READ_CONTACTS:
                result = R.string.permission_dialog_message_readcontact_permission;
                break;
            case Manifest.permission.WRITE_CONTACTS:
                result = R.string.permission_dialog_message_readcontact_permission;
                break;
            case Manifest.permission.GET_ACCOUNTS:
                result = R.string.permission_dialog_message_readcontact_permission;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                result = R.string.permission_dialog_message_location_permission;
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                result = R.string.permission_dialog_message_location_permission;
                break;
            case Manifest.permission.RECORD_AUDIO:
                result = R.string.permission_dialog_message_readAudio_permission;
                break;
            // Seven phone and call-log permissions, from READ_PHONE_STATE to ADD_VOICEMAIL, map to
            // the same phone message.
            case Manifest.permission.READ_PHONE_STATE:
                result = R.string.permission_dialog_message_phone_permission;
                break;
            case Manifest.permission.CALL_PHONE:
                result = R.string.permission_dialog_message_phone_permission;
                break;
            case Manifest.permission.READ_CALL_LOG:
                result = R.string.permission_dialog_message_phone_permission;
                break;
            case Manifest.permission.WRITE_CALL_LOG:
                result = R.string.permission_dialog_message_phone_permission;
                break;
            case Manifest.permission.USE_SIP:
                result = R.string.permission_dialog_message_phone_permission;
                break;
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                result = R.string.permission_dialog_message_phone_permission;
                break;
            case Manifest.permission.ADD_VOICEMAIL:
                result = R.string.permission_dialog_message_phone_permission;
                break;
            case Manifest.permission.BODY_SENSORS:
                break;
            case Manifest.permission.SEND_SMS:
                result = R.string.permission_dialog_message_SMS_permission;
                break;
            case Manifest.permission.RECEIVE_SMS:
                result = R.string.permission_dialog_message_SMS_permission;
                break;
            case Manifest.permission.READ_SMS:
                result = R.string.permission_dialog_message_SMS_permission;
                break;
            case Manifest.permission.RECEIVE_WAP_PUSH:
                result = R.string.permission_dialog_message_SMS_permission;
                break;
            case Manifest.permission.RECEIVE_MMS:
                result = R.string.permission_dialog_message_SMS_permission;
                break;
            // Storage is the one group split by access: reading and writing each get their own
            // message.
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                result = R.string.permission_dialog_message_read_storage_permission;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                result = R.string.permission_dialog_message_write_storage_permission;
                break;
        }
        return result;
    }

    /**
     * 展示获取权限提醒设置对话框
     *
     * @param context
     * @return 对话框对象
     */
    public static CommonReaderDialog showPermissionRemindView(Context context, @StringRes int permissionRes) {
        // With no click listener, each button still dismisses the dialog, and the positive one
        // still opens settings, but the caller gets no callback.
        return showPermissionRemindView(context, permissionRes, null);
    }


    /**
     * 对未授予的权限逐个弹出设置提醒对话框
     * @param activity
     * @param permissions
     */
    public static void showSettingDialog(Activity activity, @NonNull String... permissions) {
        // Shows one dialog per denied permission that has a message, without waiting for the
        // previous one. Permissions without a message show nothing. Denying
        // both location permissions shows two dialogs with the same text. Empty varargs show
        // nothing.
        for (String permission : permissions) {
            // The check is made one permission at a time, so a mixed list shows dialogs only for
            // the permissions that are still denied.
            boolean isPermissionsDenied = !PermissionUtils.checkSelfPermissions(activity, permission);
            int permissionRes = getCnPermission(permission);
            if (isPermissionsDenied && permissionRes != 0) {
                showPermissionRemindView(activity, permissionRes);
            }
        }
    }

    /**
     * 展示获取权限提醒设置对话框
     *
     * @param context
     * @param permissionRes 字符串资源
     * @return 对话框对象
     */
    public static CommonReaderDialog showPermissionRemindView(final Context context, @StringRes int permissionRes, final PermissionDialogClickListener permissionDialogClickListener) {
        // No back-key listener is attached on this path.
        return showPermissionRemindView(context, permissionRes, permissionDialogClickListener, null);
    }


    /**
     * 展示获取权限提醒设置对话框
     * @param context
     * @param permissionRes
     * @param permissionDialogClickListener
     * @param keyBackListener
     * @return
     */
    public static CommonReaderDialog showPermissionRemindView(final Context context, @StringRes int permissionRes, final PermissionDialogClickListener permissionDialogClickListener, CommonReaderDialog.DialogKeyBackListener keyBackListener) {
        // A null context returns null and shows nothing, so callers must handle a null dialog.
        if (null == context) {
            return null;
        }
        // A finishing activity is refused, so the dialog is never attached to a window that is
        // closing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        NLog.i(TAG, "showPermissionRemindView");
        // String.format puts the permission's text into the message template, so permissionRes
        // must name a real string resource. Zero would make getString throw. The trailing null and
        // false become the created-listener and touchable arguments. The call returns null if the
        // context is not a FragmentActivity or if showing throws.
        CommonReaderDialog dialog = DialogUtil.showTwoBtnDialog(context
                , context.getResources().getString(R.string.permission_dialog_title)
                , String.format(context.getResources().getString(R.string.permission_dialog_message), context.getResources().getString(permissionRes))
                , context.getResources().getString(R.string.permission_dialog_go_setting_now)
                , context.getResources().getString(R.string.permission_dialog_negative_button)
                , new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog reader) {
                        // Settings are opened before the dialog is dismissed and before the caller
                        // is notified, so the callback runs after navigation has already started.
                        PermissionActivityUtils.gotoPermissionSettingActivity(context);
                        reader.dismiss();
                        if (null != permissionDialogClickListener) {
                            permissionDialogClickListener.positiveOnClickListener();
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog reader) {
                        // The negative button only dismisses the dialog and reports back; it never
                        // opens settings.
                        reader.dismiss();
                        if (null != permissionDialogClickListener) {
                            permissionDialogClickListener.negativeOnClickListener();
                        }
                    }
                }, null, false);

        // The null check is needed because the dialog may not have been shown. The back-key
        // listener is attached after show has already been called.
        if (null != dialog && keyBackListener != null) {
            dialog.setDialogKeyBackListener(keyBackListener);
        }

        return dialog;
    }

    /**
     * 含有Dialog操作回调监听接口
     */
    public interface PermissionDialogClickListener {
        /**
         * Called after the settings screen has been requested and the dialog dismissed.
         */
        void positiveOnClickListener();

        /**
         * Called after the dialog is dismissed by the negative button.
         */
        void negativeOnClickListener();
    }

}
