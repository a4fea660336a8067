/*
 * Uploads one local file into a group-share folder as a chain of asynchronous requests that all
 * report back through mcsCallback. exec or retryExec works out the target folder (a remote path or
 * a folder id), optionally saves a folder preset, and then execContinue picks a first-stage
 * request: a fresh upload request, or a task-sync request when a saved task record allows
 * resuming. The first-stage reply fills transNode[0] with the upload URL and task id, and a
 * second-stage request then sends the bytes, either as one body or as numbered parts (at most
 * three in flight) that a completion request closes with their eTags. Task records in
 * HiCloudSdkUploadTaskDb make resuming possible, and the model field, the per-part maps and
 * transNode[0] are the state shared across these steps. On success the folder-view cache is
 * written, and depending on a config value the success event is either sent at once or deferred
 * until a GetFileInfo or ListDir refresh finishes.
 */
package com.huawei.mcs.transfer.trans.operation;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.LiteTaskInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.UploadContent;
import com.huawei.mcs.cloud.groupshare.data.UploadResult;
import com.huawei.mcs.cloud.groupshare.data.UploadTaskInfo;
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
import com.huawei.mcs.transfer.trans.data.deluploadtask.DelUploadtaskInput;
import com.huawei.mcs.transfer.trans.data.groupshare.GroupShareUploadFristRsqInput;
import com.huawei.mcs.transfer.trans.data.groupshare.GroupShareUploadSecondRsqInput;
import com.huawei.mcs.transfer.trans.data.groupshare.SyncGroupShareUploadTaskInfoInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PartETag;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadPartCompleteRequestInput;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.request.DelUploadtask;
import com.huawei.mcs.transfer.trans.request.GroupShareUploadFirstRequest;
import com.huawei.mcs.transfer.trans.request.GroupShareUploadSecondRequest;
import com.huawei.mcs.transfer.trans.request.PcUploadPartCompleteRequest;
import com.huawei.mcs.transfer.trans.request.SyncGroupShareUploadTaskInfo;
import com.huawei.mcs.transfer.trans.util.StringUtils;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.MessageDigestUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements SetFolderPresetListener so that, once the target folder preset has been saved,
 * setPresetSuccess carries on with execContinue. That keeps the upload strictly after the preset
 * step whenever a folder path or id is known up front.
 */
public class GroupShareUploadOperation extends McsOperation implements SetFolderPreset.SetFolderPresetListener {

    private static final String TAG = "GroupShareUploadOperation";

    private String mEventID;

    /**
     * exec, retryExec and parsePaths sort this value by its slashes. Something starting with "/"
     * and not ending with "/" is a full path including the file name. Something starting and
     * ending with "/" is a folder, and the name comes from the local file. Anything not starting
     * with "/" is treated as a folder id.
     */
    private String remotePath; // 构造函数输入的path , 格式有两种，第一种是 :remote path + remote file name,
                               // 第二种 parent id + 文件名

    private String localPath; // 待上传文件的本地完整 path
    /**
     * For a full path this holds the folder part up to and including the last slash, e.g.
     * "/photos/" for "/photos/a.jpg". For an id it holds the id itself. It is also the key for
     * cache and task-record lookups.
     */
    private String remotePathOrId; // 上层传入的hicloud远程路径或者父目录id
    private String remoteFullPath; // 由云端解析的文件完整路径
    private String remoteName; // 云端解析的文件名

    /**
     * A one-element array handed to every transCallback call, so callers read status,
     * completeSize, url, taskId and file details from the same node this operation keeps updating.
     */
    private TransNode[] transNode = new TransNode[1]; // 输入输出节点

    /**
     * Both this and path are copied from the caller's FileNode in init, and checkPath fails the
     * task with IllegalInputParam when either is empty.
     */
    private String groupId;// 群共享ID

    private String path;// 群共享Path

    private TransNode.Oper transOper; // 输入操作类型

    private TransCallback transCallback; // 结果回调

    /**
     * A persisted task record. When parsePaths finds one, execContinue turns a NEW operation into
     * RESUME. savaTaskInfoToDb and the GET_INFO sync branch replace it with the record they write.
     */
    private HiCloudSdkUploadTaskModel model;

    /**
     * The single-body second-stage request used when isSlice is false. mcsCallback routes a reply
     * to the whole-file handler only when it comes from the request held here.
     */
    private GroupShareUploadSecondRequest pcUpLoadSencondRequest;
    private PcUploadPartCompleteRequest pcUpLoadThirdRequest;

    private GroupShareUploadFirstRequest groupShareUploadFirstRequest;
    private SyncGroupShareUploadTaskInfo syncUploadFirstRequest;

    private DelUploadtask delUploadRequest;

    /**
     * Part requests keyed by part number "1".."N". Insertion order is kept so checkPartToRun
     * starts the parts in ascending order.
     */
    private Map<String, GroupShareUploadSecondRequest> pcUpLoadSecondRequestList = new LinkedHashMap<String, GroupShareUploadSecondRequest>();
    /**
     * Bytes reported or already known per part number. Progress is the sum of all values, so a
     * part restored from the database counts in full without being sent again.
     */
    private Map<String, Long> pcUpLoadSecondRequestCompleteSizeList = new HashMap<String, Long>();

    private GetFileInfo getFileInfo;
    private ListDir listDir;
    private Exif exif;
    /**
     * Digest computed while building the first-stage input. It is later written to the task record
     * and to transNode[0].file.digest.
     */
    private String mMd5File;

    /*新增的上传列表*/
    private List<UploadContent> uploadContentList = new ArrayList<UploadContent>();

    // 续传偏移量为0且url为空时，只重新上传一次
    boolean isPGSZeroRetry;

    /**
     * All setup is delegated to init, which can return early when preInit refuses; the caller must
     * then not rely on any field being set.
     */
    public GroupShareUploadOperation(Object object, TransCallback callback, String remotePath, String localPath,
            TransNode node, TransNode.Oper oper) {

        init(object, callback, remotePath, localPath, node, oper);

    }

    /**
     * With endNum 0 and an empty part number, the second-stage input covers the whole file and
     * carries no part fields. Only the multi-part path passes real ranges.
     */
    protected void organizeRequestInput(McsInput input, TransNode node, TransNode.Oper operType) {
        organizeRequestInput(input, node, operType, 0, 0, "");
    }

    /**
	 * <组装请求InPut>
	 */
    private void organizeRequestInput(McsInput input, TransNode node, TransNode.Oper oper, long begNum, long endNum,
            String partNumber) {
        // 打包input内容

        if (input instanceof GroupShareUploadFristRsqInput) {

            // First stage: describes the single file (name, size, digest, target group and folder)
            // so the server can return an upload URL and task id.
            Logger.i(TAG, "organizeRequestInput GroupShareUploadFristRsqInput");

            AccountInfo accountInfo = new AccountInfo();
            accountInfo.accountName = McsConfig.get("user_account");
            accountInfo.accountType = "1";
            GroupShareUploadFristRsqInput groupShareUploadFristRsqInput = ((GroupShareUploadFristRsqInput) input);
            groupShareUploadFristRsqInput.accountInfo = accountInfo;

            // Exactly one content per request; the single UploadContent built below is that item.
            groupShareUploadFristRsqInput.fileCount = 1;
            groupShareUploadFristRsqInput.parentCatalogID = node.file.parentID;
            groupShareUploadFristRsqInput.groupID = node.file.groupID;

            groupShareUploadFristRsqInput.path = node.file.path;
            // 添加uploadContentList
            UploadContent uploadContent = new UploadContent();
            File file = new File(node.localPath);
            // 文件名去除头尾空格
            uploadContent.contentName = StringUtils.dealFilename(remoteName.trim());
            uploadContent.contentSize = file.length();
            uploadContent.contentDesc = "";
            uploadContent.contentTAGList = "";
            // If the file is missing, or the MD5 run comes back empty, the method returns before
            // uploadContent is attached to the input. createPcUploadFirstRequest then sees a null
            // uploadContent and ends the task with pending and doError instead of sending.
            mMd5File = getMD5FileAndReportProgress(file.getPath());
            if (TextUtils.isEmpty(mMd5File)) {
                Logger.i(TAG, "organizeRequestInput md5 null return");
                return;
            }
            uploadContent.digest = mMd5File;
            // The Exif is taken once from the node's fields, only when no earlier option call has
            // set it.
            if (this.exif == null) {
                this.option(node.fields);
            }

            // Only NEW sets manualRename to 3. OVER_WRITE and the other operations leave the
            // input's default value.
            if (oper == TransNode.Oper.NEW) {
                groupShareUploadFristRsqInput.manualRename = 3;
            }
            groupShareUploadFristRsqInput.uploadContent = uploadContent;
            groupShareUploadFristRsqInput.totalSize = file.length();
            String seqNo = node.seqNo;
            groupShareUploadFristRsqInput.seqNo = seqNo;
            // Part-upload variant. A missing seqNo falls back to account plus the current
            // milliseconds, and catalogType maps photo, audio and document to 1, 2 and 3. Any
            // other type keeps the default.
            if(transNode[0].isSlice){
                groupShareUploadFristRsqInput.isSlice = transNode[0].isSlice;
                seqNo = TextUtils.isEmpty(seqNo) ? McsConfig.get("user_account") + System.currentTimeMillis() : node.seqNo;
                groupShareUploadFristRsqInput.seqNo = seqNo;
                groupShareUploadFristRsqInput.groupAccountInfo = accountInfo;

                FileNode.Type filetype = node.file.type;
                if (filetype == FileNode.Type.photo) {
                    groupShareUploadFristRsqInput.catalogType = 1;
                } else if (filetype == FileNode.Type.audio) {
                    groupShareUploadFristRsqInput.catalogType = 2;
                }else if(filetype == FileNode.Type.document){
                    groupShareUploadFristRsqInput.catalogType = 3;
                }

                if (uploadContentList.size() > 0) {
                    uploadContentList.clear();
                    uploadContentList.add(uploadContent);
                }
                groupShareUploadFristRsqInput.uploadContentList = uploadContentList;
            }
        } else if (input instanceof GroupShareUploadSecondRsqInput) {

            // Second stage: the data-transfer request that sends the file bytes to the URL
            // returned by the first stage.
            GroupShareUploadSecondRsqInput groupShareUploadSencondRsqInput = ((GroupShareUploadSecondRsqInput) input);
            groupShareUploadSencondRsqInput.url = node.url;

            // contentType
            StringBuilder strBuild = new StringBuilder(128);
            if (transNode[0].isSlice) {
                strBuild.append("application/octet-stream");
            }else{
                strBuild.append("*/*;");
                strBuild.append("name=");
                String fileName = node.file.name;
                try {
                    strBuild.append(URLEncoder.encode(fileName, "utf-8").trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    strBuild.append(utf8String(fileName.trim()));
                }
            }

            groupShareUploadSencondRsqInput.contentType = strBuild.toString();

            groupShareUploadSencondRsqInput.localFilePath = node.localPath;

            groupShareUploadSencondRsqInput.uploadTaskID = node.taskId;

            // range
            long uploadFileSize = (endNum > 0) ? endNum - begNum : FileUtil.getFileLength(node.localPath);

            // contentLength
            groupShareUploadSencondRsqInput.contentSize = String.valueOf(FileUtil.getFileLength(node.localPath));
            groupShareUploadSencondRsqInput.isSlice = transNode[0].isSlice;
            // Part fields are set only for part requests. For those, contentLength and partSize
            // both equal this part's byte count.
            if (!TextUtils.isEmpty(partNumber)) {
                groupShareUploadSencondRsqInput.contentLength = String.valueOf(uploadFileSize);
                groupShareUploadSencondRsqInput.partSize = String.valueOf(uploadFileSize);
                groupShareUploadSencondRsqInput.partNumber = partNumber;
            }
            
            switch (oper) {
            case OVER_WRITE:
            case NEW:
				Logger.i(TAG,
						"organizeRequestInput GroupShareUploadSecondRsqInput OVER_WRITE or NEW");
				// For new and overwrite uploads the range is begNum-endNum exactly as given.
				// Without a range it runs from 0 to length minus 1, e.g. "0-4999" for a 5000-byte
				// file.
				if (endNum > 0) {
					String range = begNum + "-" + endNum;
					groupShareUploadSencondRsqInput.range = range;
				} else {
					groupShareUploadSencondRsqInput.range = "0-"+ (uploadFileSize - 1);
				}
                groupShareUploadSencondRsqInput.contentLength = String.valueOf(uploadFileSize);
                break;
            case RESUME:
                if(transNode[0].isSlice){
                    if (endNum > 0) {
                        String range = begNum + "-" + endNum;
                        groupShareUploadSencondRsqInput.range = range;
                    } else {
                        groupShareUploadSencondRsqInput.range = "0-"+ (uploadFileSize - 1);
                    }
                    groupShareUploadSencondRsqInput.contentLength = String.valueOf(uploadFileSize);
                }else{
                    Logger.i(TAG,
                            "organizeRequestInput GroupShareUploadSecondRsqInput RESUME");
                    // Whole-file resume takes the already-uploaded byte count (pgs) from the
                    // task-sync reply, so it may only run after processSyncUploadFirstRequestResp
                    // has stored that reply. Example: a 5000-byte file with pgs "2000" gives range
                    // "2000-4999" and contentLength "3000".
                    String isUploadStr = syncUploadFirstRequest.output.uploadTaskInfos[0].fileUploadInfos[0].pgs;
                    try {
                        ((GroupShareUploadSecondRsqInput) input).transSize = Long.parseLong(isUploadStr);
                    } catch (Exception e) {
                        // A pgs that is not a number is only logged, and transSize keeps its
                        // default. A null pgs still makes the range start with "null".
                        Logger.e(TAG,"后台返回已上传文件大小的值为空");
                    }

                    Logger.i(TAG,
                            "isUploadStr = " + isUploadStr + "  uploadFileSize = "
                                    + uploadFileSize);
                    String fileRange = isUploadStr + "-" + (uploadFileSize - 1);
                    groupShareUploadSencondRsqInput.range = fileRange;
                    // When pgs is null the whole file length is sent as contentLength.
                    groupShareUploadSencondRsqInput.contentLength = (isUploadStr == null) ?
                            String.valueOf(uploadFileSize) : String.valueOf(uploadFileSize - Long.valueOf(isUploadStr));
                }
                break;
            }
        } else if (input instanceof SyncGroupShareUploadTaskInfoInput) {

            // Task-sync input: asks the server for the state of the saved task, identified by task
            // id, content id and group path from model.
            Logger.i(TAG, "organizeRequestInput SyncGroupShareUploadTaskInfoInput");
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.accountName = McsConfig.get("user_account");

            ((SyncGroupShareUploadTaskInfoInput) input).accountInfo = accountInfo;

            // The list always has one slot. When model is null that slot stays null, and the
            // request is sent with it anyway.
            LiteTaskInfo[] liteTaskInfo = new LiteTaskInfo[1];
            if (model != null) {
                liteTaskInfo[0] = new LiteTaskInfo();
                liteTaskInfo[0].taskID = model.taskID;
                liteTaskInfo[0].contentID = model.contentID;
                liteTaskInfo[0].path = model.groupPath;
            }
            ((SyncGroupShareUploadTaskInfoInput) input).taskList = liteTaskInfo;
        } else if (input instanceof PcUploadPartCompleteRequestInput) {

            // Completion input: turns every collected part number to eTag pair into a PartETag, so
            // all parts must already be in eTagMap.
            PcUploadPartCompleteRequestInput pcUpLoadCompleteRquestInput = (PcUploadPartCompleteRequestInput) input;
            pcUpLoadCompleteRquestInput.ownerMSISDN = McsConfig.get("user_account");

            pcUpLoadCompleteRquestInput.uploadTaskID = node.taskId;
            List<PartETag> partETagList = new ArrayList<PartETag>();
            for (Map.Entry<Integer, String> map : transNode[0].eTagMap.entrySet()) {
                PartETag partETag = new PartETag(map.getKey(), map.getValue());
                partETagList.add(partETag);
            }
            pcUpLoadCompleteRquestInput.partETagList = partETagList;
        }else if (input instanceof DelUploadtaskInput) {
            // Delete input: finds the cached folder node for the node's parent id, then the task
            // record for that folder and local path. Name and task id are filled in only when a
            // record with a task id exists.
            Logger.i(TAG, "organizeRequestInput DelUploadtaskInput");
            DelUploadtaskInput delUploadtaskInput = (DelUploadtaskInput) input;
            delUploadtaskInput.account = McsConfig.get("user_account");
            FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(node.file.parentID, true);
            if (fileNode != null) {
                HiCloudSdkUploadTaskModel model = HiCloudSdkUploadTaskDb.queryByID(McsRuntime.getContext(),
                        fileNode.id, node.localPath);
                if (model != null && model.taskID != null) {
                    delUploadtaskInput.fileName = model.contentName;
                    delUploadtaskInput.uploadTaskID = model.taskID;
                }
            }
        }
    }

    /**
     * Used only when URLEncoder throws. It re-reads the platform-default bytes as ISO-8859-1 and
     * returns null for null input or when decoding fails.
     */
    private String utf8String(String str) {

        try {
            if (str != null) {
                str = new String(str.getBytes(), "ISO-8859-1");
                return str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Saves the task so a later run can resume it. It reads the first entry of the first-stage
     * reply's newContentIDList, so that reply must carry at least one entry. The saved record also
     * becomes model.
     */
    private void savaTaskInfoToDb() {

        HiCloudSdkUploadTaskModel hiCloudSdkUploadTaskModel = new HiCloudSdkUploadTaskModel();
        hiCloudSdkUploadTaskModel.type = 0;
        hiCloudSdkUploadTaskModel.remotePath = remoteFullPath;

        hiCloudSdkUploadTaskModel.remoteURL = transNode[0].url;
        hiCloudSdkUploadTaskModel.groupID = transNode[0].file.groupID;
        hiCloudSdkUploadTaskModel.groupPath = transNode[0].file.path;
        hiCloudSdkUploadTaskModel.localPath = localPath;
        hiCloudSdkUploadTaskModel.contentID = groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].contentID;
        hiCloudSdkUploadTaskModel.parentCatalogID = transNode[0].file.parentID;
        hiCloudSdkUploadTaskModel.taskID = transNode[0].taskId;
        hiCloudSdkUploadTaskModel.id = transNode[0].id;
        hiCloudSdkUploadTaskModel.contentName = groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].contentName;
        hiCloudSdkUploadTaskModel.contentSuffix = null;

        hiCloudSdkUploadTaskModel.size = new File(transNode[0].localPath).length();
        hiCloudSdkUploadTaskModel.etag = String.valueOf(groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].fileEtag);
        hiCloudSdkUploadTaskModel.fileVersion = String.valueOf(groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].fileVersion);
        hiCloudSdkUploadTaskModel.digest = mMd5File;
        hiCloudSdkUploadTaskModel.createTime = CommonUtil.getStringToday();

        // The record's clear time is now plus the configured upload expire time. state 0 marks a
        // live task, unlike 10000, the cancelled-awaiting-delete state.
        hiCloudSdkUploadTaskModel.clearTime = CommonUtil.getTimesLater((Integer) McsConfig
                .getObject("hiCloud_Upload_ExpireTime"));
        hiCloudSdkUploadTaskModel.state = 0;
        hiCloudSdkUploadTaskModel.seqNo = transNode[0].seqNo;
        HiCloudSdkUploadTaskDb.insertOrUpdate(McsRuntime.getContext(), hiCloudSdkUploadTaskModel);
        model = hiCloudSdkUploadTaskModel;
    }

    /**
     * Removes expired task rows locally. It then takes one task in state 10000 and asks the server
     * to delete it. There is no branch for DelUploadtask in mcsCallback, so its reply only
     * overwrites result.
     */
    private void clearDBDelTask(){
        // 删除过期的任务
        List<String> overTaskList = HiCloudSdkUploadTaskDb.queryOverTimeTask(McsRuntime.getContext());
        if (overTaskList != null) {
            for (String taskID : overTaskList) {
                HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), taskID);
                Logger.i(TAG,"Delete Overtime task ID = "+taskID);
            }
        }

        // 10000 为已取消待删除的任务状态
        HiCloudSdkUploadTaskModel upHadInsertUploadTask = HiCloudSdkUploadTaskDb.queryByState(McsRuntime.getContext(),String.valueOf(10000));
        if (upHadInsertUploadTask != null && upHadInsertUploadTask.taskID != null) {
            delUploadRequest = new DelUploadtask(mInvoker, this);

            DelUploadtaskInput delUploadtaskInput = new DelUploadtaskInput();
            // A throwaway node carrying just the local path and parent id, the two fields the
            // DelUploadtaskInput branch of organizeRequestInput reads.
            TransNode tmpNode = new TransNode();
            tmpNode.localPath = upHadInsertUploadTask.localPath;
            FileNode filenode = new FileNode();
            filenode.parentID = upHadInsertUploadTask.parentCatalogID;
            tmpNode.file = filenode;
            organizeRequestInput(delUploadtaskInput, tmpNode, transOper);

            delUploadRequest.input = delUploadtaskInput;
            delUploadRequest.send();
        }
    }

    /**
     * preExec decides whether this run may start. A path or id found here is first saved as a
     * folder preset, and execContinue then runs from setPresetSuccess. Otherwise execContinue runs
     * at once.
     */
    @Override
    public void exec() {

        if (!preExec()) {
            return;
        }

        transNode[0].status = McsStatus.running;

        Logger.i(TAG, "exec McsStatus.sending !");

        // 判断输入的remotePath还是parentcatalogId
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            parserRemotePath(remotePath);
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            remotePathOrId = remotePath;
        }

        if (remotePathOrId == null) {
            execContinue();
        } else {
            SetFolderPreset isc = new SetFolderPreset();
            isc.saveFolderPreset(new String[] { remotePathOrId }, this);
        }

    }

    /**
     * Restarts the same flow as exec without the preExec gate. It refuses for pending, canceled,
     * succeed, paused or failed status, so only a task still in flight can be retried.
     */
    @Override
    public void retryExec() {
        if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed
                || status == McsStatus.paused || status == McsStatus.failed) {
            Logger.d(TAG, "putfile current status is " + status + ", donot retry again.");
            return;
        }

        transNode[0].status = McsStatus.running;

        Logger.d(TAG, "exec McsStatus.sending ! this = " + this + " remotePath: " + remotePath + " localPath: "
                + localPath);

        // 判断输入的remotePath还是parentcatalogId
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            parserRemotePath(remotePath);
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            remotePathOrId = remotePath;
        }

        Logger.i(TAG, " remotePathOrId: " + remotePathOrId);

        if (remotePathOrId == null) {
            execContinue();
        } else {
            SetFolderPreset isc = new SetFolderPreset();
            isc.saveFolderPreset(new String[] { remotePathOrId }, this);
        }
    }

    /**
     * Sleeps 800 ms on the calling thread before starting. It then loads any saved task through
     * parsePaths and sends the first-stage request that fits transOper and that record.
     */
    private void execContinue() {

        try {
            Thread.sleep(800);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        parsePaths();

        // 本地已有任务记录时按断点续传处理
        if (model != null) {
            if (transOper == TransNode.Oper.NEW) {
                transOper = TransNode.Oper.RESUME;

            }
        }

        switch (transOper) {
        // GET_INFO only gathers upload info. Without a record it asks for a fresh upload slot;
        // with one it syncs the existing task, or with parts re-plans them from the database.
        case GET_INFO:
            if (!checkPath(localPath, remotePathOrId)) {
                return;
            }

            if (model == null) {
                createPcUploadFirstRequest();
                Logger.i(TAG, "获取信息 任务不存在 第一阶段请求发送");
            } else {
                if(transNode[0].isSlice){
                    createPcUploadMultiRequest(false);
                }else{
                    createSyncUploadFirstRequest();
                    Logger.i(TAG, "获取信息 任务存在 第一阶段请求发送");
                }
            }
            break;
        case NEW:

            if (!checkPath(localPath, remotePathOrId)) {

                return;
            }
            createPcUploadFirstRequest();
            Logger.i(TAG, "NEW file first step send!");
            break;
        case OVER_WRITE:

            if (!checkPath(localPath, remotePathOrId)) {
                return;
            }
            createPcUploadFirstRequest();
            Logger.i(TAG, "覆盖上传第一阶段请求发送");
            break;
        // Resume. With parts it uses the saved URL and task id, or falls back to NEW when no
        // record exists. Without parts, checkResumePath decides: -1 has already reported a
        // failure, 1 starts a new upload, and 0 syncs the saved task.
        case RESUME:

            if (status == McsStatus.succeed) {
                return;
            }
            Logger.i(TAG, "断点续传第一阶段 transNode[0].isSlice = "+transNode[0].isSlice);
            if(transNode[0].isSlice){
                if (model == null) {
                    transOper = TransNode.Oper.NEW;
                    createPcUploadFirstRequest();
                } else {
                    transNode[0].url = model.remoteURL;
                    transNode[0].taskId = model.taskID;
                    createPcUploadMultiRequest(false);
                }
            }else{
                int ret = checkResumePath(localPath);
                if (-1 == ret) {
                    return;
                }
                if (1 == ret) {
                    transOper = TransNode.Oper.NEW;
                    createPcUploadFirstRequest();
                    Logger.i(TAG, "断点续传第一阶段 走入新文件上传流程 请求发送");
                } else if (0 == ret) {
                    createSyncUploadFirstRequest();
                    Logger.i(TAG, "断点续传第一阶段请求发送");
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Checks run in this order: local path, remote path or id, groupId, group path, local file
     * exists, not a directory. The first failure sets status failed, reports IllegalInputParam
     * through callback and returns false.
     */
    private boolean checkPath(String lPath, String rPath) {
        // local path check
        if (StringUtil.isNullOrEmpty(lPath)) {
            status = McsStatus.failed;
            transNode[0].status = status;

            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        // remote path check
        if (StringUtil.isNullOrEmpty(rPath)) {
            status = McsStatus.failed;
            transNode[0].status = status;

            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }

        if (StringUtil.isNullOrEmpty(groupId)) {
            status = McsStatus.failed;
            transNode[0].status = status;

            Logger.e(TAG, "groupShare groupId is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "groupShare groupId is null", null);
            return false;
        }

        if (StringUtil.isNullOrEmpty(path)) {
            status = McsStatus.failed;
            transNode[0].status = status;

            Logger.e(TAG, "groupShare path is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "groupShare path is null", null);
            return false;
        }

        File file = new File(lPath);
        if (!file.exists()) {
            status = McsStatus.failed;
            transNode[0].status = status;

            Logger.e(TAG, "localPath is not exists " + lPath);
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

        return true;
    }

    /**
     * Called after the folder preset from exec or retryExec has been saved; it carries on the
     * paused flow.
     */
    @Override
    public void setPresetSuccess() {
        execContinue();
    }

    /**
     * Returns -1 after reporting a failure, 0 when the saved task can be resumed, and 1 when the
     * file must be uploaded as new.
     */
    private int checkResumePath(String lPath) {
        // local path check
        if (lPath == null) {
            status = McsStatus.failed;
            transNode[0].status = status;

            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return -1;
        }

        // The cached node found for the target folder becomes the file node to upload into: its id
        // moves to parentID and id is cleared, so the server assigns the content id.
        FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        if (null == fileNode) {
            status = McsStatus.failed;
            transNode[0].status = status;

            Logger.e(TAG, "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return -1;
        }
        fileNode.parentID = fileNode.id;
        fileNode.id = null;
        transNode[0].file = fileNode;
        // 上传过了再检查是否被修改，避免RESUME 变成NEW
        if (null != model && null != model.taskID) {
            if (null != model.localPath && model.localPath.equals(lPath)) {
                File file = new File(lPath);
                if (file.exists()) {
                    return 0;
                }
            }
            status = McsStatus.failed;
            transNode[0].status = status;

            Logger.e(TAG, "localPath file is changed");
            callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
            return -1;
        }

        // No saved task: a normal path check decides between a new upload (1) and failure (-1).
        if (checkPath(lPath, remotePathOrId)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Routes every request reply to its stage handler. For the first-stage, task-sync and
     * completion stages, only the instance currently held in the field is accepted, so replies
     * from replaced requests are dropped.
     */
    @Override
    public int mcsCallback(Object object, McsRequest request, McsEvent event, McsParam param) {
        // 任务已经被暂停或取消，将不再抛后续事件
        if(status == McsStatus.canceled || status == McsStatus.paused){
            Logger.w(TAG, "mcsCallback, curStatus = " + status + ", requestID = "
                    + request.curReqestID + ", event = " + event + "localPath:" + localPath);
            //冗余，上传流水一直在抛出
            if(event == McsEvent.progress){
                request.cancel();
            }
            return 0;
        }

        // The last request's result is kept so callback can fill in the error code and description
        // when it reports an error.
        result = request.result;

        // 获取第一阶段结果返回状态
        if (request instanceof GroupShareUploadFirstRequest && request == groupShareUploadFirstRequest) {
            Logger.i(TAG, "新文件上传第一阶段 返回结果localPath:" + localPath);
            processPcUploadFirstRequestResp(object, event, param);

        }else if (request instanceof SyncGroupShareUploadTaskInfo && request == syncUploadFirstRequest) {
            Logger.i(TAG, "断点续传第一阶段 返回结果localPath:" + localPath);
            processSyncUploadFirstRequestResp(object, event, param);

        } else if (request instanceof GroupShareUploadSecondRequest) {
            // The whole-file handler runs only for the current single request when parts are off.
            // Every other second-stage reply goes to the part handler, keyed by its own
            // partNumber.
            if(!transNode[0].isSlice && request == pcUpLoadSencondRequest) {
                Logger.i(TAG, "新文件或者断点续传上传第二阶段 返回结果localPath:" + localPath);
                processPcUpLoadSecondRequestResp(event, param);
            }else{
                Logger.i(TAG, "分片上传新文件或者断点续传上传第二阶段 返回结果localPath:" + localPath);
                processPcUpLoadMultiSecondRequestResp(object,event, param,((GroupShareUploadSecondRequest) request).partNumber);
            }

        } else if (request instanceof PcUploadPartCompleteRequest && request == pcUpLoadThirdRequest) {
            Logger.i(TAG, "分片上传第三阶段 返回结果localPath:" + localPath);
            processPcUpLoadThirdRequestResp(object, event, param);
        }

        return 0;
    }

    /**
     * Handles the fresh-upload reply. It either starts sending bytes, ends a GET_INFO run, or ends
     * at once when the server reports the content is already present (flash upload).
     */
    private void processPcUploadFirstRequestResp(Object object, McsEvent event, McsParam param) {
        Logger.i(TAG, "current event = " + status
                + " callback event = " + event);
        switch (event) {
        case success:
            savePcUploadFirstRequestResp();
            // Bytes must be sent when flash upload is off in config, or when the server says
            // isNeedUpload "1". The task is saved before the second stage so an interrupted
            // transfer can be resumed.
            if (McsConfig.getObject("hiCloud_flashupload").equals(false)
                    || "1".equals(groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].isNeedUpload)) {
                // 保存任务信息，然后创建第二阶段请求
                savaTaskInfoToDb();
                if ((transOper == TransNode.Oper.NEW)
                        || (transOper == TransNode.Oper.OVER_WRITE)) {
                    Logger.i(TAG, "共享群上传第一阶段返回url = "+ transNode[0].url);
                    if(transNode[0].isSlice){
                        createPcUploadMultiRequest(true);
                    }else{
                        createGroupShareUploadSecondRequest();
                    }
                } else if (transOper == TransNode.Oper.GET_INFO) {
                    status = McsStatus.succeed;

                    transNode[0].status = status;
                    Logger.i(TAG, "GET_INFO 查询信息结束");
                    if (null != transCallback) {
                        transCallback.transCallback(object, this, event, param,
                                this.transNode);
                    }
                }
            } else {

                // Flash upload is on and isNeedUpload is "0": the content already exists on the
                // server. So the cache is written and the task ends as succeeded without sending
                // any bytes.
                if (McsConfig.getObject("hiCloud_flashupload").equals(true)
                        && "0".equals(groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].isNeedUpload)) {

                    // 秒传：更新cache，返回成功结果
                    Logger.i(TAG, "文件上传 秒传流程结束");
                    Integer syncCacheOperation = (Integer) McsConfig
                            .getObject("hiCloud_SyncCacheOperation");
                    cachePutFile(syncCacheOperation);
                    status = McsStatus.succeed;
                    transNode[0].status = status;

                    clearDBDelTask();
                    // 1、2 时由后续的查询结果回调成功
                    if (syncCacheOperation != 1
                            && syncCacheOperation != 2) {
                        callback(McsEvent.success, null, null, param);
                    }
                }
            }
            break;
        case error:
            // 对于事务请求出错的，要做重新请求
            boolean processed = false;
            if(groupShareUploadFirstRequest != null
                    && groupShareUploadFirstRequest.output != null
                    && groupShareUploadFirstRequest.output.result != null){
                Result commitTransactionResp = groupShareUploadFirstRequest.output.result;
                if(groupShareUploadFirstRequest.equals(commitTransactionResp.resultCode)){
                    createPcUploadFirstRequest();
                    processed = true;
                }
            }
            // doError ends the task only when doNotRetry returns true; otherwise the base class's
            // retry handling is left to act.
            if(!processed) {
                if (doNotRetry(null, true)) {
                    doError();
                }
            }
            break;
        default:
            break;
        }

    }

    /**
     * Handles the task-sync reply. It either finds the upload already complete, sends the
     * remaining bytes for RESUME, or updates the saved record for GET_INFO.
     */
    private void processSyncUploadFirstRequestResp(Object object, McsEvent event, McsParam param) {
        Logger.i(TAG, "current event = " + status
                + "\n callback event = " + event);
        switch (event) {
        case success:
            saveSyncUploadFirstRequestResp();
            // 文件已全部上传，直接按成功处理
            if (transNode[0].completeSize == new File(localPath).length()) {
                Integer syncCacheOperation = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
                cachePutFile(syncCacheOperation);
                status = McsStatus.succeed;
                transNode[0].status = status;
                HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);
                clearDBDelTask();
                if (syncCacheOperation != 1
                        && syncCacheOperation != 2) {
                    callback(McsEvent.success, null, null, param);
                }
                break;
            }
            if (transOper == TransNode.Oper.RESUME) {
                if (pcUpLoadSencondRequest != null) {
                    // The new request is stored before the old one is cancelled. Any callback
                    // fired by that cancel then fails the identity check in mcsCallback and is
                    // ignored.
                    GroupShareUploadSecondRequest oldRequest = pcUpLoadSencondRequest;
                    pcUpLoadSencondRequest = new GroupShareUploadSecondRequest(mInvoker, this, "");
                    oldRequest.cancel();
                } else {
                    pcUpLoadSencondRequest = new GroupShareUploadSecondRequest(mInvoker, this, "");
                }
                GroupShareUploadSecondRsqInput pcUpLoadSencondRsqInput = new GroupShareUploadSecondRsqInput();
                organizeRequestInput(pcUpLoadSencondRsqInput, transNode[0], transOper);
                pcUpLoadSencondRequest.input = pcUpLoadSencondRsqInput;
                if (transNode[0].url != null) {
                    pcUpLoadSencondRequest.send();
                    Logger.d(TAG, "pcUpLoadSencondRequest.getinput = "
                            + pcUpLoadSencondRequest.input.toString());
                    Logger.i(TAG, "文件上传第二阶段上传发送");
                } else {
                    // 偏移量为0且url为空时，重新走一次第一阶段
                    if ("0".equals(syncUploadFirstRequest.output.uploadTaskInfos[0].fileUploadInfos[0].pgs)
                            && !isPGSZeroRetry) {
                        isPGSZeroRetry = true;
                        createPcUploadFirstRequest();
                        Logger.i(TAG, "文件上传断点续传偏移量为0并且url为null,重新上传一次");
                        break;
                    }
                    status = McsStatus.failed;
                    transNode[0].status = status;
                    if (null != transCallback) {
                        // httpCode is cleared before the error goes to transCallback, so no
                        // earlier HTTP status is reported with this failure.
                        result.httpCode = null;
                        transCallback.transCallback(object, this, McsEvent.error, param, this.transNode);
                    }
                    Logger.i(TAG, "文件上传第二阶段上传 URL 为空");
                }
            } else if (transOper == TransNode.Oper.GET_INFO) {
                // GET_INFO: the saved record is rewritten, found by remote path, with the URL,
                // task id and content details just received. Then the run ends as succeeded.
                HiCloudSdkUploadTaskModel hiCloudSdkUploadTaskModel = new HiCloudSdkUploadTaskModel();
                hiCloudSdkUploadTaskModel.remotePath = remoteFullPath;
                hiCloudSdkUploadTaskModel.remoteURL = transNode[0].url;
                hiCloudSdkUploadTaskModel.localPath = localPath;
                hiCloudSdkUploadTaskModel.contentID = transNode[0].file.id;
                hiCloudSdkUploadTaskModel.taskID = transNode[0].taskId;
                hiCloudSdkUploadTaskModel.id = transNode[0].id;
                hiCloudSdkUploadTaskModel.contentName = transNode[0].file.name;
                hiCloudSdkUploadTaskModel.createTime = CommonUtil.getStringToday();
                hiCloudSdkUploadTaskModel.clearTime = CommonUtil.getTimesLater((Integer) McsConfig
                        .getObject("hiCloud_Upload_ExpireTime"));
                hiCloudSdkUploadTaskModel.state = 0;
                HiCloudSdkUploadTaskDb.updateByRemotePath(McsRuntime.getContext(), hiCloudSdkUploadTaskModel);
                model = hiCloudSdkUploadTaskModel;
                status = McsStatus.succeed;
                transNode[0].status = status;
                if (null != transCallback) {
                    transCallback.transCallback(object, this, event, param, this.transNode);
                }
            }
            break;
        case error:
            if (doNotRetry(null, true)) {
                doError();
            }
            Logger.i(TAG, "断点续传第一阶段 异常");
            break;
        default:
            break;
        }
    }

    /**
     * 处理分片上传第二阶段的响应
     *
     * @param object
     * @param event
     * @param param
     * @param partNumber
     */
    private void processPcUpLoadMultiSecondRequestResp(Object object,
            McsEvent event, McsParam param, String partNumber) {
        Logger.i(TAG, "第二阶段响应 current event = " + status
                + "\n callback event = " + event);

        switch (event) {
        case success:

            // The request is looked up by its part number, so it must still be in the map;
            // createPcUploadMultiRequest clears and refills the map.
            GroupShareUploadSecondRequest groupShareUploadSencondRequest = pcUpLoadSecondRequestList
                    .get(partNumber);
            transNode[0].eTagMap.put(groupShareUploadSencondRequest.output.partNumber,
                    groupShareUploadSencondRequest.output.eTag);

            // 1 为分片已上传成功
            HiCloudSdkUploadTaskDb.updateStepStateByRemotePath(McsRuntime.getContext(),
                    transNode[0].file.parentID, localPath, partNumber,
                    groupShareUploadSencondRequest.output.eTag, 1);

            // When every queued part has succeeded the completion request is sent. Otherwise more
            // waiting parts are started, up to the running limit.
            if (checkAllPartComplete()) {
                createPcUploadThirdRequest();
            } else {
                checkPartToRun();
            }
            break;
        case error:
            // Once retries are exhausted, every part not yet canceled or succeeded is cancelled
            // before doError, so no part keeps sending for a failed task.
            if (doNotRetry(pcUpLoadSecondRequestList.get(partNumber), true)) {
                for (Map.Entry<String, GroupShareUploadSecondRequest> section : pcUpLoadSecondRequestList.entrySet()) {
                    GroupShareUploadSecondRequest request = section.getValue();
                    if ((request.status != McsStatus.canceled)
                            && (request.status != McsStatus.succeed)) {
                        request.cancel();
                        Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
                    }
                }

                doError();
            }
            break;

        case progress:

            long[] progress = param.paramLong;

            if (null != progress && progress.length >= 2) {

                // 赋值整体进度和当前总量
                pcUpLoadSecondRequestCompleteSizeList.put(partNumber, progress[0]);

                long totalProgress = 0;
                for (long eachProgress : pcUpLoadSecondRequestCompleteSizeList.values()) {
                    totalProgress += eachProgress;
                }
                transNode[0].completeSize = totalProgress;
                transNode[0].status = McsStatus.running;

                File sendFile = new File(transNode[0].localPath);
                transNode[0].file.size = sendFile.length();
                progress[0] = totalProgress;
                progress[1] = sendFile.length();
                status = McsStatus.running;

                callback(McsEvent.progress, null, null, param);

            } else {
                Logger.e(TAG, "transTask, doTaskProgress, progress is null or length < 2"
                            + ", transID = " + transNode[0].id);
            }

            break;
        default:
            break;
        }
    }

    /**
     * Splits the file into numbered parts and builds one request per part. With isNew it saves
     * every part as a step row. Otherwise it restores finished parts from the step rows and queues
     * only those still in state 0.
     */
    private void createPcUploadMultiRequest(boolean isNew) {
        pcUpLoadSecondRequestCompleteSizeList.clear(); 
        
        //已传完的分片
        HiCloudSdkUploadTaskModel task = HiCloudSdkUploadTaskDb.queryByID(
            McsRuntime.getContext(), transNode[0].file.parentID, localPath);

        // 以最新的分片情况为准,老的分片进行cancel
        for (Map.Entry<String, GroupShareUploadSecondRequest> section : pcUpLoadSecondRequestList
                .entrySet()) {
            GroupShareUploadSecondRequest pcUpLoadSencondRequest = section
                    .getValue();
            if ((pcUpLoadSencondRequest.status != McsStatus.canceled)
                    && (pcUpLoadSencondRequest.status != McsStatus.succeed)) {
                pcUpLoadSencondRequest.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }
        pcUpLoadSecondRequestList.clear();
        long partSize;//每一个分片的大小
        long partDiffSize = 0;//分片不是被平分时的余数,被整除时为0
        int partNumber = 0;
        long partSizeIn1000 = 1000;
        boolean isIn1000Part = true;
        long partUpSizeThreshold = 10485760L;//分片大小阈值 10M

        //分片数不超过1000个
        long fileLength = new File(transNode[0].localPath).length();
        // Files up to 10485760 bytes go as one part, e.g. a 5000-byte file gives part 1 with range
        // 0 to 5000.
        if(fileLength <= partUpSizeThreshold){
            //文件过小不需要分片上传
            partSize = fileLength;
            partNumber = 1;
            isIn1000Part = false;
        }else if(fileLength/partUpSizeThreshold >= partSizeIn1000){
            //按阈值分片会超过1000片的文件均分为1000片
            partSize = fileLength/partSizeIn1000;
            partDiffSize = fileLength%partSize;
            partNumber = 1000;
        }else{
            //其余文件按阈值大小分片
            partSize = partUpSizeThreshold;
            partNumber = (int) (fileLength/partSize);
            partDiffSize = fileLength%partSize;
            if(partDiffSize > 0){
                partNumber++;
            }
            isIn1000Part = false;
        }

        for (int index = 0; index < partNumber; ++index) {
            long begin = index * partSize;
            long end = (index + 1) * partSize;
            // The last part either grows by the remainder (1000-part split) or is just the
            // remainder itself (threshold split).
            if(index == (partNumber -1) && partDiffSize>0){
                if(isIn1000Part){
                    end += partDiffSize;
                }else{
                    end = begin + partDiffSize;
                }
            }
            GroupShareUploadSecondRequest pcUpLoadSencondRequest = new GroupShareUploadSecondRequest(
                    mInvoker, this,String.valueOf(index+1));
            GroupShareUploadSecondRsqInput pcUpLoadSencondRsqInput = new GroupShareUploadSecondRsqInput();

            organizeRequestInput(pcUpLoadSencondRsqInput, transNode[0],transOper, begin,end,String.valueOf(index+1));
            pcUpLoadSencondRequest.input = pcUpLoadSencondRsqInput;
            pcUpLoadSencondRequest.setLocalPath(pcUpLoadSencondRsqInput.localFilePath);

            StringBuilder contentLenBuff = new StringBuilder(64);
            contentLenBuff.append(begin);
            contentLenBuff.append("-");
            contentLenBuff.append(end);
            Logger.i(TAG, "正常流程-pcUpLoadSencondRequest.input = "
                    + pcUpLoadSencondRequest.input.toString());
            Logger.i(TAG, "文件上传第二阶段上传发送");
            // New plan: every part is queued and saved as a step row with its "begin-end" region.
            // The step rows take the parent task's details from the record read above.
            if (isNew) {
                pcUpLoadSecondRequestList.put(String.valueOf(index+1),pcUpLoadSencondRequest);
                HiCloudSdkUploadStepTaskModel model = new HiCloudSdkUploadStepTaskModel(task);
                model.partNumber = String.valueOf(index+1);
                model.region = contentLenBuff.toString();
                HiCloudSdkUploadTaskDb.insertOrUpdateStep(McsRuntime.getContext(), model);
            }else{
                HiCloudSdkUploadStepTaskModel step = HiCloudSdkUploadTaskDb.queryStepByID(
                        McsRuntime.getContext(), transNode[0].file.parentID, localPath,String.valueOf(index+1));
                // Resume: state 0 parts are queued again. Finished parts count their full size
                // toward progress and put their saved eTag back. Parts with no step row are
                // neither queued nor counted.
                if(step != null){
                    if(step.state == 0) {
                        pcUpLoadSecondRequestList.put(String.valueOf(index + 1), pcUpLoadSencondRequest);
                    }else{
                        //已成功的从库里赋值
                        pcUpLoadSecondRequestCompleteSizeList.put(String.valueOf(index+1), end-begin);
                        transNode[0].eTagMap.put(Integer.parseInt(step.partNumber),step.etag);
                    }
                }
            }
        }

        // When nothing is left to send, for example every part already finished, the completion
        // request is sent at once.
        if(pcUpLoadSecondRequestList.size() > 0){
            checkPartToRun();
        }else{
            createPcUploadThirdRequest();
        }
    }

    /**
     * Sends the request that joins the uploaded parts, using all eTags in transNode[0].eTagMap.
     * The new request is stored before the old one is cancelled so stale replies are ignored.
     */
    private void createPcUploadThirdRequest(){
        Logger.i(TAG, "createPcUploadThirdRequest");
        if (pcUpLoadThirdRequest != null) {
            PcUploadPartCompleteRequest oldRequest = pcUpLoadThirdRequest;
            pcUpLoadThirdRequest = new PcUploadPartCompleteRequest(mInvoker, this,transNode[0].type);
            oldRequest.cancel();
        } else {
            pcUpLoadThirdRequest = new PcUploadPartCompleteRequest(mInvoker, this,transNode[0].type);
        }
        PcUploadPartCompleteRequestInput input = new PcUploadPartCompleteRequestInput();

        organizeRequestInput(input, transNode[0], transOper);

        pcUpLoadThirdRequest.input = input;
        pcUpLoadThirdRequest.send();
    }

    /**
     * True when every request in the map has succeeded; an empty map also gives true, since 0
     * equals 0.
     */
    private boolean checkAllPartComplete(){
        boolean allComplete = false;
        int completePart = 0;
        for (Map.Entry<String, GroupShareUploadSecondRequest> section : pcUpLoadSecondRequestList.entrySet()) {
            GroupShareUploadSecondRequest pcUpLoadSencondRequest = section.getValue();
            if(pcUpLoadSencondRequest.status == McsStatus.succeed){
                completePart++;
                continue;
            }
        }

        if(completePart == pcUpLoadSecondRequestList.size()){
            allComplete = true;
        }

        return allComplete;
    }

    /**
     * Nothing is started while the task is failed, paused, pending or canceled, so a late part
     * reply cannot restart a stopped upload.
     */
    private void checkPartToRun(){
        if(status == McsStatus.failed || status == McsStatus.paused || status == McsStatus.pendding
                || status == McsStatus.canceled){
            return;
        }

        // 最多同时上传3个分片
        for (Map.Entry<String, GroupShareUploadSecondRequest> section : pcUpLoadSecondRequestList.entrySet()) {
            GroupShareUploadSecondRequest pcUpLoadSencondRequest = section.getValue();
            int runningCount = getRunningCount();
            if((pcUpLoadSencondRequest.status == McsStatus.waitting) && (runningCount < 3)){
                pcUpLoadSencondRequest.send();
                if (++runningCount >= 3) {
                    return;
                }
            }
        }
    }

    /**
     * Counts part requests whose status is running, scanning the whole map on each call.
     */
    public int getRunningCount(){
        int count = 0;
        for (Map.Entry<String, GroupShareUploadSecondRequest> section : pcUpLoadSecondRequestList.entrySet()) {
            GroupShareUploadSecondRequest pcUpLoadSencondRequest = section.getValue();
            if(pcUpLoadSencondRequest.status == McsStatus.running){
                count++;
            }
        }

        return count;
    }

    /**
     * 处理第二阶段上传的响应
     *
     * @param event
     * @param param
     */
    private void processPcUpLoadSecondRequestResp(McsEvent event, McsParam param) {
        Logger.i(TAG, "current event = " + status + "\n callback event = "
                + event);

        switch (event) {
        case success:
            Integer syncCacheOperation = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
            cachePutFile(syncCacheOperation);
            status = McsStatus.succeed;
            transNode[0].status = status;

            HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);
            clearDBDelTask();
            // Cache operations 1 and 2 leave the success event to the later file-info or
            // folder-list refresh.
            if (syncCacheOperation != 1
                    && syncCacheOperation != 2) { 
                callback(McsEvent.success, null, null, param);
            }

            break;

        case error:
            if(doNotRetry(null, true)){
                doError();
            }
            break;

        case progress:
            long[] progress = param.paramLong;

            if (null != progress && progress.length >= 2) {

                // 赋值整体进度和当前总量
                transNode[0].status = McsStatus.running;
                transNode[0].completeSize = progress[0];
                transNode[0].file.size = progress[1];

                status = McsStatus.running;

                callback(McsEvent.progress, null, null, param);
            }else{
                Logger.e(TAG, "transTask, doTaskProgress, progress is null or length < 2"
                        + ", transID = " + transNode[0].id);
            }

            break;
        default:
            break;
        }
    }

    /**
     * Completion stage for part uploads; on success it finishes the task the same way as the
     * whole-file second stage.
     */
    private void processPcUpLoadThirdRequestResp(Object object, McsEvent event, McsParam param){
        Logger.i(TAG, "第三阶段响应 current event = " + status
                + "\n callback event = " + event);

        switch (event) {
        case success:
            Integer syncCacheOperation = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
            cachePutFile(syncCacheOperation);
            status = McsStatus.succeed;
            transNode[0].status = status;

            HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), transNode[0].taskId);
            clearDBDelTask();
            if (syncCacheOperation != 1
                    && syncCacheOperation != 2) {
                callback(McsEvent.success, null, null, param);
            }

            break;

        case error:
            if(doNotRetry(null, true)){
                doError();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Copies the fresh-upload reply into transNode[0]: URL, task id, and the first new content's
     * name, id, eTag and version. The name falls back to remoteName when the server gives none,
     * and isNeedUpload is true only for "1".
     */
    private void savePcUploadFirstRequestResp() {
        if (groupShareUploadFirstRequest != null
                && groupShareUploadFirstRequest.output != null
                && groupShareUploadFirstRequest.output.uploadResult != null) {
            UploadResult uploadResult = groupShareUploadFirstRequest.output.uploadResult;
            transNode[0].url = uploadResult.redirectionUrl;
            transNode[0].taskId = uploadResult.uploadTaskID;
            transNode[0].file.name = (uploadResult.newContentIDList[0].contentName == null ? remoteName
                    : uploadResult.newContentIDList[0].contentName);
            transNode[0].file.id = groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].contentID; // 注意：需要自动重命名的情况下
            transNode[0].file.eTag = groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].fileEtag;
            transNode[0].file.version = groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].fileVersion;
            transNode[0].file.localPath = localPath;
            transNode[0].file.remotePath = remoteFullPath;

            transNode[0].file.digest = mMd5File; // 填充Digest字段
            if ("1".equals(groupShareUploadFirstRequest.output.uploadResult.newContentIDList[0].isNeedUpload)) {
                transNode[0].file.isNeedUpload = true;
            } else {
                transNode[0].file.isNeedUpload = false;
            }
        }
    }

    /**
     * Copies the first task and its first file entry from the sync reply into the node. pgs must
     * be a number here, because Long.valueOf throws on null or non-numeric text.
     */
    private void saveSyncUploadFirstRequestResp() {
        UploadTaskInfo[] uploadTaskInfos = syncUploadFirstRequest.output.uploadTaskInfos;
        transNode[0].taskId = uploadTaskInfos[0].taskID;
        transNode[0].url = uploadTaskInfos[0].uploadURL;
        String fName = uploadTaskInfos[0].fileUploadInfos[0].fName;
        transNode[0].file.name = (fName == null ? remoteName : fName);
        transNode[0].file.id = uploadTaskInfos[0].fileUploadInfos[0].contentID;
        transNode[0].completeSize = Long.valueOf(uploadTaskInfos[0].fileUploadInfos[0].pgs);
        transNode[0].file.localPath = localPath;
        transNode[0].file.remotePath = remoteFullPath;
        transNode[0].file.groupID = groupId;
    }

    /**
     * Builds and sends the fresh-upload request. The new request is stored before the old one is
     * cancelled so its callbacks are ignored.
     */
    private void createPcUploadFirstRequest() {
        if (groupShareUploadFirstRequest != null) {
            // 上传逻辑增加任务表，需要cancel处理
            GroupShareUploadFirstRequest oldRequest = groupShareUploadFirstRequest;
            groupShareUploadFirstRequest = new GroupShareUploadFirstRequest(
                    mInvoker, this);
            oldRequest.cancel();
        } else {
            groupShareUploadFirstRequest = new GroupShareUploadFirstRequest(mInvoker, this);
        }

        // GET_INFO and RESUME send the marker "IGNORE_EVENT" as eventID. Other operations send the
        // eventID set through setEventID.
        if (transOper == TransNode.Oper.GET_INFO || transOper == TransNode.Oper.RESUME) {
            groupShareUploadFirstRequest.eventID = "IGNORE_EVENT";
        } else {
            groupShareUploadFirstRequest.eventID = this.mEventID;
        }

        GroupShareUploadFristRsqInput pcUpLoadFristRsqInput = new GroupShareUploadFristRsqInput();

        organizeRequestInput(pcUpLoadFristRsqInput, transNode[0], transOper);

        // 文件大小，Md5 不能为空
        UploadContent uploadContent = pcUpLoadFristRsqInput.uploadContent;
        // A zero-byte file, a missing digest or a missing first-stage description all stop here.
        // The task is then moved to pending and ended with doError instead of being sent.
        if (null != uploadContent
                && (uploadContent.contentSize > 0)
                && null != pcUpLoadFristRsqInput.accountInfo
                && !TextUtils.isEmpty(uploadContent.digest)) {

            groupShareUploadFirstRequest.input = pcUpLoadFristRsqInput;
            groupShareUploadFirstRequest.send();
            return ;
        }
        Logger.i(TAG, "createPcUploadFirstRequest md5 null return");
        pending();
        doError();

    }

    /**
     * Asks the server for the saved task's state and uploaded offset. It always sends
     * "IGNORE_EVENT" as eventID and replaces any earlier sync request the same way as the other
     * stages.
     */
    private void createSyncUploadFirstRequest() {
        if (syncUploadFirstRequest != null) {
            SyncGroupShareUploadTaskInfo oldRequest = syncUploadFirstRequest;
            syncUploadFirstRequest = new SyncGroupShareUploadTaskInfo(mInvoker, this);
            oldRequest.cancel();
        } else {
            syncUploadFirstRequest = new SyncGroupShareUploadTaskInfo(mInvoker, this);
        }
        syncUploadFirstRequest.eventID = "IGNORE_EVENT";

        SyncGroupShareUploadTaskInfoInput syncInput = new SyncGroupShareUploadTaskInfoInput();

        organizeRequestInput(syncInput, transNode[0], transOper);

        syncUploadFirstRequest.input = syncInput;
        syncUploadFirstRequest.send();
    }

    /**
     * Sends the whole file as one body, with no range arguments, so organizeRequestInput uses the
     * full-file range for NEW and OVER_WRITE.
     */
    private void createGroupShareUploadSecondRequest() {
        if (pcUpLoadSencondRequest != null) {
            GroupShareUploadSecondRequest oldRequest = pcUpLoadSencondRequest;
            pcUpLoadSencondRequest = new GroupShareUploadSecondRequest(mInvoker, this, "");
            oldRequest.cancel();
        } else {
            pcUpLoadSencondRequest = new GroupShareUploadSecondRequest(mInvoker, this, "");
        }
        GroupShareUploadSecondRsqInput pcUpLoadSencondRsqInput = new GroupShareUploadSecondRsqInput();

        organizeRequestInput(pcUpLoadSencondRsqInput, transNode[0], transOper);

        pcUpLoadSencondRequest.input = pcUpLoadSencondRsqInput;
        pcUpLoadSencondRequest.setLocalPath(pcUpLoadSencondRsqInput.localFilePath);
        Logger.i(TAG, "正常流程-pcUpLoadSencondRequest.input = "
                + pcUpLoadSencondRequest.input.toString());
        pcUpLoadSencondRequest.send();
        Logger.i(TAG, "群共享文件上传第二阶段上传发送");
    }

    /**
     * 获取文件的mD5，并且可以给人提供一个进度值
     *
     * @param filePath
     *            文件的全路径
     * @return 获取后的mD5值
     */
    private String getMD5FileAndReportProgress(final String filePath) {
        Logger.i(TAG, "getMD5FileAndReportProgress start");
        File fileCreate = new File(filePath);
        if (!fileCreate.exists()) {
            return null;
        }

        String md5 = Md5Cache.getINSTANCE().getMd5(filePath);
        if (!StringUtil.isNullOrEmpty(md5)) {
            Logger.i(TAG, filePath + " 命中md5!");
            return md5;
        }

        McsParam mcsParamA = new McsParam();
        mcsParamA.paramLong = new long[3];
        mcsParamA.paramLong[0] = 0;
        mcsParamA.paramLong[1] = 0;
        mcsParamA.paramLong[2] = 0;
        callback(McsEvent.progress,null,null,mcsParamA);

        // The interceptor stops the hashing as soon as the node leaves the running state, for
        // example after pause or pending.
        String sd_md5_file = MessageDigestUtil.MD5(filePath,
                new MessageDigestUtil.Interceptor() {
                    @Override
                    public boolean needInterception() {
                        // 任务不在运行状态时中断md5计算
                        return transNode[0].status != McsStatus.running;
                    }
                },false);

        // Whatever MD5 returned is stored under this path, so a later call for the same path takes
        // the cache hit above.
        Md5Cache.getINSTANCE().putMd5(filePath,sd_md5_file);

        McsParam mcsParam = new McsParam();
        mcsParam.paramLong = new long[3];
        mcsParam.paramLong[0] = 0;
        mcsParam.paramLong[1] = 0;
        mcsParam.paramLong[2] = fileCreate.length();
        callback(McsEvent.progress,null,null,mcsParam);

        return sd_md5_file;
    }

    /**
     * Works out remotePathOrId, remoteName and remoteFullPath from the three remotePath forms,
     * then loads any saved task for the target folder and local file into model.
     */
    private void parsePaths() {
        // Full path "/photos/a.jpg" gives folder "/photos/", name "a.jpg" (unless already set) and
        // full path "/photos/a.jpg". The saved task is found through the cached folder node's id.
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            remoteFullPath = remotePath;// save ori full path
            parserRemotePath(remoteFullPath);

            FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId,
                    true);
            if (null != fileNode) {
                model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(),
                        fileNode.id, localPath);
            }
        } else if (remotePath != null && remotePath.startsWith("/") && remotePath.endsWith("/")) {

            parserLocalPath(localPath);
            remotePathOrId = remotePath;
            remoteFullPath = remotePathOrId + remoteName;

            FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId,
                    true);
            if (null != fileNode) {
                model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(),
                        fileNode.id, localPath);
            }
        } else if (remotePath != null && !remotePath.startsWith("/")) {
            parserLocalPath(localPath);// get local file name
            remotePathOrId = remotePath;
            model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(),
                    remotePathOrId, localPath);

		}
        if(model != null){
			Logger.d(
					TAG,
					"parsePaths, model: taskID = " + model.taskID
							+ ", contentID = " + model.contentID + ", state = "
							+ model.state);
        }
    }

    /**
     * A second hangup while already pending is ignored. Otherwise the base class hangs the task up
     * and NetMonitor is asked to refresh, passing true.
     */
    @Override
    public void hangup() {
        if (status == McsStatus.pendding) {
            Logger.d(TAG, "putfile current status is pendding, donot callback again.");
            return;
        }

        Logger.d(TAG, "putfile status turn to pendding.");
        super.hangup();

        // 通知net monitor掉线
        NetMonitor.refresh(true);
    }

    /**
     * The text after the last "/" becomes the name only when remoteName is still null and the
     * slash is not at index 0. A path with no slash leaves the name unset.
     */
    private void parserLocalPath(String lPath) {
        if (lPath != null) {
            int pos = lPath.lastIndexOf("/");
            if (pos > 0 && remoteName == null) {
                remoteName = lPath.substring(pos + 1);
            }
        }

        Logger.i(TAG, "localPath = " + localPath
                + "\nremoteFileName = " + remoteName);
    }

    /**
     * Splits at the last "/" when it is past index 0. So "/photos/a.jpg" gives "/photos/" and
     * "a.jpg", while "/a.jpg" sets neither value.
     */
    private void parserRemotePath(String rPath) {
        if (rPath != null) {
            int pos = rPath.lastIndexOf("/");
            if (pos > 0) {
                remotePathOrId = rPath.substring(0, pos + 1);
                if (remoteName == null) {
                    remoteName = rPath.substring(pos + 1);
                }
            }
        }

        Logger.i(TAG, "remoteFullPath = " + remoteFullPath
                + "\nremotePathOrId = " + remotePathOrId
                + "\nremoteFileName = " + remoteName);
    }

    /**
     * The parsers only fill remoteName while it is null, so a name set here before exec takes
     * priority over the one taken from the path.
     */
    public void setUploadName(String uploadName){
        this.remoteName = uploadName;
    }

    /**
     * Copies the caller's node fields into a new node and makes sure a seqNo exists, defaulting to
     * account plus current milliseconds. It also turns part upload off and reads groupId and path
     * from the caller's FileNode.
     */
    public void init(Object object, TransCallback callback, String rPath, String lPath,
            TransNode node, TransNode.Oper oper) {

        if (!preInit()) {
            return;
        }

        Logger.i(TAG, "Input rPath = " + rPath
                + "\n lPath = " + lPath + "\n oper = " + oper);

        // 赋值入参
        mInvoker = object;
        TransNode newNode = new TransNode();
        newNode.id = node.id;
        newNode.batchID = node.batchID;
        newNode.localPath = node.localPath;
        newNode.type = node.type;
        newNode.isAllowCellular = node.isAllowCellular;
        newNode.status = node.status;
        newNode.mode = node.mode;

        // The FileNode object is shared, not copied, so writes through transNode[0].file reach the
        // caller's node until checkResumePath puts a different node in its place.
        newNode.file = node.file;
        newNode.file.groupID = node.file.groupID;

        String seqNo = node.seqNo;
        if ( TextUtils.isEmpty(seqNo)) {
            seqNo =  McsConfig.get("user_account")+ System.currentTimeMillis();
        }
        newNode.seqNo = seqNo;

        transNode[0] = newNode;
        transNode[0].isSlice = false;// 共享群暂时不支持分片上传

        transCallback = callback;
        localPath = lPath;
        remotePath = rPath;

        FileNode fileNode = node.file;

        groupId = fileNode.groupID;
        path = fileNode.path;

        transOper = oper;

        initRetryTimes();
    }

    /**
     * Cancels every request that may be in flight, leaving finished parts alone, and then emits
     * paused. mcsCallback then drops any event that still arrives.
     */
    @Override
    public void pause() {

        Logger.i(TAG, "停止任务请求发送localPath:" + localPath);

        if (!prePause()) {
            return;
        }
        transNode[0].status = McsStatus.paused;

        // 暂停任务，取消相应请求
        if (groupShareUploadFirstRequest != null) {
            groupShareUploadFirstRequest.cancel();
            Logger.i(TAG, "groupShareUploadFirstRequest.cancel()");
        }

        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
            Logger.i(TAG, "syncUploadFirstRequest.cancel()");
        }

        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
            Logger.i(TAG, "pcUpLoadSencondRequest.cancel()");
        }

        for (Map.Entry<String, GroupShareUploadSecondRequest> section : pcUpLoadSecondRequestList.entrySet()) {
            GroupShareUploadSecondRequest pcUpLoadSencondRequest = section.getValue();
            if ((pcUpLoadSencondRequest.status != McsStatus.canceled)
                    && (pcUpLoadSencondRequest.status != McsStatus.succeed)) {
                pcUpLoadSencondRequest.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }

        callback(McsEvent.paused, null, null, null);
    }

    /**
     * Besides cancelling all requests, it marks the saved task with state 10000. A later
     * clearDBDelTask then finds it and asks the server to delete the task.
     */
    @Override
    public void cancel() {

        if (!preCancel()) {
            return;
        }
        transNode[0].status = McsStatus.canceled;

        if (groupShareUploadFirstRequest != null) {
            groupShareUploadFirstRequest.cancel();
        }

        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
        }

        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
        }

        for (Map.Entry<String, GroupShareUploadSecondRequest> section : pcUpLoadSecondRequestList.entrySet()) {
            GroupShareUploadSecondRequest pcUpLoadSencondRequest = section.getValue();
            if ((pcUpLoadSencondRequest.status != McsStatus.canceled)
                    && (pcUpLoadSencondRequest.status != McsStatus.succeed)) {
                pcUpLoadSencondRequest.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }

        // 标记任务为待删除状态
        if (null != model && null != model.taskID) {
            HiCloudSdkUploadTaskDb.updateStateByRemotePath(
                    McsRuntime.getContext(), model.parentCatalogID,
                    localPath, 10000);
        }

        Logger.i(TAG, "取消任务请求发送");
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * Unlike pause and cancel, this has no pre-check: it always cancels the requests and emits
     * pendding. createPcUploadFirstRequest calls it before doError when the first stage cannot be
     * built.
     */
    @Override
    public void pending() {

        Logger.i(TAG, "pending!!!停止任务请求发送localPath:" + localPath);

        transNode[0].status = McsStatus.pendding;

        // 挂起任务，取消相应请求
        if (groupShareUploadFirstRequest != null) {
            groupShareUploadFirstRequest.cancel();
            Logger.i(TAG, "groupShareUploadFirstRequest.cancel()");
        }

        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
            Logger.i(TAG, "syncUploadFirstRequest.cancel()");
        }

        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
            Logger.i(TAG, "pcUpLoadSencondRequest.cancel()");
        }

        for (Map.Entry<String, GroupShareUploadSecondRequest> section : pcUpLoadSecondRequestList.entrySet()) {
            GroupShareUploadSecondRequest pcUpLoadSencondRequest = section.getValue();
            if ((pcUpLoadSencondRequest.status != McsStatus.canceled)
                    && (pcUpLoadSencondRequest.status != McsStatus.succeed)) {
                pcUpLoadSencondRequest.cancel();
                Logger.i(TAG, "pcUpLoadSencondRequest-part.cancel()");
            }
        }

        callback(McsEvent.pendding, null, null, null);
    }

    /**
     * Reads only the "ExifCreateTime" key; an Exif object is created only when that value is
     * non-empty.
     */
    @Override
    public void option(Map<String, String> mapParam) {

        if (mapParam != null) {
            String exifCreateTime = mapParam.get("ExifCreateTime");
            if (!StringUtil.isNullOrEmpty(exifCreateTime)) {
                exif = new Exif();
                exif.createTime = exifCreateTime;
            }
        }
    }

    @Override
    public void setEventID(String eventID) {
        this.mEventID = eventID;
    }

    /**
     * <回调事件给上层>
     * 
     * @param eventID
     *            事件类型
     */
    @Override
    protected void callback(McsEvent eventID, McsError error, String info, McsParam param) {
        if (eventID == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = info;
        }

        if (null != transCallback) {
            transCallback.transCallback(mInvoker, this, eventID, param, this.transNode);
        }
    }

    /**
     * The deferred success for cache operation 1: the node's file is replaced with the freshly
     * cached entry for the uploaded content id, when one exists, and then success is sent.
     */
    protected void processGetFileInfoResp(Object object, McsEvent event, McsParam param) {
        switch (event) {
        case success:

            // 处理getfileinfo
            status = McsStatus.succeed;
            transNode[0].status = status;

            Logger.d(TAG, "processGetFileInfoResp, file id = " + transNode[0].file.id);
            FileNode getFileNode = CacheDbUtil.getFileNodeByRemotePath(transNode[0].file.id);

            if (null != getFileNode) {
                Logger.d(TAG, "processGetFileInfoResp, getFileNodeByRemotePath success");
                transNode[0].file = getFileNode;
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
     * The deferred success for cache operation 2, after the target folder list has been refreshed.
     */
    protected void processListDirResp(Object object, McsEvent event, McsParam param) {
        switch (event) {
        case success:

            status = McsStatus.succeed;
            transNode[0].status = status;

            Logger.d(TAG, "processListDirResp, file id = " + transNode[0].file.id);
            FileNode listFileNode = CacheDbUtil.getFileNodeByRemotePath(transNode[0].file.id);

            if (null != listFileNode) {
                Logger.d(TAG, "processListDirResp, getFileNodeByRemotePath success");
                transNode[0].file = listFileNode;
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
     * <写缓存>
     */
    private void cachePutFile(int syncCacheOperation) {
        Logger.i(TAG, "cachePutFile cacheOp = " + syncCacheOperation);

        FolderViewFileCacheModel fileModel = new FolderViewFileCacheModel();
        fileModel.contentID = this.transNode[0].file.id;
        fileModel.parentCatalogID = transNode[0].file.parentID;
        fileModel.contentName = transNode[0].file.name;
        // The sort key is the lower-cased name using Locale.US, so sorting does not depend on the
        // device's language.
        fileModel.contentSort = transNode[0].file.name == null ? "" : transNode[0].file.name.toLowerCase(Locale.US);
        int type = CommonUtil.getTypeByFileName(remoteName);
        fileModel.contentType = type;
        Logger.i(TAG, "cachePutFile ContentType = " + fileModel.contentType);
        if (transOper == TransNode.Oper.NEW) {
            fileModel.contentSize = (int) new File(localPath).length();
            fileModel.updateTime = CommonUtil.getStringToday();

            fileModel.uploadTime = CommonUtil.getStringToday();

            fileModel.digest = this.transNode[0].file.digest;
            fileModel.fileEtag = String.valueOf(this.transNode[0].file.eTag);
            fileModel.fileVersion = String.valueOf(this.transNode[0].file.version);
            fileModel.remoteFullpath = remoteFullPath;
        } else if (transOper == TransNode.Oper.RESUME) {

            if (null != model) {
                fileModel.contentSize = (int) model.size;
                FileUtil.getFileTypeString(remoteName);
                fileModel.updateTime = CommonUtil.getStringToday();
                fileModel.uploadTime = CommonUtil.getStringToday();

                fileModel.digest = model.digest;
                fileModel.fileEtag = model.etag;
                fileModel.fileVersion = model.fileVersion;
                fileModel.remoteFullpath = remoteFullPath;
            }

        }

        CacheDbUtil.insertDbCache(fileModel);

        // 1：按文件id查询文件信息；2：同步父目录
        if (syncCacheOperation == 1) {
            Logger.d(TAG, "cachePutFile,REQUEST_FILE, file id = " + this.transNode[0].file.id);
            String[] ids = new String[1];
            ids[0] = this.transNode[0].file.id;

            getFileInfo = (GetFileInfo) FileAPI.getFileInfo(mInvoker, fileCallback, ids, false);
            getFileInfo.exec();

        } else if (syncCacheOperation == 2) {
            Logger.d(TAG, "cachePutFile, REQUEST_DIR, remotePathOrId = " + remotePathOrId);
            listDir = new ListDir(mInvoker, fileCallback, remotePathOrId, 1, 2, null, FileNode.SyncType.forceSync);
            listDir.exec();

        }
    }

    /**
     * Receives replies from the GetFileInfo and ListDir refreshes started in cachePutFile. It
     * keeps their result and hands each one to its handler.
     */
    private FileCallback fileCallback = new FileCallback() {

        @Override
        public int fileCallback(Object object, McsOperation absAsyncFileOperation,
                McsEvent event, McsParam param, FileNode[] sourceNodes) {

            result = absAsyncFileOperation.result;// 把结果保存下来

            if (absAsyncFileOperation instanceof GetFileInfo) {
                processGetFileInfoResp(object, event, param);
            } else if (absAsyncFileOperation instanceof ListDir) {
                processListDirResp(object, event, param);
            }

            return 0;
        }
    };

    public void setShareID(String shareID) {
    }

}
