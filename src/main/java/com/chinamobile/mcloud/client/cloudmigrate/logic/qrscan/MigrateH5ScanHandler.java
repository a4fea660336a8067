/*
 * Reacts to an app-launch URI produced by a web-page QR code. handleH5MigrateScanResult accepts
 * only the app's custom scheme with host "launch" and path "/show". handleUserInfoH5 then
 * relaunches the menu toward the QR scanner if the user is logged in, or opens the login screen
 * otherwise. Empty or non-matching data returns false, so the caller can handle the intent another
 * way.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.qrscan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 用于处理H5二维码生成的应用跳转URI及数据
 */
public class MigrateH5ScanHandler {

    private static final String TAG = "MigrateH5ScanHandler";
    /**
     * Created lazily in get with double-checked locking; volatile makes the published instance
     * visible across threads.
     */
    private static volatile MigrateH5ScanHandler INSTANCE;

    private MigrateH5ScanHandler() {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already initialized");
        }
    }

    public static MigrateH5ScanHandler get() {
        if (INSTANCE == null) {
            synchronized (MigrateH5ScanHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MigrateH5ScanHandler();
                }
            }
        }
        return INSTANCE;
    }

    private void gotoLoginActivity(Context context) {
        Intent i = new Intent("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity");
        context.startActivity(i);
    }

    /**
     * Destination 1 is MenuScanLaunchHandler.TO_SCAN. The login branch stores no pending request,
     * so this code does not open the scanner after login. Always returns true.
     */
    private boolean handleUserInfoH5(Context context) {
        boolean isLogin = GlobalConfig.getInstance().isLogined(context);
        if (isLogin) {
            MenuScanLaunchHandler.launch(context, 1);
        } else {
            gotoLoginActivity(context);
        }
        return true;
    }

    public boolean handleH5MigrateScanResult(Context context, Intent intent) {
        // intent must be non-null. getDataString gives null when the intent has no data, and the
        // emptiness check below turns that into false.
        String text = intent.getDataString();

        LogUtil.i(TAG, "handleH5MigrateScanResult: " + text);
        if (!TextUtils.isEmpty(text)) {
            Uri uri = Uri.parse(text);
            String scheme = uri.getScheme();
            String host = uri.getHost();

            if ("hecaiyun".equals(scheme) && "launch".equals(host)) {
                String path = uri.getPath();

                // The path must equal "/show" exactly; the emptiness check only skips the
                // comparison for a null or empty path.
                if (!TextUtils.isEmpty(path) && "/show".equals(path)) {
                    return handleUserInfoH5(context);
                }
            }
        }
        return false;
    }
}
