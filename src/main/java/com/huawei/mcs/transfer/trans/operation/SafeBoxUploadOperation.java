/*
 * Uploads one local file into a remote folder through a staged server protocol and reports
 * progress, success, pause, pending, cancel and error through a TransCallback. A run starts in
 * exec or retryExec, which resolve the remote folder, optionally register it with SetFolderPreset,
 * and then reach execContinue; that loads any stored task row and picks the first request by
 * operation: an upload request that returns an upload URL and task id, or a task-info query that
 * returns how many bytes the server already holds. Every network reply arrives in mcsCallback,
 * which routes it by comparing it with the request held in each stage field, and each handler
 * chains the next stage: one whole-body upload, or part uploads run at most three at a time
 * followed by a part-complete request. Task rows and per-part step rows in HiCloudSdkUploadTaskDb
 * keep the URL, task id and part eTags between runs, and a file-cache row is written when the
 * upload succeeds.
 */
package com.huawei.mcs.transfer.trans.operation;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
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
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadPartCompleteRequestInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.SafeBoxPcUploadFileRequestInput;
import com.huawei.mcs.transfer.trans.data.safeboxrequest.NewContent;
import com.huawei.mcs.transfer.trans.data.syncuploadtaskinfo.SyncUploadTaskInfoInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.request.DelSafeBoxUploadtask;
import com.huawei.mcs.transfer.trans.request.DelUploadtask;
import com.huawei.mcs.transfer.trans.request.PcUploadPartCompleteRequest;
import com.huawei.mcs.transfer.trans.request.SafeBoxPcUploadFile;
import com.huawei.mcs.transfer.trans.request.SafeBoxPcUploadFileRequest;
import com.huawei.mcs.transfer.trans.request.SyncUploadTaskInfo;
import com.huawei.mcs.transfer.trans.util.StringUtils;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.MessageDigestUtil;
import com.huawei.mcs.util.RomUtil;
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

/**
 * One instance drives one file: transNode[0] is the live node handed to every callback, transOper
 * can be rewritten during a run (NEW to RESUME when a stored task exists, RESUME or OVER_WRITE to
 * NEW when nothing can be resumed or overwritten), and status is the operation state that
 * mcsCallback and checkPartToRun consult before acting on a reply.
 */
public class SafeBoxUploadOperation extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "SafeBoxUploadOperation";
    private static final int SIZE_INTERVAL = 50 * 1024 * 1024;

    /**
     * All setup happens in init; if preInit rejects the call, init returns before copying anything
     * and the fields keep their defaults.
     */
    public SafeBoxUploadOperation(Object invoke, TransCallback callback ,TransNode node, TransNode.Oper oper) {
        init(invoke, callback, node, oper);
    }

    /**
     * Stored task row for this file and folder, loaded by parsePaths and replaced after a
     * first-stage or task-info success; when set, cancel sends a server delete for its task id and
     * OVER_WRITE takes the content id and eTag from it.
     */
    private HiCloudSdkUploadTaskModel model;
    private String localPath;

    /**
     * Server-side task delete sent by cancel or clearDBDelTask; each send replaces the reference.
     */
    private DelSafeBoxUploadtask delUploadRequest;
    /**
     * First-stage request that returns the upload URL and task id; mcsCallback compares replies
     * with this field by identity.
     */
    private SafeBoxPcUploadFileRequest pcUploadFirstRequest;
    private SafeBoxPcUploadFile pcUpLoadSencondRequest; // 新文件第二阶段上传
    /**
     * Part uploads keyed by part number as a string; the LinkedHashMap keeps insertion order, so
     * checkPartToRun starts waiting parts in ascending part order. On resume only parts whose
     * stored step state is 0 are placed here.
     */
    private Map<String, SafeBoxPcUploadFile> pcUpLoadSecondRequestList = new LinkedHashMap<String, SafeBoxPcUploadFile>();  // 将所有的分片上传任务信息收纳进来
    /**
     * Bytes finished per part number, summed on each part progress event to give whole-file
     * progress; parts finished in an earlier run are seeded with their full length by
     * createPcUploadMultiRequest.
     */
    private Map<String, Long> pcUpLoadSecondRequestCompleteSizeList = new HashMap<String, Long>();
    private PcUploadPartCompleteRequest pcUpLoadThirdRequest; // 合成地址请求
    private SyncUploadTaskInfo syncUploadFirstRequest; // 断点续传
    private String mMd5File;
    /**
     * A one-element array so the same node reference can be passed straight to
     * TransCallback.transCallback, which takes an array of nodes.
     */
    private TransNode transNode[] = new TransNode[1];

    /**
     * Name the file gets on the server: set by setUploadName, or else taken from the last segment
     * of the remote path or the local path. organizeRequestInput trims it, so it must be set
     * before a first-stage request is built.
     */
    private String remoteName;

    /**
     * Folder path plus file name, for example /docs/a.txt; stored in task and cache rows.
     */
    private String remoteFullPath;
    /**
     * Either a folder path ending in a slash or a folder id; this is the key for the file-cache
     * folder lookup, for SetFolderPreset and for ListDir.
     */
    private String remotePathOrId;
    /**
     * Raw target taken from the node's file parentID in init; a leading slash marks a path,
     * anything else is treated as a folder id.
     */
    private String remotePath;

    /**
     * Sent as the path of the task in the task-info query; set only through setShareID.
     */
    private String fullPathInID = null;

    /**
     * Follow-up requests started by cachePutFile after a successful upload; their replies come
     * back through fileCallback.
     */
    private ListDir listDir;
    private GetFileInfo getFileInfo;
    private TransNode.Oper transOper;
    /**
     * Event id given to the first-stage request for NEW and OVER_WRITE; GET_INFO and RESUME use
     * IGNORE_EVENT instead.
     */
    private String mEventID;
    /**
     * Built once from the node's ExifCreateTime option and reused for every later first-stage
     * request of this instance.
     */
    private Exif exif;
    /**
     * Receiver of every event; each place that calls it checks it for null first.
     */
    private TransCallback transCallback;

    /**
     * Result code of a first-stage error that makes a slice upload fall back to a single
     * whole-body upload.
     */
    public static final String UPLOAD_MULTIPART_FORBIDDEN_CODE = "200000738";

    /**
     * Receives replies of the GetFileInfo or ListDir started by cachePutFile; that operation's
     * result replaces this one's before dispatch, so result reflects the follow-up request.
     */
    private FileCallback fileCallback = new FileCallback() {
        @Override
        public int fileCallback(Object invoker, McsOperation mcsOperation, McsEvent event, McsParam para, FileNode[] fileNodes) {
            SafeBoxUploadOperation.this.result = mcsOperation.result;
            if (mcsOperation instanceof GetFileInfo) {
                processGetFileInfoResp(invoker, event, para);
            } else if (mcsOperation instanceof ListDir) {
                processListDirResp(invoker, event, para);
            }
            return 0;
        }
    };

    /**
     * The value is used only as LiteTaskInfo.path in the task-info query built by
     * organizeRequestInput.
     */
    public void setShareID(String fullPathInID) {
        this.fullPathInID = fullPathInID;
    }

    /**
     * Copies selected fields of the caller's node into a new TransNode, so status, URL and task id
     * written during the run land on the copy; file is copied by reference, so name, id and size
     * written to transNode[0].file also show on the caller's file. isSlice always starts false
     * here, and remotePath comes from node.file.parentID, so node.file must be non-null.
     */
    public void init(Object invoke, TransCallback callback, TransNode node, TransNode.Oper oper) {
        if (!preInit()) {
            return;
        }
        Logger.i(TAG, "Input rPath = " + node.file.parentID + "\n lPath = " + node.localPath + "\n oper = " + oper);
        mInvoker = invoke;
        TransNode tNode = new TransNode();
        tNode.id = node.id;
        tNode.batchID = node.batchID;
        tNode.localPath = node.localPath;
        tNode.type = node.type;
        tNode.isAllowCellular = node.isAllowCellular;
        tNode.status = node.status;
        tNode.parentID = node.parentID;
        tNode.mode = node.mode;
        tNode.file = node.file;
        tNode.uploadFullPathName = node.uploadFullPathName;
        transNode[0] = tNode;
        transNode[0].isSlice = false;
        transCallback = callback;
        localPath = node.localPath;
        remotePath = node.file.parentID;
        transOper = oper;
        initRetryTimes();
    }

    public void setUploadName(String name) {
        this.remoteName = name;
    }

    /**
     * Records the error in result only for error events, then forwards every event with the
     * single-node array; with no TransCallback the event is dropped.
     */
    @Override
    protected void callback(McsEvent event, McsError error, String desp, McsParam param) {
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = desp;
        }
        if (transCallback != null) {

            transCallback.transCallback(mInvoker, this,
                    event, param, transNode);
        }
    }

    /**
     * Order matters: the node is marked canceled first, then each in-flight request is cancelled,
     * then the stored task row is marked 10000 and a server delete is sent, and only then is the
     * canceled event reported. The server delete is skipped when no task row with a task id was
     * loaded.
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        // 将当前传输节点任务参数传输状态设置为 canceled
        transNode[0].status = McsStatus.canceled;

        //将该文件上次的所有请求全部置为cancel
        if (pcUploadFirstRequest != null) {
            pcUploadFirstRequest.cancel();
        }
        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
        }
        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
        }
        //分片上传 请求取消
        Iterator it = pcUpLoadSecondRequestList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SafeBoxPcUploadFile> entry = (Map.Entry<String, SafeBoxPcUploadFile>) it.next();
            SafeBoxPcUploadFile part = entry.getValue();
            // Parts that already succeeded or were cancelled are left alone; a part in any other
            // state is cancelled.
            if (part.status != McsStatus.canceled && part.status != McsStatus.succeed) {
                part.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }
        // 取消任务数据库状态修改
        if (model != null && model.taskID != null) {
            // State 10000 is what clearDBDelTask queries for, so if this server delete fails the
            // row stays marked and the delete is sent again after a later successful upload.
            HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(), model.parentCatalogID, localPath, 10000);

            if (transNode[0] != null) {
                delUploadRequest = new DelSafeBoxUploadtask(mInvoker, this);
                DelUploadtaskInput reqInput = new DelUploadtaskInput();
                organizeRequestInput(reqInput, transNode[0], transOper);
                delUploadRequest.input = reqInput;
                delUploadRequest.send();
            }
        }

        Logger.i(TAG, "取消任务请求发送");
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * exec and retryExec share this path resolution. Example: remotePath /docs/a.txt gives
     * remotePathOrId /docs/ and, when no name was set, remoteName a.txt; a folder id such as 42 is
     * used as is; a path ending in a slash, such as /docs/, sets nothing here and parsePaths fills
     * the folder key in later.
     */
    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        transNode[0].status = McsStatus.running;

        Logger.i(TAG, "exec McsStatus.sending !");

        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            parserRemotePath(remotePath);
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            // 继续走文件路径
            remotePathOrId = remotePath;
        }

        // Without a folder key execContinue runs at once; otherwise it runs from setPresetSuccess
        // after SetFolderPreset has saved the folder.
        if (remotePathOrId == null) {
            execContinue();
        } else {
            SetFolderPreset preset = new SetFolderPreset();
            preset.saveFolderPreset(new String[]{remotePathOrId}, this);
        }
    }

    /**
     * Blocks the calling thread for 800 ms before any request; an interrupt is only printed and
     * the upload still proceeds. parsePaths then loads the stored task row, which decides both the
     * operation switch below and which first request is sent.
     */
    private void execContinue() {
        //暂停800毫秒
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        parsePaths();
        //如果上传任务已存在就转断点续传
        if (model!=null&&transOper == TransNode.Oper.NEW) {
            transOper = TransNode.Oper.RESUME;
        }
        switch (transOper) {
            case RESUME: {
                // A resumed run that already finished sends nothing more.
                if (status == McsStatus.succeed) {
                    return;
                }
                // Slice mode resumes from the stored row's URL and task id and re-reads the part
                // states from the step table; without a stored row it starts over as NEW.
                if(transNode[0].isSlice){
                    if(model == null){
                        transOper = TransNode.Oper.NEW;
                        createPcUploadFirstRequest();
                    }else{
                        transNode[0].url = model.remoteURL;
                        transNode[0].taskId = model.taskID;
                        createPcUploadMultiRequest(false);
                    }
                }else {
                    // checkResumePath returns -1 after it has already reported the error, 1 when
                    // no resumable task exists so a new upload starts, and 0 when the stored task
                    // matches the local file so the server is asked how many bytes it holds.
                    int bNeedUpload = checkResumePath(localPath, remoteFullPath);
                    if (-1 == bNeedUpload) {
                        return;
                    } else if (1 == bNeedUpload) {
                        transOper = TransNode.Oper.NEW;
                        createPcUploadFirstRequest();
                        Logger.i(TAG, "断点续传第一阶段 走入新文件上传流程 请求发送");
                    } else if (0 == bNeedUpload) {
                        createSyncUploadFirstRequest();
                        Logger.i(TAG, "断点续传第一阶段请求发送");
                    }
                }
                break;
            }
            case GET_INFO: {
                // GET_INFO with no stored task runs only the first stage, which saves a task row
                // and reports success without sending file data; with a stored task it queries the
                // server task instead.
                if (!checkPath(localPath, remotePathOrId)) {
                    return;
                }

                if (model == null) {
                    createPcUploadFirstRequest();
                    Logger.i(TAG, "获取信息 任务不存在 第一阶段请求发送");
                } else {
                    if(transNode[0].isSlice){
                        createPcUploadMultiRequest(false);
                    }else {
                        createSyncUploadFirstRequest();
                        Logger.i(TAG, "获取信息 任务存在 第一阶段请求发送");
                    }
                }
                break;
            }
            case NEW: {
                if (!checkPath(localPath, remotePathOrId)) {
                    return;
                }
                createPcUploadFirstRequest();
                Logger.i(TAG, "NEW file first step send!");
                break;
            }

            // OVER_WRITE sends the first stage with the stored content id; organizeRequestInput
            // turns the run into NEW when no stored content id exists.
            case OVER_WRITE: {
                if (!checkPath(localPath, remotePathOrId)) {
                    return;
                }

                createPcUploadFirstRequest();
                Logger.i(TAG, "覆盖上传第一阶段请求发送");
                break;
            }
            default:
                break;
        }
    }

    /**
     * The new request is stored before the old one is cancelled, so if cancelling produces a
     * callback, mcsCallback no longer finds it equal to pcUploadFirstRequest and ignores it. The
     * single-body, task-info and complete requests use the same replace-then-cancel order.
     */
    private void createPcUploadFirstRequest() {
        if (pcUploadFirstRequest != null) {
            SafeBoxPcUploadFileRequest lastRequest = pcUploadFirstRequest;
            pcUploadFirstRequest = new SafeBoxPcUploadFileRequest(mInvoker, this);
            lastRequest.cancel();
        } else {
            pcUploadFirstRequest = new SafeBoxPcUploadFileRequest(mInvoker, this);
        }

        // 获取信息接口下不需要回调
        if (transOper == TransNode.Oper.GET_INFO || transOper == TransNode.Oper.RESUME) {
            pcUploadFirstRequest.eventID = "IGNORE_EVENT";
        } else {
            pcUploadFirstRequest.eventID = mEventID;
        }
        SafeBoxPcUploadFileRequestInput reqInput = new SafeBoxPcUploadFileRequestInput();
        organizeRequestInput(reqInput, transNode[0], transOper);
        UploadContentInfo uploadContentList[] = reqInput.uploadContentList;
        // organizeRequestInput returns before filling uploadContentList when no MD5 is available,
        // for example when the local file no longer exists; the operation then goes pending, which
        // cancels the other requests, and reports the error.
        if (uploadContentList == null || uploadContentList.length <= 0 || uploadContentList[0] == null || TextUtils.isEmpty(uploadContentList[0].digest)) {
            Logger.i(TAG, "createPcUploadFirstRequest md5 null return");
            pending();
            doError();
            return;
        }
        pcUploadFirstRequest.input = reqInput;
        pcUploadFirstRequest.send();
    }

    /**
     * Whole-body upload of the file to the URL from the first stage; the empty part number keeps
     * organizeRequestInput from setting part fields, and for NEW and OVER_WRITE the range covers
     * the whole file.
     */
    private void createSafeBoxUploadSecondRequest() {
        if (pcUpLoadSencondRequest != null) {
            SafeBoxPcUploadFile lastRequest = pcUpLoadSencondRequest;
            pcUpLoadSencondRequest = new SafeBoxPcUploadFile(mInvoker, this, "");
            lastRequest.cancel();
        } else {
            pcUpLoadSencondRequest = new SafeBoxPcUploadFile(mInvoker, this, "");
        }
        PcUploadFileInput reqInput = new PcUploadFileInput();
        organizeRequestInput(reqInput, transNode[0], transOper);
        pcUpLoadSencondRequest.input = reqInput;
        pcUpLoadSencondRequest.setLocalPath(reqInput.localFilePath);
        Logger.i(TAG, "正常流程-pcUpLoadSencondRequest.input = " + pcUpLoadSencondRequest.input.toString());
        pcUpLoadSencondRequest.send();
        Logger.i(TAG, "文件上传第二阶段上传发送");
    }

    /**
     * Task-info query for resume: sends the stored task id and content id so the reply carries the
     * upload URL and the byte offset the server already holds (pgs). Its events are always tagged
     * IGNORE_EVENT.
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
        SyncUploadTaskInfoInput reqInput = new SyncUploadTaskInfoInput();
        // 根据需求添加组织入参字段
        organizeRequestInput(reqInput, transNode[0], transOper);
        syncUploadFirstRequest.input = reqInput;
        syncUploadFirstRequest.send();
    }

    /**
     * Guards the single retry of the first stage when a resume reply has no URL and an offset of
     * 0; once set it stays set for this instance, so a second such reply fails the upload.
     */
    boolean isPGSZeroRetry = false;

    /**
     * Reads only the first task and its first file entry from the reply; completeSize becomes the
     * server offset, which processSyncUploadFirstRequestResp compares with the local file length
     * to decide whether anything remains.
     */
    private void saveSyncUploadFirstRequestResp() {
        // 保存鉴权返回的用于上传的URL
        transNode[0].taskId = syncUploadFirstRequest.output.uploadInfos[0].taskID;
        transNode[0].url = syncUploadFirstRequest.output.uploadInfos[0].uploadURL;
        // 更新的文件信息
        transNode[0].file.name = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].fName == null ? remoteName : syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].fName;
        transNode[0].file.id = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].contentID;
        transNode[0].completeSize = Long.valueOf(syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].pgs); // 全局进度
        transNode[0].file.localPath = localPath;
        transNode[0].file.remotePath = remoteFullPath;
    }

    /**
     * Keeps the URL, task id, content id, eTag and version from the first-stage reply on the node;
     * isNeedUpload is true only for the string 1, so a missing flag gives false.
     */
    private void savePcUploadFirstRequestResp() {
        // 保存鉴权返回的用于上传的URL
        transNode[0].url = pcUploadFirstRequest.output.uploadResult.redirectionUrl;
        transNode[0].taskId = pcUploadFirstRequest.output.uploadResult.uploadTaskID;
        // 更新的文件信息
        transNode[0].file.name = pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.contentName == null ? remoteName : pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.contentName;
        transNode[0].file.id = pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.contentID;
        transNode[0].file.eTag = pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.fileEtag;
        transNode[0].file.version = pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.fileVersion;
        transNode[0].file.localPath = localPath;
        transNode[0].file.remotePath = remoteFullPath;
        transNode[0].file.digest = mMd5File;
        if ("1".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.isNeedUpload)) {
            transNode[0].file.isNeedUpload = true;
        } else {
            transNode[0].file.isNeedUpload = false;
        }
    }

    /**
     * Splits the file into parts, then either records them all (new task) or restores their states
     * (resume), and starts parts or, when none remain, the complete request. Parts are 10 MiB
     * while the file holds fewer than 1000 such parts; from 1000 on the count is fixed at 1000.
     * Example: 25 MiB (26,214,400 bytes) gives two 10,485,760-byte parts and a last part of
     * 5,242,880, with ranges 0-10485760, 10485760-20971520 and 20971520-26214400.
     */
    private void createPcUploadMultiRequest(boolean isNewTask) {
        pcUpLoadSecondRequestCompleteSizeList.clear();
        // Reads the task row afresh into a local that shadows the model field; new step rows are
        // built from it.
        HiCloudSdkUploadTaskModel model = HiCloudSdkUploadTaskDb.queryByID(McsRuntime.getContext(), transNode[0].file.parentID, localPath);
        Iterator it = pcUpLoadSecondRequestList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SafeBoxPcUploadFile> entry = (Map.Entry<String, SafeBoxPcUploadFile>) it.next();
            SafeBoxPcUploadFile part = entry.getValue();

            // Parts from an earlier call are cancelled and the list is cleared before it is
            // rebuilt, so the list only ever holds the current set of parts.
            if (part.status != McsStatus.canceled && part.status != McsStatus.succeed) {
                part.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }
        pcUpLoadSecondRequestList.clear();
        long size = new File(transNode[0].localPath).length();
        long div= 1024*1024*10;
        long last = 0;
        int num  = 0;
        boolean isMax = false;
        // A file of at most 10 MiB becomes one part spanning the whole file; a size of 0 gives end
        // 0, which organizeRequestInput treats as the whole-file case.
        if(size <= div){
            // 只有一个分片时分片大小即文件大小
            div = size;
            num = 1;
        }else if(size/(div) >= 1000){
            // Example: 20,000,000,123 bytes holds more than 1000 parts of 10 MiB, so div becomes
            // 20,000,000 and last is 123, and part 1000 runs from 19,980,000,000 to
            // 20,000,000,123.
            isMax = true;
            num = 1000;
            div = size/(num);
            last = size % div;
        }else{
            // Example: 25 MiB gives num 2 and last 5,242,880, so num becomes 3.
            num = (int)(size/div);
            last = size % div;
            if(last > 0){
                num ++;
            }
        }
        for(int i = 0 ; i < num; i ++){
            // The int i is promoted to long when multiplied by div, so offsets stay exact beyond 2
            // GiB; each part's end equals the next part's start.
            long start = i * div;
            long end = (i + 1) * div;
            // Only the last part is adjusted: in the 1000-part case it grows by the remainder,
            // otherwise it is cut to end at start plus the remainder.
            if(i == num - 1 && last > 0){
                if(isMax) {
                    end += last;
                }else{
                    end = start + last;
                }

            }
            SafeBoxPcUploadFile p = new SafeBoxPcUploadFile(mInvoker,this,String.valueOf(i + 1));
            PcUploadFileInput reqInput = new PcUploadFileInput();
            organizeRequestInput(reqInput, transNode[0], transOper,start,end,String.valueOf(i + 1));
            p.input = reqInput;
            p.setLocalPath(reqInput.localFilePath);
            String seq = start + "-" + end;

            Logger.i(TAG, "正常流程-pcUpLoadSencondRequest.input = " + p.input.toString());

            Logger.i(TAG, "文件上传第二阶段上传发送");
            // A new task queues every part and saves one step row per part with its byte range in
            // region; processPcUpLoadMultiSecondRequestResp later sets a part's step state to 1
            // with its eTag.
            if(isNewTask){
                pcUpLoadSecondRequestList.put(String.valueOf(i+1), p);
                HiCloudSdkUploadStepTaskModel step = new HiCloudSdkUploadStepTaskModel(model);
                step.partNumber = String.valueOf(i+1);
                step.region = seq;
                HiCloudSdkUploadTaskDb.insertOrUpdateStep(McsRuntime.getContext(),step);
            }else{
                // On resume a part with step state 0 is queued again; any other state counts as
                // done, so its full length is seeded into the progress map and its saved eTag into
                // eTagMap for the complete request. A part with no step row is neither queued nor
                // counted.
                HiCloudSdkUploadStepTaskModel step = HiCloudSdkUploadTaskDb.queryStepByID(McsRuntime.getContext(), transNode[0].file.parentID, localPath,String.valueOf(i+1));
                if(step != null){
                    if(step.state == 0){
                        pcUpLoadSecondRequestList.put(String.valueOf(i+1), p);
                    }else{
                        pcUpLoadSecondRequestCompleteSizeList.put(String.valueOf(i+1),end-start);
                        transNode[0].eTagMap.put(Integer.parseInt(step.partNumber),step.etag);
                    }
                }
            }

        }
        // With every part already done, the complete request goes out at once.
        if(pcUpLoadSecondRequestList.size() > 0) {
            checkPartToRun();
        }else{
            createPcUploadThirdRequest();
        }
    }
    /**
     * 获取当前运行任务数
     */
    public int getRunningCount() {
        int count = 0;
        Iterator it = pcUpLoadSecondRequestList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SafeBoxPcUploadFile> entry = (Map.Entry<String, SafeBoxPcUploadFile>) it.next();
            SafeBoxPcUploadFile part = entry.getValue();
            if (part.status == McsStatus.running) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when every queued part has succeeded; an empty list also gives true. Parts restored as
     * done are not in the list and do not affect the count.
     */
    private boolean checkAllPartComplete() {
        int count = 0;
        Iterator it = pcUpLoadSecondRequestList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SafeBoxPcUploadFile> entry = (Map.Entry<String, SafeBoxPcUploadFile>) it.next();
            SafeBoxPcUploadFile part = entry.getValue();
            if (part.status == McsStatus.succeed) {
                count++;
            }
        }
        if (count == pcUpLoadSecondRequestList.size()) {
            return true;
        }
        return false;
    }


    /**
     * Asks the server to join the parts, sending the task id and one PartETag per entry in
     * eTagMap.
     */
    private void createPcUploadThirdRequest() {
        Logger.i(TAG, "createPcUploadThirdRequest");
        if (pcUpLoadThirdRequest != null) {
            PcUploadPartCompleteRequest lastRequest = pcUpLoadThirdRequest;
            pcUpLoadThirdRequest = new PcUploadPartCompleteRequest(mInvoker, this,transNode[0].type);
            lastRequest.cancel();
        } else {
            pcUpLoadThirdRequest = new PcUploadPartCompleteRequest(mInvoker, this,transNode[0].type);
        }
        PcUploadPartCompleteRequestInput reqInput = new PcUploadPartCompleteRequestInput();
        // 根据需求添加组织入参字段
        organizeRequestInput(reqInput, transNode[0], transOper);
        pcUpLoadThirdRequest.input = reqInput;
        pcUpLoadThirdRequest.send();
    }

    /**
     * Shorthand for requests without a part range: start and end 0 and an empty part number.
     */
    protected void organizeRequestInput(McsInput input, TransNode tNode, TransNode.Oper oper) {
        organizeRequestInput(input, tNode, oper,0,0,"");
    }
    /**
     * Fills whichever input type is passed; only one branch applies per call, and start, end and
     * partNumber matter only for PcUploadFileInput.
     */
    private void organizeRequestInput(McsInput input, TransNode tNode, TransNode.Oper oper,long start,long end,String partNumber) {
        if (input instanceof SafeBoxPcUploadFileRequestInput) {
            Logger.i(TAG, "organizeRequestInput SafeBoxPcUploadFileRequestInput");
            SafeBoxPcUploadFileRequestInput safeBoxuploadInput = (SafeBoxPcUploadFileRequestInput) input;
            safeBoxuploadInput.ownerMSISDN = McsConfig.get("user_account");
            safeBoxuploadInput.fileCount = 1;
            safeBoxuploadInput.operation = 0;
            safeBoxuploadInput.parentCatalogID = tNode.file.parentID;
            UploadContentInfo uploadContentInfo[] = new UploadContentInfo[1];
            uploadContentInfo[0] = new UploadContentInfo();
            // Length and MD5 are read from the node's local path; the MD5 comes from cache or is
            // computed here, which also reports progress events.
            File file1 = new File(tNode.localPath);
            uploadContentInfo[0].contentSize = file1.length();
            uploadContentInfo[0].contentName = StringUtils.dealFilename(remoteName.trim());
            uploadContentInfo[0].contentDesc = "";
            mMd5File = getMD5FileAndReportProgress(file1.getPath());
            // Leaving uploadContentList unset is the signal createPcUploadFirstRequest checks to
            // stop with an error.
            if (TextUtils.isEmpty(mMd5File)) {
                Logger.i(TAG, "organizeRequestInput md5 null return");
                return;
            }
            uploadContentInfo[0].digest = mMd5File;
            uploadContentInfo[0].contentTAGList = "";
            uploadContentInfo[0].fileEtag = 0L;
            uploadContentInfo[0].fileVersion = 0L;
            // Exif is parsed from the node's options only while it is still null.
            if (exif == null) {
                option(tNode.fields);
            }
            if (exif != null) {
                uploadContentInfo[0].exif = exif;
            }
            uploadContentInfo[0].comlexFlag = 0;
            uploadContentInfo[0].resCID = null;
            uploadContentInfo[0].comlexCID = null;
            // NEW sends manualRename 2 with no content to update; OVER_WRITE sends manualRename 0
            // and, when a stored row has a content id, that id with the stored eTag and version
            // -1. OVER_WRITE without one switches transOper to NEW for the rest of the run, which
            // also changes later stages and the cache row.
            if (oper == TransNode.Oper.NEW) {
                uploadContentInfo[0].updateContentID = null;
                safeBoxuploadInput.manualRename = 2;
            } else if (oper == TransNode.Oper.OVER_WRITE) {
                if (model != null && model.contentID != null) {
                    uploadContentInfo[0].updateContentID = model.contentID;
                    if (model.etag != null) {
                        uploadContentInfo[0].fileEtag = Long.valueOf(model.etag);
                    }
                    uploadContentInfo[0].fileVersion = -1L;
                } else {
                    transOper = TransNode.Oper.NEW;
                    uploadContentInfo[0].updateContentID = null;
                }

                safeBoxuploadInput.manualRename = 0;
            }
            safeBoxuploadInput.uploadContentList = uploadContentInfo;
            safeBoxuploadInput.totalSize = (int) file1.length();
            safeBoxuploadInput.isSlice = transNode[0].isSlice;
            if(transNode[0].isSlice){
                // Slice uploads carry a sequence number: the node's own if it has one, else the
                // account name followed by the current time in milliseconds.
                safeBoxuploadInput.seqNo = TextUtils.isEmpty(tNode.seqNo) ? (McsConfig.get("user_account") + System.currentTimeMillis()):tNode.seqNo;
            }

            return;
        }
        if (input instanceof PcUploadFileInput) {
            PcUploadFileInput pcUploadFileInput = (PcUploadFileInput)input;
            //需要从源数据获取上传的url
            pcUploadFileInput.url = tNode.url;
            StringBuilder contentTypeStringBuilder = new StringBuilder(128);

            if (transNode[0].isSlice) {
                contentTypeStringBuilder.append("application/octet-stream");
            } else {
                contentTypeStringBuilder.append("*/*;name=");
                String name = tNode.file.name;

                try {
                    contentTypeStringBuilder.append(URLEncoder.encode(name, "utf-8").trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    String  tempName = utf8String(name.trim());
                    //name非上面规定格式，也需上传
                    contentTypeStringBuilder.append(tempName);
                }
            }

            pcUploadFileInput.contentType = contentTypeStringBuilder.toString();

            pcUploadFileInput.localFilePath = tNode.localPath;
            pcUploadFileInput.uploadTaskID = tNode.taskId;
            // Length is end minus start for a ranged part and the whole file length otherwise,
            // while contentSize always holds the whole file length. Example: part 3 of a 25 MiB
            // file gives 5,242,880.
            long length = end > 0 ? (end - start) : FileUtil.getFileLength(pcUploadFileInput.localFilePath);

            pcUploadFileInput.contentSize = String.valueOf(FileUtil.getFileLength(tNode.localPath));
            pcUploadFileInput.isSlice = transNode[0].isSlice;

            // 如果partNumber 不为空
            if(!TextUtils.isEmpty(partNumber)){
                pcUploadFileInput.contentLength = String.valueOf(length);
                pcUploadFileInput.partSize = String.valueOf(length);
                pcUploadFileInput.partNumber = partNumber;
            }
            // NEW, OVER_WRITE and slice RESUME send the part range, or 0 to length-1 for a whole
            // body; GET_INFO and other operations set no range.
            switch (oper) {
                case NEW:
                case OVER_WRITE: {
                    Logger.i(TAG, "organizeRequestInput PcUploadFileInput OVER_WRITE or NEW");
                    if(end > 0) {
                        pcUploadFileInput.range = start
                                + "-" + end;
                    }else{
                        pcUploadFileInput.range = "0"
                                + "-" + String.valueOf(length - 1);
                    }
                    pcUploadFileInput.contentLength = String.valueOf(length);
                    break;
                }

                case RESUME: {
                    if(transNode[0].isSlice){
                        if(end > 0) {
                            pcUploadFileInput.range = start
                                    + "-" + end;
                        }else{
                            pcUploadFileInput.range = "0"
                                    + "-" + String.valueOf(length - 1);
                        }
                        pcUploadFileInput.contentLength = String.valueOf(length);
                        break;
                    }
                    Logger.i(TAG, "organizeRequestInput PcUploadFileInput RESUME");
                    // Non-slice resume reads the stored task-info reply, so it is reached only
                    // after processSyncUploadFirstRequestResp has it. Example: a 1000-byte file
                    // with pgs 400 gives transSize 400, range 400-999 and contentLength 600.
                    String isUploadStr = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].pgs;
                    try {
                        ((PcUploadFileInput) input).transSize = Long.parseLong(isUploadStr);
                    } catch (Exception e) {
                        Logger.e(TAG, "后台返回已上传文件大小的值为空");
                    }

                    Logger.i(TAG, "isUploadStr = " + isUploadStr + "  uploadFileSize = " + length);

                    pcUploadFileInput.range = isUploadStr
                            + "-" + (length - 1);
                    pcUploadFileInput.contentLength = isUploadStr == null ? String.valueOf(length) : String.valueOf(length - Long.valueOf(isUploadStr));
                    break;
                }
                default:
                    break;
            }
            return;
        }
        // The task list always has one slot, left null when no task row is loaded.
        if (input instanceof SyncUploadTaskInfoInput) {
            Logger.i(TAG, "organizeRequestInput SyncUploadTaskInfoInput");
            SyncUploadTaskInfoInput syncUploadTaskInfoInput = (SyncUploadTaskInfoInput) input;
            syncUploadTaskInfoInput.account = McsConfig.get("user_account");
            LiteTaskInfo taskList[] = new LiteTaskInfo[1];
            if(model != null) {
                taskList[0] = new LiteTaskInfo();
                taskList[0].taskID = model.taskID;
                taskList[0].contentID = model.contentID;
                taskList[0].path = fullPathInID;
            }
            syncUploadTaskInfoInput.taskList = taskList;
            return;
        }
        // eTagMap maps part number to eTag and is filled both from part replies and from restored
        // step rows.
        if (input instanceof PcUploadPartCompleteRequestInput) {
            PcUploadPartCompleteRequestInput pcRequest = (PcUploadPartCompleteRequestInput)input;
            pcRequest.ownerMSISDN = McsConfig.get("user_account");
            pcRequest.uploadTaskID = tNode.taskId;
            List<PartETag> list = new ArrayList<>();
            Iterator iterator = transNode[0].eTagMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<Integer,String> entry = (Map.Entry<Integer, String>) iterator.next();
                PartETag partETag = new PartETag(entry.getKey(),entry.getValue());
                list.add(partETag);
            }
            pcRequest.partETagList = list;
            return;
        }
        // DelUploadtask
        if (input instanceof DelUploadtaskInput) {
            Logger.i(TAG, "organizeRequestInput DelUploadtaskInput");
            DelUploadtaskInput reqInput = (DelUploadtaskInput) input;
            reqInput.account = McsConfig.get("user_account");
            FileNode tempFileNode = CacheDbUtil.getFileNodeByRemotePath(tNode.file.parentID, true);
            if (tempFileNode != null) {
                String taskID = null;
                HiCloudSdkUploadTaskModel modelFormDb = HiCloudSdkUploadTaskDb.queryByID(McsRuntime.getContext(), tempFileNode.id, tNode.localPath);
                if (modelFormDb != null && modelFormDb.taskID != null) {
                    taskID = modelFormDb.taskID;
                    reqInput.fileName = modelFormDb.contentName;

                    reqInput.uploadTaskID = taskID;
                }
            }
        }
    }

    @Override
    public void hangup() {
        // Avoids a second pending report when already pending; otherwise defers to the base hangup
        // and asks NetMonitor to refresh.
        if (status == McsStatus.pendding) {
            Logger.d(TAG, "putfile current status is pendding, donot callback again.");
            return;
        } else {
            Logger.d(TAG, "putfile status turn to pendding.");
            super.hangup();
            NetMonitor.refresh(true);
        }
    }

    @Override
    public void pause() {
        Logger.i(TAG, "停止任务请求发送localPath:" + localPath);
        // Cancels in-flight requests like cancel but keeps the stored task and step rows and sends
        // no server delete, so a later RESUME can continue from the server offset or the
        // unfinished parts.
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
        //分片上传 搭载请求取消
        Iterator it = pcUpLoadSecondRequestList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SafeBoxPcUploadFile> entry = (Map.Entry<String, SafeBoxPcUploadFile>) it.next();
            SafeBoxPcUploadFile part = entry.getValue();
            if (part.status != McsStatus.canceled && part.status != McsStatus.succeed) {
                part.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void pending() {
        // Unlike pause, sets the status directly without prePause, so it also runs from inside the
        // upload flow, as when createPcUploadFirstRequest finds no MD5.
        Logger.i(TAG, "pending!! 停止任务请求发送localPath:" + localPath);
        status = McsStatus.pendding;
        transNode[0].status = status;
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
        //分片上传 搭载请求取消
        Iterator it = pcUpLoadSecondRequestList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SafeBoxPcUploadFile> entry = (Map.Entry<String, SafeBoxPcUploadFile>) it.next();
            SafeBoxPcUploadFile part = entry.getValue();
            if (part.status != McsStatus.canceled && part.status != McsStatus.succeed) {
                part.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }
        callback(McsEvent.pendding, null, null, null);
    }

    @Override
    public void option(Map<String, String> option) {
        // ExifCreateTime is kept only when non-empty and accepted by Exif.isValidTime; otherwise
        // exif keeps its earlier value.
        if (option != null) {
            String createTime = option.get("ExifCreateTime");
            if (!StringUtil.isNullOrEmpty(createTime) && Exif.isValidTime(createTime)) {
                exif = new Exif();
                exif.createTime = createTime;
            }
        }
    }

    @Override
    public void retryExec() {

        // Ignored in any finished or stopped state; otherwise repeats exec's path resolution
        // without preExec and re-enters at execContinue or the preset step, so the operation's
        // first request is rebuilt and sent again.
        if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed || status == McsStatus.paused || status == McsStatus.failed) {
            Logger.d(TAG, "putfile current status is " + status + ", donot retry again.");
            return;
        }
        transNode[0].status = McsStatus.running;
        Logger.d(TAG, "exec McsStatus.sending ! this = " + this + " remotePath: " + remotePath + " localPath: " + localPath);

        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            parserRemotePath(remotePath);
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            // 继续走文件路径
            remotePathOrId = remotePath;
        }

        Logger.i(TAG, " remotePathOrId: "+ remotePathOrId);
        if (remotePathOrId == null) {
            execContinue();
        } else {
            SetFolderPreset preset = new SetFolderPreset();
            preset.saveFolderPreset(new String[]{remotePathOrId}, this);
        }
    }

    @Override
    public void setPresetSuccess() {
        // SetFolderPreset reports success here, which continues the flow exec handed off to it.
        execContinue();
    }

    protected void processListDirResp(Object invoker, McsEvent event, McsParam para) {
        // Called from fileCallback after cachePutFile started ListDir for cache operation 2; in
        // that case the upload's success event is sent only here, once the folder listing has
        // synced.
        switch (event) {
            case success: {
                status = McsStatus.succeed;
                transNode[0].status = status;
                Logger.d(TAG, "processListDirResp, file id = " + transNode[0].file.id);
                callback(McsEvent.success, null, null, para);
                break;
            }
            case error:
                doError();
                break;
            default:
                break;
        }
    }

    protected void processGetFileInfoResp(Object invoker, McsEvent event, McsParam para) {
        // Called from fileCallback after cachePutFile started GetFileInfo for cache operation 1;
        // in that case the upload's success event is sent only here.
        switch (event) {
            case success: {
                status = McsStatus.succeed;
                transNode[0].status = status;
                Logger.d(TAG, "processGetFileInfoResp, file id = " + transNode[0].file.id);
                callback(McsEvent.success, null, null, para);
                break;
            }
            case error:
                doError();
                break;
            default:
                break;
        }
    }

    private void processDelUploadRequestResp(Object invoker, McsRequest request, McsEvent event, McsParam para) {

        // Handles the server delete sent by cancel or clearDBDelTask. Success marks this operation
        // succeeded, removes the local task row for the task id that was sent and runs
        // clearDBDelTask for other marked rows. An error other than stateError, or a canceled
        // delete, falls through and re-marks the row with state 10000 so a later clearDBDelTask
        // sends it again; stateError leaves the row as it is.
        switch (event) {
            case success: {
                status = McsStatus.succeed;
                transNode[0].status = status;
                String taskIDresp = null;
                DelUploadtask delUploadtask = (DelUploadtask) request;
                if (delUploadtask != null && delUploadtask.input != null) {
                    taskIDresp = delUploadtask.input.uploadTaskID;
                }
                if (taskIDresp != null) {
                    HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), taskIDresp);
                    Logger.i(TAG, "delete server task success. taskID = " + taskIDresp);
                }
                clearDBDelTask();
                return;
            }
            case error: {
                status = McsStatus.failed;
                transNode[0].status = status;
                if (result.mcsError != null) {
                    if (result.mcsError.equals(McsError.stateError)) {
                        return;
                    } else {
                        break;
                    }
                }
                break;
            }
            case canceled: {
                break;
            }

            default:
                return;
        }

        Logger.i(TAG, "删除服务端任务 异常");

        // The folder is looked up by remotePathOrId, so the row is re-marked only when that folder
        // is in the file cache.
        FileNode tempFileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        if (tempFileNode != null) {
            HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(), tempFileNode.id, localPath, 10000);
            Logger.i(TAG, "delete server task success. remoteFullPath = " + remoteFullPath);
        }
        delUploadRequest = null;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam para) {

        // A success or progress reply that arrives after cancel, pause or pending is dropped
        // before result is overwritten, so a late reply cannot mark the task succeeded or running.
        if ((event == McsEvent.success || event == McsEvent.progress) && (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding)) {
            Logger.w(TAG, "mcsCallback, curStatus = " + status + ", requestID = " + request.curReqestID + ", event = " + event +"localPath:"+localPath);
            if (event == McsEvent.progress) {
                request.cancel();
            }
            return 0;
        }

        // result is taken from the request before routing, so result reflects the reply being
        // handled.
        result = request.result;

        // Each stage is matched by identity with the field holding its current request, so replies
        // from requests that were replaced and cancelled do not drive the flow.
        if (request instanceof SafeBoxPcUploadFileRequest && request == pcUploadFirstRequest) {
            Logger.i(TAG, "新文件上传第一阶段 返回结果localPath:" + localPath);
            processPcUploadFirstRequestResp(invoker, event, para);
        } else if (request instanceof SyncUploadTaskInfo && request == syncUploadFirstRequest) {
            Logger.i(TAG, "断点续传第一阶段 返回结果localPath:" + localPath);
            processSyncUploadFirstRequestResp(invoker, event, para);
        } else if (request instanceof SafeBoxPcUploadFile) { // 最后的实体数据上传动作
            String partNumber = ((SafeBoxPcUploadFile)request).partNumber;
            // A body upload goes to the part handler in slice mode or when it is not the current
            // single-body request; only the current single body in non-slice mode uses the
            // single-body handler.
            if(transNode[0].isSlice || request != pcUpLoadSencondRequest){
                Logger.i(TAG,"分片上传新文件或者断点续传上传第二阶段 返回结果localPath:" + localPath);
                processPcUpLoadMultiSecondRequestResp(invoker, event, para,partNumber);
            }else{
                Logger.i(TAG, "新文件或者断点续传上传第二阶段 返回结果localPath:" + localPath);
                processPcUpLoadSecondRequestResp(invoker, event, para);
            }

        } else if (request instanceof DelUploadtask) {
            Logger.i(TAG, "删除服务端任务请求 返回结果localPath:" + localPath);
            processDelUploadRequestResp(invoker, request, event, para);
        }else if(request instanceof PcUploadPartCompleteRequest) {//请求合成地址
            // Replies of a replaced complete request are dropped.
            if (request == pcUpLoadThirdRequest) {
                Logger.i(TAG, "分片上传第三阶段 返回结果localPath:" + localPath);
                processPcUpLoadThirdRequestResp(invoker, event, para);
            }
        }
        return 0;
    }

    private void processPcUpLoadThirdRequestResp(Object invoker, McsEvent event, McsParam para) {
        // Success after the parts are joined writes the cache row, marks success, deletes the task
        // row and runs clearDBDelTask; the success event is sent here only when the cache
        // operation is neither 1 nor 2, because those report from the follow-up GetFileInfo or
        // ListDir. An error ends the upload only when doNotRetry says so.
        Logger.i(TAG, "第三阶段响应 current event = " + status + "\n callback event = " + event);
        switch (event) {
            case success: {
                Integer operation = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                cachePutFile(operation);
                status = McsStatus.succeed;
                transNode[0].status = status;
                HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);
                clearDBDelTask();
                if (operation != 1 && operation != 2) {
                    callback(McsEvent.success, null, null, para);
                }
                break;
            }
            case error: {
                if (doNotRetry(null, true)) {
                    doError();
                }
                break;
            }
            default:
                break;
        }
    }

    private void processPcUpLoadMultiSecondRequestResp(Object invoker, McsEvent event, McsParam para,String partNumber) {
        Logger.i(TAG, "第二阶段响应 current event = " + status + "\n callback event = " + event);
        switch (event) {
            case success: {
                // The part's eTag is stored in memory and in its step row with state 1, so a later
                // resume skips it; then either the complete request starts or more waiting parts
                // are launched.
                SafeBoxPcUploadFile rRequest = pcUpLoadSecondRequestList.get(partNumber);
                transNode[0].eTagMap.put(rRequest.output.partNumber,rRequest.output.eTag);
                HiCloudSdkUploadTaskDb.updateStepStateByRemotePath(McsRuntime.getContext(), transNode[0].file.parentID, localPath,partNumber,rRequest.output.eTag, 1);
                if(checkAllPartComplete()){
                    // 分片上传第三阶段启动
                    createPcUploadThirdRequest();
                }else{
                    checkPartToRun();
                }

                break;
            }
            case error: {
                SafeBoxPcUploadFile rRequest = pcUpLoadSecondRequestList.get(partNumber);
                // When doNotRetry allows no retry, every unfinished part is cancelled before the
                // error is reported, so one failed part stops the whole upload.
                if (doNotRetry(rRequest, true)) {
                    Iterator it = pcUpLoadSecondRequestList.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, SafeBoxPcUploadFile> entry = (Map.Entry<String, SafeBoxPcUploadFile>) it.next();
                        SafeBoxPcUploadFile part = entry.getValue();
                        if (part.status != McsStatus.canceled && part.status != McsStatus.succeed) {
                            part.cancel();
                            Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
                        }
                    }
                    doError();
                }
                break;
            }
            case progress: {
                long[] progress = para.paramLong;
                if(progress == null || progress.length < 2) {
                    Logger.e(TAG, "transTask, doTaskProgress, progress is null or length < 2, transID = "
                            + transNode[0].id);
                    return;
                }


                // Progress is the sum over all parts, including parts restored as done. Example:
                // two restored 10,485,760-byte parts plus 1,000,000 bytes of part 3 give
                // 21,971,520, written back into para so listeners see whole-file progress against
                // the file length.
                pcUpLoadSecondRequestCompleteSizeList.put(partNumber,progress[0]);
                long all = 0;
                Iterator it = pcUpLoadSecondRequestCompleteSizeList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> entry = (Map.Entry<String, Long>) it.next();
                    all += entry.getValue();
                }
                transNode[0].completeSize = all;
                transNode[0].status = McsStatus.running;
                File localFile = new File(transNode[0].localPath);
                transNode[0].file.size = localFile.length();
                // 将进度返回给上层应用
                progress[0] = all; // 矫正进度
                progress[1] = localFile.length();
                status = McsStatus.running;
                callback(McsEvent.progress, null, null, para);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 启动等待中的分片，同时运行的分片最多3个
     */
    private void checkPartToRun(){
        // No new part starts once the operation is failed, paused, pending or canceled, so a reply
        // arriving after a stop does not launch more parts.
        if (status == McsStatus.failed || status == McsStatus.paused || status == McsStatus.pendding
                || status == McsStatus.canceled) {
            return;
        }
        int currentcount = 0;
        Iterator it = pcUpLoadSecondRequestList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SafeBoxPcUploadFile> entry = (Map.Entry<String, SafeBoxPcUploadFile>) it.next();
            SafeBoxPcUploadFile part = entry.getValue();
            // The running count is re-read for every entry, so parts already running when this is
            // called count toward the three, and the scan returns once three are counted.
            currentcount = getRunningCount();
            if(part.status == McsStatus.waitting && currentcount < 3 ) {
                part.send();
                currentcount++;
                if(currentcount >= 3){
                    return;
                }
            }
        }
    }
    private void processPcUpLoadSecondRequestResp(Object invoker, McsEvent event, McsParam para) {
        // Handles the non-slice whole-body upload: success finishes like the complete-request
        // handler, and progress passes the request's own byte counts through unchanged as
        // completeSize and file size.
        Logger.i(TAG, "current event = " + status + "\n callback event = " + event);
        switch (event) {
            case success: {
                Integer operation = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                cachePutFile(operation);
                status = McsStatus.succeed;
                transNode[0].status = status;
                HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);
                clearDBDelTask();
                if (operation != 1 && operation != 2) {
                    callback(McsEvent.success, null, null, para);
                }
                break;
            }
            case error: {
                if (doNotRetry(null, true)) {
                    doError();
                }
                break;
            }
            case progress: {
                long[] progress = para.paramLong;
                if (progress == null || progress.length < 2) {
                    Logger.e(TAG, "transTask, doTaskProgress, progress is null or length < 2, transID = "
                            + transNode[0].id);
                    return;
                }
                transNode[0].status = McsStatus.running;
                transNode[0].completeSize = progress[0];
                transNode[0].file.size = progress[1];
                status = transNode[0].status;
                callback(McsEvent.progress, null, null, para);
                break;
            }
            default:
                break;
        }
    }

    private void processPcUploadFirstRequestResp(Object invoker, McsEvent event, McsParam para) {
        // Success first stores the reply on the node. Data is sent when instant upload is off in
        // config or the server sets isNeedUpload to 1: a task row with state 0 and an expiry from
        // hiCloud_Upload_ExpireTime is saved and becomes model, then NEW or OVER_WRITE starts the
        // body or part uploads, and GET_INFO stops there with success.
        Logger.i(TAG, "current event = " + status + " callback event = " + event);
        switch (event) {
            case success: {
                savePcUploadFirstRequestResp();
                //秒传
                if(McsConfig.getObject("hiCloud_flashupload").equals(false) || "1".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.isNeedUpload)){
                    //正常上传
                    HiCloudSdkUploadTaskModel temp = new HiCloudSdkUploadTaskModel();
                    temp.type = 0;
                    temp.remotePath = remoteFullPath;
                    temp.remoteURL = transNode[0].url;
                    temp.localPath = localPath;

                    NewContent newContent = pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent;
                    temp.contentID = newContent.contentID;
                    temp.parentCatalogID = transNode[0].file.parentID;
                    temp.taskID = transNode[0].taskId;
                    temp.id = transNode[0].id;
                    temp.contentName = newContent.contentName;
                    temp.contentSuffix = null;
                    temp.size = new File(transNode[0].localPath).length();
                    temp.etag = String.valueOf(pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.fileEtag);
                    temp.fileVersion = String.valueOf(pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.fileVersion);
                    temp.digest = mMd5File;
                    temp.createTime = CommonUtil.getStringToday();
                    temp.clearTime = CommonUtil.getTimesLater((int) McsConfig.getObject("hiCloud_Upload_ExpireTime"));
                    temp.state = 0;
                    HiCloudSdkUploadTaskDb.insertOrUpdate(McsRuntime.getContext(), temp);
                    model = temp;

                    if (transOper == TransNode.Oper.NEW || transOper == TransNode.Oper.OVER_WRITE) {
                        // 新文件或者覆盖上传
                        if (transNode[0].isSlice) {
                            createPcUploadMultiRequest(true);
                        } else {
                            createSafeBoxUploadSecondRequest();
                        }
                    } else if (transOper == TransNode.Oper.GET_INFO) {
                        //获取信息
                        status = McsStatus.succeed;
                        transNode[0].status = status;
                        Logger.i(TAG, "GET_INFO 查询信息结束");
                        if (transCallback != null) {
                            // GET_INFO reports straight to transCallback with the first stage's
                            // own event, bypassing callback, so result is not touched.
                            transCallback.transCallback(invoker, this,
                                    event, para, transNode);
                        }
                    }
                }else if(McsConfig.getObject("hiCloud_flashupload").equals(true) && "0".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.newContent.isNeedUpload)){
                    // Instant upload on with isNeedUpload 0 means the server needs no data, so the
                    // upload finishes at once: the cache row is written and expired and marked
                    // tasks are cleared, but no task row is stored or deleted here.
                    Logger.i(TAG, "文件上传 秒传流程结束");
                    Integer operation = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cachePutFile(operation);
                    status = McsStatus.succeed;
                    transNode[0].status = status;
                    clearDBDelTask();
                    if (operation != 1 && operation != 2) {
                        callback(McsEvent.success, null, null, para);
                    }
                }
                break;
            }
            case error: {
                // A first-stage error carrying UPLOAD_MULTIPART_FORBIDDEN_CODE on a slice upload
                // switches to single-file mode and resends the first stage at once, without going
                // through doNotRetry.
                if (pcUploadFirstRequest != null && pcUploadFirstRequest.output != null && UPLOAD_MULTIPART_FORBIDDEN_CODE.equals(pcUploadFirstRequest.output.resultCode) && transNode[0].isSlice) {
                    transNode[0].isSlice = false;
                    createPcUploadFirstRequest();
                    return;
                }
                if (doNotRetry(null, true)) {
                    doError();
                }
                break;
            }
            default:
                break;
        }

    }


    /**
     * 处理 新文件 旧文件（断点续传） 信息查询请求流程结果
     */
    private void processSyncUploadFirstRequestResp(Object invoker, McsEvent event, McsParam para) {
        Logger.i(TAG, "current event = " + status + "\n callback event = " + event);
        switch (event) {
            case success: {

                // Once the reply is stored, a completeSize equal to the local file length means
                // the server already holds every byte, so the upload completes without a body
                // request. Example: a 1000-byte file with pgs 1000 finishes here; pgs 400 goes on
                // to resume from byte 400.
                saveSyncUploadFirstRequestResp();
                // 更新节点传输信息
                // 断点续传
                if (transNode[0].completeSize == new File(localPath).length()) {
                    // 检测文件是否全部传完 若 全部传完则无需继续请求上传
                    Integer operation = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cachePutFile(operation);
                    status = McsStatus.succeed;
                    transNode[0].status = status;
                    HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);
                    clearDBDelTask();
                    if (operation != 1 && operation != 2) {
                        callback(McsEvent.success, null, null, para);
                    }
                    break;
                }
                if (transOper == TransNode.Oper.RESUME) {
                    // RESUME builds the body request here with the range taken from pgs and sends
                    // it only when the reply carried an upload URL.
                    if (pcUpLoadSencondRequest != null) {
                        SafeBoxPcUploadFile lastRequest = pcUpLoadSencondRequest;
                        pcUpLoadSencondRequest = new SafeBoxPcUploadFile(mInvoker, this, "");
                        lastRequest.cancel();
                    } else {
                        pcUpLoadSencondRequest = new SafeBoxPcUploadFile(mInvoker, this, "");
                    }
                    PcUploadFileInput reqInput = new PcUploadFileInput();
                    organizeRequestInput(reqInput, transNode[0], transOper);
                    pcUpLoadSencondRequest.input = reqInput;
                    if (transNode[0].url != null) {
                        pcUpLoadSencondRequest.setLocalPath(reqInput.localFilePath);
                        pcUpLoadSencondRequest.send();
                        Logger.d(TAG, "pcUpLoadSencondRequest.getinput = " + pcUpLoadSencondRequest.input.toString());
                        Logger.i(TAG, "文件上传第二阶段上传发送");
                    } else {
                        // A missing URL with offset 0 gets one retry through the first stage; any
                        // other missing-URL reply fails the upload and reports the error straight
                        // to transCallback with httpCode cleared.
                        if ("0".equals(syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].pgs) && !isPGSZeroRetry) {
                            isPGSZeroRetry = true;
                            createPcUploadFirstRequest();
                            Logger.i(TAG, "文件上传断点续传偏移量为0并且url为null,重新上传一次");
                            return;
                        }
                        status = McsStatus.failed;
                        transNode[0].status = status;
                        if (transCallback != null) {
                            result.httpCode = null;
                            transCallback.transCallback(invoker, this,
                                    McsEvent.error, para, transNode);
                        }
                        Logger.i(TAG, "文件上传第二阶段上传 URL 为空");
                    }
                } else if (transOper == TransNode.Oper.GET_INFO) {
                    //获取信息
                    HiCloudSdkUploadTaskModel temp = new HiCloudSdkUploadTaskModel();
                    // GET_INFO refreshes the task row matched by remote path with the reply's URL,
                    // task id and content id, keeps it as model and reports success.
                    temp.remotePath = remoteFullPath;
                    temp.remoteURL = transNode[0].url;
                    temp.localPath = localPath;
                    temp.contentID = transNode[0].file.id;
                    temp.taskID = transNode[0].taskId;
                    temp.id = transNode[0].id;
                    temp.contentName = transNode[0].file.name;
                    temp.createTime = CommonUtil.getStringToday();
                    temp.clearTime = CommonUtil.getTimesLater((int) McsConfig.getObject("hiCloud_Upload_ExpireTime"));
                    temp.state = 0;
                    HiCloudSdkUploadTaskDb.updateByRemotePath(McsRuntime.getContext(), temp);
                    model = temp;
                    status = McsStatus.succeed;
                    transNode[0].status = status;
                    if (transCallback != null) {
                        transCallback.transCallback(invoker, this,
                                event, para, transNode);
                    }
                }
                break;
            }
            case error: {
                // On error the flow stops only when doNotRetry decides so; nothing new is sent
                // from here.
                if (doNotRetry(null, true)) {
                    doError();
                }
                Logger.i(TAG, "断点续传第一阶段 异常");
                break;
            }
            default:
                break;
        }
    }

    private void parsePaths() {
        // Sets remoteFullPath, remotePathOrId and remoteName from the three remotePath shapes and
        // loads the stored task row. Example: /docs/a.txt gives folder /docs/; /docs/ with local
        // /sd/b.jpg gives full path /docs/b.jpg; an id such as 42 is kept and used for the task
        // lookup directly. The path shapes look the folder up in the file cache first, so an
        // uncached folder leaves model as it was.
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            remoteFullPath = remotePath;
            parserRemotePath(remoteFullPath);
            FileNode tempFileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (tempFileNode != null) {
                model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(), tempFileNode.id, localPath);
            }
        } else if (remotePath != null && remotePath.startsWith("/") && remotePath.endsWith("/")) {
            parserLocalPath(localPath);
            remotePathOrId = remotePath;
            remoteFullPath = remotePath + remoteName;
            FileNode tempFileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (tempFileNode != null) {
                model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(), tempFileNode.id, localPath);
            }
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            parserLocalPath(localPath);
            remotePathOrId = remotePath;
            model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(), remotePathOrId, localPath);
        }
        if (model != null) {
            Logger.d(TAG, "parsePaths, model: taskID = " + model.taskID + ", contentID = " + model.contentID + ", state = " + model.state);
        }
    }

    /**
     * 根据localPath解析remoteFileName
     */
    private void parserLocalPath(String localPath) {
        // Takes the text after the last slash of the local path only when no name is set; a slash
        // at index 0 is ignored. On MIUI an .mp4 name that does not contain the local file name is
        // replaced by it.
        if (localPath != null) {
            int index = localPath.lastIndexOf("/");
            if (index > 0) {
                if (remoteName == null) {
                    remoteName = localPath.substring(index + 1);
                } else if (RomUtil.isMiui() && localPath.endsWith(".mp4")) {
                    // update the remoteName

                    if (remoteName != null && !remoteName.contains(localPath.substring(index + 1))) {
                        remoteName = localPath.substring(index + 1);
                    }
                }
            }
        }
        Logger.i(TAG, "localPath = " + localPath + "\n"
                + "remoteFileName = " + remoteName);
    }


    private void parserRemotePath(String remotePath) {
        // Splits at the last slash into the folder part with its trailing slash and, if no name is
        // set, the final segment; a path whose only slash is at index 0 changes neither.
        if (remotePath != null) {
            int index = remotePath.lastIndexOf("/");
            if (index > 0) {
                remotePathOrId = remotePath.substring(0, index + 1);
                if (remoteName == null) {
                    remoteName = remotePath.substring(index + 1);
                }
            }
        }
        Logger.i(TAG, "remoteFullPath = " + remoteFullPath + "\n"
                + "remotePathOrId = " + remotePathOrId + "\n"
                + "remoteFileName = " + remoteName);
    }

    private void cachePutFile(int cacheOp) {
        // NEW fills size, times, digest, eTag, version and full path from the local file and the
        // first-stage reply; RESUME fills them from the stored row; other operations write only
        // id, folder, name, sort key and type. Cache operation 1 then refreshes the file info and
        // 2 force-syncs the folder listing, and their replies finish the upload through
        // fileCallback.
        Logger.i(TAG, "cachePutFile cacheOp = " + cacheOp);

        FolderViewFileCacheModel fileModel = new FolderViewFileCacheModel();
        fileModel.contentID = transNode[0].file.id;
        fileModel.parentCatalogID = transNode[0].file.parentID;
        fileModel.contentName = transNode[0].file.name;
        // Lower-casing with Locale.US keeps the sort key the same on every device locale; a
        // missing name sorts as empty.
        fileModel.contentSort = transNode[0].file.name == null ? "" : transNode[0].file.name.toLowerCase(Locale.US);
        fileModel.contentType = CommonUtil.getTypeByFileName(remoteName);

        Logger.i(TAG, "cachePutFile ContentType = " + fileModel.contentType);
        if (transOper == TransNode.Oper.NEW) {
            fileModel.contentSize = (int) new File(localPath).length();
            fileModel.updateTime = CommonUtil.getStringToday();
            fileModel.uploadTime = CommonUtil.getStringToday();
            fileModel.digest = transNode[0].file.digest;
            fileModel.fileEtag = String.valueOf(transNode[0].file.eTag);
            fileModel.fileVersion = String.valueOf(transNode[0].file.version);
            fileModel.remoteFullpath = remoteFullPath;
        } else if (transOper == TransNode.Oper.RESUME) {
            if (model != null) {
                fileModel.contentSize = (int) model.size;
                String subType = FileUtil.getFileTypeString(remoteName);
                fileModel.updateTime = CommonUtil.getStringToday();
                fileModel.uploadTime = CommonUtil.getStringToday();
                fileModel.digest = model.digest;
                fileModel.fileEtag = model.etag;
                fileModel.fileVersion = model.fileVersion;
                fileModel.remoteFullpath = remoteFullPath;
            }
        }

        CacheDbUtil.insertDbCache(fileModel);

        if (cacheOp == 1) {
            Logger.d(TAG, "cachePutFile," + "REQUEST_FILE, file id = " + transNode[0].file.id);
            getFileInfo = (GetFileInfo) FileAPI.getFileInfo(mInvoker, fileCallback, new String[]{transNode[0].file.id}, false);
            getFileInfo.exec();

        } else if (cacheOp == 2) {
            Logger.d(TAG, "cachePutFile," + "REQUEST_DIR, remotePathOrId = " + remotePathOrId);
            listDir = new ListDir(mInvoker, fileCallback, remotePathOrId, 1, 2, null, FileNode.SyncType.forceSync);
            listDir.exec();
        }
    }

    /**
     * 清空数据库中已超时的任务，并删除状态为10000的服务端任务
     */
    private void clearDBDelTask() {
        // 先去删除数据库中已超时的任务
        List<String> overTimeList = HiCloudSdkUploadTaskDb.queryOverTimeTask(McsRuntime.getContext());
        // Expired rows are deleted from the table only; no server request is sent for them.
        if (null != overTimeList) {
            for (String queryByID : overTimeList) {
                HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), queryByID);
                Logger.i(TAG, "Delete Overtime task ID = " + queryByID);
            }
        }

        // 删除服务器取消的任务
        HiCloudSdkUploadTaskModel model = HiCloudSdkUploadTaskDb.queryByState(McsRuntime.getContext(), String.valueOf(10000));
        // Only one row in state 10000 is handled per call; a successful delete reply runs
        // clearDBDelTask again, so marked rows are worked off one after another.
        if (model != null && model.taskID != null) {
            delUploadRequest = new DelSafeBoxUploadtask(mInvoker, this);
            DelUploadtaskInput reqInput = new DelUploadtaskInput();
            // A throwaway node carries the row's local path and folder id so organizeRequestInput
            // can find the task again.
            TransNode trans = new TransNode();
            trans.localPath = model.localPath;
            FileNode f = new FileNode();
            f.parentID = model.parentCatalogID;
            trans.file = f;
            organizeRequestInput(reqInput, trans, transOper);
            delUploadRequest.input = reqInput;
            delUploadRequest.send();
        }
    }

    // setEventID
    @Override
    public void setEventID(String eventID) {
        mEventID = eventID;
    }

    private String getMD5FileAndReportProgress(String filePath) {
        // Returns null when the file is missing and the cached MD5 when Md5Cache has one;
        // otherwise reports progress with paramLong[2] at 0, hashes the file, caches the result
        // and reports paramLong[2] as the file length. The interceptor asks the hash to stop as
        // soon as the node leaves the running state.
        Logger.i(TAG, "getMD5FileAndReportProgress start");
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        String getMd5 = Md5Cache.getINSTANCE().getMd5(filePath);
        if (!StringUtil.isNullOrEmpty(getMd5)) {
            Logger.i(TAG, filePath + " 命中md5!");
            return getMd5;
        }
        McsParam para = new McsParam();
        para.paramLong = new long[3];
        para.paramLong[2] = 0;
        callback(McsEvent.progress, null, null, para);

        String md5File = MessageDigestUtil.MD5(filePath, new MessageDigestUtil.Interceptor() {
            @Override
            public boolean needInterception() {
                if (transNode[0].status == McsStatus.running) {
                    return false;
                } else {
                    return true;
                }
            }
        }, false);
        Md5Cache.getINSTANCE().putMd5(filePath, md5File);
        para = new McsParam();
        para.paramLong = new long[3];
        para.paramLong[2] = file.length();
        callback(McsEvent.progress, null, null, para);
        return md5File;
    }

    private String utf8String(String str) {
        // Encodes the name with the platform default charset and decodes those bytes as
        // ISO-8859-1; reached only from the URL-encoding fallback.
        if (str != null) {
            try {
                String nameUtf8 = new String(str.getBytes(), "ISO-8859-1");
                return nameUtf8;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;

    }

    private boolean checkPath(String localPath, String remotePathOrId) {
        // Each failed check marks the operation and node failed and reports the error itself, so
        // callers only return on false. Checks in order: local path set, folder key set, file
        // exists, file is not a directory, folder present in the file cache.
        if (StringUtil.isNullOrEmpty(localPath)) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        if (StringUtil.isNullOrEmpty(remotePathOrId)) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            status = McsStatus.failed;
            transNode        [0].status = status;
            Logger.e(TAG, "localPath is not exists " + localPath);
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is not exists ", null);
            return false;
        }

        if (file.isDirectory()) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }

        FileNode tempFileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        if (tempFileNode == null) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return false;
        }
        tempFileNode.parentID = tempFileNode.id;
        return true;
    }

    /**
     * @return 0：断点续传
     * 1：新文件上传
     * -1：报错
     */

    private int checkResumePath(String localPath, String remotePath) {
        // The local path must be set and the folder cached. A stored task with an id then resumes
        // only if it was recorded for this same local path and the file still exists, each
        // mismatch reporting FsChanged; with no stored task, the full checkPath decides between a
        // new upload and an error.
        if (localPath == null) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return -1;
        }
        FileNode tempFileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        if (tempFileNode == null) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return -1;
        }

        tempFileNode.parentID = tempFileNode.id;
        tempFileNode.id = null;
        if (model != null && model.taskID != null) {
            if (model.localPath == null || !model.localPath.equals(localPath)) {
                status = McsStatus.failed;
                transNode[0].status = status;
                Logger.e(TAG, "localPath file is changed");
                callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                return -1;
            }

            File file = new File(localPath);
            if (!file.exists()) {
                status = McsStatus.failed;
                transNode[0].status = status;
                Logger.e(TAG, "localPath file is changed");
                callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                return -1;
            }
            return 0;
        }
        if (!checkPath(localPath, remotePathOrId)) {
            return -1;
        }
        return 1;
    }

}
