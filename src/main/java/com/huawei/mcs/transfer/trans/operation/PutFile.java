/*
 * Uploads one local file to a remote folder as a chain of asynchronous requests, and reports
 * progress, errors and completion through a TransCallback that receives a one-element TransNode
 * array. exec or retryExec resolves the remote path and may first go through SetFolderPreset; then
 * execContinue picks a flow from the operation and from whether a stored upload-task row exists. A
 * first request gets an upload URL and a task ID; after it comes either one whole-file transfer,
 * or concurrent part uploads (at most SYNC_RUNNING_MAX_COUNT at a time) followed by a completion
 * request; a resume flow first asks the server how much was already uploaded. Every response comes
 * back through mcsCallback, which routes it by comparing the request object with the fields that
 * hold the current requests. Task and part rows in a local database let an interrupted upload
 * resume, and finished or cancelled tasks are cleaned up in that database and on the server.
 */
package com.huawei.mcs.transfer.trans.operation;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.Exif;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.api.FileAPI;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.base.db.model.FolderViewFileCacheModel;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.node.FileNode.SyncType;
import com.huawei.mcs.transfer.file.operation.GetFileInfo;
import com.huawei.mcs.transfer.file.operation.ListDir;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.transfer.net.NetMonitor;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.transfer.trans.data.LiteTaskInfo;
import com.huawei.mcs.transfer.trans.data.UploadContentInfo;
import com.huawei.mcs.transfer.trans.data.deluploadtask.DelUploadtaskInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfile.PcUploadFileInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PartETag;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadPartCompleteRequestInput;
import com.huawei.mcs.transfer.trans.data.syncuploadtaskinfo.SyncUploadTaskInfoInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.node.TransNode.Oper;
import com.huawei.mcs.transfer.trans.node.TransNode.Type;
import com.huawei.mcs.transfer.trans.request.DelUploadtask;
import com.huawei.mcs.transfer.trans.request.PcUploadFile;
import com.huawei.mcs.transfer.trans.request.PcUploadFileRequest;
import com.huawei.mcs.transfer.trans.request.PcUploadPartCompleteRequest;
import com.huawei.mcs.transfer.trans.request.SyncUploadTaskInfo;
import com.huawei.mcs.transfer.trans.util.StringUtils;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.MessageDigestUtil;
import com.huawei.mcs.util.MessageDigestUtil.Interceptor;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * One instance drives one upload. It also acts as the SetFolderPreset listener, so
 * setPresetSuccess is where execution continues once the target folder has been preset.
 */
public class PutFile extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "PutFile";
    private static final int SIZE_INTERVAL = 50 * 1024 * 1024;
    /**
     * Part size used by createPcUploadMultiRequest: 10 MiB, which is 10485760 bytes. A file of
     * this size or smaller is sent as a single part.
     */
    public static final long UPLOAD_MIN_PART_SIZE_LIMIT = 10 * 1024 * 1024;
    // 上行文件最大并发数
    public static final int SYNC_RUNNING_MAX_COUNT = 3;

    private static final int MIN_DELAY_TIME = 500;
    private static long lastTime = 0;
    /**
     * Array of length one so it can be passed straight to transCallback. Slot 0 holds the copy
     * built in init, and every status change is mirrored into it alongside the operation's own
     * status.
     */
    private TransNode[] transNode = new TransNode[1]; // 当前传输节点
    private String localPath;// 本地路径
    private String remotePath;
    private DelUploadtask delUploadRequest;// 删除任务通知
    private PcUploadFileRequest pcUploadFirstRequest; // pc端上载文件请求1
    private PcUploadFile pcUpLoadSencondRequest; // pc端上载片请求2
    private PcUploadPartCompleteRequest pcUpLoadThirdRequest; // pc端上载片完成请求3
    private String remoteName;
    private String remoteFullPath;
    private String remotePathOrId;
    private TransCallback transCallback;
    private Exif exif; // 文件拍摄时间
    /**
     * Stored upload-task row for this folder and local path, loaded in parsePaths or written after
     * a first-stage success. When it is non-null, a NEW operation becomes RESUME, and cancel will
     * ask the server to delete the task.
     */
    private HiCloudSdkUploadTaskModel model;
    private String mMd5File;
    private Oper transOper;
    private String mEventID;
    private SyncUploadTaskInfo syncUploadFirstRequest;// 同步上传文件请求1
    /**
     * Allows exactly one restart through the first request when a resume reports offset "0" with
     * no upload URL; once set, the second such case fails the upload.
     */
    boolean isPGSZeroRetry;
    /**
     * Part requests keyed by part number as a string. LinkedHashMap keeps insertion order, which
     * is part order, so checkPartToRun starts lower-numbered parts first.
     */
    private Map<String, PcUploadFile> pcUpLoadSecondRequestList = new LinkedHashMap<String, PcUploadFile>();
    /**
     * Bytes done per part number. Progress events overwrite the value for their part, and parts
     * restored as already uploaded are preloaded with their full size, so the sum of all values is
     * the overall completed size.
     */
    private Map<String, Long> pcUpLoadSecondRequestCompleteSizeList = new HashMap<String, Long>();
    /**
     * Set through setShareID and sent as the path field in both the first-stage request and the
     * resume task query; it stays null unless a caller sets it.
     */
    private String fullPathInID = null;
    private GetFileInfo getFileInfo;
    private ListDir listDir;

    /**
     * Receives the GetFileInfo or ListDir response started by cachePutFile after an upload
     * finishes. Copying the sub-task's result lets doError and the final callback report that
     * sub-task's outcome.
     */
    private FileCallback fileCallback = new FileCallback() {
        @Override
        public int fileCallback(Object invoker, McsOperation task, McsEvent callbackEvent, McsParam callbackParam,
                FileNode[] outFileNodeList) {
            result = task.result;

            if (task instanceof GetFileInfo) {
                processGetFileInfoResp(invoker, callbackEvent, callbackParam);
            } else if (task instanceof ListDir) {
                processListDirResp(invoker, callbackEvent, callbackParam);
            }
            return 0;
        }

    };

    /**
     * 构造函数
     */
    public PutFile(Object invoker, TransCallback TransCallback, TransNode transNode, Oper transOper) {
        init(invoker, TransCallback, transNode, transOper);
    }

    /**
     * Encodes the string with the platform default charset, then decodes those bytes as
     * ISO-8859-1, giving one char per byte. Returns null for null input or if the charset is not
     * available.
     */
    private String utf8String(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new String(str.getBytes(), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 表示处理重试
     */
    @Override
    public void retryExec() {
        // A retry is ignored when the task is stopped or finished. Only waiting or running tasks
        // go on, and unlike exec there is no preExec check here.
        if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed
                || status == McsStatus.paused || status == McsStatus.failed) {
            Logger.i(TAG, "putfile current status is " + status + ", donot retry again.");
            return;
        }

        transNode[0].status = McsStatus.running;
        Logger.i(TAG, "exec McsStatus.sending ! this = " + this +
                " remotePath: " + remotePath + " localPath: " + localPath);

        // A path such as "/a/b/c.jpg" is a full remote file path and is split into its folder and
        // name. A path that does not start with "/" is used as a folder ID. A path ending in "/"
        // leaves remotePathOrId as it was, to be set later in parsePaths.
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            /**
             * 为全路径时
             */
            parserRemotePath(remotePath);
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            /**
             * 为目录路径时
             */
            remotePathOrId = remotePath;
        }

        Logger.i(TAG, " remotePathOrId: " + remotePathOrId);

        // With no folder to preset, execution continues at once. Otherwise saveFolderPreset calls
        // back into setPresetSuccess, which then runs execContinue.
        if (remotePathOrId == null) {
            execContinue();
        } else {
            new SetFolderPreset().saveFolderPreset(new String[] { remotePathOrId }, this);
        }
    }

    /**
     * 表示开始执行
     */
    @Override
    public void exec() {
        // preExec decides whether this start is allowed; if it refuses, nothing is sent and no
        // callback is made from here.
        if (!preExec()) {
            return;
        }

        transNode[0].status = McsStatus.running;
        Logger.i(TAG, "exec McsStatus.sending !");

        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            /**
             * 为全路径时
             */
            parserRemotePath(remotePath);
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            /**
             * 为目录路径时
             */
            remotePathOrId = remotePath;
        }

        // Same split as in retryExec. A null remotePathOrId, as for a path ending in "/", skips
        // the folder preset.
        if (remotePathOrId == null) {
            execContinue();
        } else {
            new SetFolderPreset().saveFolderPreset(new String[] { remotePathOrId }, this);
        }
    }

    private void execContinue() {
        Logger.i(TAG, "execContinue");
        // parsePaths must run first because it fills remoteFullPath, remoteName and model, and
        // every branch below depends on them.
        parsePaths();

        // When a stored task exists for this folder and local file, a request for a new upload
        // continues that task instead of starting over.
        if (model != null && transOper == Oper.NEW) {
            transOper = Oper.RESUME;
        }

        switch (transOper) {
            case NEW:
                // checkPath reports its own error and marks the task failed, so returning here
                // leaves nothing further to do.
                if (!checkPath(localPath, remotePathOrId)) {
                    return;
                }

                /** 创建请求 */
                createPcUploadFirstRequest();
                Logger.i(TAG, "NEW file first step send!");
                break;
            case RESUME:
                if (status == McsStatus.succeed) {
                    break;
                }

                // A resumed part upload with no stored task falls back to a new upload. With a
                // stored task, it restores the URL and task ID and rebuilds the parts from the
                // stored step rows, passing false so only unfinished parts are queued.
                if (transNode[0].isSlice) {
                    if (model == null) {
                        transOper = Oper.NEW;
                        createPcUploadFirstRequest();
                    } else {
                        transNode[0].url = model.remoteURL;
                        transNode[0].taskId = model.taskID;
                        createPcUploadMultiRequest(false);
                    }
                } else {
                    // Result codes of checkResumePath: -1 means it has already reported an error,
                    // 1 means there is no stored task so a new upload starts, and 0 means the
                    // server is asked for the uploaded offset.
                    int checkResult = checkResumePath(localPath, remoteFullPath);
                    if (-1 == checkResult) {
                        return;
                    } else if (1 == checkResult) {
                        transOper = Oper.NEW;
                        createPcUploadFirstRequest();
                        Logger.i(TAG, "断点续传第一阶段 走入新文件上传流程 请求发送");
                    } else if (0 == checkResult) {
                        createSyncUploadFirstRequest();
                        Logger.i(TAG, "断点续传第一阶段请求发送");
                    }
                }
                break;
            case OVER_WRITE:
                if (!checkPath(localPath, remotePathOrId)) {
                    return;
                }
                createPcUploadFirstRequest();
                Logger.i(TAG, "覆盖上传第一阶段请求发送");
                break;
            // GET_INFO only gathers task information. Without a stored task it runs the first
            // stage; with one it queries the part steps or the server offset. The response
            // handlers then report success without sending file data.
            case GET_INFO:
                if (!checkPath(localPath, remotePathOrId)) {
                    break;
                }
                if (model == null) {
                    createPcUploadFirstRequest();
                    Logger.i(TAG, "获取信息 任务不存在 第一阶段请求发送");
                } else {
                    if (transNode[0].isSlice) {
                        createPcUploadMultiRequest(false);
                    } else {
                        createSyncUploadFirstRequest();
                    }
                    Logger.i(TAG, "获取信息 任务存在 第一阶段请求发送");
                }
                break;
        }
    }

    /**
     * 校验断点续传地址
     *
     * @param localPath
     * @param remotePath
     * @return
     */
    private int checkResumePath(String localPath, String remotePath) {
        // Decides how a non-part resume goes on. It also replaces the node's file with the cached
        // remote folder node, moving its id into parentID, so later requests address that folder.
        if (localPath == null) {
            status = transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return -1;
        } else {
            FileNode remoteFile = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (remoteFile == null) {
                status = transNode[0].status = McsStatus.failed;
                Logger.e(TAG, "File is not found. ");
                callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
                return -1;
            } else {
                // The folder node is reused as the file to upload: its own id becomes the parent
                // ID, and the id is cleared until the server returns a content ID.
                remoteFile.parentID = remoteFile.id;
                remoteFile.id = null;
                transNode[0].file = remoteFile;
                // No stored task ID means nothing can be resumed. checkPath then validates the
                // paths and also sets the parent ID; 1 sends the caller into a new upload.
                if (model == null || model.taskID == null) {
                    if (checkPath(localPath, remotePathOrId)) {
                        return 1;
                    }
                } else if (model.localPath == null || !model.localPath.equals(localPath)) {
                    status = transNode[0].status = McsStatus.failed;
                    Logger.e(TAG, "localPath file is changed");
                    callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                    return -1;
                } else {
                    File localFile = new File(localPath);
                    if (localFile.exists()) {
                        return 0;
                    } else {
                        status = transNode[0].status = McsStatus.failed;
                        Logger.e(TAG, "localPath file is changed");
                        callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                        return -1;
                    }
                }
            }
        }
        // Reached only when the model has no task ID and checkPath failed; checkPath has already
        // reported that error.
        return -1;
    }

    private boolean checkPath(String localPath, String remotePath) {
        // Checks run in this order: local path given, remote path given, local file exists, local
        // path is not a directory, remote folder is in the cache. The first failure marks the task
        // failed, reports IllegalInputParam or FsNotFound, and returns false.
        if (StringUtil.isNullOrEmpty(localPath)) {
            status = transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        } else if (StringUtil.isNullOrEmpty(remotePath)) {
            status = transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        } else if (!new File(localPath).exists()) {
            status = transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath is not exists " + localPath);
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is not exists ", null);
            return false;
        } else if (new File(localPath).isDirectory()) {
            status = transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        } else {
            // The remote path must resolve through the local cache. Its id becomes the parent ID
            // of the file to be uploaded, which organizeRequestInput later sends as
            // parentCatalogID.
            FileNode remoteFile = CacheDbUtil.getFileNodeByRemotePath(remotePath, true);
            if (remoteFile == null) {
                status = transNode[0].status = McsStatus.failed;
                Logger.e(TAG, "File is not found. ");
                callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
                return false;
            } else {
                transNode[0].file.parentID = remoteFile.id;
            }

        }
        return true;
    }

    /**
     * Starts waiting parts until SYNC_RUNNING_MAX_COUNT are running. It does nothing once the task
     * is failed, paused, pending or cancelled, so no new parts start after a stop.
     */
    private void checkPartToRun() {
        if (status == McsStatus.failed || status == McsStatus.paused || status == McsStatus.pendding
                || status == McsStatus.canceled) {
            return;
        }
        for (Entry<String, PcUploadFile> entry : pcUpLoadSecondRequestList.entrySet()) {
            PcUploadFile request = entry.getValue();
            // The running count is read again for each entry from the part statuses; the local
            // increment after send only decides when the loop stops.
            int count = getRunningCount();
            if (request.status == McsStatus.waitting && count < SYNC_RUNNING_MAX_COUNT) {
                request.send();
                count++;
                if (count >= SYNC_RUNNING_MAX_COUNT) {
                    break;
                }
            }
        }
    }

    /**
     * Counts the parts whose status is running. checkPartToRun compares this count against
     * SYNC_RUNNING_MAX_COUNT.
     */
    public int getRunningCount() {
        int count = 0;
        for (Entry<String, PcUploadFile> entry : pcUpLoadSecondRequestList.entrySet()) {
            PcUploadFile request = entry.getValue();
            if (request.status == McsStatus.running) {
                count++;
            }
        }
        return count;
    }

    /**
     * Parts restored as already uploaded are never put in the map, so this only checks the parts
     * sent in this run. An empty map counts as complete, because 0 equals 0.
     */
    private boolean checkAllPartComplete() {
        int sucCount = 0;
        for (Entry<String, PcUploadFile> entry : pcUpLoadSecondRequestList.entrySet()) {
            PcUploadFile request = entry.getValue();
            if (request.status == McsStatus.succeed) {
                sucCount++;
            }
        }
        if (sucCount == pcUpLoadSecondRequestList.size()) {
            return true;
        }
        return false;
    }

    private void processSyncUploadFirstRequestResp(Object invoker, McsEvent e, McsParam p) {
        Logger.i(TAG, "current event = " + status + "\n callback event = " + e);
        switch (e) {
            case error:
                // doNotRetry with a null part decides whether the retries are used up; only then
                // is the error reported. A 9149 code then restarts the whole upload as NEW.
                if (doNotRetry(null, true)) {
                    doError();
                    if ("9149".equals(result.mcsCode)) {
                        // 9149时按新文件重新上传
                        transOper = Oper.NEW;
                        execContinue();
                    }
                }
                Logger.i(TAG, "断点续传第一阶段 异常");
                break;
            case success:
                saveSyncUploadFirstRequestResp();
                // saveSyncUploadFirstRequestResp set completeSize to the server offset. If that
                // offset equals the local file length, the file is already complete, so the task
                // finishes without sending any data.
                if (transNode[0].completeSize == new File(localPath).length()) {
                    Integer cacheWay = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cachePutFile(cacheWay);
                    status = transNode[0].status = McsStatus.succeed;
                    HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);

                    clearDBDelTask();
                    // Success is reported here only when the cache operation setting is neither 1
                    // nor 2. Those two values start a GetFileInfo or ListDir, whose response
                    // handler reports success instead.
                    if (cacheWay != 1 && cacheWay != 2) {
                        callback(McsEvent.success, null, null, p);// 告诉界面上传成功
                    }
                    return;
                }
                if (transOper == Oper.RESUME) {

                    // The new request is stored in the field before the old one is cancelled, so
                    // any response from the old request no longer matches pcUpLoadSencondRequest
                    // in mcsCallback.
                    if (pcUpLoadSencondRequest != null) {
                        PcUploadFile lastRequest = pcUpLoadSencondRequest;
                        pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this, transNode[0].type);
                        lastRequest.cancel();
                    } else {
                        pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this, transNode[0].type);
                    }
                    PcUploadFileInput pcUploadFileInput = new PcUploadFileInput();
                    organizeRequestInput(pcUploadFileInput, transNode[0], transOper);
                    pcUpLoadSencondRequest.input = pcUploadFileInput;
                    if (transNode[0].url != null) {
                        pcUpLoadSencondRequest.setLocalPath(pcUploadFileInput.localFilePath);
                        pcUpLoadSencondRequest.send();
                        Logger.d(TAG, "pcUpLoadSencondRequest.getinput = " + pcUpLoadSencondRequest.input.toString());
                        Logger.i(TAG, "文件上传第二阶段上传发送");
                    } else {
                        // With no URL, an offset of "0" means nothing was uploaded. The first
                        // stage is tried once more to get a fresh URL; any other case fails the
                        // task, with httpCode cleared before the error callback.
                        if ("0".equals(syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].pgs) && !isPGSZeroRetry) {
                            isPGSZeroRetry = true;
                            createPcUploadFirstRequest();
                            Logger.i(TAG, "文件上传断点续传偏移量为0并且url为null,重新上传一次");
                        } else {
                            status = transNode[0].status = McsStatus.failed;
                            if (transCallback != null) {
                                result.httpCode = null;
                                transCallback.transCallback(invoker, PutFile.this, McsEvent.error, p, transNode);
                            }
                            Logger.i(TAG, "文件上传第二阶段上传 URL 为空");
                        }
                    }
                } else if (transOper == Oper.GET_INFO) {
                    // GET_INFO refreshes the stored task row with the URL and task ID the server
                    // just returned, keeps it as model, and reports success without uploading.
                    HiCloudSdkUploadTaskModel taskCache = new HiCloudSdkUploadTaskModel();
                    taskCache.remotePath = remoteFullPath;
                    taskCache.remoteURL = transNode[0].url;
                    taskCache.localPath = localPath;
                    taskCache.contentID = transNode[0].file.id;
                    taskCache.taskID = transNode[0].taskId;
                    taskCache.id = transNode[0].id;
                    taskCache.contentName = transNode[0].file.name;
                    taskCache.createTime = CommonUtil.getStringToday();
                    // clearTime is computed from the configured expire time; clearDBDelTask later
                    // deletes rows that queryOverTimeTask returns as over time.
                    taskCache.clearTime = CommonUtil.getTimesLater(((Integer) McsConfig.getObject("hiCloud_Upload_ExpireTime")).intValue());
                    taskCache.state = 0;
                    HiCloudSdkUploadTaskDb.updateByRemotePath(McsRuntime.getContext(), taskCache);
                    model = taskCache;
                    status = transNode[0].status = McsStatus.succeed;
                    if (transCallback != null) {
                        transCallback.transCallback(invoker, PutFile.this, e, p, transNode);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void processPcUploadFirstRequestResp(Object invoker, McsEvent e, McsParam p) {
        Logger.i(TAG, "第一阶段响应 current event = " + status + " callback event = " + e);
        switch (e) {
            case error:
                // For this result code a slice upload switches to single-file mode and the first
                // request is rebuilt and sent again at once, without going through doNotRetry.
                if (pcUploadFirstRequest != null && pcUploadFirstRequest.output != null
                        && "200000738".equals(pcUploadFirstRequest.output.resultCode) && transNode[0].isSlice) {
                    transNode[0].isSlice = false;
                    createPcUploadFirstRequest();
                    break;
                }

                // Errors other than the part-mode fallback above go through the usual retry limit,
                // and a 9149 code restarts as a new upload.
                if (doNotRetry(null, true)) {
                    doError();
                    if ("9149".equals(result.mcsCode)) {
                        // 9149时按新文件重新上传
                        transOper = Oper.NEW;
                        execContinue();
                    }
                }
                break;
            case success:
                savePcUploadFirstRequestResp();
                // A task row is stored and bytes are sent when flash upload is off or the server
                // says the content is needed ("1"). When flash upload is on and the server answers
                // "0", the server already has the content and the upload ends at once.
                if (McsConfig.getObject("hiCloud_flashupload").equals(false) || "1".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).isNeedUpload)) {
                    HiCloudSdkUploadTaskModel taskCache = new HiCloudSdkUploadTaskModel();
                    taskCache.type = 0;
                    taskCache.remotePath = remoteFullPath;
                    taskCache.remoteURL = transNode[0].url;
                    taskCache.localPath = localPath;
                    taskCache.contentID = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).contentID;
                    taskCache.parentCatalogID = transNode[0].file.parentID;
                    taskCache.id = transNode[0].id;
                    taskCache.taskID = transNode[0].taskId;
                    taskCache.contentName = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).contentName;
                    taskCache.contentSuffix = null;
                    taskCache.size = new File(transNode[0].localPath).length();
                    taskCache.etag = String.valueOf(pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).fileEtag);
                    taskCache.fileVersion = String.valueOf(pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).fileVersion);
                    taskCache.digest = mMd5File;
                    taskCache.createTime = CommonUtil.getStringToday();
                    taskCache.clearTime = CommonUtil.getTimesLater(((Integer) McsConfig.getObject("hiCloud_Upload_ExpireTime")).intValue());
                    taskCache.state = 0;
                    HiCloudSdkUploadTaskDb.insertOrUpdate(McsRuntime.getContext(), taskCache);
                    model = taskCache;
                    // For NEW and OVER_WRITE the file is sent next, either as parts with fresh
                    // step rows (true) or as one request. GET_INFO stops after storing the task
                    // row.
                    if (transOper == Oper.NEW || transOper == Oper.OVER_WRITE) {
                        if (transNode[0].isSlice) {
                            Logger.i(TAG, "走新的对象储存方案");
                            createPcUploadMultiRequest(true);
                        } else {
                            Logger.i(TAG, "老的上传逻辑");
                            createPcUploadSecondRequest();
                        }
                    } else if (transOper == Oper.GET_INFO) {
                        status = transNode[0].status = McsStatus.succeed;
                        Logger.i(TAG, "GET_INFO 查询信息结束");
                        if (transCallback != null) {
                            transCallback.transCallback(invoker, PutFile.this, e, p, transNode);
                        }
                    }
                }else if(McsConfig.getObject("hiCloud_flashupload").equals(true) && "0".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).isNeedUpload)){
                    Logger.i(TAG, "文件上传 秒传流程结束");
                    Integer cacheWay = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cachePutFile(cacheWay);
                    status = transNode[0].status = McsStatus.succeed;
                    clearDBDelTask();
                    if (cacheWay != 1 && cacheWay != 2) {
                        callback(McsEvent.success, null, null, p);// 告诉界面上传成功
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the MD5 of the file, or null when the file does not exist. A cached value for the
     * same path is reused. Otherwise progress is reported with paramLong[2] at 0 before hashing
     * and at the file length after it.
     */
    private String getMD5FileAndReportProgress(final String absolutePath) {
        Logger.i(TAG, "getMD5FileAndReportProgress start:" + absolutePath);
        File file = new File(absolutePath);
        if (!file.exists()) {
            return null;
        }
        String md5 = Md5Cache.getINSTANCE().getMd5(absolutePath);
        if (!StringUtil.isNullOrEmpty(md5)) {
            Logger.i(TAG, absolutePath + " 命中md5!");
        } else {
            Logger.i(TAG, "md5 start...." + absolutePath);
            // 计算MD5前通知进度
            McsParam param = new McsParam();
            param.paramLong = new long[3];
            param.paramLong[2] = 0;
            callback(McsEvent.progress, null, null, param);
            // MD5
            md5 = MessageDigestUtil.MD5(absolutePath, new Interceptor() {
                @Override
                public boolean needInterception() {
                    return transNode[0].status != McsStatus.running;
                }
            }, false);
            Logger.i(TAG, "putMd5...");
            Md5Cache.getINSTANCE().putMd5(absolutePath, md5);
            // 计算MD5完成后通知进度
            McsParam sendingParam = new McsParam();
            sendingParam.paramLong = new long[3];
            sendingParam.paramLong[2] = file.length();
            callback(McsEvent.progress, null, null, sendingParam);
        }
        return md5;
    }

    /**
     * 组织请求参数
     */
    protected void organizeRequestInput(McsInput input, TransNode transNode, Oper oper) {
        // Whole-file form: a zero start and end and an empty part number make the
        // PcUploadFileInput branch use the full file length and leave the part fields unset.
        organizeRequestInput(input, transNode, oper, 0, 0, "");
    }

    /**
     * Fills whichever request input type is passed. uploadedSize, end and partNumber are used only
     * for part uploads. The method may change transOper (OVER_WRITE to NEW) and sets mMd5File
     * while building the first-stage input.
     */
    protected void organizeRequestInput(McsInput input, TransNode transNode, Oper oper, long uploadedSize, long end, String partNumber) {
        // 第一步
        if (input instanceof PcUploadFileRequestInput) {
            Logger.i(TAG, "organizeRequestInput PcUploadFileRequestInput");
            PcUploadFileRequestInput pcUploadFileRequestInput = (PcUploadFileRequestInput) input;
            pcUploadFileRequestInput.ownerMSISDN = McsConfig.get("user_account");
            pcUploadFileRequestInput.fileCount = 1;
            pcUploadFileRequestInput.newCatalogName = "";
            pcUploadFileRequestInput.operation = 0;
            pcUploadFileRequestInput.parentCatalogID = transNode.file.parentID;
            pcUploadFileRequestInput.path = fullPathInID;
            pcUploadFileRequestInput.isSlice = this.transNode[0].isSlice;
            if (this.transNode[0].isSlice) {
                // A part upload sends a sequence number: the node's own one if set, or else the
                // account name followed by the current time in milliseconds.
                pcUploadFileRequestInput.seqNo = TextUtils.isEmpty(transNode.seqNo) ? (McsConfig.get("user_account") + System.currentTimeMillis()) : transNode.seqNo;
            }

            UploadContentInfo[] uploadContentList = new UploadContentInfo[1];
            File uploadedFile = new File(transNode.localPath);
            uploadContentList[0] = new UploadContentInfo();
            uploadContentList[0].contentSize = uploadedFile.length();
            uploadContentList[0].contentName = StringUtils.dealFilename(remoteName.trim());
            uploadContentList[0].contentDesc = "";
            mMd5File = getMD5FileAndReportProgress(uploadedFile.getPath());
            // Without a digest the input is left without uploadContentList;
            // createPcUploadFirstRequest checks for this, then puts the task into pending and
            // reports an error.
            if (TextUtils.isEmpty(mMd5File)) {
                Logger.i(TAG, "organizeRequestInput md5 null return");
                return;
            }
            uploadContentList[0].digest = mMd5File;
            uploadContentList[0].contentTAGList = "";
            uploadContentList[0].fileEtag = 0L;
            uploadContentList[0].fileVersion = 0L;
            // Exif is parsed from the node's extra fields only if option has not set it already; a
            // missing or invalid create time leaves it out of the request.
            if (exif == null) {
                /** 当exif为空时尝试一次解析 */
                option(transNode.fields);
            }
            if (exif != null) {
                uploadContentList[0].exif = exif;
            }
            uploadContentList[0].comlexFlag = 0;
            uploadContentList[0].resCID = null;
            uploadContentList[0].comlexCID = null;
            if (oper == Oper.NEW) {
                uploadContentList[0].updateContentID = null;
                // New uploads send manualRename 5 for the backup, WeChat-upload and album or video
                // backup node types, and 2 for every other type.
                if (transNode.type == TransNode.Type.backup || transNode.type == TransNode.Type.weChatUpload || transNode.type == TransNode.Type.albumAndVideoBackUp) {
                    Logger.i(TAG, "备份场景manualRename = 5");
                    pcUploadFileRequestInput.manualRename = 5;
                } else {
                    pcUploadFileRequestInput.manualRename = 2;
                }
            } else if (oper == Oper.OVER_WRITE) {
                // Overwrite needs the stored content ID. Without it, transOper turns into NEW for
                // the rest of the upload; with it, the stored etag is sent and fileVersion is set
                // to -1.
                if (model == null || model.contentID == null) {
                    transOper = Oper.NEW;
                    uploadContentList[0].updateContentID = null;
                } else {
                    uploadContentList[0].updateContentID = model.contentID;
                    if (model.etag != null) {
                        uploadContentList[0].fileEtag = Long.valueOf(model.etag);
                    }
                    uploadContentList[0].fileVersion = -1L;
                }
                pcUploadFileRequestInput.manualRename = 0; // 覆盖上传
            }
            pcUploadFileRequestInput.uploadContentList = uploadContentList;
            pcUploadFileRequestInput.totalSize = (int) (uploadedFile.length());
            if (!TextUtils.isEmpty(transNode.file.tagId)) { // 设置的标签ID
                Logger.i(TAG + " tagid:" + transNode.file.tagId);
                pcUploadFileRequestInput.tagID = transNode.file.tagId;
                // Tag IDs that start with "sys" are sent with tagType "0"; all other tag IDs are
                // sent with tagType "1".
                if (pcUploadFileRequestInput.tagID.startsWith("sys")) {
                    pcUploadFileRequestInput.tagType = "0";
                } else {
                    pcUploadFileRequestInput.tagType = "1";
                }
            }
        } else if (input instanceof PcUploadFileInput) {
            // 第二步和分片上传的上传分片
            PcUploadFileInput pcUploadFileInput = (PcUploadFileInput) input;
            pcUploadFileInput.url = transNode.url;
            StringBuilder builder = new StringBuilder(128);
            if (this.transNode[0].isSlice) {
                builder.append("application/octet-stream");
            } else {
                builder.append("*/*;name=");
                String fileName = transNode.file.name;
                try {
                    // 文件名urlencode后作为请求头
                    String encodeName = URLEncoder.encode(fileName, "utf-8");
                    builder.append(encodeName.trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    builder.append(utf8String(fileName.trim()));
                }
            }
            pcUploadFileInput.contentType = builder.toString();
            pcUploadFileInput.localFilePath = transNode.localPath;
            pcUploadFileInput.uploadTaskID = transNode.taskId;
            // Bytes in this request: end minus uploadedSize for a part, otherwise the whole file
            // length. For a 101-byte whole file the range below becomes "0-100" and contentLength
            // "101".
            long uploadFileSize = (end > 0) ? end - uploadedSize : FileUtil.getFileLength(pcUploadFileInput.localFilePath);
            pcUploadFileInput.contentSize = String.valueOf(FileUtil.getFileLength(transNode.localPath));
            pcUploadFileInput.isSlice = this.transNode[0].isSlice;
            // Part number, part size and content length are set only for part uploads; the
            // whole-file form passes an empty part number.
            if (!TextUtils.isEmpty(partNumber)) {
                pcUploadFileInput.contentLength = String.valueOf(uploadFileSize);
                pcUploadFileInput.partSize = String.valueOf(uploadFileSize);
                pcUploadFileInput.partNumber = partNumber;
            }
            switch (oper) {
                case NEW:
                case OVER_WRITE:
                    Logger.i(TAG, "organizeRequestInput PcUploadFileInput OVER_WRITE or NEW");
                    //通过 Range 头部指定文件中待上传的数据区间
                    //如果要上传整个文件内容，Range 的取值为0开始到文件长度减1，例如0-100。
                    if (end > 0) {
                        // Part ranges use the start and end offsets computed in
                        // createPcUploadMultiRequest; the whole-file form sends 0 to length minus
                        // 1.
                        pcUploadFileInput.range = uploadedSize + "-" + end;
                    } else {
                        pcUploadFileInput.range = 0 + "-" + (uploadFileSize - 1);
                    }
                    pcUploadFileInput.contentLength = String.valueOf(uploadFileSize);
                    break;
                case RESUME:
                    if (this.transNode[0].isSlice) {
                        if (end > 0) {
                            pcUploadFileInput.range = uploadedSize + "-" + end;
                        } else {
                            pcUploadFileInput.range = 0 + "-" + (uploadFileSize - 1);
                        }
                        pcUploadFileInput.contentLength = String.valueOf(uploadFileSize);
                    } else {
                        Logger.i(TAG, "organizeRequestInput PcUploadFileInput RESUME");
                        // 断点续传时上传时，从断点开始传到结束
                        String isUploadStr = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].pgs;
                        Logger.i(TAG, "isUploadStr = " + isUploadStr + "  uploadFileSize = " + uploadFileSize);
                        try {
                            ((PcUploadFileInput) input).transSize = Long.parseLong(isUploadStr);
                        } catch (Exception e) {
                            Logger.e(TAG, "后台返回已上传文件大小的值为空");
                        }
                        pcUploadFileInput.range = isUploadStr + "-" + (uploadFileSize - 1);
                        pcUploadFileInput.contentLength = (isUploadStr == null) ? String.valueOf(uploadFileSize)
                                : String.valueOf((uploadFileSize - Long.valueOf(isUploadStr)));
                    }
                    break;
                default:
                    break;
            }
        } else if (input instanceof SyncUploadTaskInfoInput) {
            // 断点续传第一阶段请求
            Logger.i(TAG, "organizeRequestInput SyncUploadTaskInfoInput");
            SyncUploadTaskInfoInput syncUploadTaskInfoInput = (SyncUploadTaskInfoInput) input;
            syncUploadTaskInfoInput.account = McsConfig.get("user_account");
            LiteTaskInfo[] liteTaskInfo = new LiteTaskInfo[1];
            // The task list always has one slot. It stays null when there is no stored model;
            // otherwise it carries the stored task ID, content ID and share path.
            if (model != null) {
                liteTaskInfo[0] = new LiteTaskInfo();
                liteTaskInfo[0].taskID = model.taskID;
                liteTaskInfo[0].contentID = model.contentID;
                liteTaskInfo[0].path = fullPathInID;
            }
            syncUploadTaskInfoInput.taskList = liteTaskInfo;
        } else if (input instanceof PcUploadPartCompleteRequestInput) {
            PcUploadPartCompleteRequestInput putPartCompleteInput = (PcUploadPartCompleteRequestInput) input;
            putPartCompleteInput.ownerMSISDN = McsConfig.get("user_account");
            putPartCompleteInput.uploadTaskID = transNode.taskId;
            List<PartETag> partETagList = new ArrayList<PartETag>();
            // Each uploaded part's number and etag, taken from eTagMap in that map's iteration
            // order, goes into the completion request.
            for (Entry<Integer, String> entry : this.transNode[0].eTagMap.entrySet()) {
                PartETag part = new PartETag(entry.getKey(), entry.getValue());
                partETagList.add(part);
            }
            putPartCompleteInput.partETagList = partETagList;
        } else if (input instanceof DelUploadtaskInput) {
            // 任务服务端删除任务
            Logger.i(TAG, "organizeRequestInput DelUploadtaskInput");
            DelUploadtaskInput request = (DelUploadtaskInput) input;
            request.account = McsConfig.get("user_account");
            // The delete input is filled from the stored task row found by folder and local path.
            // If the folder or the row is not found, the file name and task ID are left unset.
            FileNode remoteFile = CacheDbUtil.getFileNodeByRemotePath(transNode.file.parentID, true);
            if (remoteFile != null) {
                HiCloudSdkUploadTaskModel taskModel = HiCloudSdkUploadTaskDb
                        .queryByID(McsRuntime.getContext(), remoteFile.id, transNode.localPath);
                if (taskModel != null && taskModel.taskID != null) {
                    request.fileName = taskModel.contentName;
                    request.uploadTaskID = taskModel.taskID;
                }
            }
        }
    }

    @Override
    public void setPresetSuccess() {
        // Reached after SetFolderPreset has saved the folder; the upload goes on as if exec had
        // continued directly.
        execContinue();
    }

    /**
     * Writes the uploaded file into the folder-view cache. Then, depending on cacheOp, it may
     * refresh the file (1) or the folder (2) from the server; the matching handler reports success
     * after that refresh.
     */
    private void cachePutFile(final int cacheOp) {
        Logger.i(TAG, "cachePutFile cacheOp = " + cacheOp);
        FolderViewFileCacheModel listCache = new FolderViewFileCacheModel();
        listCache.contentID = transNode[0].file.id;
        listCache.parentCatalogID = transNode[0].file.parentID;
        listCache.contentName = transNode[0].file.name;
        listCache.contentSort = (transNode[0].file.name == null) ? "" : transNode[0].file.name.toLowerCase(Locale.US);
        listCache.contentType = CommonUtil.getTypeByFileName(remoteName);
        Logger.i(TAG, "cachePutFile ContentType = " + listCache.contentType);
        // NEW takes the size, etag and version from the local file and the first-stage response.
        // RESUME takes them from the stored model. Other operations store only the id, parent,
        // name, sort key and type.
        if (transOper == Oper.NEW) {
            listCache.contentSize = (int) (new File(localPath).length()); // 文件大小
            listCache.updateTime = CommonUtil.getStringToday();
            listCache.uploadTime = CommonUtil.getStringToday();
            listCache.digest = transNode[0].file.digest;
            listCache.fileEtag = String.valueOf(transNode[0].file.eTag);
            listCache.fileVersion = String.valueOf(transNode[0].file.version);
            listCache.remoteFullpath = remoteFullPath;
        } else if (transOper == Oper.RESUME) {
            if (model != null) {
                listCache.contentSize = (int) (model.size);
                FileUtil.getFileTypeString(remoteName);
                listCache.updateTime = CommonUtil.getStringToday();
                listCache.uploadTime = CommonUtil.getStringToday();
                listCache.digest = model.digest;
                listCache.fileEtag = model.etag;
                listCache.fileVersion = model.fileVersion;
                listCache.remoteFullpath = remoteFullPath;
            }
        }
        CacheDbUtil.insertDbCache(listCache);

        // The refresh request reports back through fileCallback, and its success handler is what
        // finally reports success to the transfer callback.
        if (cacheOp == 1) {
            Logger.d(TAG, "cachePutFile,REQUEST_FILE, file id = " + transNode[0].file.id);

            String[] fileIDs = new String[] { transNode[0].file.id };
            getFileInfo = (GetFileInfo) FileAPI.getFileInfo(mInvoker, fileCallback, fileIDs, false);
            getFileInfo.exec();
        } else if (cacheOp == 2) {
            // default is forceSync.
            Logger.d(TAG, "cachePutFile, REQUEST_DIR, remotePathOrId = " + remotePathOrId);

            // The folder is listed with forceSync, so the cache is refreshed from the server
            // rather than read back.
            SyncType syncType = SyncType.forceSync;
            listDir = new ListDir(mInvoker, fileCallback, remotePathOrId, 1, 2, null,
                    syncType);
            listDir.exec();
        }
    }

    /**
     * After the refresh succeeds, the node's file is replaced by the cached entry when one exists,
     * so the final success callback carries the server's view of the file.
     */
    protected void processGetFileInfoResp(Object invoker, McsEvent event, McsParam param) {
        switch (event) {
            case success:
                status = transNode[0].status = McsStatus.succeed;

                Logger.d(TAG, "processGetFileInfoResp, file id = " + transNode[0].file.id);

                // update the transNode[0].file with cache.
                FileNode fileCache = CacheDbUtil.getFileNodeByRemotePath(transNode[0].file.id);
                if (fileCache != null) {
                    Logger
                            .d(TAG, "processGetFileInfoResp, getFileNodeByRemotePath success");
                    transNode[0].file = fileCache;
                }
                callback(McsEvent.success, null, null, param);
                break;

            case error:
                doError();
                break;

            default:
                break;
        }
    }

    /**
     * Same as processGetFileInfoResp, but for the folder listing started by cache operation 2.
     */
    protected void processListDirResp(Object invoker, McsEvent event, McsParam param) {
        switch (event) {
            case success:
                status = transNode[0].status = McsStatus.succeed;

                 Logger.d(TAG, "processListDirResp, file id = " + transNode[0].file.id);

                 // update the transNode[0].file with cache.
                 FileNode fileCache = CacheDbUtil.getFileNodeByRemotePath(transNode[0].file.id);
                 if (fileCache != null) {
                     Logger.d(TAG, "processListDirResp, getFileNodeByRemotePath success");
                     transNode[0].file = fileCache;
                 }
                 callback(McsEvent.success, null, null, param);
                break;

            case error:
                doError();
                break;

            default:
                break;
        }
    }

    /**
     * Handles the response to a server-side task delete sent by cancel or clearDBDelTask. It sets
     * this operation's status to failed or succeeded according to that response.
     */
    private void processDelUploadRequestResp(Object invoker, McsRequest task, McsEvent event, McsParam param) {
        String taskId = null;
        switch (event) {
            case error:
                status = transNode[0].status = McsStatus.failed;
                // A stateError result stops here, and the row is not marked. Every other error
                // falls through to the cancelled handling.
                if (result.mcsError != null && result.mcsError.equals(McsError.stateError)) {
                    return; // 此情况下停止写入DB
                }
                // 继续按取消处理
            case canceled:
                // The stored row is marked with state 10000, the state clearDBDelTask looks for,
                // so the delete is sent again on a later cleanup.
                Logger.i(TAG, "删除服务端任务 异常");
                FileNode remoteFile = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
                if (remoteFile != null) {
                    HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(),
                            remoteFile.id, localPath, 10000);
                    Logger.i(TAG, "delete server task success. remoteFullPath = " + remoteFullPath);
                }
                delUploadRequest = null;
                break;
            case success:
                // The task ID is read back from the request's own input, because that request may
                // belong to another stored task, not the one this upload is using.
                status = transNode[0].status = McsStatus.succeed;
                DelUploadtask delTask = (DelUploadtask) task;
                if (delTask != null) {
                    DelUploadtaskInput del = delTask.input;
                    if (del != null) {
                        taskId = del.uploadTaskID;
                    }
                }
                if (taskId != null) {
                    HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), taskId);
                    Logger.i(TAG, "delete server task success. taskID = " + taskId);
                }
                // Starting cleanup again after each successful delete works through rows marked
                // 10000 one delete at a time.
                clearDBDelTask();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on a background thread through ThreadUtils. Over-time task rows are deleted locally
     * first; then one row in state 10000 is picked and a server delete is sent for it, and that
     * response comes back through mcsCallback.
     */
    private void clearDBDelTask() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<String> taskIDList = HiCloudSdkUploadTaskDb.queryOverTimeTask(McsRuntime.getContext());
                if (taskIDList != null) {
                    for (String taskID : taskIDList) {
                        HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), taskID);
                        Logger.i(TAG, "Delete Overtime task ID = " + taskID);
                    }
                }
                HiCloudSdkUploadTaskModel model = HiCloudSdkUploadTaskDb.queryByState(
                        McsRuntime.getContext(),
                        String.valueOf(10000));
                if (model != null && model.taskID != null) {
                    delUploadRequest = new DelUploadtask(mInvoker, PutFile.this);
                    DelUploadtaskInput del = new DelUploadtaskInput();
                    // A temporary node holds only the row's local path, with the row's catalog ID
                    // as parent ID, which is all the DelUploadtaskInput branch of
                    // organizeRequestInput reads.
                    TransNode node = new TransNode();
                    node.localPath = model.localPath;
                    FileNode remote = new FileNode();
                    remote.parentID = model.parentCatalogID;
                    node.file = remote;
                    organizeRequestInput(del, node, transOper);
                    delUploadRequest.input = del;
                    delUploadRequest.send();
                }
            }
        });
    }

    /**
     * Handles the single whole-file transfer used when the upload is not split into parts.
     */
    private void processPcUpLoadSecondRequestResp(Object invoker, McsEvent event, McsParam param) {
        Logger.i(TAG, "第二阶段响应 current event = " + status + " callback event = " + event);
        switch (event) {
            case error:
                if (doNotRetry(null, true)) {
                    doError();
                }
                break;
            case progress:
                // Progress needs completed and total sizes in paramLong[0] and paramLong[1]; any
                // shorter array is logged and dropped.
                if (param.paramLong == null || param.paramLong.length < 2) {
                    Logger.e(TAG, "transTask, doTaskProgress, progress is null or length < 2, transID = " + this.transNode[0].id);
                    return;
                }
                // 判断本地文件是否存在
                if (!FileUtil.isFileExist(transNode[0].localPath)) {
                    if (pcUpLoadSencondRequest != null) {
                        pcUpLoadSencondRequest.cancel();
                        Logger.i(TAG, "pcUpLoadSencondRequest.cancel()");
                    }
                    doError();
                } else {
                    /** 更新进度 */
                    status = transNode[0].status = McsStatus.running;
                    transNode[0].completeSize = param.paramLong[0]; // 已完成
                    transNode[0].file.size = param.paramLong[1]; // 总大小
                    Logger.i(TAG, "progress  completeSize=" + transNode[0].completeSize + " file.size= " + transNode[0].file.size);
                    callback(McsEvent.progress, null, null, param);
                }
                break;
            case success:
                // Completion steps: cache the file, mark success, delete the stored task row,
                // start cleanup, then report success unless the cache refresh will report it.
                Integer cacheWay = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                cachePutFile(cacheWay);
                status = transNode[0].status = McsStatus.succeed;
                HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);
                clearDBDelTask();

                if (cacheWay != 1 && cacheWay != 2) {
                    callback(McsEvent.success, null, null, param);
                }
            default:
                break;
        }
    }

    /**
     * Handles responses from one part request, identified by its part number.
     */
    private void processPcUpLoadMultiSecondRequestResp(Object invoker, McsEvent event, McsParam param, String partNumber) {
        Logger.i(TAG, "第二阶段响应 current event = " + status + "\n callback event = " + event);
        switch (event) {
            case progress:
                if (param.paramLong == null || param.paramLong.length < 2) {
                    Logger.e(TAG, "transTask, doTaskProgress, progress is null or length < 2, transID = " + this.transNode[0].id);
                    return;
                }

                // This part's progress replaces its earlier value. For example, if part 1 has done
                // 10485760 bytes and part 2 has done 3000000, the total reported is 13485760.
                pcUpLoadSecondRequestCompleteSizeList.put(partNumber, param.paramLong[0]);

                long totalCompleteSize = 0;
                Iterator<Entry<String, Long>> iter = pcUpLoadSecondRequestCompleteSizeList.entrySet().iterator();
                while (iter.hasNext()) {
                    Long cz = iter.next().getValue();
                    totalCompleteSize += cz;
                }
                /** 更新进度 */
                transNode[0].completeSize = totalCompleteSize; // 已完成
                transNode[0].status = McsStatus.running;
                File f = new File(transNode[0].localPath);
                transNode[0].file.size = f.length(); // 总大小
                // The incoming param is rewritten with the overall totals, so the callback shows
                // progress for the whole file rather than for one part.
                param.paramLong[0] = totalCompleteSize;
                param.paramLong[1] = f.length();
                status = McsStatus.running;
                callback(McsEvent.progress, null, null, param);
                break;

            case error:
                // Retries are counted for the failing part. When they are used up and the task is
                // still waiting or running, every unfinished part is cancelled before the error is
                // reported.
                if (doNotRetry(pcUpLoadSecondRequestList.get(partNumber), true)) {
                    if (status == McsStatus.waitting
                            || status == McsStatus.running) {
                        Iterator<Entry<String, PcUploadFile>> iterator = pcUpLoadSecondRequestList.entrySet()
                                .iterator();
                        while (iterator.hasNext()) {
                            PcUploadFile request = (PcUploadFile) iterator.next().getValue();
                            if (request.status != McsStatus.canceled
                                    && request.status != McsStatus.succeed) {
                                request.cancel();
                                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
                            }
                        }
                    }
                    doError();
                }
                break;
            case success:
                PcUploadFile part = pcUpLoadSecondRequestList.get(partNumber);
                // The part's etag is kept for the completion request, and its step row is set to
                // state 1, so a later resume does not queue this part again.
                this.transNode[0].eTagMap.put(part.output.partNumber, part.output.eTag);
                HiCloudSdkUploadTaskDb.updateStepStateByRemotePath(McsRuntime.getContext(),
                        this.transNode[0].file.parentID, localPath, partNumber, part.output.eTag,
                        1);
                // The completion request is sent only when every queued part has succeeded;
                // otherwise a freed slot lets the next waiting part start.
                if (checkAllPartComplete()) {
                    createPcUploadThirdRequest();
                } else {
                    checkPartToRun();
                }
                break;
            case canceled:
            default:
                break;
        }
    }

    /**
     * Handles the request that joins the uploaded parts; on success it runs the same completion
     * steps as the whole-file path.
     */
    private void processPcUpLoadThirdRequestResp(Object invoker, McsEvent event, McsParam param) {
        Logger.i(TAG, "第三阶段响应 current event = " + status + "\n callback event = " + event);
        switch (event) {
            case error:
                if (doNotRetry(null, true)) {
                    doError();
                }
                break;
            case success:
                Integer cacheWay = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                cachePutFile(cacheWay);
                status = transNode[0].status = McsStatus.succeed;
                HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);
                clearDBDelTask();

                if (cacheWay != 1 && cacheWay != 2) {
                    callback(McsEvent.success, null, null, param);
                }
            case canceled:
            default:
                break;
        }
    }

    /**
     * 功能: 设置回调
     * 
     * @param event
     *            事件
     * @param mcsError
     *            错误码
     * @param detail
     *            详情
     */
    @Override
    protected void callback(McsEvent event, McsError mcsError, String detail,
            McsParam param) {
        // Error details are stored on result before the callback, so listeners can read mcsError
        // and mcsDesc from this operation.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = detail;
        }
        if (transCallback != null) {
            transCallback.transCallback(mInvoker, PutFile.this, event, param, transNode);
        }
    }

    /**
     * 表示此请求需要处理的response
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest task, McsEvent event, McsParam param) {
        // Success and progress results that arrive after a pause, cancel or pending are dropped,
        // so a stopped task cannot turn into running or succeeded.
        if ((event == McsEvent.success || event == McsEvent.progress) && (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding)) {
            Logger.w(TAG, "mcsCallback, curStatus = " + status + ", requestID = " + task.curReqestID + ", event = " + event + "localPath:" + localPath);
            if (event == McsEvent.progress) {
                task.cancel();
            }
            return 0;
        }
        // result is replaced only after the stopped-state check above, so a dropped late event
        // does not overwrite it.
        result = task.result;
        // Routing compares identity with the current request fields. A replaced first, resume or
        // completion request that still answers matches nothing and is ignored.
        if (task instanceof PcUploadFileRequest
                && task == pcUploadFirstRequest) {
            Logger.i(TAG, "新文件上传第一阶段 返回结果" + "localPath:" + localPath);
            processPcUploadFirstRequestResp(invoker, event, param);
        } else if (task instanceof SyncUploadTaskInfo
                && task == syncUploadFirstRequest) {
            Logger.i(TAG, "断点续传第一阶段 返回结果" + "localPath:" + localPath);
            processSyncUploadFirstRequestResp(invoker, event, param);
        } else if (task instanceof PcUploadFile) {
            // A part upload is sent to the part handler with the part number stored on the
            // request; the whole-file request is matched against pcUpLoadSencondRequest.
            if (!transNode[0].isSlice && task == pcUpLoadSencondRequest) {
                // 原有逻辑
                Logger.i(TAG, "新文件或者断点续传上传第二阶段 返回结果" + "localPath:" + localPath);
                processPcUpLoadSecondRequestResp(invoker, event, param);
            } else {
                // 分片逻辑
                Logger.i(TAG, "分片上传新文件或者断点续传上传第二阶段 返回结果" + "localPath:" + localPath);
                PcUploadFile putFileRequest = (PcUploadFile) task;
                processPcUpLoadMultiSecondRequestResp(invoker, event, param, putFileRequest.partNumber);
            }
        } else if (task instanceof DelUploadtask) {
            Logger.i(TAG, "删除服务端任务请求 返回结果" + "localPath:" + localPath);
            processDelUploadRequestResp(invoker, task, event, param);
        } else if (task instanceof PcUploadPartCompleteRequest
                && task == pcUpLoadThirdRequest) {
            Logger.i(TAG, "分片上传第三阶段 返回结果" + "localPath:" + localPath);
            processPcUpLoadThirdRequestResp(invoker, event, param);
        }
        return 0;
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // Pausing cancels the first-stage, resume, whole-file and unfinished part requests, but
        // leaves the stored rows in place, so a later resume can continue from the recorded parts
        // and offset.
        Logger.i(TAG, "停止任务请求发送" + "localPath:" + localPath);
        if (!prePause()) {
            return;
        }

        transNode[0].status = McsStatus.paused;

        if (pcUploadFirstRequest != null) {
            pcUploadFirstRequest.cancel();
            Logger.i(TAG, "pcUploadFirstRequest.cancel()");
        }
        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
            Logger.i(TAG, "syncUploadFirstRequest.cancel()");
        }
        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
            Logger.i(TAG, "pcUpLoadSencondRequest.cancel()");
        }

        Iterator<Entry<String, PcUploadFile>> iterator = pcUpLoadSecondRequestList.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            PcUploadFile request = (PcUploadFile) iterator.next().getValue();
            if (request.status != McsStatus.canceled
                    && request.status != McsStatus.succeed) {
                request.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }

        callback(McsEvent.paused, null, null, null);
    }

    /**
     * 取消
     */
    @Override
    public void cancel() {
        // Cancel also stops the completion request. When a stored task exists, its row is marked
        // 10000 and the server task is deleted, so a cancelled upload is not resumed.
        if (!preCancel()) {
            return;
        }

        transNode[0].status = McsStatus.canceled;
        if (pcUploadFirstRequest != null) {
            pcUploadFirstRequest.cancel();
        }
        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
        }
        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
        }

        Iterator<Entry<String, PcUploadFile>> iterator = pcUpLoadSecondRequestList.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            PcUploadFile request = (PcUploadFile) iterator.next().getValue();
            if (request.status != McsStatus.canceled
                    && request.status != McsStatus.succeed) {
                request.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }

        if (pcUpLoadThirdRequest != null) {
            pcUpLoadThirdRequest.cancel();
        }
        // The row is marked first, so if the delete request fails it can be sent again from
        // clearDBDelTask.
        if (model != null && model.taskID != null) {
            HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(),
                    model.parentCatalogID, localPath, 10000);
            if (transNode[0] != null) {
                delUploadRequest = new DelUploadtask(mInvoker, this);
                DelUploadtaskInput del = new DelUploadtaskInput();
                organizeRequestInput(del, transNode[0], transOper);
                delUploadRequest.input = del;
                delUploadRequest.send();
            }
        }

        Logger.i(TAG, "取消任务请求发送");
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * 挂起
     */
    @Override
    public void hangup() {
        // An already pending task is left alone so the pending callback is not sent twice;
        // otherwise the base hangup runs and the network monitor is refreshed.
        if (status == McsStatus.pendding) {
            Logger.i(TAG, "putfile current status is pendding, donot callback again.");
            return;
        }

        Logger.i(TAG, "putfile status turn to pendding.");

        super.hangup();

        // 刷新网络状态
        NetMonitor.refresh(true);
    }

    /**
     * 等待
     */
    @Override
    public void pending() {
        // Unlike pause and cancel there is no pre-check: the status is forced to pending, the same
        // requests as in pause are cancelled, and the pending callback is sent.
        Logger.i(TAG, "pending!!!停止任务请求发送" + "localPath:" + localPath);
        transNode[0].status = status = McsStatus.pendding;

        if (pcUploadFirstRequest != null) {
            pcUploadFirstRequest.cancel();
            Logger.i(TAG, "pcUploadFirstRequest.cancel()");
        }
        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
            Logger.i(TAG, "syncUploadFirstRequest.cancel()");
        }
        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
            Logger.i(TAG, "pcUpLoadSencondRequest.cancel()");
        }

        Iterator<Entry<String, PcUploadFile>> iterator = pcUpLoadSecondRequestList.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            PcUploadFile request = (PcUploadFile) iterator.next().getValue();
            if (request.status != McsStatus.canceled
                    && request.status != McsStatus.succeed) {
                request.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }
        callback(McsEvent.pendding, null, null, null);
    }

    @Override
    public void option(Map<String, String> fields) {
        // Exif is set only when the fields contain an ExifCreateTime that Exif.isValidTime
        // accepts; otherwise the current value is kept.
        if (fields != null) {
            String createTime = fields.get("ExifCreateTime");
            if (!StringUtil.isNullOrEmpty(createTime)
                    && Exif.isValidTime(createTime)) {
                exif = new Exif();
                exif.createTime = createTime;
            }
        }
    }

    /**
     * Sets the share path sent in the first request and the resume query; it must be called before
     * exec to take effect.
     */
    public void setShareID(String path) {
        fullPathInID = path;
    }

    /**
     * A name set here wins over the names taken from the remote or local path, because both
     * parsers fill remoteName only when it is null.
     */
    public void setUploadName(String uploadName) {
        this.remoteName = uploadName;
    }

    @Override
    public void setEventID(String eventId) {
        mEventID = eventId;
    }

    /**
     * Copies the caller's node into a new TransNode, so status and progress updates do not touch
     * the caller's node. The FileNode reference is shared, though, so changes to file fields are
     * visible to the caller.
     */
    public void init(Object invoker, TransCallback callback, TransNode transNode, Oper oper) {
        if (!preInit()) {
            return;
        }
        
        Logger.i(TAG, "Input rPath = " + transNode.file.parentID + "\n lPath = " + transNode.localPath
                + "\n oper = " + oper);
        this.mInvoker = invoker;
        TransNode clonedTransNode = new TransNode();
        clonedTransNode.id = transNode.id;
        clonedTransNode.batchID = transNode.batchID;
        clonedTransNode.localPath = transNode.localPath;
        clonedTransNode.type = transNode.type;
        clonedTransNode.isAllowCellular = transNode.isAllowCellular;
        clonedTransNode.status = transNode.status;
        clonedTransNode.mode = transNode.mode;
        clonedTransNode.file = transNode.file;
        clonedTransNode.autoCreatePath = transNode.autoCreatePath;
        this.transNode[0] = clonedTransNode;
        // Every upload starts as a whole-file upload; the part flag is false until something else
        // sets it on transNode[0].
        this.transNode[0].isSlice = false;

        this.transCallback = callback;
        this.localPath = transNode.localPath;
        this.remotePath = transNode.file.parentID;
        this.transOper = oper;
        initRetryTimes();
    }

    /**
     * Splits the file into parts and queues them. With hasRequestInfo true every part is queued
     * and a step row is stored; with false only parts whose stored step row is still in state 0
     * are queued.
     */
    private void createPcUploadMultiRequest(boolean hasRequestInfo) {
        pcUpLoadSecondRequestCompleteSizeList.clear();
        HiCloudSdkUploadTaskModel taskModel = HiCloudSdkUploadTaskDb.queryByID(McsRuntime.getContext(),
                this.transNode[0].file.parentID, localPath);
        Iterator<Entry<String, PcUploadFile>> iterator = pcUpLoadSecondRequestList.entrySet().iterator();
        while (iterator.hasNext()) {
            PcUploadFile request = (PcUploadFile) iterator.next().getValue();
            if (request.status != McsStatus.canceled
                    && request.status != McsStatus.succeed) {
                request.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }
        // Old part requests are cancelled and the map cleared first, so responses from a previous
        // run cannot be counted against the new parts.
        pcUpLoadSecondRequestList.clear();

        /** 计算分片 */
        long uploadedSize = 0L;
        long end = 0L;
        long partSize = 0L;
        long remainSize = 0L;
        int partCount = 0;
        boolean needMerge = false;
        long fileLength = new File(transNode[0].localPath).length();
        // Files up to 10 MiB go as one part covering the whole file; remainSize stays 0.
        if (fileLength <= UPLOAD_MIN_PART_SIZE_LIMIT) {
            partSize = fileLength;
            partCount = 1;
        } else if ((fileLength / UPLOAD_MIN_PART_SIZE_LIMIT) >= 10000) {
            partSize = fileLength / 10000;
            partCount = 10000;
            remainSize = fileLength % partSize;
            needMerge = true;
        } else {
            partSize = UPLOAD_MIN_PART_SIZE_LIMIT;
            partCount = (int) (fileLength / partSize);
            remainSize = fileLength % partSize;
            if (remainSize > 0) {
                partCount += 1;
            }
        }

        for (int i = 0; i < partCount; i++) {
            uploadedSize = partSize * i;
            end = partSize * (i + 1);
            // For the 26214400-byte example, part 3 starts at 20971520 and its end becomes
            // 20971520 + 5242880 = 26214400. In the capped case the remainder is added to the
            // normal end instead.
            if (i == partCount - 1 && remainSize > 0) {
                if (needMerge) {
                    end += remainSize;
                } else {
                    end = uploadedSize + remainSize;
                }
            }
            PcUploadFile request = new PcUploadFile(mInvoker, this, this.transNode[0].type,
                    String.valueOf(i + 1));
            PcUploadFileInput input = new PcUploadFileInput();
            organizeRequestInput(input, this.transNode[0], transOper, uploadedSize, end, String.valueOf(i + 1));
            request.input = input;
            request.setLocalPath(input.localFilePath);
            String size = uploadedSize + "-" + end;
            Logger.i(TAG, "正常流程-pcUpLoadSencondRequest.input = " + request.input.toString());
            Logger.i(TAG, "文件上传第二阶段上传发送");
            // A fresh run stores one step row per part, with its number and its "start-end" region
            // copied from the task row.
            if (hasRequestInfo) {
                pcUpLoadSecondRequestList.put(String.valueOf(i + 1), request);
                HiCloudSdkUploadStepTaskModel stepModel = new HiCloudSdkUploadStepTaskModel(taskModel);
                stepModel.partNumber = String.valueOf(i + 1);
                stepModel.region = size;
                HiCloudSdkUploadTaskDb.insertOrUpdateStep(McsRuntime.getContext(), stepModel);
            } else {
                // On resume, a part with no step row is left out entirely. A finished step counts
                // its full size as done and restores its etag for the completion request.
                HiCloudSdkUploadStepTaskModel step = HiCloudSdkUploadTaskDb
                        .queryStepByID(McsRuntime.getContext(), this.transNode[0].file.parentID, localPath,
                                String.valueOf(i + 1));
                if (step != null) {
                    if (step.state == 0) {
                        pcUpLoadSecondRequestList.put(String.valueOf(i + 1), request);
                    } else {
                        pcUpLoadSecondRequestCompleteSizeList.put(String.valueOf(i + 1), end - uploadedSize);
                        this.transNode[0].eTagMap.put(Integer.parseInt(step.partNumber), step.etag);
                    }
                }
            }
        }
        /** 启动并发数 */
        if (pcUpLoadSecondRequestList.size() > 0) {
            checkPartToRun();
        } else {
            createPcUploadThirdRequest();
        }
    }

    /**
     * Fills remoteFullPath, remotePathOrId and remoteName from the three path forms, then loads
     * the stored task for the resolved folder ID and local path.
     */
    private void parsePaths() {
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            remoteFullPath = remotePath;
            parserRemotePath(remotePath);
            FileNode remoteFile = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (remoteFile != null) {
                model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(
                        McsRuntime.getContext(), remoteFile.id, localPath);
            }
        } else if (remotePath != null && remotePath.startsWith("/") && remotePath.endsWith("/")) {
            parserLocalPath(localPath);
            remotePathOrId = remotePath;
            remoteFullPath = remotePath + remoteName;
            FileNode remoteFile = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (remoteFile != null) {
                model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(
                        McsRuntime.getContext(), remoteFile.id, localPath);
            }
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            parserLocalPath(localPath);
            remotePathOrId = remotePath;
            model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(
                    McsRuntime.getContext(), remotePathOrId, localPath);
        }
        if (model != null) {
            Logger.i(TAG, "parsePaths, model: taskID = " + model.taskID + ", contentID = " + model.contentID + ", state = " + model.state);
        }
    }

    /**
     * For "/a/b/c.jpg" the last slash is at index 4, giving folder "/a/b/" and name "c.jpg". A
     * path like "/c.jpg", with the slash at index 0, leaves both unchanged.
     */
    private void parserRemotePath(String rPath) {
        if (rPath != null) {
            int i = rPath.lastIndexOf("/");

            if (i > 0) {
                remotePathOrId = rPath.substring(0, i + 1);
                if (remoteName == null) {
                    remoteName = rPath.substring(i + 1);
                }
            }
        }
        Logger.i(TAG, "remoteFullPath = " + remoteFullPath + "\nremotePathOrId = " + remotePathOrId + "\nremoteFileName = " + remoteName);
    }

    /**
     * Takes the text after the last "/" as the upload name, for example "x.jpg" from
     * "/sdcard/x.jpg", unless a name is already set or the slash is at index 0 or missing.
     */
    private void parserLocalPath(String lPah) {
        if (lPah != null) {
            int fileNameLength = lPah.lastIndexOf("/");
            if (fileNameLength > 0) {
                if (null == remoteName) {
                    remoteName = lPah.substring(fileNameLength + 1);
                }
            }
        }
        Logger.i(TAG, "localPath = " + localPath + "\nremoteFileName = " + remoteName);
    }

    /**
     * Builds and sends the request that gets the upload URL, task ID and content ID. An existing
     * one is replaced before the old one is cancelled, so the old one's response no longer matches
     * in mcsCallback.
     */
    private void createPcUploadFirstRequest() {
        Logger.i(TAG, "createPcUploadFirstRequest");
        if (pcUploadFirstRequest != null) {
            PcUploadFileRequest lastRequest = pcUploadFirstRequest;
            pcUploadFirstRequest = new PcUploadFileRequest(mInvoker, this, transNode[0].type);
            lastRequest.cancel();
        } else {
            pcUploadFirstRequest = new PcUploadFileRequest(mInvoker, this, transNode[0].type);
        }
        // Resume and info-only flows send the marker event ID "IGNORE_EVENT"; other operations
        // send the event ID set through setEventID.
        if (transOper == Oper.RESUME || transOper == Oper.GET_INFO) {
            pcUploadFirstRequest.eventID = "IGNORE_EVENT";
        } else {
            pcUploadFirstRequest.eventID = mEventID;
        }
        PcUploadFileRequestInput input = new PcUploadFileRequestInput();
        organizeRequestInput(input, transNode[0], transOper);
        UploadContentInfo[] uploadContentList = input.uploadContentList;
        // organizeRequestInput leaves uploadContentList unset when no MD5 could be computed. In
        // that case the task is put into pending and an error is reported instead of sending.
        if (uploadContentList == null || uploadContentList.length <= 0 || uploadContentList[0] == null
                || TextUtils.isEmpty(uploadContentList[0].digest)) {
            Logger.i(TAG, "createPcUploadFirstRequest md5 null return");
            pending();
            doError();
            return;
        }
        pcUploadFirstRequest.input = input;
        pcUploadFirstRequest.send();
    }

    /**
     * Asks the server for the stored task's upload URL and offset, replacing any earlier query in
     * the same way as the first request.
     */
    private void createSyncUploadFirstRequest() {
        if (syncUploadFirstRequest != null) {
            SyncUploadTaskInfo lastRequest = syncUploadFirstRequest;
            syncUploadFirstRequest = new SyncUploadTaskInfo(mInvoker, this);
            lastRequest.cancel();
        } else {
            syncUploadFirstRequest = new SyncUploadTaskInfo(mInvoker, this);
        }
        syncUploadFirstRequest.eventID = "IGNORE_EVENT";
        SyncUploadTaskInfoInput input = new SyncUploadTaskInfoInput();
        organizeRequestInput(input, transNode[0], transOper);
        syncUploadFirstRequest.input = input;
        syncUploadFirstRequest.send();
    }

    /**
     * Copies the URL, task ID and content details from the first-stage response into the node; the
     * later stages and cachePutFile read them from there.
     */
    private void savePcUploadFirstRequestResp() {
        Logger.i(TAG, "savePcUploadFirstRequestResp: 保存第一阶段数据 start");
        if (pcUploadFirstRequest != null && pcUploadFirstRequest.output != null) {
            Logger.i(TAG, "第一阶段返回上传url = " + pcUploadFirstRequest.output.uploadResult.redirectionUrl);
        }
        transNode[0].url = pcUploadFirstRequest.output.uploadResult.redirectionUrl;
        transNode[0].taskId = pcUploadFirstRequest.output.uploadResult.uploadTaskID;
        String contentName = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).contentName;
        // The server's content name is used when one is returned; otherwise the local upload name
        // is kept.
        transNode[0].file.name = (contentName == null) ? remoteName : contentName;
        transNode[0].file.id = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).contentID;
        transNode[0].file.eTag = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).fileEtag;
        transNode[0].file.version = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).fileVersion;
        transNode[0].file.localPath = localPath;
        transNode[0].file.remotePath = remoteFullPath;
        transNode[0].file.digest = mMd5File;
        if ("1".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).isNeedUpload)) {
            transNode[0].file.isNeedUpload = true;
        } else {
            transNode[0].file.isNeedUpload = false;
        }
        Logger.i(TAG, "savePcUploadFirstRequestResp: 保存第一阶段数据 end");
    }

    /**
     * Copies the task ID, URL, name and content ID from the first entry of the resume query
     * response.
     */
    private void saveSyncUploadFirstRequestResp() {
        Logger.i(TAG, "saveSyncUpload, 断点续传第一阶段返回上传url = " + syncUploadFirstRequest.output.uploadInfos[0].uploadURL);
        transNode[0].taskId = syncUploadFirstRequest.output.uploadInfos[0].taskID;
        transNode[0].url = syncUploadFirstRequest.output.uploadInfos[0].uploadURL;
        String fName = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].fName;
        transNode[0].file.name = (fName == null) ? remoteName : fName;
        transNode[0].file.id = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].contentID;
        // The server offset becomes the completed size; processSyncUploadFirstRequestResp compares
        // it with the file length to detect an already finished upload.
        transNode[0].completeSize = Long.valueOf(syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].pgs);
        transNode[0].file.localPath = localPath;
        transNode[0].file.remotePath = remoteFullPath;
    }

    /**
     * Sends the whole file, or the rest of it on resume, using the URL and task ID from the first
     * stage; the range comes from organizeRequestInput.
     */
    private void createPcUploadSecondRequest() {
        if (pcUpLoadSencondRequest != null) {
            PcUploadFile lastRequest = pcUpLoadSencondRequest;
            pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this, transNode[0].type);
            lastRequest.cancel();
        } else {
            pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this, transNode[0].type);
        }
        PcUploadFileInput pcUploadFileInput = new PcUploadFileInput();
        organizeRequestInput(pcUploadFileInput, transNode[0], transOper);
        pcUpLoadSencondRequest.input = pcUploadFileInput;
        pcUpLoadSencondRequest.setLocalPath(pcUploadFileInput.localFilePath);
        Logger.i(TAG, "正常流程-pcUpLoadSencondRequest.input = " + pcUpLoadSencondRequest.input.toString());
        pcUpLoadSencondRequest.send();
        Logger.i(TAG, "文件上传第二阶段上传发送");
    }

    /**
     * Sends the request that combines the uploaded parts, listing each part number with its etag;
     * success finishes the upload in processPcUpLoadThirdRequestResp.
     */
    private void createPcUploadThirdRequest() {
        Logger.i(TAG, "createPcUploadThirdRequest");
        if (pcUpLoadThirdRequest != null) {
            PcUploadPartCompleteRequest lastRequest = pcUpLoadThirdRequest;
            pcUpLoadThirdRequest = new PcUploadPartCompleteRequest(mInvoker, this, transNode[0].type);
            lastRequest.cancel();
        } else {
            pcUpLoadThirdRequest = new PcUploadPartCompleteRequest(mInvoker, this, transNode[0].type);
        }
        PcUploadPartCompleteRequestInput pcUploadPartCompleteRequestInput = new PcUploadPartCompleteRequestInput();
        organizeRequestInput(pcUploadPartCompleteRequestInput, transNode[0], transOper);
        pcUpLoadThirdRequest.input = pcUploadPartCompleteRequestInput;
        pcUpLoadThirdRequest.send();
    }
}
