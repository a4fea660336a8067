/*
 * Uploads a feedback attachment in two network stages, with this operation acting as the callback
 * for both requests. exec checks the file, and send asks the service for an upload URL. When that
 * URL arrives, dealFirstStage starts a PcUploadFile of the whole file. dealSecondStage then turns
 * the upload's progress, success and error events into listener events, each carrying doneSize,
 * totalSize and the fileID from the first stage.
 */
package com.huawei.mcs.custom.feedback.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.feedback.data.FeedbackFileUploadResult;
import com.huawei.mcs.custom.feedback.request.FeedbackFileUploadForUrl;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.data.pcuploadfile.PcUploadFileInput;
import com.huawei.mcs.transfer.trans.request.PcUploadFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class FeedbackUpload extends McsOperation {

    private static final String TAG = "FeedbackUpload";

    private String fileName ;
    private String fileID;
    /**
     * Byte counts reported to the listener; both start at zero and are reset when the second stage
     * starts.
     */
    private long totalSize ;
    private long doneSize ;
    private FeedbackFileUploadForUrl feedBackUrl = null ;
    /**
     * Handles kept so that cancel can stop whichever stage has begun; each stays null until its
     * stage is created.
     */
    private PcUploadFile pcUpLoadSencondRequest = null ;
    private FeedBackCallback feedBackCallback = null ;

    public FeedbackUpload(Object mInvoker, FeedBackCallback callback, String fileName) {
        this.totalSize = 0;
        this.doneSize = 0;
        this.mInvoker = mInvoker;
        this.feedBackCallback = callback;
        this.fileName = fileName ;
        this.status = McsStatus.waitting ;
    }

    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        // Only error events change state here: the error is stored in result and the status
        // becomes failed.
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = desc;
            this.status = McsStatus.failed;
        }
        if (feedBackCallback != null) {
            // The param argument is ignored; the listener receives a fresh snapshot from
            // getParam() instead.
            feedBackCallback.feedBackCallback(mInvoker, this, event, getParam());
        }
    }

    private void dealError(String desc, Exception e) {
        // result was just copied from the reporting request in mcsCallback, so a stateError that
        // arrives while the status is canceled is only logged and sends no error event.
        if (result.mcsError == McsError.stateError
                && this.status == McsStatus.canceled) {
            Logger.w(TAG, "event = error, mcsError = stateError and this.status == McsStatus.canceled");
            return;
        }

        if (e != null) {
            // Print the log file, for tracking down issues
            Logger.e(TAG, desc, e);
        } else {
            Logger.e(TAG, desc);
        }
        this.status = McsStatus.failed;
        // Every failure here is reported with the generic McsError code; the specific cause is
        // carried only in desc and the log.
        callback(McsEvent.error, McsError.McsError, desc, getParam());
    }

    @Override
    public void pause() {
    }

    /**
     * 回调
     */
    @SuppressWarnings("rawtypes")
    @Override
    public int mcsCallback(Object invoker, McsRequest task, McsEvent event, McsParam param) {

        result = task.result;
        // Both stage requests are built with mInvoker as their invoker, so this check filters
        // events by that object; the request's type then picks the stage.
        if (invoker.equals(mInvoker)) {
            if (task instanceof FeedbackFileUploadForUrl) {
                Logger.d(TAG, "first stage FeedbackFileUploadForUrl ");
                dealFirstStage((FeedbackFileUploadForUrl) task, event);
            } else if (task instanceof PcUploadFile) {
                Logger.d(TAG, "sencond stage PcUploadFile ");
                dealSecondStage(event, param);
            }
        }

        return 0;
    }

    private void dealFirstStage(FeedbackFileUploadForUrl task, McsEvent event) {

        switch (event) {
            case success:
                FeedbackFileUploadResult result = task.output.result;
                if (result != null) {
                    String url = result.url;
                    Logger.d(TAG, "first stage FeedbackFileUploadForUrl url:" + url);
                    if (StringUtil.isNullOrEmpty(url)) {
                        dealError("Getting url failed.", null);
                        break;
                    }
                    fileID = result.fileId ;
                    // 开始上传文件
                    pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this,null);
                    PcUploadFileInput param = new PcUploadFileInput();
                    // The whole file goes in one range: a 1024-byte file gives contentLength and
                    // contentSize "1024" and range "0-1023", and contentType carries the file name
                    // without its directory.
                    long sizeFile = FileUtil.getFileLength(fileName);
                    param.contentLength = sizeFile + "";
                    param.contentSize = String.valueOf(sizeFile);
                    param.contentType = "*/*;name=" + new File(fileName).getName();
                    param.localFilePath = fileName;
                    param.range = "0-" + (sizeFile-1);
                    param.uploadTaskID = result.taskId;
                    param.url = result.url;

                    this.totalSize = Long.parseLong(param.contentSize);
                    this.doneSize = 0;
                    pcUpLoadSencondRequest.input = param;
                    pcUpLoadSencondRequest.setLocalPath(param.localFilePath);
                    pcUpLoadSencondRequest.send();
                } else {
                    dealError("Getting url failed.", null);
                }
                break;
            case error:
                dealError("Getting url failed.", null);
                break;
            default:
                break;
        }
    }

    /**
     * @param event task回调事件
     */
    private void dealSecondStage(McsEvent event, McsParam param) {
        Logger.d(TAG, "second stage PcUploadFile event " + event);

        // Events other than progress, success and error are not forwarded to the listener.
        switch (event) {
            case progress:
                // Progress events carry the done and total byte counts in paramLong[0] and
                // paramLong[1]; storing them lets getParam() report them.
                long[] params = param.paramLong;
                doneSize = params[0];
                totalSize = params[1];
                callback(event, null, "Upload file progress", null);
                break;
            case success:
                // doneSize is set to totalSize so that the final report shows the full size even
                // if no last progress event arrived.
                doneSize = totalSize;
                callback(event, null, "Upload file success", null);
                break;
            case error:
                dealError("Upload file failed.", null);
                break;
        }
    }

    @Override
    public void exec() {
        Logger.d(TAG, "exec BEGIN" + " fileName" + fileName);
        if (!preExec()) {
            return ;
        }
        if (StringUtil.isNullOrEmpty(fileName)) {
            // These input checks call callback directly, so their error events skip the
            // canceled-state check in dealError.
            callback(McsEvent.error, McsError.IllegalInputParam, "fileName is null or empty", null);
            Logger.e(TAG, "fileName is null or empty");
            return;
        }
        File f = new File(fileName);
        if (!f.exists()) {
            callback(McsEvent.error, McsError.IllegalInputParam, "File does not exist.", null);
            Logger.e(TAG, "File does not exist.");
            return;
        }
        send();
    }

    /**
     * 被取消时的处理 1.调用preCancel() 2.任务自身取消处理 3.callback
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        // Whichever stage requests exist are cancelled, then one canceled event is sent regardless
        // of the stage that was running.
        if (feedBackUrl != null) feedBackUrl.cancel();
        if (pcUpLoadSencondRequest != null) pcUpLoadSencondRequest.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     *  调用上传获取url的请求
     */
    private void send(){
        Logger.d(TAG, "send BEGIN");
        // 请求上传url
        feedBackUrl = new FeedbackFileUploadForUrl(mInvoker, this);
        // The first stage sends the bare file name and the length as text; the token is read from
        // the user_token config entry.
        feedBackUrl.fileName = new File(fileName).getName();
        feedBackUrl.fileSize = FileUtil.getFileLength(fileName) + "";
        feedBackUrl.product = "caiyun";
        feedBackUrl.tokenType = "feixin";
        feedBackUrl.token = McsConfig.get("user_token");
        feedBackUrl.uploadType = "pc";
        feedBackUrl.send();
    }

    /**
     * Packs progress as paramLong {doneSize, totalSize} and the fileID as paramString; fileID
     * stays null until the first stage succeeds.
     */
    private McsParam getParam(){
        McsParam p = new McsParam();
        p.paramLong = new long[]{doneSize, totalSize};
        p.paramString = new String[]{fileID};
        return p;
    }
}
