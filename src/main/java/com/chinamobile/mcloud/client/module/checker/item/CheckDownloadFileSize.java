/*
 * Stops the chain with a toast if any file reports size zero; otherwise it continues with
 * callNext. A zero-size file ends the chain without calling onError, so the OnCheckListener gets
 * no callback.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

/**
 * <p>文件描述：文件大小检测<p>
 */
public class CheckDownloadFileSize extends BaseChecker {

    private List<CloudFileInfoModel> cloudFiles;

    public CheckDownloadFileSize(List<CloudFileInfoModel> files) {
        this.cloudFiles=files;
    }

    @Override
    public void onHandleCheck(CheckManager manager) {
        // The first zero-size file stops the loop, so only one toast is shown however many files
        // are empty.
        for (CloudFileInfoModel f : cloudFiles) {
            if (f.getSize() == 0) {
                ToastUtil.showDefaultToast(manager.getContext(), R.string.download_invalid_file);
                return;
            }
        }

        callNext(manager);
    }
}
