/*
 * Declares the three network calls an upload uses: syncing an existing upload task, requesting an
 * upload URL for a local file, and sending file bytes to a URL. Each call returns nothing and
 * delivers its result later through the callback it is given, so callers continue the upload from
 * inside those callbacks.
 */
package com.huawei.mcs.transfer.trans.base.framework;

import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileRequestOutput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SyncUploadTaskInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SyncUploadTaskInfoOutput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.callback.IUploadFileRequestCallback;
import com.huawei.mcs.transfer.trans.operation.cloud.UploadFileRequestService;

import okhttp3.ResponseBody;

public interface ITransferReqService {

    /**********************************************************************
     *@decription OSE 上传同步接口
     **********************************************************************/
    void syncUploadRequest(final SyncUploadTaskInfoInput input, final IUploadFileRequestCallback<SyncUploadTaskInfoOutput> callback);

    /**********************************************************************
     *@decription 获取上传URL
     **********************************************************************/
    void pcUploadFileRequest(TransNode transNode,
                             TransNode.Oper transOper,
                             String localFileName,
                             String localPath,
                             String fullPathInID,
                             String localPathBackUp,
                             String remotePathOrId,
                             final UploadFileRequestService.IUploadFileServiceCallback<PcUploadFileRequestOutput> callback);

    /**
     * Unlike the other two calls, it hands the callback a raw okhttp ResponseBody for the caller
     * to read.
     */
    void uploadFile(TransNode transNode, TransNode.Oper transOper, long contentCount, long start, String url, IUploadFileRequestCallback<ResponseBody> callback);
}
