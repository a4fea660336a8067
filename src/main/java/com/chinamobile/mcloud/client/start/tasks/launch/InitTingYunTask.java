package com.chinamobile.mcloud.client.start.tasks.launch;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.networkbench.agent.impl.NBSAppAgent;

/**
 * 启动性能监控代理。
 */
public class InitTingYunTask extends Task {

    @Override
    public void run() {
        NBSAppAgent.setLicenseKey("TINGYUN_APP_KEY_PLACEHOLDER").withLocationServiceEnabled(true)
                .start(CCloudApplication.getContext());
    }
}
