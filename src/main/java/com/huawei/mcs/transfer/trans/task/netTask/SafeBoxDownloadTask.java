/*
 * Runs one safe-box download as a task. runTask picks RESUME when a file already exists at the
 * local path and NEW otherwise, then creates or re-initialises a single SafeBoxDownloadOperation
 * and executes it. The operation reports back through an internal callback, which drops events
 * from any other operation and swallows stateError failures. On a progress event it turns a
 * canceled or paused node status into a cancel or pause call; every other event goes to the
 * invoker's callback. cancelTask, pauseTask and pendingTask do nothing until runTask has created
 * the operation.
 */
package com.huawei.mcs.transfer.trans.task.netTask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.SafeBoxDownloadOperation;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class SafeBoxDownloadTask extends BaseTask {
	private static final String TAG = "SafeBoxDownloadOperation";
	/**
	 * Created on the first runTask and reused afterwards, so later runs re-initialise it instead
	 * of building a new one; the callback matches incoming events to it by identity.
	 */
	private SafeBoxDownloadOperation safeBoxDownloadOperation = null;
	private TransCallback callbackToInvoker = null;

	public SafeBoxDownloadTask(TransNode transNode, TransCallback transCallback) {
		this.taskInfo = transNode;
		this.callbackToInvoker = transCallback;
	}

	/**
	 * Progress events are where a status change made on the task node takes effect: a canceled or
	 * paused node stops the operation here, and that event is not forwarded.
	 */
	private TransCallback mTransCallback = new TransCallback() {

		@Override
		public int transCallback(Object userdata, McsOperation operation, McsEvent event, McsParam result,
				TransNode[] nodes) {
			if (callbackToInvoker == null) {
				Logger.e(TAG, "SafeBoxDownloadOperation, transCallback, callbackToInvoker is null");
				return -1;
			}
			// Events from a stale or foreign operation are ignored and return 0, while a missing
			// invoker returns -1.
			if (null == operation || null == safeBoxDownloadOperation || operation != safeBoxDownloadOperation) {
				Logger.w(TAG, "SafeBoxDownloadOperation, transCallback, event = " + event + ",  operation =  " + operation
						+ ", safeBoxDownloadOperation = " + safeBoxDownloadOperation);
				return 0;
			}
			if (event == McsEvent.error) {
				if (operation.result.mcsError == McsError.stateError) {
					Logger.e(TAG, "SafeBoxDownloadOperation, transCallback, event = error, mcsError = stateError");
					return 0;
				}
			}

			if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
				safeBoxDownloadOperation.cancel();
				return 0;
			} else if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
				safeBoxDownloadOperation.pause();
				return 0;
			}
			callbackToInvoker.transCallback(userdata, operation, event, result, nodes);
			return 0;

		}
	};

	@Override
	public void cancelTask() {
		Logger.i(TAG, "SafeBoxDownloadOperation, cancelTask");
		if (null == safeBoxDownloadOperation) {
			Logger.i(TAG, "SafeBoxDownloadOperation, cancelTask, safeBoxDownloadOperation is null");
			return;
		}
		safeBoxDownloadOperation.cancel();
	}

	@Override
	public void pauseTask() {
		Logger.i(TAG, "SafeBoxDownloadOperation, pauseTask");
		if (null == safeBoxDownloadOperation) {
			Logger.i(TAG, "SafeBoxDownloadOperation, pauseTask, safeBoxDownloadOperation is null");
			return;
		}
		safeBoxDownloadOperation.pause();
	}

	@Override
	public void pendingTask() {
		Logger.i(TAG, "SafeBoxDownloadOperation, pauseTask");
		if (null == safeBoxDownloadOperation) {
			Logger.i(TAG, "SafeBoxDownloadOperation, pauseTask, safeBoxDownloadOperation is null");
			return;
		}
		safeBoxDownloadOperation.pending();
	}

	@Override
	public synchronized McsOperation runTask() {

		if (null == taskInfo) {
			Logger.e(TAG, "SafeBoxDownloadOperation, runTask, SafeBoxDownloadOperationInfo is null");
			return null;
		}
		switch (taskInfo.status) {
		case waitting:
		case paused:
		case canceled:
		case running:
		case failed:
			Logger.d(TAG,
					"SafeBoxDownloadOperation, runTask, transNode state is " + taskInfo.status + ", transID is "
							+ taskInfo.id);
			File file = new File(taskInfo.localPath);
			TransNode.Oper operType;
			// An existing local file is treated as a partial download to continue.
			if (file.exists()) {
				operType = TransNode.Oper.RESUME;
			} else {
				operType = TransNode.Oper.NEW;
			}
			if (safeBoxDownloadOperation != null) {
				safeBoxDownloadOperation.init(taskInfo.id, mTransCallback, taskInfo, operType);
			} else {

				safeBoxDownloadOperation = new SafeBoxDownloadOperation(taskInfo.id, mTransCallback, taskInfo, operType);

				// Event ID and share IDs are set only when the operation is first built. A batched
				// node always gets IGNORE_EVENT; otherwise the node's EventID field is used when
				// it is non-empty.
				if (taskInfo.batchID != null) {
					safeBoxDownloadOperation.setEventID("IGNORE_EVENT");
				} else {
					if (taskInfo.fields != null) {
						String eventID = taskInfo.fields.get("EventID");
						if (!StringUtil.isNullOrEmpty(eventID)) {
							safeBoxDownloadOperation.setEventID(eventID);
						}
					}
				}
				safeBoxDownloadOperation.setShareID(taskInfo.file.fullPathInID, taskInfo.file.shareParentID);
			}
			safeBoxDownloadOperation.exec();
			break;
		case succeed:
			Logger.w(TAG, "SafeBoxDownloadOperation, runTask, transNode state is succeed");
			break;
		default:
			break;
		}
		return safeBoxDownloadOperation;
	}

}
