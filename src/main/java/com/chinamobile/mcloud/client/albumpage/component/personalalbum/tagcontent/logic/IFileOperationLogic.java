/*
 * Contract for album file operations: deleting files by catalog and content IDs with a result
 * callback, and downloading cloud file models with progress sent to a Handler.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public interface IFileOperationLogic {
    /**
     * catalogIDs and contentIDs go into one delete request, and the result reaches baseCallBack.
     */
    void deleteNDFile(Context context, String account, String[] catalogIDs, String[] contentIDs, BaseCallBack baseCallBack);
    void download(List<CloudFileInfoModel> needdowns, Handler mHandler);
}
