/*
 * Startup task that initializes ContactManager with the application context. It overrides only run
 * and keeps the Task defaults for all scheduling queries.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化联系人管理 ContactManager 操作。
 */
public class InitContactManagerTask extends Task {

    @Override
    public void run() {
        ContactManager.init(CCloudApplication.getContext());
    }
}
