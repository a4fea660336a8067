/*
 * Settings screen for automatic WeChat file backup: it switches auto backup on or off, picks which
 * file categories are backed up, allows or forbids backup over mobile data, and links to the
 * backup path, manual backup, its tutorial and network settings. initialUIStatus copies stored
 * flags from WeChatBackupConfig and ConfigUtil into the checkable views. Each click writes its
 * change back to those stores, records a RecordPackage event and tells WeChatBackupManager so the
 * running backup follows the new settings. Turning auto backup on runs one presenter scan and
 * starts WeChat directory observers on a new thread; turning it off stops the manager and the
 * observers. Free-flow rights from FreeFlowRightsManager decide which tips are shown and can
 * switch mobile-data backup on automatically.
 */
package com.chinamobile.mcloud.client.ui.backup.wechat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.client.logic.wechat.WeChatFileObserverManager;
import com.chinamobile.mcloud.client.logic.wechat.WechatLocalFileFilterUtils;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.dialog.BackupInDataTransferDlg;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.Util;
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

import java.util.Arrays;

@NBSInstrumented
public class WeChatBackupActivity extends BaseActivity<WeChatBackupPresenter> {
    /**
     * Log tag used by the auto-backup switch listener and by onDestroy.
     */
    private final String TAG = WeChatBackupActivity.class.getSimpleName();
    private TitleDelegate mTitleDelegate;
    /**
     * weChat Backup Status
     */
    private WeChatBackupStatusView backupStatusView;
    private TextView backupStatusTipTV;
    private TextView openAutoBackupBtn;
    /**
     * auto and mobile
     */
    private LinearLayout autoBackupTypeLL;
    private CheckedTextView autoBackupSwitch;
    private RelativeLayout mobileBackupRL;
    private CheckedTextView mobileBackupSwitch;
    private RelativeLayout backupManualRL; //手动触发备份
    private TextView backupManualTipTv;    //手动触发备份入口区提示
    /**
     * wechat backup path
     */
    private RelativeLayout backupPathRL;
    /**
     * file type
     */
    private WeChatBackupFileTypeMenuItem imageTypeCB;
    private WeChatBackupFileTypeMenuItem videoTypeCB;
    private WeChatBackupFileTypeMenuItem docTypeCB;
    private WeChatBackupFileTypeMenuItem otherTypeCB;

    private LinearLayout connectSetting;
    /**
     * These flags are read from the stores once, in initialUIStatus, and used only there; later
     * clicks update the stores and views directly and leave these fields as they were.
     */
    private boolean isOpenAutoBackup;
    private boolean isBackupImage;
    private boolean isBackupVideo;
    private boolean isBackupDoc;
    private boolean isBackupOther;
    /**
     * Inverse of the stored "only WiFi" flag: true means backup may also run on mobile data.
     */
    private boolean isAllowMobileBackup;
    /**
     * Replaced by each showLoadingDialog call; dissmissLoadingDialog closes whichever instance was
     * created last.
     */
    private MCloudProgressDialog loadingDialog;
    /**
     * Created lazily by showDataTransferDlg and then reused, so its callback and the shown
     * instance are the same object; onDestroy dismisses it and clears it.
     */
    private BackupInDataTransferDlg dataTransferGuideDlg;
    private TextView tvBackupFlowTip;//开启流量备份后下面的提示
    private TextView tvNetSettingEntryTip;//设置tip
    private TextView tvFreeFlowImgTip;//添加额外的流量备份提示，只有在有免流特权的情况下才显示


    /**
     * Binds the status area and the manual-backup entry; must run before addListener, which
     * attaches click handlers to these fields.
     */
    private void initBackupStatusView() {
        backupStatusView = findViewById(R.id.backup_status_view);
        backupStatusTipTV = findViewById(R.id.tv_backup_status_tip);
        openAutoBackupBtn = findViewById(R.id.btn_open_auto_backup);
        // Puts the status view in a defined state before initialUIStatus picks the real one; an
        // unknown status code later leaves it this way.
        backupStatusView.showDefaultStatus();
        //手动触发备份入口
        backupManualRL = findViewById(R.id.rl_wechat_file_backup_manual);
        backupManualTipTv = findViewById(R.id.tv_wechat_backup_manual_tip);
    }

    /**
     * Binds the switches, the four file-type items, the path row, the network-setting entry and
     * the three tip texts.
     */
    private void initBackupSwitch() {
        autoBackupTypeLL = findViewById(R.id.ll_sub_auto_backup);
        autoBackupSwitch = findViewById(R.id.switch_auto_backup);
        mobileBackupRL = findViewById(R.id.ll_mobile_backup);
        mobileBackupSwitch = findViewById(R.id.switch_allow_mobile_data_backup);

        imageTypeCB = findViewById(R.id.check_image_item);
        videoTypeCB = findViewById(R.id.check_video_item);
        docTypeCB = findViewById(R.id.check_doc_item);
        otherTypeCB = findViewById(R.id.check_other_item);

        backupPathRL = findViewById(R.id.rl_wechat_file_backup_path);
        connectSetting = findViewById(R.id.connect_setting);

        // exeItemFileTypeViewStatusChanged switches on these tags to choose which flag to save and
        // which type to add to or remove from the manager, so each item needs a FileNode.Type tag;
        // switching on a null tag throws a NullPointerException. The "other" item maps to
        // FileNode.Type.all.
        imageTypeCB.setTag(FileNode.Type.photo);
        videoTypeCB.setTag(FileNode.Type.video);
        docTypeCB.setTag(FileNode.Type.document);
        otherTypeCB.setTag(FileNode.Type.all);

        tvNetSettingEntryTip = findViewById(R.id.tv_net_setting_entry_tips);
        tvBackupFlowTip = findViewById(R.id.tv_backup_flow_tip);
        tvFreeFlowImgTip = findViewById(R.id.tv_free_flow_img_tip);

    }

    /**
     * Sets up a centred title and hides the extra title actions; the back action is wired later in
     * addListener.
     */
    private void initTitle() {
        mTitleDelegate = new TitleDelegate(this);
        mTitleDelegate.setTitle(getString(R.string.wechat_backup_title), Gravity.CENTER);
        mTitleDelegate.setTitleRightMargin(48);
        mTitleDelegate.setSortFlyViewVisible(false);
        mTitleDelegate.setCancelViewVisible(false);
        mTitleDelegate.setAllSelectedFlyViewVisible(false);
        mTitleDelegate.setUploadFlyViewVisible(false);

    }

    /**
     * Order matters: views and mTitleDelegate must exist before addListener attaches listeners to
     * them.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initTitle();
        initBackupStatusView();
        initBackupSwitch();
        addListener();
    }

    /**
     * Runs after the views are bound. The UI is filled first so the data-transfer dialog's allow
     * callback finds the mobile switch already in its stored state.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initialUIStatus();
        showDataTransferDlg(); //流量备份提示
    }

    //初始化备份状态
    private void initialUIStatus() {
        isOpenAutoBackup = WeChatBackupConfig.hasOpenAutoBackup(this);
        isBackupImage = WeChatBackupConfig.hasBackupImageFileType(this);
        isBackupVideo = WeChatBackupConfig.hasBackupVideoFileType(this);
        isBackupDoc = WeChatBackupConfig.hasBackupDocFileType(this);
        isBackupOther = WeChatBackupConfig.hasBackupOtherFileType(this);
        isAllowMobileBackup = !ConfigUtil.getWeChatBackupOnlyWifiSet(this);

        // With auto backup on, the open button is hidden and the mobile-data row shown;
        // autoBackupTypeLL is not touched here and keeps its layout visibility.
        if (isOpenAutoBackup) {
            openAutoBackupBtn.setVisibility(View.GONE);
            mobileBackupRL.setVisibility(View.VISIBLE);

            //1 扫描中，2 备份中，3 暂停，4 无备份任务
            int backupStatus = WeChatBackupStatusManager.getInstance().getBackupStatus();
            // Any other status code falls to default and leaves the status view as
            // initBackupStatusView set it.
            switch (backupStatus) {
                case 4:
                    showUnBackupTaskRun();
                    break;
                case 2:
                    showBackupProgress();
                    break;
                case 1:
                    showScanningProgress();
                    break;
                case 3:
                    // Paused status shows the stored pause reason through showBackupException, so
                    // a no-space reason also opens the space-low dialog.
                    showBackupException(WeChatBackupStatusManager.getInstance().getBackupPauseInfo());
                    break;
                default:break;
            }
        } else {
            // Auto backup off: the type list and mobile row are hidden and the status area shows
            // the default tip.
            autoBackupTypeLL.setVisibility(View.GONE);
            mobileBackupRL.setVisibility(View.GONE);
            showDefault();
        }
        // The manual-backup entry is visible only while auto backup is off; openAutoBackupOnClick
        // and closeAutoBackupOnClick keep the same rule.
        setBackupManualViewVisibility(!isOpenAutoBackup);

        // Calls to setChecked made by the code do not fire the views' OnClickListeners, so
        // restoring state here triggers none of the click logic.
        autoBackupSwitch.setChecked(isOpenAutoBackup);
        imageTypeCB.setChecked(isBackupImage);
        videoTypeCB.setChecked(isBackupVideo);
        docTypeCB.setChecked(isBackupDoc);
        otherTypeCB.setChecked(isBackupOther);
        mobileBackupSwitch.setChecked(isAllowMobileBackup);
        //免流特权的tip控制
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            if (isOpenAutoBackup) {
                allowFreeFlowBackupTip(isAllowMobileBackup);
                tvFreeFlowImgTip.setVisibility(View.GONE);
            } else {
                if (!isAllowMobileBackup) {
                    tvNetSettingEntryTip.setVisibility(View.VISIBLE);
                    tvNetSettingEntryTip.setText("已享免流特权,前往开启");
                } else {
                    tvNetSettingEntryTip.setVisibility(View.INVISIBLE);
                }
                tvFreeFlowImgTip.setVisibility(View.VISIBLE);
            }
        } else {
            tvFreeFlowImgTip.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the free-flow backup tip only when mobile data is not allowed and the user has
     * free-flow rights; every other combination hides it.
     */
    private void allowFreeFlowBackupTip(boolean isAllowMobile) {
        if (!isAllowMobile) {
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                tvBackupFlowTip.setVisibility(View.VISIBLE);
                tvBackupFlowTip.setText(R.string.free_flow_bakcup_tip);
            } else {
                tvBackupFlowTip.setVisibility(View.GONE);
            }
        } else {
            tvBackupFlowTip.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the mobile-data guide only when four checks all pass: auto backup is on, the no-prompt
     * flag is unset, the setting is WiFi-only while the device is on mobile data, and the user has
     * no free-flow rights. When called from openAutoBackupOnClick for a free-flow user, mobile
     * data has just been allowed, so the WiFi-only check fails first.
     */
    private void showDataTransferDlg() {
        if (!WeChatBackupConfig.hasOpenAutoBackup(this)) { //没开启微信自动备份
            return;
        }
        if(ConfigUtil.getNoPromptWechatBackup(this)){
            return;
        }
        if (ConfigUtil.getWeChatBackupOnlyWifiSet(this)
                && NetworkUtil.isMobileNet(this)) { //仅WiFi备份且处于移动网络
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                return;
            }
            // Built only once; later calls show the same instance again.
            if (dataTransferGuideDlg == null) {
                dataTransferGuideDlg = new BackupInDataTransferDlg();
                // Not cancelable, so it closes only through the allow or deny buttons.
                dataTransferGuideDlg.setCancelable(false);
                dataTransferGuideDlg.setCallback(new BackupInDataTransferDlg.Callback() {
                    @Override
                    public void allow() {
                        dataTransferGuideDlg.dismiss(); //允许
                        mobileBackupSwitch.setChecked(true);
                        saveMobileSwitchChange(true);
                        WeChatBackupManager.getInstance().handleBackupByCondition();
                    }

                    @Override
                    public void deney() {
                        dataTransferGuideDlg.dismiss();
                    }
                });

            }
            // Skips showing the dialog fragment while the activity is finishing.
            if (!isFinishing()) {
                dataTransferGuideDlg.show(getSupportFragmentManager(), "showDataTransferDlg");
            }
        }
    }

    /**
     * Every listener wraps its work in NBS enter/exit calls and Sensors click tracking; an early
     * return must still make the exit and tracking calls, as the fast-click branches do.
     */
    private void addListener() {
        mTitleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        openAutoBackupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // openAutoBackupOnClick checks autoBackupSwitch through
                // setOpenAutoBackupViewStatus, so the else branch below is the one normally taken
                // and the network-setting entry is hidden.
                openAutoBackupOnClick();
                //开启备份后开启免流量备份
                if (!autoBackupSwitch.isChecked()) {
                    connectSetting.setVisibility(View.VISIBLE);
                } else {
                    //已经开启免流量特权的用户开启备份同时开启免流量备份
                    if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                        // Writes the WiFi-only flag directly; for free-flow users
                        // openAutoBackupOnClick has already saved the same value through
                        // saveMobileSwitchChange.
                        ConfigUtil.setWeChatBackupOnlyWifiSet(WeChatBackupActivity.this, false);
                        mobileBackupSwitch.setChecked(true);
                    }
                    connectSetting.setVisibility(View.GONE);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        autoBackupSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtil.i(TAG, "autoBackupSwitch onClick !");
                // CheckedTextView does not toggle itself on click, so isChecked is the state
                // before the tap: checked means the user wants to turn auto backup off, which
                // happens only after confirming the dialog.
                if (autoBackupSwitch.isChecked()) {
                    showCloseAutoBackupSwitchTips(autoBackupSwitch);
                    // The entry is shown before the user answers; the dialog's cancel button hides
                    // it again.
                    connectSetting.setVisibility(View.VISIBLE);
                } else {
                    //按已保存的配置同步流量备份开关
                    mobileBackupSwitch.setChecked(!ConfigUtil.getWeChatBackupOnlyWifiSet(WeChatBackupActivity.this));
                    openAutoBackupOnClick();
                    connectSetting.setVisibility(View.GONE);
                    // Passing true always hides the free-flow image tip once auto backup is on.
                    updateFreeFlowImgTip(true);
                    //已经开启免流量特权的用户开启备份同时开启免流量备份
                    if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                        ConfigUtil.setWeChatBackupOnlyWifiSet(WeChatBackupActivity.this, false);

                        mobileBackupSwitch.setChecked(true);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imageTypeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each file-type item records its own event key, then shares itemFileTypeViewClick
                // for the toggle rules.
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup.Picture").finishSimple(WeChatBackupActivity.this, true);
                itemFileTypeViewClick((WeChatBackupFileTypeMenuItem) v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoTypeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup.Video").finishSimple(WeChatBackupActivity.this, true);
                itemFileTypeViewClick((WeChatBackupFileTypeMenuItem) v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        docTypeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup.File").finishSimple(WeChatBackupActivity.this, true);
                itemFileTypeViewClick((WeChatBackupFileTypeMenuItem) v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        otherTypeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup.Other").finishSimple(WeChatBackupActivity.this, true);
                itemFileTypeViewClick((WeChatBackupFileTypeMenuItem) v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mobileBackupSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps that come too fast after the previous one are dropped so the switch and
                // config are not flipped twice.
                if (ClickUtils.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Checked means the tap turns mobile-data backup off.
                if (mobileBackupSwitch.isChecked()) {
                    //免流量提示弹窗
                    showFreeFlowBackUpDialog();
                    mobileBackupSwitch.setChecked(false);
                    saveMobileSwitchChange(false);
                    allowFreeFlowBackupTip(false);
                    // After saving WiFi-only, the manager re-checks whether backup may continue on
                    // the current network.
                    WeChatBackupManager.getInstance().handleBackupByCondition();
                } else {
                    // Unchecked means the tap turns mobile data on; showMobileBackupTips enables
                    // it at once for free-flow users or asks the others first.
                    showMobileBackupTips();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backupPathRL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Uses Util's fast-click check, unlike the mobile switch, which uses ClickUtils.
                if (Util.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.FileBackupPath").finishSimple(WeChatBackupActivity.this, true);
                // With no known backup folder the presenter creates the default one while a
                // loading dialog is shown; dissmissLoadingDialog is public so it can be closed
                // from outside this class.
                if (getPresent().wechatFolder == null) { //不存在
                    showLoadingDialog(); //显示加载进度条
                    getPresent().createDefaultWechatBackupDir();
                } else {
                    getPresent().handleWeChatBackupPath(getPresent().wechatFolder);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /*********************手动备份触发区点击事件**********************/
        //手动备份
        backupManualRL.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.ManualBackup").finishSimple(WeChatBackupActivity.this, true);
                // Manual backup is handed to the presenter's lunchMiniProgram with this activity
                // as context.
                getPresent().lunchMiniProgram(WeChatBackupActivity.this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //手动备份教程
        backupManualTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.ManualBackup.Help").finishSimple(WeChatBackupActivity.this, true);
                Intent intent = new Intent(WeChatBackupActivity.this, WeChatBackupManualTutorialActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //网络设置入口
        connectSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.NetworkSetting").finishSimple(WeChatBackupActivity.this, true);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), NetSettingActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Adds only NBS instrumentation around the normal restart.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WeChatBackupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 文件类型勾选项点击处理
     */
    private void itemFileTypeViewClick(WeChatBackupFileTypeMenuItem itemView) {
        if (itemView.isChecked()) {
            if (getItemFileTypeViewSelectedCount() == 1) {
                showCloseAutoBackupSwitchTips(itemView);
            } else {
                itemView.setChecked(false);
                //关闭某种备份类型
                exeItemFileTypeViewStatusChanged(itemView, false);
            }
        } else {
            itemView.setChecked(true);
            //打开某种备份类型
            exeItemFileTypeViewStatusChanged(itemView, true);
        }
    }

    /**
     * 处理备份类型的改变
     */
    private void exeItemFileTypeViewStatusChanged(WeChatBackupFileTypeMenuItem itemView, boolean checked) {
        FileNode.Type fileNodeType = (FileNode.Type) itemView.getTag();
        switch (fileNodeType) {
            case photo:
                saveImageTypeSwitchChange(checked);
                if (checked) {
                    WeChatBackupManager.getInstance().addBackupByTypes(Arrays.asList(FileNode.Type.photo));
                } else {
                    WeChatBackupManager.getInstance().removeBackupByTypes(Arrays.asList(FileNode.Type.photo));
                }
                break;
            case video:
                saveVideoTypeSwitchChange(checked);
                if (checked) {
                    WeChatBackupManager.getInstance().addBackupByTypes(Arrays.asList(FileNode.Type.video));
                } else {
                    WeChatBackupManager.getInstance().removeBackupByTypes(Arrays.asList(FileNode.Type.video));
                }
                break;
            case document:
                saveDocTypeSwitchChange(checked);
                if (checked) {
                    WeChatBackupManager.getInstance().addBackupByTypes(Arrays.asList(FileNode.Type.document));
                } else {
                    WeChatBackupManager.getInstance().removeBackupByTypes(Arrays.asList(FileNode.Type.document));
                }
                break;
            case all:
                saveOtherTypeSwitchChange(checked);
                if (checked) {
                    WeChatBackupManager.getInstance().addBackupByTypes(Arrays.asList(FileNode.Type.all));
                } else {
                    WeChatBackupManager.getInstance().removeBackupByTypes(Arrays.asList(FileNode.Type.all));
                }
                break;
        }
    }

    /**
     * Order: record the event, update the views, save the flag, default the types, apply free-flow
     * mobile data, scan once, start watching, maybe show the data guide, hide the manual entry.
     */
    private void openAutoBackupOnClick() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup");
        rp.builder().setDefault(this).setOther("key: AutoBackup value: 1");
        rp.finish(true);

        setOpenAutoBackupViewStatus();
        saveAutoBackupSwitchChange(true); //开启自动备份

        //若未选择任何类型则默认全选
        if (getItemFileTypeViewSelectedCount() == 0) {
            //全部选择
            imageTypeCB.setChecked(true);
            saveImageTypeSwitchChange(true);
            videoTypeCB.setChecked(true);
            saveVideoTypeSwitchChange(true);
            docTypeCB.setChecked(true);
            saveDocTypeSwitchChange(true);
            otherTypeCB.setChecked(true);
            saveOtherTypeSwitchChange(true);
        }

        // Free-flow users get mobile-data backup switched on, both in the view and in the stored
        // setting.
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            mobileBackupSwitch.setChecked(true);
            saveMobileSwitchChange(true);
        }

        // Scans the existing WeChat files once through the presenter, then registers the directory
        // observers.
        getPresent().scanWeChatFile(); //扫描本地一次

        fileObserver(true); //开启微信目录监听

        showDataTransferDlg();
        setBackupManualViewVisibility(false);
    }

    private void setOpenAutoBackupViewStatus() {
        openAutoBackupBtn.setVisibility(View.GONE);
        autoBackupTypeLL.setVisibility(View.VISIBLE);
        mobileBackupRL.setVisibility(View.VISIBLE);
        autoBackupSwitch.setChecked(true);
    }

    /**
     * Type checkboxes and the mobile setting are left untouched, so they are still in place when
     * auto backup is turned on again.
     */
    private void closeAutoBackupOnClick() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup");
        rp.builder().setDefault(this).setOther("key: AutoBackup value: 0");
        rp.finish(true);

        setCloseAutoBackupViewStatus();
        saveAutoBackupSwitchChange(false);
        WeChatBackupManager.getInstance().stop(); //关闭自动备份
        fileObserver(false);
        setBackupManualViewVisibility(true);
    }

    private void setCloseAutoBackupViewStatus() {
        openAutoBackupBtn.setVisibility(View.VISIBLE);
        autoBackupTypeLL.setVisibility(View.GONE);
        mobileBackupRL.setVisibility(View.GONE);
        autoBackupSwitch.setChecked(false);
    }

    /**
     * Starting registers seven WeChat paths on a new thread with this activity's handler and
     * context. Stopping runs on the calling thread, and any exception from the manager is printed
     * and ignored so the screen keeps working. onResume calls the start branch whenever auto
     * backup is on.
     */
    private void fileObserver(boolean needWatch) {
        if (needWatch) {
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    WeChatFileObserverManager.getInstance().startWatch(
                            WechatLocalFileFilterUtils.path, getHandler(), mContext);
                    WeChatFileObserverManager.getInstance().startWatch(
                            WechatLocalFileFilterUtils.path2, getHandler(), mContext);
                    WeChatFileObserverManager.getInstance().startWatch(
                            WechatLocalFileFilterUtils.path4, getHandler(), mContext);
                    WeChatFileObserverManager.getInstance().startWatch(
                            WechatLocalFileFilterUtils.path5, getHandler(), mContext);
                    WeChatFileObserverManager.getInstance().startWatch(
                            WechatLocalFileFilterUtils.path6, getHandler(), mContext);
                    WeChatFileObserverManager.getInstance().startWatch(
                            WechatLocalFileFilterUtils.path7, getHandler(), mContext);
                    WeChatFileObserverManager.getInstance().startWatch(
                            WechatLocalFileFilterUtils.path8, getHandler(), mContext);
                }
            });
        } else {
            try {
                WeChatFileObserverManager.getInstance().stopWatch(WechatLocalFileFilterUtils.path);
                WeChatFileObserverManager.getInstance().stopWatch(WechatLocalFileFilterUtils.path2);
                WeChatFileObserverManager.getInstance().stopWatch(WechatLocalFileFilterUtils.path4);
                WeChatFileObserverManager.getInstance().stopWatch(WechatLocalFileFilterUtils.path5);
                WeChatFileObserverManager.getInstance().stopWatch(WechatLocalFileFilterUtils.path6);
                WeChatFileObserverManager.getInstance().stopWatch(WechatLocalFileFilterUtils.path7);
                WeChatFileObserverManager.getInstance().stopWatch(WechatLocalFileFilterUtils.path8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts the checked file-type items, from 0 to 4; it reads the views, not the stored flags.
     */
    private int getItemFileTypeViewSelectedCount() {
        int count = 0;
        if (imageTypeCB.isChecked()) {
            count++;
        }
        if (videoTypeCB.isChecked()) {
            count++;
        }
        if (docTypeCB.isChecked()) {
            count++;
        }
        if (otherTypeCB.isChecked()) {
            count++;
        }
        return count;
    }

    /**
     * These save helpers persist a single flag each and leave the views alone; callers keep view
     * and store in step.
     */
    private void saveAutoBackupSwitchChange(boolean checked) {
        WeChatBackupConfig.setHasOpenAutoBackup(this, checked);
    }

    private void saveImageTypeSwitchChange(boolean checked) {
        WeChatBackupConfig.setHasBackupImageFileType(this, checked);
    }

    private void saveVideoTypeSwitchChange(boolean checked) {
        WeChatBackupConfig.setHasBackupVideoFileType(this, checked);
    }

    private void saveDocTypeSwitchChange(boolean checked) {
        WeChatBackupConfig.setHasBackupDocFileType(this, checked);
    }

    private void saveOtherTypeSwitchChange(boolean checked) {
        WeChatBackupConfig.setHasBackupOtherFileType(this, checked);
    }

    /**
     * 开启流量备份
     */
    private void openFlowBackup() {
        mobileBackupSwitch.setChecked(true);
        saveMobileSwitchChange(true);
        allowFreeFlowBackupTip(true);
        WeChatBackupManager.getInstance().handleBackupByCondition();
    }

    /**
     * Example: true records "key: AllowMobileTraffic value: 1" and stores WiFi-only as false; the
     * stored flag is the inverse of the argument.
     */
    private void saveMobileSwitchChange(boolean allowMobileBackup) {
        String keyValue = allowMobileBackup ? "1" : "0";
        keyValue = "key: AllowMobileTraffic value: " + keyValue;
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AllowMobileTraffic");  //流量备份
        rp.builder().setDefault(this).setOther(keyValue);
        rp.finish(true);

        ConfigUtil.setWeChatBackupOnlyWifiSet(this, !allowMobileBackup);
    }

    /**
     * Users with free-flow rights have mobile-data backup turned on at once with no dialog;
     * everyone else must confirm a warning, where the positive button calls openFlowBackup and
     * cancel leaves the switch off.
     */
    private void showMobileBackupTips() {
        String msg = null, positiveText, dissBtnText = "取消";
        boolean free = FreeFlowRightsManager.getInstance().hasFreeFlowRights();
        if (free) {
            openFlowBackup();
            return;
        } else {
            msg = "当处于移动网络时，自动备份将消耗手机流量，建议流量足够时开启";
            positiveText = "开启流量备份";
        }

        AlertDialogFactory.createFactory(this).getAlertDialog("提示", msg,
                positiveText,
                dissBtnText,
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dia, View v) {
                        if (free) {
                            RecordPackageUtils.getInstance().get("Android.Backup.WeChat.FlowAlertPopup.Allow").finishSimple(mContext, true);
                        }
                        openFlowBackup();
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dia, View v) {
                        if (free) {
                            RecordPackageUtils.getInstance().get("Android.Backup.WeChat.FlowAlertPopup.NotAllow").finishSimple(mContext, true);
                        }
                    }
                }).show();
    }

    /**
     * Shows or hides the manual-backup row and its tutorial link together.
     */
    private void setBackupManualViewVisibility(boolean isVisibile){
        if(isVisibile){
            backupManualRL.setVisibility(View.VISIBLE);
            backupManualTipTv.setVisibility(View.VISIBLE);
        }else{
            backupManualRL.setVisibility(View.GONE);
            backupManualTipTv.setVisibility(View.GONE);
        }
    }
    /*************************************ui-status**********************************************/

    public void showUnBackupTaskRun() {
        String backupSucceedTip = WeChatBackupConfig.getBackupSucceedInfo(this);
        if (TextUtils.isEmpty(backupSucceedTip)) {
            showBackupException(getString(R.string.wechat_backup_no_file_to_backup));
        } else {
            showBackupSucceed(backupSucceedTip);
        }
    }

    public void showBackupStopping() {
        backupStatusTipTV.setText(getString(R.string.wechat_backup_stopping_tip));
        backupStatusView.showBackupFailStaus();
    }

    /**
     * Only an exact match with the no-space pause text also opens the space-low dialog; all other
     * texts just set the fail state and message.
     */
    public void showBackupException(String errorText) {
        if(TextUtils.equals(errorText,getString(R.string.wechat_backup_pause_tip_no_space))){
            CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
        }
        backupStatusView.showBackupFailStaus();
        backupStatusTipTV.setText(errorText);
    }

    public void showBackupSucceed(String summaryTip) {
        backupStatusTipTV.setText(summaryTip);
        backupStatusView.showBackupSucceedStatus();
    }

    public void showScanningProgress() {
        backupStatusTipTV.setText(getString(R.string.wechat_backup_file_scaning));
        backupStatusView.showProgressBackupStatus();
    }

    public void showBackupProgress() {
        updateBackupProgressTip();
        backupStatusView.showProgressBackupStatus();
    }

    /**
     * Fills the progress text with the manager's remaining count, e.g. 12 files left gives the
     * format string with 12.
     */
    public void updateBackupProgressTip() {
        int unBackupedCount = WeChatBackupStatusManager.getInstance().getRemainUnBackupCount();
        backupStatusTipTV.setText(String.format(getString(R.string.wechat_backup_progress_tip_format), unBackupedCount));
    }

    public void showDefault() {
        backupStatusTipTV.setText(getString(R.string.wechat_backup_default_tip));
        backupStatusView.showDefaultStatus();
    }

    /**
     * Each call builds a new dialog and overwrites the field before showing it.
     */
    public void showLoadingDialog() {
        loadingDialog = new MCloudProgressDialog(this, getString(R.string.loading_tip), true);
        loadingDialog.show();
    }

    /**
     * Closes the dialog only if one exists and is showing, so repeated calls are harmless.
     */
    public void dissmissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Marks photos as backed up only while the image type is selected; it never clears the flag.
     */
    public void setPhotoBackedUpStatus(){
        if(imageTypeCB!=null && imageTypeCB.isChecked()){
            Preferences.getInstance(this).setPhotoBackedUp(true);
        }
    }

    /**
     * Adds NBS key tracking and keeps the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WeChatBackupActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the auto-backup switch and by the last checked file-type item. On confirm, only a
     * file-type item is unchecked here, because the switch is unchecked by closeAutoBackupOnClick;
     * the stored type flag is left as it was. The tips are then refreshed for the closed state.
     */
    public void showCloseAutoBackupSwitchTips(final Checkable checkableView) {
        AlertDialogFactory.createFactory(this).getAlertDialog("提示", "关闭自动备份后，将无法将微信文件备份到云端", "确认关闭", "取消",
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dia, View v) {
                        connectSetting.setVisibility(View.VISIBLE);
                        if (checkableView instanceof WeChatBackupFileTypeMenuItem) {
                            checkableView.setChecked(false);
                        }
                        closeAutoBackupOnClick();
                        updateFreeFlowImgTip(false);
                        updateNetSettingTip();

                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dia, View v) {
                        connectSetting.setVisibility(View.GONE);
                    }
                }).show();
    }

    /**
     * Shows the free-flow image tip only when mobile data is not allowed and the user has
     * free-flow rights; every other combination hides it.
     */
    private void updateFreeFlowImgTip(boolean isAllowMobile) {
        if (!isAllowMobile) {
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
                tvFreeFlowImgTip.setVisibility(View.VISIBLE);
            } else {
                tvFreeFlowImgTip.setVisibility(View.GONE);
            }
        } else {
            tvFreeFlowImgTip.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when backup is WiFi-only and the user has free-flow rights; INVISIBLE keeps the
     * tip's space in the layout.
     */
    private void updateNetSettingTip() {
        if (ConfigUtil.getWeChatBackupOnlyWifiSet(this) && FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            tvNetSettingEntryTip.setVisibility(View.VISIBLE);
            tvNetSettingEntryTip.setText("已享免流特权,前往开启");
        } else {
            tvNetSettingEntryTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 免流提示
     */
    private void showFreeFlowBackUpDialog() {
        FreeFlowBackUpDialogTask task = new FreeFlowBackUpDialogTask(this);
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights() && !ConfigUtil.getWeChatBackupOnlyWifiSet(this)) {
            if (task.isPopUp()) {
                task.setScene("WeChatBackupActivity");
                task.getCheckBox(mobileBackupSwitch);
                PopupManager.getInstance().addTask(task);
            }
        }
    }

    /**
     * Adds only NBS state tracking around the normal start.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WeChatBackupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to NBS before the normal stop.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WeChatBackupActivity.class.getName());
        super.onStop();

    }

    /**
     * Supplies the presenter that getPresent returns.
     */
    @Override
    public WeChatBackupPresenter newP() {
        return new WeChatBackupPresenter<>();
    }


    /**
     * Layout that contains every view id bound in this class.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_file_backup_base;
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Reads autoBackupSwitch after super.onCreate, so the views must already be bound and their
     * state restored by then; the network-setting entry is shown only while auto backup is off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WeChatBackupActivity.class.getName());//SDK埋点
        super.onCreate(savedInstanceState);
        if (!autoBackupSwitch.isChecked()) {
            connectSetting.setVisibility(View.VISIBLE);
        } else {
            connectSetting.setVisibility(View.GONE);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Dismisses the guide dialog only if it is attached. Any exception is logged so
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (dataTransferGuideDlg != null && dataTransferGuideDlg.isAdded()) {
                dataTransferGuideDlg.dismiss();
                dataTransferGuideDlg = null;
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "onDestory");
        }

        super.onDestroy();
    }

    /**
     * Restarts the directory observers whenever auto backup is on and refreshes the net-setting
     * tip, which may have changed on the network settings screen.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WeChatBackupActivity.class.getName());
        super.onResume();
        if (WeChatBackupConfig.hasOpenAutoBackup(this)) { //注册wechat 监听
            fileObserver(true);
        }
        updateNetSettingTip();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
