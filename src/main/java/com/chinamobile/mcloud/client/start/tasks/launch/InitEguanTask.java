/*
 * Startup task that initializes AnalysysTracker with an app key and a channel read from the
 * application's manifest meta-data. Any exception is caught. It is logged only when external
 * storage write permission is granted; otherwise the task returns silently.
 */
package com.chinamobile.mcloud.client.start.tasks.launch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.analysys.track.AnalysysTracker;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化 AnalysysTracker 统计 操作。
 */
public class InitEguanTask extends Task {

    @Override
    public void run() {
        try {
            Context context = CCloudApplication.getContext();
            // The channel comes from the MOBILE_CHANNEL meta-data entry. A missing meta-data
            // bundle or a NameNotFoundException from getApplicationInfo lands in the catch below.
            AnalysysTracker.init(context, "YOUR_ANALYSYS_APP_KEY",
                    CCloudApplication.getContext()
                            .getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData
                            .getString("MOBILE_CHANNEL"));
        } catch (Exception e) {
            // On failure, the error is logged only if WRITE_EXTERNAL_STORAGE is granted; without
            // it the task ends with no trace.
            if (!PermissionHelper.checkPermissions(CCloudApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }
            LogUtil.e(CCloudApplication.TAG, "onCreate error : " + e.getMessage());
        }
    }
}
