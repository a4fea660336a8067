/*
 * Uploads a local file for a TransNode through one of two first requests. The sync path resumes a
 * known task taken from model. The PC path first hashes the file, then sends the path, name,
 * content ID, etag and MD5. Both paths continue in uploadSecondPhase. It chooses the sliced object
 * upload when transNode.url contains "uploadObjectSliceServlet", and the single-request upload
 * with pgs otherwise. A failed first request sets the status to failed. Progress from the
 * single-request upload goes into transNode.completeSize and is raised as progress events.
 */
package com.huawei.mcs.transfer.trans.operation.cloud;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.ose.upload.LiteTaskInfo;
import com.chinamobile.mcloud.mcsapi.ose.upload.SyncUploadTaskInfoInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.UploadTaskInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.framework.CloudUploadBaseOperation;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.callback.IUploadFileCallback;
import com.huawei.mcs.transfer.trans.operation.callback.IUploadFileRequestCallback;
import com.huawei.tep.utils.Logger;

public class CloudUploadOperation extends CloudUploadBaseOperation{

    /**
     * Field initialisers run after the superclass constructor returns, so the service gets
     * whatever model that constructor set.
     */
    UploadFileRequestService reqService = new UploadFileRequestService(model);

    public CloudUploadOperation(Object invoker, TransCallback callback, TransNode node, TransNode.Oper oper) {
        super(invoker, callback, node, oper);
    }

    @Override
    protected void createSyncUploadFirstRequest(){
        Logger.i(TAG, "createSyncUploadFirstRequest");
        LiteTaskInfo[] taskList = new LiteTaskInfo[1];
        // When model is null, the single array slot stays null, yet the request is still sent with
        // that one-entry list.
        if (model != null) {
            taskList[0] = new LiteTaskInfo();
            taskList[0].taskID = model.taskID;
            taskList[0].contentID = model.contentID;
            taskList[0].path = fullPathInID;
        }
        SyncUploadTaskInfoInput syncUploadTaskInfoInput = new SyncUploadTaskInfoInput();
        syncUploadTaskInfoInput.taskList = taskList;
        syncUploadTaskInfoInput.account = McsConfig.get("user_account");

        reqService.syncUploadRequest(transNode,remoteName,syncUploadTaskInfoInput,new IUploadFileRequestCallback<UploadTaskInfo[]>() {
            @Override
            public void onSuccess(UploadTaskInfo[] uploadTaskInfos) {
                // A null result does nothing at all. A missing URL, an empty task list or an empty
                // file-info list marks the operation failed. Otherwise the first file's pgs goes
                // to the second phase.
                if (null != uploadTaskInfos) {
                    if (transNode.url == null || uploadTaskInfos.length<=0|| uploadTaskInfos[0].fileUploadInfos==null
                            || uploadTaskInfos[0].fileUploadInfos.length<=0) {
                        setStatus(McsStatus.failed);
                        Logger.i(TAG, "文件上传第二阶段上传 URL 为空");
                        return;
                    }

                    String pgs = uploadTaskInfos[0].fileUploadInfos[0].pgs;
                    uploadSecondPhase(pgs);
                    Logger.i(TAG, "文件上传第二阶段上传发送");
                }
            }

            @Override
            public void onError(String errorMsg) {
                setStatus(McsStatus.failed);
            }
        });
    }

    @Override
    protected void createPcUploadFirstRequest (){
        logI("createPcUploadFirstRequest");
        String contentId = null;
        String etag = null;
        // Without a model, contentId and etag are sent as null.
        if(model!=null){
            contentId = model.contentID;
            etag = model.etag;
        }

        // The hash is required. Progress is reported while the file is read. An empty result
        // returns with no status change and no request sent.
        String md5 = getMD5FileAndReportProgress(localPath);
        if (TextUtils.isEmpty(md5)) {
            Logger.i(TAG, "organizeRequestInput md5 null return");
            return;
        }

        reqService.pcUploadFileRequest(transNode, transOper, fullPathInID, remoteName, contentId, etag, md5,mInvoker.toString(),
                new UploadFileRequestService.IUploadFileServiceCallback<String>() {
                    @Override
                    public void onSuccess(String str) {
                        // A result of "0" ends the upload after the first request, with no second
                        // phase. Any other string, including null, moves on with no pgs.
                        if (!"0".equals(str)) {
                            uploadSecondPhase(null);
                        }
                    }
                    @Override
                    public void onError(String errorMsg) {
                        setStatus(McsStatus.failed);
                    }

                    @Override
                    public void updateStatus(McsEvent event, McsParam p) {
                    }

                    @Override
                    public boolean isNeedInterception() {
                        // Tells the service to stop as soon as the node is no longer running, for
                        // example once it is paused or canceled.
                        return transNode.status != McsStatus.running;
                    }
        });
    }


    /**
     * Sends the whole file in one request with the given pgs. Of its callbacks, only progress is
     * handled.
     */
    private void createPcUploadSecondRequest(String pgs) {
        reqService.uploadFile(transNode, transOper, 0, 0, "", pgs, new IUploadFileCallback() {
            @Override
            public void onProgress(long count) {
                transNode.status = McsStatus.running;
                // completeSize takes the bytes reported so far. file.size keeps the file length.
                transNode.completeSize = count;
                callback(McsEvent.progress, null, null, null);
            }

            @Override
            public void onSuccess(Object obj) {
            }


            @Override
            public void onError(String errorMsg) {
            }
        });

        Logger.i(TAG, "文件上传第二阶段上传发送");
    }


    @Override
    protected void reUploadGetOffsetPhase () {}

    @Override
    protected void createPcUploadMultiRequest(boolean isFirstSlice) {}


    @Override
    protected void uploadSecondPhase(String pgs) {
        // A null or empty url, or any url without that servlet name, clears isSlice. The single
        // upload then runs with pgs, which is null on the PC path.
        if (!TextUtils.isEmpty(transNode.url) && transNode.url.contains("uploadObjectSliceServlet")) {
            transNode.isSlice = true;
        } else {
            transNode.isSlice = false;
        }

        if(transNode.isSlice) {
            logI("走新的对象储存方案");
            // The sliced path begins with the first slice.
            createPcUploadMultiRequest(true);
        }else{
            logI("老的上传逻辑");
            createPcUploadSecondRequest(pgs);
        }

    }

    /**
     * Same adapter as in the download operation: it passes event and param to the base callback
     * and always returns 0.
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
        super.callback(event, null, null, param);
        return 0;
    }

}
