/*
 * Startup task that preloads the local image and video data through LocImagesAndVideosManager, but
 * only when external storage read permission is granted.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import android.Manifest;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化优化缓存策略 操作。
 */
public class InitOptimizeCachePolicy extends Task {

    @Override
    public void run() {

        // Without READ_EXTERNAL_STORAGE the media scan is skipped and run returns having done
        // nothing.
        if (PermissionHelper.checkPermissions(CCloudApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)){
            LocImagesAndVideosManager.getInstance().obtainMediaDataAll();
        }
    }
}
