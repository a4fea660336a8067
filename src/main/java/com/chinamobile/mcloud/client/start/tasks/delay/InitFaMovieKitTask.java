/*
 * Startup task whose run initializes FaMovieKit with the application context, leaving all other
 * Task behaviour at its defaults.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.d.lib.aster.FaMovieKit;

/**
 * 初始化 FaMovieKit 操作。
 */
public class InitFaMovieKitTask extends Task {

    @Override
    public void run() {
        FaMovieKit.init(CCloudApplication.getContext());
    }
}
