/*
 * Lists one remote folder's children for a single operation. It checks the path and index window,
 * saves a folder preset, and resolves the path to a catalog ID from the local cache. It then
 * either serves the requested slice from the cache database or asks the cloud for a
 * SyncDirFileInfo delta keyed by the stored sync token. Each cloud response is merged into the
 * folder and file cache tables and the slice is re-read. A short slice with an unfinished server
 * sync triggers another request. Callers run init, then exec; SetFolderPreset resumes the flow
 * through setPresetSuccess.
 */
package com.huawei.mcs.transfer.file.operation;

import com.chinamobile.mcloud.mcsapi.ose.icatalog.CatalogList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.ContentList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoReq;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.base.db.FolderViewFileCacheTableDb;
import com.huawei.mcs.transfer.file.base.db.FolderViewFolderCacheTableDb;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.SyncDirFileInfo;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * Serves as the listener for both SetFolderPreset and the SyncDirFileInfo request, so the work
 * runs in steps driven by those callbacks rather than in one call.
 */
public class ListDir extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "ListDir";

    private static final int SYNC_FLAG = 1; // 同步内容标记
    private static final int ALL_DEPTH = -1; // syncCatalogInfoReq深度 -1表示全部 1表示下级内容
    private static final int NEXT_DEPTH = 1;
    /**
     * Compared both with the server's completed flag and with the hiCloud_FileOprListDirSyncType
     * config value; for the config, 0 selects one-level depth in send and per-parent deletion in
     * clearCacheDB.
     */
    private static final int SYNC_UNCOMPLETED = 0;

    public String currentCatalogID = ""; // 当前需要同步的目录ID
    public SyncDirFileInfo syncReq;
    /**
     * Read from the cache per catalog in execContinue; 0 triggers cache clearing, it is sent with
     * every request, and it is replaced by the server's token after each response.
     */
    public long syncToke = 0;
    public int syncCntntCount = 0; // 此次同步到本地文件的个数
    /**
     * Being final and set to 0, it always fills paramInt[1] with 0.
     */
    public final int totalSyncCntntCount = 0; // 累计同步本地文件总个数

    public int syncCtlgCntntCount = 0; // 此次请求的文件和文件夹个数
    public int totalSyncCtlogCntntCount = 0; // 累计请求的文件和文件夹个数

    public String mPath;

    /**
     * Together with mEndIndex it is an inclusive window, so start 1 and end 20 asks for 20 nodes;
     * after a short page it moves forward by the number of nodes received.
     */
    public int mStartIndex;

    public int mEndIndex;

    /**
     * Set only when a successful but unfinished sync returned fewer nodes than the window holds;
     * sendMore() sends nothing unless it is true.
     */
    public boolean sendMore = false;// 判断是否继续请求获取文件

    public FileNode[] fileNodes;

    public FileNode.Order fileOrder;

    public FileNode.SyncType fileSyncType;

    public FileCallback fileCallback;

    public ListDir(Object invoker, FileCallback callback, String filePath, int startIndex, int endIndex,
            FileNode.Order order, FileNode.SyncType syncType) {
        init(invoker, callback, filePath, startIndex, endIndex, order, syncType);
    }

    /**
     * Runs only before this catalog's first sync (token 0), so stale rows are gone before a full
     * delta is written. With config 0 it drops child folder rows and file rows of the catalog;
     * otherwise it deletes folder rows by catalog ID.
     */
    private void clearCacheDB() {
        if (syncToke != 0) {
            return;
        }
        if (Integer.parseInt(String.valueOf(McsConfig.getObject("hiCloud_FileOprListDirSyncType"))) == SYNC_UNCOMPLETED) {
            FolderViewFolderCacheTableDb.deleteByParentCID(McsRuntime.getContext(),
                    currentCatalogID);
            FolderViewFileCacheTableDb.delete(McsRuntime.getContext(),
                    currentCatalogID);
        } else {
            FolderViewFolderCacheTableDb.deleteAllByCatalogId(McsRuntime.getContext(),
                    currentCatalogID);
        }
    }

    /**
     * After this, fileCallback is null, so any later callback reaches no listener.
     */
    private void destroyRes() {
        fileCallback = null;
        mPath = null;
        syncReq = null;
        currentCatalogID = null;
        fileNodes = null;
    }

    /**
     * Order matters: the catalog ID is needed to read the token, and the token decides whether
     * clearCacheDB wipes the cache before anything is loaded or sent.
     */
    private void execContinue() {
        getDestCatalogID();

        // When getDestCatalogID fails, its error callback has already run destroyRes and set
        // currentCatalogID to null. This check stops the flow, and its own callback finds
        // fileCallback null and delivers nothing more.
        if(StringUtil.isNullOrEmpty(currentCatalogID)) {
            callback(McsEvent.error, McsError.IllegalInputParam, "FileNode's id is null or empty", initMcsParam());
            Logger.e(TAG, "FileNode's id is null or empty");
            return;
        }

        syncToke = CacheDbUtil.getCatalogSycnToken(currentCatalogID);

        /* 同步token为0时清除数据库缓存 */
        clearCacheDB();

        if (fileSyncType == FileNode.SyncType.forceSync) { // 强制同步到云端
            Logger.d(TAG, "forceSync send()");
            send();
        } else if (fileSyncType == FileNode.SyncType.noSync) { // 不同步,只加载缓存
            Logger.d(TAG, "noSync loadCacheFromDB()");
            loadCacheFromDB();
        } else {
            // The timeout is configured in seconds. With "300" the limit is 300000 ms: a cache
            // updated 120 s ago is served locally, while one updated 400 s ago leads to send().
            if (System.currentTimeMillis() - CacheDbUtil.getLocalUpdateTime(currentCatalogID) <= Long.parseLong(McsConfig.get("hiCloud_SyncCacheTimeout")) * 1000) { // 自动同步,本地上次与云端同步时间未超过缓存超时时间则只加载缓存
                Logger.d(TAG, "autoSync loadCacheFromDB()");
                loadCacheFromDB();
            } else { // 与云端同步,请求SyncDirFileInfo
                Logger.d(TAG, "autoSync send()");
                send();
            }
        }
    }

    /**
     * 根据path查询数据库获得目录ID
     */
    private void getDestCatalogID() {
        FileNode node = CacheDbUtil.getFileNodeByRemotePath(mPath);
        if (node == null) {
            callback(McsEvent.error, McsError.FsNotFound, "can not find this file or directory", initMcsParam());
            Logger.e(TAG, "can not find this file or directory");
            return;
        }
        if (node.isFile) {
            callback(McsEvent.error, McsError.FsNotFound, "this directory not exist", initMcsParam());
            Logger.e(TAG, "this directory not exist");
            return;
        }
        currentCatalogID = node.id;
    }

    /**
     * paramInt[3] is the window size; start 1 and end 20 give 20.
     */
    private McsParam initMcsParam() {
        McsParam param = new McsParam();
        param.paramInt = new int[4];
        param.paramInt[0] = syncCntntCount;
        param.paramInt[1] = totalSyncCntntCount;
        param.paramInt[2] = this.syncCtlgCntntCount;
        param.paramInt[3] = this.mEndIndex - this.mStartIndex + 1;
        return param;
    }

    /**
     * Reports success with whatever error code and description the inherited result currently
     * holds.
     */
    private void loadCacheFromDB() {
        fileNodes = CacheDbUtil.getFileNodeListByPath(mPath, mStartIndex, mEndIndex, fileOrder);
        status = McsStatus.succeed;
        callback(McsEvent.success, result.mcsError, result.mcsDesc, initMcsParam());
    }

    private void parseSyncDirFileInfo(McsRequest request, McsEvent event, McsParam param) {
        Logger.d(TAG, "parseSyncDirFileInfo, event = " + event);
        SyncDirFileInfoOutput output = null;
        // Stays 0 when output or its result is missing, so such a response is treated as an
        // unfinished sync.
        int completed = 0;
        switch (event) {
            case success:
                if (syncReq != null && syncReq.output != null) {
                    output = syncReq.output;
                    if (output.syncDirFileInfoRes != null) {
                        completed = output.syncDirFileInfoRes.completed;
                    }
                }

                if (SYNC_UNCOMPLETED == completed) { // completed==0表示同步尚未完成，可以继续同步
                    // 更新本次同步到本地的文件和文件夹
                    updateCacheInfo(output);
                    McsParam param1 = initMcsParam();
                    if (fileCallback != null) {
                        // With start 1, end 20 and 8 nodes cached, progress is reported and start
                        // becomes 9 for the next request. A full page ends the operation with
                        // success instead.
                        if (fileNodes.length < (mEndIndex - mStartIndex + 1)) {
                            sendMore = true;
                            callback(McsEvent.progress, request.result.mcsError, request.result.mcsDesc, param1);
                            mStartIndex += fileNodes.length;
                        } else {
                            callback(event, request.result.mcsError, request.result.mcsDesc, param1);
                            // 回调成功后资源已释放,操作结束
                            break;
                        }
                    }

                    // An unchanged token would make the next request return the same delta, so the
                    // loop stops with an error instead of repeating.
                    if (syncToke == syncReq.output.syncDirFileInfoRes.syncToken) {
                        callback(McsEvent.error, McsError.SyncTokenNotChanged, "syncToken not changed", initMcsParam());
                        Logger.e(TAG, "syncToken not changed");
                        break;
                    }

                    // Persisted before the next send so the follow-up request asks only for later
                    // changes.
                    syncToke = syncReq.output.syncDirFileInfoRes.syncToken;
                    CacheDbUtil.updateSycnToken(syncToke, currentCatalogID);
                    // 本地文件个数不足时继续请求
                    sendMore();
                } else {
                    // update database
                    syncToke = syncReq.output.syncDirFileInfoRes.syncToken;
                    // syncToke was replaced just above, so updateCacheInfo stores the new token
                    // with the catalog.
                    updateCacheInfo(output);
                    McsParam param1 = initMcsParam();
                    status = McsStatus.succeed;
                    callback(McsEvent.success, request.result.mcsError, request.result.mcsDesc, param1);
                }
                break;
            case error:
                doError();
                break;
        }
        // Runs after every branch, even after a terminal callback has nulled fileNodes, leaving an
        // empty array.
        fileNodes = new FileNode[0];
    }

    /**
     * Does nothing unless the operation is still running. The single syncReq is reused, getting
     * fresh input and a new binding on each call.
     */
    private void send() {
        if (status != McsStatus.running) {
            return;
        }
        SyncDirFileInfoReq req = new SyncDirFileInfoReq();
        req.account = McsConfig.get("user_account");
        // Uses the same config switch as clearCacheDB, so the requested depth matches the rows
        // that were cleared.
        if (Integer.parseInt(String.valueOf(McsConfig.getObject("hiCloud_FileOprListDirSyncType"))) == SYNC_UNCOMPLETED) {
            req.depth = NEXT_DEPTH;
        } else {
            req.depth = ALL_DEPTH;
        }
        req.syncFlag = SYNC_FLAG;
        req.catalogIDList = new String[]{currentCatalogID};
        req.syncToken = syncToke;
        syncReq.input = req;
        syncReq.init(mInvoker, this);
        syncReq.send();
    }

    private void sendMore() {
        if (!sendMore) {
            return;
        }
        send();
    }

    @Override
    protected void callback(McsEvent e, McsError errorNo, String desc, McsParam param) {
        if (e == McsEvent.error) {
            result.mcsError = errorNo;
            result.mcsDesc = desc;
            status = McsStatus.failed;
        }

        if (fileCallback != null) {
            fileCallback.fileCallback(mInvoker, this, e, param, fileNodes);
        }

        if (e != McsEvent.progress && e != McsEvent.paused) {
            destroyRes();
        }
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }

        syncReq.cancel();

        callback(McsEvent.canceled, null, null, initMcsParam());
    }

    @Override
    public void exec() {
        Logger.d(TAG, "begin exec()");
        sendMore = false;

        if (!preExec()) {
            return;
        }

        if (mPath == null) {
            callback(McsEvent.error, McsError.IllegalInputParam, "path is null or empty", initMcsParam());
            Logger.e(TAG, "path is null or empty");
            return;
        }

        if (mEndIndex < 0) {
            callback(McsEvent.error, McsError.IllegalInputParam, "param: endIndex is error", initMcsParam());
            Logger.e(TAG, "param: endIndex is error");
            return;
        }

        // Given the earlier check, this reduces to a nonzero end index, which then requires a
        // start of at least 1. For example (1,20) passes, (0,20) is rejected and (0,0) passes on.
        if (mEndIndex != 0 || mEndIndex > 0) {
            if (mStartIndex < 0 || mStartIndex == 0) {
                callback(McsEvent.error, McsError.IllegalInputParam, "param: startIndex is error", initMcsParam());
                Logger.e(TAG, "param: startIndex is error");
                return;
            }
        }

        // Rejects windows such as start 5 with end 3.
        if (mStartIndex > 0 && mStartIndex > mEndIndex) {
            callback(McsEvent.error, McsError.IllegalInputParam, "param: startIndex or endIndex is error", initMcsParam());
            Logger.e(TAG, "param: startIndex or endIndex is error");
            return;
        }

        // exec ends here; the listing continues only when SetFolderPreset calls setPresetSuccess.
        SetFolderPreset mSetPresetOp = new SetFolderPreset();
        mSetPresetOp.saveFolderPreset(new String[]{mPath}, this);
    }

	/**
	 * preInit gates reuse; counters, page state and the catalog ID are reset, and a fresh
	 * SyncDirFileInfo is bound to this operation.
	 */
	public void init(Object invoker,FileCallback callback, String filePath, int startIndex, int endIndex, FileNode.Order order, FileNode.SyncType syncType) {
        if (!preInit()) {
            return;
        }

        sendMore = false;
        fileNodes = new FileNode[0];
        syncCntntCount = 0;
        this.syncCtlgCntntCount = 0;
        this.totalSyncCtlogCntntCount = 0;
        syncReq = new SyncDirFileInfo(invoker,this);

		this.fileCallback = callback;
        this.mPath = filePath;
        this.mStartIndex = startIndex;
        this.mEndIndex = endIndex;
        this.fileOrder = order;
        this.fileSyncType = syncType;
		this.mInvoker = invoker;
        currentCatalogID = "";
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // Copies the request result into the operation before parsing, so later callbacks report
        // the server's code and description.
        result = request.result;
        if (request instanceof SyncDirFileInfo) {
            parseSyncDirFileInfo(request, event, param);
        }
        return 0;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        // The paused event keeps all fields, unlike cancel, whose canceled event releases them.
        syncReq.cancel();

        callback(McsEvent.paused, null, null, initMcsParam());
    }

    /**
     * Writes folders, then the token, then files, adding their counts to the counters. It then
     * re-reads the window from the cache, so results mix previously cached rows with new ones. The
     * local update time changes only when a folder list arrived.
     */
    private void updateCacheInfo(SyncDirFileInfoOutput op) {
        if (op != null) {
            if (op.syncDirFileInfoRes.catalogInfoList != null && op.syncDirFileInfoRes.catalogInfoList.list != null) {
                CatalogList syncCatalogList = op.syncDirFileInfoRes.catalogInfoList;
                CacheDbUtil.insertOrUpdateFolderViewFolderCacheTable(syncCatalogList.list, currentCatalogID, mPath, null, 0);
                CacheDbUtil.updateLocalUpdateTime(currentCatalogID, System.currentTimeMillis());
                syncCtlgCntntCount += syncCatalogList.list.size();
            }

            CacheDbUtil.updateSycnToken(syncToke, currentCatalogID);

            if (op.syncDirFileInfoRes.contentInfoList != null && op.syncDirFileInfoRes.contentInfoList.list != null) {
                ContentList syncContentList = op.syncDirFileInfoRes.contentInfoList;
                CacheDbUtil.insertOrUpdateFolderViewFileCacheTable(syncContentList.list, currentCatalogID, mPath, true);
                syncCntntCount += syncContentList.list.size();
                this.syncCtlgCntntCount += syncContentList.list.size();
            }
        }

        fileNodes = CacheDbUtil.getFileNodeListByPath(mPath, mStartIndex, mEndIndex, fileOrder);
    }

    @Override
    public void setPresetSuccess() {
        execContinue();
    }
}
