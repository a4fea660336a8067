package com.chinamobile.mcloud.client.logic.transfer.urltask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.transfer.task.ITaskCallBack;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.Date;

/**
 *  url下载任务的回调
 *
 */
public class DownloadUrlCallBack implements ITaskCallBack
{
    @SuppressWarnings("javadoc")
    private static final String TAG = "DownloadUrlCallBack";

    private Context context;

    /**
     * <默认构造函数>
     */
    public DownloadUrlCallBack(Context context)
    {
        this.context = context;
    }

    @Override
    public void startTask(TransferTaskInfo task)
    {
        // The node url serves as the identifier in every message this class sends.
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_START, task.getNode().url);
    }

    @Override
    public void waitTask(TransferTaskInfo task)
    {
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_WAIT, task.getNode().url);
    }

    @Override
    public void finishTask(TransferTaskInfo task)
    {
        // Sent through MessageCenter, not UrlTaskManager, with argument 0.
        MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_LIST_HAVE_DATA,0);

        //发送消息
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_SUCESS, task.getNode().url);

        //发消息到系统的图库
        sendDownFileToMediaDB(context,task.getLocalPath());

        // Stores the completion time in epoch milliseconds. The next step sets the url's item
        // state to 1, where failTask uses 2.
        UrlTaskManager.getInstance(context).addSucessTask(task.getNode().url,new Date().getTime());

        //增加到成功的失败的任务列表
        UrlTaskManager.getInstance(context).addDownloadItems(task.getNode().url, 1);
        finishMsg();
        
        //添加到传输完成表 
        LogUtil.i(TAG, "将完成的插入到完成表开始 " + task.toString());
        // The database insert runs on its own thread, so finishTask returns without waiting for
        // it, and the log line after it may print before the row exists.
        insertToFinishedTable(context, task);

        //增加埋点
        reportDownloadRecord(task);
        LogUtil.i(TAG, "将完成的插入到完成表结束");
    }
    
    /**
     * 发广播更新系统图库
     *
     */
    private void sendDownFileToMediaDB(Context context,String path)
    {
        Uri uri = Uri.parse("file://" + path);
        LogUtil.d(TAG, "send media change notif,"+path);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    @Override
    public void delete(TransferTaskInfo task, boolean succ)
    {
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_DEL, task.getNode().url);
        
        // The item is removed after the delete message is sent, whatever the succ flag says.
        UrlTaskManager.getInstance(context).removeDownloadItem(task.getNode().url);
        LogUtil.d("downloadItems", " delete downloadItem url: "+task.getNode().url);
        
        finishMsg();
    }

    @Override
    public void cancleTask(TransferTaskInfo task)
    {
    }

    @Override
    public void pauseScuess(TransferTaskInfo task)
    {
        UrlTaskManager.getInstance(context).sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_PAUSE, task.getNode().url);

    }

    @Override
    public void pauseFail(TransferTaskInfo task)
    {
        // A failed pause only shows a short toast and sends no message.
        ToastUtil.showDefaultToast(context, R.string.transfer_pause_fail,Toast.LENGTH_SHORT);
    }

    @Override
    public void failTask(TransferTaskInfo task)
    {
        // arg1 ends up as the parsed error code, a fixed value for a storage shortfall, or the
        // default 0.
        Message message = new Message();
        message.what = GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_FAIL;
        message.obj = task.getNode().url;
        // With no error code, arg1 gets the fixed value only when free external storage is below
        // the file size. For example, 50 free against 80 needed sets it, and 100 free leaves 0.
        if(StringUtils.isEmpty(task.getErrorCode()))
        {
            // 无错误码时检查是否为存储空间不足
            if (FileUtil.getAvailableExternalMemorySize() < task.getFileSize())
            {
                message.arg1 = 1112345;
            }
        }else
        {
            try {
                // A numeric code like "9470" becomes 9470. A non-numeric code throws
                // NumberFormatException, which is caught, so arg1 stays 0.
                message.arg1 = Integer.valueOf(task.getErrorCode());
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        UrlTaskManager.getInstance(context).sendMessage(message);

        //增加到成功的失败的任务列表
        UrlTaskManager.getInstance(context).addDownloadItems(task.getNode().url, 2);
        finishMsg();
        }

    /**
     * Synchronized on this callback, so concurrent finish, fail and delete calls post their
     * notices one at a time.
     */
    private synchronized void finishMsg(){
        TransferUtils.downloadFinishMsg(context);
    }

    /**
     * 添加到完成表
     * @param mContext 上下文
     * @param task 任务信息
     */
    private void insertToFinishedTable(final Context mContext, final TransferTaskInfo task)
    {

        new Thread()
        {
            public void run()
            {
                try
                {
                    // Passes the configured phone number along with the task. Any failure is only
                    // printed, and the thread ends.
                    DBTransFinishedUtil.insert(mContext, task, ConfigUtil.getPhoneNumber(context));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                super.run();
            };
        }.start();

    }

    /**
     * 上报url下载成功的埋点消息
     */
    private synchronized void reportDownloadRecord(TransferTaskInfo task)
    {
        // The other field is built as "dURL:<url>;" followed by "filename:<name>". For url u and
        // name a.apk this gives "dURL:u;filename:a.apk", and with only a name it gives
        // "filename:a.apk".
        RecordPackage rp = RecordPackageUtils.getInstance().get("AC.InBrowserDownload.Success");
        rp.builder().setDefault(context);
        String other = "";
        if(StringUtils.isNotEmpty(task.getNode().url)){
            other = "dURL:"+task.getNode().url+";";
        }
        if(StringUtils.isNotEmpty(task.getFileName())){
            other += "filename:"+task.getFileName();
        }
        // When both url and file name are empty, setOther is skipped.
        if(StringUtils.isNotEmpty(other))
        {
            rp.builder().setOther(other);
        }
        
        rp.finish(true);
    }

}
