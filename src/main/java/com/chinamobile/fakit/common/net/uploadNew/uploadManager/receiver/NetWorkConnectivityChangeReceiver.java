/*
 * Reacts to connectivity broadcasts by resuming or parking the upload and download queues. It does
 * nothing while no user info is cached. NetworkUtil supplies whether a connection exists and its
 * type string. On type "1" both queues resume. On any other connected type, each queue checks its
 * own stored setting flag: it resumes if the flag is set and otherwise calls waitNet. When
 * offline, both queues call waitNet.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils.NetworkUtil;

public class NetWorkConnectivityChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkConnectivityChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a cached user no queue is touched, so connectivity changes before login have no
        // effect.
        if (UserInfoHelper.getUserInfo() == null) {
            return;
        }

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            LogUtilsFile.i(TAG, "NetWorkConnectivityChangeReceiver--CONNECTIVITY_ACTION>");
            boolean isConnected = NetworkUtil.checkNetworkV2(context);
            String networkType = NetworkUtil.getNetworkType(context);
            LogUtilsFile.i(TAG, "networkType-----" + networkType);
            LogUtilsFile.e(TAG, "isConnected------>" + isConnected);
            if (isConnected) {  //有网络连接
                // Type "1" resumes both queues regardless of the stored settings.
                if ("1".equals(networkType)) {
                    FileUploadUtils.getInstance().reUpload();
                    OkDownload.getInstance().reDownload();
                } else {
                    // The flag defaults to false, so if no setting is stored the queue waits
                    // instead of resuming on this network type.
                    if (SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false)) {
                        FileUploadUtils.getInstance().reUpload();
                    }else {
                        // Here waitNet receives 1 (connected but the setting disallows it), while
                        // the offline branch below passes 0, so the two wait reasons arrive with
                        // different values.
                        OkUpload.getInstance().waitNet(false, 1);
                    }
                    if (SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)) {
                        OkDownload.getInstance().reDownload();
                    }else {
                        OkDownload.getInstance().waitNet(false, 1);
                    }

                }
            } else {  //没有网络连接
                // When offline, both queues wait with 0 whatever the stored settings are.
                OkUpload.getInstance().waitNet(false,0);
                OkDownload.getInstance().waitNet(false,0);

            }
        }
    }
}
