/*
 * Handles safe-box file downloads by passing decompression and preview flags to
 * downloadSafeBoxFiles once the base class checks pass.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions.download;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;

import java.util.List;

public class SafeBoxFileDownloadAction extends BaseDownloadAction {

    private boolean isDecompression;
    private boolean isPreview;

    /**
     * With this constructor both flags stay false, so a null Handler makes handle() return early.
     */
    public SafeBoxFileDownloadAction(Context context, IFileManagerLogic fileManagerLogic, List<CloudFileInfoModel> list, Handler mHandler) {
        super(context, fileManagerLogic, list, mHandler);
    }

    public SafeBoxFileDownloadAction(Context context, IFileManagerLogic fileManagerLogic, List<CloudFileInfoModel> list, boolean isDecompression, boolean isPreview, Handler mHandler) {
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
        mFileManagerLogic.downloadSafeBoxFiles(list, isDecompression, isPreview, mHandler, null);
    }
}
