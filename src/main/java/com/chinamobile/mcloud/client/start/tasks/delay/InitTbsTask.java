/*
 * Startup task whose run asks the TbsUtils singleton to initialize TBS with the application
 * context; nothing else is overridden.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.TbsUtils;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化TBS 操作。
 */
public class InitTbsTask extends Task {

    @Override
    public void run() {
        TbsUtils.getInstance().initTbs(CCloudApplication.getContext());
    }
}
