/*
 * Static helpers that open the safe box screens with the extras each one expects. startSafeBox
 * decides between the main page and the password page from the state of SafeBoxGlobalManager and
 * the session id in AbsSafeBoxRequest. startSafeBoxMainActivity clears the pending check and the
 * timeout flag before it opens the main page. The catalog pickers are started for a result with
 * the caller's request code.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxMainActivity;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxPwdActivity;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSelectMoveCatalogActivity;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSelectUploadCatalogActivity;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Func:保险箱页面跳转方法集合辅助类
 */
public class StartSafeBoxHelper {

    private static final String TAG = "StartSafeBoxHelper";

    public static void startNDCloudPathActivity(@NonNull Activity ac, int requestCode,
                                         List<CloudFileInfoModel> list){
        Intent intent = new Intent(ac, NDCloudPathActivity.class);
        intent.putExtra("intent_choice_path_title", R.string.nd_select_catalog);
        // list must be non-null, because size() is read without a check.
        intent.putExtra("intent_choice_file_count", list.size());
        // FLAG_ACTIVITY_NO_USER_ACTION is added only when ActivityUtil.isOpenOtherIntent returns
        // false for this intent.
        if (!ActivityUtil.isOpenOtherIntent(ac.getApplication(), intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        ac.startActivityForResult(intent, requestCode);
    }

    /**
     * 入口 - 进入保险箱
     */
    public static void startSafeBox(@NonNull Context context) {
        // The main page opens only when the box is activated, not timed out and a session id
        // exists; every other case opens the password page with mode 4.
        if (SafeBoxGlobalManager.getInstance().isActivated()) {
            //已经激活，判断是否掉线
            if (SafeBoxGlobalManager.getInstance().isTimeOut() ||
                    //会话session为空
                    TextUtils.isEmpty(AbsSafeBoxRequest.sessionId)) {
                //会话离线，需要重新登录
                SafeBoxPwdActivity.openActivity(CCloudApplication.getContext(), 4);
            } else {
                startSafeBoxMainActivity(context);
            }
        } else {//未激活
            SafeBoxPwdActivity.openActivity(CCloudApplication.getContext(), 4);
        }
    }

    /**
     * 进入保险箱登录交验密码页
     */
    public static void startSafeBoxLoginActivity() {
        SafeBoxPwdActivity.openActivity(CCloudApplication.getContext(), 0);
    }

    /**
     * 进入保险箱内资料目录页
     */
    public static void startSafeBoxMainActivity(Context context) {
        // Clears the check and resets the timeout flag first, so a later startSafeBox call sees
        // the session as not timed out until the flag is set again.
        SafeBoxGlobalManager.getInstance().endCheck();
        SafeBoxGlobalManager.getInstance().setIsTimeOut(false);
        Intent intent = new Intent(context,SafeBoxMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转保险箱到指定的移动目的地文件夹
     */
    public static void startSafeBoxSelectMoveCatalogActivity(@NonNull Activity activity, int requestCode,
                                                             ArrayList<CloudFileInfoModel> cloudFiles) {
        Intent i = new Intent(activity, SafeBoxSelectMoveCatalogActivity.class);
        i.putExtra("MOVE_FILE_COUNT", cloudFiles != null ? cloudFiles.size() : 0);
        // The list is handed over through PassValueUtil under "MOVE_FILE_LIST", and the intent
        // carries only its count; a null list gives a count of 0.
        PassValueUtil.putValue("MOVE_FILE_LIST", cloudFiles);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 云盘跳转保险箱上传路径
     */
    public static void startSafeBoxSelectUploadCatalogActivity(@NonNull Activity activity, int requestCode,
                                                               CloudFileInfoModel currentFile, CatalogIDsNames catalogIDsNames) {
        Intent i = new Intent(activity, SafeBoxSelectUploadCatalogActivity.class);
        i.putExtra("CURRENT_CLOUD_FILE", currentFile);
        i.putExtra("CATALOG_IDS_AND_NAMES", catalogIDsNames);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 云盘跳转保险箱上传路径
     */
    public static void startSafeBoxSelectUploadCatalogActivity(@NonNull Activity activity, int requestCode,
                                                               int fragmentCode, CloudFileInfoModel currentFile,
                                                               CatalogIDsNames catalogIDsNames) {
        Intent i = new Intent(activity, SafeBoxSelectUploadCatalogActivity.class);
        i.putExtra("CURRENT_CLOUD_FILE", currentFile);
        i.putExtra("CATALOG_IDS_AND_NAMES", catalogIDsNames);
        // Same as the other overload, with an extra FRAGMENT_CODE added.
        i.putExtra("FRAGMENT_CODE", fragmentCode);
        activity.startActivityForResult(i, requestCode);
    }

}
