/*
 * Runs the contacts backup and restore screen: it shows how many contacts are on the phone and in
 * the cloud, starts backup or restore jobs through the contacts logic, and draws their progress
 * and results. onCreate wires the logic objects and views, loads cached counts and the backup
 * frequency from per-account config, then asks for contacts and phone-state permissions. Button
 * clicks open a mode dialog whose confirm calls backup or recover, which queue a task on
 * mContactsLogic. Progress, counts and results come back as messages to handleStateMessage, which
 * updates the progress view, the count labels and the tip text. The fields opType, progress,
 * canCancel and isRecovering carry the current operation between those steps, and
 * updateUiBySynType closes an operation by resetting opType to 0.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrPolicy;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.prize.IPrizeLogic;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.ITrdptyerrpolicyLogic;
import com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db.TrdptyerrpolicyDao;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ModelAdaptationUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.PermissionTipsDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class ContactBackupActivity extends ContactBackupBasicActivity implements BackupProgressBaseView.AnimatorFinishCallback {
    private static String TAG = ContactBackupActivity.class.getSimpleName();

    //写通讯录的AppOps模式为需要询问时的值
    private static final int MODE_PERMISSION_NEED_TO_BE_ASKED = 4;

    //集中请求全部需要的权限
    private static final int REQUEST_ALL_PERMISSIONS = 12;
    /**
     * Request code for the permissions that PushService.deviceRegister reports as missing; once
     * all of them are granted, the result handlers call contactsDeviceRegister again.
     */
    private static final int REQUEST_DEVICE_REGISTER_PERMISSION = 229;

    public NBSTraceUnit _nbs_trace;

    /**
     * Cloud contact count; -1 until a stored or reported value arrives. loadCloudLocNum clamps
     * negative stored values to 0, and case 1342177284 of handleStateMessage overwrites it with
     * each non-negative reported size.
     */
    private int cloudContactsNum = -1;
    /**
     * Local contact count. Negative means not known yet, and it starts at a different negative
     * value from the cloud count. backup refuses to run while it is 0 or below.
     */
    private int localContactsNum = -2;
    /**
     * Percentage taken from the progress message's arg1. It scales the local or cloud count into a
     * done-so-far number and is reset to 0 by clearProgress.
     */
    private int progress;
    /**
     * Read when the activity object is built. Most config keys below start with it, so counts,
     * times and frequency are kept apart for each account.
     */
    private String phoneNumber = ConfigUtil.getPhoneNumber(this);
    /**
     * Current operation: 0 none, 1 backup, 2 restore. backup and recover set it, updateUiBySynType
     * resets it to 0, and a progress message that arrives while it is 0 promotes it to 1.
     */
    private int opType = 0;
    private TextView mTvBackup;
    private TextView mTvCancelBackup;
    private TextView mTvRecover;
    private TextView mTvCancelRecover;
    private RelativeLayout mRlCloudContact;
    private RelativeLayout mRlFrequencySelect;
    private TextView mTvFrequency;
    private IContactsLogic mContactsLogic;
    private Context mContext;

    /**
     * Written on the worker thread in initOthers and on the main thread by the policy-result
     * message. It lets the stored policy be acted on once until a new query result sets it back to
     * true.
     */
    boolean isReqTrdptyerrpolicy = true;
    /**
     * Set by message 1342177314. While it is true, each initOthers call posts that message again
     * with arg1 0.
     */
    boolean contactsIsAvailableServer = false;
    private long lastBackupTime;
    /**
     * Frequency index as used by showFrequency and setBackupFrequency: 0 never, 1 daily, 2 weekly,
     * 3 monthly.
     */
    private int frequencyType;
    private ContactBackupFrequencyDialog mFrequencyDialog;

    /**
     * Local handler code. updateUiBySynType sends it with a 3-second delay after a restore, and
     * handleStateMessage then shows the not-yet-backed-up count.
     */
    private final int SHOW_BACKUP_CONTACT_NUM = 1000;

    private IPrizeLogic iPrizeLogic;
    private ITrdptyerrpolicyLogic iTrdptyerrpolicyInfo;

    /**
     * Decides whether showBackupNow offers the cancel-backup button. Confirming the manual backup
     * dialog sets it to true; scheduled backups, a finished backup, a failure and message
     * 536871029 set it to false.
     */
    private boolean canCancel = false;
    /**
     * Set by restore progress and cleared when a restore succeeds. It only chooses which busy
     * message the backup and frequency clicks show.
     */
    private boolean isRecovering = false;
    private boolean isFirstLoadLocalContact = true;

    /**
     * Maps frequency choices 0..3 to "Timing value" 1..4 for the timing-backup record; for
     * example, choice 2 records "key: Timing value: 3". Any other value leaves the string empty,
     * so nothing is recorded.
     */
    private void addClockBackupRecordPackage(int frequencyType) {
        String otherMDL = "";
        switch (frequencyType) {
            case 0:
                otherMDL = "key: Timing value: 1";
                break;
            case 1:
                otherMDL = "key: Timing value: 2";
                break;
            case 2:
                otherMDL = "key: Timing value: 3";
                break;
            case 3:
                otherMDL = "key: Timing value: 4";
                break;
        }
        if (!TextUtils.isEmpty(otherMDL)) {
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Backup.PhoneBook.TimingBackup");
            rp.builder().setDefault(this).setOther(otherMDL);
            rp.finish(true);
        }

    }

    /**
     * Runs the shared gate first (network present, nothing queued or running), then needs at least
     * one local contact. It marks opType 1, resets progress and queues the task sized by
     * getMaxNum. clearProgress ends in showNormal, so the cancel button shows up once the first
     * progress message calls showBackupNow again.
     */
    private void backup(int modeType) {


        if (!checkForFactor()) {
            return;
        }

        // The check covers both an empty phone book and a count that is still unknown (negative).
        if (localContactsNum <= 0) {
            showMsg(getString(R.string.contacts_local_none));
            return;
        }

        opType = 1;
        showBackupNow(opType);
        clearProgress();
        mContactsLogic.addToTaskMgr(modeType, getMaxNum());
        // Records the local count at start time, not the number that actually gets uploaded.
        recordMethod(localContactsNum);
    }

    /**
     * Confirmation dialog. Confirming stops the contacts task only if one is running, but progress
     * is cleared in either case so the screen returns to its idle buttons.
     */
    private void cancelBackup() {
        AlertDialogFactory.createFactory(this).getAlertDialog("提示",
                "当前正在备份通讯录，是否确定\n取消备份?", "确定", "取消", new AlertDialogFactory.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                if (ContactUtil.isContactsRunning(ContactBackupActivity.this)) {
                    ContactUtil.stopContactsTask(ContactBackupActivity.this);
                }
                clearProgress();
            }
        }, null).show();
    }

    /**
     * Same flow as cancelBackup with restore wording; both stop the one shared contacts task
     * through ContactUtil.
     */
    private void cancelRecover() {
        AlertDialogFactory.createFactory(this).getAlertDialog("提示",
                "当前正在恢复通讯录，是否确定\n取消恢复?", "确定", "取消", new AlertDialogFactory.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                if (ContactUtil.isContactsRunning(ContactBackupActivity.this)) {
                    ContactUtil.stopContactsTask(ContactBackupActivity.this);
                }
                clearProgress();
            }
        }, null).show();
    }

    /**
     * Returns true only when the network check passes and checkIsRunning finds neither a queued
     * nor a running task. Each failing check shows its own toast before returning false.
     */
    private boolean checkForFactor() {

        // 网络判断
        if (!NetworkUtil.checkNetwork(this)) {
            showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
            return false;
        }

        return !checkIsRunning();
    }

    /**
     * A queued task takes precedence and gets the generic wait toast. A running task is described
     * in more detail by showOPMsg.
     */
    private boolean checkIsRunning() {
        if (mContactsLogic.getTaskInMgr() != null) {
            showMsg(R.string.please_wait);
            return true;
        }
        if (mContactsLogic.getContactsRunning()) {
            showOPMsg();
            return true;
        }
        return false;
    }

    /**
     * Zeroes both the local progress and the logic's copy. If no task is running but the progress
     * animation is still playing, the view is left alone so the animation can end. Otherwise the
     * view is reset to "0" and the status is rebuilt by setLastTime. Both paths finish in
     * showNormal.
     */
    private void clearProgress() {
        progress = 0;
        mContactsLogic.setProgress(0);
        if (!mContactsLogic.getContactsRunning() && mProgressView.isIsAnimating()) {
            showNormal();
        } else {
            mProgressView.setProgressAndState("0", "");
            setLastTime();
            showNormal();
        }
    }

    /**
     * PushService reports back any permissions it still lacks. They are kept in
     * contactsPermissions so that onActivityResult and onPermissionsGranted can check them later.
     * A null or empty array requests nothing.
     */
    private void contactsDeviceRegister() {
        PushService.deviceRegister(getApplicationContext(), new PermissionManage.ICheckPermission() {

            @Override
            public void result(String[] permissions) throws Exception {
                if (null != permissions && permissions.length > 0) {
                    contactsPermissions = permissions;
                    PermissionHelper.requestPermissions(ContactBackupActivity.this,
                            "",
                            REQUEST_DEVICE_REGISTER_PERMISSION,
                            permissions);
                }
            }
        });
    }

    /**
     * Looks up the contacts app package. Only version code 45 triggers the sync-settings tip, and
     * a missing package is caught and printed.
     */
    private void contactsSyncProcesses() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo("com.chinamobile.contacts.im", 0);
            int versionCode = packInfo.versionCode;
            // 和通讯录版本号为45时提示同步设置
            if (versionCode == 45) {
                showMsg(getString(R.string.contacts_sync_tips));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once while the stored token is still valid. Otherwise the check-and-exchange runs
     * on a new thread, away from the UI thread.
     */
    private void exchangeToken() {
        if (ContactUtil.isEffectiveToken(this)) {
            return;
        }
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ContactUtil.checkAndExchangeToken(ContactBackupActivity.this);
            }
        });

    }

    /**
     * Larger of the two counts; a tie returns the cloud value. For example, local 120 and cloud 80
     * give 120, and 50 and 50 give 50.
     */
    private int getMaxNum() {
        return (localContactsNum <= cloudContactsNum) ? cloudContactsNum : localContactsNum;
    }

    private void handleClickBackupBtn() {
        // The dialog opens only when the logic reports no running task and the progress animation
        // is idle. Otherwise a busy toast is shown, chosen by isRecovering.
        if (!mContactsLogic.getContactsRunning() && !mProgressView.isIsAnimating()) {
            BackupRestoreDialog dialog = new BackupRestoreDialog(this);
            dialog.setMethodType(1);
            dialog.setListener(new BackupRestoreDialog.OnDialogClickListener() {
                @Override
                public void onConfirm(int modeType) {
                    LogUtil.d(TAG, "modeType:" + modeType);
                    // Set before backup so that showBackupNow replaces the backup button with
                    // cancel-backup for this manual run.
                    canCancel = true;//点击提交之后，点击确定，备份界面显示取消按钮
                    ContactBackupActivity.this.backup(modeType);
                }
            });
            dialog.show();
        } else {
            if (isRecovering) {
                showMsg("正在恢复中…");
            } else {
                showMsg("正在备份中…");
            }
        }
    }

    private void handleClickRecoverBtn() {
        // The idle check here asks ContactUtil rather than mContactsLogic. canCancel is left as it
        // is, since restore always shows its cancel button.
        if (!ContactUtil.isContactsRunning(CCloudApplication.getContext()) && !mProgressView.isIsAnimating()) {
            BackupRestoreDialog dialog = new BackupRestoreDialog(this);
            dialog.setMethodType(2);
            dialog.setListener(new BackupRestoreDialog.OnDialogClickListener() {
                @Override
                public void onConfirm(int modeType) {
                    ContactBackupActivity.this.recover(modeType);
                }
            });
            dialog.show();
        } else {
            showMsg("正在备份中…");
        }
    }

    /**
     * A cached local count of 0 or more is shown at once, and ContactUtil is asked to post a fresh
     * count to the handler. A negative cache is replaced by a direct query instead. The cloud
     * count only requests a refresh when nothing was cached.
     */
    private void initData() {
        localContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_local_num");
        int localContactNum = ContactUtil.getLocalContactNum(this);
        LogUtil.d(TAG, "xxxxxxxx手机联系人数量手机联系人数量:" + localContactNum);
        if (localContactsNum < 0) {
            localContactsNum = ContactUtil.getLocalContactNum(this);
        } else {
            ContactUtil.notifyChangeLocalNum(this, getHandler());
        }

        int lastCloudContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
        if (lastCloudContactsNum >= 0) {
            cloudContactsNum = lastCloudContactsNum;
        } else {
            ContactUtil.notifyChangeCloudNum(this, getHandler());
        }
        lastBackupTime = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time");
        frequencyType = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_backup_frequency_type");
    }

    /**
     * The contacts logic comes from LogicBuilder, and the other two come from the base class
     * lookup. The log line calls getClass on all three, so each must be non-null by this point.
     */
    private void initLogic() {
        mContactsLogic = (IContactsLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(IContactsLogic.class);
        iTrdptyerrpolicyInfo = (ITrdptyerrpolicyLogic) getLogicByInterfaceClass(ITrdptyerrpolicyLogic.class);
        iPrizeLogic = (IPrizeLogic) getLogicByInterfaceClass(IPrizeLogic.class);
        LogUtil.d(TAG, "mContactsLogic:"+mContactsLogic.getClass().getName()+" iTrdptyerrpolicyInfo:"+iTrdptyerrpolicyInfo.getClass().getName()+" iPrizeLogic:"+iPrizeLogic.getClass().getName());
    }

    /**
     * Runs on every onResume. If the contacts app is installed, its version is checked. The stored
     * third-party policy of type 2 is then read on a worker thread, and the server-availability
     * message is re-posted on the main thread when the flag is set.
     */
    private void initOthers() {
        boolean installed = ApkUtils.isPkgInstalled(this, "com.chinamobile.contacts.im");
        if (installed) {
            contactsSyncProcesses();
        }
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                TrdptyerrpolicyDao mTrdptyerrpolicyDao = TrdptyerrpolicyDao.getInstance(getApplicationContext());
                TrdPtyErrPolicy ptErrPolicy = mTrdptyerrpolicyDao.findTrdptyerrpolicyBytrdptytype(2);
                // The flag is tested after the database read and cleared before acting, so later
                // resumes skip this block until a policy query result sets it back to true.
                if (isReqTrdptyerrpolicy) {
                    isReqTrdptyerrpolicy = false;
                    // Only policy value 2 posts the 1342177314 message with arg1 0, starts a fresh
                    // policy list query and records the close event.
                    if (ptErrPolicy != null && ptErrPolicy.errpolicy == 2) {
                        Message msg = new Message();
                        msg.what = 1342177314;
                        msg.arg1 = 0;
                        sendMessage(msg);
                        iTrdptyerrpolicyInfo.qryTrdptyerrpolicyList(true, 2);
                        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("TD.ContactSDK.Close");
                        recordPackage.builder().setDefault(mContext);
                        recordPackage.finish(true);
                    }
                }
            }
        });

        // Re-posts the availability message so the tip text handler runs again on each resume
        // while the server was last marked available.
        if (contactsIsAvailableServer) {
            Message msg = new Message();
            msg.what = 1342177314;
            msg.arg1 = 0;
            sendMessage(msg);
        }
    }

    /**
     * Draws the frequency label and the status text from the values initData loaded, so it needs
     * both initView and initData to have run first.
     */
    private void initUiState() {
        showFrequency(frequencyType);
        setLastTime();
    }

    private void initView() {
        mTvBackup = (TextView) findViewById(R.id.tv_backup_contact);
        mTvCancelBackup = (TextView) findViewById(R.id.tv_cancel_backup_contact);
        mTvRecover = (TextView) findViewById(R.id.tv_recover_contact);
        mTvCancelRecover = (TextView) findViewById(R.id.tv_cancel_recover_contact);
        mRlCloudContact = (RelativeLayout) findViewById(R.id.rl_view_cloud_contact);
        mRlFrequencySelect = (RelativeLayout) findViewById(R.id.rl_contact_backup_frequency);
        mTvFrequency = (TextView) findViewById(R.id.tv_backup_frequency);

        // All buttons and rows send their clicks to onClick, which dispatches on the view id.
        mTvBackup.setOnClickListener(this);
        // the header's "back up now" does what the backup row does
        mProgressView.setBackupNowListener(v -> onClick(mTvBackup));
        mTvCancelBackup.setOnClickListener(this);
        mTvRecover.setOnClickListener(this);
        mTvCancelRecover.setOnClickListener(this);
        mRlCloudContact.setOnClickListener(this);
        mRlFrequencySelect.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.contact_backup_title);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.gray_background));
        findViewById(R.id.btn_back).setOnClickListener(this);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_back);
        imageButton.setImageResource(R.drawable.back_nav_bar_icon);
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

        mFrequencyDialog = new ContactBackupFrequencyDialog(this);
        mFrequencyDialog.setOnDialogClickListener(new ContactBackupFrequencyDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(ContactBackupFrequencyDialog dialog, View v, int selectType) {
                // The choice is recorded before it is applied, so a record is written even when
                // setBackupFrequency returns early because the choice equals the saved one.
                addClockBackupRecordPackage(selectType);
                setBackupFrequency(selectType);


            }
        });
    }

    /**
     * Shows the cached counts straight away, then asks ContactUtil to post fresh local and cloud
     * counts; those arrive later as messages 1342177285 and 1342177284. Only the cloud value is
     * clamped to 0 when negative.
     */
    private void loadCloudLocNum() {
        cloudContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
        localContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_local_num");
        if (cloudContactsNum < 0) {
            cloudContactsNum = 0;
        }
        setBackupedCount(cloudContactsNum);
        setUnBackupCount(localContactsNum);
        LogUtil.d(TAG, "---cloudContactsNum=" + cloudContactsNum + "---localContactsNum" + localContactsNum);
        ContactUtil.notifyChangeLocalNum(this, getHandler());
        ContactUtil.notifyChangeCloudNum(this, getHandler());
    }

    /**
     * Writes one record with the given count in its "count:" field.
     */
    private void recordMethod(int num) {
        RecordPackage rp = RecordPackageUtils.getInstance().get("30300212");
        rp.builder().setDefault(this).setOther("count:" + num);
        rp.finish(true);
    }


    /**
     * Uses the same gate as backup. It refuses when cloudContactsNum is 0; loadCloudLocNum clamps
     * a negative cached value to 0, so once that has run an unknown cloud count also reads as
     * empty. The task is sized by getMaxNum, like backup.
     */
    private void recover(int modeType) {
        if (!checkForFactor()) {
            return;
        }

        if (cloudContactsNum == 0) {
            showMsg(getString(R.string.contacts_cloud_none));
            return;
        }
        opType = 2;
        showBackupNow(opType);
        clearProgress();
        mContactsLogic.addToTaskMgr(modeType, getMaxNum());
    }

    //根据安卓6.0动态权限管理，需要运行时进行申请一组权限.
    private void requestPermissions() {
        //红米Note 4X进行特殊处理
        if (SMSUtil.isRedmiNote4X()) {
            // On that model the request is sent only on Android 6.0 and above, and only when
            // AppOps reports the ask mode for writing contacts. A null AppOpsManager or any other
            // mode sends nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager opsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                if (opsManager != null && MODE_PERMISSION_NEED_TO_BE_ASKED
                        == opsManager.checkOp(AppOpsManager.OPSTR_WRITE_CONTACTS, android.os.Process.myUid(), getPackageName())) {
                    PermissionHelper.requestPermissions(ContactBackupActivity.this,
                            "",
                            REQUEST_ALL_PERMISSIONS,
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.READ_PHONE_STATE);
                }
            }
        } else {
            // On every other model all three permissions are requested directly, and the result
            // comes back under REQUEST_ALL_PERMISSIONS.
            PermissionHelper.requestPermissions(ContactBackupActivity.this,
                    "",
                    REQUEST_ALL_PERMISSIONS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * Base-class request that pairs each permission with a display label by position. Both
     * contacts permissions share the contacts label, and phone state gets the device-info label.
     */
    private void requestPermissionsForContact() {
        requestPermissions(this, REQUEST_ALL_PERMISSIONS,
                new String[]{Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE},
                new String[]{"通讯录", "通讯录", "设备信息"}, true);

    }

    /**
     * Does nothing when the choice equals the stored type, not even the label refresh or the
     * auto-backup call. Choice 0 only stores and ticks the dialog. Choices 1 to 3 also clear
     * canCancel and start a backup at once. For example, stored 0 and chosen 2 stores 2, backs up
     * and shows the weekly label.
     */
    private void setBackupFrequency(int selectType) {
        int type = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_backup_frequency_type");
        if (selectType == type) {
            return;
        }
        switch (selectType) {
            case 0://永不备份
                ConfigUtil.LocalConfigUtil.putInt(this,
                        phoneNumber + "contacts_backup_frequency_type",
                        0);
                mFrequencyDialog.showSelectFrequency(selectType);
                break;

            case 1://每天
                ConfigUtil.LocalConfigUtil.putInt(this,
                        phoneNumber + "contacts_backup_frequency_type",
                        1);
                mFrequencyDialog.showSelectFrequency(selectType);
                // Cleared so that this scheduled backup shows the normal backup button instead of
                // cancel-backup.
                canCancel = false;
                // The backup still passes through backup's gate, so with no network or a running
                // task it is skipped, while the new frequency stays stored.
                backup(1122334);
                break;

            case 2:  //每周
                ConfigUtil.LocalConfigUtil.putInt(this,
                        phoneNumber + "contacts_backup_frequency_type",
                        2);
                mFrequencyDialog.showSelectFrequency(selectType);
                canCancel = false;
                backup(1122334);
                break;

            case 3://每月
                ConfigUtil.LocalConfigUtil.putInt(this,
                        phoneNumber + "contacts_backup_frequency_type",
                        3);
                mFrequencyDialog.showSelectFrequency(selectType);
                canCancel = false;
                backup(1122334);
                break;
        }

        // Runs for every choice that differs from the stored one, including values outside 0..3,
        // which store nothing and leave the label unchanged.
        showFrequency(selectType);
        ContactAutoBackupManager.getInstance().handleContactBackup();
    }

    /**
     * When offline, the status shows the waiting tip with the progress marked paused. With no
     * recorded operation time, it shows local minus cloud as pending if that is positive, for
     * example local 130 and cloud 100 show 30, and "未备份" with 0 otherwise. With a recorded time,
     * it reloads the counts and shows either the pending number or the last backup count and time.
     */
    private void setLastTime() {
        // 网络判断
        if (!NetworkUtil.checkNetwork(this)) {
            setTips(getString(R.string.contact_backup_waiting_net));
            setProgress(progress, "已暂停");
            return;
        }


        if (ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time") == 0) {
            int uploadNum = localContactsNum - cloudContactsNum;
            if (uploadNum > 0) {
                setProgress(String.valueOf(uploadNum), mContext.getString(R.string.contact_backup_unbackup_state));
                setTips(getString(R.string.contact_backup_without_backup_tips));
            } else {
                setProgress("0", "未备份");
            }
        } else {
            // 重新设置当前本地通讯录和云端通讯录的数量
            localContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_local_num");
            if (localContactsNum < 0) {
                localContactsNum = ContactUtil.getLocalContactNum(this);
            }

            int lastCoudContactsNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_cloud_num");
            if (lastCoudContactsNum >= 0) {
                cloudContactsNum = lastCoudContactsNum;
            }

            // 获取上次备份的条数
            int lastBackupNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_backup_num");

            // The difference uses the freshly read stored cloud value rather than the field. For
            // example, stored local 100 and stored cloud 100 give 0, so the finished branch with
            // the last backup time is taken.
            int uploadNum = localContactsNum - lastCoudContactsNum;
            if (localContactsNum - lastCoudContactsNum > 0) {
                setProgress(String.valueOf(uploadNum), mContext.getString(R.string.contact_backup_unbackup_state));
                setTips(getString(R.string.contact_backup_without_backup_tips));
            } else {
                setFinishWithStatus("" + lastBackupNum);

                // Two spaces separate date and time. If formatting throws, the tip is shown with
                // an empty time.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
                Long l = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time");
                String lastTime = "";
                if (l != 0) {
                    try {
                        lastTime = formatter.format(l);
                    } catch (Exception e) {
                    }
                    setTips(this.getString(R.string.contact_backup_last_backup_success_time_prompt) + lastTime);
                } else {
                    setTips(getString(R.string.contact_backup_without_backup_tips));
                }
            }
        }
    }

    /**
     * For backup, the recover button stays visible and canCancel picks between backup and
     * cancel-backup. For restore, only cancel-recover and backup are visible. Any other opType
     * leaves the buttons untouched.
     */
    private void showBackupNow(int opType) {
        if (opType == 1) {
            mTvRecover.setVisibility(View.VISIBLE);
            mTvCancelRecover.setVisibility(View.GONE);
            if (canCancel) {//备份时候显示取消备份按钮
                mTvBackup.setVisibility(View.GONE);
                mTvCancelBackup.setVisibility(View.VISIBLE);
            } else {
                mTvBackup.setVisibility(View.VISIBLE);
                mTvCancelBackup.setVisibility(View.GONE);
            }
        } else if (opType == 2) {
            mTvCancelRecover.setVisibility(View.VISIBLE);
            mTvBackup.setVisibility(View.VISIBLE);
            mTvRecover.setVisibility(View.GONE);
            mTvCancelBackup.setVisibility(View.GONE);
        }
    }

    /**
     * Values outside 0..3 leave the current label text as it is.
     */
    private void showFrequency(int frequencyType) {
        switch (frequencyType) {
            case 0:// 永不备份
                mTvFrequency.setText(R.string.contact_backup_frequency_never);
                break;
            case 1:// 每天备份
                mTvFrequency.setText(R.string.contact_backup_frequency_daily);
                break;
            case 2:// 每周备份
                mTvFrequency.setText(R.string.contact_backup_frequency_weekly);
                break;
            case 3:// 每月备份
                mTvFrequency.setText(R.string.contact_backup_frequency_monthly);
                break;
        }
    }

    /**
     * Restores the idle button set and redraws both count labels from the current fields.
     * clearProgress, updateUiBySynType and several message cases rely on it for that.
     */
    private void showNormal() {
        mTvBackup.setVisibility(View.VISIBLE);
        mTvRecover.setVisibility(View.VISIBLE);
        mTvCancelBackup.setVisibility(View.GONE);
        mTvCancelRecover.setVisibility(View.GONE);
        setBackupedCount(cloudContactsNum);
        setUnBackupCount(localContactsNum);
    }

    /**
     * State 0 looks at the listener's action: 4 or 5 show the cancelling toast, 3 only logs, and
     * otherwise a running background service gets a toast while anything else is only logged.
     * States 1 to 3 show busy toasts. State 5 stops the task and falls through to the default,
     * which does nothing.
     */
    private void showOPMsg() {
        LogUtil.d(TAG, "action:" + ContactUtil.getConatctsOpState());
        switch (ContactUtil.getConatctsOpState()) {
            case 0:
                int action = mContactsLogic.getListener().getAction();
                if (action == 4 || action == 5) {
                    showMsg(getString(R.string.contacts_is_canceling));
                } else {
                    if (action == 3) {
                        LogUtil.d(TAG, getString(R.string.contacts_auto_sync_waiting));
                    } else if (mContactsLogic.getServiceRunning()) {
                        LogUtil.d(TAG, "和通讯录正在后台同步，请稍后重试");
                        showMsg(getString(R.string.contacts_running_backupground_service));
                    } else {
                        LogUtil.d(TAG, "任务正在后台运行，请稍后重试");
                    }
                }

                break;
            case 1:
                showMsg(getString(R.string.contacts_backuping));
                break;
            case 2:
                showMsg(getString(R.string.contacts_recovering));
                break;
            case 3:
                showMsg(getString(R.string.contacts_syncing));
                break;
            case 5:
                ContactUtil.stopContactsTask(this);
            default:
                break;
        }
    }

    /**
     * Reloads the counts first. With no local operation (opType 0), it only rebuilds the status
     * and the idle buttons. State 1 finishes a backup, state 2 finishes a restore, and state 5
     * handles a failure. Every path except the early return ends by redrawing the local count and
     * resetting opType.
     */
    private void updateUiBySynType(int state) {

        LogUtil.d(TAG, "updateUiBySynType");
        loadCloudLocNum();

        if (opType == 0) {
            LogUtil.d(TAG, "canceled return");
            setLastTime();
            showNormal();
            return;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy/MM/dd  HH:mm");
        Long l = 0l;
        switch (state) {
            case 1:
                l = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_operate_time");
                // A missing stored time falls back to the current time, so the success tip always
                // carries a formatted time.
                if (l == 0) {
                    l = System.currentTimeMillis();
                }
                ConfigUtil.setContactBackupRemindDate(this, new Date());
                setFinishWithAnimate(getString(R.string.contact_backup_success_state));
                setTips(getString(R.string.contact_backup_success_time_prompt) + formatter.format(l));
                showNormal();
                canCancel = false;
                break;
            case 2:
                l = ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "contacts_the_lastest_restore_time");
                if (l == 0) {
                    l = System.currentTimeMillis();
                }
                setFinishWithAnimate(getString(R.string.contact_recover_success_state));
                showNormal();
                setTips(getString(R.string.contact_recover_success_time_prompt) + formatter.format(l));
                ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_backup_num");
                int lastRecoverAddNum = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "contacts_last_recover_add_num");
                // Contacts added by the restore count as not yet backed up. For example, local
                // 200, added 20 and cloud 210 give 10, so the pending count appears 3 seconds
                // later.
                int uploadNum = localContactsNum + lastRecoverAddNum - cloudContactsNum;
                if (uploadNum > 0) {
                    getHandler().sendEmptyMessageDelayed(SHOW_BACKUP_CONTACT_NUM, 3000);
                }
                isRecovering = false;
                break;
            case 5:
                LogUtil.d(TAG, "---操作失败CONTACTS_TASK_FAIL");
                // The task is stopped before the UI reflects the failure. Progress keeps its last
                // percentage and is marked paused.
                ContactUtil.stopContactsTask(this);
                if(opType == 1 || opType == 2) {
                    if(!(NetworkUtil.checkNetwork(this))) {
                        if (opType == 1) {
                            setTips(getString(R.string.contact_backup_waiting_net));
                        }
                        if (opType == 2) {
                            setTips(getString(R.string.contact_restore_waiting_net));
                        }
                    }
                    setProgress(progress, "已暂停");
                }
                canCancel = false;
                showBackupNow(opType);
                break;
        }
        setUnBackupCount(localContactsNum);

        // Reset so that a later progress message with no new operation is treated as a backup.
        opType = 0;


    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Message codes come from the contacts logic, the network monitor, the policy query and
        // the prize logic. SHOW_BACKUP_CONTACT_NUM is this class's own delayed message.
        switch (msg.what) {
            // 获得备份文件总数
            case 1342177284:
                int size = msg.arg1;
                // Negative sizes are ignored; a valid size is both displayed and stored for the
                // next visit.
                if (size >= 0) {
                    cloudContactsNum = size;
                    ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_cloud_num", cloudContactsNum);
                    setBackupedCount(cloudContactsNum);
                }
                break;
            // 获得进度消息
            case 1342177292:
                // Progress is dropped unless a task is running and the network is connected. The
                // later checkNetwork test still records the percentage before showing the waiting
                // state.
                if (!ContactUtil.isContactsRunning(this)) {
                    return;
                }
                if (!NetworkUtil.isNetworkConected(BaseApplication.getInstance())) {
                    return;
                }
                progress = msg.arg1;
                StringBuilder sb = new StringBuilder();
                if (!NetworkUtil.checkNetwork(this)) {
                    setProgress(progress, "等待网络");
                    return;
                }

                if(opType ==0){
                    opType = 1;
                }

                if (opType == 1) {
                    setProgress(progress, getString(R.string.contact_backup_now_state));

                    // Backup progress scales the local count. For example, local 200 at 37% gives
                    // round(74.0) = 74 backed up and 126 remaining.
                    int num = (int) Math.round(localContactsNum * (progress * 1.0 / 100));

                    sb.append("已备份").append(num).append("个，").append("剩余").append(localContactsNum - num).append("个未备份");
                    setBackupedCount((int) Math.round(localContactsNum * (progress * 1.0 / 100)));
                    showBackupNow(opType);
                } else if (opType == 2) {
                    isRecovering = true;

                    setProgress(progress, getString(R.string.contact_recover_now_prompt));
                    // Restore progress scales the cloud count instead. For example, cloud 150 at
                    // 50% gives 75 restored and 75 remaining, and the restored figure is drawn in
                    // the unbacked label.
                    int num = (int) Math.round(cloudContactsNum * (progress * 1.0 / 100));
                    sb.append("已恢复").append(num).append("个，").append("剩余").append(cloudContactsNum - num).append("个未恢复");
                    setUnBackupCount((int) Math.round(cloudContactsNum * (progress * 1.0 / 100)));
                    showBackupNow(opType);
                }
                setTips(sb.toString());
                break;
            // 获得本地联系人数量
            case 1342177285:
                localContactsNum = msg.arg1;
                // The permission tip appears only when the count is exactly 0 on two device
                // families, where a zero can come from blocked access.
                boolean show = localContactsNum==0&& (ModelAdaptationUtil.isChuizi() || ModelAdaptationUtil.isMeiZu());
                showPermissionTips(show);
                // -1 shows 0 and stores nothing. Other values are displayed, and the pending
                // number is shown only while idle and positive.
                if (localContactsNum != -1) {
                    setUnBackupCount(localContactsNum);
                    if (!mProgressView.isIsAnimating() && !mContactsLogic.getContactsRunning()) {
                        int uploadNum = localContactsNum - cloudContactsNum;
                        if (uploadNum > 0) {
                            setProgress(String.valueOf(uploadNum), "未备份");
                            setTips(getString(R.string.contact_backup_without_backup_tips));
                        }
                    }
                    if (localContactsNum >= 0) {
                        ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "contacts_last_local_num", localContactsNum);
                    }

                    // The menu badge count is stored even when the count is below -1, and its key
                    // is built from a fresh phone-number lookup.
                    ConfigUtil.LocalConfigUtil.putInt(this,
                            ConfigUtil.getPhoneNumber(this) + "menu_contacts_small_red_num", localContactsNum);
                } else {
                    setUnBackupCount(0);
                }
                break;
            // 备份和恢复更新状态
            case 1342177291:
                // The result message stops the task first, then arg1 is passed on as the result
                // state: 1 backup done, 2 restore done, 5 failed.
                ContactUtil.stopContactsTask(this);
                updateUiBySynType(msg.arg1);
                break;
            // 取消同步
            case 1342177296:
                clearProgress();
                showMsg(R.string.contacts_is_canceling);
                showNormal();
                break;
            case 1342177298:
                clearProgress();
                break;
            // 同步超时
            case 1342177299:
                // A timeout stops the task and rebuilds the idle status before telling the user.
                clearProgress();
                ContactUtil.stopContactsTask(this);
                setLastTime();
                showNormal();
                showMsg(R.string.contacts_sync_timeout);
                break;

            // 接收到网络恢复之后的会话
            case 335544327:
                LogUtil.i(TAG, "NET_STATUS_TYPE_CONNECTED");
                // After the network returns, ContactUtil decides whether the interrupted operation
                // is retried.
                ContactUtil.checkIfNeedRetryOpr(this, mContactsLogic);
                break;

            case 536871029:
                // Hides the cancel option and redraws the buttons for whatever operation is
                // current.
                canCancel = false;
                showBackupNow(opType);
                break;

            // 第三方错误策略查询结果
            case 1073741825: {
                // The flag is reset before the null check, so a null policy still lets the next
                // initOthers act. Policy value 2 maps to arg1 0, and anything else maps to 1,
                // which the 1342177314 case turns into unavailable.
                Message tipMsg = new Message();
                tipMsg.what = 1342177314;
                isReqTrdptyerrpolicy = true;
                TrdPtyErrPolicy policy = (TrdPtyErrPolicy) msg.obj;
                if (policy == null) {
                    return;
                }
                tipMsg.arg1 = policy.errpolicy != 2 ? 1 : 0;
                MessageCenter.getInstance().sendMessage(tipMsg);
                break;
            }

            case 1342177314:
                // arg1 1 marks the server unavailable. Any other value marks it available and,
                // when obj is present, shows it as text in mTvTip.
                if (msg.arg1 == 1) {
                    contactsIsAvailableServer = false;
                } else {
                    contactsIsAvailableServer = true;
                    Object obj = msg.obj;
                    if (null != obj) {
                        String content = (String) obj;
                        mTvTip.setText(content);

                    }
                }
                break;
            //奖品通讯录回调
            case 1107296257:
                LogUtil.i(TAG, "prize contact showWinningPrizeDialog");
                MarketTaskNotifyOutput output = (MarketTaskNotifyOutput)msg.obj;
                int prizeTaskType = msg.arg1;
                // This string comparison is true exactly when the task type is 1; only then is the
                // prize dialog shown.
                if (String.valueOf(prizeTaskType).equals("1")) {
                    iPrizeLogic.showWinningPrizeDialog(this, output, prizeTaskType);
                }
                break;
            case SHOW_BACKUP_CONTACT_NUM:
                // Shows the pending count only while local still exceeds cloud when the delayed
                // message arrives.
                int localDiffCloud = localContactsNum - cloudContactsNum;
                if (localDiffCloud > 0) {
                    setProgress(String.valueOf(localDiffCloud), "未备份");
                    setTips(getString(R.string.contact_backup_without_backup_tips));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If any of the three permissions is still missing, the labelled request is repeated.
        // Otherwise the counts are loaded and the device is registered.
        if (REQUEST_ALL_PERMISSIONS == requestCode) {
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)
                    || !PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS)
                    || !PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
                requestPermissionsForContact();
            } else {
                loadCloudLocNum();
                contactsDeviceRegister();
            }
        }

        // Checks the stored permissions in order and stops at the first one not granted. If all
        // are granted, or the array is empty, registration runs again. Otherwise the first missing
        // permission goes to handlePermissionDeny.
        if (REQUEST_DEVICE_REGISTER_PERMISSION == requestCode) {
            if (null != contactsPermissions) {
                String permissionDisabled = "";
                boolean isBackGenerated = true;
                for (String permission : contactsPermissions) {
                    permissionDisabled = permission;
                    if (!PermissionHelper.checkPermissions(this, permission)) {
                        isBackGenerated = false;
                        break;
                    }
                }

                if (isBackGenerated) {
                    contactsDeviceRegister();
                    return;
                }

                if (!permissionDisabled.isEmpty()) {
                    handlePermissionDeny(this, REQUEST_DEVICE_REGISTER_PERMISSION, permissionDisabled);
                }
            }
        }
    }

    /**
     * Filled by the contactsDeviceRegister callback and null until then; both result handlers read
     * it.
     */
    private String[] contactsPermissions;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracing and analytics hooks wrap the dispatch, so a new case must break rather than
        // return to keep the exit calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:

                // Uses result code 11012, the same value onKeyDown sets for the back key.
                setResult(11012);
                finish();
                break;

            case R.id.rl_view_cloud_contact:
                // The cloud contacts screen opens only when the network check passes.
                if (NetworkUtil.checkNetwork(this)) {
                    startActivity(new Intent(this, CloudContactsActivity.class));
                } else {
                    showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
                }
                break;
            case R.id.tv_backup_contact:
                handleClickBackupBtn();
                break;
            case R.id.tv_cancel_backup_contact:
                cancelBackup();
                break;
            case R.id.tv_recover_contact:
                handleClickRecoverBtn();
                break;
            case R.id.tv_cancel_recover_contact:
                cancelRecover();
                break;

            case R.id.rl_contact_backup_frequency:
                // Opens only while idle, with the stored frequency preselected. Otherwise it shows
                // the busy toast matching isRecovering.
                if (!ContactUtil.isContactsRunning(this) && !mProgressView.isIsAnimating()) {
                    int configBackupFrequencyType = ConfigUtil.LocalConfigUtil.getInt(this,
                            phoneNumber + "contacts_backup_frequency_type");
                    mFrequencyDialog.show(configBackupFrequencyType);
                } else {
                    if (isRecovering) {
                        showMsg(getString(R.string.contacts_recovering));//正在进行备份或者恢复，提示信息不同
                    } else {
                        showMsg(getString(R.string.contacts_backuping));//正在进行备份或者恢复，提示信息不同

                    }
                }

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: mContext must be set before setLastTime reads it, initView must come
        // before initUiState writes to the views, and initData must come before it so the label
        // and status use loaded values.
        NBSTraceEngine.startTracing(ContactBackupActivity.class.getName());
        super.onCreate(savedInstanceState);

        mContext = this;
        exchangeToken();
        initLogic();
        initView();
        initData();
        initUiState();

        //设置进度动画完成后的回调方法
        mProgressView.setmAnimatorFinishCallback(this);

        //已有读取设备信息权限时注册设备
        if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            // Registers right away only when phone-state access is already granted. Otherwise the
            // permission callbacks register later.
            contactsDeviceRegister();
        }

        //隐私政策及请求敏感权限提示
        String contentTip = getString(R.string.contacts_backup_permission_dialog_content_tip);
        PermissionUtil.permissionTipsDialog(this, "key_permission_explain_in_contact_backup", contentTip, new PermissionTipsDialog.ConfirmListener() {
            @Override
            public void confirm(boolean needPermission) {
                // requestPermissions runs no matter what needPermission holds.
                requestPermissions();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,ContactBackupActivity.class.getName());
        // Back consumes the key and leaves with the same result code as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(11012);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        LogUtil.d(TAG, "被拒绝的权限： " + perms.toString());
        // An empty list returns early. Contacts-related denials repeat the labelled request, and
        // each denied registration permission is handed to handlePermissionDeny one at a time.
        if (perms.size() <= 0) {
            return;
        }

        if (requestCode == REQUEST_ALL_PERMISSIONS) {
            if (perms.contains(Manifest.permission.READ_CONTACTS)
                    || perms.contains(Manifest.permission.WRITE_CONTACTS)
                    || perms.contains(Manifest.permission.READ_PHONE_STATE)) {
                requestPermissionsForContact();
            }
        } else if (requestCode == REQUEST_DEVICE_REGISTER_PERMISSION) {
            for (String deny : perms) {
                handlePermissionDeny(this, REQUEST_DEVICE_REGISTER_PERMISSION, deny);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        LogUtil.d(TAG, "被允许的权限： " + perms.toString());
        // The first two checks ignore the request code, so a grant from either request reloads the
        // counts or registers the device.
        if (perms.contains(Manifest.permission.READ_CONTACTS)) {
            loadCloudLocNum();
        }

        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            contactsDeviceRegister();
        }

        // Registration is repeated only when every permission stored in contactsPermissions
        // appears in the granted list.
        if (requestCode == REQUEST_DEVICE_REGISTER_PERMISSION
                && perms.size() > 0) {
            boolean isSubRegisterPermissionGranted = true;
            for (String permission : contactsPermissions) {
                if (!perms.contains(permission)) {
                    isSubRegisterPermissionGranted = false;
                    break;
                }
            }

            if (isSubRegisterPermissionGranted) {
                contactsDeviceRegister();
            }

        }
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ContactBackupActivity.class.getName());

        // A stored change flag sends message 1342177313, and the red-dot flag is cleared in any
        // case.
        boolean isContactsChange = Boolean.valueOf(ConfigUtil.getContactsChange(mContext));
        if (isContactsChange) {
            sendEmptyMessage(1342177313);
        }
        ConfigUtil.LocalConfigUtil.putBoolean(this,"contacts_change_red",false);

        // Counts are reloaded before super.onResume. A running, animating task restores opType
        // from ContactUtil's state, which uses 1 for backup and 2 for restore like opType, and
        // restores progress from the logic.
        loadCloudLocNum();
        super.onResume();
        if (mContactsLogic.getContactsRunning() && mProgressView.isIsAnimating()) {
            opType = ContactUtil.getConatctsOpState();
            progress = mContactsLogic.getProgress();

            showBackupNow(opType);
        } else {
            showNormal();
        }
        initOthers();
        // The status is rebuilt only while idle, so an operation in progress keeps its live
        // progress text.
        if (!ContactUtil.isContactsRunning(this) && !mProgressView.isIsAnimating()) {
            setLastTime();
        }
        ContactUtil.checkIfNeedRetryOpr(this, mContactsLogic);


        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void configBackupFrequency(String configKey, int backupType) {
    }

    @Override
    public int footerViewId() {
        return R.layout.activity_backup_contact;
    }

    @Override
    public void onFinish() {

    }


    /**
     * These lifecycle overrides only wrap the superclass calls with tracing hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ContactBackupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ContactBackupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ContactBackupActivity.class.getName());
        super.onStop();
    }
}
