/*
 * Receives transfer-library events through TransCallback and turns them into BackupTaskManager
 * updates, looking only at the first node of each batch. Every call first runs
 * getCurrentTransNode, which checks that node for result code 9424 and broadcasts no-space
 * messages. The event switch then maps starts, progress, pauses, successes and errors to manager
 * calls. An error with code 9424 is recorded as a pause, and other errors as failures. The
 * isPendding flag turns a run of pendding events into a single updateTaskPenddingAll call.
 * Exceptions are caught, and the callback always returns 0.
 */
package com.chinamobile.mcloud.client.logic.backup.auto;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;

public class BackupTaskCallBack implements TransCallback {
    private static final String TAG = "BackupTaskCallBack";
    /**
     * Set on the first pendding event, and cleared once a first node arrives whose status is not
     * pendding, so the pending-all update fires again only after such a node.
     */
    private boolean isPendding = false;
    private Context context;


    public BackupTaskCallBack(Context context) {
        this.context = context;
    }

    /**
     * Posts PHOTOS_AUTO_FAIL with arg1 set to 9424, the same code checked in getCurrentTransNode.
     */
    private void sendNoSpaceMsg() {
        Message mag = new Message();
        mag.what = GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_FAIL;
        mag.arg1 = 9424;
        MessageCenter.getInstance().sendMessage(mag);
    }

    /**
     * Returns null for a null or empty array, and otherwise returns node[0] even if the checks
     * below throw. Every event branch therefore has to cope with a null node.
     */
    protected TransNode getCurrentTransNode(TransNode[] node) {
        if (node != null && node.length > 0) {
            try {
                // This runs before the event switch, so a node whose status is not pendding resets
                // the flag before its own event is handled.
                if (node[0].status != McsStatus.pendding) {
                    isPendding = false;
                }

                if (node[0].result != null) {
                    String mcsCode = node[0].result.mcsCode;
                    // A code that is not a number makes Integer.valueOf throw. The catch below
                    // logs it, and the node is still returned.
                    if (!StringUtils.isEmpty(mcsCode) && Integer.valueOf(mcsCode) == 9424) {
                        // For code 9424, message 20150507 is always sent and the no-space message
                        // follows. Application backup nodes also get APP_TASK_NOT_SPACE, so one
                        // node can cause three broadcasts.
                        MessageCenter.getInstance().sendEmptyMessage(20150507);
                        if (node[0].mode == FileNode.Type.application && node[0].type == TransNode.Type.backup) {
                            ApplicationProgressManager.getInstance().sendMessage(GlobalMessageType.ApplicationMessage.APP_TASK_NOT_SPACE);
                        }
                        sendNoSpaceMsg();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "message:" + e.getMessage());
            }

            return node[0];
        }

        return null;
    }

    @Override
    public int transCallback(Object sender, McsOperation op, McsEvent event, McsParam p, TransNode[] cn) {
        TransNode node = getCurrentTransNode(cn);
        try {
            switch (event) {
                // Top-level starts and sub-task starts go to the same manager update.
                case started:
                case sub_started:
                    BackupTaskManager.getInstance(this.context).updateTaskStart(node);


                    LogUtil.i(TAG, "backup transCallback sub_started :" + (node != null && node.localPath != null ? node.localPath : ""));
                    break;
                case progress:
                    BackupTaskManager.getInstance(this.context).updateTaskProgress(node, p);

                    break;
                case resumed:
                    LogUtil.i(TAG, "backup transCallback " + event + " " + ((node != null && node.localPath != null) ? node.localPath : ""));

                    break;
                case paused:
                    BackupTaskManager.getInstance(this.context).updateTaskPause(node);

                    LogUtil.i(TAG, "backup transCallback " + event + " " + ((node != null && node.localPath != null) ? node.localPath : ""));

                    break;
                case pendding:
                    if (!isPendding) {
                        isPendding = true;
                        BackupTaskManager.getInstance(this.context).updateTaskPenddingAll();
                    }
                    // Returns 0 right away and skips the shared return below.
                    return 0;
                case canceled:
                    LogUtil.i(TAG, "backup transCallback " + event + " " + ((node != null && node.localPath != null) ? node.localPath : ""));
                    break;
                case success:
                    LogUtil.i(TAG, "backup transCallback success :" + (node != null && node.localPath != null ? node.localPath : ""));
                    BackupTaskManager.getInstance(this.context).updateTaskFinish(node);

                    break;
                case error:
                    LogUtil.e(TAG, "backup transCallback Event :" + event + " nodes.result:" + (node != null && node.result != null ? node.result
                            .toString() : ""));
                    // This toast is only extra feedback. The error then goes on to the
                    // pause-or-fail decision like any other.
                    if (node != null && node.result != null && "208000516".equals(node.result.mcsCode)) {
                        ToastUtil.showDefaultToast(context, "单个文件大小超过非会员上传上限");
                    }

                    String mcsCode = (node != null && node.result != null) ? node.result.mcsCode : null;
                    // Code 9424 has already triggered the no-space broadcasts in
                    // getCurrentTransNode. A code that is not a number makes parseInt throw, and
                    // the outer catch ends the call before either update.
                    if (!StringUtils.isEmpty(mcsCode) && Integer.parseInt(mcsCode) == 9424) {
                        // 容量不足时任务改为暂停，不走失败流程
                        BackupTaskManager.getInstance(this.context).updateTaskPause(node);
                    } else {
                        BackupTaskManager.getInstance(this.context).updateTaskFail(node);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
