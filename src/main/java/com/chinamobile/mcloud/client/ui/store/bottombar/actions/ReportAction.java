/*
 * Opens FileReportActivity for one cloud file with request code 1001. A Bundle carries the file's
 * content ID, its full parent catalog path and the owner account.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.fileshare.report.FileReportActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class ReportAction implements IBottomAction {

    private Context context;
    private CloudFileInfoModel cloudFileInfoModel;
    private String ownerAccount;

    public ReportAction(@NonNull Context context, @NonNull CloudFileInfoModel cloudFileInfoModel,String ownerAccount) {
        this.context = context;
        this.cloudFileInfoModel = cloudFileInfoModel;
        this.ownerAccount = ownerAccount;
    }

    @Override
    public void handle() {
        // Both values are checked at run time even though they are annotated non-null.
        // ownerAccount itself is not checked before it goes into the bundle.
        if (context == null || cloudFileInfoModel == null) return;
        String contentId = cloudFileInfoModel.getFileID();
        String path = cloudFileInfoModel.getFullParentCatalogPath();
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putString("ownerAccount", ownerAccount);
        bundle.putString("path", path);
        FileReportActivity.launch(context, bundle, 1001);
    }
}
