/*
 * Blocks a file that isRecShare marks and whose safe state is 2 (see isSafe). A ConfirmDialog
 * shows the caller's text resource, and then the error "unsafe" is reported. All other files
 * continue. The dialog is shown before callError, so the user sees it whatever the listener does
 * with the error.
 */
package com.chinamobile.mcloud.client.module.checker.item;

import android.support.annotation.StringRes;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.checker.BaseChecker;
import com.chinamobile.mcloud.client.module.checker.CheckManager;

/**
 * <p>文件描述：检测是否是私密文件<p>
 */
public class CheckRecSafeFile extends BaseChecker {

    private CloudFileInfoModel cloudFile;
    private int dialogTxtRes;

    public CheckRecSafeFile(CloudFileInfoModel cloudFile, @StringRes int dialogTxtRes) {
        this.cloudFile=cloudFile;
        this.dialogTxtRes=dialogTxtRes;
    }

    /**
     * Only safe state 2 counts as not safe; every other value, including unknown ones, passes.
     */
    private boolean isSafe(CloudFileInfoModel model){
        if (model.getSafeState() == 2) {
            return false;
        }
        return true;
    }

    @Override
    public void onHandleCheck(CheckManager manager) {
        // A file in safe state 2 that isRecShare does not mark passes this check.
        if (cloudFile.isRecShare() && !isSafe(cloudFile)) {
            ConfirmDialog dialog = new ConfirmDialog(manager.getContext(), R.style.dialog);
            dialog.setTitle(manager.getContext().getString(R.string.dialog_title_info));
            dialog.setText(manager.getContext().getString(dialogTxtRes));
            dialog.setLeftBtn(manager.getContext().getString(R.string.tip_confirm));
            dialog.show();
            callError(manager,"unsafe");
        } else {
            callNext(manager);
        }
    }
}
