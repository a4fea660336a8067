/*
 * Receives transfer events for WeChat backup uploads and forwards them to the WeChatBackupManager
 * singleton. Only the first node of each event is used. Progress, success and failure are
 * reported, and each success is also recorded in the upload-mark store on a background thread.
 * Pending and out-of-space events pause the manager. The isPendding flag carries over between
 * calls, so a run of pending events causes one pause.
 */
package com.chinamobile.mcloud.client.logic.wechat;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.io.File;

public class WechatBackupCallback implements TransCallback {

    private static final String TAG = "WechatBackupCallback";
    private Context context;
    /**
     * Set on the first pendding event, so the manager is paused once per run of pending events. It
     * is cleared by progress, success, or an error event whose first node is not pending.
     */
    private boolean isPendding = false;

    public WechatBackupCallback(Context context) {
        this.context = context;
    }


    private void sendNoSpaceMsg() {
        Message msg = new Message();
        msg.what = GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_FAIL;
        msg.arg1 = 9424;
        MessageCenter.getInstance().sendMessage(msg);
    }

    /**
     * Returns the first node, or null for a null or empty array.
     */
    protected TransNode getCurrentTransNode(TransNode[] nodes) {
        if (nodes != null && nodes.length > 0) {
            return nodes[0];
        }
        return null;
    }


    /**
     * Divides transferred by total from paramLong; for example, 300 and 1200 give 0.25. A null
     * param or a short array is caught and gives 0. A zero total gives Infinity or NaN through
     * float division instead of throwing.
     */
    protected float getProgress(McsParam mcsParam) {
        float progress = 0;
        try {
            progress = mcsParam.paramLong[0] / Float.valueOf(mcsParam.paramLong[1]);
        } catch (Exception e) {
            LogUtil.e(TAG, "message:" + e.getMessage());
        }
        return progress;
    }

    /**
     * The database write runs off the calling thread through ThreadRunner. It stores the local
     * path, parent id, file id and the local file's last-modified time, which is 0 when the file
     * no longer exists. A node without a file saves nothing.
     */
    protected void saveCloudFile(final TransNode node) {
        try {
            ThreadRunner.runInThread(new Runnable() {
                @Override
                public void run() {

                    FileNode uploadFileNode = node.file;
                    if (uploadFileNode == null)
                        return;


                    // The dao is looked up by the current phone number, so upload marks stay
                    // separate per account.
                    IUploadMarkDao dao = UploadMarkDao.getInstance(context, ConfigUtil.getPhoneNumber(context));


                    UploadFile uploadFile = new UploadFile();
                    uploadFile.setPath(uploadFileNode.localPath);
                    uploadFile.setParentId(uploadFileNode.parentID);
                    uploadFile.setId(uploadFileNode.id);

                    File f = new File(uploadFileNode.localPath);
                    uploadFile.setModifytime(f.lastModified());
                    dao.saveUploadMark(uploadFile);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int transCallback(Object earg, McsOperation operation, McsEvent event, McsParam mcsParam, TransNode[] nodes) {
        TransNode curTNode = getCurrentTransNode(nodes);
        try {
            switch (event) {
                case started:
                case sub_started:

                    LogUtil.i(TAG, "wechat backup transCallback sub_started :" + (null != curTNode && null != curTNode.localPath ? curTNode.localPath : ""));
                    break;
                case progress:
                    isPendding = false;
                    // Nodes already paused or canceled get no further progress updates in the
                    // manager.
                    if (null != curTNode && curTNode.status != McsStatus.paused && curTNode.status != McsStatus.canceled) {
                        WeChatBackupManager.getInstance().updateProgress(curTNode, getProgress(mcsParam));
                    }

                    break;
                case success:
                    isPendding = false;
                    LogUtil.i(TAG, "wechat backup transCallback success :" + (null != curTNode && null != curTNode.localPath ? curTNode.localPath : ""));
                    // The upload mark is queued before the manager is told of the success.
                    saveCloudFile(curTNode);
                    WeChatBackupManager.getInstance().updateSuccess(curTNode);

                    break;
                case pendding:
                    if (!isPendding) {
                        isPendding = true;


                        boolean wifiOnly = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
                        // The argument is 1 when the Wi-Fi-only setting is on and 2 when it is
                        // off. Repeated pending events are ignored until a progress, success or
                        // non-pending error resets the flag.
                        WeChatBackupManager.getInstance().pause(!wifiOnly ? 2 : 1);
                    }

                    break;
                case paused:
                case resumed:
                    LogUtil.i(TAG, "wechat backup transCallback " + event + " " + (null != curTNode && null != curTNode.localPath ? curTNode.localPath : ""));
                    break;
                case error:
                    LogUtil.e(TAG, "wechat backup transCallback Event :" + event + " nodes.result:" + ((null != curTNode && null != curTNode.result) ? curTNode.result.toString() : ""));

                    try {
                        // nodes[0] is read without a length check. A null or empty array throws,
                        // the catch logs it, and the failure is still reported below.
                        if (nodes[0].status != McsStatus.pendding) {
                            isPendding = false;
                        }

                        if (nodes[0].result != null) {

                            String code = nodes[0].result.mcsCode;
                            // Code 9424 pauses the manager with 3 and returns immediately, so no
                            // failure is reported for it. A non-numeric code throws in
                            // Integer.valueOf, is caught, and falls through to updateFail.
                            if (!StringUtils.isEmpty(code) && Integer.valueOf(code) == 9424) {//空间不足,内部错误码
                                WeChatBackupManager.getInstance().pause(3);
                                return 0;
                            } else if (curTNode.result != null
                                    && TextUtils
                                    .equals(curTNode.result.mcsCode,
                                            "9599")) {
                            }

                        }

                    } catch (Exception e) {

                        LogUtil.e(TAG, "message:" + e.getMessage());
                    }

                    // Runs for every error other than 9424, even when the checks above threw.
                    WeChatBackupManager.getInstance().updateFail(curTNode);

                    break;
                case canceled:
                    LogUtil.i(TAG, "wechat backup transCallback " + event + " " + (null != curTNode && null != curTNode.localPath ? curTNode.localPath : ""));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The result is always 0. Exceptions from any branch are printed rather than passed back
        // to the transfer layer.
        return 0;
    }
}
