package com.chinamobile.mcloud.client.component.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.mcloud.client.ui.logo.LogoActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 页面被系统回收（如修改权限）后重建时回到启动页，与 onSaveInstanceState 存入的标记对应
 */
public class H5WebViewMainBugGraveManager {

    private static final String TAG = "H5WebViewMainBugGraveManager";

    public static H5WebViewMainBugGraveManager getInstance() {
        return new H5WebViewMainBugGraveManager();
    }

    public void handleErrorForPermissionsChanged(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null && "delete_app_value".equals(savedInstanceState.getString("delete_app"))) {
            LogUtil.i(TAG, "restored after recycle, back to LogoActivity");
            activity.startActivity(new Intent(activity, LogoActivity.class));
            activity.finish();
        }
    }
}
