/*
 * A screen that lets the user pick which phone data to back up or migrate: contacts, SMS, apps,
 * pictures, videos and WeChat files. The entry mode and phone system come from the starting
 * intent. initData seeds the rows from scan counts cached in PassValueUtil and from any picture,
 * video or WeChat selections stored there earlier. Selector screens opened with
 * startActivityForResult write their picks to shared value stores that the result handlers read
 * back. Every change runs checkIsCanBackup, which enables the start button and recomputes the
 * selected size. Start checks the network and free cloud space, stores a BackupTaskBean list,
 * optionally pauses running transfers, then opens the in-backup screen, after a server report
 * first when in scan mode.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.PhoneMigrateHelpActivity;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.RestoreAuthorizationFailedActivity;
import com.chinamobile.mcloud.client.cloudmigrate.backup.PhoneModelsUtils;
import com.chinamobile.mcloud.client.cloudmigrate.backup.WechatSelectorActivity;
import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.BackupManager;
import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.BackupTaskBean;
import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.CloudMigrateInTheBackupActivity;
import com.chinamobile.mcloud.client.cloudmigrate.logic.ReportManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SetCloudChangTask;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SetCloudChangTaskRsp;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector.LocalAlbumSelectorActivity;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PkgAppUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.WeChatLocalDataValueUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for its presenter, as the click listener for the picture, video and WeChat rows
 * and the start button, and as the checkbox listener for the contact, SMS and app rows.
 */
@NBSInstrumented
public class CloudMigrateBackupSelectContentActivity extends BaseActivity<CloudMigrateBackupSelectContentPresenter> implements View.OnClickListener, CloudMigrateBackupSelectContentItemView.OnCheckChangeListener, CloudMigrateBackupChooseContentcontract.View {
    /**
     * 进入类型为 扫描文件
     */
    public static final int ENTER_TYPE_SCAN = 1;
    /**
     * Used when the ENTER_TYPE extra is missing. In this mode start and cancel skip the server
     * report, and the button reads as a backup start.
     */
    public static final int ENTER_TYPE_DEFAULT = 0;

    /**
     * When this is SYSTEM_IOS, the SMS, app and WeChat rows are hidden in scan mode and left out
     * of the enable check, the size sum and the task list.
     */
    public static final int SYSTEM_ANDROID = 0;
    public static final int SYSTEM_IOS = 1;

    /**
     * Intent extra keys written by the static start helpers and read in initIntent.
     */
    public static final String SYSTEM_TYPE = "SYSTEM_TYPE";
    public static final String ENTER_TYPE = "ENTER_TYPE";

    /**
     * PassValueUtil key under which createTask stores the task list for the next screen.
     */
    public static final String BACKUP_TASK_BEAN = "BACKUP_TASK_BEAN";
    /**
     * PassValueUtil keys holding the chosen album lists; initData and onActivityResult read them,
     * and confirming cancel clears them.
     */
    public static final String SELECT_DIRECTORY_PIC = "SELECT_DIRECTORY_PIC";
    public static final String SELECT_DIRECTORY_VIDEO = "SELECT_DIRECTORY_VIDEO";
    /**
     * PassValueUtil key for the WeChat selection label shown in the WeChat row's count text.
     */
    public static final String SELECT_WECHAT_TYPE = "SELECT_WECHAT_TYPE";

    /**
     * Request code used for both the contact and the SMS permission requests in
     * storagePermissionTips, and checked in handlePermissionDeny.
     */
    private static final int REQUEST_PERMISSION_CONTACT = 10;
    private static final int REQUEST_PERMISSION_SMS = 222;
    private TextView mTvPhoneName;
    /**
     * Rebuilt from scratch by createTask on each start press, then sent to the server by
     * reportCreateTask and reportCancleTask.
     */
    private ArrayList<BackupTaskBean> mBackupTaskBeans = new ArrayList<>();

    //联系人
    private CloudMigrateBackupSelectContentItemView mItemContact;
    //短信
    private CloudMigrateBackupSelectContentItemView mItemSms;
    //应用
    private CloudMigrateBackupSelectContentItemView mItemApp;
    //图片
    private CloudMigrateBackupSelectContentItemView mItemPic;
    //视频
    private CloudMigrateBackupSelectContentItemView mItemVideo;
    //微信
    private CloudMigrateBackupSelectContentItemView mItemWeChat;
    //已选中大小
    private TextView mTvSelectSize;
    //网盘剩余空间
    private TextView mTvCloudSize;
    private TextView mBtnStart;
    /**
     * Stays -1 until initData reads the free space; onClickStart compares it with mSelectSize.
     */
    private long mCloudSize = -1;
    /**
     * Byte total recomputed by updateSelectSize; contacts and SMS never add to it.
     */
    private long mSelectSize;

    private int mEnterType = ENTER_TYPE_DEFAULT;
    private int mSystemType = SYSTEM_ANDROID;

    /**
     * Permission flags set once a scan result arrives with permission granted;
     * onActivityResultPermission compares them with the live checks to find newly granted
     * permissions.
     */
    private boolean mHaveAppPermission;
    private boolean mHaveSmsPermission;
    private boolean mHaveContactPermission;
    private View mClScanFile;
    private LinearLayout mllSelectContent;
    /**
     * Replaced by each showLoadingDialog call; hideLoadingDialog dismisses whichever instance is
     * current.
     */
    private MCloudProgressDialog loadingDialog;
    /**
     * Guards the default-mode path of reportCreateTask so the in-backup screen is started only
     * once, even if start is reached twice.
     */
    boolean isStart = false;
    /**
     * Passed back to WechatSelectorActivity as "SELECT_TYPE". It is the literal string "null"
     * after a result with no files.
     */
    private String selectType = "";

    /**
     * Cancel opens the same confirm dialog as the back key; help opens the help screen.
     */
    private void initTitle(){
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket each click handler and must
                // stay paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showCancleDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(CloudMigrateBackupSelectContentActivity.this,
                        PhoneMigrateHelpActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * With no extras, initIntent falls back to 0, which gives the default mode on Android.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CloudMigrateBackupSelectContentActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int enterType) {
        Intent intent = new Intent(context, CloudMigrateBackupSelectContentActivity.class);
        intent.putExtra(ENTER_TYPE, enterType);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in scan mode for the phone system the caller names.
     */
    public static void startScanType(Context context, int systemType){
        Intent intent = new Intent(context, CloudMigrateBackupSelectContentActivity.class);
        intent.putExtra(ENTER_TYPE, ENTER_TYPE_SCAN);
        intent.putExtra(SYSTEM_TYPE, systemType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_replacement_select_content;
    }

    @Override
    public CloudMigrateBackupSelectContentPresenter newP() {
        return new CloudMigrateBackupSelectContentPresenter();
    }

    /**
     * Called in onCreate before super.onCreate; bindUI reads both fields to choose the button text
     * and the hidden rows.
     */
    private void initIntent(){
        Intent intent = getIntent();
        // A missing extra gives 0, which is ENTER_TYPE_DEFAULT and SYSTEM_ANDROID.
        mEnterType = intent.getIntExtra(ENTER_TYPE, 0);
        mSystemType = intent.getIntExtra(SYSTEM_TYPE,0);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initTitle();
        mllSelectContent = findViewById(R.id.ll_select_content);
        mClScanFile = findViewById(R.id.cl_scan_file);
        mItemContact = findViewById(R.id.item_contact);
        mItemSms = findViewById(R.id.item_sms);
        mItemApp = findViewById(R.id.item_app);
        mItemPic = findViewById(R.id.item_pic);
        mItemVideo = findViewById(R.id.item_video);
        mItemWeChat = findViewById(R.id.item_wechat);
        // The contact, SMS and app rows report checkbox changes and permission requests through
        // the listener. The picture, video and WeChat rows are plain clicks that open selectors.
        mItemContact.setCheckChangeListener(this);
        mItemSms.setCheckChangeListener(this);
        mItemApp.setCheckChangeListener(this);
        mItemPic.setOnClickListener(this);
        mItemVideo.setOnClickListener(this);
        mItemWeChat.setOnClickListener(this);
        mTvPhoneName = findViewById(R.id.tv_phone_name);
        mTvSelectSize = findViewById(R.id.tv_select_size);
        mTvCloudSize = findViewById(R.id.tv_cloud_size);
        mBtnStart = findViewById(R.id.btn_start);
        // Stays disabled until checkIsCanBackup finds at least one usable selection.
        mBtnStart.setEnabled(false);
        mBtnStart.setOnClickListener(this);
        // Scan mode on Android keeps the layout's default text and shows all six rows.
        if (mEnterType == ENTER_TYPE_DEFAULT) {
            mBtnStart.setText("开始备份");
        } else if (mSystemType == SYSTEM_IOS){
            mItemSms.setVisibility(View.GONE);
            mItemApp.setVisibility(View.GONE);
            mItemWeChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Clears the backup-only-on-Wi-Fi setting each time the screen opens.
        ConfigUtil.setCloudMigrateBackupOnlyWifiSet(this, false);
        mCloudSize = RightsProvideCenter.getInstance().getFreeSize();
        mTvCloudSize.setText("/网盘：" + FileSizeUtil.FormetFileSize(mCloudSize));
        mTvPhoneName.setText(PhoneModelsUtils.getPhoneModels());
        // A row without permission is shown in its no-permission state and its flag stays false,
        // so a permission granted later can start a rescan.
        if (!hasSmsPermission()) {
            mItemSms.setDisHavePermissiom();
        } else {
            mHaveSmsPermission = true;
        }
        if (!hasContactPermission()){
            mItemContact.setDisHavePermissiom();
        } else {
            mHaveContactPermission = true;
        }
        //获取存储的应用、短信、联系人数量及应用大小
        Object smsValue = PassValueUtil.getValue("SMS_COUNT",true);
        // A missing cached value counts as zero. The casts expect an Integer, or a Long for
        // APP_SIZE, to be stored.
        int smsCount = smsValue == null ? 0 : (int)smsValue;
        Object appValue = PassValueUtil.getValue("APP_COUNT",true);
        int appcount = appValue == null ? 0 : (int)appValue;
        Object contactValue = PassValueUtil.getValue("CONTACT_COUNT",true);
        int contactCount = contactValue == null ? 0 : (int)contactValue;
        Object appSizeValue = PassValueUtil.getValue("APP_SIZE",true);
        long appSize = appSizeValue == null ? 0L : (long)appSizeValue;
        scanFinish(contactCount,smsCount,appcount,appSize);

        // Reapplies any picture, video or WeChat selection still held in the shared stores; with
        // no stored list, each row is reset to unselected.
        onActivityResultSelectPic();
        onActivityResultSelectVideo();
        onActivityResultSelectWechat();

    }

    /**
     * 扫描完成更新界面数据
     *
     * @param contactCount
     * @param smsCount
     * @param appCount
     * @param appSize
     */
    public void scanFinish(int contactCount, int smsCount, int appCount,long appSize){
        // The SMS and contact setters post their work to the handler and the app setter delivers
        // on the main thread, so the rows may update after this returns.
        setSmsInfo(smsCount);
        setAppInfo(appCount, appSize);
        setContactInfo(contactCount);
        getPresent();
    }

    @Override
    public void setContactInfo(final int count) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (hasContactPermission()) {
                    if (count == 0){
                        mItemContact.setCountNull();
                    } else {
                        mHaveContactPermission = true;
                        mItemContact.setCountUi(count);
                        mItemContact.setSelected(true);
                        checkIsCanBackup();
                    }
                }
            }
        });
    }

    @Override
    public void setSmsInfo(final int count) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (hasSmsPermission()) {
                    if (count == 0) {
                        mItemSms.setCountNull();
                    } else {
                        mHaveSmsPermission = true;
                        mItemSms.setCountUi(count);
                        mItemSms.setSelected(true);
                        checkIsCanBackup();
                    }
                }
            }
        });
    }

    @Override
    public void setAppInfo(final int count, final long size) {
        Observable.just(PkgAppUtil.hasAppPermission(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            if (aBoolean) {
                mHaveAppPermission = true;
                if (count == 0) {
                    mItemApp.setCountNull();
                } else {
                    mItemApp.setCountUi(count);
                }
                mItemApp.setSize(size);
                mItemApp.setRightText(FileSizeUtil.FormetFileSize(size));
                mItemApp.setSelected(true);
                checkIsCanBackup();
            } else {
                mItemApp.setDisHavePermissiom("未读取到本机应用列表");
                mHaveAppPermission = false;
            }
        });

    }

    private boolean hasSmsPermission() {
        return PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS);
    }

    /**
     * Both read and write contact permissions must be granted. storagePermissionTips requests the
     * same pair.
     */
    private boolean hasContactPermission() {
        return PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @Override
    public void onSelectChange() {
        checkIsCanBackup();
    }

    /**
     * On iOS, start is enabled by a selected contact row or any picked picture or video. On
     * Android, the SMS, app and WeChat rows also count. Picture, video and WeChat are judged by
     * item count, not by selection, so an Android screen with only 3 photos picked enables start.
     * The selected size is always refreshed afterwards.
     */
    private void checkIsCanBackup() {
        if (mSystemType == SYSTEM_IOS){
            if (mItemContact.isItemSelect() || mItemPic.getCount()>0 || mItemVideo.getCount()>0 ){

                mBtnStart.setEnabled(true);
            } else {
                mBtnStart.setEnabled(false);
            }
        } else {
            if (mItemContact.isItemSelect() || mItemSms.isItemSelect() || mItemApp.isItemSelect() || mItemPic.getCount()>0
                    || mItemVideo.getCount()>0 || mItemWeChat.getCount()>0){

                mBtnStart.setEnabled(true);
            } else {
                mBtnStart.setEnabled(false);
            }
        }

        updateSelectSize();
    }

    @Override
    public void onRequestPessiom(View itemView) {
        String permission;
        if (itemView == mItemContact) {
            permission = Manifest.permission.READ_CONTACTS;
        } else if (itemView == mItemSms) {
            permission = Manifest.permission.READ_SMS;
        } else {
            showAppPermissiomDialog();
            return;
        }
        storagePermissionTips(permission);
    }

    @Override
    public void onBackPressed() {
        showCancleDialog();
    }

    /**
     * The wording switches between backup and migration by entry mode. The first button only
     * records an event and keeps the screen open. The second clears the stored album selections
     * and then cancels the task.
     */
    private void showCancleDialog() {
        String actionText;
        if (mEnterType == ENTER_TYPE_DEFAULT){
            actionText = "备份";
        } else {
            actionText = "换机";
        }
        AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示",
                "当前手机" + actionText + "仍未完成，取消后将无法继续" + actionText + "，确定取消？", "继续" + actionText, "取消" + actionText,
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.BackupStart").finishSimple(BaseApplication.getInstance(), true);
                    }
                }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.BackupCancel").finishSimple(getApplicationContext(), true);
                // Clearing these keys stops the next visit's initData from restoring the cancelled
                // picture and video picks.
                PassValueUtil.clearValue(SELECT_DIRECTORY_PIC);
                PassValueUtil.clearValue(SELECT_DIRECTORY_VIDEO);
                reportCancleTask();
            }
        }).setCanceledOnTouchOutside(false);

    }

    /**
     * A one-button notice; the user must fix the network and press start again.
     */
    private void showNetDialog() {
        AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示",
                "当前网络不可用，请检查网络设置后再继续备份","","知道了", null, null)
                .setCanceledOnTouchOutside(false);
    }

    /**
     * These lifecycle and key overrides only wrap the superclass calls with tracing hooks.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudMigrateBackupSelectContentActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudMigrateBackupSelectContentActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudMigrateBackupSelectContentActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudMigrateBackupSelectContentActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudMigrateBackupSelectContentActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CloudMigrateBackupSelectContentActivity.class.getName());
        initIntent();
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (ClickUtils.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // The picture and video selectors return through onActivityResult with request codes
            // 2001 and 2002, which are handled only when the result code is 20001.
            case R.id.item_pic:
                Intent pictureIntent = new Intent();
                pictureIntent.putExtra("album_selection_mode", 260);
                pictureIntent.putExtra("arg_local_media_filter", 2);
                pictureIntent.setClass(this, LocalAlbumSelectorActivity.class);
                startActivityForResult(pictureIntent, 2001);
                break;
            case R.id.item_video:
                Intent videoIntent = new Intent();
                videoIntent.putExtra("album_selection_mode", 261);
                videoIntent.putExtra("arg_local_media_filter", 3);
                videoIntent.setClass(this, LocalAlbumSelectorActivity.class);
                startActivityForResult(videoIntent, 2002);
                break;
            // The analytics event is recorded before onClickStart, so it is logged even when start
            // is then blocked by the network or by low space.
            case R.id.btn_start:
                recordBackup();
                onClickStart();
                break;
            // Passes the previous WeChat selection label so the selector can show it.
            case R.id.item_wechat:
                Intent wechatIntent = new Intent(this,WechatSelectorActivity.class);
                wechatIntent.putExtra("SELECT_TYPE",selectType);
                startActivityForResult(wechatIntent,2003);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击开始
     */
    private void onClickStart() {
        // With no network, only the notice is shown. The space check applies only when apps,
        // pictures, videos or WeChat files are part of the selection. For example, 5 GB selected
        // against 3 GB free shows the low-space dialog and creates no task.
        if (NetworkUtil.isNetworkConected(this)) {
            if (isNeedCheckSizeOver() && mSelectSize > mCloudSize){
                CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
            } else {
                //存一份备份列表
                createTask();
                // If transfers are running, the user must confirm pausing them first; otherwise
                // running tasks are stopped and the task is reported right away.
                if (getPresent().hasTransferTask(this)) {
                    showTransferingDialog();
                } else {
                    getPresent().stopAllRunningTask(this);
                    reportCreateTask();
                }

            }
        } else {
            showNetDialog();
        }
    }
    /**
     * Last analytics string built by recordBackup; it is null until start is pressed, and
     * getOtherKey exposes it.
     */
    private String otherKey ;
    /**
     * 埋点
     */
    private void recordBackup() {
        String other = "";
        if (mItemContact.isItemSelect()) {
            other += getItemString("1", mItemContact.getCount(), 0);
        }
        if (mItemSms.isItemSelect()) {
            if (!other.equals("")) {
                other = other + "#";
            }
            other += getItemString("2", mItemSms.getCount(), 0);
        }
        if (mItemApp.isItemSelect()) {
            if (!other.equals("")) {
                other = other + "#";
            }
            other += getItemString("3", mItemApp.getCount(), mItemApp.getSize());
        }
        if (mItemPic.isItemSelect()) {
            if (!other.equals("")) {
                other = other + "#";
            }
            other += getItemString("4", mItemPic.getCount(), mItemPic.getSize());
        }
        if (mItemVideo.isItemSelect()) {
            if (!other.equals("")) {
                other = other + "#";
            }
            other += getItemString("5", mItemVideo.getCount(), mItemVideo.getSize());
        }
        other = other+new WechatSelectorActivity().getOther();
        otherKey = other;
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Migration.Backup.Start");
        recordPackage.builder().setDefault(this).setOther(other);
        recordPackage.finish(true);

        RecordPackage recordPackage2 = RecordPackageUtils.getInstance().get("Android.Migration.Sync.OldPhone.Start");
        recordPackage2.builder().setDefault(this).setOther(other);
        recordPackage2.finish(true);
    }

    /**
     * Formats a segment as "Type:<code>;Count:<n>;Size:<bytes>"; despite its name, the first
     * parameter receives the numeric type code.
     */
    private String getItemString(String chineseType, int count, long size) {
        String backupStr;
        backupStr = "Type" + ":" + chineseType;
        backupStr += ";" + "Count" + ":" + count;
        backupStr += ";" + "Size" + ":" + size;

        return backupStr;
    }

    /**
     * 取消备份
     */
    private void reportCancleTask(){
        if (mEnterType == ENTER_TYPE_DEFAULT || !NetworkUtil.checkNetworkV2(CCloudApplication.getContext())){
            BackupManager.getInstance().releaseInstance();
            finish();
            return;
        }
        showLoadingDialog();
        ReportManager.getInstance().reportTasks(BaseApplication.getInstance(), 3, 0, mBackupTaskBeans, new CommonMcsCallback(
                new McsCallback() {
            @Override
            public int mcsCallback(Object userData, McsRequest req, McsEvent event, McsParam param) {
                SetCloudChangTaskRsp rsp = ((SetCloudChangTask) req).output;
                hideLoadingDialog();
                if (rsp != null && "0".equals(rsp.result.resultCode)){
                    BackupManager.getInstance().releaseInstance();
                    finish();
                } else if(rsp!=null&&"1909011501".equals(rsp.result.resultCode)){//鉴权失败
                    MessageCenter.getInstance().sendEmptyMessage(268435511);
                } else {
                    ToastUtil.showDefaultToast(BaseApplication.getInstance(), "取消失败");
                }
                return 0;
            }
        }));
    }

    /**
     * 创建备份/迁移任务
     */
    private void reportCreateTask() {
        if (mEnterType == ENTER_TYPE_DEFAULT){
            if (isStart) {
                return;
            }
            isStart = true;
            CloudMigrateInTheBackupActivity.start(CloudMigrateBackupSelectContentActivity.this, mEnterType);
            finish();
            return;
        }
        showLoadingDialog();
        ReportManager.getInstance().reportTasks(BaseApplication.getInstance(), 1, 0,
                mBackupTaskBeans, new CommonMcsCallback(
                        new McsCallback() {
                    // This flag belongs to this one callback object and is separate from the
                    // activity's isStart, so repeated callbacks for the same request start the
                    // next screen only once.
                    boolean isStart = false;

                    @Override
                    public int mcsCallback(Object userData, McsRequest req, McsEvent event, McsParam param) {
                        SetCloudChangTaskRsp rsp = ((SetCloudChangTask) req).output;

                        hideLoadingDialog();
                        if (rsp != null && "0".equals(rsp.result.resultCode)) {
                            if (isStart) {//已经开始请求过一次
                                return 0;
                            }
                            isStart = true;
                            CloudMigrateInTheBackupActivity.start(CloudMigrateBackupSelectContentActivity.this, mEnterType);
                            finish();
                        } else if(rsp!=null&&"1909011501".equals(rsp.result.resultCode)){//鉴权失败
                            showAuthFailDialog();
                        }else {
                            ToastUtil.showDefaultToast(BaseApplication.getInstance(), "发送失败");
                        }
                        return 0;
                    }
                }));
    }

    /**
     * 创建任务
     */
    private void createTask(){
        mBackupTaskBeans = new ArrayList<>();
        if (mItemContact.isItemSelect()){
            mBackupTaskBeans.add(new BackupTaskBean("联系人", R.drawable.cloud_replacement_contact,1,
                    mItemContact.getSize(), mItemContact.getCount()));
        }
        if (mItemSms.isItemSelect() && mSystemType == SYSTEM_ANDROID){
            mBackupTaskBeans.add(new BackupTaskBean("短信", R.drawable.cloud_replacement_message,2,
                    mItemSms.getSize(), mItemSms.getCount()));
        }
        if (mItemApp.isItemSelect() && mSystemType == SYSTEM_ANDROID){
            mBackupTaskBeans.add(new BackupTaskBean("应用", R.drawable.cloud_replacement_application,3,
                    mItemApp.getSize(), mItemApp.getCount()));
        }
        if (mItemPic.getCount()>0){
            mBackupTaskBeans.add(new BackupTaskBean("图片", R.drawable.cloud_replacement_pic,4,
                    mItemPic.getSize(), mItemPic.getCount()));
        }
        if (mItemVideo.getCount()>0){
            mBackupTaskBeans.add(new BackupTaskBean("视频", R.drawable.cloud_replacement_video,5,
                    mItemVideo.getSize(), mItemVideo.getCount()));
        }
        if (mItemWeChat.getCount()>0 && mSystemType == SYSTEM_ANDROID){
            mBackupTaskBeans.add(new BackupTaskBean("微信文件", R.drawable.wechat_changephone_icon,6,
                    mItemWeChat.getSize(), mItemWeChat.getCount()));
        }
        PassValueUtil.putValue(BACKUP_TASK_BEAN,mBackupTaskBeans);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("permissiomChange",true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getBoolean("permissiomChange", false)){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == 20001) {
            onActivityResultSelectPic();
        }
        if (requestCode == 2002 && resultCode == 20001) {
            onActivityResultSelectVideo();
        }
        if (requestCode == 1006 || requestCode == 1007){
            onActivityResultPermission();
        }
        if (requestCode == 2003 && resultCode == RESULT_OK){
            onActivityResultSelectWechat();
        }
    }

    /**
     * Counts every list entry but sums sizes only of non-null nodes. For example, nodes of 1 MB, 2
     * MB and null give a count of 3 and a size of 3 MB. An empty or missing list resets the row
     * and sets the label to "null".
     */
    private void onActivityResultSelectWechat(){
        List<FileNode> selectedWechatList = (List<FileNode>)
                WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        long selectSize = 0;
        if (selectedWechatList != null && selectedWechatList.size()>0){
            int count = selectedWechatList.size();
            for (FileNode fileNode : selectedWechatList){
                if (fileNode != null){
                    selectSize += fileNode.size;
                }
            }
            mItemWeChat.setCount(count);
            mItemWeChat.setSize(selectSize);
            mItemWeChat.setRightText(FileSizeUtil.FormetFileSize(selectSize));
            selectType = (String) PassValueUtil.getValue(SELECT_WECHAT_TYPE);

            mItemWeChat.setCountText("共"+count+",已选"+selectType);

        } else {
            selectType = "null";
            mItemWeChat.setRightText("未选择文件");
            mItemWeChat.setCount(0);
            mItemWeChat.setSize(0);
            mItemWeChat.setCountText("");
        }

        checkIsCanBackup();
        updateSelectSize();
    }

    /**
     * test0 is true when SMS permission has been granted since the last scan, and test1 the same
     * for contacts. Apps are rescanned whenever the app flag is still false. If nothing changed,
     * no scan is started.
     */
    private void onActivityResultPermission(){
        boolean test0 = false;
        boolean test1 = false;
        if (!mHaveSmsPermission && hasSmsPermission()){
            test0 = true;
        }
        if (!mHaveContactPermission && hasContactPermission()){
            test1 = true;
        }
        if (test0 || test1 || !mHaveAppPermission){
            getPresent().startScan(test0, test1, !mHaveAppPermission);
        }
    }

    /**
     * Sizes sum every child file of each non-null album, but counts add an album's getDirSize only
     * when it has a cover. For example, albums of 10 and 5 files, both with covers, give 15. The
     * album count in the label is list.size(), which includes null entries.
     */
    private void onActivityResultSelectPic(){
        List<AlbumDirectory> list = (List<AlbumDirectory>) PassValueUtil.getValue(SELECT_DIRECTORY_PIC);

        long selectSize = 0;
        int count = 0;
        if (list!=null && list.size()>0) {
            for (AlbumDirectory albumDirectory : list){
                if (albumDirectory == null){
                    continue;
                }
                for (FileBase fileBase : albumDirectory.getChildFileList()){
                    selectSize += fileBase.getSize();
                }
                if (albumDirectory.getCover() != null){
                    count += albumDirectory.getDirSize();
                }
            }
            mItemPic.setCount(count);
            mItemPic.setSize(selectSize);
            mItemPic.setRightText(FileSizeUtil.FormetFileSize(selectSize));
            mItemPic.setCountText("共"+count+",已选择"+list.size()+"个相册");
        } else {
            mItemPic.setRightText("未选择相册");
            mItemPic.setCount(0);
            mItemPic.setSize(0);
            mItemPic.setCountText("");
        }
        checkIsCanBackup();
        updateSelectSize();
    }

    /**
     * Same computation as onActivityResultSelectPic, applied to the video album list and the video
     * row.
     */
    private void onActivityResultSelectVideo(){
        List<AlbumDirectory> list = (List<AlbumDirectory>) PassValueUtil.getValue(SELECT_DIRECTORY_VIDEO);

        long selectSize = 0;
        int count = 0;
        if (list!=null && list.size()>0) {
            for (AlbumDirectory albumDirectory : list){
                if (albumDirectory == null){
                    continue;
                }
                for (FileBase fileBase : albumDirectory.getChildFileList()){
                    selectSize += fileBase.getSize();
                }
                if (albumDirectory.getCover() != null){
                    count += albumDirectory.getDirSize();
                }
            }
            mItemVideo.setCount(count);
            mItemVideo.setSize(selectSize);
            mItemVideo.setRightText(FileSizeUtil.FormetFileSize(selectSize));
            mItemVideo.setCountText("共"+count+",已选择"+list.size()+"个相册");
        } else {
            mItemVideo.setRightText("未选择相册");
            mItemVideo.setCount(0);
            mItemVideo.setSize(0);
            mItemVideo.setCountText("");
        }
        checkIsCanBackup();
        updateSelectSize();
    }

    @Override
    public void updateCloudFreeSize() {
        mCloudSize = RightsProvideCenter.getInstance().getFreeSize();
        mTvCloudSize.setText("/网盘：" + FileSizeUtil.FormetFileSize(mCloudSize));
    }

    /**
     * Contacts and SMS alone never trigger the space check, because they add nothing to
     * mSelectSize.
     */
    private boolean isNeedCheckSizeOver(){
        if (mItemApp.isItemSelect() || mItemPic.getCount()>0 || mItemVideo.getCount()>0 || mItemWeChat.getCount()>0){
            return true;
        }
        return false;
    }

    @Override
    protected void handlePermissionDeny(Activity activity, int requestCode, String permission) {
        super.handlePermissionDeny(activity, requestCode, permission);

        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            super.handlePermissionDeny(this, REQUEST_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS);
            return;
        }

    }

    /**
     * Both settings screens are opened for a result; returning with 1006 or 1007 runs
     * onActivityResultPermission to rescan.
     */
    private void showAppPermissiomDialog() {
        AlertDialogFactory.createFactory(this).getAlertDialog(
                "权限提醒",
                "未读取到本机的应用列表，请在【设置-应用-和彩云-权限】中检查对应权限是否开启",
                "去开启",
                "取消",
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        //跳转到系统设置中的应用详情界面，不可用时跳转到应用管理界面
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 1006);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            // Fallback for devices with no app-details settings screen.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivityForResult(intent, 1007);
                        }
                    }
                }, null).setCanceledOnTouchOutside(false);
    }

    /**
     * The first button only records a cancel event. The second stops running tasks and transfer
     * tasks before creating the migration task.
     */
    private void showTransferingDialog() {
        AlertDialogFactory.createFactory(this)
                .getAlertDialog(
                        "温馨提示",
                        "为保证云换机传输体验，当前传输列表中正在传输的任务将被暂停，是否继续？",
                        "取消",
                        "继续备份", new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        RecordPackageUtils.getInstance().get("Android.Migration.Sync.OldPhone.Cancel")
                                .finishSimple(CloudMigrateBackupSelectContentActivity.this, true);
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        getPresent().stopAllRunningTask(CloudMigrateBackupSelectContentActivity.this);
                        getPresent().stopTransferTask(CloudMigrateBackupSelectContentActivity.this);
                        reportCreateTask();
                    }
                }).setCanceledOnTouchOutside(false);
    }

    /**
     * Opened when the server answers a task report with the auth-failure code.
     */
    public void showAuthFailDialog() {
        startActivity(new Intent(this, RestoreAuthorizationFailedActivity.class));
    }

    /**
     * Picks the title, the body and the permissions to request. The contact case asks for read and
     * write to match hasContactPermission. Both cases use REQUEST_PERMISSION_CONTACT. Any other
     * string leaves the permission array empty.
     */
    public void storagePermissionTips(String permissionStr) {
        String[] permission = new String[0];
        String tips1;
        String tips2;
        switch (permissionStr){
            case Manifest.permission.READ_SMS:
                tips1 = getResources().getString(R.string.permisson_title_tips);
                tips2 = getResources().getString(R.string.permisson_title_content1);
                permission = new String[]{Manifest.permission.READ_SMS};
                break;
            case Manifest.permission.READ_CONTACTS:
                tips1 = getResources().getString(R.string.permisson_title_tips);
                tips2 = getResources().getString(R.string.permisson_title_content2);
                permission = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
                break;
            default:
                tips1 = "权限提示";
                tips2 = "用于存储云盘文件和备份手机内容";
                break;
        }

        String[] finalPermission = permission;
        PermissionDialog permissionDialog = new PermissionDialog(this, tips1, tips2,
                new PermissionDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog permissionDialog) {
                        PermissionHelper.requestPermissions(CloudMigrateBackupSelectContentActivity.this, "",
                                REQUEST_PERMISSION_CONTACT, finalPermission);
                        permissionDialog.dismiss();
                    }
                }, true);

    }

    @Override
    public void showLoadingDialog() {
        loadingDialog = new MCloudProgressDialog(this,
                getString(R.string.loading_tip), true);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * On iOS, only pictures and videos count. On Android, app size counts only when the app row is
     * selected, plus pictures, videos and WeChat files. For example, 200 MB of apps, 1,000 MB of
     * pictures and 50 MB of WeChat files give 1,250 MB.
     */
    private void updateSelectSize(){
        if (mSystemType == SYSTEM_IOS){
            mSelectSize = mItemPic.getSize() + mItemVideo.getSize();
        } else {
            mSelectSize = (mItemApp.isItemSelect() ? mItemApp.getSize() : 0)
                    + mItemPic.getSize()
                    + mItemVideo.getSize()
                    + mItemWeChat.getSize();
        }
        mTvSelectSize.setText("已选中：" + FileSizeUtil.FormetFileSize(mSelectSize));
    }

    /**
     * Returns null until recordBackup has run.
     */
    public String getOtherKey(){
        return otherKey;
    }

}
