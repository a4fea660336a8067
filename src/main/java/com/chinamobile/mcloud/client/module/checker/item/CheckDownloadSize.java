/*
 * Continues the chain only when TransferUtils reports that the files do not go over the download
 * size limit. When they do, the method returns without callNext or callError, so the listener gets
 * no callback.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;

import java.util.List;

/**
 * <p>文件描述：检测下载兆数<p>
 */
public class CheckDownloadSize<T> extends BaseChecker {

    private List<T> cloudFiles;

    public CheckDownloadSize(List<T> files) {
        this.cloudFiles=files;
    }

    @Override
    public void onHandleCheck(CheckManager manager) {
        boolean isOverSize = TransferUtils.isDownTransferTaskOverSize(manager.getContext(), cloudFiles);
        if (!isOverSize) {
            callNext(manager);
        }
    }
}
