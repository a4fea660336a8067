/*
 * Startup task that sets up the WebtrendUtils singleton in three steps: it hands over the
 * application, initializes, then collects user info.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.WebtrendUtils;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化统计工具 操作。
 */
public class InitWebtrendUtilsTask extends Task {
    @Override
    public void run() {
        // Order matters as written: the application is set before init, and user info is collected
        // only after init.
        WebtrendUtils.getInstance().setApplication(BaseApplication.getInstance());
        WebtrendUtils.getInstance().init(BaseApplication.getInstance());
        WebtrendUtils.getInstance().collectUserInfo();
    }
}
