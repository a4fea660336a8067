/*
 * Gates the check chain on transfer size: it continues to the next checker only when the files
 * pass the size rule.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;

import java.util.List;

/**
 * @Desc : 校验文件大小
 */

public class CheckUploadSize<T> extends BaseChecker {
    private List<T> files;

    public CheckUploadSize(List<T> files) {
        this.files = files;
    }

    @Override
    public void onHandleCheck(CheckManager checkManager) {
        // TransferUtils decides the rule; when it reports over size, callNext is skipped and the
        // chain stops.
        if (!TransferUtils.isTransferTaskOverSize(checkManager.getContext(), files)) {
            callNext(checkManager);
        }
    }
}
