/*
 * Creates out-links for a set of remote paths and reports LinkNode results through a
 * ShareCallback. init stores the inputs. exec checks the path array and asks SetFolderPreset to
 * save presets, and its setPresetSuccess callback continues in execContinue. execContinue resolves
 * each path to a cached FileNode, splits the IDs into files and folders, and sends a GetOutLink
 * request. mcsCallback passes a successful response to parseResponseToShareNode, which builds one
 * LinkNode per link and then, depending on a config value, either resets cache times and reports
 * success or refreshes file info first.
 */
package com.huawei.mcs.cloud.share.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.share.ShareCallback;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkResOne;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkOutput;
import com.huawei.mcs.cloud.share.data.getoutlink.GetOutLinkReq;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkResSet;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.cloud.share.request.GetOutLink;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.GetFileInfo;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddLink extends McsOperation implements SetFolderPreset.SetFolderPresetListener {

    private static final String TAG = "AddLink";
    /**
     * The cap applies to files and to folders separately, so up to 50 of each (100 paths in all)
     * are accepted.
     */
    private static final int MAX_NUM = 50;
    //参数
    private FileNode[] fileNodes;
    private String mDesc;
    private String[] mRemotePaths;
    private ShareCallback mShareCallback;
    /**
     * This array is handed to the ShareCallback with every event; each failure path replaces it
     * with a single LinkNode whose isSuccess is false.
     */
    private LinkNode[] mShareNodes;
    /**
     * Holds the in-flight request so cancel and pause can stop it; it is cleared on every event
     * other than progress.
     */
    private GetOutLink mGetOutLink;
    private FileCallback getFileInfoCallback;

    public AddLink(Object invoker, ShareCallback callback, String[] remotePath, String desc) {
        init(invoker, callback, remotePath, desc);
    }

    /**
     * Runs only after folder presets are saved, and makes all checks before any network request is
     * sent.
     */
    private void execContinue() {
        List<String> contentIDList = new ArrayList<>();
        List<String> catalogIDList = new ArrayList<>();
        // Slots are filled in path order, so fileNodes[i] matches mRemotePaths[i];
        // handleGetFileInfo relies on this when it re-reads the nodes.
        fileNodes = new FileNode[mRemotePaths.length];
        int number = 0;
        for (String filePath : mRemotePaths) {
            // A single empty path fails the whole batch.
            if (StringUtil.isNullOrEmpty(filePath)) {
                status = McsStatus.failed;
                mShareNodes = new LinkNode[]{
                        new LinkNode()
                };
                mShareNodes[0].isSuccess = false;
                callback(McsEvent.error, McsError.IllegalInputParam, "One path is invalid", null);
                return;
            }

            // The lookup uses only the local cache database, so a path that is not cached fails
            // with FsNotFound.
            FileNode fileNode = queryFileNode(filePath);
            if (fileNode == null) {
                status = McsStatus.failed;
                mShareNodes = new LinkNode[]{
                        new LinkNode()
                };
                mShareNodes[0].isSuccess = false;
                callback(McsEvent.error, McsError.FsNotFound, "One path can not be found in memory.", null);
                return;
            }
            Logger.i(TAG, "fileNode.id==" + fileNode.id);
            fileNodes[number++] = fileNode;

            // For example, paths to two files and one folder give two content IDs and one catalog
            // ID.
            if (fileNode.isFile) {
                contentIDList.add(fileNode.id);
            } else {
                catalogIDList.add(fileNode.id);
            }
        }

        // The counts are checked only after every path resolves; 51 files fail even when there are
        // no folders.
        if (contentIDList.size() > MAX_NUM) {
            status = McsStatus.failed;
            mShareNodes = new LinkNode[]{
                    new LinkNode()
            };
            mShareNodes[0].isSuccess = false;
            callback(McsEvent.error, McsError.IllegalInputParam, "The number of content is out of limit.", null);
            return;
        }
        if (catalogIDList.size() > MAX_NUM) {
            status = McsStatus.failed;
            mShareNodes = new LinkNode[]{
                    new LinkNode()
            };
            mShareNodes[0].isSuccess = false;
            callback(McsEvent.error, McsError.IllegalInputParam, "The number of catalog is out of limit.", null);
            return;
        }

        // Passing this as the listener routes the response to mcsCallback.
        mGetOutLink = new GetOutLink(mInvoker, this);
        GetOutLinkReq request =
                setRequest(catalogIDList.toArray(new String[catalogIDList.size()]), contentIDList.toArray(new String[contentIDList.size()]));
        mGetOutLink.input = request;
        mGetOutLink.send();

    }

    /**
     * After GetFileInfo succeeds, re-reads each node from the cache by its path and attaches the
     * same refreshed array to every LinkNode before reporting success. On error it reports failure
     * but leaves the parsed links in mShareNodes. It always returns 0.
     */
    private int handleGetFileInfo(Object invoker, McsEvent event, McsParam param) {
        switch (event) {
            case success:
                for (int i = 0; i < fileNodes.length; i++) {
                    FileNode newFile = new FileNode();
                    newFile = queryFileNode(mRemotePaths[i]);
                    fileNodes[i] = newFile;
                }
                for (int i = 0; i < mShareNodes.length; i++) {
                    mShareNodes[i].file = fileNodes;
                }
                Logger.i(TAG, "----->GetFileInfo success");
                status = McsStatus.succeed;
                callback(event, null, null, param);
                break;
            case error:
                Logger.i(TAG, "----->GetFileInfo fail");
                status = McsStatus.failed;
                callback(event, null, null, param);
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * 返回数据解析
     */
    private void parseResponseToShareNode(GetOutLinkOutput output) {
        // The array is sized from resSet.length and filled in the order of getOutLinkResOne.
        GetOutLinkResSet resSet = output.getOutLinkRes.getOutLinkResSet;
        int number = 0;
        mShareNodes = new LinkNode[resSet.length];
        for (GetOutLinkResOne one : resSet.getOutLinkResOne) {
            LinkNode myFile = new LinkNode();
            // Every LinkNode refers to the same fileNodes array.
            myFile.file = fileNodes;
            myFile.id = one.linkID;
            myFile.isSuccess = true;
            myFile.thumbUrl = one.linkUrlMin;
            myFile.url = one.linkUrl;

            mShareNodes[number++] = myFile;
        }
        //更新DB
        int syncCacheOperation = (int) McsConfig.getObject("hiCloud_SyncCacheOperation");
        Logger.i(TAG, "syncCacheOperation===" + syncCacheOperation);
        if (syncCacheOperation == 0) {
            for (FileNode fileNode : fileNodes) {
                // A file resets only its parent folder's local update time to 0; a folder resets
                // both its own and its parent's.
                if (fileNode.isFile) {
                    CacheDbUtil.updateLocalUpdateTime(fileNode.parentID, 0);
                } else {
                    CacheDbUtil.updateLocalUpdateTime(fileNode.id, 0);
                    CacheDbUtil.updateLocalUpdateTime(fileNode.parentID, 0);
                }
            }

            status = McsStatus.succeed;
            McsParam param = new McsParam();
            // paramLong carries {link count, path count}; for example, two links for three paths
            // gives {2, 3}.
            param.paramLong = new long[]{mShareNodes.length, fileNodes.length};
            status = McsStatus.succeed;
            callback(McsEvent.success, null, null, param);
        } else if (syncCacheOperation == 2 || syncCacheOperation == 1) {
            // The IDs keep the order of fileNodes, and so of mRemotePaths.
            String[] fileIds = new String[fileNodes.length];
            for (int i = 0; i < fileNodes.length; i++) {
                fileIds[i] = fileNodes[i].id;
            }
            getFileInfoCallback = new FileCallback() {
                @Override
                public int fileCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param,
                                        FileNode[] fileArray) {
                    handleGetFileInfo(invoker, event, param);
                    return 0;
                }
            };
            new GetFileInfo(mInvoker, getFileInfoCallback, fileIds, false).exec();
        }
    }

    private FileNode queryFileNode(String remotePath) {
        return CacheDbUtil.getFileNodeByRemotePath(remotePath);
    }

    /**
     * The account comes from the "user_account" config, not from the caller, and pubType is always
     * 1.
     */
    private GetOutLinkReq setRequest(String[] catalogIDList, String[] contentIDList) {
        GetOutLinkReq reqeust = new GetOutLinkReq();

        reqeust.caIDLst = catalogIDList;
        reqeust.coIDLst = contentIDList;
        reqeust.desc = mDesc;
        reqeust.pubType = 1;
        reqeust.account = McsConfig.get("user_account");

        return reqeust;
    }

    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = desc;
        }

        if (mShareCallback != null) {
            mShareCallback.shareCallback(mInvoker, this, event, param, mShareNodes);
        }

        if (event != McsEvent.progress) {
            mGetOutLink = null;
        }
    }

    @Override
    public void cancel() {
        // preCancel gates the call; the in-flight request, if any, is cancelled before canceled is
        // reported.
        if (preCancel()) {
            if (null != mGetOutLink)
                mGetOutLink.cancel();
            callback(McsEvent.canceled, null, null, null);
        }
    }

    @Override
    public void exec() {
        // preExec gates the call; when it refuses, nothing runs and no callback is sent.
        if (!preExec()) {
            return;
        }
        status = McsStatus.running;
        // A null or empty path array fails at once, before presets are touched.
        if (CommonUtil.isStrArrayNullOrEmpty(mRemotePaths)) {
            status = McsStatus.failed;
            mShareNodes = new LinkNode[]{
                    new LinkNode()
            };
            mShareNodes[0].isSuccess = false;
            callback(McsEvent.error, McsError.IllegalInputParam,
                    "Input paramater 'RemotePathes' is null or empty", null);
            return;
        }
        //外链 默认保存预置
        SetFolderPreset setFolderPreset = new SetFolderPreset();
        setFolderPreset.saveFolderPreset(mRemotePaths, this);
    }

    /**
     * preInit gates the call; an empty fileNodes array keeps the field non-null until execContinue
     * replaces it.
     */
    public void init(Object invoker, ShareCallback callback, String[] remotepaths, String desc) {
        if (!preInit()) {
            return;
        }
        status = McsStatus.waitting;
        mShareCallback = callback;
        mDesc = desc;
        mInvoker = invoker;
        mRemotePaths = remotepaths;
        fileNodes = new FileNode[0];
    }

    /**
     * 添加外链
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest operation, McsEvent event, McsParam param) {
        // result is taken from the finished request, so its error details are the ones in place
        // when doError runs.
        result = operation.result;

        // Only GetOutLink responses are handled; events from other requests just fall through to
        // cleanup.
        if (operation instanceof GetOutLink) {
            switch (event) {
                case success:
                    //获取返回的 数据
                    GetOutLink createOutLink = (GetOutLink) operation;
                    parseResponseToShareNode(createOutLink.output);
                    break;
                case error:
                    // The one-element failure node is set before doError so whatever it reports
                    // carries isSuccess false.
                    mShareNodes = new LinkNode[]{
                            new LinkNode()
                    };
                    mShareNodes[0].isSuccess = false;
                    doError();
                    break;
                default:
                    break;
            }
        }

        if (event != McsEvent.progress) {
            mGetOutLink = null;
        }
        Logger.i(TAG, "Finish this operation.");
        return 0;
    }


    @Override
    public void pause() {
        // Works like cancel, but reports paused instead of canceled.
        if (prePause()) {
            if (null != mGetOutLink)
                mGetOutLink.cancel();
            callback(McsEvent.paused, null, null, null);
        }
    }

    @Override
    public void execWait(int waittingCount) {

    }

    @Override
    public void setPresetSuccess() {
        execContinue();
    }
}
