/*
 * Deletes cloud files for an album and queues cloud files for download. The delete path sends a
 * DeleteOperation whose callback, on success, first removes matching rows from the local
 * cloud-file store and then removes any upload marks for the same content IDs, before telling the
 * caller. Both error callbacks reach the caller through its weak-network method. The download path
 * converts the models, stops if nothing is left, and otherwise registers the handler with the
 * transfer manager before queuing the tasks.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DeleteOperation;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

/**
 * Description:专辑操作文件
 */

public class FileOperationLogic implements IFileOperationLogic {

    private final String TAG = FileOperationLogic.class.getSimpleName();
    /**
     * Kept from the constructor and used for the upload-mark store and the transfer manager, while
     * deleteNDFile uses its own context argument for the cloud-file store and the request.
     */
    private Context mContext;

    public FileOperationLogic(Context context) {
        mContext = context;
    }

    @Override
    public void deleteNDFile(Context context, String account, String[] catalogIDs, String[] contentIDs, BaseCallBack baseCallBack) {
        BaseFileOperation.BaseFileCallBack	callback	= new BaseFileOperation.BaseFileCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                // Runs only after the server delete reports success, so local rows are never
                // removed for a delete that failed.
                LogUtil.e(TAG, data + "");
                /*删除该专辑下的文件*/
                CloudFileDao.getInstance(context, account).deleteCloudFileInfos(contentIDs, catalogIDs);

                // The upload-mark store is opened for the phone number saved in local config, with
                // an empty string as the default, not for the account argument.
                IUploadMarkDao IUploadMarkDao = UploadMarkDao.getInstance(mContext, ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", ""));
                for (String contentID : contentIDs) {
                    UploadFile uploadFile = IUploadMarkDao.getUploadFileById(contentID);
                    // Content IDs with no upload mark give null and are skipped.
                    if (uploadFile != null) {
                        IUploadMarkDao.deleteById(uploadFile.getId());
                        IUploadMarkDao.deleteById(uploadFile.getPath());
                    }
                }
                // baseCallBack may be null, in which case the delete still runs and the local
                // cleanup still happens.
                if (baseCallBack != null){
                    baseCallBack.onSuccess(data);
                }


            }

            @Override
            public void onError(Object data) {
                // A general error is passed on as a weak-network error, so callers handle both
                // failure kinds in one method.
                if (baseCallBack != null) {
                    baseCallBack.onWeakNetError(data);
                }
            }

            @Override
            public void onWeakNetError(Object data) {
                if (baseCallBack != null) {
                    baseCallBack.onWeakNetError(data);
                }
            }
        };

        // The request is sent here, and the callback above reports its outcome.
        DeleteOperation deleteOperation	= new DeleteOperation(context, account, catalogIDs, contentIDs, callback);
        deleteOperation.doRequest();
    }

    @Override
    public void download(List<CloudFileInfoModel> needdowns, Handler mHandler) {
        List<Base> bases	= FileUtil.cloufFile2Base(needdowns);
        // An empty conversion result means no tasks and no handler registration.
        if (bases.isEmpty())
        {
            return;
        }

        // The handler is added before the tasks are queued, so it is already registered when they
        // are added.
        TransferTaskManager.getInstance(mContext).addHandler(mHandler);
        LogUtil.endRecordTime();
        TransferTaskManager.getInstance(mContext).addTaskLists(bases, 1);
    }
}
