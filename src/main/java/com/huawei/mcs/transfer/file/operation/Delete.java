/*
 * Deletes a batch of remote files and folders given by path. After a folder preset is saved, each
 * path is looked up as a cached FileNode and sorted into folder IDs or file IDs, which go out in
 * MgtVirDirInfo requests carrying at most 200 IDs per list. After each successful response, the
 * hiCloud_SyncCacheOperation setting decides whether the sent nodes are removed from the local
 * cache or their parent directories are re-listed with ListDir; the next batch follows. Progress
 * is reported as dealedNum and totalNum, and the unsent lists are kept in the pause fields so a
 * later exec on a paused operation can resume.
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
import com.huawei.mcs.transfer.file.data.mgtvirdirinfo.MgtVirDirInput;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.MgtVirDirInfo;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量删除文件或文件夹
 * 
 */
public class Delete extends McsOperation implements SetFolderPreset.SetFolderPresetListener
{
    private static final String TAG = "Delete";
    
    /**
     * Applied to the folder list and the file list separately, so one request can carry up to 200
     * of each.
     */
    private static final int MAX_DELETE_LIST_SIZE = 200;
    
    private FileCallback fileCallback;
    
    private MgtVirDirInfo mgtVirDirInfo;
    
    /**
     * Folder IDs not yet sent. sendRequest never removes items from this list; it replaces the
     * field with a subList view of the tail or a new empty list.
     */
    private List<String> mCatalogIDList = new ArrayList<>();
    
    private List<String> mContentIDList = new ArrayList<>();
    
    /**
     * Input paths, read again by index in getlistDirPath.
     */
    private String[] mPath;
    
    /**
     * Count of IDs whose batch has had a response, computed as totalNum minus what is still
     * unsent. For example, with 450 folder IDs and 250 left after the first batch, this is 200.
     */
    private int dealedNum;
    
    private int totalNum;
    
    /**
     * FileNodes of the batch currently in flight, kept for cache deletion or parent listing once
     * the response arrives, then set to null.
     */
    private List<FileNode> currentCatalogList;
    
    private List<FileNode> currentContentList;
    
    private List<FileNode> catalogFileNodeList;
    
    private List<FileNode> contentFileNodeList;
    
    /**
     * Snapshot of the lists still to send; restore copies these back into the working lists when
     * exec is called while paused.
     */
    private List<String> pauseCatalogList;
    
    private List<String> pauseContentList;
    
    private List<FileNode> pauseFCatalogList;
    
    private List<FileNode> pauseFContentList;
    
    /**
     * Set true only by isContinueReq just before the next batch, and reset by every exec; sendMore
     * sends nothing while it is false.
     */
    private boolean sendMore = false;
    
    private FileCallback listDirCallback;

    /**
     * Number of ListDir calls still expected to finish in sync mode 2.
     */
    private int pendingListDirNum;

    public Delete(Object o, FileCallback fileCallback, String[] path) {
        init(o, fileCallback, path);
    }

    /**
     * Builds a new progress param each call, as the int pair {dealedNum, totalNum}.
     */
    private McsParam getMcsParam() {
        McsParam param = new McsParam();
        param.paramInt = new int[]{dealedNum, totalNum};
        return param;
    }

    /**
     * Does nothing if preInit refuses. Otherwise it rebinds the request, invoker and paths, and
     * empties every ID and node list.
     */
    public void init(Object o, FileCallback fileCallback, String[] path) {
        if (!preInit()) {
            return;
        }
        
        sendMore = false;
        mgtVirDirInfo = new MgtVirDirInfo(o, this);
        mInvoker = o;
        mPath = path;
        this.fileCallback = fileCallback;
        
        dealedNum = 0;
        catalogFileNodeList = new ArrayList<FileNode>();
        contentFileNodeList = new ArrayList<FileNode>();

        currentCatalogList = new ArrayList<FileNode>();
        currentContentList = new ArrayList<FileNode>();

        pauseCatalogList = new ArrayList<String>();
        pauseContentList = new ArrayList<String>();

        pauseFCatalogList = new ArrayList<FileNode>();
        pauseFContentList = new ArrayList<FileNode>();
        
        mCatalogIDList = new ArrayList<String>();
        mContentIDList = new ArrayList<String>();
    }
    
    @Override
    public void exec() {
        sendMore = false;

        // A paused operation resumes from the saved lists instead of resolving the paths again.
        if (status == McsStatus.paused) {
            restore();
            return;
        }
        
        if (!preExec()) {
            return;
        }
        
        // A null or empty path array fails at once, before any preset or request.
        if (CommonUtil.isStrArrayNullOrEmpty(mPath)) {
            status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam, "path should not be null or empty", getMcsParam());
            Logger.e(TAG, "path should not be null or empty");
            return;
        }

        // 保存目录预置，成功后回调setPresetSuccess
        new SetFolderPreset().saveFolderPreset(mPath, this);
    }

    private void restore() {
        // With nothing left to send, success goes straight to fileCallback and status is left as
        // it is.
        if (pauseCatalogList.size() == 0 && pauseContentList.size() == 0) {
            McsParam param = getMcsParam();
            fileCallback.fileCallback(mInvoker, this, McsEvent.success, param, null);
            return;
        }
        
        Logger.d(TAG, "pauseCatalogList===" + pauseCatalogList);

        mCatalogIDList = pauseCatalogList;
        mContentIDList = pauseContentList;
        catalogFileNodeList = pauseFCatalogList;
        contentFileNodeList = pauseFContentList;
        // sendRequest returns at once unless the status is running, so the status is set first.
        status = McsStatus.running;
        sendRequest();
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        
        // The request is marked paused before it is cancelled. The pause lists still include the
        // batch that was in flight, so resuming sends that batch again.
        mgtVirDirInfo.status = McsStatus.paused;
        mgtVirDirInfo.cancel();
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        
        mgtVirDirInfo.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events record the error in result and mark the operation failed. Every event
        // is passed on to fileCallback when one is set.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
            status = McsStatus.failed;
        }
        
        if (fileCallback != null) {
            fileCallback.fileCallback(mInvoker, this, event, param, null);
        }
    }

    @Override
    public int mcsCallback(Object out, McsRequest request, McsEvent event, McsParam param) {
        // The request's result is copied field by field, and the incoming param is replaced with
        // fresh progress counts.
        result.httpCode = request.result.httpCode;
        result.mcsCode = request.result.mcsCode;
        result.mcsDesc = request.result.mcsDesc;
        result.mcsError = request.result.mcsError;
        param = getMcsParam();
        if (request instanceof MgtVirDirInfo) {
            handleMgtVirDirInfo(out, request, event, param);
        }
        return 0;
    }

    @Override
    public void setPresetSuccess() {
        execContinue();
    }

    /**
     * Each path is resolved through the cache and filed under contents or catalogs by isFile. A
     * null or uncached path fails the whole operation before anything is sent, although IDs added
     * for earlier paths stay in the lists.
     */
    private void execContinue() {
        FileNode fileNode;
        for (String path : mPath) {
            if (path == null) {
                status = McsStatus.failed;
                callback(McsEvent.error, McsError.IllegalInputParam, "path should not be null or empty!", getMcsParam());
                Logger.e(TAG, "path should not be null or empty!");
                return;
            } else {
                fileNode = queryFileNode(path);
                if (fileNode == null) {
                    status = McsStatus.failed;
                    String desc = "One path can not be found in memory:" + path;
                    callback(McsEvent.error, McsError.IllegalInputParam, desc, getMcsParam());
                    Logger.e(TAG, desc);
                    return;
                }
                if (fileNode.isFile) {
                    mContentIDList.add(fileNode.id);
                    contentFileNodeList.add(fileNode);
                } else {
                    mCatalogIDList.add(fileNode.id);
                    catalogFileNodeList.add(fileNode);
                }
            }

        }
        // Counts resolved nodes, so a path given twice is counted twice.
        totalNum = mCatalogIDList.size() + mContentIDList.size();
        
        // The snapshot points at the full lists, so a pause before the first response resends
        // everything.
        pauseCatalogList = mCatalogIDList;
        pauseContentList = mContentIDList;
        pauseFCatalogList = catalogFileNodeList;
        pauseFContentList = contentFileNodeList;
        sendRequest();
    }

    private FileNode queryFileNode(String path) {
        return CacheDbUtil.getFileNodeByRemotePath(path);
    }

    /**
     * Takes the first 200 IDs (or all of them) from each list and keeps the tail for later. For
     * example, 450 folder IDs go out as 200, then 200, then 50. An empty list leaves its array
     * null.
     */
    private void sendRequest() {
        if (status != McsStatus.running) {
            return;
        }

        String[] catalogIDs = null;
        String[] contentIDs = null;
        if (mCatalogIDList != null && mCatalogIDList.size() != 0) {
            Logger.d(TAG, "catalogFileNodeList===" + catalogFileNodeList.size() + ":" + catalogFileNodeList);
            Logger.d(TAG, "catalogFileNodeList===" + mCatalogIDList.size() + ":" + mCatalogIDList);
            if (mCatalogIDList.size() > MAX_DELETE_LIST_SIZE) {
                catalogIDs = mCatalogIDList.toArray(new String[mCatalogIDList.size()]);
                catalogIDs = CommonUtil.copyArray(catalogIDs, 0, MAX_DELETE_LIST_SIZE);

                // subList views of the node list stay in step with the ID split, so the in-flight
                // nodes match the IDs sent.
                currentCatalogList = catalogFileNodeList.subList(0, MAX_DELETE_LIST_SIZE);
                catalogFileNodeList = catalogFileNodeList.subList(MAX_DELETE_LIST_SIZE, catalogFileNodeList.size());
                mCatalogIDList = mCatalogIDList.subList(MAX_DELETE_LIST_SIZE, mCatalogIDList.size());
            } else {
                catalogIDs = mCatalogIDList.toArray(new String[mCatalogIDList.size()]);
                currentCatalogList = catalogFileNodeList;
                catalogFileNodeList = new ArrayList<FileNode>();
                mCatalogIDList = new ArrayList<String>();
            }
            
        }
        
        if (mContentIDList != null && mContentIDList.size() != 0) {
            if (mContentIDList.size() > MAX_DELETE_LIST_SIZE) {
                contentIDs = mContentIDList.toArray(new String[mContentIDList.size()]);
                contentIDs = CommonUtil.copyArray(contentIDs, 0, MAX_DELETE_LIST_SIZE);

                currentContentList = contentFileNodeList.subList(0, MAX_DELETE_LIST_SIZE);
                contentFileNodeList = contentFileNodeList.subList(MAX_DELETE_LIST_SIZE, contentFileNodeList.size());
                mContentIDList = mContentIDList.subList(MAX_DELETE_LIST_SIZE, mContentIDList.size());
            } else {
                contentIDs = mContentIDList.toArray(new String[mContentIDList.size()]);
                currentContentList = contentFileNodeList;
                contentFileNodeList = new ArrayList<FileNode>();
                mContentIDList = new ArrayList<String>();
            }
            
        }
        
        MgtVirDirInput input = setRequest(catalogIDs, contentIDs);
        mgtVirDirInfo.input = input;
        // The same MgtVirDirInfo object is reused for every batch, so it is re-initialised before
        // each send.
        mgtVirDirInfo.init(mInvoker, this);
        mgtVirDirInfo.send();
    }

    /**
     * Builds the request from the account in config, a fixed virtual catalog ID and a fixed opr
     * value, plus the two ID arrays, either of which may be null.
     */
    private MgtVirDirInput setRequest(String[] catalogIDList, String[] contentIDList) {
        MgtVirDirInput requestInfo = new MgtVirDirInput();
        requestInfo.account = McsConfig.get("user_account");
        requestInfo.catalogIDList = catalogIDList;
        requestInfo.contentIDList = contentIDList;
        requestInfo.virCatalogID = "00019700101000000054";
        requestInfo.opr = 2;
        return requestInfo;
    }

    private int handleMgtVirDirInfo(Object out, McsRequest request, McsEvent event, McsParam param) {
        switch (event) {
            case success:
                parseResult(out, event, param);
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Refreshes the pause snapshot to what is still unsent. If IDs remain, it reports progress and
     * sends the next batch; otherwise it marks the operation succeeded and reports success.
     */
    private void isContinueReq(Object out, McsEvent event, McsParam param) {
        pauseCatalogList = mCatalogIDList;
        pauseContentList = mContentIDList;
        pauseFCatalogList = catalogFileNodeList;
        pauseFContentList = contentFileNodeList;
        if (mCatalogIDList.size() > 0 || mContentIDList.size() > 0) {
            sendMore = true;
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, param);
            sendMore();
        } else {
            status = McsStatus.succeed;
            callback(McsEvent.success, result.mcsError, result.mcsDesc, param);
        }
    }

    /**
     * Reached only from the ListDir callback in sync mode 2. It computes the same count as
     * parseResult but deletes nothing from the cache, because the listing has already refreshed
     * it.
     */
    private int handleSyncDirFileInfo(Object out, McsEvent event, McsParam param) {
        switch (event) {
            case success:
                // 数量统计
                dealedNum = totalNum - mCatalogIDList.size() - mContentIDList.size();
                param.paramInt[0] = dealedNum;

                currentCatalogList = null;
                currentContentList = null;
                Logger.d(TAG, "----->SyncDirFileInfo  success");
                isContinueReq(out, event, param);
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
        return 0;
    }

    private void parseResult(Object out, McsEvent event, McsParam param) {

        // The config value is unboxed, so it must be a present Integer. Values 0 and 1 delete the
        // batch from the cache; 2 re-lists parent directories; any other value takes neither
        // branch.
        int synCacheOperate = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");
        Logger.d(TAG, "synCacheOperate==" + synCacheOperate);
        if (1 == synCacheOperate || 0 == synCacheOperate) {
            // 数量统计
            dealedNum = totalNum - mCatalogIDList.size() - mContentIDList.size();
            param.paramInt[0] = dealedNum;

            // 清除缓存
            deleteDataFromCache();

            isContinueReq(out, event, param);
        } else if (2 == synCacheOperate) {// 调用MgtVirDirInfo类后，根据父节点路径先查询一下目录和文件信息，刷新一下缓存

            // 调用ListDir接口同步服务器数据，用回调接口来刷新服务器同步。
            List<String> pathlist = new ArrayList<String>();
            // Parent paths from folders and files are merged without duplicates, so each directory
            // is listed once.
            if (null != currentCatalogList) {
                for (String newPath : getlistDirPath(currentCatalogList)) {
                    pathlist.add(newPath);
                }
            }
            if (null != currentContentList) {
                for (String newPath : getlistDirPath(currentContentList)) {
                    if (!pathlist.contains(newPath)) {
                        pathlist.add(newPath);
                    }
                }
            }

            Logger.d(TAG, "path size=" + pathlist.size() + "  ,pathlist==" + pathlist);

            // The last ListDir to finish runs the progress and continue step with fresh counts.
            listDirCallback = new FileCallback()
            {
                
                @Override
                public int fileCallback(Object caller, McsOperation operation, McsEvent event,
                    McsParam param, FileNode[] fileArray) {
                    McsParam progressParam = getMcsParam();
                    
                    if (operation instanceof ListDir) {
                        // Continue only once every parent directory listing has finished.
                        if (event == McsEvent.success && --pendingListDirNum > 0) {
                            return 0;
                        }
                        handleSyncDirFileInfo(caller, event, progressParam);
                    }
                    
                    return 0;
                }
            };

            // Set to the number of listings before any of them runs. Each success decreases it,
            // and the success that brings it to zero continues the work; an error event goes
            // straight to handleSyncDirFileInfo.
            pendingListDirNum = pathlist.size();
            for (int i = 0; i < pathlist.size(); i++) {
                // Each listing asks for page 1 with 10 entries, newest first, forcing a server
                // sync.
                ListDir listDir = new ListDir(out, listDirCallback, pathlist.get(i), 1, 10,
                    FileNode.Order.createdate_revers, FileNode.SyncType.forceSync);
                listDir.exec();
            }

        }

    }

    /**
     * Removes the in-flight batch's folders and files from the cache, then clears the batch so it
     * is not processed twice.
     */
    private void deleteDataFromCache() {
        if (null != currentCatalogList) {
            Logger.d(TAG, "----->deleteFolderViewFolderCache");
            CacheDbUtil.deleteFolderViewFolderCache(currentCatalogList);
        }

        if (null != currentContentList) {
            Logger.d(TAG, "----->deleteFolderViewFileCache");
            CacheDbUtil.deleteFolderViewFileCache(currentContentList);
        }

        currentCatalogList = null;
        currentContentList = null;
    }

    /**
     * Derives parent directories from the input paths at the same indexes as the nodes. An
     * absolute path loses any trailing slash and is cut after its last slash, so "/a/b/" and
     * "/a/b.txt" both give "/a/". Relative paths are kept as they are.
     */
    private List<String> getlistDirPath(List<FileNode> delFilelist) {
        List<String> pathlist = new ArrayList<String>();
        for (int i = 0; i < delFilelist.size(); i++) {
            String path = mPath[i];
            if (path.startsWith("/")) {
                if (path.endsWith("/")) {
                    path = path.substring(0, path.lastIndexOf("/"));
                }
                int idx = path.lastIndexOf("/");
                path = path.substring(0, idx + 1);
                pathlist.add(path);
            } else {
                pathlist.add(path);
            }

        }
        return CommonUtil.removeDuplicateWithOrder(pathlist);
    }

    /**
     * Sends the next batch only when isContinueReq has just set the flag.
     */
    private void sendMore() {
        if (!sendMore) {
            return;
        }
        sendRequest();
    }

}
