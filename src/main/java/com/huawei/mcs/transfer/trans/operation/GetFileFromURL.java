/*
 * Downloads a URL into a local file through the shared transfer HTTP client, and reports each
 * state change to a TransCallback along with a one-element TransNode array that carries status,
 * url, local path and completed size. The constructor runs init to store the inputs. exec then
 * checks the operation, processLocalPath works out the resume offset from any existing file, and
 * sendTepDownloadReq builds a DownloadRequest, adding a Range header when resuming, and queues it
 * on the client. Request events come back through mcsCallback. pause and cancel cancel the queued
 * request by its ID, and retryExec picks NEW or RESUME again and repeats the same two steps.
 */
package com.huawei.mcs.transfer.trans.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.request.DownloadRequest;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.NormalDownLoadInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.callback.TransTepCallback;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class GetFileFromURL extends McsOperation {
    private final static String TAG = "GetFileFromURL";

    private String mUrl;

    private String mLocalPath;

    private TransNode.Oper mTransOper;

    private TransCallback transCallback;

    /**
     * Always holds exactly one node, and the whole array is passed to every transCallback call, so
     * listeners read status and sizes from the same object that this operation updates.
     */
    private TransNode[] transNode = new TransNode[1];

    /**
     * Stays null until sendTepDownloadReq runs, which is why pause and cancel check it before
     * cancelling by request ID.
     */
    private DownloadRequest downloadRequest;

    public GetFileFromURL(Object invoker, TransCallback transCallback, String url, String localPath, TransNode.Oper oper) {
        this.transNode[0] = new TransNode();
        init(invoker, transCallback, url, localPath, oper);
    }

    /**
     * Returns false after it has already set the failed status and reported the error, so callers
     * only need to stop. On success it fills completeSize, localPath and url on the node. Any
     * operation other than NEW or RESUME on an existing file restarts from byte 0.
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
                //断点位置往前错10个字节进行下载
                if (file.length() > 10L) {
                    // Example: a 1000-byte partial file gives completeSize 990, so the last 10
                    // bytes are fetched again. A file of 10 bytes or fewer restarts at 0.
                    transNode[0].completeSize = file.length() - 10L;
                } else {
                    transNode[0].completeSize = 0;
                }
            } else {
                transNode[0].completeSize = 0;
            }
        } else {
            transNode[0].completeSize = 0;
        }
        transNode[0].localPath = this.mLocalPath;
        transNode[0].url = mUrl;
        return true;
    }

    /**
     * The url check is done here, after processLocalPath has already run, so a bad local path is
     * reported before a missing url.
     */
    private void sendTepDownloadReq() {
        if (StringUtil.isNullOrEmpty(this.mUrl)) {
            this.status = McsStatus.failed;
            this.transNode[0].status = status;
            Logger.e(TAG, "url is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "url is null", null);
            return;
        }
        downloadRequest = new DownloadRequest();
        downloadRequest.setUsingTempDir(false);//下载结束后不需要文件拷贝
        downloadRequest.setRequestUrl(CommonUtil.replaceSpecialStrs(this.mUrl));
        downloadRequest.setFileName(mLocalPath);
        // Only RESUME sends an open-ended range such as "bytes=990-" from the completeSize
        // computed in processLocalPath. Every other operation downloads the whole file.
        if (this.mTransOper == TransNode.Oper.RESUME) {
            StringBuffer rangeSB = new StringBuffer("bytes=");
            rangeSB.append(this.transNode[0].completeSize);
            rangeSB.append("-");
            downloadRequest.addRequestProperty("Range", rangeSB.toString());
            downloadRequest.setSupportBreakpoint(true);
        } else {
            downloadRequest.setSupportBreakpoint(false);
        }

        // The client is checked before the progress interval is set or the request is queued, so a
        // missing client changes no shared HTTP settings.
        if (McsClient.getTransHttpClient() == null) {
            this.status = McsStatus.failed;
            this.transNode[0].status = status;
            Logger.e(TAG, "httpClient is null");
            callback(McsEvent.error, McsError.McsError, "httpClient is null", null);
            return;
        }
        // The interval is set on HttpConfig through a static call rather than on this request, so
        // it applies wherever that setting is read.
        HttpConfig.setStateUpdateInterval((Integer) McsConfig.getObject("Mcs_ProgressInterval"));
        HttpClient httpClient = McsClient.getTransHttpClient();
        NormalDownLoadInput input = new NormalDownLoadInput(mLocalPath);
        downloadRequest.setBaseDownloadInput(input);
        // The callback object is given this operation, which lets the request's events reach it.
        httpClient.addRequest(downloadRequest, new TransTepCallback(this));
    }

    /**
     * Only error events store their code and text in result. Other events forward the given
     * mcsError and mcsDesc without storing them. If transCallback is null, the event is only
     * logged.
     */
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam mcsParam) {
        Logger.d(TAG, "mcsCallback status " + status + " mcsEvent= " + mcsEvent);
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
        // When preCancel returns false, nothing happens: no status change, no request cancel and
        // no callback.
        if (!preCancel()) {
            return;
        }
        // The node is marked canceled before the request is cancelled, so any callback that
        // arrives during cancellation already sees the canceled state.
        transNode[0].status = McsStatus.canceled;
        if (McsClient.getTransHttpClient() != null && downloadRequest != null) {
            McsClient.getTransHttpClient().cancelRequest(downloadRequest.getRequestID());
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

        // This order matters. processLocalPath must set completeSize before sendTepDownloadReq
        // reads it for the Range header.
        if (!processLocalPath()) {
            return;
        }
        sendTepDownloadReq();
    }

    public void init(Object invoker, TransCallback transCallback, String url, String localPath, TransNode.Oper oper) {
        if (!preInit()) {
            return;
        }
        this.mInvoker = invoker;
        this.transCallback = transCallback;
        this.mUrl = url;
        this.mLocalPath = localPath;
        this.mTransOper = oper;
        this.transNode[0].type = TransNode.Type.download;
        // init is the only place initRetryTimes is called, so its retry setup happens once for
        // each successful init.
        initRetryTimes();
    }

    @Override
    public int mcsCallback(Object context, McsRequest request, McsEvent mcsEvent, McsParam mcsParam) {
        //更新任务状态。判断如果是任务已结束以后就不再下发消息了。
        Logger.d(TAG, "mcsCallback status " + status + " currentClass " + this);
        // Always returns 0. Progress is dropped once status is no longer running, for example
        // after a pause. On error, doError runs only when doNotRetry(null, false) returns true;
        // otherwise this method reports nothing more.
        switch (mcsEvent) {
            case progress:
                if (status != McsStatus.running) {
                    return 0;
                }
                callback(mcsEvent, result.mcsError, result.mcsDesc, mcsParam);
                break;
            case success:
                status = McsStatus.succeed;
                transNode[0].status = status;
                callback(mcsEvent, result.mcsError, result.mcsDesc, mcsParam);
                break;
            case error:
                boolean hasNextRetry = doNotRetry(null, false);
                if (hasNextRetry) {
                    doError();
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void pause() {
        Logger.d(TAG, "prePause status " + status + " currentClass " + this);
        if (!prePause()) {
            return;
        }
        Logger.d(TAG, "prePause status " + status + " currentClass " + this);
        transNode[0].status = McsStatus.paused;
        if (McsClient.getTransHttpClient() != null && downloadRequest != null) {
            Logger.d(TAG, "cancel mcs request");
            McsClient.getTransHttpClient().cancelRequest(downloadRequest.getRequestID());
        }
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void retryExec() {
        // Acts only when status is none of these five values. Example: from running, a 4000-byte
        // partial file switches the operation to RESUME and the download restarts at byte 3990.
        if (status == McsStatus.pendding
                || status == McsStatus.canceled
                || status == McsStatus.succeed
                || status == McsStatus.paused
                || status == McsStatus.failed) {
            Logger.d(TAG, "getfilefromurl current status is" + status + ", donot retry again.");
            return;
        }
        Logger.d(TAG, "mLocalPath = " + mLocalPath);
        if (new File(mLocalPath).exists()) {
            mTransOper = TransNode.Oper.RESUME;
        } else {
            mTransOper = TransNode.Oper.NEW;
        }
        Logger.d(TAG, "mTransOper = " + mTransOper);
        transNode[0].status = McsStatus.running;
        if (!processLocalPath()) {
            return;
        }
        sendTepDownloadReq();
    }
}
