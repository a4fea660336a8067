/*
 * Resolves a set of remote paths into FileNode details, either straight from the local cache or by
 * querying the server in batches. exec checks the paths and saves a folder preset. Once that
 * succeeds, send maps each path in the next batch of up to 50 to a cached node ID, splitting file
 * IDs from catalog IDs, and issues one multi-get request. Each reply comes back through
 * mcsCallback and is parsed into nodes and written to the cache tables. It is reported as
 * progress, which triggers the next batch, while paths remain, and as success on the last batch.
 */
package com.huawei.mcs.transfer.file.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.base.FileNodeUtil;
import com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosOutput;
import com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosRes;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.MultiGetCatalogFileInfos;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also acts as the SetFolderPreset listener, so the server query starts only after the preset has
 * been saved.
 */
public class GetFileInfo extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    
    private static final String TAG = "GetFileInfo";

    /**
     * Upper bound on paths per server request; larger inputs are split, e.g. 120 paths go out as
     * 50, 50 and then 20.
     */
    private static final int MAX_COPY_SIZE = 50;
    private MultiGetCatalogFileInfos multiGetCatalogFileInfos;
    private FileCallback fileCallback;
    private FileNode[] fileNodes;
    private String[] mPath;
    /**
     * Batch currently in flight, while mPath holds the paths not yet sent.
     */
    private String[] waitingSourcePath = new String[0];
    /**
     * Node IDs of the current batch, rebuilt by getCatalogContentIDs before every request.
     */
    private List<String> catalogIDs;
    private List<String> contentIDs;
    
    /**
     * Number of paths given to init; the second value in every progress and success param.
     */
    private int totalCount = 0;
    /**
     * Paths from completed batches, counted per path rather than per returned node.
     */
    private int succeedCount = 0;
    /**
     * Set when a batch reply finds more paths left; sendMore does nothing unless it is true, and
     * exec clears it.
     */
    private boolean sendMore = false;
    private boolean mIsFromCache;

    public GetFileInfo(Object invoker,
            FileCallback fileCallback, String[] path, boolean isFromCache) {
            init(invoker, fileCallback, path, isFromCache);
    }

    private void destroyRes() {
        fileCallback = null;
        multiGetCatalogFileInfos = null;
        mPath = null;
        fileNodes = null;
        waitingSourcePath = null;
        catalogIDs = null;
        contentIDs = null;
    }

    private void execContinue() {
        send();
    }

    /**
     * Looks up each batch path in the local cache and sorts the node IDs into files and catalogs,
     * so the server can be asked by ID. The first path with no cached node fails the whole
     * operation with FsNotFound and returns false, and send then stops without a request.
     */
    private boolean getCatalogContentIDs(String[] path) {
        catalogIDs = new ArrayList<String>();
        contentIDs = new ArrayList<String>();
        FileNode fileNode = null;
        for (String filePath : path) {
            fileNode = CacheDbUtil.getFileNodeByRemotePath(filePath);
            if (null == fileNode) {
                String errInfo = "file or directory not exist：<"+ filePath + " >";
                callback(McsEvent.error,
                        McsError.FsNotFound, errInfo, initMcsParam());
                Logger.e(TAG, errInfo);
                return false;
            }
            if (fileNode.isFile) {
                contentIDs.add(fileNode.id);
            } else {
                catalogIDs.add(fileNode.id);
            } 
        }
        return true;
    }

    /**
     * Pair handed to the caller: completed paths, then the total, e.g. {50, 120} after the first
     * of three batches.
     */
    private McsParam initMcsParam() {
        McsParam param = new McsParam();
        param.paramInt = new int[] { succeedCount, totalCount};
        return param;
    }

    /**
     * Turns the catalog part of a reply into nodes and refreshes the folder cache stamped with the
     * current time. Returns null, not an empty list, when the output, its result or its catalog
     * list is missing.
     */
    private ArrayList<FileNode> paraseCatalogInfoList(
            MultiGetCatalogInfosOutput multiGetCatalogInfosOutput) {
        ArrayList<FileNode> catalogFileNode = new ArrayList<FileNode>();
        if (null == multiGetCatalogInfosOutput) {
            Logger.e(TAG, "multiGetCatalogInfosOutput is null");
            return null;
        }
        MultiGetCatalogInfosRes multiGetCatalogInfosRes = multiGetCatalogInfosOutput
                .multiGetCatalogInfosRes;
        if (null == multiGetCatalogInfosRes) {
            Logger.e(TAG, "MultiGetCatalogFileInfos output is null");
            return null;
        }
        if (null == multiGetCatalogInfosRes.catalogInfoList) {
            Logger.i(TAG, "CatalogInfoList is null or empty");
            return null;
        }
        catalogFileNode = FileNodeUtil
                .parseCatalogInfoList2FileNode(multiGetCatalogInfosOutput
                        .multiGetCatalogInfosRes.catalogInfoList);
        CacheDbUtil.insertOrUpdateFolderViewFolderCacheTable(
                multiGetCatalogInfosOutput.multiGetCatalogInfosRes
                        .catalogInfoList, System.currentTimeMillis());
        return catalogFileNode;
    }

    /**
     * Does the same for the file part of the reply and refreshes the file cache table; null again
     * means a piece of the reply is missing.
     */
    private ArrayList<FileNode> paraseFileInfoList(
            MultiGetCatalogInfosOutput multiGetCatalogInfosOutput) {
        ArrayList<FileNode> contentFileNode = new ArrayList<FileNode>();
        if (null == multiGetCatalogInfosOutput) {
            Logger.e(TAG, "multiGetCatalogInfosOutput is null");
            return null;
        }
        MultiGetCatalogInfosRes multiGetCatalogInfosRes = multiGetCatalogInfosOutput
                .multiGetCatalogInfosRes;
        if (null == multiGetCatalogInfosRes) {
            Logger.e(TAG, "getMultiGetCatalogInfosRes() is null");
            return null;
        }
        if (null == multiGetCatalogInfosRes.fileInfoList) {
            Logger.i(TAG, "FileInfoList is null");
            return null;
        }
        contentFileNode = FileNodeUtil
                .parseContentInfoList2FileNode(
                        Arrays.asList(multiGetCatalogInfosOutput
                                .multiGetCatalogInfosRes
                                .fileInfoList), true);
        CacheDbUtil.insertOrUpdateFolderViewFileCacheTable(multiGetCatalogInfosOutput
                .multiGetCatalogInfosRes.fileInfoList);	
        return contentFileNode;
    }

    /**
     * Handles one batch reply. On success, file nodes come before catalog nodes in the array
     * handed to the callback.
     */
    private void parseGetFileInfo(McsRequest request, McsEvent event,
            McsParam param) {
        switch (event) {
        case error:
            doError();
            break;
        case success:
        	
            MultiGetCatalogInfosOutput multiGetCatalogInfosOutput = null;
            if (multiGetCatalogFileInfos != null
                    && multiGetCatalogFileInfos.output != null) {
                multiGetCatalogInfosOutput = multiGetCatalogFileInfos.output;
            }
            
            ArrayList<FileNode> contentFileNode = paraseFileInfoList(multiGetCatalogInfosOutput);
            ArrayList<FileNode> catalogFileNode = paraseCatalogInfoList(multiGetCatalogInfosOutput);
            ArrayList<FileNode> allFileNode = new ArrayList<FileNode>();
            // Even when neither list parsed, the batch still counts as done and the caller gets an
            // empty array.
            if (contentFileNode == null && catalogFileNode == null) {
                Logger.e(TAG, "contentFileNode and catalogFileNode is null");
            } else {
                if (contentFileNode != null) {
                    allFileNode.addAll(contentFileNode);
                }
                if (catalogFileNode != null) {
                    allFileNode.addAll(catalogFileNode);
                }
            }
            fileNodes = allFileNode.toArray(new FileNode[allFileNode.size()]);
            // Adds the number of requested paths, not returned nodes, so progress moves by the
            // batch size: 50, 100, then 120 for 120 paths.
            succeedCount += waitingSourcePath.length;
            McsParam param1 = initMcsParam();
            // Paths still waiting mean another round: report progress, which keeps state alive,
            // then request the next batch.
            if (mPath.length > 0) {
                sendMore = true;
                callback(McsEvent.progress, result.mcsError, result.mcsDesc,
                        param1);
                sendMore();
                break;
            }

            status = McsStatus.succeed;
            callback(McsEvent.success, result.mcsError, result.mcsDesc, param1);
            break;
        default:
            break;
        }
        // Reset after the callback so a later callback does not hand this batch's nodes out again.
        fileNodes = new FileNode[0];
    }
    
    private void send() {        
        // Batches only go out while the operation is running; any other status stops here.
        if (status != McsStatus.running) {
            Logger.w(TAG, "send(), current status is sending, no need to send");
            return;
        }
        // Cache mode answers all paths at once from the local database with no batching, reporting
        // found nodes against the total, and ends the operation.
        if (mIsFromCache) {
            fileNodes = CacheDbUtil.getFileNodeListByPath(mPath);
            McsParam param = new McsParam();
            param.paramInt = new int[] { fileNodes.length, totalCount};
            callback(McsEvent.success, result.mcsError,result.mcsDesc,param);
            return;
        }
        
        // Request at most MAX_COPY_SIZE paths at a time; the rest stay in mPath for the next round.
        if (mPath.length > MAX_COPY_SIZE) {
            waitingSourcePath = CommonUtil.copyArray(mPath, 0,
                    MAX_COPY_SIZE);
            mPath = CommonUtil.copyArray(mPath, waitingSourcePath.length,
                    mPath.length - waitingSourcePath.length);
        } else {
            waitingSourcePath = mPath;
            mPath = new String[0];
        }
        if (!getCatalogContentIDs(waitingSourcePath)) {
            return;
        }
        MultiGetCatalogInfosReq multiGetCatalogInfosReq = new MultiGetCatalogInfosReq();
        multiGetCatalogInfosReq.account = McsConfig.get("user_account");
        multiGetCatalogInfosReq.ctlgIDList = catalogIDs.toArray(new String[catalogIDs
                                    .size()]);
        multiGetCatalogInfosReq.fileIDList = contentIDs.toArray(new String[contentIDs
                .size()]);                                   
        multiGetCatalogFileInfos.input = multiGetCatalogInfosReq;
        
        // The request is re-initialised with this object as its listener every round, so each
        // reply returns through mcsCallback.
        multiGetCatalogFileInfos.init(mInvoker, this);
        multiGetCatalogFileInfos.send();
    }

    /**
     * Continues only when a reply has set sendMore and at least one path has completed.
     */
    private void sendMore() {
        if (!sendMore) {
            return;
        }
        
        if (succeedCount == 0) {
            return;
        }
        send();
    }

    /**
     * On an error event, the error code and description are recorded and the operation is marked
     * failed before the caller is notified. Progress and paused keep all state for later rounds,
     * and any other event releases the operation's references.
     */
    protected void callback(McsEvent event,
            com.huawei.mcs.transfer.base.constant.McsError error, String desc,
            McsParam param) {
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = desc;
            status = McsStatus.failed;
        }
        
        if (fileCallback != null) {
            fileCallback.fileCallback(mInvoker, GetFileInfo.this, event, param,fileNodes);
        }

        if (event == McsEvent.progress || event == McsEvent.paused) {
            return;
        }
        destroyRes();
    }

    /**
     * Stops the in-flight request and reports cancellation with no param, which ends the
     * operation.
     */
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        multiGetCatalogFileInfos.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * Null or empty paths fail at once with IllegalInputParam; otherwise the folder preset is
     * saved first and the query starts from setPresetSuccess.
     */
    public void exec() {
        sendMore = false;
        if (!preExec()) {
            return;
        }
        
        if (CommonUtil.isStrArrayNullOrEmpty(mPath)) {
            String errDesc = "path is null or empty";
            callback(McsEvent.error, McsError.IllegalInputParam, errDesc,
                    initMcsParam());
            Logger.e(TAG, errDesc);
            return;
        }

        SetFolderPreset setFolderPreset=new SetFolderPreset();
        setFolderPreset.saveFolderPreset(mPath, this);
    }

    public void init(Object invoker,
            FileCallback fileCallback, String[] path, boolean isFromCache) {
        // When preInit refuses, every field stays as it was.
        if (!preInit()) {
            return;
        }
        
        sendMore = false;
        fileNodes = new FileNode[0];
        catalogIDs = new ArrayList<String>();
        contentIDs = new ArrayList<String>();
        multiGetCatalogFileInfos = new MultiGetCatalogFileInfos(invoker, this);
        this.fileCallback = fileCallback;
        this.mPath = path;
        waitingSourcePath = new String[0];
        mIsFromCache = isFromCache;
        succeedCount = 0;
        // totalCount is left unchanged for empty input, which exec then rejects.
        if (!CommonUtil.isStrArrayNullOrEmpty(mPath)) {
            totalCount = mPath.length;
        }
        mInvoker = invoker;
    }

    public int mcsCallback(Object invoker, McsRequest request,
            McsEvent eventType, McsParam param) {
        // Keeps the request's result so callbacks can pass on its error and description; only
        // multi-get replies are parsed.
        result = request.result;
        if (request instanceof MultiGetCatalogFileInfos) {
            parseGetFileInfo(request, eventType, param);
        }
        return 0;
    }

    public void pause() {
        if (!prePause()) {
            return;
        }
        // Marked paused before cancelling, and the paused event keeps state so the restored paths
        // can be sent later.
        multiGetCatalogFileInfos.status = McsStatus.paused;
        multiGetCatalogFileInfos.cancel();
        // The cancelled batch goes back in front of the remaining paths so a resume requests it again.
        String[] restored = new String[waitingSourcePath.length + mPath.length];
        System.arraycopy(waitingSourcePath, 0, restored, 0, waitingSourcePath.length);
        System.arraycopy(mPath, 0, restored, waitingSourcePath.length, mPath.length);
        mPath = restored;
        waitingSourcePath = new String[0];
        callback(McsEvent.paused, null, null, null);
    }

    /**
     * Listener hook from SetFolderPreset; the first batch is sent from here.
     */
    public void setPresetSuccess() {
        execContinue();
    }
}
