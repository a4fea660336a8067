/*
 * Turns engine events for safe-box downloads into SafeBoxTransferTaskManager messages, most of
 * them carrying "parentCatalogId,contentId" as the payload. On success it also saves the download
 * path and a finished-table row on background threads, asks the media scanner to index the file,
 * records success time and item state, and broadcasts the task count. Failure sets arg1 from the
 * error code or from a free-space check. Finish, fail and delete all end with finishMsg.
 */
package com.chinamobile.mcloud.client.logic.transfer.callback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.ITaskCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.Date;

public class SafeBoxDownloadCallBack implements ITaskCallBack {

    private static final String TAG = SafeBoxDownloadCallBack.class
            .getSimpleName();

    private Context context;

    public SafeBoxDownloadCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void waitTask(TransferTaskInfo transTask) {
        // The payload is the parent catalog id and the content id joined by a comma; startTask and
        // pauseScuess use the same format with their own message numbers.
        SafeBoxTransferTaskManager.getInstance(context).sendMessage(
                1073741834,
                transTask.getParentCatalogId() + ","
                        + transTask.getContentId());
    }

    @Override
    public void startTask(TransferTaskInfo transTask) {
        SafeBoxTransferTaskManager.getInstance(context).sendMessage(
                1073741835,
                transTask.getParentCatalogId() + ","
                        + transTask.getContentId());
    }

    @Override
    public void pauseScuess(TransferTaskInfo transTask) {
        SafeBoxTransferTaskManager.getInstance(context).sendMessage(
                1073741843,
                transTask.getParentCatalogId() + ","
                        + transTask.getContentId()
        );
    }

    @Override
    public void pauseFail(TransferTaskInfo transTask) {
        // A failed pause only shows a short toast; no message is sent to the manager.
        ToastUtil.showDefaultToast(context, R.string.transfer_pause_fail, Toast.LENGTH_SHORT);

    }

    /** 针对安全文件的finish任务 */
    @Override
    public void finishTask(final TransferTaskInfo transTask) {

        MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_LIST_HAVE_DATA,Integer.valueOf(0));
        //发送任务数量
        sendTaskCountToSafeBox();
        //将下载成功的文件路径存入数据库
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                try{
                    DownloadFile downloadFile = new DownloadFile();
                    downloadFile.setContentId(transTask.getContentId());
                    downloadFile.setDigest(transTask.getDigest());
                    downloadFile.setDownloadPath(transTask.getLocalPath());
                    downloadFile.setParentId(transTask.getParentCatalogId());
                    DownloadPathDao
                            .getInstance(context, ConfigUtil.getPhoneNumber(context))
                            .saveDownloadFile(downloadFile);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        sendDownFileToMediaDB(context,transTask.getLocalPath());

        // The success time is in milliseconds; the item state is set to 1 here and to 2 in
        // failTask.
        SafeBoxTransferTaskManager.getInstance(context).addSucessTask(transTask.getContentId(), new Date().getTime());
        SafeBoxTransferTaskManager.getInstance(context).addDownloadItems(transTask.getContentId(), 1);

        finishMsg(false);

        insertToFinishedTable(context,transTask);

        // Two string arrays are sent: the first is empty and the second holds only this content
        // id.
        Object[] data = new Object[]{new String[]{},new String[]{transTask.getContentId()}};
        MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_REPLY_SHAREFILE,data);

        // The finish message adds the local path as a third comma-separated field.
        SafeBoxTransferTaskManager.getInstance(context).sendMessage(
                1073741836,
                transTask.getParentCatalogId()+ ","
                + transTask.getContentId()+ ","
                + transTask.getLocalPath());
        // Update type 5 is used for safeBoxDownload nodes and 6 for any other node type.
        int downloadType=  (transTask.getNode().type ==TransNode.Type.safeBoxDownload)?5:6;
        SafeBoxTransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_TASK_UPDATE,Integer.valueOf(downloadType));

    }

    private void insertToFinishedTable(final Context mContext, final TransferTaskInfo task) {

        // The finished-table insert runs on a separate executor from the path save, so the two
        // writes may finish in either order.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                //保存
                try {
                    DBTransFinishedUtil.insert(mContext, task, ConfigUtil.getPhoneNumber(context));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 任务失败
     */
    @Override
    public void failTask(TransferTaskInfo transTask) {
        Message myMsg = new Message();
        myMsg.what = GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_FAIL;
        myMsg.obj = transTask.getParentCatalogId() + ","
                + transTask.getContentId()
                ;
        // A numeric error code becomes arg1; a non-numeric code is printed and arg1 stays 0.
        if (!StringUtils.isEmpty(transTask.getErrorCode())) {
            try {
                myMsg.arg1 = Integer.valueOf(transTask.getErrorCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without an error code, arg1 is set to 1112345 only when free external space is below
            // the file size; for example, a 200 MB file with 150 MB free gets it, otherwise arg1
            // stays 0.
            long fileSize = transTask.getFileSize();
            long usedSpace = FileUtil.getAvailableExternalMemorySize();
            if (usedSpace < fileSize) {
                //代表空间不足
                myMsg.arg1 = 1112345;
            }
        }
        SafeBoxTransferTaskManager.getInstance(context).sendMessage(myMsg);

        SafeBoxTransferTaskManager.getInstance(context).addDownloadItems(transTask.getContentId(), 2);

        finishMsg(false);
    }

    @Override
    public void cancleTask(TransferTaskInfo transTask) {

    }

    @Override
    public void delete(TransferTaskInfo transTask,boolean needDelTransFinished) {
        // The item is removed from the download items by content id after the delete message is
        // sent.
        SafeBoxTransferTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_DEL,transTask.getParentCatalogId()+ ","+transTask.getContentId());
        SafeBoxTransferTaskManager.getInstance(context).removeDownloadItem(transTask.getContentId());
        LogUtil.d("downloadItems", " delete downloadItems ContentId: " + transTask.getContentId());
        finishMsg(needDelTransFinished);
    }

    /**
     * Synchronized, so concurrent finish, fail and delete calls run SafeBoxDownloadFinishMsg one
     * at a time.
     */
    private synchronized  void finishMsg(boolean needDel) {
        TransferUtils.SafeBoxDownloadFinishMsg(context);
    }


    /**
     * 发送广播到媒体库更新下载文件
     */
    private void sendDownFileToMediaDB(Context context, String filePath) {
        // The raw path is turned into a file URI and sent as a system-wide broadcast, not through
        // LocalBroadcastManager.
        Uri uri_file = Uri.parse("file://" + filePath);
        LogUtil.d(TAG, "发送通知媒体库更新," + filePath);
        Intent intent_b = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri_file);
        context.sendBroadcast(intent_b);
    }

    /**
     * 发送广播通知传输任务数量
     */

    private void sendTaskCountToSafeBox() {
        // The count is shown as text and capped for display: 99 stays "99", while 120 becomes
        // "99+".
        int count = SafeBoxTransferTaskManager.getInstance(context).getTaskList().size();
        String countStr =count + "" ;
        if(count>99){
            countStr = "99+" ;
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("transfer_task_list_show_dot");
        intent.putExtra("transfer_task_list_dot_count", countStr);
        broadcastManager.sendBroadcast(intent);
    }


}
