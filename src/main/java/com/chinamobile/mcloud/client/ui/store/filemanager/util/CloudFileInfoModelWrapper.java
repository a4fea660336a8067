/*
 * Pairs a CloudFileInfoModel with two integers, offset and height, which callers set and read
 * through the public fields or the accessors. The wrapper computes nothing itself: it keeps the
 * model reference it is given, and that reference can be replaced later through the setter.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.util;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

/**
 * 主页面文件管理属性
 */
public class CloudFileInfoModelWrapper {
    public int offset;
    public int height;
    CloudFileInfoModel cloudFileInfoModel;
    public CloudFileInfoModelWrapper(CloudFileInfoModel cloudFileInfoModel) {
        this.cloudFileInfoModel = cloudFileInfoModel;
    }

    public CloudFileInfoModel getCloudFileInfoModel() {
        return cloudFileInfoModel;
    }

    public int getHeight() {
        return height;
    }

    public int getOffset() {
        return offset;
    }

    public void setCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel) {
        this.cloudFileInfoModel = cloudFileInfoModel;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
