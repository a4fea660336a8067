/*
 * Copies a set of remote files and folders into one destination folder, in batches of at most
 * MAX_COPY_SIZE source paths. exec() first saves the source and destination paths through
 * SetFolderPreset, and its setPresetSuccess() callback starts send(false). Each batch's paths are
 * turned into catalog and content ids, taken directly for full-id paths and otherwise looked up
 * with CacheDbUtil. Catalogs go in one CopyContentCatalog request and contents in a second. Each
 * success returns through mcsCallback(), refreshes the destination's cache, and dealNext() then
 * sends the batch's contents, sends the next batch, or reports success once succeedCount equals
 * totalCount.
 */
package com.huawei.mcs.transfer.file.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.data.copycontentcatalog.CopyContentCatalogInput;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.CopyContentCatalog;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is file copy operation class.
 */
public class Copy extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "Copy";

    /**
     * Most source paths resolved and sent in one batch; for example, 120 paths go out as batches
     * of 50, 50 and 20.
     */
    private static final int MAX_COPY_SIZE = 50;

    private FileCallback fileCallback;

    private String mDestPath;

    /**
     * Source paths not yet finished; each send(false) drops the previous batch from its front, so
     * it shrinks as batches complete.
     */
    private String[] mSourcePath;

    /**
     * The current batch. Its length tells the next send(false) how many entries to drop from
     * mSourcePath, and dealNext() loads its cached nodes into fileNodes.
     */
    private String[] waitingSourcePath = new String[0];

    /**
     * Ids of the current batch still to be copied, split by node type. Each list is emptied once
     * its request succeeds, which is how dealNext() knows which request just finished.
     */
    private List<String> catalogIDs = new ArrayList<String>();

    private List<String> contentIDs = new ArrayList<String>();

    /**
     * Holds only the destination catalog id at index 0, set by getIDByDestPath().
     */
    private String[] newCatalogIDs = new String[0];

    /**
     * Both counts are in source paths, since each path yields exactly one id. They are reported as
     * paramInt {succeedCount, totalCount}, and the operation ends when they are equal.
     */
    private int succeedCount = 0;

    private int totalCount = 0;

    private CopyContentCatalog copyContentCatalog;

    /**
     * Passed to every listener callback; cleared after each copy response and refilled with the
     * finished batch's cached nodes in dealNext().
     */
    private FileNode[] fileNodes;

    /**
     * Return codes of checkFullPath(); 0 means the path must be looked up in the cache.
     */
    private static final int IS_FULL_ID_CONTENT = 1;

    private static final int IS_FULL_ID_CATALOG = 2;

    // Whether more batches remain to be sent.
    private boolean sendMore = false;

    /**
     * Copy operation construction method.
     * 
     * @param invoker
     * @param callback
     * @param sourcePath
     * @param destPath
     */
    public Copy(Object invoker, FileCallback callback, String[] sourcePath, String destPath) {
        init(invoker, callback, sourcePath, destPath);
    }

    /**
     * Check if a path is a full id path. Sample: "200006049603///",
     * "/ba-afc4923d8b4e4bce87ecd530ef02a173/14836f8e7b4b45ddad270e491d039926.jpg",
     * can not be a full id path:
     * "200006049603///14836f8e7b4b45ddad270e491d039926.jpg"
     * 
     * @param path
     * @return if path not contain "/", return 0; if path is full id catalog,
     *         return 2; if path is full id content, return 1; else return 0;
     */
    private int checkFullPath(String path) {
        // A leading slash always means a name path, so "/a/b.jpg" returns 0.
        if (path.startsWith("/")) {
            return 0;
        }

        // Without a trailing slash, any slash marks content, so "a/b.jpg" returns 1. With a
        // trailing slash, String.split drops trailing empty parts: "a/b/" splits to [a, b] and
        // returns 2, while "a/" and "a///" split to [a] and fall through to 0.
        if (path.contains("/")) {
            if (!path.endsWith("/")) {
                return IS_FULL_ID_CONTENT;
            }

            if (path.split("/").length > 1) {
                return IS_FULL_ID_CATALOG;
            }
        }

        return 0;
    }

    /**
     * deal callback.
     * 
     * @param event
     */
    private void dealCallBack(McsEvent event) {
        // Forwards straight to fileCallback with fresh counts and the current fileNodes, without
        // the status and result updates that callback() makes on errors.
        McsParam param = initMcsParam();
        fileCallback.fileCallback(mInvoker, this, event, param, fileNodes);
    }

    /**
     * Deal logic of the next request.
     */
    private void dealNext() {
        // Runs after each successful copy and cache refresh. If the finished request was the
        // catalog one and the same batch also has content ids, the contents are sent next with
        // continued=true, so paths are not resolved again and the batch does not advance.
        if (catalogIDs != null && catalogIDs.size() > 0) {
            succeedCount = succeedCount + catalogIDs.size();
            catalogIDs = new ArrayList<String>();

            if (contentIDs != null && contentIDs.size() > 0) {
                sendMore = true;

                sendMore(true);
                return;
            }
        }

        // Reached when the content request (or a catalog-only batch) is done. For example, a batch
        // of 30 folders and 20 files raises succeedCount by 30 and then by 20.
        if (contentIDs != null && contentIDs.size() > 0) {
            succeedCount = succeedCount + contentIDs.size();

            contentIDs = new ArrayList<String>();
        }

        // Gives the progress or success callback the nodes of the batch that just finished.
        fileNodes = CacheDbUtil.getFileNodeListByPath(waitingSourcePath);

        // if over, return success, otherwise, go on to request.
        if (succeedCount != totalCount) {
            // After the first 50 of 120 paths, 50 != 120, so progress is reported and send(false)
            // drops those 50 and takes the next 50.
            sendMore = true;

            if (fileCallback != null) {
                dealCallBack(McsEvent.progress);
            }

            sendMore(false);
        } else {
            if (fileCallback != null) {
                this.status = McsStatus.succeed;

                dealCallBack(McsEvent.success);
            }
        }
    }

    /**
     * To keep on executing request after adding preset successfully.
     */
    private void execContinue() {
        Logger.d(TAG, "execContinue");

        send(false);
    }

    /**
     * Invoked by mcsCallback, to update a catalog after its sub folder and
     * content changing.
     */
    private void getCatalogContentInfo() {
        // The config value picks how the destination's cache is refreshed. A value of 2 lists the
        // destination folder again with a forced sync and continues from that listing's callback.
        // Any other value only resets the folder's local update time with 0L and continues at
        // once.
        Integer refreshCacheType = (Integer) McsConfig.getObject("hiCloud_SyncCacheOperation");

        if (refreshCacheType.intValue() == 2) {
            FileCallback listCatalogFileCallback = new FileCallback() {
                @Override
                public int fileCallback(Object invoker, McsOperation mcsOperation, McsEvent event, McsParam mcsPara,
                        FileNode[] fileNodes) {
                    // The listing's result replaces this operation's result. A failed listing is
                    // forwarded to the listener unchanged and ends the copy without calling
                    // dealNext().
                    setResultCodeReturnByOper(mcsOperation);

                    switch (event) {
                        case success: {
                            Logger.d(TAG, "ListDir succeed");

                            dealNext();
                            break;
                        }
                        default: {
                            Logger.d(TAG, "ListDir failed");

                            dealCallBack(event);
                            break;
                        }
                    }

                    return 0;
                }
            };

            ListDir listDir = new ListDir(this.mInvoker, listCatalogFileCallback, this.mDestPath, 1,
                    2, null, FileNode.SyncType.forceSync);
            listDir.exec();
        } else {
            CacheDbUtil.updateLocalUpdateTime(newCatalogIDs[0], 0L);
            dealNext();
        }
    }

    /**
     * Get ids by destPath in memory, id do not need to be changed, but need to
     * convert to array of newCatalogIDs.
     */
    private boolean getIDByDestPath() {
        // A full-id catalog path is its own id and skips the cache. Any other path must resolve to
        // a cached folder; otherwise an FsNotFound error is reported and send() stops.
        if (IS_FULL_ID_CATALOG == checkFullPath(mDestPath)) {
            newCatalogIDs = new String[] { mDestPath };
            return true;
        }

        FileNode destNode = CacheDbUtil.getFileNodeByRemotePath(mDestPath);

        if (destNode == null) {
            String errDesc = "destPath:\"" + this.mDestPath + "\" can not be found in memory.";
            callback(McsEvent.error, McsError.FsNotFound, errDesc, initMcsParam());

            Logger.e(TAG, errDesc);

            return false;
        }

        if (destNode.isFile) {
            String errDesc = "destPath: \"" + this.mDestPath + "\" is not a directory.";
            callback(McsEvent.error, McsError.FsNotFound, errDesc, initMcsParam());

            Logger.e(TAG, errDesc);

            return false;
        }

        newCatalogIDs = new String[] { destNode.id };

        return true;
    }

    /**
     * Get ids by sourcePath in memory, id do not need to be changed.
     */
    private boolean getIDsBySrcePath() {

        // Each path adds exactly one id to catalogIDs or contentIDs, which keeps succeedCount in
        // step with totalCount. The first empty or unknown path reports an error and stops the
        // batch.
        for (String sourcePath : waitingSourcePath) {
            if (StringUtil.isNullOrEmpty(sourcePath)) {
                String errDesc = "sourcePath:\"" + sourcePath + "\" is null or empty.";
                callback(McsEvent.error, McsError.IllegalInputParam, errDesc, initMcsParam());

                Logger.e(TAG, errDesc);
                return false;
            }

            int isFullID = checkFullPath(sourcePath);

            // if it is a full id path, add id to list
            if (IS_FULL_ID_CONTENT == isFullID) {
                contentIDs.add(sourcePath);
            } else if (IS_FULL_ID_CATALOG == isFullID) {
                catalogIDs.add(sourcePath);
            } else {
                // find id in memory by filePath
                FileNode sourceNode = CacheDbUtil.getFileNodeByRemotePath(sourcePath);

                // if can not find the file/folder in memory, return failure
                if (sourceNode == null) {
                    String errDesc = "sourcePath:\"" + sourcePath + "\" can not be found in memory.";
                    callback(McsEvent.error, McsError.FsNotFound, errDesc, initMcsParam());

                    Logger.e(TAG, errDesc);
                    return false;
                } else {
                    // add the node id as content or catalog id by node type
                    if (sourceNode.isFile) {
                        contentIDs.add(sourceNode.id);
                    } else {
                        catalogIDs.add(sourceNode.id);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Build the callback param holding succeeded and total counts.
     * 
     * @return mcsParam
     */
    private McsParam initMcsParam() {
        McsParam mcsParam = new McsParam();
        mcsParam.paramInt = new int[] { succeedCount, totalCount };
        return mcsParam;
    }

    /**
     * Parsing response of copying content and catalog.
     * 
     * @param event
     */
    private void parseCopyContentCatalog(McsEvent event) {
        // Only success and error are acted on; any other event from the request is ignored.
        switch (event) {
            case success: {
                // update destPath catalog
                getCatalogContentInfo();
                break;
            }
            case error: {
                doError();
                break;
            }
            default:
                break;
        }

        fileNodes = new FileNode[0];
    }

    /**
     * send request.
     */
    private void send(boolean continued) {
        Logger.d(TAG, "send(), " + Arrays.toString(mSourcePath) + "||" + Arrays.toString(waitingSourcePath));

        // Any status other than running stops the batch loop here.
        if (status != McsStatus.running) {
            Logger.w(TAG, "send(), current status is paused or canceled, can not to send");
            return;
        }

        // dispose source path, to avoid sending too long post data by one time
        if (!continued) {
            // With continued=false, the previous batch's count is dropped from the front of
            // mSourcePath and the next batch of at most MAX_COPY_SIZE is taken. On the first call
            // waitingSourcePath is empty, so nothing is dropped.
            mSourcePath = CommonUtil.copyArray(mSourcePath, waitingSourcePath.length, mSourcePath.length
                    - waitingSourcePath.length);
            waitingSourcePath = CommonUtil.copyArray(mSourcePath, 0, MAX_COPY_SIZE);

            // get src content or catalog id by sourcePath
            if (!getIDsBySrcePath()) {
                return;
            }

            // get newCatalogIDs by destPath
            if (!getIDByDestPath()) {
                return;
            }
        }
        CopyContentCatalogInput copyContentCatalogInput = new CopyContentCatalogInput();
        copyContentCatalogInput.msisdn = McsConfig.get("user_account");
        // Catalogs and contents never share one request: catalogs go first, and dealNext() sends
        // the contents after they succeed.
        if (catalogIDs.size() != 0) {
            copyContentCatalogInput.catalogInfoList = catalogIDs.toArray(new String[catalogIDs.size()]);
        } else {
            copyContentCatalogInput.contentInfoList = contentIDs.toArray(new String[contentIDs.size()]);
        }
        copyContentCatalogInput.newCatalogID = newCatalogIDs[0];

        copyContentCatalog.input = copyContentCatalogInput;
        // The same CopyContentCatalog instance is reused for every request, with its input
        // replaced and re-initialised; its response arrives in mcsCallback().
        copyContentCatalog.init(mInvoker, this);

        copyContentCatalog.send();
    }

    /**
     * Send next all requests.
     */
    private void sendMore(boolean continued) {
        // Sends only after dealNext() has set the flag and at least one id has succeeded.
        if (!sendMore) {
            return;
        }

        if (succeedCount != 0) {
            send(continued);
        }
    }

    /**
     * Copies the reference, so error details that callback() writes later land in that operation's
     * or request's result object.
     */
    private void setResultCodeReturnByOper(McsOperation operation) {
        this.result = operation.result;
    }

    private void setResultCodeReturnByReq(McsRequest request) {
        this.result = request.result;
    }

    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam mcsParam) {
        // On error the failure is recorded in result and status before the listener is told.
        // Paused and canceled events pass a null param.
        if (event == McsEvent.error) {
            McsResult result = this.result;
            result.mcsError = error;
            result.mcsDesc = desc;
            status = McsStatus.failed;
        }

        if (fileCallback != null) {
            fileCallback.fileCallback(mInvoker, this, event, mcsParam, fileNodes);
        }
    }

    @Override
    public void cancel() {
        // preCancel() decides whether cancelling is allowed. The in-flight request is cancelled
        // before the listener hears canceled.
        if (!preCancel()) {
            return;
        }

        copyContentCatalog.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        // Cleared so a flag left over from an earlier run cannot trigger sends before this run
        // reaches dealNext().
        sendMore = false;

        if (!preExec()) {
            return;
        }
        if (mDestPath == null) {
            callback(McsEvent.error, McsError.IllegalInputParam, "destPath is null or empty", initMcsParam());
            Logger.e(TAG, "destPath is null or empty");
            return;
        }

        if (mSourcePath == null) {
            callback(McsEvent.error, McsError.IllegalInputParam, "sourcePath is null or empty", initMcsParam());
            Logger.e(TAG, "sourcePath is null or empty");
            return;
        }

        // Save source and destination paths as folder presets before sending.
        String[] MCS_FOLDER_PRESET_PATH = new String[mSourcePath.length + 1];
        // Nothing is sent here. The first batch starts only when SetFolderPreset calls
        // setPresetSuccess() on this listener.
        for (int i = 0; i < mSourcePath.length; i++) {
            MCS_FOLDER_PRESET_PATH[i] = mSourcePath[i];
        }

        MCS_FOLDER_PRESET_PATH[mSourcePath.length] = mDestPath;
        new SetFolderPreset().saveFolderPreset(MCS_FOLDER_PRESET_PATH, this);
    }

    public void init(Object invoker, FileCallback callback, String[] sourcePath, String destPath) {
        // Resets all per-run state and builds a fresh request. If preInit() refuses, the earlier
        // state is kept.
        if (!preInit()) {
            return;
        }

        // reset sendMore flag
        sendMore = false;
        waitingSourcePath = new String[0];
        catalogIDs = new ArrayList<String>();
        contentIDs = new ArrayList<String>();
        fileNodes = new FileNode[0];

        this.copyContentCatalog = new CopyContentCatalog(invoker, this);

        this.fileCallback = callback;
        this.mSourcePath = sourcePath;
        this.mDestPath = destPath;

        // set total copy count
        this.succeedCount = 0;
        // A null or empty source list leaves totalCount unchanged (0 on a new object), and exec()
        // then rejects a null list.
        if (!CommonUtil.isObjArrayNullOrEmpty(this.mSourcePath)) {
            this.totalCount = this.mSourcePath.length;
        }

        this.mInvoker = invoker;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam mcsParam) {
        // Every response first copies its request's result into this operation; only
        // CopyContentCatalog responses drive the batch logic.
        setResultCodeReturnByReq(request);

        if (request instanceof CopyContentCatalog) {
            parseCopyContentCatalog(event);
        }

        return 0;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        // Marks the in-flight request paused before cancelling it, then tells the listener with a
        // null param.
        copyContentCatalog.status = McsStatus.paused;
        copyContentCatalog.cancel();

        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void setPresetSuccess() {
        // Listener hook from SetFolderPreset; it is the only path from exec() to the first send().
        execContinue();
    }
}
