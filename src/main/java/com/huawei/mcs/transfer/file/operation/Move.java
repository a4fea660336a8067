/*
 * Moves one or more cached files and folders, given by remote path, into one destination folder on
 * the server. exec checks the inputs and saves folder presets for every source and the
 * destination. SetFolderPreset then calls setPresetSuccess, which enters execContinue.
 * execContinue resolves each path to an ID through the local cache, splits the IDs into catalog
 * and content lists, and sends MoveContentCatalog requests in batches. After each server reply,
 * the moved items become FileNodes and the cache is refreshed in a configured way; then progress
 * is reported and the next batch is sent, or success once nothing remains. pause and cancel stop
 * the request in flight, and calling exec on a paused operation resumes from saved counts.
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
import com.huawei.mcs.transfer.file.data.LiteCatalogInfo;
import com.huawei.mcs.transfer.file.data.LiteContentInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogInput;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogOutput;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogRes;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.MoveContentCatalog;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @分类 以沙盒路径为基准的类。
 * @功能 将一个或者多个目录或者多个文件同步移动到一个目标文件夹下。
 */
public class Move extends McsOperation implements SetFolderPreset.SetFolderPresetListener
{
    private static final String TAG = "Move";

    /**
     * Caps catalog IDs and, separately, content IDs per request, so one request can carry up to
     * 200 of each kind.
     */
    private static final int MOVE_NUM_AT_ONCE = 200;

    private String[] mSourcePath;

    private String mDestPath;

    private MoveContentCatalog moveContentCatalog;

    private FileCallback fileCallback;

    private FileCallback getFileInfoCallback;

    private FileCallback listDirCallback;

    /**
     * Catalog IDs not yet put into a request; sendRequest lowers it per batch, and the next batch
     * starts at totalCatalogCount minus this value.
     */
    private int currCatalogCount;

    /**
     * Snapshots of the remaining counts, taken only after a batch's cache handling completes;
     * restore copies them back, so a batch that was sent but not finished when paused is sent
     * again.
     */
    private int pauseCatalogCount;

    private int pauseContentCount;

    private int totalCatalogCount;

    private int totalContentCount;

    private int currContentCount;

    /**
     * Sum of items the server reported moved; it is the first element of the progress array built
     * by setMcsParam.
     */
    private int succeedCount;

    private String newCatalogID;

    /**
     * Source nodes keyed by ID; every ID in a server reply must be one taken from here, since
     * parseMoveSuccee reads parentID and remotePath from this map.
     */
    private Map<String, FileNode> mFileMap;

    private FileNode desFileNode;

    private String[] contentIDs;

    private String[] catalogIDs;

    private List<String> caIDLst;

    private List<String> coIDLst;

    /**
     * Nodes of the latest batch; callback hands them to the listener and then resets the array to
     * empty.
     */
    private FileNode[] fileNodes;

    /**
     * Becomes true only after a batch is handled with items still left; exec resets it so that
     * sendMore does nothing before that point.
     */
    private boolean sendMore = false;

    /**
     * ListDir requests still outstanding in cache mode 2; the first error sets it to zero so that
     * later replies are ignored.
     */
    private int pendingListDirCount;

    public Move(Object invoker, FileCallback fileCallback, String sourcePath[], String destPath)
    {
        init(invoker, fileCallback, sourcePath, destPath);
    }

    /**
     * SetFolderPreset calls this once the presets are saved; it is the only route from exec into
     * execContinue.
     */
    @Override
    public void setPresetSuccess()
    {
        execContinue();
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        // Kept first so that callback can write the error fields into the same result object.
        result = request.result;

        if (request instanceof MoveContentCatalog)
        {
            parseMoveContentCatalog(invoker, event, param, ((MoveContentCatalog)request).output);
        }

        return 0;
    }

    public void init(Object invoker, FileCallback listener, String sourcePath[], String destPath)
    {
        // When preInit refuses, no field is set and the operation keeps its earlier state.
        if (!preInit())
        {
            return;
        }

        this.sendMore = false;
        this.succeedCount = 0;
        this.fileNodes = new FileNode[0];

        mFileMap = new HashMap<String, FileNode>();

        // One request object is reused for every batch; sendRequest gives it new input and
        // re-inits it each time.
        this.moveContentCatalog = new MoveContentCatalog(invoker, this);
        this.fileCallback = listener;
        this.mSourcePath = sourcePath;
        this.mDestPath = destPath;
        this.mInvoker = invoker;
    }

    /**
     * @功能 设置回调事件，并将回调FileNode清空 <br>
     */
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam mcsParam)
    {
        // An error event stores its code and text in result and marks the operation failed before
        // the listener hears of it.
        if (event == McsEvent.error)
        {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;

            status = McsStatus.failed;
        }

        if (null != fileCallback)
        {
            fileCallback.fileCallback(mInvoker, this, event, mcsParam, this.fileNodes);
        }

        // Reset so that one batch's nodes are never delivered with a later event.
        this.fileNodes = new FileNode[0];
    }

    private void execContinue()
    {
        // The destination must resolve through the cache to a node with an ID, else the move fails
        // with FsNotFound before anything is sent.
        desFileNode = queryFileNode(mDestPath);
        if (desFileNode != null)
        {
            newCatalogID = desFileNode.id;
        }

        if (StringUtil.isNullOrEmpty(newCatalogID))
        {
            McsParam param = new McsParam();
            callback(McsEvent.error, McsError.FsNotFound, "Input paramater 'destPath' is error.",
                setMcsParam(param));
            return;
        }

        caIDLst = new ArrayList<String>();
        coIDLst = new ArrayList<String>();

        // Any null, unknown or ID-less source aborts the whole move before the first request. A
        // path given twice adds its ID twice to a list but only once to the map.
        for (String path : mSourcePath)
        {
            if (null == path)
            {
                McsParam param = new McsParam();
                callback(McsEvent.error, McsError.IllegalInputParam,
                    "One sourcePath is null or empty.", setMcsParam(param));
                return;
            }

            FileNode node = queryFileNode(path);
            if (node == null)
            {
                McsParam param = new McsParam();
                callback(McsEvent.error, McsError.FsNotFound,
                    "One sourcePath can not be found in memory:" + path, setMcsParam(param));
                return;
            }

            if (StringUtil.isNullOrEmpty(node.id))
            {
                McsParam param = new McsParam();
                callback(McsEvent.error, McsError.FsNotFound,
                    "One sourcePath can not be found in memory:" + path, setMcsParam(param));
                return;
            }
            mFileMap.put(node.id, node);

            // Files go to the content list and folders to the catalog list; each list is batched
            // on its own.
            if (node.isFile)
            {
                coIDLst.add(node.id);
            }
            else
            {
                caIDLst.add(node.id);
            }
        }

        // For 250 folders and 30 files, the totals are 250 and 30, and the current and pause
        // counts start equal. So a restore before the first reply resends from the start.
        this.totalCatalogCount = caIDLst.size();
        this.totalContentCount = coIDLst.size();
        this.currCatalogCount = this.totalCatalogCount;
        this.currContentCount = this.totalContentCount;

        this.pauseCatalogCount = this.currCatalogCount;
        this.pauseContentCount = this.currContentCount;

        sendRequest();
    }

    /**
     * Collects the parent directory of each moved node, keeping the trailing slash, or the node ID
     * when it has no remote path. The destination is added last and duplicates are removed in
     * order. For example, "/a/b/" and "/a/c.txt" both give "/a/", which is kept once.
     */
    private List<String> getlistDirPath(FileNode[] fileNode)
    {
        List<String> result = new ArrayList<String>();

        for (int i = 0; i < fileNode.length; i++)
        {
            String remotePath = fileNode[i].remotePath;

            if (StringUtil.isNullOrEmpty(remotePath))
            {
                result.add(fileNode[i].id);
            }
            else
            {
                // Dropping the trailing slash makes a folder path yield its parent rather than
                // itself.
                if (remotePath.endsWith("/"))
                {
                    remotePath = remotePath.substring(0, remotePath.lastIndexOf("/"));
                }

                String subDir = remotePath.substring(0, remotePath.lastIndexOf("/") + 1);
                result.add(subDir);
            }
        }
        result.add(mDestPath);

        return CommonUtil.removeDuplicateWithOrder(result);
    }

    private void handleCache(McsParam param)
    {
        // The config value is unboxed from Integer. Mode 0 marks cache entries dirty and continues
        // at once. Mode 1 re-fetches info and continues in handleGetFileInfo. Mode 2 lists the
        // affected directories and continues in handleSyncDirFileInfo. Any other value ends here
        // with no further callback or batch.
        int syncCacheOperation = (Integer)McsConfig.getObject("hiCloud_SyncCacheOperation");
        Logger.i(TAG, "syncCacheOperation===" + syncCacheOperation);

        switch (syncCacheOperation)
        {
            case 0:
                for (int i = 0; i < fileNodes.length; i++)
                {
                    // For a folder, only its old parent is marked; for a file, both the file and
                    // its parent are marked. Setting the local update time to 0 is how entries are
                    // made dirty.
                    if (fileNodes[i].isFile == false)
                    {
                        // 更新源目录
                        CacheDbUtil.updateLocalUpdateTime(fileNodes[i].parentID, 0);
                    }
                    else
                    {
                        // 更新文件本身
                        CacheDbUtil.updateLocalUpdateTime(fileNodes[i].id, 0);
                        // 更新文件目录
                        CacheDbUtil.updateLocalUpdateTime(fileNodes[i].parentID, 0);
                    }

                    // 全部目的地置脏
                    CacheDbUtil.updateLocalUpdateTime(desFileNode.id, 0);
                    CacheDbUtil.updateLocalUpdateTime(desFileNode.parentID, 0);
                }

                // The snapshot is taken only here, after the batch is fully handled, so that pause
                // or error counts only completed batches.
                this.pauseCatalogCount = this.currCatalogCount;
                this.pauseContentCount = this.currContentCount;

                // Both counts at zero means sendRequest has already taken the last IDs, so this
                // reply closes the move.
                if (this.pauseCatalogCount == 0 && this.pauseContentCount == 0)
                {
                    status = McsStatus.succeed;
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, setMcsParam(param));
                }
                else
                {
                    sendMore = true;
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc, setMcsParam(param));
                    sendMore();
                }
            break;
            case 1:
                // These are the source paths copied from mFileMap onto the moved nodes.
                String[] paths = new String[fileNodes.length];
                for (int i = 0; i < fileNodes.length; i++)
                {
                    paths[i] = fileNodes[i].remotePath;
                }

                getFileInfoCallback = new FileCallback()
                {
                    public int fileCallback(Object invoker, McsOperation operation,
                            McsEvent event, McsParam param, FileNode[] fileNode)
                    {
                        handleGetFileInfo(event, param);
                        return 0;
                    }
                };

                new GetFileInfo(mInvoker, getFileInfoCallback, paths, false).exec();
            break;
            case 2:
                List<String> listDirPaths = getlistDirPath(this.fileNodes);
                
                Logger.i(TAG, "listDirPaths===" + listDirPaths);

                listDirCallback = new FileCallback()
                {
                    public int fileCallback(Object invoker, McsOperation operation,
                            McsEvent event, McsParam param, FileNode[] fileNode)
                    {
                        handleSyncDirFileInfo(event, param);
                        return 0;
                    }
                };

                // Set before the loop so that replies arriving while the loop still runs count
                // down from the full number.
                pendingListDirCount = listDirPaths.size();
                for (int i = 0; i < listDirPaths.size(); i++)
                {
                    // Each directory is fetched as page 1 with 10 entries, newest first, with a
                    // forced sync from the server.
                    new ListDir(mInvoker, listDirCallback, listDirPaths.get(i), 1, 10,
                        FileNode.Order.createdate_revers, FileNode.SyncType.forceSync).exec();
                }

            break;
            default:
            break;
        }
    }

    private int handleGetFileInfo(McsEvent event, McsParam param)
    {
        switch (event)
        {
            case success:
                // fileNodes holds the items that the server moved.
                for (int i = 0; i < fileNodes.length; i++)
                {
                    // Each moved node is looked up again through queryFileNode, with its ID as the
                    // key.
                    fileNodes[i] = queryFileNode(fileNodes[i].id);
                }

                this.pauseCatalogCount = this.currCatalogCount;
                this.pauseContentCount = this.currContentCount;

                if (this.pauseCatalogCount == 0 && this.pauseContentCount == 0)
                {
                    Logger.i(TAG, "--->getFileInfo success");
                    status = McsStatus.succeed;
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, setMcsParam(param));
                }
                else
                {
                    this.sendMore = true;
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc, setMcsParam(param));
                    this.sendMore();
                }
            break;
            case error:
                // Counts only batches that were fully handled. For 250 folders and 30 files, after
                // the first batch the snapshot is 50 and 0; an error on the second batch gives 280
                // - 50 - 0 = 230.
                this.succeedCount = this.totalCatalogCount + this.totalContentCount
                    - this.pauseCatalogCount - this.pauseContentCount;
                doError();
            break;
            case progress:
            break;
            default:
        }
        return 0;
    }

    private int handleSyncDirFileInfo(McsEvent event, McsParam param)
    {
        switch (event)
        {
            case success:
                // Replies after the count reaches zero are ignored. Otherwise only the reply that
                // brings it to zero goes on; with three directories, the first two replies break
                // out here.
                if (pendingListDirCount <= 0 || --pendingListDirCount > 0)
                {
                    break;
                }
                // fileNodes holds the items that the server moved. Catalog keys are looked up with
                // a trailing "/" here, unlike the contents.
                for (int i = 0; i < fileNodes.length; i++)
                {
                    fileNodes[i] = queryFileNode(fileNodes[i].isFile ? fileNodes[i].id : fileNodes[i].id + "/");
                }

                this.pauseCatalogCount = this.currCatalogCount;
                this.pauseContentCount = this.currContentCount;

                if (this.pauseCatalogCount == 0 && this.pauseContentCount == 0)
                {
                    Logger.i(TAG, "--->SyncDirFileInfo success");
                    status = McsStatus.succeed;
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, setMcsParam(param));
                }
                else
                {
                    sendMore = true;
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc, setMcsParam(param));
                    sendMore();
                }
            break;
            case error:
                // Only the first error is acted on; zeroing the count makes later successes and
                // errors fall through.
                if (pendingListDirCount <= 0)
                {
                    break;
                }
                pendingListDirCount = 0;
                // 赋原值，避免进度解析出错。
                succeedCount = this.totalCatalogCount + this.totalContentCount
                    - this.pauseCatalogCount - this.pauseContentCount;
                doError();
            break;
            case progress:
            break;
            default:
        }
        return 0;
    }

    private void parseMoveContentCatalog(Object invoker, McsEvent event, McsParam param,
            MoveContentCatalogOutput output)
    {

        // Progress events from the request are ignored; errors go straight to doError without
        // recomputing succeedCount.
        switch (event)
        {
            case success:
                parseMoveSuccee(param, output);
            break;
            case error:
                doError();
            break;
            case progress:
            break;
            default:
        }

    }

    /**
     * 更新进度、将相关节点输出到回调 <br>
     */
    private void parseMoveSuccee(McsParam param, MoveContentCatalogOutput output)
    {

        // A null list of moved catalogs or contents counts as zero items.
        MoveContentCatalogRes res = output.moveContentCatalogRes;

        LiteCatalogInfo[] movedcaInfoLst = res.liteCatalogInfoList;
        LiteContentInfo[] movedcoInfoLst = res.liteContentInfoList;

        int movedcaCount = 0;
        int movedcoCount = 0;
        if (movedcaInfoLst != null)
            movedcaCount = movedcaInfoLst.length;
        if (movedcoInfoLst != null)
            movedcoCount = movedcoInfoLst.length;

        succeedCount += (movedcaCount + movedcoCount);
        Logger.d(TAG, "succeedCount = " + succeedCount);
        // Catalogs fill the array first, then contents, in the order the server returned them.
        fileNodes = new FileNode[movedcaCount + movedcoCount];
        long[] eTags = new long[fileNodes.length];

        int index = 0;
        FileNode node;

        if (movedcaInfoLst != null)
        {
            for (LiteCatalogInfo ca : movedcaInfoLst)
            {
                node = new FileNode();
                node.id = ca.catalogID;
                node.isFile = false;
                // The remote path and parent come from the source node, so each new node describes
                // where the item was before the move.
                node.parentID = mFileMap.get(node.id).parentID;
                node.remotePath = mFileMap.get(node.id).remotePath;
                fileNodes[index] = node;
                eTags[index] = ca.dirEtag;
                index++;
            }
        }

        if (movedcoInfoLst != null)
        {
            for (LiteContentInfo ca : movedcoInfoLst)
            {
                node = new FileNode();
                node.id = ca.contentID;
                node.isFile = true;
                node.parentID = mFileMap.get(node.id).parentID;
                node.remotePath = mFileMap.get(node.id).remotePath;
                fileNodes[index] = node;
                eTags[index] = ca.fileEtag;
                index++;
            }
        }

        // Whether the next batch is sent or success is reported depends on the cache mode handled
        // here.
        handleCache(param);
    }

    private FileNode queryFileNode(String remotePath)
    {
        // The cache lookup by remote path returns null when nothing is stored for the key.
        return CacheDbUtil.getFileNodeByRemotePath(remotePath);
    }

    /*
     * (non-Javadoc)
     * @see com.huawei.mcs.transfer.base.operation.McsOperation#pause()
     */
    public void pause()
    {
        if (!prePause())
        {
            return;
        }

        // The request is marked paused before it is cancelled, and the listener gets a paused
        // event with a null param.
        this.moveContentCatalog.status = McsStatus.paused;
        this.moveContentCatalog.cancel();
        callback(McsEvent.paused, null, null, null);
    }

    /*
     * (non-Javadoc)
     * @see com.huawei.mcs.transfer.base.operation.McsOperation#cancel()
     */
    public void cancel()
    {
        if (!preCancel())
        {
            return;
        }

        // Cancels the request in flight and reports canceled, with no progress array.
        this.moveContentCatalog.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * @功能 该operation处于pause状态时，从暂停处接着处理。<br>
     */
    private void restore()
    {
        Logger.d(TAG, "restore() pauseCatalogCount = " + pauseCatalogCount
            + ", pauseContentCount = " + pauseContentCount);

        // With nothing pending, success is reported at once, using the number of distinct source
        // IDs for both array elements rather than succeedCount.
        if (pauseCatalogCount == 0 && pauseContentCount == 0)
        {
            // 赋值应该尽量避免出错
            int[] args =
            {mFileMap.size(), mFileMap.size()};
            McsParam param = new McsParam();
            param.paramInt = args;

            callback(McsEvent.success, result.mcsError, result.mcsDesc, param);
            return;
        }

        // Resumes from the last snapshot, which rolls back any batch that was in flight when the
        // pause happened.
        currCatalogCount = pauseCatalogCount;
        currContentCount = pauseContentCount;

        status = McsStatus.running;
        sendRequest();
    }

    private void sendMore()
    {
        // Does nothing unless a completed batch set the flag.
        if (!sendMore)
        {
            return;
        }
        sendRequest();
    }

    private void sendRequest()
    {
        // Cleared so that a kind with no IDs left is sent as null.
        this.catalogIDs = null;
        this.contentIDs = null;

        // Checked before any count changes, so a paused or canceled operation keeps its counts
        // unchanged.
        if (status == McsStatus.paused || status == McsStatus.canceled)
        {
            return;
        }

        int idOffset = 0;

        if (this.currCatalogCount != 0)
        {
            // For 450 catalogs, the first call takes offsets 0 to 199 and leaves 250. The second
            // takes 200 to 399 and leaves 50. The third takes 400 to 449 and leaves 0.
            if (this.currCatalogCount > MOVE_NUM_AT_ONCE)
            {
                this.catalogIDs = new String[MOVE_NUM_AT_ONCE];
                idOffset = this.totalCatalogCount - this.currCatalogCount;

                for (int i = 0; i < MOVE_NUM_AT_ONCE; i++)
                {
                    catalogIDs[i] = this.caIDLst.get(idOffset + i);
                }
                this.currCatalogCount -= MOVE_NUM_AT_ONCE;
            }
            else
            {
                this.catalogIDs = new String[this.currCatalogCount];
                idOffset = this.totalCatalogCount - this.currCatalogCount;

                for (int i = 0; i < this.currCatalogCount; i++)
                {
                    catalogIDs[i] = this.caIDLst.get(idOffset + i);
                }
                this.currCatalogCount = 0;
            }
        }

        // Contents are batched on their own, so one request may carry both folders and files.
        if (this.currContentCount != 0)
        {
            if (this.currContentCount > MOVE_NUM_AT_ONCE)
            {
                this.contentIDs = new String[MOVE_NUM_AT_ONCE];
                idOffset = this.totalContentCount - this.currContentCount;

                for (int i = 0; i < MOVE_NUM_AT_ONCE; i++)
                {
                    contentIDs[i] = this.coIDLst.get(idOffset + i);
                }
                this.currContentCount -= MOVE_NUM_AT_ONCE;
            }
            else
            {
                this.contentIDs = new String[this.currContentCount];
                idOffset = this.totalContentCount - this.currContentCount;

                for (int i = 0; i < this.currContentCount; i++)
                {
                    contentIDs[i] = this.coIDLst.get(idOffset + i);
                }
                this.currContentCount = 0;
            }
        }

        MoveContentCatalogInput input = new MoveContentCatalogInput();

        // The request carries the user account read from config.
        input.msisdn = McsConfig.get("user_account");

        input.catalogInfoList = this.catalogIDs;
        input.contentInfoList = this.contentIDs;
        input.newCatalogID = this.newCatalogID;
        moveContentCatalog.input = input;
        // Re-init routes this batch's reply back to mcsCallback.
        moveContentCatalog.init(mInvoker, this);
        moveContentCatalog.send();
    }

    private McsParam setMcsParam(McsParam param)
    {

        // The array is succeeded items, then all items; for example, 230 of 280 gives {230, 280}.
        // Any paramInt already in the param is replaced.
        int[] paramInt =
        {this.succeedCount, this.totalCatalogCount + this.totalContentCount};

        if (null == param)
        {
            param = new McsParam();
        }
        param.paramInt = paramInt;
        return param;
    }

    public void exec()
    {
        sendMore = false;

        // A paused operation resumes through restore, before preExec is checked.
        if (status == McsStatus.paused)
        {
            restore();
            return;
        }

        if (!preExec())
        {
            return;
        }

        if (CommonUtil.isStrArrayNullOrEmpty(mSourcePath))
        {
            McsParam param = new McsParam();
            callback(McsEvent.error, McsError.IllegalInputParam,
                "Input paramater 'sourcePath' is null or empty.", setMcsParam(param));
            return;
        }

        // Only null is caught here; an empty destination fails later in the cache lookup.
        if (mDestPath == null)
        {
            McsParam param = new McsParam();
            callback(McsEvent.error, McsError.IllegalInputParam,
                "Input paramater 'destPath' is null or empty.", setMcsParam(param));
            return;
        }

        // The presets cover every source path with the destination appended last.
        String[] setFolderPresetPaths = new String[mSourcePath.length + 1];

        for (int i = 0; i < mSourcePath.length; i++)
        {
            setFolderPresetPaths[i] = mSourcePath[i];
        }
        setFolderPresetPaths[mSourcePath.length] = mDestPath;

        // Work goes on asynchronously in setPresetSuccess; nothing here reports a preset failure.
        new SetFolderPreset().saveFolderPreset(setFolderPresetPaths, this);

    }
}
