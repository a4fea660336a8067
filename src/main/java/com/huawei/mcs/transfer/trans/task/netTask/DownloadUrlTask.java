/*
 * Runs a download from a URL by driving one GetFileFromURL operation for a TransNode. runTask
 * picks NEW or RESUME depending on whether localPath already exists, builds or re-initialises the
 * operation from the node's url and localPath, and executes it. Operation events pass through
 * mTransCallback to callbackToInvoker, and only stateError errors are held back. Cancel and pause
 * are passed straight to the operation once it exists, and pending does nothing.
 */
package com.huawei.mcs.transfer.trans.task.netTask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GetFileFromURL;
import com.huawei.tep.utils.Logger;

import java.io.File;

/**
 * Description: 根据URL下载任务处理类<br>
 */
public class DownloadUrlTask extends BaseTask {

    private static final String TAG = "DownloadUrlTask";

    private GetFileFromURL mGetFileFromUrl;

    /**
     * This filter does not check which operation sent an event and does not turn progress events
     * into pause or cancel. An event with no operation is still forwarded, with a null operation.
     */
    private TransCallback mTransCallback = new TransCallback() {

        @Override
        public int transCallback(Object transID, McsOperation operation, McsEvent event, McsParam paramName,
                TransNode[] paramNode) {
            if (callbackToInvoker == null) {
                Logger.e(TAG, "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }
            if (operation == null) {
                callbackToInvoker.transCallback(transID, null, event, paramName, paramNode);
                return 0;
            }

            // stateError errors from the operation are dropped, so the invoker never sees them
            // from this task.
            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e(TAG, "transTask, transCallback, event = error, mcsError = " + "stateError");
                return 0;
            }

            callbackToInvoker.transCallback(transID, operation, event, paramName, paramNode);
            Logger.i(TAG,"根据URL下载任务 event = "+event+" paramNode url= "+paramNode[0].url);
            return 0;
        }
    };

    private TransCallback callbackToInvoker;

    public DownloadUrlTask(TransNode downloadUrlTaskInfo, TransCallback callbackToInvoker) {
        this.taskInfo = downloadUrlTaskInfo;
        this.callbackToInvoker = callbackToInvoker;
    }

    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");
        if (mGetFileFromUrl == null) {
            Logger.i(TAG, "transTask, cancelTask, mGetFileFromUrl is null");
            return;
        }
        mGetFileFromUrl.cancel();

    }

    @Override
    public void pauseTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mGetFileFromUrl == null) {
            Logger.i(TAG, "transTask, pauseTask, mGetFileFromUrl is null");
            return;
        }
        mGetFileFromUrl.pause();

    }

    /**
     * Left empty, so a pending request has no effect on the URL operation.
     */
    @Override
    public void pendingTask() {
    }

    /**
     * Not synchronized, and it has no check for an operation already running. Every call that
     * finds an active status re-initialises or constructs the operation and calls exec.
     */
    @Override
    public McsOperation runTask() {
        TransNode downloadUrlTaskInfo = taskInfo;
        if (downloadUrlTaskInfo == null) {
            Logger.e(TAG, "transTask, runTask, downloadUrlTaskInfo is null");
            return null;
        }
        Logger.i(TAG,"根据URL下载任务 taskInfo.status = "+taskInfo.status);
        switch (downloadUrlTaskInfo.status) {
        // A succeeded node starts nothing and returns the existing operation, which is null if
        // none was ever built.
        case succeed:
            Logger.w(TAG, "transTask, runTask, transNode state is succeed");
            break;
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running:
            Logger.d(TAG, "transTask, runTask, transNode state is " + downloadUrlTaskInfo.status + ", transID is "
                    + downloadUrlTaskInfo.id+" taskInfo.localPath = "+downloadUrlTaskInfo.localPath);
            TransNode.Oper oper = TransNode.Oper.NEW;
            // An existing file at localPath switches the mode to RESUME. With no file there, the
            // download starts as NEW.
            File fileTmp = new File(downloadUrlTaskInfo.localPath);
            if (fileTmp.exists()) {
                oper = TransNode.Oper.RESUME;
            }
            // Unlike the ID-based tasks, the operation gets only the id, url and localPath, not
            // the whole node.
            if (null != mGetFileFromUrl) {
                mGetFileFromUrl.init(downloadUrlTaskInfo.id, mTransCallback, downloadUrlTaskInfo.url,
                        downloadUrlTaskInfo.localPath, oper);
            }
            else{
                mGetFileFromUrl = new GetFileFromURL(downloadUrlTaskInfo.id, mTransCallback, downloadUrlTaskInfo.url,
                        downloadUrlTaskInfo.localPath, oper);
            }
            mGetFileFromUrl.exec();
            break;
        // Statuses not listed start nothing. The return is whatever operation was built earlier,
        // or null.
        default:
            break;
        }
        return mGetFileFromUrl;
    }
}
