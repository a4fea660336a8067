/*
 * Runs an ID-based download by driving a single GetFile operation for a TransNode. runTask reads
 * the node's status, picks NEW or RESUME mode, builds or re-initialises the operation, and then
 * either executes it or reports success at once for a duplicate node. Events from the operation go
 * through mTransCallback, which drops some of them, turns others into pause or cancel, and
 * forwards the rest to callbackToInvoker. cancelTask, pauseTask and pendingTask act on the
 * operation only after runTask has created it.
 */
package com.huawei.mcs.transfer.trans.task.netTask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GetFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

/**
 * Description: 根据ID下载任务处理类<br>
 */
public class DownloadTask extends BaseTask {

    private static final String TAG = "DownloadTask";

    /**
     * The one operation this task drives. The first runTask that reaches an active status creates
     * it, and later runs reuse it through init, so callbacks can be matched against it by
     * identity.
     */
    private GetFile mGetFile;

    /**
     * Sits between mGetFile and callbackToInvoker. It reads callbackToInvoker only when it is
     * called, so it sees the value the constructor sets after this initializer runs.
     */
    private TransCallback mTransCallback = new TransCallback() {

        @Override
        public int transCallback(Object transID, McsOperation operation, McsEvent event, McsParam paramName,
                TransNode[] paramNode) {
            if (callbackToInvoker == null) {
                Logger.e(TAG, "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }
            // Events from any operation other than the current mGetFile are dropped and return 0
            // rather than being forwarded.
            if (operation == null || mGetFile == null || operation != mGetFile) {
                Logger.w(TAG, "transTask, transCallback, event = " + event + ",  operation =  " + operation
                        + ", mGetFile = " + mGetFile);

                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e(TAG, "transTask, transCallback, event = error, mcsError = " + "stateError");
                return 0;
            }

            // A cancel or pause recorded only in the node's status takes effect on the next
            // progress event. The operation is stopped, and that progress event is not forwarded.
            if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
                mGetFile.cancel();
                return 0;
            }

            if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
                mGetFile.pause();
                return 0;
            }

            callbackToInvoker.transCallback(transID, operation, event, paramName, paramNode);
            return 0;
        }
    };

    private TransCallback callbackToInvoker;

    public DownloadTask(TransNode downloadTaskInfo, TransCallback callbackToInvoker) {
        this.taskInfo = downloadTaskInfo;
        this.callbackToInvoker = callbackToInvoker;
    }

    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");
        if (mGetFile == null) {
            Logger.i(TAG, "transTask, cancelTask, mGetFile is null");
            return;
        }
        mGetFile.cancel();

    }

    @Override
    public void pauseTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mGetFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mGetFile is null");
            return;
        }
        mGetFile.pause();
    }

    @Override
    public void pendingTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mGetFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mGetFile is null");
            return;
        }
        mGetFile.pending();
    }

    @Override
    public synchronized McsOperation runTask() {
        TransNode downloadTaskInfo = taskInfo;
        if (downloadTaskInfo == null) {
            Logger.e(TAG, "transTask, runTask, downloadTaskInfo is null");
            return null;
        }
        // An operation still under way is left to finish: a second init and exec would be refused,
        // and their stateError would overwrite the result its own error is read from.
        if (mGetFile != null && mGetFile.status == McsStatus.running) {
            return mGetFile;
        }

        switch (downloadTaskInfo.status) {
        case succeed:
            Logger.w(TAG, "transTask, runTask, transNode state is succeed");
            break;
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running:
            Logger.d(TAG, "transTask, runTask, transNode state is " + downloadTaskInfo.status + ", transID is "
                    + downloadTaskInfo.id);
            // Uses RESUME when a file already exists at localPath, and NEW otherwise. For example,
            // a paused task whose partial file is still on disk restarts with RESUME.
            TransNode.Oper oper = TransNode.Oper.NEW;
            File fileTmp = new File(downloadTaskInfo.localPath);
            if (fileTmp.exists()) {
                oper = TransNode.Oper.RESUME;
            }
            // A reused operation is only re-initialised with the current node and mode. Event and
            // share IDs are set only in the branch that constructs it.
            if (null != mGetFile) {
                mGetFile.init(downloadTaskInfo.id, mTransCallback, downloadTaskInfo, oper);
            }
            else{
            	mGetFile = new GetFile(downloadTaskInfo.id, mTransCallback, downloadTaskInfo, oper);
               
                // batchID wins: a batched node gets IGNORE_EVENT even if its fields hold an
                // EventID. An absent or empty EventID leaves the event ID unset.
                if (downloadTaskInfo.batchID != null) {
               	mGetFile.setEventID("IGNORE_EVENT");
               }else if (downloadTaskInfo.fields != null) {
                  String eventId = downloadTaskInfo.fields.get("EventID");
                  if(!StringUtil.isNullOrEmpty(eventId)){
                      mGetFile.setEventID(eventId);
                  }
               }

                mGetFile.setShareID(downloadTaskInfo.file.fullPathInID,downloadTaskInfo.file.shareParentID);
            }

            // A duplicate node skips exec, but the operation is still built or re-initialised so
            // it can be handed to the invoker with the success event.
            if(downloadTaskInfo.isDuplicate) {
            	callbackSuccess(downloadTaskInfo, mGetFile);
            } else {
	            mGetFile.exec();
	          
            }
            break;
        default:
            break;
        }
        return mGetFile;
    }

	/**
	 * Sets the node to succeed before sending it as the only element of the array, so the invoker
	 * sees the final status together with the success event.
	 */
	private void callbackSuccess(TransNode downloadTaskInfo, GetFile getFile) {
		Logger.d(TAG, "callbackSuccess path: " + downloadTaskInfo.localPath + "MD5: " + downloadTaskInfo.file.digest);
		TransNode[] nodes = new TransNode[1];
		downloadTaskInfo.status = McsStatus.succeed;
		nodes[0] = downloadTaskInfo;
		callbackToInvoker.transCallback(downloadTaskInfo.id, getFile, McsEvent.success, null, nodes);
	}
}
