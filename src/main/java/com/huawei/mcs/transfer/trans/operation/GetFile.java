/*
 * Downloads one remote file to a local path as a transfer operation that can be paused, cancelled,
 * suspended and retried. exec or retryExec checks the local path and works out the resume offset,
 * then saves a folder preset whose success callback waits, checks the file in the cache database
 * and sends a DownloadRequest for a download URL. After that succeeds, GET_INFO ends at once;
 * files of 200 MiB or more go to DownloadManager multi-point download and smaller ones to a
 * PcDownloadFile request. Results reach TransCallback together with the one-element transNode
 * array. status, transNode[0] and the current request references are the state shared across these
 * steps.
 */
package com.huawei.mcs.transfer.trans.operation;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.multipleDownload.DownloadListner;
import com.huawei.mcs.transfer.api.patch.multipleDownload.DownloadManager;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.transfer.net.NetMonitor;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.data.downloadrequest.DownloadRequestInput;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.request.DownloadRequest;
import com.huawei.mcs.transfer.trans.request.PcDownloadFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

public class GetFile extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
	private static final String TAG = "GetFile";

	/**
	 * 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in int arithmetic before widening to
	 * long; handlerDownloadRequestSuccess compares file.size against it with >=.
	 */
	private static final long FILE_MULTIPE_DOWNLOAD_SIZE = 200 * 1024 * 1024; // 大于等于该值的文件使用多点下载

	/**
	 * Holds the latest first-stage request only; mcsCallback handles events just from the request
	 * equal to this reference, so a replaced request's late events are dropped.
	 */
	private DownloadRequest downloadRequest;
	/**
	 * 分享功能中使用的路径与目录ID
	 */
	private String fullPathInID = null;
	private String shareParentID = null;
	private PcDownloadFile pcDownloadFile;

	/**
	 * One-element array because TransCallback is handed an array of nodes; every step reads and
	 * writes transNode[0].
	 */
	private TransNode[] transNode = new TransNode[1];

	private String mLocalPath, mRemotePath;
	private TransNode.Oper mTransOper;
	private TransCallback transCallback;
	/**
	 * Time in ms of the last multi-download progress forwarded; 0 means none has been forwarded
	 * yet.
	 */
	private long lastTime;
	private static final int MIN_DELAY_TIME = 1000;
	/**
	 * Passed to each DownloadRequest built in sendDwonloadRequestReq.
	 */
	private boolean needSessionId = false;

	public GetFile(Object invoker, TransCallback transCallback, TransNode transNode, TransNode.Oper oper) {
		init(invoker, transCallback, transNode, oper);
	}

	public GetFile(Object invoker, boolean needSessionID, TransCallback transCallback, TransNode transNode, TransNode.Oper oper) {
		this.needSessionId = needSessionID;
		init(invoker, transCallback, transNode, oper);
	}

	/**
	 * init overwrites fullPathInID from the file node, so this must be called after construction
	 * for a share path to take effect.
	 */
	public void setShareID(String fullPathInID, String shareParentID) {
		this.fullPathInID = fullPathInID;
		this.shareParentID = shareParentID;
	}

	/**
	 * Returns without storing anything when preInit fails. mRemotePath gets the file node's id,
	 * not the parentID that the log line prints, and mLocalPath comes from the file node rather
	 * than transNode.localPath.
	 */
	public void init(Object invoker, TransCallback transCallback, TransNode transNode, TransNode.Oper oper) {
		Logger.i(TAG, "init, Input mRemotePath = " + transNode.file.parentID + "; mLocalPath = " + transNode.localPath + "; mTransOper = " + oper);
		if (!preInit()) return;

		status = McsStatus.waitting;

		mInvoker = invoker;
		this.transCallback = transCallback;

		FileNode fNode = transNode.file;
		mRemotePath = fNode.id;
		mLocalPath = fNode.localPath;
		fullPathInID = fNode.fullPathInID;

		mTransOper = oper;
		this.transNode[0] = transNode;

		initRetryTimes();
	}

	@Override
	public void exec() {
		Logger.i(TAG, "preExec");
		if (!preExec()) return;
		Logger.i(TAG, "exec");
		transNode[0].status = McsStatus.running;

		if (!processLocalPath()) return;

		// Only null is caught here; an empty id fails later in processRemotePath.
		if (null == mRemotePath) {
			status = McsStatus.failed;
			transNode[0].status = status;
			String errMsg = "remotePath is null";
			Logger.e(TAG, errMsg);
			callback(McsEvent.error, McsError.IllegalInputParam, errMsg, null);
			return;
		}

		SetFolderPreset setFolderPreset = new SetFolderPreset();
		setFolderPreset.saveFolderPreset(new String[]{mRemotePath}, this);
	}

	/**
	 * DownloadManager is paused before preCancel, so a multi-point task stops even when preCancel
	 * refuses; the task is then cancelled outright after the single-part requests.
	 */
	@Override
	public void cancel() {
		// 暂停多点下载的任务
		DownloadManager.getInstance().pause(this.transNode[0].localPath);

		if (!preCancel()) return;
		this.transNode[0].status = McsStatus.canceled;

		if (null != downloadRequest) {
			downloadRequest.cancel();
		}
		if (null != pcDownloadFile) {
			pcDownloadFile.cancel();
		}

		// 取消多点下载的任务
		DownloadManager.getInstance().cancel(this.transNode[0].localPath);

		callback(McsEvent.canceled, null, null, null);
	}

	@Override
	public void pending() {
		if (!prePause()) return;
		status = McsStatus.pendding;
		transNode[0].status = status;

		if (null != downloadRequest) {
			downloadRequest.cancel();
		}
		if (null != pcDownloadFile) {
			pcDownloadFile.cancel();
		}

		DownloadManager.getInstance().pause(this.transNode[0].localPath);

		callback(McsEvent.pendding, null, null, null);

	}

	@Override
	public void pause() {
		DownloadManager.getInstance().pause(this.transNode[0].localPath);
		if (!prePause()) return;

		this.transNode[0].status = McsStatus.paused;

		if (null != downloadRequest) {
			downloadRequest.cancel();
		}
		if (null != pcDownloadFile) {
			pcDownloadFile.cancel();
		}

		callback(McsEvent.paused, null, null, null);

	}

	@Override
	public void hangup() {
		if (this.status == McsStatus.pendding) {
			Logger.d(TAG, "getfile current status is pendding, donot callback again.");
			return;
		}
		Logger.d(TAG, "getfile status turn to pendding.");
		super.hangup();
		NetMonitor.refresh(true);
	}

	/**
	 * Only checks that the id is non-empty and is known to the cache database; the FileNode found
	 * is not used further, and a miss fails with FsNotFound.
	 */
	private boolean processRemotePath() {
		if (StringUtil.isNullOrEmpty(mRemotePath)) {
			status = McsStatus.failed;
			transNode[0].status = status;
			String errMsg = "remotePath is null";
			Logger.e(TAG, errMsg);
			callback(McsEvent.error, McsError.IllegalInputParam, errMsg, null);
			return false;
		}

		FileNode file = CacheDbUtil.getFileNodeByRemotePath(mRemotePath);
		if (null == file) {
			status = McsStatus.failed;
			transNode[0].status = status;
			String errMsg = "File is not found. ";
			Logger.e(TAG, errMsg);
			callback(McsEvent.error, McsError.FsNotFound, errMsg, null);
			return false;
		}
		return true;
	}

	/**
	 * 校验本地路径并计算已完成的大小
	 * @return 本地路径是否可用
	 */
	private boolean processLocalPath() {
		if (StringUtil.isNullOrEmpty(mLocalPath)) {
			status = McsStatus.failed;
			transNode[0].status = status;
			String errMsg = "localPath is null";
			Logger.e(TAG, errMsg);
			callback(McsEvent.error, McsError.IllegalInputParam, errMsg, null);
			return false;
		}

		File f = new File(mLocalPath);
		// The path must name a file; an existing directory is rejected.
		if (f.isDirectory()) {
			status = McsStatus.failed;
			transNode[0].status = status;
			String errMsg = "localPath should be <path + fileName> ";
			Logger.e(TAG, errMsg);
			callback(McsEvent.error, McsError.IllegalInputParam, errMsg, null);
			return false;
		}

		// NEW refuses to overwrite an existing file, RESUME computes an offset, and any other
		// operation such as GET_INFO restarts from 0.
		if (f.exists()) { // 如果本地文件已存在
			if (mTransOper == TransNode.Oper.NEW) {
				status = McsStatus.failed;
				transNode[0].status = status;
				String errMsg = "localPath already exist, but oper can't be NEW ";
				Logger.e(TAG, errMsg);
				callback(McsEvent.error, McsError.IllegalInputParam, errMsg, null);
				return false;
			} else if (mTransOper == TransNode.Oper.RESUME) {
				transNode[0].completeSize = 0;
				// The progress cache sits beside the target, e.g. /sdcard/a.mp4 uses
				// /sdcard/process_a.mp4.cache, and its first line holds a decimal byte offset; an
				// empty line leaves completeSize at 0.
				File processFile = new File(f.getParent(), "process_" + f.getName() + ".cache");
				// Without a cache file the offset is the file length minus one, e.g. a 1000-byte
				// file resumes from 999 so the last byte is fetched again, and an empty file
				// resumes from 0.
				if (processFile.exists()) {
					try {
						RandomAccessFile accessFile = new RandomAccessFile(processFile, "rwd");
						try {
							String position = accessFile.readLine();
							if (!TextUtils.isEmpty(position)) {
								transNode[0].completeSize = Long.parseLong(position);
							}
						} finally {
							accessFile.close();
						}
						Logger.i(TAG, "completeSize: " + transNode[0].completeSize);
					} catch (IOException e) {
						e.printStackTrace();
						Logger.e(TAG, "error: " + e.getMessage());
					}
				} else {
					// 没有进度缓存文件时，按本地文件长度续传
					transNode[0].completeSize = f.length() == 0 ? 0 : f.length() - 1;
					Logger.i(TAG, "pcdownload completeSize: " + transNode[0].completeSize);
				}

			} else {
				transNode[0].completeSize = 0;
			}
		} else {
			transNode[0].completeSize = 0;
		}
		// Later steps, including DownloadManager task keys, read transNode[0].localPath, so it is
		// set only after validation passes.
		transNode[0].localPath = mLocalPath;
		return true;
	}

	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
		if (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding) { //停止下载
			Logger.w(TAG, "mcsCallback, curStatus = " + this.status + ", requestID = " + request.curReqestID + ", event = " + event);
			if (event == McsEvent.progress) request.cancel(); // 如果状态为取消、暂停或挂起，终止请求
			return 0;
		}

		this.result = request.result;

		if (request instanceof DownloadRequest && request == downloadRequest) {
			handlerDownloadRequestRes(invoker, event, param);
		} else if (request instanceof PcDownloadFile && request == pcDownloadFile) {
			handlerPcDownloadFileRes(event, param);
		}

		return 0;
	}

	@Override
	public void retryExec() {
		// No retry happens once the operation is stopped or has finished, whether it succeeded or
		// failed.
		if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed || status == McsStatus.paused || status == McsStatus.failed) {
			Logger.d(TAG, "getfile current status is " + this.status + ", donot retry again.");
			return;
		}
		Logger.d(TAG, ("mLocalPath = " + mLocalPath));
		// The operation is re-derived from the disk: a partly written file switches to RESUME, so
		// the offset comes from the cache file or file length, and the first-stage request stops
		// sending an event ID.
		mTransOper = new File(mLocalPath).exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;
		Logger.d(TAG, ("mTransOper = " + mTransOper));
		transNode[0].status = McsStatus.running;
		if (!processLocalPath()) {
			return;
		}

		if (null == mRemotePath) {
			status = McsStatus.failed;
			transNode[0].status = status;
			String errMsg = "remotePath is null";
			Logger.e(TAG, errMsg);
			callback(McsEvent.error, McsError.IllegalInputParam, errMsg, null);
			return;
		}

		SetFolderPreset setFolderPreset = new SetFolderPreset();
		setFolderPreset.saveFolderPreset(new String[]{mRemotePath}, this);
	}

	@Override
	protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
		if (event == McsEvent.error) {
			this.result.mcsError = mcsError;
			this.result.mcsDesc = mcsDesc;
		}
		if (null != transCallback) {
			transCallback.transCallback(this.mInvoker, this, event, param, transNode);
		}
	}

	@Override
	public void setPresetSuccess() {
		execContinue();
	}

	/**
	 * Sleeps 300 ms on the calling thread before continuing; an interrupt is only printed and the
	 * flow carries on.
	 */
	private void execContinue() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!processRemotePath()) return;

		sendDwonloadRequestReq();
	}

	/**
	 * A progress event before status is running is ignored. paramLong[0] is the current size and
	 * paramLong[1] the total, and a total of 0 is replaced by the node's file size.
	 */
	private void handlerPcDownloadFileRes(McsEvent event, McsParam param) {
		switch (event) {
		case progress:
			if (this.status != McsStatus.running) {
				Logger.e(TAG, "handlerPcDownloadFileRes, event = progress, curStatu = " + status);
				return;
			}
			if (0 == param.paramLong[1])
				param.paramLong[1] = transNode[0].file.size;
			callback(event, result.mcsError, result.mcsDesc, param);
			break;
		case success:
			Logger.i(TAG, "handlerPcDownloadFileRes, event = success");
			// Removes DownloadManager's cache file for this path, the same cleanup as the
			// multi-point success path.
			DownloadManager.getInstance().deleteCacheFile(new File(transNode[0].localPath));
			status = McsStatus.succeed;
			transNode[0].status = status;
			callback(event, result.mcsError, result.mcsDesc, param);
			break;
		case error:
			// doError runs only when doNotRetry returns true.
			if (doNotRetry(null, true)) {
				doError();
			}
			break;
		}
	}

	private void startMultiDownload() {
		final long position = transNode[0].completeSize;
		// 新建任务或更新url
		if (position == 0 || transNode[0].completeSize > 0 && !DownloadManager.getInstance().isHasDownloadTasks(this.transNode[0].localPath)) {
			Logger.e(TAG, "startMultiDownload add: " + transNode[0].url);
			DownloadManager.getInstance().add(transNode[0].url, new File(transNode[0].localPath), transNode[0].file.size, new DownloadListner() {
				@Override
				public void onProgress(long currentSize, long allSize) {
					// 回调回来的频率太快，做限制
					long currentTime = System.currentTimeMillis();
					// At most one progress event per second; the first always passes because
					// lastTime is 0, e.g. calls at 1000, 1500 and 2100 ms forward only 1000 and
					// 2100. onFinished and onError are not throttled.
					if (currentTime - lastTime < MIN_DELAY_TIME && lastTime != 0) {
						return;
					}
					lastTime = currentTime;
					McsParam param = new McsParam();
					param.paramLong = new long[] { currentSize, allSize };
					handlerMultiDownloadFileRes(McsEvent.progress, param);
				}

				@Override
				public void onFinished() {
					Logger.e(TAG, "startMultiDownload onFinished: " + transNode[0].url);
					handlerMultiDownloadFileRes(McsEvent.success, null);
				}

				@Override
				public void onError() {
					handlerMultiDownloadFileRes(McsEvent.error, null);
				}
			});
		} else {
			Logger.e(TAG, "startMultiDownload update： " + transNode[0].url);
			DownloadManager.getInstance().updateUrl(new File(transNode[0].localPath), transNode[0].url);
		}
		// When paused, the task stays registered but is not started.
		if (status == McsStatus.paused) {
			return;
		}
		DownloadManager.getInstance().download(this.transNode[0].localPath);
	}

	/**
	 * These events come straight from DownloadListner, not through mcsCallback, so the
	 * stopped-status check there does not apply to them.
	 */
	private void handlerMultiDownloadFileRes(McsEvent event, McsParam param) {
		switch (event) {
		case progress:
			if (0 == param.paramLong[1])
				param.paramLong[1] = transNode[0].file.size;

			Logger.d(TAG, "handlerMultiDownloadFileRes progress: " + param.paramLong[0]);
			callback(event, result.mcsError, result.mcsDesc, param);

			break;
		case success:
			Logger.i(TAG, "handlerMultiDownloadFileRes success: " + transNode[0].localPath);
			DownloadManager.getInstance().deleteCacheFile(new File(transNode[0].localPath));
			status = McsStatus.succeed;
			transNode[0].status = status;
			callback(event, result.mcsError, result.mcsDesc, param);
			break;
		case error:
			// Unlike the other error paths, doNotRetry is not consulted: retryExec runs after 15 s
			// on the Timer's thread, and cancelling the timer inside the task lets that thread
			// end.
			final Timer retryTimer = new Timer();
			retryTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					retryTimer.cancel();
					Logger.e(TAG, "doNotRetry retry again.");
					retryExec();
				}
			}, 15 * 1000);
			break;
		}
	}

	private void sendDwonloadRequestReq() {
		
		Logger.i(TAG, "发送第一阶段的请求: sendDwonloadRequestReq");
		DownloadRequestInput input = new DownloadRequestInput();
		input.contentID = transNode[0].file.id;
		// fileVersion -1, and the same account is used as both requester and owner.
		input.fileVersion = -1;
		input.msisdn = McsConfig.get("user_account");
		input.ownerMsisdn = McsConfig.get("user_account");
		input.path = fullPathInID;
		input.entryShareCatalogID = shareParentID;

		DownloadRequest oldRequest = downloadRequest;
		if (null != oldRequest) {
			// The new request is stored before the old one is cancelled, so any event the old one
			// still raises fails the identity check in mcsCallback.
			downloadRequest = new DownloadRequest(mInvoker, this, needSessionId);
			oldRequest.cancel();
		} else {
			downloadRequest = new DownloadRequest(mInvoker, this, needSessionId);
		}
		// GET_INFO和RESUME不生成事件
		if (mTransOper == TransNode.Oper.GET_INFO || mTransOper == TransNode.Oper.RESUME) {
			downloadRequest.eventID = "IGNORE_EVENT";
		} else {
			downloadRequest.eventID = this.mEventID;
		}

		downloadRequest.input = input;
		downloadRequest.send();

	}

	private void handlerDownloadRequestRes(Object invoker, McsEvent event, McsParam param) {
		Logger.e(TAG, "handlerDownloadRequestRes, event = " + event);
		switch (event) {
		case success:
			handlerDownloadRequestSuccess(event, param);
			break;
		case error:
			if (doNotRetry(null, true)) {
				this.doError();
			}
			break;
		}
	}

	// 执行完downloadRequest请求
	private void handlerDownloadRequestSuccess(McsEvent event, McsParam param) {
		// The URL is kept on the node for both download paths; a null file node always takes the
		// single-request path.
		transNode[0].url = downloadRequest.output.downloadURL;
		if (mTransOper == TransNode.Oper.GET_INFO) {
			status = McsStatus.succeed;
			transNode[0].status = status;
			callback(event, result.mcsError, result.mcsDesc, param);
			return;
		}
		if (transNode[0].file != null && transNode[0].file.size >= FILE_MULTIPE_DOWNLOAD_SIZE) {
			Logger.i(TAG, "onMultiple");
			startMultiDownload();
		} else {
			Logger.i(TAG, "onSingle");
			sendPcDownloadFileReq();
		}
	}

	private void sendPcDownloadFileReq() {
		PcDownloadFileInput input = new PcDownloadFileInput();
		input.url = transNode[0].url;
		input.localFilePath = transNode[0].localPath;
		// Only RESUME sends a Range header, e.g. completeSize 999 gives "bytes=999-"; the write
		// offset is always set and is 0 for the other operations.
		if (mTransOper == TransNode.Oper.RESUME) {
			input.range = new StringBuffer().append("bytes=").append(transNode[0].completeSize).append("-").toString();
		}
		input.localFileOffset = transNode[0].completeSize;

		PcDownloadFile oldRequest = pcDownloadFile;
		if (null != oldRequest) {
			pcDownloadFile = new PcDownloadFile(mInvoker, this);
			oldRequest.cancel();
		} else {
			pcDownloadFile = new PcDownloadFile(mInvoker, this);
		}

		pcDownloadFile.input = input;
		Logger.d(TAG, "sendPcDownloadFileReq, range = " + input.range);
		pcDownloadFile.send();

	}
}
