/*
 * Runs one background pass that looks for local SMS/MMS messages with no upload record and, if
 * there are any, starts a multi-message cloud backup for them. startAutoUploadSMS sets the
 * isBackuping flag and starts a worker thread that clears it in finally. The worker checks the
 * auto-sync setting, that no restore is running and both transfer managers' hasTaskAndNoPause
 * before scanning. It compares all local messages with the upload database and hands the resulting
 * list to UploadMultiMMS with a shared callback. The last message count and time are kept in local
 * config per phone number, and outcomes are published through GlobalConfig status codes and
 * MessageCenter messages.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;
import android.os.Process;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.core.db.sms.DBUploadedSMSUtil;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.ui.backup.sms.SmsItem;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;

import java.util.List;
import java.util.Map;

public class AutoUploadSMSTask {
    private static final String TAG = AutoUploadSMSTask.class.getSimpleName();
    /**
     * Set before the worker starts and cleared in its finally block, so a call made while a pass
     * is still running returns at once.
     */
    private boolean isBackuping = false;// 判断是否正在备份中

    /**
     * Stays null until a pass actually starts an upload, and cancelTask checks it.
     */
    private UploadMultiMMS uploadMultiMMs;// 封装的一个多彩信上传类

    private Context mContext;
    /**
     * Rebuilt on every pass from the local messages and the upload records.
     */
    private List<SMSModel> smsLists;//需要备份的短彩信

    private String curActivity;
    /**
     * Created on the first pass that uploads and reused by later passes.
     */
    private SMSRcsCallbackImpl autoCallBack;

    public AutoUploadSMSTask(Context context, String curActy) {
        mContext = context;
        curActivity = curActy;
    }

    /**
     * Null and zero-size lists both count as empty, so either one leads to the no-backup branch.
     */
    private boolean isEmpty(List<SMSModel> smsList) {
        if (smsList == null || smsList.size() < 1) {
            return true;
        }
        return false;
    }


    /**
     * Does nothing until a pass has created an uploader. The cancel itself goes through a static
     * method on UploadMultiMMS, not through the stored instance.
     */
    public void cancelTask() {
        if (null != uploadMultiMMs) {
            UploadMultiMMS.cancelTask();
        }
    }

    public void startAutoUploadSMS(final boolean newthread) {
        if (isBackuping) {
            return;
        }
        isBackuping = true;
        Thread runThread = new Thread() {
            @Override
            public synchronized void run() {
                // Background priority keeps the full message scan and diff from competing with
                // foreground threads.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                try {
                    LogUtil.i(TAG, "ConfigUtil.getSMSAutoSyncSeting(mContext)："+ConfigUtil.getSMSAutoSyncSeting(mContext)+
                            "     ShowSMSUtil.isOperateSucess()："+ShowSMSUtil.isOperateSucess()+"     TransferTaskManager.getInstance(mContext).hasTaskAndNoPause():"+
                            TransferTaskManager.getInstance(mContext).hasTaskAndNoPause()+"   UrlTaskManager.getInstance(mContext).hasTaskAndNoPause():"+
                            UrlTaskManager.getInstance(mContext).hasTaskAndNoPause());
                    // 获取系统短信备份资格
                    if (ConfigUtil.getSMSAutoSyncSeting(mContext)
                            && ShowSMSUtil.isOperateSucess() // 判断当前是否没有短彩信还原
                            && TransferTaskManager.getInstance(mContext).hasTaskAndNoPause()
                            && UrlTaskManager.getInstance(mContext).hasTaskAndNoPause()) {

                        LogUtil.i(TAG, "no task in transferlist or all status is failed or pause, so sms auto backup");
                        long startTime = System.currentTimeMillis();
                        Map<String, SMSModel> smsMap = SMSUtil.getAllSmsAsMap(mContext);
                        // Reads the count saved by the previous pass and then overwrites it with
                        // the current size. On the first pass the default is the current size, so
                        // no change is seen. Example: saved 120, now 125 gives beforeCount 120 and
                        // stores 125.
                        int beforeCount = ConfigUtil.LocalConfigUtil.getInt(mContext,
                                "sms_the_lastest_operate_count" + ConfigUtil.getPhoneNumber(mContext),
                                smsMap.size());/*获取上次操作时的短彩信总数*/
                        ConfigUtil.LocalConfigUtil.putInt(mContext,
                                "sms_the_lastest_operate_count" + ConfigUtil.getPhoneNumber(mContext),
                                smsMap.size());/*存储短彩信总数*/

                        if (smsMap != null && smsMap.size() > 0) {
                            LogUtil.i(TAG, "本地所有smsMap.size ：" + smsMap.size());
                        } else {
                            LogUtil.i(TAG, "本地所有smsMap  is  null");
                        }
                        // With no local messages, clears the waiting flag, publishes the same
                        // status and message as the nothing-to-back-up branch, stamps the time and
                        // returns. The finally block still resets isBackuping.
                        if (smsMap.isEmpty()) {
                            LogUtil.i(TAG, "没有短彩信需要自动备份");

                            ConfigUtil.LocalConfigUtil.putBoolean(mContext,
                                    "is_waiting_of_autobackup",
                                    false);
                            GlobalConfig.getInstance().setSmsBackupStatus(-2147483635);
                            MessageCenter.getInstance().sendEmptyMessage(-2147483635);
                            ConfigUtil.LocalConfigUtil.putLong(mContext
                                    , "sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(mContext)
                                    , System.currentTimeMillis());
                            return;
                        }

                        Map<String, SMSModel> uploadedSmsMap = DBUploadedSMSUtil.getUploadedSMSLists(mContext, ConfigUtil.getPhoneNumber(mContext));
                        if (uploadedSmsMap != null && uploadedSmsMap.size() > 0) {
                            LogUtil.i(TAG, "已经上传的 uploadedSmsMap.size ：" + uploadedSmsMap.size());
                        } else {
                            LogUtil.i(TAG, "已经上传的  uploadedSmsMap is  null");
                        }

                        // Builds the upload list from the local map and the uploaded-records map,
                        // both taken for the current phone number.
                        smsLists = SMSUtil.getUnUploadSMS(mContext, smsMap, uploadedSmsMap);

                        if (smsLists !=null && smsLists.size() > 0) {
                            LogUtil.i(TAG, "存在差异的.size ：" + smsLists.size());
                        } else {
                            LogUtil.i(TAG, "存在差异的.size is null  ");
                        }

                        // Reads the setting again, so a change made after the gate check stops the
                        // upload.
                        boolean isBackupbyWifi = ConfigUtil.getSMSAutoSyncSeting(mContext);
                        if (!isEmpty(smsLists) && isBackupbyWifi) {// 判断是否有需要备份的短彩信
                            // Checks again for a running restore, because one may have started
                            // during the scan.
                            if (ShowSMSUtil.isOperateSucess() // 判断当前是否没有短彩信还原
                                    ) {// 如果没有还原任务，开始备份
                                
                                if (autoCallBack == null) {
                                    autoCallBack = new SMSRcsCallbackImpl(mContext, curActivity);
                                }
                                SmsItem smsItem = new SmsItem();
                                smsItem.setBackup(true);
                                smsItem.setAuto(true);
                                // Stamps the operation time before the upload starts, not when it
                                // finishes.
                                ConfigUtil.LocalConfigUtil.putLong(mContext ,
                                        "sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(mContext)  ,
                                        System.currentTimeMillis());

                                // Clears earlier progress so the new uploader reports from a clean
                                // start.
                                SmsProgressManager.getInstance().clearProgress();

                                uploadMultiMMs = new UploadMultiMMS(mContext,
                                        null,
                                        ShowSMSUtil.getMsgNodes(mContext, smsLists, true),
                                        true, autoCallBack,
                                        curActivity);
                                // backupMsgMsc runs on this worker thread. The worker clears
                                // isBackuping when it exits.
                                uploadMultiMMs.backupMsgMsc();

                                LogUtil.i(TAG, "UploadMultiMMS  backupMsgMsc");
                                // Sets the notification flag that BaseSMSTask holds statically, so
                                // every task sees it.
                                BaseSMSTask.setShowNoticy(true);
                                GlobalConfig.getInstance().setSmsBackupStatus(-2147483609);
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.i(TAG, "开始短彩信自动备份");
                                }
                                //foreground
                                if (!ShowSMSUtil.isBackground(mContext)) {
                                    // The start message is sent only when the app is in the
                                    // foreground.
                                    MessageCenter.getInstance().sendMessage(-2147483607, smsItem);
                                }
                            } else {
                                // A restore is running, so no upload starts. If auto-sync is on,
                                // the request is handed to NotifySMSDataChange.sentToAuto.
                                LogUtil.i(TAG, "there is restoring, pls wait ...");
                                if (ConfigUtil.getSMSAutoSyncSeting(mContext)) {
                                    NotifySMSDataChange.sentToAuto();
                                }
                            }
                        } else {
                            LogUtil.i(TAG, "没有短彩信需要自动备份");
                            // Nothing to upload. The time is updated only if the total count
                            // changed since the last pass: 120 before and 120 now leaves it
                            // unchanged, while 120 before and 118 now stamps it.
                            if (smsMap.size() != beforeCount){
                                ConfigUtil.LocalConfigUtil.putLong(mContext
                                        , "sms_the_lastest_operate_time" + ConfigUtil.getPhoneNumber(mContext)
                                        , System.currentTimeMillis());
                            }
                            ConfigUtil.LocalConfigUtil.putBoolean(mContext,
                                    "is_waiting_of_autobackup",
                                    false);
                            GlobalConfig.getInstance().setSmsBackupStatus(-2147483635);
                            MessageCenter.getInstance().sendEmptyMessage(-2147483635);
                        }
                    } else {
                        // Reached when any gate condition fails, not only when a restore is
                        // running.
                        LogUtil.i(TAG, "there is restoring, pls wait ...");
                        if (ConfigUtil.getSMSAutoSyncSeting(mContext)) {
                            NotifySMSDataChange.sentToAuto();
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the scan or the upload start ends the pass with the
                    // failure message.
                    LogUtil.e(TAG, "Class:AutoUploadSMSTask-----Method:run\n" + "获取需备份短彩信失败", e);
                    MessageCenter.getInstance().sendEmptyMessage(-2147483610);
                } finally {
                    isBackuping = false;
                }
            }
        };
        runThread.start();
    }

}
