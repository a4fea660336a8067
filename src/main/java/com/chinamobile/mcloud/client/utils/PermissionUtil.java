/*
 * Checks runtime permissions through the support library, lists the ones still needing action,
 * shows explanation dialogs and reads permission request results. Both dialog helpers follow the
 * same once-only pattern. A SharedPreferences flag keyed by the caller's tag starts as true and is
 * set to false before the dialog is shown. So each tag shows its dialog at most once, and every
 * later call goes straight to confirm(false).
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.chinamobile.mcloud.R;
import com.chinamobile.fakit.common.custom.AccessPermissionTipDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionTipsDialog;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :权限工具类
 **/
public class PermissionUtil {
    /**
     * 检查是否有指定权限
     *
     * @param mContext    当前上下文
     * @param permissions 指定权限列表
     * @return true:均有权限 false:有权限未授权
     */
    public static boolean checkPermissions(Context mContext, String[] permissions) {
        // Below API 23 no runtime grant exists, so every permission counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns false at the first permission that is not granted; an empty array gets through
        // the loop and returns true.
        for (String permission : permissions) {
            int check = ContextCompat.checkSelfPermission(mContext, permission);
            if (check != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回未被授权或需要说明理由的权限列表
     *
     * @param mContext    当前上下文
     * @param permissions 指定权限列表
     * @return 未被授权或需要说明理由的权限列表
     */
    public static List<String> getDeniedPermissions(Activity mContext, String[] permissions) {
        List<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            int check = ContextCompat.checkSelfPermission(mContext, permission);
            // A permission is added if it is not granted, or if the system reports that a
            // rationale should be shown; an empty input array gives an empty list.
            if (check != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                deniedPermissionList.add(permission);
            }
        }
        return deniedPermissionList;
    }

    /**
     * 权限说明对话框显示
     *
     * @param mContext
     * @param sharedTag
     * @param title
     * @param confirmListener
     */
    public static void parsePermissionExplainDialog(@NonNull Context mContext, @NonNull String sharedTag, @NonNull String title, @NonNull AccessPermissionTipDialog.ConfirmListener confirmListener) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(mContext.getApplicationContext());
        // The default of true means the first call ever made for a given sharedTag shows the
        // dialog.
        boolean showTip = sp.getBoolean(sharedTag, true);

        if (showTip) {
            // The flag is cleared before show(), so the dialog will not appear again for this tag
            // even if the user closes it without confirming.
            sp.putBoolean(sharedTag, false);
            new AccessPermissionTipDialog(mContext).setContentText(title).setConfirmListener(confirmListener).show();
        } else {
            if (confirmListener != null) {
                // When the tip was already shown, the listener is called straight away with false,
                // so the caller's follow-up code still runs.
                confirmListener.confirm(false);
            }
        }
    }

    /**
     * 权限说明对话框显示
     *
     * @param mContext
     * @param tipTag
     * @param content
     * @param confirmListener
     */
    public static void permissionTipsDialog(@NonNull Context mContext, @NonNull String tipTag, @NonNull String content, @NonNull PermissionTipsDialog.ConfirmListener confirmListener) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(mContext.getApplicationContext());
        boolean showTip = sp.getBoolean(tipTag, true);
        if (showTip) {
            sp.putBoolean(tipTag, false);
            // Same once-per-tag gating as the method above, but it uses PermissionTipsDialog with
            // the R.style.dialog theme and a sure callback.
            new PermissionTipsDialog(mContext, R.style.dialog).setContentText(content).setSureCallback(confirmListener).show();
        } else {
            if (confirmListener != null) {
                confirmListener.confirm(false);
            }
        }
    }

    /**
     * 权限申请的结果
     *
     * @return true -- 权限申请通过
     * false -- 权限申请失败
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // 只要有一个权限被拒绝，就返回false
        if (grantResults.length == 0) {
            return false;
        }
        // For example, {GRANTED, DENIED} returns false at the second element, while {GRANTED,
        // GRANTED} reaches the final true.
        for (int grantResult : grantResults) {
            // An empty grantResults array counts as failure here. Android delivers an empty array
            // when a request is interrupted.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
