/*
 * Turns a SIM-sign failure code into a dialog and then records an analytics event that carries a
 * numeric type for that code. Codes are matched as exact strings. A null code or an unlisted code,
 * such as the -101 loading-cancel constant, shows nothing and records nothing.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.app.Activity;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxDialogUtil;

public class SafeBoxSIMSignErrorUtil {
    public static final String SIMSIGN_FREQUENTLY = "200022";   //证书获取频繁
    public static final String SIMSIGN_CANCEL = "0";    //SIM校验取消
    public static final String SIMSIGN_TIMEOUT = "2";  //SIM校验获取超时
    public static final String SIMSIGN_TIMEOUT_SIX = "-102";  //SIM校验获取超时
    public static final String SIMSIGN_LOADING_FINISH = "-100"; //SIMSIGN_LOADING结束
    public static final String SIMSIGN_LOADING_CANCEL = "-101"; //SIMSIGN_LOADING取消
    public static final String SIMSIGN_PIN_LOCKED = "8";  //密码锁了

    public static void showErrorMsg(final Activity activity, String errorCode) {

        // -1 marks "no branch matched". It suppresses the event record below, while each matched
        // branch replaces it with its own type from 1 to 6.
        int type = -1;
        // Each constant calls equals on the argument, so a null errorCode matches nothing and
        // falls through.
        if (SIMSIGN_LOADING_FINISH.equals(errorCode)) {
            SafeBoxDialogUtil.showSafeBoxSIMDialog(activity, activity.getString(R.string.safe_box_sim_sign_dialog_timeout),
                    activity.getString(R.string.safe_box_sim_sign_dialog_timeout_tips1));
            type = 1;
        } else if (SIMSIGN_CANCEL.equals(errorCode)) {
            SafeBoxDialogUtil.showSafeBoxSIMDialog(activity, activity.getString(R.string.safe_box_sim_sign_dialog_cancel));
            type = 4;
        } else if (SIMSIGN_TIMEOUT_SIX.equals(errorCode)) {
            SafeBoxDialogUtil.showSafeBoxSIMDialog(activity, activity.getString(R.string.safe_box_sim_sign_dialog_timeout),
                    activity.getString(R.string.safe_box_sim_sign_dialog_timeout_tips2));
            type = 3;
        } else if (SIMSIGN_TIMEOUT.equals(errorCode)) {
            SafeBoxDialogUtil.showSafeBoxSIMDialog(activity, activity.getString(R.string.safe_box_sim_sign_dialog_timeout));
            type = 2;
        } else if (SIMSIGN_PIN_LOCKED.equals(errorCode)) {
            SafeBoxDialogUtil.showSafeBoxSIMDialog(activity, activity.getString(R.string.safe_box_sim_sign_dialog_lock),
                    activity.getString(R.string.safe_box_sim_sign_dialog_lock_tips));
            type = 5;
        } else if (SIMSIGN_FREQUENTLY.equals(errorCode)) {
            SafeBoxDialogUtil.showSafeBoxSIMDialog(activity, activity.getString(R.string.safe_box_sim_certificate_frequently));
            type = 6;
        }

        if (type != -1) {
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.Login.SIM.FailedPopup");
            // The type is sent as text, so the code "-102" records "Type:3" and "200022" records
            // "Type:6".
            recordPackage.builder().setDefault(activity).setOther("Type:" + type);
            recordPackage.finish(true);
        }
    }
}
