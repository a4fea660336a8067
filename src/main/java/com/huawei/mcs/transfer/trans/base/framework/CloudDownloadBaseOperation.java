/*
 * Shared front part of a cloud file download: the constructor copies task data from the given
 * TransNode through init, and exec then checks the local target path, works out a resume offset,
 * confirms the file is found in the local cache database and hands over to the subclass's
 * downloadFirstPhase. Each failing check sets the inherited status and transNode.status to failed
 * and reports an error event through callback, which records the error in result and forwards the
 * event with transNode to the TransCallback. transNode is the caller's node once init has run.
 */
package com.huawei.mcs.transfer.trans.base.framework;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.ConfigUtil;
import com.huawei.mcs.transfer.base.constant.Constant;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.state.McsStateManager;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 通用下载服务
 * 
 */

public abstract class CloudDownloadBaseOperation extends BaseDownloadOperation {

    public final static String TAG = "CloudDownloadBaseOperation";

    protected TransCallback transCallback;

    protected String mRemotePath;

    protected String mLocalPath;

    protected TransNode.Oper mTransOper;

    /**
     * Starts as an empty node; init replaces it with the caller's node unless preInit refuses.
     */
    protected TransNode transNode = new TransNode();

    public String fullPathInID = "";

    public String shareParentID = "";

    protected long lastTime;

    protected final static int MIN_DELAY_TIME = 1000;

    protected boolean needSessionId = false;

    public CloudDownloadBaseOperation(Object invoker, TransCallback callback, TransNode mcsTransNode,
            TransNode.Oper operType) {
        init(invoker, callback, mcsTransNode, operType);
    }

    /**
     * Validates mLocalPath and sets transNode.completeSize, the byte offset the download resumes
     * from; returns false after reporting an error, true otherwise.
     */
    private boolean processLocalPath() {
        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            status = McsStatus.failed;
            transNode.status = status;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        final File localFile = new File(mLocalPath);
        if (localFile.isDirectory()) {
            status = McsStatus.failed;
            transNode.status = status;
            Logger.e(TAG, "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }

        // An existing target is an error for NEW; for RESUME it supplies the resume offset, and
        // for any other operation the download starts at 0.
        if (localFile.exists()) {
            if (mTransOper == TransNode.Oper.NEW) {
                status = McsStatus.failed;
                transNode.status = status;
                Logger.e(TAG, "localPath already exist, but oper can't be NEW ");
                callback(McsEvent.error, McsError.IllegalInputParam,
                        "localPath already exist, but oper can't be NEW ", null);
                return false;
            }else if (mTransOper == TransNode.Oper.RESUME){
                transNode.completeSize = 0;
                // Progress is kept in a side file named process_<name>.cache beside the target;
                // its first line is read as the byte offset, an empty first line leaves 0, and an
                // IOException is only logged and also leaves 0.
                File cacheFile = new File(localFile.getParent(), "process"+"_" + localFile.getName() + ".cache");
                if(cacheFile.exists()) {
                    try (RandomAccessFile raf = new RandomAccessFile(cacheFile, "rwd")) {
                        String position = raf.readLine();
                        if (!TextUtils.isEmpty(position)) {
                            transNode.completeSize = Long.parseLong(position);
                        }
                        Logger.i(TAG, "completeSize: "+transNode.completeSize);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.e(TAG, "error: "+e.getMessage());
                    }
                } else {
                    // Without a cache file the offset is one byte short of the file length, so a
                    // 1000-byte file resumes at 999 and an empty file at 0.
                    transNode.completeSize = localFile.length()!=0?localFile.length()-1:0;
                    Logger.i(TAG, "pcdownload completeSize: "+transNode.completeSize);
                }
            }else{
                transNode.completeSize = 0;
            }
        }else{
            transNode.completeSize = 0;
        }

        transNode.localPath = mLocalPath;

        return true;
    }

    /**
     * mRemotePath holds the file id copied in init; the CacheDbUtil lookup only has to succeed,
     * and the FileNode it returns is not kept.
     */
    private boolean processRemotePath() {
        if (StringUtil.isNullOrEmpty(mRemotePath)) {
            status = McsStatus.failed;
            transNode.status = status;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }

        FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(mRemotePath);
        if (null == fileNode) {
            status = McsStatus.failed;
            transNode.status = status;
            Logger.e(TAG, "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return false;
        }
        return true;
    }

    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        // 事件为error时，记录错误码和错误描述
        if (McsEvent.error == event) {
            this.result.mcsError = error;
            this.result.mcsDesc = desc;
        }
        if (null != transCallback) {
            // The listener gets a one-element array holding the current transNode.
            transCallback.transCallback(mInvoker, this, event, param, new TransNode[] {
                    transNode
            });
        }
    }

    @Override
    protected void execContinue() {
        // The local path and resume offset are settled before the remote lookup, and
        // downloadFirstPhase runs only after both checks pass; each failure has already been
        // reported when this returns.
        if (!processLocalPath()) {
            return;
        }

        try {
            // Waits 300 ms before the remote lookup; an interrupt is only printed and the checks
            // go on.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!processRemotePath()) {
            return;
        }

        downloadFirstPhase();
    }

    public void init(Object invoker, TransCallback callback, TransNode mcsTransNode, TransNode.Oper operType) {
        // The value logged as mRemotePath is file.parentID, while mRemotePath itself is set from
        // file.id below; mcsTransNode.file must be non-null.
        Logger.i(TAG, "init, Input mRemotePath = " + mcsTransNode.file.parentID + "; mLocalPath = "
                + mcsTransNode.localPath + "; mTransOper = " + operType);

        // If preInit refuses, no fields are copied and the operation keeps its empty transNode and
        // null callback.
        if (!preInit()) {
            return;
        }

        status = McsStatus.waitting;
        mInvoker = invoker;
        transCallback = callback;
        FileNode dFile = mcsTransNode.file;
        // mRemotePath and mLocalPath come from the file node, not from mcsTransNode.localPath.
        mRemotePath = dFile.id;
        mLocalPath = dFile.localPath;
        fullPathInID = dFile.fullPathInID;
        mTransOper = operType;
        transNode = mcsTransNode;
    }

    protected void logE(String msg) {
        com.chinamobile.mcloud.common.tools.log.Logger.e(TAG, msg);
    }

    protected void logI(String msg) {
        com.chinamobile.mcloud.common.tools.log.Logger.i(TAG, msg);
    }

    /**
     * 重新启动下载任务
     */
    @Override
    protected void reStart() {

    }

    /**
     * preExec 开始
     */
    @Override
    protected boolean preExec() {
        // 支持动作：run
        logI("preExec, curStates is " + status);
        // Only a status that McsStateManager allows for start moves the operation to running; a
        // mismatch is reported only when ConfigUtil.isNeedReportConflictStatus() is true.
        if (!McsStateManager.matchState(Constant.McsOperation.start, status)) {
            /* 设置flag来控制是否需要上报异常 */
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String errMsg = "current state is " + status + ", can't exec()";
                logE(errMsg);
                callback(McsEvent.error, McsError.stateError, errMsg, null);
            }

            return false;
        }

        // 状态更新
        status = McsStatus.running;
        logI("exec McsStatus.sending !");
        // Returning false lets exec go on to execContinue.
        return false;
    }

    /**
     * 初始化
     */
    @Override
    protected boolean preInit() {
        logI("preInit, curStates is " + status);
        // 支持动作：stop
        if (null != status && !McsStateManager.matchState(Constant.McsOperation.init, status)) {
            /* 设置flag来控制是否需要上报异常 */
            if (ConfigUtil.isNeedReportConflictStatus()) {
                String errMsg = "current state is " + status + ", can't init()";
                logE(errMsg);
                callback(McsEvent.error, McsError.stateError, errMsg, null);
                return false;
            } else {
                cancel();
            }
        }

        // 置为新值
        status = McsStatus.waitting;

        return true;
    }

    @Override
    public void pause() {

    }

    /**
     * Stores parentID in fullPathInID and mContentID in shareParentID.
     */
    public void setShareID(String parentID, String mContentID) {
        fullPathInID = parentID;
        shareParentID = mContentID;
    }

    /**
     * Changes only transNode.status; the inherited status checked by preExec and preInit is left
     * as it is.
     */
    protected void setStatus(McsStatus status) {
        this.transNode.status = status;
    }

    @Override
    protected void start() {

    }

    @Override
    public void cancel() {

    }
}
