/*
 * Shows a file-detail dialog for one cloud item, with a flag that hides its full path, and can
 * rebuild that dialog while it is open.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.view.dialog.FileDetailInfoDialog;

public class DetailInfoAction implements IBottomAction {
    private Context context;
    private CloudFileInfoModel cloudFileInfoModel;
    /**
     * Holds the dialog from the last handle() call so reSetLayoutParams can find it; it is null
     * until handle runs.
     */
    private FileDetailInfoDialog infoDialog;
    private boolean isHideFullPath;

    public DetailInfoAction(@NonNull Context context, @NonNull CloudFileInfoModel cloudFileInfoModel, boolean isHideFullPath) {
        this.context = context;
        this.cloudFileInfoModel = cloudFileInfoModel;
        this.isHideFullPath = isHideFullPath;
    }

    @Override
    public void handle() {
        if (context == null
                || cloudFileInfoModel == null) {
            return;
        }
        infoDialog = new FileDetailInfoDialog(context, isHideFullPath);
        infoDialog.setShowFileModel(cloudFileInfoModel);
        infoDialog.show();


    }

    /**
     * Acts only when a dialog is showing. It dismisses that dialog and calls handle again, which
     * builds a new one with the same model and flag.
     */
    public void reSetLayoutParams() {
        Dialog infoDialog = this.infoDialog;
        if (infoDialog != null && infoDialog.isShowing()) {
            this.infoDialog.dismiss();
            handle();
        }
    }
}
