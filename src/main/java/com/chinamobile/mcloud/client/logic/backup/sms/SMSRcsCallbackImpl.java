/*
 * Turns SMS backup outcomes into user feedback: GlobalConfig status codes, progress-dialog
 * messages, toasts, notifications and a timeline event. finish chooses between a notification and
 * a toast by whether the app is in the background, and it resets BaseSMSTask's notice flag. cancel
 * always posts a cancelled notification and a toast. sendMsg passes messages through to
 * MessageCenter.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.core.db.sms.FailSMS;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

public class SMSRcsCallbackImpl implements SMSRcsCallback {
    private Context mContext;
    private String currActivity;
    static final String TAG = "SMSRcsCallbackImpl";

    public SMSRcsCallbackImpl(final Context mContext, String currActivity) {
        this.mContext = mContext;
        this.currActivity = currActivity;
    }

    @Override
    public void failSMS(List<FailSMS> failSMSList) {
        // Whatever the list holds, this sets the status, tells the progress dialog, and shows the
        // same offline toast.
        String strTemp = mContext.getString(R.string.offline_no_unstable);
        GlobalConfig.getInstance().setSmsBackupStatus(-2147483608);
        SmsProgressManager.getInstance().sendEmptyMessage(-2147483613);
        ToastUtil.showDefaultToast(mContext, strTemp);
    }

    @Override
    public void finish(int successNum, int failNum, int totalNum, int dupliNum, String currActivity) {

        LogUtil.d(TAG, "UploadMultiMMS  finish");
        GlobalConfig.getInstance().setSmsBackupStatus(-2147483635);
        ITimeLineLogic timelineLogic = (ITimeLineLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITimeLineLogic.class);
        // The backed-up count excludes duplicates and failures. For example, total 100, duplicates
        // 10 and failures 5 give 85, while total 3, duplicates 2 and failures 2 give -1, which is
        // clamped to 0.
        int backupSuccNum = totalNum - dupliNum - failNum;
        if (backupSuccNum < 0) {
            backupSuccNum = 0;
        }
        // A notification is posted only when the notice flag is set and the app is in the
        // background. The toast below appears only in the foreground.
        if (BaseSMSTask.isShowNoticy() && ShowSMSUtil.isBackground(mContext)) {
            NotificationHelper.notifySmsBackupDone(mContext, backupSuccNum, dupliNum, failNum, false, ShowSMSUtil.getCurActivityName(currActivity), currActivity);
        }
        if (!ShowSMSUtil.isBackground(mContext)) {
            StringBuffer strTemp = new StringBuffer();
            // The toast reads as the success count, then the failure count, then the duplicate
            // count, each followed by the count unit.
            String successTemp = "备份成功" + backupSuccNum + "条";
            String failTemp = "，" + mContext.getString(R.string.sms_backup_fail_num) + failNum + "条";
            String duplicaTemp = "，" + mContext.getString(R.string.sms_backup_dupli_num) + dupliNum + "条";
            strTemp.append(successTemp).append(failTemp).append(duplicaTemp);
            ToastUtil.showDefaultToast(mContext, strTemp.toString());
        }
        // The flag is cleared so the next run shows no notification unless it is set again.
        BaseSMSTask.setShowNoticy(false);
        // The timeline event uses the successNum argument, not backupSuccNum. The account comes
        // from the stored phone_number, or "" if none is stored.
        if (successNum > 0 && timelineLogic != null) {
            String account = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
            // 20 is the timeline event type for SMS backup
            timelineLogic.newEvent(null, account, 20, null, null, null, successNum);

        }
    }

    @Override
    public void cancel() {
        // The cancelled notification has zero counts and the cancel flag set, and it is posted
        // whether or not the app is in the background.
        NotificationHelper.notifySmsBackupDone(mContext, 0, 0, 0, true, ShowSMSUtil.getCurActivityName(currActivity), currActivity);
        // The progress message is sent only while a dialog handler exists.
        if (SmsProgressManager.getInstance().getHandler() != null) {
            SmsProgressManager.getInstance().getHandler().sendEmptyMessage(-2147483611);
        }
        ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.sms_backup_cancel));
    }

    @Override
    public void sendMsg(Message msg) {
        // The message is forwarded unchanged to the app-wide MessageCenter.
        MessageCenter.getInstance().sendMessage(msg);
    }
}
