/*
 * Deletes messages from the cloud message service and then removes their local upload records by
 * session. deleteMsgMsc turns the message list into MsgNodes on a new thread and runs a DeleteMsg
 * reporting to msgCallback. On success, the backup status is set, the caller is told if there were
 * sessions or messages, and the upload rows for each session are deleted on another thread. On
 * error, the same status is set and the MCS error goes to deleteFailed.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.core.db.sms.DBUploadedSMSUtil;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.DeleteMsg;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DeleteCloudMMS implements Observer {
    private List<SMSModel> smsCloudList;

    private Context mContext;
    private DeleteSMSCallback callback;
    /**
     * Used twice: once for the cloud delete request and once to clear local upload records after
     * success.
     */
    private String[] sessionIds;

    private static final String TAG = "DeleteCloudMMS";

    public DeleteCloudMMS(Context context, String[] sessionIds, List<SMSModel> smsCloudList, DeleteSMSCallback callback) {
        this.callback = callback;
        this.mContext = context;
        this.sessionIds = sessionIds;
        this.smsCloudList = smsCloudList;
    }

    /**
     * Deletes the upload record for each session, scoped to the current phone number. A null or
     * empty array deletes nothing.
     */
    private void delDBUploadedBySession(String[] sessionIds) {

        if (sessionIds != null && sessionIds.length > 0) {
            for (String session : sessionIds) {
                DBUploadedSMSUtil.delete(mContext, session, ConfigUtil.getPhoneNumber(mContext));
            }
        }

    }

    /**
     * 删除彩信失败
     */
    private void delFailed(McsError error) {
        GlobalConfig.getInstance().setSmsBackupStatus(-2147483614);
        if (callback != null) {
            callback.deleteFailed(error);
        }
    }

    /**
     * 删除彩信成功
     */
    private void deleSucc() {
        GlobalConfig.getInstance().setSmsBackupStatus(-2147483614);
        LogUtil.d(TAG, "批量删除短彩信成功");
        if (callback != null) {
            // deleteSucceed is called only when there are sessions or messages. If both are null
            // or empty, the caller gets no success callback, but the status is still set.
            if (sessionIds!=null && sessionIds.length>0){
                callback.deleteSucceed(sessionIds, smsCloudList);
            }else if (smsCloudList!=null && smsCloudList.size()>0){
                callback.deleteSucceed(sessionIds, smsCloudList);
            }
        }
        //删除上传到彩云记录的数据库
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                delDBUploadedBySession(sessionIds);
            }

        });
    }


    /**
     * 彩信回调
     */
    private MsgCallback msgCallback = new MsgCallback() {

        // Always returns 0. Only the success and error events are acted on; every other event is
        // ignored.
        @Override
        public int msgCallback(Object handle, McsOperation hoOperation,
                               McsEvent event, McsParam param, MsgNode[] node) {
            switch (event) {
                case success:
                    // 删除成功
                    deleSucc();
                    break;
                case error:
                    McsError error = hoOperation.result.mcsError;
                    // Network errors and all other errors both go to delFailed with the
                    // operation's MCS error.
                    if (error == McsError.SocketError || error == McsError.HttpError) {//网络问题
                        delFailed(hoOperation.result.mcsError);
                    } else {
                        delFailed(hoOperation.result.mcsError);
                    }
                    break;
                default:
                    break;
            }
            return 0;
        }
    };

    @Override
    public void update(Observable observable, Object arg) {

    }

    public interface DeleteSMSCallback {
        void deleteFailed(McsError error);

        void deleteSucceed(String[] sessionIds, List<SMSModel> smsLists);
    }

    /**
     * Returns at once. Building the nodes and running the delete happen on a new thread, and the
     * result arrives only through msgCallback.
     */
    public void deleteMsgMsc() {
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                MsgNode[] msgNodes = ShowSMSUtil.getMsgNodes(mContext, smsCloudList, false);
                DeleteMsg deleteMsg = (DeleteMsg) MsgAPI
                        .deleteMsg(this, msgNodes, sessionIds, false, msgCallback);
                deleteMsg.exec();  //执行删除操作
            }
        });
    }
}
