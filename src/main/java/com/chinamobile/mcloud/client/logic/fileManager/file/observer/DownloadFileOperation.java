/*
 * Downloads one cloud file to a local path and reports progress, success and failure through
 * DownloadCallBack. The constructor only prepares a GetFile transfer; startLoad starts it and
 * cancleLoad stops it for good. Transfer events come back into transCallback on this object,
 * which, on success, records the file's local paths in the per-user download database before it
 * notifies the caller. The protected no-argument constructor lets subclasses run their own
 * transfer while they keep this callback interface and method shapes.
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
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GetFile;
import com.huawei.tep.utils.Logger;

import java.io.File;

public class DownloadFileOperation implements TransCallback {

    /**
     * Uses the runtime class name, so a subclass instance logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Every result method gets the content ID and local path, both read from the first transfer
     * node.
     */
    public interface DownloadCallBack {
        void onSuccess(String path, String contentID);

        void onError(String errorCode, String contentID, String localPath);

        void onWeakNetError(String contentID, String localPath);

        // 进度回调
        void onProgress(long current, long total, String localPath, String contentID);
    }

    private Context context;

    private GetFile getFile;
    /**
     * Set by cancleLoad; it stops the error reports that follow a cancel.
     */
    private boolean isCancel;

    private DownloadCallBack callback;

    /**
     * Leaves getFile and callback null, so the startLoad and cancleLoad here do nothing unless a
     * subclass overrides them.
     */
    protected DownloadFileOperation() {

    }

    /**
     * Clearing getFile makes a second cancel and any later startLoad no-ops, so a cancelled
     * operation cannot restart.
     */
    public void cancleLoad() {
        if (this.getFile != null) {
            isCancel = true;
            getFile.cancel();
            getFile = null;
        }
    }

    /**
     * Nothing is sent until this is called; construction only prepares the transfer.
     */
    public void startLoad() {
        if (getFile != null) {
            getFile.exec();
        }
    }

    public DownloadFileOperation(Context context, String contentId, String mLocalPath, String shareId, DownloadCallBack callback) {
        // 构造数据
        FileNode node = new FileNode();
        node.localPath = mLocalPath;
        node.id = contentId;
        TransNode transNode = new TransNode();
        transNode.file = node;


        TransNode.Oper mTransOper;
        Logger.d(TAG, "mLocalPath = " + mLocalPath);
        // 本地文件已存在时续传
        if (new File(mLocalPath).exists()) {
            mTransOper = TransNode.Oper.RESUME;
        } else {
            mTransOper = TransNode.Oper.NEW;
        }

        Logger.d(TAG, "mTransOper = " + mTransOper);

        // This object is the transfer listener, so events land in transCallback.
        getFile = new GetFile("",this,transNode,mTransOper);
        getFile.setShareID(shareId,"");
        getFile.setEventID("IGNORE_EVENT");
        this.callback = callback;
        this.context = context;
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
                // A path containing "temp" is stored only as the preview path, while any other
                // path is also the download path; for example, ".../temp/a.jpg" sets preview only
                // and ".../files/a.jpg" sets both, and an empty path sets neither.
                if (!TextUtils.isEmpty(nodes[0].localPath)) {
                    if (nodes[0].localPath.contains("temp")) {
                        downloadfile.setPreviewPath(nodes[0].localPath);
                    } else {
                        downloadfile.setPreviewPath(nodes[0].localPath);
                        downloadfile.setDownloadPath(nodes[0].localPath);
                    }
                }
                downloadfile.setParentId(nodes[0].file.parentID);

                // Saved under the current phone number before onSuccess, so a listener that reads
                // the database already sees the record.
                DownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context)).saveDownloadFile(downloadfile);
                if (callback != null) {
                    callback.onSuccess(nodes[0].localPath, contentID);
                }
                break;
            default:
                // Every other event, errors included, reaches the listener only when one is set
                // and the download was not cancelled.
                if (callback != null && !isCancel) {

                    String contentID2 = null;
                    String localPath = null;
                    if (nodes != null) {
                        contentID2 = nodes[0].file.id;
                        localPath = nodes[0].localPath;
                    }

                    // Only an error event carrying SocketError counts as weak network; other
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
