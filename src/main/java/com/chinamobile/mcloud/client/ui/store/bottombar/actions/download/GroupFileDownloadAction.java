/*
 * Handles downloads of group-shared files: after the base class checks pass, it calls
 * downloadGroupShareFiles with the stored group id and group catalog.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions.download;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;

import java.util.List;

public class GroupFileDownloadAction extends BaseDownloadAction {

    private String groupId;
    private String groupCatalog;

    public GroupFileDownloadAction(Context context, IFileManagerLogic fileManagerLogic, List<CloudFileInfoModel> list, Handler mHandler, String groupId, String groupCatalog) {
        super(context, fileManagerLogic, list, mHandler);
        this.groupId = groupId;
        this.groupCatalog = groupCatalog;
    }

    @Override
    public boolean handleCanNull() {
        // Always false, so handle() returns without doing anything whenever the Handler is null.
        return false;
    }

    @Override
    protected void download(List<CloudFileInfoModel> list) {
        // groupId and groupCatalog are passed exactly as given to the constructor, with no checks
        // in this class.
        mFileManagerLogic.downloadGroupShareFiles(list, mHandler, null, groupId, groupCatalog);
    }
}
