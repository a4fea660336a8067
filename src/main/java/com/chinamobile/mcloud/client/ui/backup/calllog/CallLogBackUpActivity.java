/*
 * Runs a screen that backs up the phone's call log to cloud storage and restores it from there,
 * driving a shared CallLogFileTransManager singleton that keeps the transfer status, progress,
 * chosen cloud file and restore type. onCreate builds the views and shows a permission tips
 * dialog. Once all four permissions are granted, initData registers this screen's callbacks with
 * the manager and checkCurrentState reattaches to or restarts any transfer already recorded there.
 * A backup writes the calls to a file through CallLogUtils and uploads it. A restore downloads a
 * cloud file picked from a dialog, whose list arrives as handler messages, and then restores it
 * asynchronously. Progress, success and failure come back through the callbacks and are drawn into
 * the base class's progress and tip views.
 */
package com.chinamobile.mcloud.client.ui.backup.calllog;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.discovery.db.Logger;
import com.chinamobile.mcloud.client.logic.calllog.CallLogFileTransManager;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.PermissionTipsDialog;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uses views and helpers inherited from CallLogBackupBaseActivity (mProgressView, mTvTTime,
 * mTvBTime, mTvBackupTip, mLlFailTipView, mTvBackupAgain, setProgress, setTips, getHandler,
 * showMsg). onCreate registers the screen as the progress view's animator-finish callback, whose
 * onFinish does nothing.
 */
@NBSInstrumented
public class CallLogBackUpActivity extends CallLogBackupBaseActivity implements BackupProgressBaseView.AnimatorFinishCallback {
    /**
     * The backup and restore rows; btnEnable always switches the two together, so each call states
     * both.
     */
    private TextView mTvBackup, mTvRecover;
    public static final String TAG = CallLogBackUpActivity.class.getSimpleName();
    /**
     * A single request code shared by the runtime request in onCreate, requestPermissions, the
     * denial handler and onActivityResult.
     */
    private static final int REQUEST_ALL_PERMISSIONS = 0xC;
    public NBSTraceUnit _nbs_trace;
    private BenefitDialog benefitDialog;
    private CallLogActionSheetDialog dialog;
    /**
     * Kept index-aligned with the items handed to the recover dialog, because both lists are
     * appended only when parseFileInfo returns non-null. showRecoverDialog's listener indexes this
     * list by the position the dialog reports. It stays null until a list-success message arrives.
     */
    private List<CloudFileInfoModel> mCloudFileInfoModels;
    private boolean isBackupIng, isRecoveryIng;
    /**
     * Prefix for the local config keys that appLastTime reads; set in initData from the same
     * ConfigUtil.getPhoneNumber source the callbacks use when writing.
     */
    private String phoneNumber;
    /**
     * Order matters: requestPermissions passes labels in the same order, and onPermissionsGranted
     * proceeds only when all four come back.
     */
    String[] permissionArray = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Called from onCreate right after super.onCreate. It must run before any callback or
     * btnEnable touches mTvBackup or mTvRecover, which are only assigned here.
     */
    public void initView() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.top_bar).setBackgroundColor(
                ContextCompat.getColor(this, R.color.gray_background)
        );
        ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back);
        ibBack.setImageResource(R.drawable.back_nav_bar_icon);
        ibBack.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        titleView.setText(R.string.call_log);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.black));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvBackup = (TextView) findViewById(R.id.tv_buckup_call_log);
        mTvRecover = (TextView) findViewById(R.id.tv_recover_call_log);
        String currentDeviceName = Build.MODEL; //当前设备名称
        TextView tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvDeviceName.setText("本机名称：" + currentDeviceName);
        mTvBackup.setOnClickListener(this);
        // the header's "back up now" does what the backup row does
        mProgressView.setBackupNowListener(v -> onClick(mTvBackup));
        mTvRecover.setOnClickListener(this);
        mTvBackupAgain.setOnClickListener(this);
    }

    @Override
    protected void initLogics() {

    }

    /**
     * Backup callbacks, registered with the manager in initData and cleared in onDestroy. Progress
     * is capped at 95, so a reported 99 draws as 95, and the rest is left to the success path.
     * Buttons stay disabled while progress arrives.
     */
    private CallLogFileTransManager.CallLogFileTransCallback mBackupCallLogFileTransCallback = new CallLogFileTransManager.CallLogFileTransCallback() {
        @Override
        public void progress(int progress) {
            LogUtil.i(TAG, "progress:" + progress);
            if (progress > 95) {
                progress = 95;
            }
            handleBackupIng(progress);
            btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
        }

        @Override
        public void success(String path) {
            // The time and count are stored under keys prefixed with the account number. The count
            // comes from the manager's total, which startBuckUp set to the number of calls written
            // to the file.
            handleBackupIng(95);
            ConfigUtil.LocalConfigUtil.putLong(mContext, ConfigUtil.getPhoneNumber(mContext) + "last_call_log_backup_time", System.currentTimeMillis());
            ConfigUtil.LocalConfigUtil.putInt(mContext, ConfigUtil.getPhoneNumber(mContext) + "last_call_log_backup_count", CallLogFileTransManager.getInstance().total);
            // Redraws the summary rows with the values just stored.
            appLastTime();
            btnEnable(BUTTON_ENABLE, BUTTON_ENABLE);
            mTvBackup.setText(R.string.start_backup);
            handleBackupSuccess();

            // Sets the manager's status to 1442840587 after success. The local cache file at path
            // is then deleted on a new thread, so the file I/O stays off the UI thread.
            CallLogFileTransManager.getInstance().setCallLogStatus(1442840587);
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    CallLogUtils.decleteCallLogCacheFile(path);
                }
            });

        }

        @Override
        public void fail(boolean showDialog, String why) {
            if ("个人云盘存储空间不足".equals(why)) {
                getHandler().sendEmptyMessage(1442840596);
            } else if ("网络异常，请稍后重试".equals(why)) {
                handlePending(true);
                btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
            } else {
                mTvBackup.setText(R.string.start_backup);
                setFailAgain(true);
                btnEnable(BUTTON_ENABLE, BUTTON_ENABLE);
            }

        }
    };
    /**
     * Receives restore completion, which can arrive off the UI thread, so the UI work is posted
     * with runOnUiThread. successCount is not used; the stored count is taken from the file name
     * in onRestoreSuccess.
     */
    private CallLogUtils.WrapCallLogListener wrapCallLogListener = new CallLogUtils.WrapCallLogListener() {
        @Override
        public void onRestoreComplete(final int successCount) {
            runOnUiThread(() -> {
                onRestoreSuccess();
            });
        }
    };
    /**
     * Restore callbacks. Progress at 95 or more draws as 95. success means the file is downloaded
     * to path. The restore itself then starts asynchronously with the recoverType that
     * startRecoverDownload stored, and finishes in wrapCallLogListener.
     */
    private CallLogFileTransManager.CallLogFileTransCallback mRestoreCallLogFileTransCallback = new CallLogFileTransManager.CallLogFileTransCallback() {
        @Override
        public void progress(int progress) {
            int tempInt = progress >= 95 ? 95 : progress;
            handleRecoveryIng(tempInt);
            btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
        }

        @Override
        public void success(String path) {
            handleRecoveryIng(95);
            CallLogFileTransManager.getInstance().restoreCallLogsAsync(mContext, path, CallLogFileTransManager.getInstance().recoverType);
        }

        // Same three-way choice as the backup failure, but it pauses the restore side and resets
        // the restore row.
        @Override
        public void fail(boolean showDialog, String why) {
            if ("个人云盘存储空间不足".equals(why)) {
                getHandler().sendEmptyMessage(1442840596);
            } else if ("网络异常，请稍后重试".equals(why)) {
                handlePending(false);
                btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
            } else {
                mTvRecover.setText(R.string.start_recover);
                setFailAgain(false);
                btnEnable(BUTTON_ENABLE, BUTTON_ENABLE);
            }
        }
    };

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 1442840596:
                showSpaceDialog();
                setTips("云盘空间已满，备份暂停");
                btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
                break;
            // A scan is running: backup is disabled while restore stays enabled.
            case 1442840598:
                setOnlyState("正在扫描中");
                btnEnable(BUTTON_DISABLE, BUTTON_ENABLE);
                break;
            // Error or empty-list results give the dialog an empty list, so it does not keep
            // showing older items. mCloudFileInfoModels is left untouched.
            case 318767120:
            case 318767137:
            case 318767170:
                LogUtil.i(TAG, "error or empty get call list ");
                List<CallLogRecoverItem> listMode = new ArrayList<>();
                if (dialog != null) {
                    dialog.setItems(listMode);
                }
                break;
            case 318767121:
            case 318767134:
            case 318767135:
                LogUtil.i(TAG, "success get call list");

                // msg.obj must be an Object[] whose first element is the directory id. Only ids
                // containing the given fragment and having a non-negative local file size are read
                // from the data center.
                Object[] obj = (Object[]) msg.obj;
                if (obj != null && obj.length > 0 && obj[0] instanceof String) {
                    String id = (String) obj[0];
                    if (!TextUtils.isEmpty(id) && id.contains("00019700101000000227")) {
                        if (getDateCenter().getDbCloudFileSize(id) >= 0) {
                            List<CloudFileInfoModel> allModels = getDateCenter().getCloudFileList(id);
                            // Rebuilt on each message so that positions match listMode2 exactly.
                            mCloudFileInfoModels = new ArrayList<>();
                            List<CallLogRecoverItem> listMode2 = new ArrayList<>();
                            for (CloudFileInfoModel cloudFileInfoModel : allModels) {
                                LogUtil.i(TAG, "cloudFileInfoModel.getName()：" + cloudFileInfoModel.getName());
                                // Files whose names don't contain ".callLog" return null and are
                                // dropped from both lists.
                                CallLogRecoverItem item = parseFileInfo(cloudFileInfoModel.getName());
                                if (item != null) {
                                    listMode2.add(item);
                                    mCloudFileInfoModels.add(cloudFileInfoModel);
                                }
                            }
                            if (dialog != null) {
                                dialog.setItems(listMode2);
                            }
                        }
                    }
                }
                break;
            // Passes the manager's pendingTask call straight through.
            case 335544326:
                CallLogFileTransManager.getInstance().pendingTask();
                break;
            // Resumes whichever transfer the manager's status records, after the same checks the
            // buttons use. Status 1442840592 leads to a backup and 1442840599 to a restore.
            case 335544327:
                if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840592
                        && checkCanBackUp()) {
                    doBackUp();
                }
                if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840599
                        && checkCanRecover()) {
                    doRestore();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs only after the permissions are confirmed. The callbacks are registered before
     * checkCurrentState, so a transfer it resumes reports to this screen.
     */
    private void initData() {
        phoneNumber = ConfigUtil.getPhoneNumber(this);
        appLastTime();

        CallLogFileTransManager.getInstance().setCallLogListener(wrapCallLogListener);
        CallLogFileTransManager.getInstance().setUploadAndDownloadCallback(mBackupCallLogFileTransCallback, mRestoreCallLogFileTransCallback);
        checkCurrentState();
    }

    /**
     * Reattaches the UI to the manager's status when the screen opens. Status 1442840579 or
     * 1442840580 only redraws the running backup or restore at the manager's progress. Status
     * 1442840592 or 1442840599 also restarts it, if the checks pass.
     */
    private void checkCurrentState() {
        if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840579) {
            mTvBackup.setText(R.string.backuping);
            btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
            handleBackupIng(CallLogFileTransManager.getInstance().getProgress());
        } else if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840580) {
            mTvRecover.setText(R.string.recovering);
            btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
            handleRecoveryIng(CallLogFileTransManager.getInstance().getProgress());
        } else if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840592) {
            btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
            handleBackupIng(CallLogFileTransManager.getInstance().getProgress());
            if (checkCanBackUp()) {
                doBackUp();
            }
        } else if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840599) {
            btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
            handleRecoveryIng(CallLogFileTransManager.getInstance().getProgress());
            if (checkCanRecover()) {
                doRestore();
            }
        }
    }

    /**
     * Records a click event, then starts the backup.
     */
    private void doBackUp() {
        RecordPackageUtils.getInstance().get("Android.Backup.CallRecords.BackupsBtn").finishSimple(mContext, true);
        startBuckUp();
    }

    private void doRestore() {
        RecordPackageUtils.getInstance().get("Android.Backup.CallRecords.RecoverBtn").finishSimple(mContext, true);
        // Skips the picker and reuses the manager's stored file and recoverType when the status is
        // 1442840599, or when it is 1442840601 and a cloud file is set. Otherwise the user chooses
        // a file from the dialog.
        if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840599
                || (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840601
                && CallLogFileTransManager.getInstance().getCloudFile() != null)) {
            startRecoverDownload(CallLogFileTransManager.getInstance().recoverType, CallLogFileTransManager.getInstance().getCloudFile());
        } else {
            showRecoverDialog();
        }
    }

    /**
     * The restored count is read from the stored cloud file's name through parseFileInfo. It needs
     * getCloudFile to be non-null and its name to parse; otherwise this throws.
     */
    private void onRestoreSuccess() {
        CallLogRecoverItem item = parseFileInfo(CallLogFileTransManager.getInstance().getCloudFile().getName());
        // These "last_applications_restore_*" keys are the ones appLastTime reads for the restore
        // row.
        ConfigUtil.LocalConfigUtil.putLong(mContext, ConfigUtil.getPhoneNumber(mContext) + "last_applications_restore_time", System.currentTimeMillis());
        ConfigUtil.LocalConfigUtil.putInt(mContext, ConfigUtil.getPhoneNumber(mContext) + "last_applications_restore_count", item.getTotal());
        appLastTime();
        // handleRecoverySuccess sets the status to 1442840602, and the line after it overwrites
        // that with 1442840588, which is the final status.
        CallLogFileTransManager.getInstance().setProgress(100);
        handleRecoverySuccess();
        btnEnable(BUTTON_ENABLE, BUTTON_ENABLE);
        mTvRecover.setText(R.string.start_recover);
        CallLogFileTransManager.getInstance().setCallLogStatus(1442840588);

    }

    /**
     * First sets the state line from the last backup time, or a "not backed up" text when that
     * time is 0. It then picks one of four layouts depending on which of the backup and restore
     * timestamps are non-zero.
     */
    private void appLastTime() {
        if (ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_call_log_backup_time") == 0) {
            setOnlyState(getString(R.string.text_call_log_had_not_backup));
        } else {
            setOnlyState(String.format(getString(R.string.text_last_backup), DateUtil.formatTime3(ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_call_log_backup_time"))));
        }

        // Note the two spaces between the date and the time in the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm");

        long backUpTimestamp = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_call_log_backup_time", 0);
        long recoverTimestamp = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_applications_restore_time", 0);
        // The counts are stored as ints and widened here; they fill the count placeholder of the
        // display strings.
        long backUpCount = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "last_call_log_backup_count", 0);
        long recoverCount = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "last_applications_restore_count", 0);


        // Both rows are shown with the newer one on top. For example, with a backup timestamp of
        // 1000 and a restore timestamp of 2000, the restore text goes into mTvTTime and the backup
        // text into mTvBTime.
        if (backUpTimestamp != 0 && recoverTimestamp != 0) {
            //显示备份 和回复时间
            String backUpTime;
            String recoverTime;
            try {
                backUpTime = sdf.format(new Date(backUpTimestamp));
                recoverTime = sdf.format(new Date(recoverTimestamp));
            } catch (Exception e) {
                // If formatting fails, the raw millisecond value is shown instead.
                backUpTime = backUpTimestamp + "";
                recoverTime = recoverTimestamp + "";
            }

            mTvTTime.setVisibility(View.VISIBLE);
            mTvBTime.setVisibility(View.VISIBLE);
            mTvBackupTip.setVisibility(View.GONE);
            mLlFailTipView.setVisibility(View.GONE);

            String backUpStr = getString(R.string.backup_success_display, backUpCount, backUpTime);
            String recoverStr = getString(R.string.recover_success_display, recoverCount, recoverTime);
            //比较使时间最新项在前
            if (recoverTimestamp > backUpTimestamp) {
                mTvTTime.setText(recoverStr);
                mTvBTime.setText(backUpStr);
            } else {
                mTvBTime.setText(recoverStr);
                mTvTTime.setText(backUpStr);
            }

        } else if (backUpTimestamp != 0) {
            String backUpTime;
            try {
                // DateFormat.format(Object) accepts a Long boxed from this value and treats it as
                // epoch milliseconds.
                backUpTime = sdf.format(backUpTimestamp);
            } catch (Exception e) {
                backUpTime = backUpTimestamp + "";
            }
            String backUpStr = getString(R.string.backup_success_display, backUpCount, backUpTime);
            mTvTTime.setVisibility(View.VISIBLE);
            mTvBTime.setVisibility(View.GONE);
            mTvBackupTip.setVisibility(View.GONE);
            mLlFailTipView.setVisibility(View.GONE);
            mTvTTime.setText(backUpStr);
        } else if (recoverTimestamp != 0) {
            String recoverTime;
            try {
                recoverTime = sdf.format(recoverTimestamp);
            } catch (Exception e) {
                recoverTime = recoverTimestamp + "";
            }
            String recoverStr = getString(R.string.recover_success_display, recoverCount, recoverTime);
            mTvTTime.setVisibility(View.VISIBLE);
            mTvBTime.setVisibility(View.GONE);
            mTvBackupTip.setVisibility(View.GONE);
            mLlFailTipView.setVisibility(View.GONE);
            mTvTTime.setText(recoverStr);

        } else {

            // With neither timestamp set, both time rows are hidden and the no-backup hint is
            // shown.
            mTvTTime.setVisibility(View.GONE);
            mTvBTime.setVisibility(View.GONE);
            mTvBackupTip.setVisibility(View.VISIBLE);
            mLlFailTipView.setVisibility(View.GONE);
            mTvBackupTip.setText(getString(R.string.call_log_backup_without_backup_tips));
        }

    }

    /**
     * Expects names of the form device_count_time.callLog. For example, "Pixel_120_X.callLog"
     * loses its extension at the last dot, splits into ["Pixel","120","X"] and gives device
     * "Pixel", total 120 and the time converted from "X". Fewer than three parts, or a non-integer
     * second part, throws.
     */
    private CallLogRecoverItem parseFileInfo(String fullName) {
        if (!fullName.contains(".callLog")) {
            return null;
        }
        String name = fullName.substring(0, fullName.lastIndexOf("."));
        LogUtil.i(TAG, "fileName:" + name);
        String[] arr = name.split("_");
        CallLogRecoverItem item = new CallLogRecoverItem();
        item.setDeviceName(arr[0]);
        item.setTotal(Integer.parseInt(arr[1]));
        item.setTime(CallLogUtils.convertDisplayTime(arr[2]));
        return item;
    }

    /**
     * The labels run parallel to permissionArray: two for the call log and two for storage.
     */
    private void requestPermissions() {
        requestPermissions(this, REQUEST_ALL_PERMISSIONS, permissionArray,
                new String[]{"通话记录", "通话记录", "sdCard", "sdCard"}, true);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        LogUtil.d(TAG, "被允许的权限： " + perms.toString());
        if (perms.size() == 4) {
            initData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        LogUtil.d(TAG, "被拒绝的权限： " + perms.toString());
        if (perms.size() <= 0) return;

        if (requestCode == REQUEST_ALL_PERMISSIONS) {
            if (perms.contains(Manifest.permission.READ_CALL_LOG)
                    || perms.contains(Manifest.permission.WRITE_CALL_LOG)
                    || perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_ALL_PERMISSIONS == requestCode) {
            boolean checkResultFirst = PermissionHelper.checkPermissions(this, Manifest.permission.READ_CALL_LOG);
            boolean checkResultSecond = PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CALL_LOG);
            boolean checkResultThird = PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean checkResultFourth = PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkResultFirst && checkResultSecond && checkResultThird && checkResultFourth) {
                initData();
            } else {
                requestPermissions();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Named booleans for btnEnable's (backup, recover) arguments.
     */
    private static final boolean BUTTON_DISABLE = false;
    private static final boolean BUTTON_ENABLE = true;

    private void btnEnable(boolean backup, boolean recover) {
        mTvBackup.setEnabled(backup);
        mTvRecover.setEnabled(recover);
    }


    /**
     * Checks run in order: login, network, then whether a restore holds status 1442840580, each
     * showing a message on failure. Status 1442840579, which checkCurrentState draws as a running
     * backup, returns false without a message.
     */
    private boolean checkCanBackUp() {
        if (!GlobalConfig.getInstance().isLogined(this)) {
            showMsg(R.string.is_not_login, Toast.LENGTH_LONG);
            return false;
        }

        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
            return false;
        }

        if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840580) {
            showMsg("正在通话记录恢复中，请稍候再试");
            return false;
        }

        if (CallLogFileTransManager.getInstance().getCallLogStatus() != 1442840579) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors checkCanBackUp with the roles reversed: a running backup blocks the restore with a
     * message, and status 1442840580 returns false silently.
     */
    private boolean checkCanRecover() {
        if (!GlobalConfig.getInstance().isLogined(this)) {
            showMsg(R.string.is_not_login, Toast.LENGTH_LONG);
            return false;
        }

        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
            return false;
        }


        if (CallLogFileTransManager.getInstance().getCallLogStatus() == 1442840579) {
            showMsg("正在通话记录备份中，请稍候再试");
            return false;
        }

        if (CallLogFileTransManager.getInstance().getCallLogStatus() != 1442840580) {
            return true;
        }
        return false;
    }

    /**
     * Puts the UI into a backup at 0 before the calls are read. The write callback stores the call
     * count on the manager so that the success callback can persist it.
     */
    private void startBuckUp() {
        mTvBackup.setText(R.string.backuping);
        btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
        handleBackupIng(0);
        CallLogUtils.loadCallLogsAndWriteSync(mContext, new CallLogUtils.WrapCallLogListener() {
            @Override
            public void onWriteFileComplete(String path, int calllogSize) {
                LogUtil.i(TAG, "path:" + path);
                CallLogFileTransManager.getInstance().total = calllogSize;
                // The callback updates views, so the work is moved onto the UI thread.
                CallLogBackUpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With zero calls nothing is uploaded. The row resets, the summary
                        // redraws, and a toast says the phone has 0 call records.
                        if (calllogSize <= 0) {
                            mTvBackup.setText(R.string.start_backup);
                            btnEnable(BUTTON_ENABLE, BUTTON_ENABLE);
                            appLastTime();
                            ToastUtil.showDefaultToast(mContext, "手机通话记录为0条");
                            //显示日期，结束备份
                            return;
                        }

                        CallLogFileTransManager.getInstance().upload(path);
                    }
                });

            }
        });
    }


    /**
     * Stores the type on the manager, so the download-success callback and a later doRestore reuse
     * the same type.
     */
    private void startRecoverDownload(int type, CloudFileInfoModel cloudFile) {
        mTvRecover.setText(R.string.recovering);
        btnEnable(BUTTON_DISABLE, BUTTON_DISABLE);
        handleRecoveryIng(0);
        CallLogFileTransManager.getInstance().recoverType = type;
        CallLogFileTransManager.getInstance().download(cloudFile);
    }

    /**
     * A step of -1 or less means "use the manager's stored progress". The label and tip depend on
     * whether the network is reachable, with a "backup paused due to network error" tip when it
     * isn't.
     */
    private void handleBackupIng(int step) {
        isBackupIng = true;
        if (NetworkUtil.isNet(this)) {
            setProgress(step <= -1 ? CallLogFileTransManager.getInstance().getProgress() : step, getString(R.string.sms_akey_backuping));
            setTips("正在备份通话记录…");
        } else {
            setProgress(step <= -1 ? CallLogFileTransManager.getInstance().getProgress() : step, getString(R.string.waiting_net));
            setTips("网络异常，备份已暂停");
        }

    }

    private void handleBackupSuccess() {
        isBackupIng = false;
        setFinishWithAnimate(getString(R.string.backup_ok));
        showMsg("备份成功");
    }

    /**
     * Shows the pause at the manager's stored progress for the given side.
     */
    private void handlePending(boolean backup) {
        if (backup) {
            isBackupIng = true;
            setProgress(CallLogFileTransManager.getInstance().getProgress(), getString(R.string.waiting_net));
            setTips("网络异常，备份已暂停");
        } else {
            isRecoveryIng = true;
            setProgress(CallLogFileTransManager.getInstance().getProgress(), getString(R.string.waiting_net));
            setTips("网络异常，恢复已暂停");
        }
    }

    private void handleRecoveryIng(int step) {
        isRecoveryIng = true;
        if (NetworkUtil.isNet(this)) {
            setProgress(step <= -1 ? CallLogFileTransManager.getInstance().getProgress() : step, getString(R.string.sms_akey_restoring));
            setTips("正在恢复通话记录…");
        } else {
            setProgress(step <= -1 ? CallLogFileTransManager.getInstance().getProgress() : step, getString(R.string.waiting_net));
            setTips("网络异常，恢复已暂停");
        }

    }

    /**
     * Clears notification 206 and sets the manager's status to 1442840602.
     */
    private void handleRecoverySuccess() {
        isRecoveryIng = false;
        setFinishWithAnimate(getString(R.string.recovery_success));

        NotificationHelper.clearById(206);
        showMsg("恢复成功");
        CallLogFileTransManager.getInstance().setCallLogStatus(1442840602);
    }


    /**
     * Data center scoped to the account number from getUserNumber.
     */
    public SyncDirFileDataCenter getDateCenter() {
        return SyncDirFileDataCenter.getInstance(getUserNumber());
    }

    @Override
    public String getUserNumber() {
        String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
        if (StringUtils.isEmpty(phoneNumber)) {
            phoneNumber = McsConfig.get("user_account");
        }
        return phoneNumber;
    }


    /**
     * A new dialog is created on each call and kept in the field, so handleStateMessage can fill
     * it when the file list arrives. Its position indexes mCloudFileInfoModels.
     */
    private void showRecoverDialog() {
        dialog = new CallLogActionSheetDialog(this, new CallLogActionSheetDialog.OnRecoverListener() {
            @Override
            public void onRecover(int position, int type) {
                Logger.i("onRecover-type:" + type);
                // Records the chosen restore type as an event before the download starts.
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Backup.CallRecords.RecoverWay");
                recordPackage.builder().setDefault(mContext).setOther("Type:" + type);
                recordPackage.finish(true);
                CloudFileInfoModel cloudFile = mCloudFileInfoModels.get(position);
                startRecoverDownload(type, cloudFile);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Created once and reused; it is shown only if not already showing. The headline and button
     * text change depending on whether the account is a member.
     */
    private void showSpaceDialog() {

        if (benefitDialog == null) {
            benefitDialog = new BenefitDialog(this);
            benefitDialog.setBenefitType(1);
        }
        if (!benefitDialog.isShowing()) {
            benefitDialog.show();
            benefitDialog.setTextMinor("个人云盘存储空间不足");
            if (RightsProvideCenter.getInstance().accountIsVip()) {
                benefitDialog.setTextMajor("更多会员套餐，提供更大个人空间");
                benefitDialog.setConfirmBtnMsg("了解更多会员");
            } else {
                benefitDialog.setTextMajor("开通会员，可提升更大个人空间");
                benefitDialog.setConfirmBtnMsg("开通彩云会员");
            }
        }
    }

    @Override
    public int footerViewId() {
        return R.layout.activity_backup_call_log;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallLogFileTransManager.getInstance().clearUploadAndDownloadCallback();
    }

    /**
     * This and the lifecycle methods below only wrap the super calls with tracing hooks.
     */
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CallLogBackUpActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CallLogBackUpActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CallLogBackUpActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CallLogBackUpActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CallLogBackUpActivity.class.getName());
        super.onCreate(savedInstanceState);
        initView();
        mProgressView.setmAnimatorFinishCallback(this);
        RecordPackageUtils.getInstance().get("30300162").finishSimple(this, true);
        PermissionUtil.permissionTipsDialog(this, "key_permission_explain_in_call_log_backup", getString(R.string.call_log_backup_permission_dialog_content_tip), new PermissionTipsDialog.ConfirmListener() {
            @Override
            public void confirm(boolean showCancle) {
                PermissionHelper.requestPermissions(CallLogBackUpActivity.this, "", REQUEST_ALL_PERMISSIONS, permissionArray);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_app_the_creat_time", false);
                setResult(11015);
                finish();
                break;
            case R.id.tv_buckup_call_log:
                if(!ClickUtils.isFastClick()){
                    if (checkCanBackUp()) {
                        doBackUp();
                    }
                }
                break;
            case R.id.tv_recover_call_log:
                if(!ClickUtils.isFastClick()){
                    if (checkCanRecover()) {
                        doRestore();
                    }
                }
                break;
            case R.id.tv_backup_again:
                if(!ClickUtils.isFastClick()){
                    appLastTime();
                    // The view's tag must be a non-null Boolean; true picks the backup path.
                    boolean bStartBackup = (boolean) v.getTag();
                    if (bStartBackup && checkCanBackUp()) {
                        doBackUp();
                    } else {
                        if (checkCanRecover()) {
                            doRestore();
                        }
                    }
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CallLogBackUpActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConfigUtil.LocalConfigUtil.putBoolean(this, "menu_app_the_creat_time", false);
            setResult(11015);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onFinish() {
        //do nothing
    }
}
