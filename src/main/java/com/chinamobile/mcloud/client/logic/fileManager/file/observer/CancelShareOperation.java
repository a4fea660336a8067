/*
 * Cancels sharing for a list of cloud files and folders. Each model is turned into a typed id, and
 * all of them are sent in one batch cancel-share request for the given account.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.share.data.DirFileID;
import com.huawei.mcs.cloud.share.data.cancelshare.BatchCancelShareReq;
import com.huawei.mcs.cloud.share.request.BatchCancelShare;

import java.util.ArrayList;
import java.util.List;

public class CancelShareOperation extends BaseFileOperation {

    private List<CloudFileInfoModel> fileInfo;
    private String userAccount;
    private final String TAG = "CancelShareOperation";
    /**
     * Object type codes sent to the server: 1 for a file and 2 for a directory, chosen per item by
     * isFolder.
     */
    private final int REQUEST_OBJ_TYPE_FILE = 1;
    private final int REQUEST_OBJ_TYPE_DIRECTORY = 2;

    public CancelShareOperation(final Context context,
                        final String inputUserAccount,
                        final List<CloudFileInfoModel> inputFileInfo,
                        final BaseFileCallBack inputCallBack) {
        super(context);
        userAccount = inputUserAccount;
        fileInfo = inputFileInfo;
        callback = inputCallBack;
    }

    @Override
    public void doRequest() {
        // With an empty account or no files it only logs and returns: no request is sent and the
        // callback is not invoked.
        if (TextUtils.isEmpty(userAccount) || fileInfo == null || fileInfo.size() == 0) {
            LogUtil.e(TAG, "doRequest parameter not valid");
            return;
        }

        List<DirFileID> tempDirFileList = new ArrayList<DirFileID>();
        DirFileID tempDirFile;
        // Output order follows the input list, one DirFileID per model; for a folder followed by a
        // file, the array holds types 2 and 1 with their file ids.
        for (CloudFileInfoModel tempFileInfo : fileInfo) {
            tempDirFile = new DirFileID();
            if (tempFileInfo.isFolder()) {
                tempDirFile.objType = REQUEST_OBJ_TYPE_DIRECTORY;
            } else {
                tempDirFile.objType = REQUEST_OBJ_TYPE_FILE;
            }
            tempDirFile.objID = tempFileInfo.getFileID();
            tempDirFileList.add(tempDirFile);
        }

        // 请求参数
        BatchCancelShare share = new BatchCancelShare("", this);
        share.input = new BatchCancelShareReq();
        share.input.sharer = userAccount;
        share.input.sharingRscID = tempDirFileList.toArray(new DirFileID[0]);

        // 开始请求
        share.send();
    }

}
