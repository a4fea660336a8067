/*
 * Shows four switches that decide whether uploads and downloads, album backup, WeChat file backup
 * and music backup may use mobile data, and applies each change at once. bindUI finds the views
 * and routes their clicks to onClick, initData copies the stored settings into the switches, and
 * initLogics fetches the task and auto-sync logic objects that the album handler needs. Each click
 * handler toggles its switch first, writes the negated or mapped value through ConfigUtil, then
 * asks the matching managers to resume or pause work. The lifecycle overrides wrap the base calls
 * with NBS tracing calls.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.FreeFlowBackUpDialogTask;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.backup.music.MusicBackupManager;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.logic.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 网络设置页
 */
@NBSInstrumented
public class NetSettingActivity extends BaseActivity<BasePresenter> implements View.OnClickListener {

    private static final String TAG = "NetSettingActivity";
    TextView tvTip;
    SettingItem siUploadDownload;
    SettingItem siBackAlbum;
    SettingItem siBackupWechatFile;
    SettingItem siBackupMusicFile;
    /**
     * Assigned in initLogics; updateBackupAlbumNet, cancelTask, newTask and processCatalog use
     * these two, so they stay null until initLogics has run.
     */
    private ITasksManagerLogic taskLogic;
    private IAutoSyncLogic mAutoSyncLogic;

    /**
     * Starts the page with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, NetSettingActivity.class);
        context.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_setting;
    }

    @Override
    public void bindUI(View rootView) {
        tvTip = (TextView) findViewById(R.id.tv_tip);
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("网络设置");
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        // The back button shares onClick with the switches, where its id leads to finish().
        findViewById(R.id.btn_back).setOnClickListener(this);
        ImageButton back = (ImageButton) findViewById(R.id.ib_back);
        back.setImageResource(R.drawable.back_nav_bar_icon);
        tv.setTextColor(Color.parseColor("#001026"));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        // All four setting items get the same title colour and this activity as their click
        // listener.
        siUploadDownload = findViewById(R.id.st_upload_download);
        siUploadDownload.setTitleColor(ContextCompat.getColor(this, R.color.text_feedback_ideas_color));
        siBackupWechatFile = findViewById(R.id.st_backup_wechat_file);
        siBackupWechatFile.setTitleColor(ContextCompat.getColor(this, R.color.text_feedback_ideas_color));
        siBackupMusicFile = findViewById(R.id.st_backup_music_file);
        siBackupMusicFile.setTitleColor(ContextCompat.getColor(this, R.color.text_feedback_ideas_color));
        siBackupMusicFile.setOnClickListener(this);
        siUploadDownload.setOnClickListener(this);
        siBackupWechatFile.setOnClickListener(this);
        siBackAlbum = (SettingItem) findViewById(R.id.st_backup_album);
        siBackAlbum.setTitleColor(ContextCompat.getColor(this, R.color.text_feedback_ideas_color));
        siBackAlbum.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The tip text embeds the preview size limit from getLimitSize, formatted by FileSizeUtil.
        tvTip.setText(getString(R.string.allow_transfer_threhold, FileSizeUtil.FormetFileSize2(getLimitSize())));
        // A switch that is on means mobile data is allowed, the inverse of the stored wifi-only
        // flag. This switch is on if any one of three sources allows it: with transWifi true and
        // both SDK flags false it shows off, but either flag set to true turns it on.
        siUploadDownload.setSwitchStatus(!ConfigUtil.getTransWifi(this)
                || SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)
                || SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false));
        siBackAlbum.setSwitchStatus(!ConfigUtil.getAutoBackupWifiSet(this));
        siBackupWechatFile.setSwitchStatus(!ConfigUtil.getWeChatBackupOnlyWifiSet(this));
        siBackupMusicFile.setSwitchStatus(!ConfigUtil.getMusicBackupOnlyWifiSet(this));
    }

    /**
     * Returns the configured preview size limit, falling back to 10485760 when the config value is
     * missing or cannot be parsed.
     */
    private long getLimitSize() {
        long limitSize = 10485760L;
        try {
            limitSize = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(10485760L)));
        } catch (Exception e) {
        }
        return limitSize;
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        taskLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
        mAutoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the whole switch, and the Sensors click tracking
        // runs after both.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.st_upload_download:
                updateUploadDownloadNet();
                break;
            case R.id.st_backup_album:
                updateBackupAlbumNet();
                break;
            case R.id.st_backup_wechat_file:
                // The record event is sent before the WeChat switch is toggled.
                RecordPackageUtils.getInstance().get("Android.MyTab.NetworkSetting.AllowMobileTraffic").finishSimple(this, true);
                updateBackupWechatFileNet();
                break;
            case R.id.st_backup_music_file:
                updateBackupMusicFileNet();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Applies the upload/download switch to the app's transfer managers and to the SDK upload and
     * download queues.
     */
    private void updateUploadDownloadNet() {

        // Toggling comes first so every later read of getSwitchStatus sees the new state.
        siUploadDownload.setSwitchStatus(!siUploadDownload.getSwitchStatus());
        // The stored value is the inverse: switch on writes wifi-only false.
        ConfigUtil.setTransWifi(this, !siUploadDownload.getSwitchStatus());

        // Reads the value back, so this branch runs when mobile data is now allowed.
        if (!ConfigUtil.getTransWifi(this)) {
            // Starting is skipped while a task is already running.
            if (!TransferTaskManager.getInstance(this).hasRunningTask()) {
                TransferTaskManager.getInstance(this).startAllByCellularOn();
            }

            if (!SafeBoxTransferTaskManager.getInstance(this).hasRunningTask()) {
                // The safe-box restart runs on a new thread instead of the UI thread.
                ThreadRunner.runInNewThread(new Runnable() {

                    @Override
                    public void run() {
                        SafeBoxTransferTaskManager.getInstance(NetSettingActivity.this).startAll4GTask();
                    }
                });
            }
            UrlTaskManager.getInstance(this).handleNetChange();

        } else {
            // When mobile data is now forbidden, tasks are moved to pending only if the device is
            // not on Wi-Fi; on Wi-Fi they keep running.
            if (!NetworkUtil.isWifiConn(mContext)) {
                TransferTaskManager.getInstance(this).hangupAllTaskToPendding();
                SafeBoxTransferTaskManager.getInstance(this).hangupAllTaskToPendding();
                UrlTaskManager.getInstance(this).handleNetChange();
            }
        }

        // The same boolean is written to both SDK flags that initData reads when the page opens.
        boolean isAllowMobile = siUploadDownload.getSwitchStatus();
        SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", isAllowMobile);
        if (isAllowMobile) {
            FileUploadUtils.getInstance().reUpload();
        } else {
            // If upload is not allowed, waitNet gets 0 when there is no connection and 1 when
            // connected with a network type other than "1"; with type "1" no call is made.
            if (!com.chinamobile.core.util.sys.NetworkUtil.isNetWorkConnected(getApplicationContext())) {
                OkUpload.getInstance().waitNet(true, 0);
            } else if (!com.chinamobile.core.util.sys.NetworkUtil.getNetworkType(getApplicationContext()).equals("1")) {
                OkUpload.getInstance().waitNet(true, 1);
            }
        }


        SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", isAllowMobile);
        if (isAllowMobile) {
            OkDownload.getInstance().reDownload();
        } else {
            // Same decision as for uploads, applied to the download queue.
            if (!com.chinamobile.core.util.sys.NetworkUtil.isNetWorkConnected(getApplicationContext())) {
                OkDownload.getInstance().waitNet(true, 0);
            } else if (!com.chinamobile.core.util.sys.NetworkUtil.getNetworkType(getApplicationContext()).equals("1")) {
                OkDownload.getInstance().waitNet(true, 1);
            }
        }
        RecordPackageUtils.getInstance().get("30300314").finishSimple(this, true);
    }

    /**
     * Applies the album backup switch and, if needed, restarts a running automatic photo backup so
     * it picks up the new setting.
     */
    private void updateBackupAlbumNet() {

        // Runs before the toggle, so the dialog check sees the switch state from before the click.
        isPopUpFreeFlowBackUpDialog(siBackAlbum);
        siBackAlbum.setSwitchStatus(!siBackAlbum.getSwitchStatus());
        // Stores 3 when the switch is now on and 1 when it is off.
        ConfigUtil.setAutoBackupWifiSet(this, siBackAlbum.getSwitchStatus() ? 3 : 1);

        //可能需要重启或停止上传自动同步任务，取决于当前的网络和配置
        TaskItem task = taskLogic.getRuningItem(TaskEnum.TaskActionType.PICS);
        LogUtil.i(TAG, "当前是移动网络：" + NetworkUtil.isMobileNet(NetSettingActivity.this));
        // Restarts only when the running PICS task is an automatic backup and the device is on
        // mobile data; otherwise nothing happens. cancelTask runs before newTask.
        if (task != null && task.getAction() == TaskEnum.TaskAction.BACKUP_AUTO && NetworkUtil.isMobileNet(NetSettingActivity.this)) {
            cancelTask();
            newTask();
        }
    }

    /**
     * Queues the free-flow backup dialog only when the clicked item was on, the user has free-flow
     * rights, at least one of the album or WeChat wifi-only settings is true, and the dialog task
     * itself agrees to pop up. All three backup items are handed to it whichever one was clicked.
     */
    private void isPopUpFreeFlowBackUpDialog(SettingItem siCamare) {

        //是否弹出弹框
        if (siCamare.getSwitchStatus()) {
            FreeFlowBackUpDialogTask freeFlowBackUpDialogTask = new FreeFlowBackUpDialogTask(NetSettingActivity.this);
            if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()
                    && (ConfigUtil.getAutoBackupWifiSet(NetSettingActivity.this) || ConfigUtil.getWeChatBackupOnlyWifiSet(NetSettingActivity.this))) {
                if (freeFlowBackUpDialogTask.isPopUp()) {
                    freeFlowBackUpDialogTask.handleSwitchStatus(siBackAlbum, siBackupWechatFile, siBackupMusicFile);
                    freeFlowBackUpDialogTask.setScene("NetSettingActivity");
                    PopupManager.getInstance().addTask(freeFlowBackUpDialogTask);
                }
            }
        }
    }

    /**
     * Turns off the per-phone-number auto image key and both sync dirs, updates the catalog with
     * false, then lets the task logic handle the PICS automatic backup.
     */
    private void cancelTask() {
        LogUtil.i(TAG, "cancelTask");
        ConfigUtil.LocalConfigUtil.putBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto", false);
        SyncDirTable.updateSyncDir(this, "00019700101000000043", false);
        SyncDirTable.updateSyncDir(this, "00019700101000000044", false);
        processCatalog(false);
        taskLogic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);
    }

    /**
     * Mirror of cancelTask with true values; the photo observer starts before processCatalog so
     * new images are watched when the task is created.
     */
    private void newTask() {
        LogUtil.i(TAG, "newTask");
        ConfigUtil.LocalConfigUtil.putBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto", true);
        SyncDirTable.updateSyncDir(this, "00019700101000000043", true);
        SyncDirTable.updateSyncDir(this, "00019700101000000044", true);
        //开启监听
        mAutoSyncLogic.startPICObserver();
        //开启新任务
        processCatalog(true);
    }

    /**
     * Reloads AutoSyncSetting before reading the path list, so the list matches the sync-dir
     * values just written; only the "…43" dir's paths are passed to the update.
     */
    private void processCatalog(boolean isState) {
        AutoSyncSetting.getInstance().reloadSetting(this);
        List<String> list = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        mAutoSyncLogic.updatePICSyncDirInfo(list, isState, "00019700101000000043", false, false);
    }

    /**
     * Applies the WeChat file backup switch, stores its wifi-only inverse and lets the manager
     * decide whether to run the backup.
     */
    private void updateBackupWechatFileNet() {
        //是否弹出弹框
        isPopUpFreeFlowBackUpDialog(siBackupWechatFile);
        siBackupWechatFile.setSwitchStatus(!siBackupWechatFile.getSwitchStatus());
        ConfigUtil.setWeChatBackupOnlyWifiSet(this, !siBackupWechatFile.getSwitchStatus());
        WeChatBackupManager.getInstance().handleBackupByCondition();
    }

    /**
     * Same pattern as the WeChat handler, plus a record event that carries the new switch state.
     */
    private void updateBackupMusicFileNet() {
        //是否弹出弹框
        isPopUpFreeFlowBackUpDialog(siBackupMusicFile);
        siBackupMusicFile.setSwitchStatus(!siBackupMusicFile.getSwitchStatus());
        ConfigUtil.setMusicBackupOnlyWifiSet(this, !siBackupMusicFile.getSwitchStatus());
        MusicBackupManager.getInstance().handleBackupByCondition();

        String value;
        // Type 0 is recorded when the switch is now on and 1 when it is off.
        if (siBackupMusicFile.getSwitchStatus()) {
            value = "key: Type value: 0";
        } else {
            value = "key: Type value: 1";
        }
        recordKeys(RecordPackageUtils.getInstance().get("Android.NetworkSetting.Music.AllowMobileTraffic"), value);
    }

    /**
     * Fills the package with this activity's defaults and the extra text, then finishes it.
     */
    private void recordKeys(RecordPackage rp, String other) {
        rp.builder().setDefault(this).setOther(other);
        rp.finish(true);
    }
	 /**
	  * Public trace unit field for the NBS agent; nothing in this class reads it.
	  */
	 public NBSTraceUnit _nbs_trace;
    
    /**
     * Each lifecycle override puts the NBS begin call before super and the end call after it, so
     * the base work falls inside the measured span.
     */
    protected void onResume(){  
    	NBSAppInstrumentation.activityResumeBeginIns(NetSettingActivity.class.getName());
    	super.onResume();
    	NBSAppInstrumentation.activityResumeEndIns();
     }  

    protected void onStart(){
    	 NBSApplicationStateMonitor.getInstance().activityStarted(NetSettingActivity.class.getName());
         super.onStart();
    	 NBSAppInstrumentation.activityStartEndIns();
     }  
      
    /**
     * Only the stop notice is sent here, with no end call after super.
     */
    protected void onStop(){
    	 NBSApplicationStateMonitor.getInstance().activityStopped(NetSettingActivity.class.getName());
         super.onStop();
     } 
    

    protected void onRestart(){
    	NBSAppInstrumentation.activityRestartBeginIns(NetSettingActivity.class.getName());
    	super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
     }  
     
      

    /**
     * Tracing starts before super.onCreate so the base class's creation work is included in the
     * trace.
     */
    protected void onCreate(Bundle savedInstanceState){
    	NBSTraceEngine.startTracing(NetSettingActivity.class.getName());
    	super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
     }  

    	
    	/**
    	 * Reports the key press to NBS and then returns the base class result unchanged.
    	 */
    	public boolean onKeyDown(int key, KeyEvent event)
    	{                     
    		NBSActionInstrumentation.onKeyDownAction(key, NetSettingActivity.class.getName());
    		return super.onKeyDown(key,event);
    	}
    }
