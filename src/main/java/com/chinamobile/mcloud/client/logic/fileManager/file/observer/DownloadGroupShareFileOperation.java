/*
 * Downloads one file from a group share to a local path, using a GroupShareDownloadOperation
 * instead of the parent's GetFile. It relies on the parent's protected empty constructor and keeps
 * its own operation, cancel flag, callback and context, overriding startLoad, cancleLoad and
 * transCallback so that every step uses them. Events return to transCallback, which reports
 * progress, saves a download record for the current user on success, and maps failures to the
 * weak-network or error callbacks.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GroupShareDownloadOperation;

public class DownloadGroupShareFileOperation extends DownloadFileOperation {

    private Context context;

    private GroupShareDownloadOperation downloadOperation;
    /**
     * Own cancel flag, set by cancleLoad; it stops the failure reports that follow.
     */
    private boolean isCancel;

    private DownloadFileOperation.DownloadCallBack callback;

    /**
     * The local path goes on the TransNode itself, while the group ID and path are carried on the
     * FileNode together with the content ID.
     */
    public DownloadGroupShareFileOperation(Context context, String contentId, String mLocalPath, String path, String groupId, DownloadFileOperation.DownloadCallBack callback) {
        TransNode transNode = new TransNode();
        transNode.localPath = mLocalPath;
        FileNode node = new FileNode();
        node.id = (contentId);
        node.groupID = groupId;
        node.path = path;
        transNode.file = node;
        // Always OVER_WRITE: an existing file at mLocalPath is replaced, not resumed, unlike the
        // parent's existence check.
        downloadOperation = new GroupShareDownloadOperation("", this, transNode, TransNode.Oper.OVER_WRITE);
        downloadOperation.setEventID("IGNORE_EVENT");
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void cancleLoad() {
        if (this.downloadOperation != null) {
            isCancel = true;
            downloadOperation.cancel();
            downloadOperation = null;
        }
    }

    @Override
    public void startLoad() {
        if (downloadOperation != null) {
            downloadOperation.exec();
        }
    }

    @Override
    public int transCallback(Object token, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {
        switch (event) {
            case progress:
                // Slots 0 and 1 of paramLong carry the current and total amounts; progress and
                // success read nodes[0] with no null check.
                long current = param.paramLong[0];
                long total = param.paramLong[1];
                String localPathProgress = nodes[0].localPath;
                String contentIDProgress = nodes[0].file.id;
                if (callback != null) {
                    callback.onProgress(current, total, localPathProgress, contentIDProgress);
                }
                break;
            case success:// 查询成功，返回数据
                String contentID = nodes[0].file.id;


                DownloadFile downloadfile = new DownloadFile();
                downloadfile.setContentId(contentID);
                downloadfile.setDigest(nodes[0].file.digest);
                // The preview path is set first, so even a null or empty localPath is written into
                // the record; a path containing "temp" stays preview-only, and any other path also
                // becomes the download path.
                downloadfile.setPreviewPath(nodes[0].localPath);
                if (!TextUtils.isEmpty(nodes[0].localPath)) {
                    if (nodes[0].localPath.contains("temp")) {
                        downloadfile.setPreviewPath(nodes[0].localPath);
                    } else {
                        downloadfile.setPreviewPath(nodes[0].localPath);
                        downloadfile.setDownloadPath(nodes[0].localPath);
                    }
                }
                downloadfile.setParentId(nodes[0].file.parentID);

                // The record is saved under the current phone number before the listener hears of
                // success.
                DownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).saveDownloadFile(downloadfile);
                if (callback != null) {
                    callback.onSuccess(nodes[0].localPath, contentID);
                }
                break;
            default:
                // Other events, errors included, are dropped after a cancel or when no listener is
                // set.
                if (callback != null && !isCancel) {

                    String contentID2 = null;
                    String localPath = null;
                    if (nodes != null) {
                        contentID2 = nodes[0].file.id;
                        localPath = nodes[0].localPath;
                    }

                    // Only an error event carrying SocketError goes to onWeakNetError; other
                    // failures pass the result's mcsCode, or null when there is no result.
                    if (McsEvent.error == event && operation != null && operation.result != null && operation.result.mcsError == McsError.SocketError) {
                        callback.onWeakNetError(contentID2, localPath);

                    } else {

                        String errorCode = null;
                        if (operation != null && operation.result != null) {
                            errorCode = operation.result.mcsCode;
                        }
                        callback.onError(errorCode, contentID2, localPath);
                    }

                }
                break;

        }
        // Always returns 0, whatever the event.
        return 0;
    }

}
