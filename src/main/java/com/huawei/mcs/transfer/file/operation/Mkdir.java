/*
 * Creates a set of sibling folders under one parent folder on the cloud, sending the names in
 * requests of at most 200. The first exec derives the parent path from the first entry and returns
 * while SetFolderPreset runs. setPresetSuccess then resolves the parent's ID from the local cache,
 * reduces each entry to a bare name and calls send. Each successful CreatMultiCatalog reply is
 * written to the cache, trimmed from the pending list and followed by a cache refresh chosen by
 * configuration. doAfterSuccess then either reports progress and sends the next batch or reports
 * success, and every report passes through callback.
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
import com.huawei.mcs.transfer.file.data.CatalogNode;
import com.huawei.mcs.transfer.file.data.creatmulticatalog.CreatMultiCatalogReq;
import com.huawei.mcs.transfer.file.data.creatmulticatalog.NewCtlg;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.CreatMultiCatalog;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;

public class Mkdir extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "Mkdir";

    private FileCallback fileCallback;

    private CreatMultiCatalog creatMultiCatalog;
    /**
     * Copy of at most the first MAX_CREATE_CATALOG_SIZE entries of mPath for the batch in flight;
     * emptied once that batch succeeds.
     */
    private String mWaitingPath[];//等待创建的文件夹名字

    /**
     * Parent path plus each created folder name and a trailing slash, built from the filtered
     * reply nodes and passed to GetFileInfo when the refresh flag is 1.
     */
    private String mWaitingFullPath[];//等待创建的文件夹全路径

    /**
     * Grows by the batch size, not by the number of returned nodes; with totalCount it fills
     * paramInt[0] and paramInt[1] of each report.
     */
    private int succeedCount = 0;//成功计数
    private int totalCount = 0;

    /**
     * Empty until exec derives it from the first path; getCatalogID may later move it up to an
     * ancestor that is found in the cache.
     */
    private String  parentCatalogPath = "";
    /**
     * Set only by getCatalogID from the cached node; if it is still empty after lookup, the
     * operation ends with FsNotFound.
     */
    private String  parentCatalogID = "";
    /**
     * Pending entries: full paths on input, bare names after validation, shrinking from the front
     * as batches succeed.
     */
    private String mPath[];

    private static final int MAX_CREATE_CATALOG_SIZE = 200; // 每次创建目录的最大数量
    /**
     * Nodes from the latest reply without the parent itself; callback hands them out and then
     * resets this to an empty array.
     */
    private FileNode[] fileNodes;

    /**
     * Set true just before the post-create refresh and cleared by pause and cancel, so a refresh
     * that finishes afterwards stops in doAfterSuccess.
     */
    private boolean mDealNextKey = false;
    private boolean sendMore = false;//是否继续发送

    public Mkdir(Object inv, FileCallback callback,String[] path) {
        init(inv,callback,path);
    }

    // 检测传进来的目录是否合法
    private boolean checkCatalogPaths() {
        for(int i=0;i<mPath.length;i++)
        {
            if(!mPath[i].contains(parentCatalogPath))
            {
                String errorDesc = "this path is illegal:"+ mPath[i];
                McsParam out = initMcsParam();
                callback(McsEvent.error, McsError.IllegalInputParam, errorDesc, out);
                Logger.e(TAG, errorDesc);
                return false;
            }
            mPath[i] = mPath[i].replace(parentCatalogPath,"");
            if(mPath[i].indexOf("/")!=-1){
                String errorDesc = "this path is illegal:"+ mPath[i];
                McsParam out = initMcsParam();
                callback(McsEvent.error, McsError.IllegalInputParam, errorDesc, out);
                Logger.e(TAG, errorDesc);
                return false;
            }
        }
        return true;
    }

    /**
     * Puts all names into one NewCtlg under a single parent, so each request creates siblings
     * only.
     */
    private NewCtlg[] convertNewCtlgList(String prtCtlgID, String[] dirName){
        NewCtlg[] newCtlgs = new NewCtlg[1];
        NewCtlg newCtlg = new NewCtlg();
        newCtlg.prtCtlgID = prtCtlgID;
        newCtlg.childCtlgNmLst = dirName;
        newCtlgs[0] = newCtlg;
        return newCtlgs;
    }

    /**
     * Reports the stored result's error and description; the sub-operation callbacks copy their
     * result in through setResultCodeReturnByOper before calling this.
     */
    private void dealCallBack(McsEvent mcsEvent){
        McsParam out = initMcsParam();
        callback(mcsEvent, result.mcsError, result.mcsDesc, out);
    }

    private void dealSuccessInfo(){
        // nodes stays null when any level of the reply is absent.
        CatalogNode[] nodes = (creatMultiCatalog == null || creatMultiCatalog.output == null || creatMultiCatalog.output.creatMultiCatalogRes == null) ? null
                : creatMultiCatalog.output.creatMultiCatalogRes.ctlgNodeList;
        ArrayList<FileNode> arrayList = new ArrayList<FileNode>();
        FileNodeUtil.parseCatalogNodeList2FileNode(nodes, arrayList, parentCatalogID);
        CacheDbUtil.insertFolderViewFolderCache(arrayList);

        // fileNodes must be set here before getWaitingFullPath, which builds its paths from it.
        createCatalogInfoFilter(arrayList);

        succeedCount += mWaitingPath.length;

        getWaitingFullPath();

        // 移除已发送创建的路径
        if (mWaitingPath.length > 0) {
            // Keeps only the entries after the batch just sent: with 450 paths the list goes 450,
            // 250, 50 across batches of 200, 200 and 50.
            mPath = CommonUtil.copyArray(mPath, mWaitingPath.length, mPath.length - mWaitingPath.length);
            mWaitingPath = new String[0];
        }
    }

    // 过滤掉父目录本身
    private void createCatalogInfoFilter(ArrayList<FileNode> fileNodeList) {
        ArrayList<FileNode> tmpFileNodes = new ArrayList<FileNode>();
        for (FileNode node : fileNodeList) {
            if (!parentCatalogID.equals(node.id)){
                tmpFileNodes.add(node);
            }
        }

        fileNodes = tmpFileNodes.toArray(new FileNode[tmpFileNodes.size()]);
    }

    /**
     * Runs after the refresh step. With entries left it reports progress and sends the next batch;
     * otherwise it marks the operation succeeded. The status changes even when no FileCallback was
     * given.
     */
    private void doAfterSuccess(){
        if (!mDealNextKey){
            Logger.d(TAG, "mDealNextKey = " + mDealNextKey + ", so no need to deal next");
            return;
        }

        if (mPath.length > 0) {
            sendMore = true;
            if (fileCallback != null) {
                dealCallBack(McsEvent.progress);
            }
            sendMore();
        } else {
            status = McsStatus.succeed;
            if (fileCallback != null) {
                dealCallBack(McsEvent.success);
            }
        }
    }

    /**
     * Resets counters and parent info, so the next exec starts a fresh parent lookup; nothing
     * changes if preInit refuses, and totalCount stays 0 for a null path array.
     */
    public void init(Object inv, FileCallback callback,String[] path){
        Logger.d(TAG, "init() BEGIN");

        if (!preInit()) {
            return;
        }

        sendMore = false;
        fileNodes = new FileNode[0];
        succeedCount = 0;
        totalCount = 0;
        mDealNextKey = false;

        if (path != null) {
            totalCount = path.length;
        }

        creatMultiCatalog = new CreatMultiCatalog(inv, this);
        fileCallback = callback;
        mPath = path;
        parentCatalogPath = "";
        parentCatalogID = "";
        mInvoker = inv;
    }

    private McsParam initMcsParam(){
        McsParam out = new McsParam();
        // Succeeded count, total count, then two zeros.
        out.paramInt = new int[]{succeedCount, totalCount, 0, 0};
        return out;
    }

    /**
     * An error event records its code and description and marks the operation failed before the
     * caller is told; fileNodes is cleared afterwards so the same nodes are not delivered in a
     * later report.
     */
    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam out) {
        if (McsEvent.error == event) {
            result.mcsError = error;
            result.mcsDesc = desc;
            status = McsStatus.failed;
        }

		if(fileCallback != null) {
			fileCallback.fileCallback(mInvoker, this, event, out, fileNodes);
		}
        fileNodes = new FileNode[0];
    }

    /**
     * Clears mDealNextKey before cancelling the request, so a refresh already under way stops at
     * doAfterSuccess; the paused event carries a null McsParam.
     */
    public void pause(){
        if (!prePause()) {
            return;
        }
        mDealNextKey = false;
        creatMultiCatalog.cancel();
        callback(McsEvent.paused, null, null, null);
    }

    public void cancel(){
        if (!preCancel()) {
            return;
        }

        mDealNextKey = false;
        creatMultiCatalog.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * Runs in two stages: with no parent path yet it derives one, starts the preset and returns. A
     * later call with both parent path and ID already set skips the preset and sends directly.
     */
    public void exec() {
        Logger.e(TAG, "exec() begin");
        sendMore = false;
        if (!preExec()) {
            return;
        }
        // 判断目录是否为空
        if(CommonUtil.isStrArrayNullOrEmpty(mPath)){
            String errorDesc = "path is null or empty";
            McsParam out = initMcsParam();
            callback(McsEvent.error, McsError.IllegalInputParam, errorDesc, out);
            Logger.e(TAG, errorDesc);
            return;
        }
        // 判断目录是否存在,存在拿出CatelogID
        if(StringUtil.isNullOrEmpty(parentCatalogPath)) {
            // A path with no slash, such as "new", has no parent and fails with FsNotFound.
            int lastSpace = mPath[0].lastIndexOf("/");
            if(lastSpace == -1){
                String errorDesc = "current file path is error:" + mPath[0];
                callback(McsEvent.error, McsError.FsNotFound, errorDesc, initMcsParam());
                Logger.e(TAG, errorDesc);
                return;
            }

            // Drops one trailing slash so the parent is taken one level up: "/a/b/new/" gives
            // parent "/a/b/" rather than "/a/b/new/".
            if (mPath[0].endsWith("/")) {
                mPath[0] = mPath[0].substring(0, mPath[0].lastIndexOf("/"));
            }

            parentCatalogPath = mPath[0].substring(0, mPath[0].lastIndexOf("/") + 1);

            // The flow continues in setPresetSuccess, reached through the listener.
            new SetFolderPreset().saveFolderPreset(new String[]{parentCatalogPath}, this);
            return;

        }
        if(StringUtil.isNullOrEmpty(parentCatalogID)) {
            String errorDesc = "this directory’s parentCatalog is not exist:" + mPath[0];
            callback(McsEvent.error, McsError.FsNotFound, errorDesc, initMcsParam());
            Logger.e(TAG, errorDesc);
            return;
        }
        // A single entry is only stripped and not checked for slashes; several entries are
        // validated only while the first still contains the parent path.
        if (mPath.length == 1) {
            mPath[0] = mPath[0].replace(parentCatalogPath, "");
        } else if (mPath[0].contains(parentCatalogPath) && !checkCatalogPaths()){
            return;
        }
        send();
    }

    /**
     * Looks up the parent in the cache and, when it is missing or has no id, climbs one level and
     * retries: "/a/b/c/" becomes "/a/b/c", then "/a/b/". It stops when no slash remains or a node
     * is found; a file node, like running out of levels, leaves parentCatalogID empty.
     */
    private void getCatalogID(){
        FileNode filenode = CacheDbUtil.getFileNodeByRemotePath(parentCatalogPath);
        if (filenode == null || StringUtil.isNullOrEmpty(filenode.id)){
            if(parentCatalogPath.lastIndexOf("/") == -1 )
            {
                return;
            }
            parentCatalogPath = parentCatalogPath.substring(0,parentCatalogPath.lastIndexOf("/"));
            if(parentCatalogPath.lastIndexOf("/") == -1 )
            {
                return;
            }
            parentCatalogPath = parentCatalogPath.substring(0,parentCatalogPath.lastIndexOf("/") + 1);
            getCatalogID();
        } else {
            if (filenode.isFile){
                return;
            }

            parentCatalogID = filenode.id;
        }
    }

    private void setResultCodeReturnByOper(McsOperation oper){
        result = oper.result;
    }

    private void getCatalogContentInfo(){
        // 1 refreshes the new folders with GetFileInfo, 2 re-lists the parent with a forced sync,
        // and any other value only resets the parent's local update time; a value that is not an
        // integer makes parseInt throw NumberFormatException.
        int syncCacheFlag = Integer.parseInt(String.valueOf(McsConfig.getObject("hiCloud_SyncCacheOperation")));
        mDealNextKey = true;
        if (syncCacheFlag == 1) {
            CacheDbUtil.updateLocalUpdateTime(parentCatalogID, 0L);

            FileCallback cBack = new FileCallback() {
                @Override
                public int fileCallback(Object userData, McsOperation oper,
                                        McsEvent event, McsParam out, FileNode[] fileNodes) {
                    setResultCodeReturnByOper(oper);
                    switch (event) {
                        case success:
                            Logger.i(TAG, "GetFileInfo succeed");
                            doAfterSuccess();
                        break;
                        default:
                            Logger.i(TAG, "GetFileInfo failed event" + event);
                            // Any non-success event from the sub-operation is forwarded with the
                            // same event type, and an error ends this operation as failed.
                            dealCallBack(event);
                        break;
                    }
                    return 0;
                }
            };

            new GetFileInfo(mInvoker, cBack, mWaitingFullPath, false).exec();
        } else if (syncCacheFlag == 2) {
            FileCallback cBack = new FileCallback() {
                @Override
                public int fileCallback(Object userData, McsOperation oper,
                                        McsEvent event, McsParam out, FileNode[] fileNodes) {
                    setResultCodeReturnByOper(oper);
                    switch (event) {
                        case success:
                            Logger.i(TAG, "listDir succeed");
                            doAfterSuccess();
                        break;
                        default:
                            Logger.i(TAG, "listDir failed event" + event);
                            dealCallBack(event);
                        break;
                    }
                    return 0;
                }
            };

            ListDir listDir = new ListDir(mInvoker, cBack, parentCatalogPath, 1, 2, null, FileNode.SyncType.forceSync);
            listDir.exec();
        } else {
            CacheDbUtil.updateLocalUpdateTime(parentCatalogID, 0L);
            doAfterSuccess();
        }
    }

    @Override
    public int mcsCallback(Object userData, McsRequest request, McsEvent event, McsParam out) {
        // Keeps the request's result so its error and description reach the caller; only
        // CreatMultiCatalog replies are acted on.
        result = request.result;
        if (request instanceof CreatMultiCatalog) {
            parseCreatMultiCatalog(event);
        }
        return 0;
    }

    private void parseCreatMultiCatalog(McsEvent event){
        switch (event){
            case success:
                dealSuccessInfo();
                // The cache insert and list trimming happen before the refresh, so doAfterSuccess
                // sees the reduced mPath.
                getCatalogContentInfo();
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
    }

    private void send(){
        // Only a running operation sends a batch.
        if (status != McsStatus.running) {
            Logger.w(TAG, "send(), current status is not sending, no need to send");
            return;
        }
        CreatMultiCatalogReq creatMultiCatalogReq = new CreatMultiCatalogReq();
        creatMultiCatalogReq.account = McsConfig.get("user_account");
        if (mPath.length > MAX_CREATE_CATALOG_SIZE){
            mWaitingPath = CommonUtil.copyArray(mPath, 0, MAX_CREATE_CATALOG_SIZE);
        } else {
            mWaitingPath = CommonUtil.copyArray(mPath, 0, mPath.length);
        }
        creatMultiCatalogReq.newCtlgLst = convertNewCtlgList
                (parentCatalogID, mWaitingPath);
        creatMultiCatalog.input = creatMultiCatalogReq;
        // The same request object is re-initialised and reused for each batch.
        creatMultiCatalog.init(mInvoker, this);
        creatMultiCatalog.send();
    }

    private void getWaitingFullPath() {
        if (CommonUtil.isObjArrayNullOrEmpty(fileNodes)) {
            mWaitingFullPath = new String[0];
        } else {
            mWaitingFullPath = new String[fileNodes.length];
            for (int i = 0; i < fileNodes.length; i++) {
                mWaitingFullPath[i] = parentCatalogPath + fileNodes[i].name + "/";
            }
        }
    }

    /**
     * Continues only when doAfterSuccess has set the flag and at least one batch has succeeded;
     * exec clears the flag.
     */
    private void sendMore(){
        if (!sendMore){
            return;
        }
        if (succeedCount != 0){
            send();
        }
    }

    /**
     * Listener entry after SetFolderPreset; unlike exec, it validates several entries without
     * first checking the first entry.
     */
    public void setPresetSuccess() {
        getCatalogID();
        if (StringUtil.isNullOrEmpty(parentCatalogID)) {
            String desc = "this directory’s parentCatalog is not exist:" + mPath[0];
            callback(McsEvent.error, McsError.FsNotFound, desc, initMcsParam());
            Logger.e(TAG, desc);
            return;
        }
        if (mPath.length == 1) {
            mPath[0] = mPath[0].replace(parentCatalogPath, "");
        } else if (!checkCatalogPaths()){
            return;
        }
        send();
    }
}
