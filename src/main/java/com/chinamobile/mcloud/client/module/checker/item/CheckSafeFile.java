/*
 * Shows a ConfirmDialog with the caller's text resource when the file's safe state is 2. Otherwise
 * it continues the chain. Unlike CheckRecSafeFile, the blocked path does not call callError. The
 * chain just stops, and neither onError nor onAllPass fires, so the caller's listener gets no
 * callback.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import android.support.annotation.StringRes;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;

/**
 * <p>文件描述：检测文件是否安全<p>
 */
public class CheckSafeFile extends BaseChecker {


    private CloudFileInfoModel cloudFile;
    @StringRes
    private int dialogTextRes;

    public CheckSafeFile(CloudFileInfoModel fileInfoModel, @StringRes int dialogTextRes) {
        this.cloudFile=fileInfoModel;
        this.dialogTextRes=dialogTextRes;
    }

    /**
     * Only safe state 2 counts as not safe; any other value passes.
     */
    private boolean isSafe(CloudFileInfoModel model) {
        if (model.getSafeState() == 2) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onHandleCheck(CheckManager manager) {
        if (!isSafe(cloudFile)) {
            ConfirmDialog dialog = new ConfirmDialog(manager.getContext(), R.style.dialog);
            dialog.setTitle(manager.getContext().getString(R.string.dialog_title_info));
            dialog.setText(manager.getContext().getString(dialogTextRes));
            dialog.setLeftBtn(manager.getContext().getString(R.string.tip_confirm));
            dialog.show();
        } else {
            callNext(manager);
        }
    }
}
