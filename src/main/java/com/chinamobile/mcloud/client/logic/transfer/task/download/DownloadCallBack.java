/*
 * Turns the transfer engine's events for a single download into app-wide messages and bookkeeping.
 * Start, wait, pause, delete and fail each post a message whose payload is the parent catalog id
 * and content id joined by a comma. Fail and delete also update the manager's download item list,
 * and they and finishTask then call finishMsg. On completion the file is recorded in two
 * download-path stores and a fast-download table on background threads, success is broadcast, the
 * media scanner is asked to index the file and a finished-transfer row is written. The only shared
 * state is the Context given at construction, which is used for every manager, DAO and broadcast
 * call.
 */
package com.chinamobile.mcloud.client.logic.transfer.task.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.fastdownload.FastDownloadUtil;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.subscription.db.SubDownloadPathDao;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.ITaskCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.trans.base.db.util.TransBeanUtil;

import java.io.File;
import java.util.List;

/**
 * Each callback method receives the TransferTaskInfo of the affected task.
 */
public class DownloadCallBack implements ITaskCallBack {
    private static final String TAG = DownloadCallBack.class.getSimpleName();
    /**
     * Supplies the TransferTaskManager singleton, the DAOs and the media-scan broadcast, and is
     * held for the object's lifetime.
     */
    private Context context;

    public DownloadCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void startTask(TransferTaskInfo info) {
        // The payload is "parentCatalogId,contentId", for example "p1,c9". waitTask, pauseScuess
        // and delete send the same shape, and only the message type differs.
        TransferTaskManager
                .getInstance(context)
                .sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_START,
                        info.getParentCatalogId() + "," + info.getContentId());
    }

    @Override
    public void waitTask(TransferTaskInfo info) {
        TransferTaskManager
                .getInstance(context)
                .sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_WAIT,
                        info.getParentCatalogId() + "," + info.getContentId());
    }

    @Override
    public void pauseScuess(TransferTaskInfo info) {
        TransferTaskManager
                .getInstance(context)
                .sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_PAUSE,
                        info.getParentCatalogId() + "," + info.getContentId());
    }

    /**
     * Only a short toast is shown. No message is posted, so listeners keep the task's previous
     * state.
     */
    @Override
    public void pauseFail(TransferTaskInfo info) {
        ToastUtil.showDefaultToast(context, R.string.transfer_pause_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public void delete(TransferTaskInfo info, boolean isCancle) {
        // The deletion is announced, then the item is removed from the manager's list, and
        // finishMsg runs as on the fail and finish paths.
        TransferTaskManager
                .getInstance(context)
                .sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_DEL,
                        info.getParentCatalogId() + "," + info.getContentId());
        // 删除下载项
        TransferTaskManager.getInstance(context).removeDownloadItem(
                info.getNode().type, info.getContentId());
        LogUtil.d("downloadItems",
                " delete downloadItems ContentId: " + info.getContentId());
        finishMsg();
    }

    @Override
    public void failTask(TransferTaskInfo info) {
        // The Message is built by hand instead of through the two-argument sendMessage so that
        // arg1 and the data bundle can carry error detail.
        Message message = new Message();
        message.what = GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_FAIL;
        message.obj = info.getParentCatalogId() + "," + info.getContentId();
        // With no error code, arg1 is set to 1112345 only when external free space is below the
        // file size, for example 50 bytes free for a 100-byte file. Otherwise arg1 stays 0 and no
        // bundle is attached.
        if (StringUtils.isEmpty(info.getErrorCode())) {
            // Not enough free space on external storage for the file
            if (FileUtil.getAvailableExternalMemorySize() < info.getFileSize()) {
                message.arg1 = 1112345;
            }
        } else {
            // A numeric code such as "404" becomes arg1 = 404. A non-numeric code throws, is
            // printed and leaves arg1 at 0, but the info bundle is still attached.
            try {
                message.arg1 = Integer.valueOf(info.getErrorCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("transferTaskInfo", info);
            message.setData(bundle);
        }
        TransferTaskManager.getInstance(context).sendMessage(message);
        // Status 2 is recorded for this content, where finishTask passes 1 for the same item.
        TransferTaskManager.getInstance(context).addDownloadItems(info.getNode().type,
                info.getContentId(), 2);
        finishMsg();
    }

    /**
     * Does nothing, so cancellation produces no message here.
     */
    @Override
    public void cancleTask(TransferTaskInfo info) {
    }

    @Override
    public void finishTask(final TransferTaskInfo info) {
        // download file mark
        MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA, 0);
        // The database writes and their follow-up messages run off the calling thread. The rest of
        // finishTask continues without waiting, so listeners may see the later steps' effects
        // before TRANSFER_DOWNLOAD_SUCESS.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // One DownloadFile record is saved to both the main and the subscription
                    // download-path DAOs, each opened for the phone number from ConfigUtil.
                    DownloadFile downloadFile = new DownloadFile();
                    downloadFile.setContentId(info.getContentId());
                    downloadFile.setDigest(info.getDigest());
                    downloadFile.setDownloadPath(info.getLocalPath());
                    downloadFile.setParentId(info.getParentCatalogId());
                    downloadFile.setTaskType(TransBeanUtil.convertTransType2Int(info.getNode().type));
                    DownloadPathDao downloadPathDao = DownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context));
                    downloadPathDao.saveDownloadFile(downloadFile);

                    SubDownloadPathDao downloadPathDao1 = SubDownloadPathDao.getInstance(context, ConfigUtil.getPhoneNumber(context));
                    downloadPathDao1.saveDownloadFile(downloadFile);

                    MessageCenter.getInstance().sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_PUBLIC_ACCOUNT_DOWNLOAD_SUCESS, info.getParentCatalogId() + "," + info.getContentId());
                    // This is a two-element array: an empty String array, then an array holding
                    // only this content id.
                    Object[] selectedParam = new Object[]{new String[]{}, new String[]{info.getContentId()}};
                    MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_REPLY_SHAREFILE, selectedParam);

                    // Unlike the other events, this payload has a third field, the local path,
                    // giving for example "p1,c9,/x/a.jpg".
                    TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_SUCESS, info.getParentCatalogId() + "," + info.getContentId() + "," + info.getLocalPath());
                    // Locking on the class object makes the check-then-insert atomic across every
                    // instance's background runs, so two finishes with the same digest add only
                    // one row.
                    synchronized (DownloadCallBack.class) {
                    List<String> digestList = FastDownloadUtil.getDigestList(context);
                    if (!digestList.contains(info.getDigest())) {
                        ContentValues values = new ContentValues();
                        values.put("digest", info.getDigest());
                        values.put("filename", info.getFileName());
                        values.put("localpath", info.getLocalPath());
                        FastDownloadUtil.insert(context, "fastdownload", values);
                    }
                    }
                } catch (Exception e) {
                    // Any exception skips the rest of this block, including messages not yet sent,
                    // and is only printed.
                    e.printStackTrace();
                }
            }
        });

        // 通知媒体库更新文件
        sendDownFileToMediaDB(context, info.getLocalPath());
        // Records the success with the current wall-clock time in milliseconds.
        TransferTaskManager.getInstance(context).addSucessTask(info.getContentId(),
                System.currentTimeMillis(), info.getNode().type);

        // 增加下载项
        TransferTaskManager.getInstance(context).addDownloadItems(info.getNode().type,
                info.getContentId(), 1);
        finishMsg();
        // The finished-table write is queued last and also runs asynchronously.
        insertToFinishedTable(context, info);
    }

    /**
     * Inserts the task on a worker thread, then posts TRANSFER_TASK_UPDATE with 1 for task types 1
     * or 7 and 2 otherwise. If the insert throws, no update message is sent.
     */
    private void insertToFinishedTable(final Context mContext, final TransferTaskInfo task) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DBTransFinishedUtil.insert(mContext, task, ConfigUtil.getPhoneNumber(context));
                    int type = isDownloadTask(task) ? 1 : 2;
                    TransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_UPDATE, (Object) type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For example, type 7 gives true and type 3 gives false.
     */
    private boolean isDownloadTask(TransferTaskInfo task) {
        return task.getTaskType() == 1 ||
                task.getTaskType() == 7;
    }

    private void sendDownFileToMediaDB(Context mContext, String localPath) {
        LogUtil.d(TAG, "发送通知媒体库更新," + localPath);
        // Builds a file Uri from the path and sends the scan-file broadcast so the media library
        // picks up the downloaded file.
        Uri uri = Uri.fromFile(new File(localPath));
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        mContext.sendBroadcast(intent);
    }

    /**
     * Synchronized on this instance, so concurrent callbacks on the same object call
     * downloadFinishMsg one at a time.
     */
    private synchronized void finishMsg() {
        TransferUtils.downloadFinishMsg(context);
    }
}
