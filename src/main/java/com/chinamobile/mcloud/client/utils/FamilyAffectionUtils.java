/*
 * Process-wide helper for entering the family-care feature. login needs a network connection,
 * shows a "please wait" toast, and reads the stored user account, logging it only when
 * storage-write permission is granted. init, logoutHjq and launchKanhu have empty bodies.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

public class FamilyAffectionUtils {

    /**
     * Created on the first getInstance call and reused afterwards; creation is not synchronized.
     */
    private static FamilyAffectionUtils instance;
    /**
     * Holds the last toast created by login; each call replaces it.
     */
    private Toast toast;

    public static final String TAG = "FamilyAffectionUtils";

    private FamilyAffectionUtils() {
    }

    public static FamilyAffectionUtils getInstance() {
        if(instance==null){
            instance = new FamilyAffectionUtils();
        }
        return instance;
    }

    public void init(Application application, String appId) {
    }

    public void login(Context context) {
        // With no network, the user sees a toast and nothing else happens.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showDefaultToast(context,"网络未连接，请检查网络后重试");
            return;
        }
        // Uses the application context, so the toast does not depend on the caller's lifetime.
        toast = Toast.makeText(context.getApplicationContext(), "正在进入，请稍等", Toast.LENGTH_LONG);
        toast.show();
        String phone = McsConfig.get("user_account");
        if (PermissionHelper.checkPermissions(CCloudApplication.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LogUtil.d(TAG,"phoneNum:"+phone);
        }
    }


    public void logoutHjq() {
    }

    private void launchKanhu() {
    }
}
