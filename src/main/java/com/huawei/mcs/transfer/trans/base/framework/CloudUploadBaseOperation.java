/*
 * Uploads one local file to cloud storage as a stateful operation, choosing between a fresh upload
 * and a resume from a saved task record. The constructor runs init, which copies selected fields
 * of the caller's TransNode into a private node and records the local path, the remote parent and
 * the requested operation. execContinue then derives the upload name, loads any saved record for
 * the same parent and local path, and dispatches to uploadFirstPhase or resumeUpload. Those
 * methods check the paths against the local file system and the cached remote tree, report
 * failures through callback with the node marked failed, and leave the actual requests to the
 * subclass's three abstract request builders.
 */
package com.huawei.mcs.transfer.trans.base.framework;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.ConfigUtil;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.Constant;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.state.McsStateManager;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.Md5Cache;
import com.huawei.mcs.util.MessageDigestUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public  abstract class CloudUploadBaseOperation extends BaseUploadOperation {

    public enum Type {
        /** 云存储 **/
        trans,
        /** PC ose 文件管理 **/
        file,
        /** PC ose 短信备份 **/
        sms,
        /** PC ose 分享相关 **/
        share,
    }

    protected TransCallback mTransCallback;
    protected TransNode.Oper transOper;
    protected String localPath;
    protected String remoteName;
    private String remotePathOrId;
    /**
     * Stays null unless setShareID is called.
     */
    protected String fullPathInID = null;
    /**
     * Saved task record loaded by queryUploadRecord; null when none exists, and read by
     * checkResumePath and resumeUpload.
     */
    protected HiCloudSdkUploadTaskModel model;
    /**
     * Replaced by a copy in init; it is the only node passed to listeners, and its status is what
     * the MD5 interceptor checks.
     */
    protected TransNode transNode = new TransNode();
    /** 任务当前状态 **/
    public McsStatus status = McsStatus.waitting;
    public static final String TAG = CloudUploadBaseOperation.class.getSimpleName();

    /**
     * Starts at 3 and initRetryTimes resets it to 3; nothing in this class decrements it.
     */
    AtomicInteger retryCount = new AtomicInteger(3);

    @Override
    protected void reStart() {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void execContinue() {
        logI("execContinue " + this.localPath);
        parserLocalPath(localPath);
        // Must run before execOperation, because it can turn NEW into RESUME and it loads the
        // model that resumeUpload depends on.
        queryUploadRecord();
        execOperation();
    }

    private void execOperation(){
        // Any other operation value falls through without a request or a callback.
        switch (transOper){
            case NEW:
                //新任务第一阶段执行逻辑
                uploadFirstPhase();
                break;
            case RESUME:
                //断点续传执行逻辑
                resumeUpload();
                break;
            default:
                break;
        }
    }

    /**
     * Returns -1 after reporting a failure, or 0 when the saved record has a taskID for this same
     * local path and the file still exists. Returns 1 when there is no such record and checkPath
     * passed, so the caller starts a fresh first phase.
     */
    protected int checkResumePath(String localPath) {
        if (localPath == null) {
            this.status = McsStatus.failed;
            transNode.status = status;
            logE("localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return -1;
        }

        FileNode rsCatalogNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        if (rsCatalogNode == null) {
            this.status = McsStatus.failed;
            transNode.status = status;
            logE("File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return -1;
        }
        // The found node's id moves into parentID and its id is cleared, so the node that replaces
        // transNode.file points at the looked-up folder as its parent.
        rsCatalogNode.parentID = rsCatalogNode.id;
        rsCatalogNode.id = null;
        transNode.file = rsCatalogNode;

        // A record whose local path differs from the current one fails with FsChanged instead of
        // falling back to a new upload.
        if(model != null && model.taskID != null) {
            if(model.localPath != null && model.localPath.equals(localPath)) {
                if(!new File(localPath).exists()) {
                    this.status = McsStatus.failed;
                    transNode.status = status;
                    logE("localPath file is changed");
                    callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                    return -1;
                }
                return 0;
            }
            this.status = McsStatus.failed;
            transNode.status = status;
            logE("localPath file is changed");
            callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
            return -1;
        }

        // With no record that has a taskID, the full checkPath validation decides whether a fresh
        // upload can start.
        if(checkPath(localPath, remotePathOrId)) {
            return 1;
        }
        return -1;
    }

    /**
     * The error and description arguments are dropped; listeners see only the event and param, and
     * learn of a failure through transNode.status.
     */
    @Override
    protected void callback(McsEvent event, McsError error, String descryption, McsParam param) {
        if (mTransCallback != null) {
            mTransCallback.transCallback(this.mInvoker, this, event, param, new TransNode[]{transNode});
        }
    }

    public CloudUploadBaseOperation(Object invoker, TransCallback transCallback, TransNode node, TransNode.Oper oper) {
        init(invoker, transCallback, node, oper);
    }

    /**
     * 初始化
     */
    public void init(Object invoker, TransCallback transCallback, TransNode node, TransNode.Oper oper) {
        // When construction reaches this point, mTransCallback is still null, so a rejection here
        // reaches no listener and the fields stay at their defaults.
        if (!preInit()) {
            return;
        }

        // node.file must be non-null, since its parentID is read here and again below.
        logI("Input rPath = " + node.file.parentID + "\n"
                + " lPath = " + node.localPath + "\n"
                + " oper = " + oper);
        this.mInvoker = invoker;
        // Only the listed fields are copied into a fresh node, but file is shared by reference, so
        // checkPath's write to transNode.file.parentID also changes the caller's FileNode.
        TransNode t = new TransNode();
        t.id = node.id;
        t.batchID = node.batchID;
        t.localPath = node.localPath;
        t.type = node.type;
        t.isAllowCellular = node.isAllowCellular;
        t.status = node.status;
        t.mode = node.mode;
        t.file = node.file;
        t.autoCreatePath = node.autoCreatePath;
        transNode = t;
        // Cleared here; resumeUpload sets it from the saved record's URL.
        transNode.isSlice = false;
        mTransCallback = transCallback;
        localPath = node.localPath;
        remotePathOrId = node.file.parentID;
        transOper = oper;
        initRetryTimes();
    }

    /*** 重试 **/
    @Override
    protected void initRetryTimes() {
        retryCount.set(3);
    }

    private void parserLocalPath(String localPath) {

        // A name given through setUploadName wins. Otherwise the text after the last slash is
        // used: "/sdcard/a.txt" gives "a.txt", while "/a.txt" (index 0) or a path with no slash
        // leaves the name null.
        if (localPath != null && remoteName == null) {
            int index = localPath.lastIndexOf("/");
            if (index > 0) {
                remoteName = localPath.substring(index + 1);
            }
        }

        logI("localPath = " + localPath + "\n" + "remoteFileName = " + remoteName);
    }

    private void queryUploadRecord() {

        model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(), remotePathOrId, localPath);
        if (model != null) {
            //断点信息
            logI("parsePaths, model: taskID = " + model.taskID + ", contentID = " + model.contentID + ", state = " + model.state);
            // Only NEW is promoted to RESUME; any other operation is kept as given.
            if(transOper == TransNode.Oper.NEW){
                transOper = TransNode.Oper.RESUME;
            }
        }
    }

    /**
     * 检查文件路径
     *
     * @return 验证结果
     */
    private boolean checkPath(String localPath, String remotePathOrId) {

        // The checks run in order, and the first failure marks the node failed, reports once and
        // returns false.
        if (StringUtil.isNullOrEmpty(localPath)) {
            this.status = McsStatus.failed;
            transNode.status = status;
            logE("localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        if (StringUtil.isNullOrEmpty(remotePathOrId)) {
            this.status = McsStatus.failed;
            transNode.status = status;
            logE("remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }

        File localFile = new File(localPath);

        if (!localFile.exists()) {
            this.status = McsStatus.failed;
            transNode.status = status;
            logE("localPath is not exists " + localPath);
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is not exists ", null);
            return false;
        }

        if (localFile.isDirectory()) {
            this.status = McsStatus.failed;
            transNode.status = status;
            logE("localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }

        FileNode parentNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        if (parentNode == null) {
            this.status = McsStatus.failed;
            transNode.status = status;
            logE("File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return false;
        }

        // Overwrites parentID with the cached node's id, whether remotePathOrId held a path or an
        // id.
        transNode.file.parentID = parentNode.id;

        return true;
    }

    /**
     * Changes only the node's status, not this.status, yet it is enough to stop a running MD5
     * calculation.
     */
    protected void setStatus(McsStatus state) {
        transNode.status = state;
    }


    @Override
    protected boolean preInit() {
        logI("preInit, curStates is " + status);
        // A null status, or one the state manager allows for init, is reset to waitting and
        // accepted.
        if ((this.status == null || McsStateManager.matchState(Constant.McsOperation.init, status))) {
            this.status = McsStatus.waitting;
            return true;
        }

        if (ConfigUtil.isNeedReportConflictStatus()) {
            //抛错，被终结了
            String msg = "current state is " + status + ", can't init()";
            logE(msg);
            callback(McsEvent.error, McsError.stateError, msg, null);

            return false;
        }
        // When conflicts are not reported, the operation is forced back to waitting; cancel() has
        // an empty body in this class.
        cancel();
        this.status = McsStatus.waitting;
        return true;

    }

    @Override
    protected boolean preExec() {
        logI("preExec, curStates is " + status);

        // Every branch returns false; an allowed start only changes status to running.
        if (McsStateManager.matchState(Constant.McsOperation.start, status)) {
            this.status = McsStatus.running;
            logI("exec McsStatus.sending !");
            return false;
        }
        if (ConfigUtil.isNeedReportConflictStatus()) {
            //抛错
            String msg = "current state is " + status + ", can't exec()";
            logE(msg);
            callback(McsEvent.error, McsError.stateError, msg, null);
        }
        return false;
    }

    /**********************************************************************
     *@decription 第一阶段 获取上传URL
     **********************************************************************/
    @Override
    protected void uploadFirstPhase(){
        boolean checkPathResult = checkPath(localPath, remotePathOrId);
        if (!checkPathResult) {
            return;
        }
        createPcUploadFirstRequest();
        logI("新文件上传第一阶段 请求发送");
    }

    /**********************************************************************
     *@decription 第二阶段 分片 接口
     **********************************************************************/
    protected abstract void createPcUploadMultiRequest(boolean onLastOne);

    /**********************************************************************
     *@decription 第一阶段 获取上传URL
     **********************************************************************/
    protected abstract void createPcUploadFirstRequest();

    /**********************************************************************
     *@decription 第一阶段 同步 接口
     **********************************************************************/
    protected abstract void createSyncUploadFirstRequest();

    protected void logE(String message) {
        com.chinamobile.mcloud.common.tools.log.Logger.e(TAG, message);

    }

    protected void logI(String message) {
        com.chinamobile.mcloud.common.tools.log.Logger.i(TAG, message);
    }

    @Override
    public void pause() {

    }

    @Override
    public void cancel() {

    }

    /**
     * Returns null for a missing file, or a cached hash without any progress events. Otherwise it
     * brackets the hashing with two progress events whose paramLong[2] is 0 and then the file
     * length, for example 0 and then 1048576, and caches the result under the path.
     */
    protected String getMD5FileAndReportProgress(String toMd5Path) {
        Logger.i(TAG, "getMD5FileAndReportProgress start");
        File file = new File(toMd5Path);
        if (!file.exists()) {
            return null;
        }
        String cacheMd5 = Md5Cache.getINSTANCE().getMd5(toMd5Path);
        if (!StringUtil.isNullOrEmpty(cacheMd5)) {
            Logger.i(TAG, toMd5Path + " 命中md5!");
            return cacheMd5;
        }
        Logger.i(TAG, "md5 sum ing....");
        McsParam param = new McsParam();
        param.paramLong = new long[3];
        param.paramLong[2] = 0;
        callback(McsEvent.progress, null, null, param);
        //计算md5
        String md5 = MessageDigestUtil.MD5(toMd5Path, new MessageDigestUtil.Interceptor() {
            @Override
            public boolean needInterception() {
                // Hashing stops as soon as the node's status is anything other than running, for
                // example after setStatus.
                return transNode.status != McsStatus.running;
            }
        }, false);
        Logger.i(TAG, "putMd5...");
        Md5Cache.getINSTANCE().putMd5(toMd5Path, md5);
        param = new McsParam();
        param.paramLong = new long[3];
        param.paramLong[2] = file.length();
        callback(McsEvent.progress, null, null, param);
        return md5;
    }

    /**
     * 断点续传
     */
    protected void resumeUpload() {
        // On -1 nothing more is sent, because checkResumePath has already reported the failure.
        int checkPathResult = checkResumePath(localPath);
        if (1 == checkPathResult) {  // 转第一阶段
            transOper = TransNode.Oper.NEW;
            createPcUploadFirstRequest();
            logI("断点续传第一阶段 走入新文件上传流程 请求发送");
            return;
        } else if (checkPathResult == 0) {
            // The upload counts as sliced only when the saved remoteURL is non-empty and contains
            // "uploadObjectSliceServlet".
            transNode.isSlice = TextUtils.isEmpty(model.remoteURL) ? false : model.remoteURL.contains("uploadObjectSliceServlet");
            if (isObjectUploadSlice()) {//分片上传
                // A sliced resume reuses the stored URL and taskID instead of asking for new ones.
                transNode.url = model.remoteURL;
                transNode.taskId = model.taskID;
                createPcUploadMultiRequest(false);
                logI("分片上传第二阶段请求发送");
            }else {
                createSyncUploadFirstRequest();
                logI("断点续传第一阶段请求发送");
            }
        }



    }

    private boolean isObjectUploadSlice() {
        return transNode.isSlice;
    }



    /**
     * Takes effect only if called before execContinue, since parserLocalPath fills the name only
     * while it is null.
     */
    public void setUploadName(String remoteName) {
        this.remoteName = remoteName;
    }

    /**
     * Passed back as the first argument of every transCallback.
     */
    public Object mInvoker;

    public McsOperation.Type type;

    public String name;

    public void setShareID(String fullPathInID) {
        this.fullPathInID = fullPathInID;
    }

    /**
     * Validates the paths, then always starts a fresh first phase, ignoring any saved record.
     */
    private void overwrite() {
        boolean checkPathResult = checkPath(localPath, remotePathOrId);
        if (!checkPathResult) {
            return;
        }

        createPcUploadFirstRequest();
        logI("覆盖上传第一阶段请求发送");
    }

    private void reUpload() {
        boolean checkPathResult = checkPath(localPath, remotePathOrId);
        if (!checkPathResult) {
            return;
        }

        // With a saved record, the branch depends on isSlice, which only resumeUpload sets from
        // that record.
        if (model == null) {
            createPcUploadFirstRequest();
            logI("获取信息 任务不存在 第一阶段请求发送");
        } else {
            if (isObjectUploadSlice()) {//分片上传
                createPcUploadMultiRequest(false);
            } else {
                createSyncUploadFirstRequest();
            }
            logI("获取信息 任务存在 第一阶段请求发送");
        }
    }
}
