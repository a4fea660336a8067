/*
 * Renames a batch of cloud files and folders one path at a time, pairing each entry of the
 * original-path array with the new name at the same index. exec validates the arrays and calls
 * sendRequest, which looks the path up in the local cache database and sends a content update for
 * a file or a catalog update for a folder. mcsCallback receives the reply, and dealSuccess
 * refreshes the cache according to the hiCloud_SyncCacheOperation setting before dealNext advances
 * mIndex and either sends the next rename or reports success. Every event reaches the caller's
 * FileCallback, and returnCallBack fills paramInt with the current index and the total count.
 * pause and cancel clear mDealNextKey so that no further path is sent once the current one
 * finishes.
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
import com.huawei.mcs.transfer.file.data.updatecatalog.UpdateCatalogInfoReq;
import com.huawei.mcs.transfer.file.data.updatecatalog.UpdateCatalogInfoResult;
import com.huawei.mcs.transfer.file.data.updatecontentinfo.UpdateContentInfoReq;
import com.huawei.mcs.transfer.file.data.updatecontentinfo.UpdateContentInfoResult;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.UpdateCatalogInfo;
import com.huawei.mcs.transfer.file.request.UpdateContentInfo;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class Rename extends McsOperation {
    private static final String TAG = "Rename";

    private FileCallback mCallback;

    private String[] mOriginalPath;
    private String[] mNewNames;

    /**
     * Position of the path being renamed; it only grows in dealNext and only init resets it, so
     * exec alone does not start the batch over.
     */
    private int mIndex = 0;
    // 此标志在操作被暂停或取消时置为false，以阻止发送request并返回结果。
    private boolean mDealNextKey = false;
    /**
     * Request currently in flight, kept so pause and cancel can cancel it; it is not cleared when
     * the reply arrives.
     */
    private McsRequest mRequest;
    /**
     * Set by dealNext just before it calls sendMore, and cleared by exec and init, so sendMore
     * sends only when reached from dealNext.
     */
    private boolean sendMore = false;

    // 当前正在重命名的结点
    private FileNode mFileNode;

    /**
     * All setup goes through init, so construction is subject to the same preInit check.
     */
    public Rename(Object invoker, FileCallback callback, String[] originalPath, String[] newNames) {
        init(invoker, callback, originalPath, newNames);
    }

    /**
     * Stores the error in the shared result, marks the operation failed and reports an error whose
     * paramInt carries the failing index, e.g. {1, 3} when the second of three paths is rejected.
     */
    private void dealError(McsError mcsError, String mcsDesc) {
        Logger.d(TAG, "dealError() BEGIN. mcsError:" + mcsError);

        this.result.mcsDesc = mcsDesc;
        this.result.mcsError = mcsError;
        status = McsStatus.failed;
        returnCallBack(McsEvent.error, null, mIndex);
    }

    /**
     * The index is advanced first, so events report how many paths are done: with three paths, the
     * first success yields progress {1, 3}, and the third yields success {3, 3} with no further
     * request.
     */
    private void dealNext(FileNode[] fileNodes) {
        Logger.d(TAG, "dealNext() BEGIN");
        mIndex++;

        if (mIndex < mOriginalPath.length) {
            sendMore = true;

            returnCallBack(McsEvent.progress, fileNodes, mIndex);
            Logger.d(TAG, "event is progress. Progress will deal path which the index is " + mIndex);

            // The progress callback above runs first, so a pause or cancel issued from inside it
            // clears this flag and stops the next send.
            if (mDealNextKey) {
                sendMore();
            } else {
                Logger.d(TAG, "mDealNextKey is " + mDealNextKey + ", so stop deal next");
            }
        } else {
            Logger.i(TAG, "Finish this operation.");
            status = McsStatus.succeed;
            returnCallBack(McsEvent.success, fileNodes, mOriginalPath.length);
        }
    }

    /**
     * Runs after the server accepted the rename of mOriginalPath[mIndex];
     * hiCloud_SyncCacheOperation picks how the cached node is refreshed: 0 edits it in memory, 1
     * reloads it with GetFileInfo, 2 reloads its parent's listing with ListDir.
     */
    private void dealSuccess(McsRequest request) {
        Logger.d(TAG, "dealSuccess() BEGIN");

        // Lets dealNext send the next path; pause and cancel are the only places that clear it.
        mDealNextKey = true;

        if (((Integer) McsConfig.getObject("hiCloud_SyncCacheOperation")).intValue() == 0) {
            CacheDbUtil.updateLocalUpdateTime(mFileNode.id, 0L);
            CacheDbUtil.updateLocalUpdateTime(mFileNode.parentID, 0L);

            if (mIndex < mOriginalPath.length) {
                // The previous name and path are kept on the node so the caller can see what it
                // was renamed from; in this mode only name changes and remotePath stays as it was.
                mFileNode.oldName = mFileNode.name;
                mFileNode.oldRemotePath = mFileNode.remotePath;
                if (request instanceof UpdateContentInfo) {
                    UpdateContentInfoResult res = ((UpdateContentInfo) request).output.updateContentInfoResult;
                    if (res != null) {
                        String newName = res.contentName;
                        // The name echoed by the server wins; when it is empty the requested name
                        // is used, and when the whole result is null the node keeps its old name.
                        if (StringUtil.isNullOrEmpty(newName)) {
                            mFileNode.name = mNewNames[mIndex];
                        } else {
                            mFileNode.name = newName;
                        }

                    }

                } else if (request instanceof UpdateCatalogInfo) {
                    mFileNode.oldName = mFileNode.name;
                    mFileNode.oldRemotePath = mFileNode.remotePath;
                    UpdateCatalogInfoResult res = ((UpdateCatalogInfo) request).output.result;
                    if (res != null) {
                        String newName = res.catalogName;
                        if (StringUtil.isNullOrEmpty(newName)) {
                            mFileNode.name = mNewNames[mIndex];
                        } else {
                            mFileNode.name = newName;
                        }
                    }
                }
            }
            dealNext(new FileNode[] { (FileNode) mFileNode });
        } else if (((Integer) McsConfig.getObject("hiCloud_SyncCacheOperation")).intValue() == 1) {
            CacheDbUtil.updateLocalUpdateTime(mFileNode.id, 0L);
            CacheDbUtil.updateLocalUpdateTime(mFileNode.parentID, 0L);

            if (mIndex < mOriginalPath.length) {
                // 使用GetFileInfo刷新当前结点的缓存
                FileCallback callback = new FileCallback() {

                    @Override
                    public int fileCallback(Object invoker, McsOperation oper, McsEvent event, McsParam param,
                            FileNode[] fileNodeArray) {
                        setResultCodeReturnByOper(oper);
                        switch (event) {
                            case success:
                                Logger.i(TAG, "GetFileInfo succeed");
                                // The node is reread from the cache after GetFileInfo, while
                                // oldName and oldRemotePath come from mFileNode, which still holds
                                // the values from before the rename.
                                FileNode fileNode = queryFileNodeById(mFileNode.id, mFileNode.isFile);
                                fileNode.oldName = mFileNode.name;
                                fileNode.oldRemotePath = mFileNode.remotePath;
                                dealNext(new FileNode[] { fileNode });
                                break;
                            default:
                                Logger.i(TAG, "GetFileInfo failed");
                                dealError(oper.result.mcsError, oper.result.mcsDesc);
                                break;
                        }
                        return 0;
                    }
                };
                Logger.d(TAG, "update cache " + mOriginalPath[mIndex]);
                // GetFileInfo gets the original path and this operation as invoker; its callback,
                // not this method, continues the batch through dealNext or dealError.
                McsOperation oper = new GetFileInfo(Rename.this, callback, new String[] { mOriginalPath[mIndex] }, false);
                oper.exec();
            }
        } else if (((Integer) McsConfig.getObject("hiCloud_SyncCacheOperation")).intValue() == 2) {
            // 需要将当前结点的父结点目录下列表刷新，使用listdir
            FileCallback callback = new FileCallback() {

                @Override
                public int fileCallback(Object invoker, McsOperation oper, McsEvent event, McsParam param,
                        FileNode[] fileNodeArray) {
                    setResultCodeReturnByOper(oper);
                    switch (event) {
                        case success:
                            Logger.i(TAG, "ListDir succeed");
                            FileNode fileNode = queryFileNodeById(mFileNode.id, mFileNode.isFile);
                            fileNode.oldName = mFileNode.name;
                            fileNode.oldRemotePath = mFileNode.remotePath;
                            dealNext(new FileNode[] { fileNode });
                            break;
                        default:
                            Logger.i(TAG, "ListDir failed");
                            dealError(oper.result.mcsError, oper.result.mcsDesc);
                            break;
                    }
                    return 0;
                }
            };
            // Lists the parent catalog, addressed as its ID plus a slash, with forced sync so the
            // cached child list reflects the new name; the renamed node is then reread by its own
            // ID.
            new ListDir(Rename.this, callback, mFileNode.parentID + "/", 1, 2, null, FileNode.SyncType.forceSync).exec();
        }
    }

    /**
     * Catalog nodes are stored under their ID with a trailing slash and files under the bare ID,
     * e.g. folder ID abc is looked up as abc/.
     */
    private FileNode queryFileNodeById(String id, boolean isFile) {
        if (!isFile) {
            return CacheDbUtil.getFileNodeByRemotePath(id + "/");
        }
        return CacheDbUtil.getFileNodeByRemotePath(id);
    }

    private FileNode queryFileNodeByRemotePath(String path) {
        return CacheDbUtil.getFileNodeByRemotePath(path);
    }

    /**
     * 回调上层。此类回调直接传递当前的状态，如progress，canceled，paused
     *
     * @param evt 事件
     * @param fileNodes 返回的结点
     * @param index 当前处理的序号
     */
    private void returnCallBack(McsEvent evt, FileNode[] fileNodes, int index) {
        McsParam param = new McsParam();
        // paramInt is {index, total}; total falls back to 0 when no paths were given, so an error
        // raised by exec's null check still carries a full array.
        param.paramInt = new int[] { index, mOriginalPath == null ? 0 : mOriginalPath.length };
        mCallback.fileCallback(mInvoker, this, evt, param, fileNodes);
    }

    private void sendCatalogRequest(String catalogID, String newName) {
        // Because this operation is passed as the request's callback, the reply comes back through
        // mcsCallback.
        mRequest = new UpdateCatalogInfo(mInvoker, this);
        UpdateCatalogInfoReq req = new UpdateCatalogInfoReq();
        req.msisdn = McsConfig.get("user_account");
        req.catalogID = catalogID;
        req.catalogName = newName;
        ((UpdateCatalogInfo) mRequest).input = req;
        mRequest.send();
    }

    private void sendContentRequest(String contentID, String newName) {
        mRequest = new UpdateContentInfo(mInvoker, this);
        UpdateContentInfoReq req = new UpdateContentInfoReq();
        req.msisdn = McsConfig.get("user_account");
        req.contentID = contentID;
        req.contentName = newName;
        ((UpdateContentInfo) mRequest).input = req;
        mRequest.send();
    }

    private void sendMore() {
        if (!sendMore) {
            return;
        }
        sendRequest();
    }

    private void sendRequest() {
        // Guards every send, so a paused, canceled or failed operation sends nothing even when
        // dealNext reaches this point.
        if (status != McsStatus.running) {
            Logger.i(TAG, "current state is " + status + ". sendrequest() stopped.");
            return;
        }

        String originalPath = mOriginalPath[mIndex];
        String newName = mNewNames[mIndex];

        if (StringUtil.isNullOrEmpty(originalPath)) {
            dealError(McsError.IllegalInputParam, originalPath + " is invalid");
            return;
        }
        if (StringUtil.isNullOrEmpty(newName)) {
            dealError(McsError.IllegalInputParam, newName + " is invalid");
            return;
        }

        // The path must already be in the cache database; the node found supplies the ID sent to
        // the server and decides between the file and the catalog request.
        mFileNode = queryFileNodeByRemotePath(originalPath);
        if (mFileNode == null) {
            dealError(McsError.FsNotFound, originalPath + " can not be found in memory.");
            return;
        }

        if (mFileNode.isFile) {
            sendContentRequest(mFileNode.id, newName);
        } else {
            sendCatalogRequest(mFileNode.id, newName);
        }
    }

    /**
     * Adopts the sub-operation's result object, so the caller sees the GetFileInfo or ListDir
     * outcome.
     */
    private void setResultCodeReturnByOper(McsOperation oper) {
        result = oper.result;
    }

    // 当请求的结果直接返回作为本操作的结果时，调用此方法
    private void setResultCodeReturnByReq(McsRequest req) {
        result = req.result;
    }

    /**
     * 此方法中完成对传来的结果的处理，利用本类中的result成员来传递结果到回调函数中
     */
    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        if (event == McsEvent.error) {
            this.result.mcsError = error;
            this.result.mcsDesc = desc;
            this.status = McsStatus.failed;
        }

        if (mCallback != null) {
            mCallback.fileCallback(mInvoker, this, event, param, new FileNode[] { mFileNode });
        }
    }

    @Override
    public void cancel() {
        if (!preCancel())
            return;

        // 不处理下一条
        mDealNextKey = false;

        // With a request in flight the event goes through callback and carries mFileNode but no
        // index; otherwise returnCallBack reports the current index.
        if (mRequest != null) {
            mRequest.cancel();
            callback(McsEvent.canceled, null, null, null);
            return;
        }

        returnCallBack(McsEvent.canceled, null, mIndex);
    }

    @Override
    public void exec() {
        // Cleared so that only dealNext can trigger sendMore.
        sendMore = false;

        if (!preExec())
            return;

        Logger.d(TAG, "exec() BEGIN");

        // Both arrays must be non-empty and of equal length, since sendRequest reads them at the
        // same index.
        if (CommonUtil.isStrArrayNullOrEmpty(mOriginalPath)) {
            dealError(McsError.IllegalInputParam, "Input paramater 'originalPath' is null or empty");
            return;
        }

        if (CommonUtil.isStrArrayNullOrEmpty(mNewNames)) {
            dealError(McsError.IllegalInputParam, "Input paramater 'newNames' is null or empty");
            return;
        }

        if (mOriginalPath.length != mNewNames.length) {
            dealError(McsError.IllegalInputParam, "Input paramater error. 'newNames.length' does not equal 'originalPath.length'");
            return;
        }

        sendRequest();
    }

    /**
     * Resets all per-run state, including mIndex, so a reused instance starts again from the first
     * path; nothing changes if preInit refuses.
     */
    public void init(Object invoker, FileCallback callback, String[] originalPath, String[] newNames) {
        if (!preInit())
            return;

        sendMore = false;
        mInvoker = invoker;
        mCallback = callback;
        mOriginalPath = originalPath;
        mNewNames = newNames;
        mIndex = 0;
        mFileNode = null;
        mRequest = null;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // The request's result becomes this operation's result first, so doError and later
        // callbacks report the server's error; events other than success and error are ignored.
        setResultCodeReturnByReq(request);
        Logger.d(TAG, " request.mcsError:" + request.result.mcsError + " EVENT:" + event);
        switch (event) {
            case success:
                dealSuccess(request);
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void pause() {
        // Same flow as cancel but reports paused; mIndex is kept, so a later exec that passes
        // preExec resends the interrupted path.
        if (!prePause())
            return;

        // 不处理下一条
        mDealNextKey = false;

        if (mRequest != null) {
            mRequest.cancel();
            callback(McsEvent.paused, null, null, null);
            return;
        }

        returnCallBack(McsEvent.paused, null, mIndex);
    }
}
