/*
 * Handles downloads of ordinary cloud files by forwarding the checked selection to
 * IFileManagerLogic.download, together with decompression and preview flags.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions.download;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;

import java.util.List;

public class CloudFileDownloadAction extends BaseDownloadAction{

    private boolean isDecompression;
    private boolean isPreview;

    /**
     * Leaves both flags false, so handleCanNull() returns false and handle() needs a non-null
     * Handler to proceed.
     */
    public CloudFileDownloadAction(Context context, IFileManagerLogic fileManagerLogic, List<CloudFileInfoModel> list ,Handler mHandler) {
        super(context, fileManagerLogic, list, mHandler);
    }

    public CloudFileDownloadAction(Context context, IFileManagerLogic fileManagerLogic, List<CloudFileInfoModel> list,boolean isDecompression, boolean isPreview ,Handler mHandler) {
        super(context, fileManagerLogic, list, mHandler);
        this.isDecompression = isDecompression;
        this.isPreview = isPreview;
    }

    @Override
    public boolean handleCanNull() {
        return isDecompression;
    }

    @Override
    protected void download(List<CloudFileInfoModel> list) {
        mFileManagerLogic.download(list,isDecompression, isPreview, mHandler, null);
    }
}
