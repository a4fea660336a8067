/*
 * Downloads the remote file named by the node's file id into a local file in two requests. The
 * first request resolves a download URL, and the second fetches that URL into the file. exec
 * checks the local and remote paths, then asks SetFolderPreset to save the remote path. The URL
 * request is sent only once setPresetSuccess comes back through the listener. mcsCallback routes
 * each request's events to its handler; a resolved URL either ends the operation (GET_INFO) or
 * starts the file transfer. Status is kept on both the operation and transNode[0], and that
 * one-element array is what every TransCallback event receives.
 */
package com.huawei.mcs.transfer.trans.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.transfer.net.NetMonitor;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.data.downloadrequest.SafeBoxDownloadRequestInput;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.request.SafeBoxDownloadRequest;
import com.huawei.mcs.transfer.trans.request.SafeBoxPcDownloadFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

/**
 * Implements the preset listener so that SetFolderPreset can resume exec or retryExec through
 * setPresetSuccess.
 */
public class SafeBoxDownloadOperation extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "SafeBoxDownloadOperation";

    private SafeBoxDownloadRequest downloadRequest;

    private SafeBoxPcDownloadFile pcDownloadFile;

    private TransCallback transCallback;

    private TransNode.Oper mTransOper;

    private String mEventID;

    /**
     * Handed unchanged to each TransCallback event; the constructor's placeholder node is replaced
     * in init by the caller's node.
     */
    private TransNode transNode[] = new TransNode[1];

    private String mLocalPath;

    private String mRemotePath;

    private String fullPathInID = null;

    private String shareParentID = null;

    public SafeBoxDownloadOperation(Object invoker, TransCallback transCallback, TransNode transNode, TransNode.Oper transOper) {
        this.transNode[0] = new TransNode();
        init(invoker, transCallback, transNode, transOper);
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }

        // Both status fields are set before the requests are cancelled, so any late callback from
        // those requests is dropped by the status check in mcsCallback.
        this.transNode[0].status = McsStatus.canceled;
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        if (pcDownloadFile != null) {
            pcDownloadFile.cancel();
        }
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events write into result; other events report whatever the last request left
        // there.
        if (event == McsEvent.error) {
            this.result.mcsError = mcsError;
            this.result.mcsDesc = mcsDesc;
        }

        if (transCallback != null) {
            transCallback.transCallback(mInvoker, this, event, param, transNode);
        }
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }

        this.transNode[0].status = McsStatus.running;
        // The local path is checked first, so a bad local path is reported even when the remote
        // path is also missing.
        if (!processLocalPath()) {
            return;
        }

        if (mRemotePath == null) {
            this.status = McsStatus.failed;
            this.transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return;
        }

        // Nothing is sent here; the download continues only when the preset step calls
        // setPresetSuccess.
        SetFolderPreset setFolderPreset = new SetFolderPreset();
        setFolderPreset.saveFolderPreset(new String[]{mRemotePath}, this);
    }

    @Override
    public void setPresetSuccess() {
        execContinue();
    }

    private void execContinue() {
        if (!processRemotePath()) {
            return;
        }

        sendDwonloadRequestReq();
    }

    @Override
    public void hangup() {
        // Guards against sending a second pendding notification when hangup is called repeatedly.
        if (this.status == McsStatus.pendding) {
            Logger.d(TAG, "SafeBoxDownloadOperation current status is pendding, donot callback again.");
            return;
        }
        Logger.d(TAG, "SafeBoxDownloadOperation status turn to pendding.");
        super.hangup();
        NetMonitor.refresh(true);
    }

    public void init(Object invoker, TransCallback transCallback, TransNode transNode, TransNode.Oper transOper) {
        // Reads transNode.file.id before any check, so a null node or file throws here instead of
        // failing through preInit.
        Logger.i(TAG, "init, Input mRemotePath = " + transNode.file.id + "; mLocalPath = " + transNode.localPath + "; mTransOper = " + transOper);
        if (!preInit()) {
            return;
        }

        this.status = McsStatus.waitting;
        this.mInvoker = invoker;
        this.transCallback = transCallback;
        this.mRemotePath = transNode.file.id;
        this.mLocalPath = transNode.localPath;
        this.mTransOper = transOper;
        this.transNode[0].type = TransNode.Type.groupShareDownload;
        this.transNode[0] = transNode;
        initRetryTimes();
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {

        // 不处理已取消的请求返回
        if (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding) {
            Logger.w(TAG, "mcsCallback, curStatus = " + status + ", requestID = " + request.curReqestID + ", event = " + event);
            if (event == McsEvent.progress) {
                request.cancel();
            }
            return 0;
        }

        // Result is taken from the request before dispatch so that the handlers' callbacks report
        // that request's error and description.
        this.result = request.result;
        // The identity check ignores a request that a later send has already replaced and
        // cancelled.
        if (request instanceof SafeBoxDownloadRequest && request == downloadRequest) {
            handlerDownloadRequestRes(invoker, event, param);
        } else if (request instanceof SafeBoxPcDownloadFile && request == pcDownloadFile) {
            handlerPcDownloadFileRes(invoker, event, param);
        }
        return 0;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        this.transNode[0].status = McsStatus.paused;
        if (this.downloadRequest != null) {
            this.downloadRequest.cancel();
        }
        if (this.pcDownloadFile != null) {
            this.pcDownloadFile.cancel();
        }
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void pending() {
        Logger.e(TAG, "SafeBoxDownloadOperation  pending!!");
        // Unlike pause and cancel there is no pre-check, so this runs from any state and sets both
        // statuses itself.
        this.status = this.transNode[0].status = McsStatus.pendding;
        if (this.downloadRequest != null) {
            this.downloadRequest.cancel();
        }
        if (this.pcDownloadFile != null) {
            this.pcDownloadFile.cancel();
        }
        callback(McsEvent.pendding, null, null, null);
    }

    private void handlerPcDownloadFileRes(Object invoker, McsEvent event, McsParam param) {
        switch (event) {
            case progress: {
                if (this.status != McsStatus.running) {
                    Logger.e(TAG, "handlerPcDownloadFileRes, event = progress, curStatu = " + this.status);
                    return;
                }

                // Fills a missing total from the node; for example, a reported total of 0 with a
                // file size of 5000 gives listeners 5000.
                if (param.paramLong[1] == 0) {
                    param.paramLong[1] = this.transNode[0].file.size;
                }

                callback(event, this.result.mcsError, this.result.mcsDesc, param);
            }
            break;
            case success: {
                this.status = this.transNode[0].status = McsStatus.succeed;
                callback(event, this.result.mcsError, this.result.mcsDesc, param);
            }
            break;
            case error: {
                // doError runs only when doNotRetry reports that no retry should happen; the case
                // then falls into default, which does nothing more.
                if (doNotRetry(null, true))
                    doError();
            }
            default:
                break;
        }
    }

    private void handlerDownloadRequestRes(Object invoker, McsEvent event, McsParam param) {
        switch (event) {
            case success: {
                handlerDownloadRequestSuccess(invoker, event, param);
            }
            break;
            case error: {
                if (doNotRetry(null, true))
                    doError();
            }
            default:
                break;
        }
    }

    private void handlerDownloadRequestSuccess(Object invoker, McsEvent event, McsParam param) {
        // The URL is stored on the node, so a GET_INFO caller receives it without any bytes being
        // downloaded.
        this.transNode[0].url = downloadRequest.output.downloadURL;
        if (mTransOper == TransNode.Oper.GET_INFO) {
            this.status = this.transNode[0].status = McsStatus.succeed;
            callback(event, result.mcsError, result.mcsDesc, param);
        } else {
            sendPcDownloadFileReq();
        }
    }

    private void sendPcDownloadFileReq() {
        PcDownloadFileInput input = new PcDownloadFileInput();
        input.url = this.transNode[0].url;
        input.localFilePath = this.transNode[0].localPath;

        if (mTransOper == TransNode.Oper.RESUME) {
            // Only RESUME sends a range; a completeSize of 999 gives "bytes=999-". The offset is
            // set for every operation and is 0 for a new file.
            input.range = new StringBuffer().append("bytes=").append(this.transNode[0].completeSize).append("-").toString();
        }
        input.localFileOffset = this.transNode[0].completeSize;

        // The new request is installed before the old one is cancelled, so a callback from the old
        // one fails the identity check in mcsCallback.
        McsRequest oldPcDownloadFile = this.pcDownloadFile;
        if (null != oldPcDownloadFile) {
            this.pcDownloadFile = new SafeBoxPcDownloadFile(mInvoker, this);
            oldPcDownloadFile.cancel();

        } else {
            this.pcDownloadFile = new SafeBoxPcDownloadFile(mInvoker, this);
        }

        this.pcDownloadFile.input = input;
        Logger.d(TAG, "sendPcDownloadFileReq, range = " + input.range);
        this.pcDownloadFile.send();
    }

    private void sendDwonloadRequestReq() {
        SafeBoxDownloadRequestInput input = new SafeBoxDownloadRequestInput();
        input.contentID = this.transNode[0].file.id;
        input.fileVersion = -1;
        // Both the caller and the owner number come from the same configured account.
        input.msisdn = McsConfig.get("user_account");
        input.ownerMsisdn = McsConfig.get("user_account");

        McsRequest oldDownloadRequest = this.downloadRequest;
        if (null != oldDownloadRequest) {
            this.downloadRequest = new SafeBoxDownloadRequest(mInvoker, this);
            oldDownloadRequest.cancel();
        } else {
            this.downloadRequest = new SafeBoxDownloadRequest(mInvoker, this);
        }

        // GET_INFO and RESUME send the fixed ignore marker; other operations use the id given
        // through setEventID, which is null if that was never called.
        if (mTransOper == TransNode.Oper.GET_INFO || mTransOper == TransNode.Oper.RESUME) {
            this.downloadRequest.eventID = "IGNORE_EVENT";
        } else {
            this.downloadRequest.eventID = mEventID;
        }
        this.downloadRequest.input = input;
        this.downloadRequest.send();
    }

    private boolean processRemotePath() {
        // Also rejects an empty string, which the null check in exec and retryExec lets through.
        if (StringUtil.isNullOrEmpty(mRemotePath)) {
            this.status = McsStatus.failed;
            this.transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }
        return true;
    }

    private boolean processLocalPath() {
        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            this.status = McsStatus.failed;
            this.transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        File file = new File(mLocalPath);
        // The local path has to name a file and not a directory.
        if (file.isDirectory()) {
            this.status = McsStatus.failed;
            this.transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }

        if (file.exists()) {
            // An existing file blocks NEW. For RESUME, completeSize becomes one less than the file
            // length, so a 1000-byte file resumes at 999 and refetches its last byte, while an
            // empty file resumes at 0. Any other operation restarts at 0.
            if (mTransOper == TransNode.Oper.NEW) {
                this.status = McsStatus.failed;
                this.transNode[0].status = McsStatus.failed;
                Logger.e(TAG, "localPath already exist, but oper can't be NEW ");
                callback(McsEvent.error, McsError.IllegalInputParam, "localPath already exist, but oper can't be NEW ", null);
                return false;
            } else if (mTransOper == TransNode.Oper.RESUME) {
                this.transNode[0].completeSize = (file.length() == 0) ? 0 : (file.length() - 1);
            } else {
                this.transNode[0].completeSize = 0;
            }
        } else {
            this.transNode[0].completeSize = 0;
        }
        // This copies the checked path onto the node, because sendPcDownloadFileReq reads it from
        // there.
        this.transNode[0].localPath = mLocalPath;
        return true;
    }

    @Override
    public void retryExec() {
        // A retry is skipped once the operation is finished, suspended or cancelled.
        if (this.status == McsStatus.pendding || this.status == McsStatus.canceled
                || this.status == McsStatus.succeed || this.status == McsStatus.paused
                || this.status == McsStatus.failed) {
            Logger.d(TAG, "SafeBoxDownloadOperation current status is " + this.status + ", donot retry again.");
            return;
        }
        Logger.d(TAG, "mLocalPath = " + mLocalPath);
        // The operation is chosen from the file on disk, so a partial file resumes and
        // processLocalPath never rejects an existing file as NEW during a retry.
        mTransOper = new File(mLocalPath).exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;
        Logger.d(TAG, "mTransOper = " + mTransOper);
        this.transNode[0].status = McsStatus.running;
        // After this point, a retry follows the same validation and preset steps as exec.
        if (!processLocalPath()) {
            return;
        }

        if (mRemotePath == null) {
            this.status = McsStatus.failed;
            this.transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return;
        }
        SetFolderPreset setFolderPreset = new SetFolderPreset();
        setFolderPreset.saveFolderPreset(new String[]{mRemotePath}, this);

    }

    @Override
    public void setEventID(String eventID) {
        mEventID = eventID;
    }

    public void setShareID(String fullPathInID, String shareParentID) {
        this.fullPathInID = fullPathInID;
        this.shareParentID = shareParentID;
    }
}
