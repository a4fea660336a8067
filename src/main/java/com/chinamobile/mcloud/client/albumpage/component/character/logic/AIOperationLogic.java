/*
 * Deletes a set of files from an AI cluster on the server and, once the request succeeds, clears
 * them from local storage and notifies the app. The file IDs are collected from the models and
 * sent in one batch request. The result reaches the callback by one of three paths: error, weak
 * network or success. On success a background thread removes the local cloud-file rows and upload
 * marks, while a local broadcast and the success callback are sent at once without waiting for it.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.logic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.albumpage.component.character.operation.BatchDelAICluMgtVirDirOpr;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.FileOperationLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseOperation;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.character.delete.DelAICluMgtVirDirRsp;
import com.huawei.mcs.transfer.base.constant.McsResult;

import java.util.ArrayList;
import java.util.List;

public class AIOperationLogic implements IAIOperationLogic{
    private final String TAG = FileOperationLogic.class.getSimpleName();
    public static final String ACTION_DELETE_SUCCESS = "action_delete_success";

    @Override
    public void deleteAIFile(Context context,String account, String clusterId, List<CloudFileInfoModel> list, DeleteAIFileCallback callBack) {

        // Each model's file ID becomes a content ID; an empty list still sends a request with no
        // IDs.
        List<String> contentIds = new ArrayList<>(list.size());
        for (CloudFileInfoModel item : list) {
            contentIds.add(item.getFileID());
        }

        // The request uses the phone number from config as its account, while the local cleanup
        // below uses the account argument.
        new BatchDelAICluMgtVirDirOpr(context, ConfigUtil.getPhoneNumber(context), clusterId, contentIds, new BaseOperation.BaseCallBack<DelAICluMgtVirDirRsp>() {
            @Override
            public void onError(McsResult result, DelAICluMgtVirDirRsp delAICluMgtVirDirRsp) {
                if (callBack != null) {
                    callBack.onError();
                }
            }

            @Override
            public void onSuccess(DelAICluMgtVirDirRsp delAICluMgtVirDirRsp) {
                LogUtil.i(TAG,""+delAICluMgtVirDirRsp);

                // Local deletion runs on a new thread that nothing waits for, so the broadcast and
                // callback below can run before the rows are gone.
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudFileDao cloudFileDao = CloudFileDao.getInstance(context, account);
                        String[] strs = new String[contentIds.size()];
                        cloudFileDao.deleteCloudFileInfos(contentIds.toArray(strs), null);
                        IUploadMarkDao uploadMarkDao = UploadMarkDao.getInstance(context, account);
                        for (String contentId : contentIds) {
                            UploadFile uploadFile = uploadMarkDao.getUploadFileById(contentId);
                            if (uploadFile != null) {
                                // Each upload mark found is deleted twice, once by its ID and once
                                // by its path.
                                uploadMarkDao.deleteById(uploadFile.getId());
                                uploadMarkDao.deleteById(uploadFile.getPath());
                            }
                        }
                    }
                });

                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent(ACTION_DELETE_SUCCESS);
                broadcastManager.sendBroadcast(intent);




                // The callback receives the original model list, not the server response.
                if (callBack != null) {
                    callBack.onDeleteSuccess(list);
                }
            }

            // Weak-network failures are reported through their own callback, apart from other
            // errors.
            @Override
            public void onWeakNetError(McsResult result, DelAICluMgtVirDirRsp delAICluMgtVirDirRsp) {
                if (callBack != null) {
                    callBack.onWeakNetError();
                }
            }
        }).doRequest();
    }
}
