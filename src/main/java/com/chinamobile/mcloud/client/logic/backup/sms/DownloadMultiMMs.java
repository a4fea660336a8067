/*
 * Restores chosen SMS and MMS from the cloud by starting a `RestoreMsg` operation on a new thread,
 * then reacting to the events the messaging SDK sends to `msgCallback`. Each progress or success
 * event copies the SDK's cumulative counters into this object's fields through `getIntParam` and
 * pushes them to `SmsProgressManager`. Progress events also refresh the percentage and the
 * background notification, and they collect failed nodes. Success, cancel, error and pending end
 * the run by setting the global backup status and reporting to the `SMSRcsCallback`. The static
 * show-notice flag in `BaseSMSTask` is set on construction and cleared only by a cancel, so it
 * decides whether background notifications appear.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.core.db.sms.FailSMS;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.model.sms.SMSResult;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DownloadMultiMMs extends BaseSMSTask implements Observer {
    private final static String TAG = "DownloadMultiMMs:";

    /**
     * Failed nodes keyed by node id. The map stays null until the first failure arrives, and
     * `restoreSucc` hands it to the callback only when it is non-empty.
     */
    private Map<String, MsgNode> failSMSs;
    /**
     * These counters hold the latest values from the SDK progress array and are overwritten on
     * every progress or success event, so they are totals, not increments.
     */
    private int restoreFailed = 0;
    private int restoreDupli = 0;
    private int restoreSucc = 0;
    private int restoreTotal;
    private int restoreProgress;
    private int localTotal;
    private int md5Total;
    private String[] threadIdList;
    private MsgNode[] smsNodes;
    private String curActivity;

    public DownloadMultiMMs(Context mContext, String[] threadIdList, MsgNode[] smsNodes, SMSRcsCallback callback, String curActivity) {
        this.mContext = mContext;
        this.callback = callback;
        this.threadIdList = threadIdList;
        this.smsNodes = smsNodes;
        this.curActivity = curActivity;
        BaseSMSTask.setShowNoticy(true);
    }

    /**
     * Copies slots 0–6 of the SDK's int array in fixed order: total, processed, failed, duplicate,
     * succeeded, local total and md5 total. A non-null array must hold at least seven entries. A
     * null array leaves every field at its previous value and skips the `SmsProgressManager`
     * update.
     */
    private void getIntParam(McsParam param) {
        int[] progress = param.paramInt;
        if (progress != null) {
            restoreTotal = progress[0];
            restoreProgress = progress[1];
            restoreFailed = progress[2];
            restoreDupli = progress[3];
            restoreSucc = progress[4];
            localTotal = progress[5];
            md5Total = progress[6];
            SmsProgressManager.getInstance().setAllBackupToal(param.paramInt[0]);
            SmsProgressManager.getInstance().setAllBackupFailed(param.paramInt[2]);
            SmsProgressManager.getInstance().setAllBackupSucced(param.paramInt[4]);
        }
    }

    /**
     * Before `exec` starts the SDK, clears all notifications, sets the running status and resets
     * the progress to 0, so the UI starts from zero. Inside the `Runnable`, `this` is the
     * `Runnable` itself, and it is what gets passed as the invoker object.
     */
    public void restoreMsgMsc() {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.clearAll();
                GlobalConfig.getInstance().setSmsBackupStatus(-2147483634);
                SmsProgressManager.getInstance().setSmsRecoverProgress(0);

                ((RestoreMsg) MsgAPI.restoreMsg(this, smsNodes, threadIdList, msgCallback)).exec();
                LogUtil.d(TAG, "restoreMsgMsc was called");
            }
        });
    }

    /**
     * Returns 0 for every event. Started, resumed and paused events are only logged.
     */
    private MsgCallback msgCallback = new MsgCallback() {
        @Override
        public int msgCallback(Object o, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
            switch (event) {
                case started:
                    LogUtil.d(TAG, "received started state from SDK");
                    break;
                case progress:
                    // While a restore is pending, the running status is written again on each
                    // progress event.
                    if (ShowSMSUtil.isRestorePendding()) {
                        GlobalConfig.getInstance().setSmsBackupStatus(-2147483634);
                    }

                    getIntParam(param);
                    // 更新进度接口
                    restoreProgress(restoreTotal, restoreSucc, restoreProgress, restoreFailed, md5Total, localTotal);
                    // The failure count is cumulative, so once it is above zero every later event
                    // passes its nodes along; `saveFailSMS` drops ids it already holds.
                    if (restoreFailed > 0) {
                        saveFailSMS(nodes);
                    }
                    break;
                case resumed:
                    LogUtil.d(TAG, "received resumed state from SDK");
                    break;
                case pendding:
                    LogUtil.d(TAG, "received pendding state from SDK");
                    // A pending event reports failure with a null list. This differs from
                    // `saveFailSMSToDB`, which only ever passes a non-empty list.
                    callback.failSMS(null);
                    break;
                case canceled:
                    LogUtil.d(TAG, "received canceled state from SDK");
                    restoreCancel();
                    break;
                case error:
                    LogUtil.d(TAG, "received error state from SDK");
                    GlobalConfig.getInstance().setSmsBackupStatus(-2147483633);
                    // Removes the progress notification, id 17, that `restoreProgress` posts.
                    NotificationHelper.clearById(17);
                    callback.failSMS(null);
                    break;
                case paused:
                    LogUtil.d(TAG, "received paused state from SDK");
                    break;
                case success:
                    LogUtil.d(TAG, "received success state from SDK");
                    getIntParam(param);

                    // With a zero total, the success count in `SmsProgressManager` is set to 1,
                    // replacing the 0 that `getIntParam` just wrote.
                    if (restoreTotal == 0) {
                        SmsProgressManager.getInstance().setAllBackupSucced(1);
                    }

                    restoreSucc();
                    break;
            }
            return 0;
        }
    };

    /**
     * Sets the status, broadcasts the cancel message to both `SmsProgressManager` and
     * `MessageCenter`, then notifies the callback. A final notification with zero counts is shown
     * only if the app is in the background and the flag is still set, and the flag is cleared
     * afterwards.
     */
    private void restoreCancel() {
        GlobalConfig.getInstance().setSmsBackupStatus(-2147483633);
        SmsProgressManager.getInstance().sendEmptyMessage(-2147483604);
        MessageCenter.getInstance().sendEmptyMessage(-2147483604);
        LogUtil.d(TAG, "批量恢复短彩信取消");
        callback.cancel();

        if (BaseSMSTask.isShowNoticy() && ShowSMSUtil.isBackground(mContext)) {
            NotificationHelper.notifySmsRestoreDone(mContext, 0, 0, 0, true, ShowSMSUtil.getCurActivityName(curActivity), curActivity);
        }
        BaseSMSTask.setShowNoticy(false);
    }

    /**
     * Weights the md5 phase at 5% and the transfer at 95% when local messages exist; otherwise the
     * transfer alone counts for 100%. Integer division truncates each part. For example,
     * localTotal 200, md5Total 100, total 50 and progress 25 give 500/200 = 2 plus 2375/50 = 47,
     * so 49%. With localTotal 0, total 40 and progress 10 the result is 25%.
     */
    private void restoreProgress(int total, int succ, int progress, int failed, int md5Total, int localTotal) {
        String msg = "恢复进行中... ";
        int restorePercent = 0;

        if (localTotal > 0) {
            restorePercent = 5 * md5Total / localTotal + (total > 0 ? 95 * progress / total : 0);
        } else if (total > 0) {
            restorePercent = 100 * progress / total;
        }

        SmsProgressManager.getInstance().setSmsRecoverProgress(restorePercent);

        // The notification is only posted while in the background with notices enabled; otherwise
        // any existing one is removed.
        if (BaseSMSTask.isShowNoticy() && ShowSMSUtil.isBackground(mContext)) {
            String title = mContext.getString(R.string.sms_restore_title);
            NotificationHelper.notifyNew(mContext, 17, title, msg + restorePercent + "%");
        } else {
            NotificationHelper.clearById(17);
        }
    }

    /**
     * Failed nodes are flushed to `callback.failSMS` before `callback.finish`, so the callback
     * sees failures first. `finish` receives the processed count as its first argument. The log
     * records total minus failed as successes, and the finish time is stored in milliseconds.
     */
    private void restoreSucc() {
        GlobalConfig.getInstance().setSmsBackupStatus(-2147483633);
        MessageCenter.getInstance().sendEmptyMessage(-2147483633);
        SmsProgressManager.getInstance().setSmsRecoverProgress(100);
        if (failSMSs != null && !failSMSs.isEmpty()) {
            saveFailSMSToDB();
        }
        LogUtil.d(TAG, "批量恢复短彩信成功");
        callback.finish(restoreProgress, restoreFailed, restoreTotal, restoreDupli, curActivity);

        SMSResult smsResult = new SMSResult();
        smsResult.setTotalNum(restoreTotal);
        smsResult.setSuccNum(restoreSucc);
        smsResult.setDupliNum(restoreDupli);
        smsResult.setFailedNum(restoreFailed);

        LogSMSUtil.setDataToLog(mContext, 2, restoreTotal - restoreFailed, restoreFailed, 2);
        ConfigUtil.LocalConfigUtil.putLong(mContext, "last_sms_restore_time", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Keeps only nodes whose result is `fail`. The first node seen for an id wins, and a null
     * array is ignored.
     */
    private void saveFailSMS(MsgNode[] failSMS) {
        if (failSMS == null) {
            return;
        }
        if (failSMSs == null) {
            failSMSs = new HashMap<String, MsgNode>();
        }
        for (MsgNode failNode : failSMS) {
            if (failNode.result == MsgNode.Result.fail) {
                if (!failSMSs.containsKey(failNode.id)) {
                    failSMSs.put(failNode.id, failNode);
                }
            }
        }
    }

    /**
     * Converts each stored failure into a `FailSMS` with op type 2 and its result as the
     * description. The type is parsed from the string form of `msgType`, which throws if that text
     * is not an integer. Called only when the map is non-empty.
     */
    private void saveFailSMSToDB() {
        List<FailSMS> failList = new ArrayList<FailSMS>();
        Iterator<Map.Entry<String, MsgNode>> iterators = failSMSs.entrySet().iterator();
        while (iterators.hasNext()) {
            Map.Entry<String, MsgNode> entry = iterators.next();
            FailSMS failSMS = new FailSMS();
            failSMS.setSmsId(entry.getKey());
            failSMS.setDescription(entry.getValue().result.toString());
            failSMS.setOpType(2);
            failSMS.setType(Integer.valueOf(entry.getValue().msgType.toString()));
            failList.add(failSMS);
        }
        if (callback != null && !failList.isEmpty()) {
            callback.failSMS(failList);
        }
    }

    @Override
    public void update(Observable observable, Object o) {

    }
}
