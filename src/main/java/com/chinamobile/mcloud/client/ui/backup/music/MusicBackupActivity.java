/*
 * Drives the music backup settings screen. It reads the stored auto-backup and Wi-Fi-only flags to
 * set the switches and status text, and lets the user turn auto backup and mobile-data backup on
 * or off through dialogs that write those flags back. Enabling auto backup records an analytics
 * event, sets the shared backup status to 1, posts a message and asks LocMusicManager to fetch
 * media data through this activity's handler. Scan results arrive either through the listener
 * field or through handleStateMessage. dealScanMusicFile forwards them to the presenter only when
 * auto backup is on, the battery is not flagged low, and the network is Wi-Fi or mobile-data
 * backup is allowed.
 */
package com.chinamobile.mcloud.client.ui.backup.music;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.FreeFlowBackUpDialogTask;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.music.LocMusic;
import com.chinamobile.mcloud.client.logic.backup.music.LocMusicManager;
import com.chinamobile.mcloud.client.logic.backup.music.LocalMusicSelectorActivity;
import com.chinamobile.mcloud.client.logic.backup.music.MusicBackupConstant;
import com.chinamobile.mcloud.client.logic.backup.music.MusicBackupManager;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.dialog.BackupInDataTransferDlg;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class MusicBackupActivity extends BaseActivity<MusicBackupPresenter> {
    public NBSTraceUnit _nbs_trace;
    private final String TAG = "MusicBackupActivity";
    private TitleDelegate mTitleDelegate;

    private MusicBackupStatusView backupStatusView;
    private TextView backupStatusTipTV;
    private LinearLayout connectSetting;
    private TextView openAutoBackupBtn;
    private RelativeLayout mobileBackupRL;
    private RelativeLayout backupPathRL;
    private RelativeLayout backupSelectPathRL;
    private CheckedTextView autoBackupSwitch;
    private CheckedTextView mobileBackupSwitch;
    private TextView tvBackupFlowTip;
    private TextView tvFreeFlowImgTip;
    private TextView tvNetSettingEntryTip;//设置-联网中开启自动备份提示
    private TextView tvDirectoryCount;
    private BackupInDataTransferDlg dataTransferGuideDlg;
    /**
     * Set from getHandler in initialUIStatus, or lazily in onActivityResult. It is added to
     * LocMusicManager on scan and on every resume, and removed again in onDestroy so the manager
     * stops posting to this activity.
     */
    private Handler handler;
    /**
     * Built on the first showLoadingDialog and reused afterwards; dissmissLoadingDialog only acts
     * while it is showing.
     */
    private MCloudProgressDialog loadingDialog;
    /**
     * 是否改变了选择目录
     */
    private boolean isDirChange = false;

    @Override
    public void bindUI(View rootView) {
        // Views must be bound by initTitle, initBackupStatusView and initBackupSwitch before
        // addListener attaches click handlers to them, or those fields would still be null.
        super.bindUI(rootView);
        initTitle();
        initBackupStatusView();
        initBackupSwitch();
        addListener();
    }

    @Override
    public MusicBackupPresenter newP() {
        return new MusicBackupPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_backup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MusicBackupActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        // Removing the handler keeps the shared manager from messaging a destroyed screen, and the
        // last music count is reset to zero. The transfer dialog is dismissed only while its
        // fragment is still added; any exception is logged so super.onDestroy still runs.
        try{
            LocMusicManager.getInstance().removeHandler(handler);
            MusicBackupManager.getInstance().setLastMusicCount(0);
            if (dataTransferGuideDlg != null && dataTransferGuideDlg.isAdded()) {
                dataTransferGuideDlg.dismiss();
                dataTransferGuideDlg = null;
            }

        }catch (Exception e){
            LogUtil.w(TAG,"onDestory");
        }
        super.onDestroy();
    }

    private void initTitle() {
        // Only the title and the back action are used here; sort, cancel, select-all and upload
        // controls are hidden.
        mTitleDelegate = new TitleDelegate(this);
        mTitleDelegate.setTitle(getString(R.string.music_backup_title));
        mTitleDelegate.setSortFlyViewVisible(false);
        mTitleDelegate.setCancelViewVisible(false);
        mTitleDelegate.setAllSelectedFlyViewVisible(false);
        mTitleDelegate.setUploadFlyViewVisible(false);
    }

    private void initBackupStatusView() {
        backupStatusView = findViewById(R.id.backup_status_view);
        backupStatusTipTV = findViewById(R.id.tv_backup_status_tip);
        openAutoBackupBtn = findViewById(R.id.btn_open_auto_backup);
        // Starts in the default status; initialUIStatus later switches it to the real backup
        // state.
        backupStatusView.showDefaultStatus();
    }

    private void initBackupSwitch() {
        autoBackupSwitch = findViewById(R.id.switch_auto_backup);
        mobileBackupRL = findViewById(R.id.ll_mobile_backup);
        mobileBackupSwitch = findViewById(R.id.switch_allow_mobile_data_backup);
        backupPathRL = findViewById(R.id.rl_music_file_backup_path);
        backupSelectPathRL = findViewById(R.id.rl_select_music_file_backup_path);
        connectSetting = findViewById(R.id.connect_setting);

        tvNetSettingEntryTip = findViewById(R.id.tv_net_setting_entry_tips);
        tvBackupFlowTip = findViewById(R.id.tv_backup_flow_tip);
        tvFreeFlowImgTip = findViewById(R.id.tv_free_flow_img_tip);
        tvDirectoryCount=findViewById(R.id.tv_select_backup_path_num);

        // Fills the selected-folder label as soon as the views exist, before any scan has run.
        displayBackupCount();
    }

    private void addListener() {
        mTitleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The back action goes through onBackPressed so it behaves the same as the system
                // back key.
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        openAutoBackupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // With mobile network, the no-Wi-Fi tip flag and Wi-Fi-only all true, auto backup
                // is not opened here. Instead the flag is rewritten as true, the mobile switch is
                // cleared, and showAutoBackupTips lets the user opt in.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //如果当前处于移动网络 且设置了仅WiFi备份
                if (NetworkUtil.isMobileNet(MusicBackupActivity.this)
                        && MusicBackupConfig.getShowAutoNoWifiTips(MusicBackupActivity.this)
                        && ConfigUtil.getMusicBackupOnlyWifiSet(MusicBackupActivity.this)) {
                    ConfigUtil.setMusicBackupOnlyWifiSet(MusicBackupActivity.this, true);
                    mobileBackupSwitch.setChecked(false);
                    showAutoBackupTips();
                } else {
                    // openAutoBackupOnClick updates the views, flags, status and starts the media
                    // fetch; the switch state is then read back to choose which rows to show.
                    openAutoBackupOnClick();
                    if (!autoBackupSwitch.isChecked()){
                        connectSetting.setVisibility(View.VISIBLE);
                    }else {
                        // The mobile switch shows the inverse of the stored Wi-Fi-only flag.
                        // Example: flag true without free-flow rights leaves it unchecked; with
                        // rights the flag is cleared and the switch forced on.
                        mobileBackupSwitch.setChecked(!ConfigUtil.getMusicBackupOnlyWifiSet(MusicBackupActivity.this));
                        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                            ConfigUtil.setMusicBackupOnlyWifiSet(MusicBackupActivity.this, false);
                            mobileBackupSwitch.setChecked(true);
                        }
                        connectSetting.setVisibility(View.GONE);
                    }
                    // Registering the observer and listener lets later media changes deliver scan
                    // results to dealScanMusicFile through the listener field.
                    LocMusicManager.getInstance().registerContentObserver(getApplicationContext());
                    LocMusicManager.getInstance().setListener(listener);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        autoBackupSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                LogUtil.i(TAG,"autoBackupSwitch onClick !");
                // CheckedTextView does not toggle itself on click, so checked here means auto
                // backup is currently on and the tap asks to turn it off, which needs the
                // confirmation dialog.
                if (autoBackupSwitch.isChecked()) {
                    showCloseAutoBackupSwitchTips(autoBackupSwitch);
                } else {
                    //如果当前处于移动网络 且设置了仅WiFi备份
                    if (NetworkUtil.isMobileNet(MusicBackupActivity.this)
                            && MusicBackupConfig.getShowAutoNoWifiTips(MusicBackupActivity.this)
                            && ConfigUtil.getMusicBackupOnlyWifiSet(MusicBackupActivity.this)) {
                        ConfigUtil.setMusicBackupOnlyWifiSet(MusicBackupActivity.this, true);
                        mobileBackupSwitch.setChecked(false);
                        showAutoBackupTips();
                    } else {
                        // Same opening path as the button above, except the network-setting row is
                        // hidden directly.
                        openAutoBackupOnClick();
                        connectSetting.setVisibility(View.GONE);
                        mobileBackupSwitch.setChecked(!ConfigUtil.getMusicBackupOnlyWifiSet(MusicBackupActivity.this));
                        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                            ConfigUtil.setMusicBackupOnlyWifiSet(MusicBackupActivity.this, false);
                            mobileBackupSwitch.setChecked(true);
                        }
                        LocMusicManager.getInstance().registerContentObserver(getApplicationContext());
                        LocMusicManager.getInstance().setListener(listener);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mobileBackupSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Repeat taps within ClickUtils' window are dropped; the tracking exit calls still
                // run before returning so every enter is paired with an exit.
                if (ClickUtils.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Checked means mobile backup is on and is being turned off. The free-flow dialog
                // check runs first because it reads the Wi-Fi-only flag before
                // saveMobileSwitchChange(false) sets it to true. Then the switch, stored flag and
                // tip are updated, and the manager re-evaluates whether to back up.
                if (mobileBackupSwitch.isChecked()) {
                    showFreeFlowBackUpDialog();
                    mobileBackupSwitch.setChecked(false);
                    saveMobileSwitchChange(false);
                    allowFreeFlowBackupTip(false);
                    MusicBackupManager.getInstance().handleBackupByCondition();
                } else {
                    // Turning mobile backup on always goes through showMobileBackupTips, which may
                    // skip its dialog for free-flow users.
                    showMobileBackupTips();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        backupPathRL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Records the tap, then requires a network: without one a toast is shown and the
                // click ends early before the loading dialog appears.
                RecordPackageUtils.getInstance().get("Android.Backup.Music.FileBackupPath").finishSimple(MusicBackupActivity.this,true);
                if (!NetworkUtil.checkNetworkV2(MusicBackupActivity.this)){
                    ToastUtil.showDefaultToast(MusicBackupActivity.this, "网络未连接，请检查网络后重试");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The loading dialog is shown before the presenter request starts;
                // dissmissLoadingDialog is the matching call to hide it.
                showLoadingDialog();
                getPresent().handleMusicBackupPath("00019700101000000228");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        connectSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Records the tap and opens the network settings screen; onResume refreshes the
                // net-setting tip when the user comes back.
                RecordPackageUtils.getInstance().get("Android.Backup.Music.NetworkSetting").finishSimple(MusicBackupActivity.this,true);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), NetSettingActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        backupSelectPathRL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Backup.Music.SelectBackupFolder").finishSimple(MusicBackupActivity.this,true);
                Intent intent = new Intent(MusicBackupActivity.this,LocalMusicSelectorActivity.class);
                // The picker's answer returns to onActivityResult under SELECT_MUSIC_CODE.
                startActivityForResult(intent, MusicBackupConstant.SELECT_MUSIC_CODE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Asks whether to use mobile data for auto backup. Allowing hides the network-setting row,
     * clears Wi-Fi-only, checks the mobile switch and then opens auto backup. Declining only
     * records the choice, so auto backup stays off.
     */
    public void showAutoBackupTips() {
        AlertDialogFactory.createFactory(this).getNoWifiMuiscAutoBackupTipsDialog(new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.Backup.Music.FlowAlertPopup.Allow").finishSimple(mContext,true);
                connectSetting.setVisibility(View.GONE);
                ConfigUtil.setMusicBackupOnlyWifiSet(MusicBackupActivity.this, false);
                mobileBackupSwitch.setChecked(true);
                openAutoBackupOnClick();
            }
        }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.Backup.Music.FlowAlertPopup.NotAllow").finishSimple(mContext,true);
            }
        });
    }

    /**
     * Records the switch-on event, then updates the views and stores the auto-backup flag before
     * showDataTransferDlg runs, because that check reads the stored flag. With free-flow rights
     * mobile backup is also turned on and saved. Status 1 is the value initialUIStatus shows as
     * scanning, and obtainMediaData starts the fetch through the handler.
     */
    private void openAutoBackupOnClick() {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Backup.Music.AutoBackup");
        recordPackage.builder().setDefault(this).setOther("key: AutoBackup value: 1");
        recordPackage.finish(true);
        setOpenAutoBackupViewStatus();
        saveAutoBackupSwitchChange(true);
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()){
            mobileBackupSwitch.setChecked(true);
            saveMobileSwitchChange(true);
        }
        MusicBackupStatusManager.getInstance().setBackupStatus(1);
        MessageCenter.getInstance().sendEmptyMessage(1459617801);
        showDataTransferDlg();
        LocMusicManager.getInstance().obtainMediaData(handler);
    }

    private void setOpenAutoBackupViewStatus() {
        // Hides the open button, shows the mobile-data row and checks the auto switch;
        // setCloseAutoBackupViewStatus is its exact reverse.
        openAutoBackupBtn.setVisibility(View.GONE);
        mobileBackupRL.setVisibility(View.VISIBLE);
        autoBackupSwitch.setChecked(true);
    }

    private void saveAutoBackupSwitchChange(boolean isAutoBackup) {
        // This stored flag is what initialUIStatus, dealScanMusicFile and showDataTransferDlg read
        // through hasOpenAutoBackup.
        MusicBackupConfig.setHasOpenAutoBackup(this, isAutoBackup);
    }

    public void setCloseAutoBackupViewStatus() {
        openAutoBackupBtn.setVisibility(View.VISIBLE);
        mobileBackupRL.setVisibility(View.GONE);
        autoBackupSwitch.setChecked(false);
    }

    /**
     * Confirming turns auto backup off and sets the switch and views to off; cancelling only hides
     * the network-setting row.
     */
    public void showCloseAutoBackupSwitchTips(Checkable v) {
        // On confirm, the observer and listener are unregistered first so no further scan results
        // arrive. Then the flag is saved off, the manager is stopped, the views are reset and the
        // free-flow tip is recomputed for the off state.
        AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示", "关闭自动备份后，将无法将音乐文件备份到云端", "确认关闭", "取消", new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                LocMusicManager.getInstance().unRegisterContentObserver(getApplicationContext());
                LocMusicManager.getInstance().unregistListener();
                connectSetting.setVisibility(View.VISIBLE);
                closeAutoBackupOnClick();
                setCloseAutoBackupViewStatus();
                updateNetSettingTip();
            }
        }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                connectSetting.setVisibility(View.GONE);
            }
        }).show();
    }

    private void closeAutoBackupOnClick() {
        // Same analytics key as opening, with value 0. The stored flag is cleared before
        // MusicBackupManager.stop is called.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Backup.Music.AutoBackup");
        recordPackage.builder().setDefault(this).setOther("key: AutoBackup value: 0");
        recordPackage.finish(true);
        saveAutoBackupSwitchChange(false);
        MusicBackupManager.getInstance().stop();
    }

    private void saveMobileSwitchChange(boolean isOpen) {
        // The stored flag is the inverse of isOpen. Example: turning mobile backup off records
        // value 0 and saves Wi-Fi-only as true.
        String other = isOpen ? "key: Type value: 1" : "key: Type value: 0";
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Backup.Music.AllowMobileTraffic");
        recordPackage.builder().setDefault(this).setOther(other);
        recordPackage.finish(true);
        ConfigUtil.setMusicBackupOnlyWifiSet(this,!isOpen);
    }

    /**
     * The free-flow tip appears only when mobile backup is off and the user has free-flow rights.
     * Passing true, or lacking rights, hides it.
     */
    private void allowFreeFlowBackupTip(boolean isOpen){
        if (isOpen) {
            tvBackupFlowTip.setVisibility(View.GONE);
        } else {
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                tvBackupFlowTip.setVisibility(View.VISIBLE);
                tvBackupFlowTip.setText(R.string.free_flow_bakcup_tip);
            }else {
                tvBackupFlowTip.setVisibility(View.GONE);
            }
        }
    }

    private void openFlowBackup() {
        // Checks the switch, saves Wi-Fi-only as false, hides the free-flow tip and asks the
        // manager to back up if conditions now allow.
        mobileBackupSwitch.setChecked(true);
        saveMobileSwitchChange(true);
        allowFreeFlowBackupTip(true);
        MusicBackupManager.getInstance().handleBackupByCondition();
    }

    private void showFreeFlowBackUpDialog() {
        // Queued through PopupManager rather than shown directly. It runs only with free-flow
        // rights, mobile backup still stored as allowed, and the task reporting it may pop up. The
        // mobile switch is handed to the task.
        FreeFlowBackUpDialogTask freeFlowBackUpDialogTask = new FreeFlowBackUpDialogTask(this);
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights() && !ConfigUtil.getMusicBackupOnlyWifiSet(this)
                && freeFlowBackUpDialogTask.isPopUp()) {
            freeFlowBackUpDialogTask.setScene("MusicBackupActivity");
            freeFlowBackUpDialogTask.getCheckBox(mobileBackupSwitch);
            PopupManager.getInstance().addTask(freeFlowBackUpDialogTask);
        }
    }

    private void showMobileBackupTips() {
        // Free-flow users get mobile backup turned on at once. Others must confirm a data-usage
        // warning, and cancelling only records the choice and leaves the switch off.
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()){
            openFlowBackup();
        } else {
            AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示", "当处于移动网络时，自动备份将消耗手机流量，建议流量足够时开启",
                    "开启流量备份", "取消", new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            RecordPackageUtils.getInstance().get("Android.Backup.Music.FlowAlertPopup.Allow").finishSimple(mContext,true);
                            openFlowBackup();
                        }
                    }, new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            RecordPackageUtils.getInstance().get("Android.Backup.Music.FlowAlertPopup.NotAllow").finishSimple(mContext,true);
                        }
                    }).show();
        }
    }

    private void scanAudio() {
        // The listener and handler are attached every time. Media data is fetched only when the
        // manager's id list is empty, so an existing scan in the shared manager is reused rather
        // than repeated.
        LocMusicManager.getInstance().registerContentObserver(getApplicationContext());
        LocMusicManager.getInstance().setListener(listener);
        LocMusicManager.getInstance().addHandler(handler);
        if (LocMusicManager.getInstance().getIdList().isEmpty()) {
            LocMusicManager.getInstance().obtainMediaData(handler);
        }
    }

    /**
     * Receives scan results from LocMusicManager once set there. handleStateMessage processes
     * nodes itself only while the manager has no listener.
     */
    private LocMusic.OnScanMusicListener listener = new LocMusic.OnScanMusicListener() {
        @Override
        public void onScanResult(List<FileNode> nodes) {
            dealScanMusicFile(nodes);
        }
    };

    private void dealScanMusicFile(List<FileNode> nodes) {
        // Example: auto backup on, battery not low, and a mobile network with Wi-Fi-only unset
        // makes isAllowFlowBackup true, so the nodes go to the presenter. The same case with
        // Wi-Fi-only set only logs and backs up nothing.
        boolean isLowPower = MusicBackupConfig.getIsLowPower(this);
        boolean hasOpenAutoBackup = MusicBackupConfig.hasOpenAutoBackup(this);
        boolean isAllowFlowBackup = !ConfigUtil.getMusicBackupOnlyWifiSet(this);
        //处于开启自动备份开关的基础上
        if (hasOpenAutoBackup) {
            //当前不处于低电量状态
            if (!isLowPower) {
                //当前属于wifi
                if (NetworkUtil.isWifi(MusicBackupActivity.this)) {
                    LogUtil.i(TAG, "打开自动备份开关，不是低电量状态，WiFi状态下开始备份");
                    getPresent().dealScanMusicFile(nodes);
                } else {
                    //当前不属于wifi
                    if (isAllowFlowBackup) {
                        LogUtil.i(TAG, "打开自动备份开关，不是低电量状态，非WiFi状态下，允许流量备份");
                        getPresent().dealScanMusicFile(nodes);
                    } else {
                        LogUtil.i(TAG, "打开自动备份开关，不是低电量状态，非WiFi状态下，不允许流量备份");
                    }
                }
            } else {
                LogUtil.i(TAG, "打开自动备份开关，但是是低电量状态下，不备份");
            }
        } else {
            LogUtil.i(TAG, "没有打开自动备份开关，不备份");
        }
    }

    private void updateNetSettingTip() {
        // The entry prompt shows only when Wi-Fi-only is stored and free-flow rights exist.
        // Otherwise INVISIBLE hides it but keeps its layout space, unlike GONE.
        if (ConfigUtil.getMusicBackupOnlyWifiSet(MusicBackupActivity.this)
                && FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            tvNetSettingEntryTip.setVisibility(View.VISIBLE);
            tvNetSettingEntryTip.setText("已享免流特权,前往开启");
        } else {
            tvNetSettingEntryTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MusicBackupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MusicBackupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MusicBackupActivity.class.getName());
        super.onResume();
        // Re-reads the tip so changes made in the network settings screen show on return. The
        // handler is re-added to the manager on every resume.
        updateNetSettingTip();
        LocMusicManager.getInstance().addHandler(handler);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MusicBackupActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // This is the same what value onActivityResult posts after folder selection. The count
            // label is refreshed from the manager, and its current nodes go to dealScanMusicFile
            // only when the manager has no listener registered.
            case 536871057:
                List<FileNode> nodes = LocMusicManager.getInstance().getFileNodeList();
                displayBackupCount();
                LogUtil.i(TAG, "handleStateMessage 备份的文件数量:" + nodes.size());
                if (LocMusicManager.getInstance().getListener() == null) {
                    dealScanMusicFile(nodes);
                }
                break;
            case 536871058:
                LogUtil.i(TAG, "handleStateMessage 文件发生改变");
                // Only sets the flag that displayBackupCount reads; no count or scan work happens
                // for this message.
                isDirChange=true;
                break;
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Restores the screen from the stored flags first, which also sets the handler and starts
        // scanning, then may show the data-transfer prompt.
        initialUIStatus();
        showDataTransferDlg();
    }

    /**
     * The stored auto-backup flag picks the layout. Status 2 shows backup progress; status 1 shows
     * scanning and sends any cached nodes to the presenter at once; status 4 shows the finished
     * result; status 3 shows the stored pause message. Other codes keep the default status from
     * initBackupStatusView.
     */
    private void initialUIStatus() {
        boolean hasOpenAutoBackup = MusicBackupConfig.hasOpenAutoBackup(this);
        boolean isAllowFlowBackup = !ConfigUtil.getMusicBackupOnlyWifiSet(this);
        if (hasOpenAutoBackup) {
            connectSetting.setVisibility(View.GONE);
            openAutoBackupBtn.setVisibility(View.GONE);
            mobileBackupRL.setVisibility(View.VISIBLE);
            switch (MusicBackupStatusManager.getInstance().getBackupStatus()) {
                case 2:
                    showBackupProgress();
                    break;
                case 1:
                    showScanningProgress();
                    List<FileNode> fileNodeList = LocMusicManager.getInstance().getFileNodeList();
                    if (fileNodeList.size() > 0) {
                        getPresent().dealScanMusicFile(fileNodeList);
                    }
                    break;
                case 4:
                    showUnBackupTaskRun();
                    break;
                case 3:
                    showBackupException(MusicBackupStatusManager.getInstance().getBackupPauseInfo());
                    break;
            }
        } else {
            connectSetting.setVisibility(View.VISIBLE);
            mobileBackupRL.setVisibility(View.GONE);
            showDefault();
        }
        autoBackupSwitch.setChecked(hasOpenAutoBackup);
        mobileBackupSwitch.setChecked(isAllowFlowBackup);

        // For free-flow users with auto backup on, the tip depends on mobile backup. With auto
        // backup off, the net-setting prompt shows only if Wi-Fi-only is stored. The free-flow
        // badge is shown whenever rights exist.
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            if (hasOpenAutoBackup){
                allowFreeFlowBackupTip(isAllowFlowBackup);
            }else {
                if (!isAllowFlowBackup){
                    tvNetSettingEntryTip.setVisibility(View.VISIBLE);
                    tvNetSettingEntryTip.setText("已享免流特权,前往开启");
                }else {
                    tvNetSettingEntryTip.setVisibility(View.INVISIBLE);
                }
            }
            tvFreeFlowImgTip.setVisibility(View.VISIBLE);
        }else {
            tvFreeFlowImgTip.setVisibility(View.GONE);
        }

        // The handler is assigned before scanAudio, which adds it to the manager and may start a
        // fetch with it.
        handler = getHandler();
        scanAudio();
    }

    /******************************* 备份过程状态显示 start ***********************************/

    public void showBackupStopping() {
        // Reuses a shared stopping string and returns the status view to its idle look.
        backupStatusTipTV.setText(getString(R.string.wechat_backup_stopping_tip));
        backupStatusView.showDefaultStatus();
    }

    public void showScanningProgress() {
        // Scanning uses the same progress visual as an actual backup; only the text differs.
        backupStatusTipTV.setText(getString(R.string.music_backup_file_scaning));
        backupStatusView.showProgressBackupStatus();
    }

    /**
     * 显示备份进度条
     */
    public void showBackupProgress() {
        // The tip text is refreshed from the remaining count before switching the view to
        // progress, so the two never disagree on screen.
        updateBackupProgressTip();
        backupStatusView.showProgressBackupStatus();
    }

    /**
     * 显示备份成功
     */
    public void showBackupSucceed(String succeedTip) {
        // The caller supplies the full success text; the view goes back to the idle look.
        backupStatusTipTV.setText(succeedTip);
        backupStatusView.showDefaultStatus();
    }

    /**
     * 显示默认提示文案
     */
    public void showDefault() {
        backupStatusTipTV.setText(getString(R.string.music_backup_default_tip));
        backupStatusView.showDefaultStatus();
    }

    /**
     * 显示备份异常消息
     *
     * @param errorMessage 异常消息
     */
    public void showBackupException(final String errorMessage) {
        // Nothing is updated while the activity is finishing, so no dialog is attached to a
        // closing window. A message equal to the no-space string also opens the low-space dialog
        // before the text is set.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(errorMessage, getString(R.string.wechat_backup_pause_tip_no_space))) {
            CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
        }
        backupStatusView.showDefaultStatus();
        backupStatusTipTV.setText(errorMessage);
    }

    public void showUnBackupTaskRun() {
        //如果没有文件需要备份的情况下
        if (LocMusicManager.getInstance().getBackupCount() == 0) {
            showBackupException(getString(R.string.wechat_backup_no_file_to_backup));
        } else {
            // A non-empty stored success text is shown through showBackupSucceed; an empty one
            // goes to showBackupException instead.
            String backupSucceedInfo = MusicBackupConfig.getBackupSucceedInfo(this);
            if (TextUtils.isEmpty(backupSucceedInfo)) {
                showBackupException(MusicBackupConfig.getBackupSucceedInfo(this));
            } else {
                showBackupSucceed(backupSucceedInfo);
            }
        }
    }

    /**
     * 更新备份进度文案
     */
    public void updateBackupProgressTip() {
        // The remaining count is filled into the format string. Example: 5 files left produces the
        // progress text with 5 in place of the number.
        int unBackupCount = MusicBackupStatusManager.getInstance().getRemainUnBackupCount();
        backupStatusTipTV.setText(String.format(getString(R.string.wechat_backup_progress_tip_format), unBackupCount));

    }

    private void showDataTransferDlg() {
        // The prompt needs all of these: auto backup on, getNoPromptWechatBackup false, Wi-Fi-only
        // stored, a mobile network and no free-flow rights. Any miss returns without showing
        // anything.
        if (!MusicBackupConfig.hasOpenAutoBackup(this)) {
            return;
        }

        if (ConfigUtil.getNoPromptWechatBackup(this)) {
            return;
        }
        if (ConfigUtil.getMusicBackupOnlyWifiSet(this) && NetworkUtil.isMobileNet(this) &&
                !FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            if (dataTransferGuideDlg == null) {
                // Built once and kept in the field so repeated calls reuse it. It is not
                // cancelable, so the user must pick allow or deny.
                dataTransferGuideDlg = new BackupInDataTransferDlg();
                dataTransferGuideDlg.setCancelable(false);
                dataTransferGuideDlg.setCallback(new BackupInDataTransferDlg.Callback() {
                    @Override
                    public void allow() {
                        dataTransferGuideDlg.dismiss();
                        // Allowing stores mobile backup as on and asks the manager to back up now;
                        // denying only closes the dialog.
                        mobileBackupSwitch.setChecked(true);
                        saveMobileSwitchChange(true);
                        MusicBackupManager.getInstance().handleBackupByCondition();
                    }

                    @Override
                    public void deney() {
                        dataTransferGuideDlg.dismiss();
                    }
                });
            }
            // Showing a dialog fragment while the activity is finishing is skipped.
            if (!isFinishing()) {
                dataTransferGuideDlg.show(getSupportFragmentManager(), "showDataTransferDlg");
            }

        }
    }

    /**
     * 选择备份目录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SELECT_MUSIC_RESULT triggers a refresh. It posts the message that
        // handleStateMessage handles, so the count update and scan processing run later through
        // the handler rather than inline here.
        if (requestCode == MusicBackupConstant.SELECT_MUSIC_CODE) {
            List<FileNode> fileNodeList = LocMusicManager.getInstance().getFileNodeList();
            if (resultCode == MusicBackupConstant.SELECT_MUSIC_RESULT) {
                // The handler may still be null if this result arrives before initialUIStatus
                // assigned it, so it is created here.
                if (handler == null) {
                    handler = getHandler();
                }
                Message message = handler.obtainMessage();
                message.what = 536871057;
                handler.sendMessage(message);
                LogUtil.i(TAG, "onActivityResult 备份的文件数量:" + fileNodeList.size());
            }
        }
    }

    private void displayBackupCount() {
        // A count of zero shows the not-selected text. Any positive count makes the label visible
        // with the number, e.g. 3 gives 已选择3个.
        int backupCount = LocMusicManager.getInstance().getBackupCount();
        if (backupCount == 0) {
            if (isDirChange) {
                tvDirectoryCount.setText("未选择");
            } else {
                tvDirectoryCount.setText("未选择");
            }
        } else {
            tvDirectoryCount.setVisibility(View.VISIBLE);
            tvDirectoryCount.setText("已选择" + backupCount + "个");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves all key handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MusicBackupActivity.class.getName());
        return super.onKeyDown(keyCode, event);    }

    public void showLoadingDialog() {
        // Created on first use with the shared loading text and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(this, this.getString(R.string.loading_tip), true);
        }
        loadingDialog.show();
    }

    public void dissmissLoadingDialog() {
        // Safe to call when the dialog was never created or is already hidden; both cases do
        // nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /*********************************  备份过程状态显示 end   ***********************************/


}
