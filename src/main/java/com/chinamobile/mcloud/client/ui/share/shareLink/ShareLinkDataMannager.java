/*
 * Thin facade over ShareLinkNetManager for outer-link work: creating batch tasks and querying
 * their detail, a content-move call, listing a link's contents and fetching link info. The
 * constructor builds one ShareLinkNetManager from the given context. Each method passes its
 * arguments unchanged to the ShareLinkNetManager method of the same name, so validation, threading
 * and callback delivery all happen in that class. Only requestShareLinkInfo returns a value, the
 * ICommonCall produced by the network layer.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoOutput;

import java.util.List;

public class ShareLinkDataMannager {

    /**
     * Kept only to build the net manager; no other method reads it.
     */
    private Context mContext;
    private ShareLinkNetManager mShareLinkNetManager;
    /**
     * Each instance owns its own ShareLinkNetManager; callers that create several managers also
     * create several network helpers.
     */
    public ShareLinkDataMannager(Context context) {
        mContext = context;
        mShareLinkNetManager = new ShareLinkNetManager(mContext);
    }

    /**
     * Reports through BaseFileOperation.BaseFileCallBack, as do queryBatchOprTaskDetail and
     * requestGetOutLinkGeneral.
     */
    public void createOuterLinkBatchOprTask(String account, String taskType,
                                            List<CloudFileInfoModel> cloudFileInfoModels, String targetCatalogID,
                                            String targetCatalogName, BaseFileOperation.BaseFileCallBack baseFileCallBack) {
        mShareLinkNetManager.createOuterLinkBatchOprTask(account, taskType, cloudFileInfoModels, targetCatalogID, targetCatalogName, baseFileCallBack);
    }

    /**
     * Uses a typed McloudCallback, as requestShareLinkInfo does, instead of the BaseFileCallBack
     * style.
     */
    public void moveGroupContentCatalog(String accout, String secondPassword,
                                        List<CloudFileInfoModel> fileInfoModels, String fileIds,
                                        String type, McloudCallback<Dl2DFromOutLinkOutput> callback) {
        mShareLinkNetManager.moveGroupContentCatalog(accout, secondPassword, fileInfoModels, fileIds, type, callback);
    }

    public void queryBatchOprTaskDetail(String account, String taskId, BaseFileOperation.BaseFileCallBack baseFileCallBack) {
        mShareLinkNetManager.queryBatchOprTaskDetail(account, taskId, baseFileCallBack);
    }

    public void requestGetOutLinkGeneral(@NonNull String account, @NonNull String linkId,
                                         String pwd, String parentCatalogId, int pageNum,
                                         int pageSize, int sortType, int sortDirection, int type,
                                         BaseFileOperation.BaseFileCallBack mBaseFileCallBack) {
        mShareLinkNetManager.requestGetOutLinkGeneral(account, linkId, pwd, parentCatalogId, pageNum, pageSize, sortType, sortDirection,
                type, mBaseFileCallBack);
    }

    /**
     * ShareLinkCheckPassWordActivity calls this to verify an extraction code and ignores the
     * returned call handle.
     */
    public ICommonCall<GetOutLinkInfoOutput> requestShareLinkInfo(@NonNull String account, @NonNull String linkId,
                                                                  String pwd, String parentCatalogId, int pageNum,
                                                                  int pageSize, int sortType, int sortDirection, int type,
                                                                  McloudCallback<GetOutLinkInfoOutput> callback) {
        return mShareLinkNetManager.requestShareLinkInfo(account, linkId, pwd, parentCatalogId, pageNum, pageSize, sortType,
                sortDirection, type, callback);
    }

}
