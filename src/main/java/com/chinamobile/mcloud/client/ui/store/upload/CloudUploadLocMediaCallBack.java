package com.chinamobile.mcloud.client.ui.store.upload;

import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaCallBack;

/**
 * Adds to the base media callbacks the events this upload screen handles: closing the storage tip,
 * toggling the not-uploaded filter and choosing an upload path.
 */
public interface CloudUploadLocMediaCallBack extends BaseMediaCallBack {

    /**
     * 关闭网盘空间提示
     */
    void onStoreSpaceCloseClick();

    /**
     * 切换未上传按钮
     */
    void onUploadFilterClick(boolean showNotUpload);

    /**
     * 上传路径选择
     */
    void onUploadPathClick();
}
