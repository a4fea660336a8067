/*
 * Downloads the big or small thumbnail of a cached remote file to a local path, and reports
 * progress to a TransCallback along with a one-element TransNode array. exec checks the operation
 * and the local path, then asks SetFolderPreset to save a preset for the remote path with this
 * object as listener. setPresetSuccess continues the download: it looks up the FileNode in the
 * cache database, picks a thumbnail URL, and sends a PcDownloadFile request. That request's events
 * reach mcsCallback, which copies the request's result and hands the event to
 * handlerPcDownloadFileRes. pause and cancel cancel the request if one was sent.
 */
package com.huawei.mcs.transfer.trans.operation;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.request.PcDownloadFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class GetThumb extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private final static String TAG = "GetThumb";

    private String mRemotePath;

    private String mLocalPath;

    private TransNode.Oper mTransOper;

    private TransCallback transCallback;

    /**
     * Always one node, and this array is what every transCallback call receives.
     */
    private TransNode[] transNode = new TransNode[1];

    /**
     * Stays null until sendPcDownloadFileReq runs, so a pause or cancel before then has no request
     * to cancel.
     */
    private PcDownloadFile pcDownloadFile;

    /**
     * Only bigThumb and smallThumb set a url in processRemotePath. Any other value leaves the
     * node's url as it was, and sendPcDownloadFileReq fails if that url is empty.
     */
    private FileNode.ThumbType mThumbType;

    public GetThumb(Object invoker, TransCallback transCallback, String remotePath, String localPath, TransNode.Oper oper, FileNode.ThumbType thumbType) {
        this.transNode[0] = new TransNode();
        init(invoker, transCallback, remotePath, localPath, oper, thumbType);
    }

    /**
     * The download carries on only from this listener method; exec itself stops after asking for
     * the preset.
     */
    @Override
    public void setPresetSuccess() {
        execContinue();
    }

    private void execContinue() {
        if (!processRemotePath()) {
            return;
        }
        sendPcDownloadFileReq();
    }

    /**
     * Unlike the other branches, error goes straight to doError without checking status. Progress
     * is dropped unless status is running, and success records succeed on both the operation and
     * the node before notifying.
     */
    private void handlerPcDownloadFileRes(McsEvent event, McsParam param) {
        switch (event) {
            case error:
                doError();
                break;
            case progress:
                if (status != McsStatus.running) {
                    return;
                }
                callback(event, result.mcsError, result.mcsDesc, param);
                break;
            case success:
                status = McsStatus.succeed;
                transNode[0].status = status;
                callback(event, result.mcsError, result.mcsDesc, param);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false after it has already reported the failure. On success it sets completeSize and
     * localPath.
     */
    private boolean processLocalPath() {
        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            status = McsStatus.failed;
            this.transNode[0].status = status;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        File file = new File(mLocalPath);
        if (file.isDirectory()) {
            status = McsStatus.failed;
            this.transNode[0].status = status;
            Logger.e(TAG, "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }

        // 已经存在
        if (file.exists()) {
            if (mTransOper == TransNode.Oper.NEW) {
                status = McsStatus.failed;
                this.transNode[0].status = status;
                Logger.e(TAG, "localPath already exist, but oper can't be NEW ");
                callback(McsEvent.error, McsError.IllegalInputParam, "localPath already exist, but oper can't be NEW ", null);
                return false;
            } else if (mTransOper == TransNode.Oper.RESUME) {
                // Resumes one byte before the end of the file. Example: a 500-byte file gives 499,
                // and an empty file gives max(-1, 0) = 0.
                transNode[0].completeSize = Math.max(file.length() - 1, 0);
            } else {
                transNode[0].completeSize = 0;
            }
        } else {
            transNode[0].completeSize = 0;
        }
        transNode[0].localPath = this.mLocalPath;
        return true;
    }

    private boolean processRemotePath() {
        if (StringUtil.isNullOrEmpty(mRemotePath)) {
            status = McsStatus.failed;
            this.transNode[0].status = status;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }
        // The remote file must already be in the cache database. Without it the download fails
        // with FsNotFound instead of a parameter error.
        FileNode node = CacheDbUtil.getFileNodeByRemotePath(mRemotePath);
        if (node == null) {
            status = McsStatus.failed;
            this.transNode[0].status = status;
            Logger.e(TAG, "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return false;
        }
        transNode[0].file = node;
        switch (mThumbType) {
            case bigThumb:
                transNode[0].url = node.bigThumbURL;
                break;
            case smallThumb:
                transNode[0].url = node.thumbnailURL;
                break;
            default:
                break;
        }
        return true;
    }

    private void sendPcDownloadFileReq() {
        PcDownloadFileInput input = new PcDownloadFileInput();
        if (StringUtil.isNullOrEmpty(transNode[0].url)) {
            status = McsStatus.failed;
            this.transNode[0].status = status;
            callback(McsEvent.error, McsError.IllegalInputParam, "url is null", null);
            Logger.e(TAG, "url is null");
            return;
        }
        input.url = transNode[0].url;
        input.localFilePath = transNode[0].localPath;
        // Only RESUME gets a range such as "bytes=499-", but localFileOffset is always set. For
        // NEW and other operations completeSize is 0, so writing starts at the beginning of the
        // file.
        if (mTransOper == TransNode.Oper.RESUME) {
            StringBuffer rangeSB = new StringBuffer("bytes=");
            rangeSB.append(transNode[0].completeSize);
            rangeSB.append("-");
            input.range = rangeSB.toString();
        }
        input.localFileOffset = transNode[0].completeSize;
        // The request is given this operation as its callback target, so its events reach
        // mcsCallback.
        pcDownloadFile = new PcDownloadFile(mInvoker, this);
        pcDownloadFile.input = input;
        Logger.d(TAG, "sendPcDownloadFileReq, range = " + input.range);
        pcDownloadFile.send();
    }

    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam mcsParam) {
        if (mcsEvent == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        if (transCallback != null) {
            transCallback.transCallback(mInvoker, this, mcsEvent, mcsParam, transNode);
        }
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        transNode[0].status = McsStatus.canceled;
        if (pcDownloadFile != null) {
            pcDownloadFile.cancel();
        }
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        // not support now
        if (mTransOper == TransNode.Oper.GET_INFO) {
            status = McsStatus.failed;
            this.transNode[0].status = status;
            Logger.e(TAG, "Not support this oper: GET_INFO");
            callback(McsEvent.error, McsError.IllegalInputParam, "Not support this oper: GET_INFO", null);
            return;
        }
        transNode[0].status = McsStatus.running;

        if (!processLocalPath()) {
            return;
        }
        // Only null is caught here. An empty remotePath passes this check and is rejected later in
        // processRemotePath, after the preset step.
        if (mRemotePath == null) {
            status = McsStatus.failed;
            this.transNode[0].status = status;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
        } else {
            SetFolderPreset setFolderPreset = new SetFolderPreset();
            setFolderPreset.saveFolderPreset(new String[]{mRemotePath}, this);
        }
    }

    public void init(Object invoker, TransCallback transCallback, String remotePath, String localPath, TransNode.Oper oper, FileNode.ThumbType thumbType) {
        if (!preInit()) {
            return;
        }
        this.mInvoker = invoker;
        this.transCallback = transCallback;
        this.mRemotePath = remotePath;
        this.mLocalPath = localPath;
        this.mTransOper = oper;
        this.mThumbType = thumbType;
        this.transNode[0].type = TransNode.Type.download;
    }

    @Override
    public int mcsCallback(Object context, McsRequest request, McsEvent mcsEvent, McsParam mcsParam) {
        // result is replaced by the request's own result before handling, so the error code and
        // text forwarded on progress and success come from that request.
        this.result = request.result;
        handlerPcDownloadFileRes(mcsEvent, mcsParam);

        return 0;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        // The node is marked paused before the request is cancelled, and the paused event is sent
        // even when no request was ever created.
        transNode[0].status = McsStatus.paused;
        if (pcDownloadFile != null) {
            pcDownloadFile.cancel();
        }
        callback(McsEvent.paused, null, null, null);
    }
}
