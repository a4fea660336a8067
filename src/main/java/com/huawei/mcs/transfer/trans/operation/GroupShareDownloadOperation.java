/*
 * Downloads one group-share file in two network steps: a first request fetches a download URL for
 * the node's content, and a second request writes that URL's content into the local file, starting
 * from a byte offset on resume. exec and retryExec check the local path and save a folder preset
 * for the remote path, and the download goes on in setPresetSuccess. Replies come back through
 * mcsCallback, which routes them by request identity to the URL or content handler. Status is kept
 * both on the operation and on the single TransNode element, and each event reaches the caller
 * through callback with that one-element array.
 */
package com.huawei.mcs.transfer.trans.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.GetGroupFileDownLoadURLReq;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.transfer.net.NetMonitor;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.data.graoupshare.GroupShareDownloadSecondInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.request.GroupShareDownloadFirstRequest;
import com.huawei.mcs.transfer.trans.request.GroupShareDownloadSecondRequest;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class GroupShareDownloadOperation extends McsOperation implements
		SetFolderPreset.SetFolderPresetListener {
	private static final String TAG = "GroupShareDownloadOperation";
	/** 传输任务回调 */
	private TransCallback transCallback;

	/** 远程文件路径 */
	private String mRemotePath;

	/** 本地文件路径 */
	private String mLocalPath;

	/** 任务类型 */
	private TransNode.Oper mTransOper;

	/** 任务节点 */
	private TransNode[] transNode = new TransNode[1];

	/**
	 * Event ID given through setEventID; the URL request carries it, except for GET_INFO and
	 * RESUME tasks, which send the fixed marker IGNORE_EVENT instead.
	 */
	private String mEventID;

	/**
	 * Current URL request; mcsCallback handles replies only from the object held here, so
	 * replacing it silences the previous one.
	 */
	private GroupShareDownloadFirstRequest downloadFirstRequest;

	/**
	 * Current content-transfer request, replaced and checked the same way as the URL request.
	 */
	private GroupShareDownloadSecondRequest downloadSecondRequest;

	/**
	 * Group ID and path are copied from the node's file in init; processRemotePath fails the task
	 * when either one is empty.
	 */
	private String groupId;

	private String path;

	public GroupShareDownloadOperation(Object invoker, TransCallback transCallback,
                                       TransNode transNode, TransNode.Oper transOper) {
		// The node must be stored before init, because init writes transNode[0].type and would hit
		// a null element otherwise.
		this.transNode[0] = transNode;
		init(invoker, transCallback, transNode, transOper);

	}

	/**
	 * Runs once the folder preset is saved: it checks the remote inputs and starts the URL
	 * request; when a check fails, the error has already been reported through callback.
	 */
	private void execContinue() {
		if (!processRemotePath())
			return;

		sendDwonloadRequestReq();
	}

	/**
	 * 下载请求返回
	 */
	private void handlerDownloadRequestRes(Object invoker, McsEvent event,
			McsParam mcsParam) {
		switch (event) {
		case success:
			handlerDownloadRequestSuccess(event, mcsParam);
			break;
		case error:
			// doError runs only when doNotRetry(null, true) returns true.
			if (this.doNotRetry(null, true)) {
				doError();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取下载地址请求成功后的处理
	 */
	private void handlerDownloadRequestSuccess(McsEvent event,
			McsParam requestParam) {
		// The URL from the first reply is kept on the node, where sendPcDownloadFileReq reads it.
		transNode[0].url = downloadFirstRequest.output.downloadURL;

		// A GET_INFO task ends here with success after only fetching the URL; no content is
		// transferred.
		if (mTransOper == TransNode.Oper.GET_INFO) {
			transNode[0].status = status = McsStatus.succeed;
			callback(event, result.mcsError, result.mcsDesc, requestParam);
			return;
		}

		sendPcDownloadFileReq();
	}

	/**
	 * 实体下载返回后的处理
	 */
	private void handlerPcDownloadFileRes(McsEvent event, McsParam PcParam) {

		switch (event) {
		case progress:
			// Progress that arrives after the task has left the running state is logged and
			// dropped.
			if (status != McsStatus.running) {
				Logger.e(TAG, "handlerPcDownloadFileRes, event = progress, curStatu = " + status);
				return;
			}

			// When the reply carries no total size in paramLong[1], the node's file size is filled
			// in so listeners still see a total.
			if (PcParam.paramLong[1] == 0) {
				PcParam.paramLong[1] = transNode[0].file.size;
			}

			callback(event, result.mcsError, result.mcsDesc, PcParam);
			break;
		case success:
			transNode[0].status = status = McsStatus.succeed;

			callback(event, result.mcsError, result.mcsDesc, PcParam);
			break;
		case error:
			if (this.doNotRetry(null, true)) {
				doError();
			}
			break;
		default:
			break;
		}
	}

	public void setShareID(String shareID, String shareName) {
	}

	/* 流控参数校验：1:本地路径校验过程 */
	private boolean processLocalPath() {
		// 本地路径为空
		if (StringUtil.isNullOrEmpty(mLocalPath)) {
			// Fails the task before any request is sent; both the node and the operation are
			// marked failed.
			transNode[0].status = status = McsStatus.failed;

			String message = "localPath is null";
			Logger.e(TAG, message);

			callback(McsEvent.error, McsError.IllegalInputParam, message, null);
			return false;
		}
		File file = new File(mLocalPath);

		// 非法的本地路径
		if (file.isDirectory()) {
			// A directory is refused because the path must name the target file itself.
			transNode[0].status = status = McsStatus.failed;

			String message = "localPath should be <path + fileName> ";
			Logger.e(TAG, message);

			callback(McsEvent.error, McsError.IllegalInputParam, message, null);
			return false;
		}

		// 设置completeSize 参数
		if (file.exists()) {
			// 该路径已有文件
			if (mTransOper == TransNode.Oper.NEW) {
				transNode[0].status = status = McsStatus.failed;

				String errorDesc = "localPath already exist, but oper can't be NEW ";
				Logger.e(TAG, errorDesc);

				callback(McsEvent.error, McsError.IllegalInputParam, errorDesc,
						null);
				return false;
			} else if (mTransOper == TransNode.Oper.RESUME) {
				// A resume starts one byte before the current end: a 100-byte partial file gives
				// completeSize 99, later sent as range bytes=99-, and an empty file starts at 0.
				transNode[0].completeSize = file.length() == 0 ? 0 : file
						.length() - 1;
			} else {
				// 该路径已有文件，但不是续传任务，从头下载
				transNode[0].completeSize = 0;
			}
		} else {
			// With no local file, the transfer starts at offset 0 whatever the operation type is.
			transNode[0].completeSize = 0;
		}
		transNode[0].localPath = mLocalPath;

		return true;
	}

	/* 流控参数校验：2: URL */
	private boolean processRemotePath() {
		// remotePath 为空
		if (StringUtil.isNullOrEmpty(mRemotePath)) {
			transNode[0].status = status = McsStatus.failed;

			String errorDesc = "GroupShare remotePath is null";
			Logger.e(TAG, errorDesc);

			callback(McsEvent.error, McsError.IllegalInputParam, errorDesc, null);
			return false;
		}

		if (StringUtil.isNullOrEmpty(groupId)) {
			transNode[0].status = status = McsStatus.failed;

			String errorDesc = "GroupShare groupId is null";
			Logger.e(TAG, errorDesc);

			callback(McsEvent.error, McsError.IllegalInputParam, errorDesc, null);
			return false;
		}

		if (StringUtil.isNullOrEmpty(path)) {
			transNode[0].status = status = McsStatus.failed;

			String errorDesc = "GroupShare path is null";
			Logger.e(TAG, errorDesc);

			callback(McsEvent.error, McsError.IllegalInputParam, errorDesc, null);
			return false;
		}

		// The node must already be in the cache under the remote path, which init took from the
		// file ID; otherwise the task fails with FsNotFound.
		FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(mRemotePath);
		if (fileNode == null) {
			transNode[0].status = status = McsStatus.failed;

			String errorDesc = "File is not found. ";
			Logger.e(TAG, errorDesc);

			callback(McsEvent.error, McsError.FsNotFound, errorDesc, null);
			return false;
		}
		fileNode.path = path;
		fileNode.groupID = groupId;

		return true;
	}

	/**
	 * 启动下载流程
	 */
	private void sendDwonloadRequestReq() {
		// 获取下载地址
		GetGroupFileDownLoadURLReq req = new GetGroupFileDownLoadURLReq();
		// The account name is read from the McsConfig key user_account, and the request also
		// carries the node's content ID, path and group ID.
		AccountInfo accountInfo = new com.huawei.mcs.cloud.groupshare.data.AccountInfo();
		accountInfo.accountName = McsConfig.get("user_account");
		accountInfo.accountType = "1";
		req.accountInfo = accountInfo;
		req.contentID = transNode[0].file.id;
		req.path = transNode[0].file.path;
		req.groupID = transNode[0].file.groupID;
		// 替换为新请求后取消旧请求
		McsRequest oldRequest = downloadFirstRequest;
		// The new request is installed before the old one is cancelled, so any late reply from the
		// old request fails the identity check in mcsCallback and is ignored.
		if (oldRequest != null) {
			downloadFirstRequest = new GroupShareDownloadFirstRequest(mInvoker,
					this);
			oldRequest.cancel();
		} else {
			downloadFirstRequest = new GroupShareDownloadFirstRequest(mInvoker,
					this);
		}
		if (mTransOper == TransNode.Oper.GET_INFO || mTransOper == TransNode.Oper.RESUME) {
			downloadFirstRequest.eventID = "IGNORE_EVENT";
		} else {
			downloadFirstRequest.eventID = mEventID;
		}
		downloadFirstRequest.input = req;
		downloadFirstRequest.send();
	}

	/**
	 * 实体下载
	 */
	private void sendPcDownloadFileReq() {

		GroupShareDownloadSecondInput input = new GroupShareDownloadSecondInput();
		input.url = transNode[0].url;
		input.localFilePath = transNode[0].localPath;
		// Only RESUME sends an open-ended Range header starting at completeSize, so a completeSize
		// of 99 gives bytes=99-.
		if (mTransOper == TransNode.Oper.RESUME) {
			input.range = new StringBuffer("bytes=")
					.append(transNode[0].completeSize).append("-").toString();
		}
		// The write offset is set for every mode; it is 0 for NEW, or when no local file existed.
		input.localFileOffset = transNode[0].completeSize;
		// 替换为新请求后取消旧请求
		McsRequest oldRequest = downloadSecondRequest;
		if (oldRequest != null) {
			downloadSecondRequest = new GroupShareDownloadSecondRequest(mInvoker,
					this);
			oldRequest.cancel();
		} else {
			downloadSecondRequest = new GroupShareDownloadSecondRequest(mInvoker,
					this);
		}
		downloadSecondRequest.input = input;
		Logger.d(TAG, "sendGroupShareDownloadFileReq, range = " + input.range);
		downloadSecondRequest.send();
	}

	@Override
	protected void callback(McsEvent event, McsError mcsError, String mcsDesc,
			McsParam param) {
		// Only error events overwrite the stored error code and description; other events pass
		// through with whatever result holds.
		if (event == McsEvent.error) {
			this.result.mcsError = mcsError;
			this.result.mcsDesc = mcsDesc;
		}
		if (transCallback != null)
			transCallback.transCallback(mInvoker, this, event, param, transNode);
	}

	@Override
	public void cancel() {
		// preCancel decides whether cancelling is allowed; when it is, both in-flight requests are
		// cancelled and the caller gets a canceled event with no error.
		if (!preCancel())
			return;

		this.transNode[0].status = McsStatus.canceled;
		if (downloadFirstRequest != null) {
			downloadFirstRequest.cancel();
		}
		if (downloadSecondRequest != null) {
			downloadSecondRequest.cancel();
		}
		callback(McsEvent.canceled, null, null, null);
	}

	@Override
	public void exec() {
		if (!preExec())
			return;

		transNode[0].status = McsStatus.running;
		if (!processLocalPath())
			return;

		// Only null is rejected here; an empty remote path is caught later in processRemotePath.
		if (this.mRemotePath == null) {
			transNode[0].status = status = McsStatus.failed;

			String errorDesc = "remotePath is null";
			Logger.e(TAG, errorDesc);

			callback(McsEvent.error, McsError.IllegalInputParam, errorDesc, null);
			return;
		}

		// The download goes on only through setPresetSuccess, once the preset for the remote path
		// is saved.
		SetFolderPreset sfp = new SetFolderPreset();
		sfp.saveFolderPreset(new String[] { mRemotePath }, this);
	}

	@Override
	public void hangup() {
		// A task that is already pending is left alone so the caller is not notified twice.
		if (this.status == McsStatus.pendding) {
			Logger.d(TAG,
					"GroupShareDownloadOperation current status is pendding, donot callback again.");
			return;
		}
		Logger.d(TAG, "GroupShareDownloadOperation status turn to pendding.");
		super.hangup();

		NetMonitor.refresh(true);
	}

	public void init(Object invoker, TransCallback transCallback,
			TransNode transNode, TransNode.Oper transOper) {
		Logger.i(TAG, "init, Input fileID= " + transNode.file.id
				+ "; mLocalPath = " + transNode.localPath + "; mTransOper = "
				+ transOper);
		if (!preInit())
			return;

		this.status = McsStatus.waitting;
		this.mInvoker = invoker;
		this.transCallback = transCallback;
		// The remote path is the file's ID, and processRemotePath uses it as the cache lookup key.
		this.mRemotePath = transNode.file.id;
		this.mLocalPath = transNode.localPath;
		this.mTransOper = transOper;
		this.groupId = transNode.file.groupID;
		this.path = transNode.file.path;
		this.transNode[0].type = TransNode.Type.groupShareDownload;

		initRetryTimes();
	}

	@Override
	public int mcsCallback(Object invoker, McsRequest request,
			McsEvent mcsEvent, McsParam mcsParam) {

		// After a cancel or pause, replies are ignored, and a request still sending progress is
		// cancelled so it stops transferring.
		if (this.status == McsStatus.canceled
				|| this.status == McsStatus.paused) {
			Logger.w(TAG, "mcsCallback, curStatus = " + this.status
					+ ", requestID = " + request.curReqestID + ", event = "
					+ mcsEvent);
			if (mcsEvent == McsEvent.progress) {
				request.cancel();
			}
			return 0;
		}

		// The request's result is taken over before handling, so callback reports that request's
		// error code and description.
		result = request.result;
		if (request instanceof GroupShareDownloadFirstRequest
				&& request == downloadFirstRequest) {
			handlerDownloadRequestRes(invoker, mcsEvent, mcsParam);
		} else if (request instanceof GroupShareDownloadSecondRequest
				&& request == downloadSecondRequest) {
			handlerPcDownloadFileRes(mcsEvent, mcsParam);
		}
		return 0;
	}

	@Override
	public void pause() {
		if (!prePause())
			return;

		transNode[0].status = McsStatus.paused;

		if (downloadFirstRequest != null) {
			downloadFirstRequest.cancel();
		}
		if (downloadSecondRequest != null) {
			downloadSecondRequest.cancel();
		}
		callback(McsEvent.paused, null, null, null);
	}

	@Override
	public void pending() {
		// Unlike pause, no pre-check runs: the node is marked pending, both requests are
		// cancelled, and a pendding event is sent.
		transNode[0].status = McsStatus.pendding;

		if (downloadFirstRequest != null) {
			downloadFirstRequest.cancel();
		}
		if (downloadSecondRequest != null) {
			downloadSecondRequest.cancel();
		}

		callback(McsEvent.pendding, null, null, null);
	}

	@Override
	public void retryExec() {

		// Retry is skipped in every stopped or finished state and goes on only from the other
		// states, such as running or waiting.
		if (status == McsStatus.pendding || status == McsStatus.canceled
				|| status == McsStatus.succeed || status == McsStatus.paused
				|| status == McsStatus.failed) {
			Logger.d(TAG, "GroupShareDownloadOperation current status is "
					+ status + ", donot retry again.");
			return;
		}

		// 非WiFi网络且不允许使用蜂窝网络时不重试
		if (NetworkUtil.getNetType(McsRuntime.getContext()) != NetworkUtil.NET_WIFI
				&& !transNode[0].isAllowCellular && !transNode[0].isCellularOn) {
			// Reached only when off WiFi with both isAllowCellular and isCellularOn false; either
			// flag being set lets the retry go on.
			Logger.d(TAG, "GroupShareDownloadOperation current status is "
					+ status + ", donot retry again.");
			return;
		}

		Logger.d(TAG, "mLocalPath = " + mLocalPath);
		// The mode is chosen again from the disk: an existing partial file turns the retry into
		// RESUME, so processLocalPath neither rejects it as NEW nor starts it over.
		mTransOper = new File(mLocalPath).exists() ? TransNode.Oper.RESUME
				: TransNode.Oper.NEW;
		Logger.d(TAG, "mTransOper = " + mTransOper);

		transNode[0].status = McsStatus.running;

		if (!processLocalPath())
			return;

		if (this.mRemotePath == null) {
			transNode[0].status = status = McsStatus.failed;

			String errorDesc = "remotePath is null";
			Logger.e(TAG, errorDesc);

			callback(McsEvent.error, McsError.IllegalInputParam, errorDesc, null);
			return;
		}

		SetFolderPreset sfp = new SetFolderPreset();
		sfp.saveFolderPreset(new String[] { mRemotePath }, this);
	}

	@Override
	public void setEventID(String eventID) {
		this.mEventID = eventID;
	}

	@Override
	public void setPresetSuccess() {
		// Continuation of exec and retryExec after the folder preset is saved.
		this.execContinue();
	}
}
