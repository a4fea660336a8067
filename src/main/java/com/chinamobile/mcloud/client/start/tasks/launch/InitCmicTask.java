/*
 * Startup task that initializes the mobile authentication SDK through AuthnHelper. It sets the app
 * credentials, turns debug mode off and sets a timeout of 10000. Both needRunAsSoon and needWait
 * are overridden to return true.
 */
package com.chinamobile.mcloud.client.start.tasks.launch;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.cmic.sso.sdk.auth.AuthnHelper;

/**
 * 初始化移动认证SDK 操作。
 */
public class InitCmicTask extends Task {

    private void initCmicSdk() {
        // 初始化移动认证SDK
        AuthnHelper authnHelper = AuthnHelper.getInstance(CCloudApplication.getContext());
        // init must come before the debug and timeout setters, since those act on the same
        // singleton returned above.
        authnHelper.init("YOUR_CMIC_APP_ID", "YOUR_CMIC_APP_KEY");
        //设置调试模式
        authnHelper.setDebugMode(false);
        authnHelper.setTimeOut(10000);
    }

    @Override
    public void run() {
        initCmicSdk();
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean needWait() {
        return true;
    }
}
