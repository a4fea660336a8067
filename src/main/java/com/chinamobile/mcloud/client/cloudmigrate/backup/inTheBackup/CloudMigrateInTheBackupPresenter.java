/*
 * Presents a cloud-migration backup run and mirrors the shared BackupManager state on screen. init
 * takes the task list stored under "BACKUP_TASK_BEAN", hands it and this presenter's handler to
 * BackupManager, and may start the backup. Each message with what 1 makes handleStateMessage read
 * the manager's status and redraw the running, paused, failed or completed view from its counters.
 * The failed and completed paths can send a throttled SMS notice and clear notification 204. On
 * detach the manager is stopped and released and the passed values are cleared, unless the
 * activity's isNeedRelease flag asks to skip that once.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.backup.ConversionTimeUtils;
import com.chinamobile.mcloud.client.cloudmigrate.logic.send3rdSms.Send3rdSmsOperation;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

public class CloudMigrateInTheBackupPresenter extends BasePresenter<CloudMigrateInTheBackupActivity> implements CloudMigrateInTheBackupContentcontract.Presenter{
    private AutoSyncLogic autoSyncLogic;
    private static final String TAG = "CloudMigrateInTheBackupPresenter";
    private List<BackupTaskBean> mBackupTaskBeanList;
    private BroadcastReceiver mLocalReceiver;
    /**
     * Counts clicks on the failure view's retry button; only while it is 0 does handlerStatusFail
     * offer that button, so a full retry is offered once per presenter.
     */
    private int retryFailCount;
    /**
     * Time in milliseconds of the last SMS sent by sendNotifySMS, used to drop repeat sends within
     * 3 seconds; the retry click resets it to 0 so the next failure or completion notice is not
     * throttled.
     */
    private long sendSmsTime;
    /**
     * Retry record text built by recordRetry and sent by startRecord.
     */
    private String recordKey;
    @Override
    public void init() {
        super.init();
        // The list is shared, not rebuilt: the adapter, BackupManager and the state handlers all
        // read the same instance, so the manager's changes to its beans show up on
        // notifyDataSetChanged.
        mBackupTaskBeanList = (List<BackupTaskBean>) PassValueUtil.getValue("BACKUP_TASK_BEAN");
        getV().setAdapterDate(mBackupTaskBeanList);
        BackupManager.getInstance().setTaskList(mBackupTaskBeanList);
        // The manager posts its state messages to this handler; they reach handleStateMessage, so
        // this must be set before startBackup.
        BackupManager.getInstance().setHandler(getHandler());
        // Draws the progress view at once from the manager's current counters, before any state
        // message arrives.
        handlerStatusRuning();
        autoSyncLogic = (AutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
        registerBroadcast();

        // Starts at once for enter type 1 or on Wi-Fi; otherwise the backup waits for a later call
        // to startBackup.
        if (getV().getEnterType() == 1 || NetworkUtil.isWifi(BaseApplication.getInstance())) {
            startBackup();
        }

    }

    @Override
    public void startBackup() {
        BackupManager.getInstance().startBackup();
    }

    public void resumeRunningTask() {
    }

    /**
     * 重试失败的列表数据
     *
     * @param task
     */
    @Override
    public void retryFail(BackupTaskBean task) {
        BackupManager.getInstance().retryFail(task);
    }

    public void showNotification() {
        NotificationHelper.notifyNew(getV(), 204, "和彩云-云换机备份任务正在进行中", "请返回应用并保持唤醒状态，以免传输中断>>");
    }

    /**
     * 关闭通知
     */
    public void clearNotification() {
        NotificationHelper.clearById(204);
    }

    @Override
    public void detachV() {
        super.detachV();
        // A false flag means this detach must not tear anything down: the flag is set back to true
        // and the method returns, so the next detach releases the manager.
        if (!CloudMigrateInTheBackupActivity.isNeedRelease) {
            CloudMigrateInTheBackupActivity.isNeedRelease = true;
            return;
        }
        BackupManager.getInstance().stop();
        BackupManager.getInstance().releaseInstance();
        PassValueUtil.clearValue("SELECT_DIRECTORY_PIC");
        PassValueUtil.clearValue("SELECT_DIRECTORY_VIDEO");
        PassValueUtil.clearValue("BACKUP_TASK_BEAN");
        // Runs before the receiver is unregistered and uses autoSyncLogic, so it needs init to
        // have run.
        checkReopenAuto();
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(mLocalReceiver);
        clearNotification();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 1:
                // Status codes as dispatched below: 1 paused, 2 running, 3 complete, 4 failed;
                // other values only refresh the list.
                int status = BackupManager.getInstance().status;
                // A state message can arrive after the view has detached; returning here keeps the
                // handlers from touching a null view.
                if (getV() == null) {
                    return;
                }
                getV().notifyDataSetChanged();
                switch (status) {
                    case 2:
                        handlerStatusRuning();
                        break;
                    case 4:
                        handlerStatusFail();
                        break;
                    case 1:
                        handlerStatusWait();
                        break;
                    case 3:
                        handlerCompleteState();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * check是否需要打开相册备份 开关
     */
    private void checkReopenAuto() {
        // The flag is cleared before newTask runs, so auto backup is turned back on at most once
        // per stored flag.
        boolean flag = ConfigUtil.getCloudMigrateReopenAuto(BaseApplication.getInstance());
        if (flag) {
            ConfigUtil.setCloudMigrateReopenAuto(BaseApplication.getInstance(), false);
            newTask(BaseApplication.getInstance());
        }
    }

    /**
     * 是否打开自动备份  添加默认目录到sync表
     *
     * @param context
     */
    private void newTask(Context context) {
        LogUtil.i(TAG, "newTask");
        String num = ConfigUtil.getPhoneNumber(context);
        // The auto-backup switch is stored under a key prefixed with the phone number, so it
        // applies only to the current account.
        ConfigUtil.LocalConfigUtil.putBoolean(context, num + "image_config_auto", true);
        SyncDirTable.updateSyncDir(context, "00019700101000000043", true);
        SyncDirTable.updateSyncDir(context, "00019700101000000044", true);
        autoSyncLogic.startPICObserver();
        processCatalog(context);
    }

    /**
     * 启动相册备份任务
     *
     * @param context
     */
    private void processCatalog(Context context) {
        AutoSyncSetting.getInstance().reloadSetting(context);
        // Reloads the settings first, so the list of local paths reflects the two directories just
        // enabled in SyncDirTable.
        List<String> picPath = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043"); //需要同步的目录
        autoSyncLogic.updatePICSyncDirInfo(picPath, true, "00019700101000000043", false, false);
    }


    /**
     * 状态：等待
     */
    private void handlerStatusWait() {
        getV().setStatusTitle("备份暂停中");
        int pauseReason = BackupManager.getInstance().pauseReason;
        boolean connected = NetworkUtil.isNetworkConected(getV());
        String content = "网络异常，备份已暂停";
        if (connected) {
            // Space shortage is only reported when on Wi-Fi or when the Wi-Fi-only setting is on;
            // a connected non-Wi-Fi network without that setting always shows the non-Wi-Fi pause
            // text.
            if (NetworkUtil.isWifi(getV()) || ConfigUtil.getCloudMigrateBackupOnlyWifiSet(getV())) {
                // Pause reasons 9424 and 2 both lead to the space shortage view with a refresh
                // button, and the method returns so the generic view below is not drawn over it.
                if (pauseReason == 9424 || pauseReason == 2) {
                    content = "云盘空间不足，备份已暂停";
                    String btn = "刷新";
                    getV().showStatusWait(content, true,
                            btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getV().showLoadingDialog();
                                    RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.SPACE_SIZE);
                                    // The loading dialog is hidden after 1500 ms even if no
                                    // broadcast arrives; MyReceiver may hide it sooner.
                                    getHandler().postDelayed(() -> getV().hideLoadingDialog(), 1500);
                                }
                            });
                    getV().changeStepProressStatus(false);
                    return;
                }
            } else {
                content = "当前非wifi网络，备份已暂停";
            }
        }
        // Reached for no network, non-Wi-Fi, or any other pause reason; the listener only checks
        // connectivity and shows a 1500 ms loading dialog.
        getV().showStatusWait(content, false, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkConected(BaseApplication.getInstance())) {
                    ToastUtil.showDefaultToast(BaseApplication.getInstance(), R.string.select_album_network_not_work);
                    return;
                }
                getV().showLoadingDialog();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getV().hideLoadingDialog();
                    }
                }, 1500);
            }
        });
        getV().changeStepProressStatus(false);
    }

    /**
     * 状态：失败
     */
    private void handlerStatusFail() {
        if (retryFailCount == 0) {
            getV().showStatusError("备份失败，请稍后重新尝试", true,
                    "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records a retry entry for every task, then sends only the last key,
                            // because each recordRetry call replaces recordKey.
                            for (BackupTaskBean b : mBackupTaskBeanList) {
                                recordRetry(b);
                            }
                            startRecord();
                            retryFailCount++;
                            sendSmsTime = 0;
                            BackupManager.getInstance().retryAll();
                        }
                    });
        } else {
            // After one retry the same error text shows without a button.
            getV().showStatusError("备份失败，请稍后重新尝试", false,
                    "", null);
        }
        // Sends the failure SMS key; the 3-second throttle in sendNotifySMS stops repeated failure
        // messages from sending twice.
        if (getV().isNeedSendMsg()) {
            sendNotifySMS("Yunhuanji#msg2");
        }
        clearNotification();
    }

    /**
     * 状态：完成
     */
    public void handlerCompleteState() {
        // Any task of type 4, 5 or 6 reveals the cloud file button; other types leave it
        // unchanged.
        for (BackupTaskBean task : mBackupTaskBeanList) {
            switch (task.type) {
                case 4:
                case 5:
                case 6:
                    getV().setBtnCloudFileVisibility(View.VISIBLE);
                    break;
            }
        }
        getV().setStatusTitle("备份完成");
        getV().changeStepProressStatus(true);
        //总消耗流量
        String totalSizeText = BackupManager.getInstance().totalSizeText;
        //完成总数
        long completeCount = BackupManager.getInstance().completeCount;
        //一共总数
        long totalCount = BackupManager.getInstance().totalCount;
        String faileInfo = "";
        long consumTime = BackupManager.getInstance().consumTime;
        LogUtil.i(TAG, "consumTime:" + consumTime);

        StringBuffer sb = new StringBuffer();
        long msgSize = BackupManager.getInstance().totalSize;
        // The sent size is only shown above 1048 bytes; the time part is always appended after it.
        if (msgSize > 1048) {
            sb.append("已发送");
            sb.append(FileSizeUtil.FormetFileSize(msgSize));
            sb.append(",");
        }

        sb.append("耗时");
        long totalSecond = consumTime / 1000;
        // A run under one second is shown as 1 second, so the summary never reads zero time.
        sb.append(ConversionTimeUtils.conversionTime(totalSecond == 0 ? 1 : totalSecond));

        // Both branches show the same summary text with empty first and second fields.
        if (!TextUtils.isEmpty(totalSizeText)) {
            getV().showStatusViewComplete(faileInfo, "", sb.toString());
        } else {
            faileInfo = completeCount * 100 / totalCount + "%";
            getV().showStatusViewComplete("", "", sb.toString());
        }

        // The estimate of time saved uses a fixed rate chosen by network type: virtualTotalSize /
        // 3072 / 1024 is the seconds needed at 3 MiB per second, and / 100 / 1024 the seconds at
        // 100 KiB per second. For 314572800 bytes on the first branch that is 100 s; after 40 s of
        // real time the tip shows 60 s, and a negative gap is clamped to 0.
        if (NetworkUtil.getMobileNetworkType(getV()) == 335544331) {
            long wifiBase = BackupManager.getInstance().virtualTotalSize / 3072 / 1024;
            long remain = wifiBase - totalSecond;
            if (remain < 0) {
                remain = 0;
            }
            getV().setTopTip(getV().getString(R.string.top_tip_wifi, DateUtil.formatTimeGap(remain)));
        } else {
            long blueBase = BackupManager.getInstance().virtualTotalSize / 100 / 1024;
            long remain = blueBase - totalSecond;
            if (remain < 0) {
                remain = 0;
            }
            getV().setTopTip(getV().getString(R.string.top_tip_blue, DateUtil.formatTimeGap(remain)));
        }

        if (getV().isNeedSendMsg()) {
            sendNotifySMS("Yunhuanji#msg1");
        }
        clearNotification();
    }

    /**
     * Handles both registered actions: only the space-size refresh updates the manager's cloud
     * space, while the error action just hides the loading dialog.
     */
    private class MyReceiver extends BroadcastReceiver {
        // 广播接收器
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "rights_center_action_space_size_refresh")) {
                BackupManager.getInstance().updateCloadSpaceSize();
            }
            // Broadcasts can arrive after detach, so the view is checked before use.
            if (getV() != null) {
                getV().hideLoadingDialog();
            }
        }
    }

    /**
     * 状态：运行中
     */
    private void handlerStatusRuning() {
        getV().setStatusTitle("数据备份中");
        String totalSizeText = BackupManager.getInstance().totalSizeText;
        //完成总数
        long completeCount = BackupManager.getInstance().completeCount;
        //一共总数
        long totalCount = BackupManager.getInstance().totalCount;
        //实时速度
        long speed = BackupManager.getInstance().speed;
        //剩余文件总大小
        long freeSpace = BackupManager.getInstance().virtualFreeSize;
        String timeText;
        // Remaining time in seconds is remaining bytes over current speed plus one second per 10
        // remaining pictures and videos; for example 10485760 bytes at 1048576 bytes/s with 25
        // items gives 10 + 2 = 12. A zero speed shows the calculating text instead of dividing by
        // it.
        if (speed != 0) {
            //后台计算的剩余时间
            long s = freeSpace / speed + BackupManager.getInstance().freePicAndVideoCount / 10;
            timeText = "预计剩余时间：" + ConversionTimeUtils.conversionTime(s);
        } else {
            timeText = "预计剩余时间：" + "正在计算中";
        }
        // Integer percentage of finished items, for example 3 of 12 gives 25; the label shows it
        // only when no total size text is available.
        int p = (int) (100 * completeCount / totalCount);
        String toatl = TextUtils.isEmpty(totalSizeText) ? p + "%" : "约" + totalSizeText;

        long maxSpeed = BackupManager.getInstance().maxSpeed;

        // maxSpeed / 1024 / 100 is long division, so the value is already truncated before
        // Math.ceil: 512000 gives 5 and 150000 gives 1. The top tip area is made visible only when
        // this is above 0.
        int maxSpeedSaveTwo = (int) Math.ceil(maxSpeed / 1024 / 100);
        if (maxSpeedSaveTwo > 0) {
            getV().setTopVisible(View.VISIBLE);
        }
        if (NetworkUtil.getMobileNetworkType(getV()) == 335544331) {
            getV().setTopTip(getV().getString(R.string.top_tip_wifi_ing, FileSizeUtil.FormetFileSize(maxSpeed), maxSpeedSaveTwo));
        } else {
            getV().setTopTip(getV().getString(R.string.top_tip_blue_ing, FileSizeUtil.FormetFileSize(maxSpeed), maxSpeedSaveTwo));
        }

        getV().showStatusProgress(toatl, "  (" + completeCount + "/" + totalCount + "项)", timeText, p);
        getV().changeStepProressStatus(false);
    }


    public void sendNotifySMS(String key) {
        long thisTime = System.currentTimeMillis();
        // Any call within 3000 ms of the previous send is dropped.
        if (thisTime - sendSmsTime < 3000) {
            return;
        }
        sendSmsTime = thisTime;
        LogUtil.d("sendNotifySMS", "send");
        // The callbacks are empty, so the result of the send is ignored.
        BaseFileOperation.BaseFileCallBack mCallSMS = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onWeakNetError(Object obj) {

            }
        };
        // The operation takes arrays, so the phone number and device model are each wrapped in a
        // one-element array.
        final String[] phoneNumber = new String[1];
        phoneNumber[0] = ConfigUtil.getPhoneNumber(getV());
        final String[] newPhoneModel = new String[1];
        newPhoneModel[0] = Build.MODEL;
        Send3rdSmsOperation op = new Send3rdSmsOperation(getV(), key, phoneNumber, newPhoneModel, mCallSMS);
        op.doRequest();
    }

    /**
     * 注册管理空间大小刷新广播
     */
    private void registerBroadcast() {
        // The receiver is kept in a field so detachV can unregister this same instance.
        mLocalReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rights_center_action_space_size_refresh");
        intentFilter.addAction("rights_center_action_space_size_error");
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(mLocalReceiver, intentFilter);
    }

    /**
     * Builds one record item as "Type:<type>;Count:<num>;Size:<size>".
     */
    private String getItemString(String type, long num, long size) {
        String a = "Type:" + type;
        a = a + ";Count:" + num;
        a = a + ";Size:" + size;
        return a;
    }

    /**
     * Builds a retry record for one task from its unfinished count, total minus current. The
     * switch falls through, so a task adds items for its own type and every later type up to 5,
     * joined by "#", all with the same count. Types 1 and 2 record size 0 and types 3 to 5 the
     * task's size. For type 3 with total 10 and current 4 the key is Type 3, 4 and 5 items each
     * with Count:6. Any other type leaves recordKey empty.
     */
    private void recordRetry(BackupTaskBean b) {
        String key = "";
        long num = b.getTotalCount() - b.getCurrentCount();
        // 各类型依次贯穿，拼接该类型及其后所有类型的记录
        switch (b.type) {
            case 1:
                key += getItemString("1", num, 0);
            case 2:
                key += (!key.equals("") ? "#" : "") + getItemString("2", num, 0);
            case 3:
                key += (!key.equals("") ? "#" : "") + getItemString("3", num, b.getSize());
            case 4:
                key += (!key.equals("") ? "#" : "") + getItemString("4", num, b.getSize());
            case 5:
                key += (!key.equals("") ? "#" : "") + getItemString("5", num, b.getSize());
                recordKey = key;
                break;
            default:
                recordKey = key;
                break;
        }
    }

    /**
     * Sends the "Android.Migration.Backup.Retry" record with the app defaults and recordKey as its
     * extra text, then finishes it.
     */
    private void startRecord() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Migration.Backup.Retry");
        rp.builder().setDefault(BaseApplication.getInstance()).setOther(recordKey);
        rp.finish(true);
    }

}
