/*
 * Hosts the account settings screen: it binds each setting row to a click handler, restores switch
 * states from stored configuration, and routes taps to other screens, confirmation dialogs or
 * server calls. Asynchronous results from the logic layer come back through handleStateMessage,
 * which writes storage figures, the cache size and subscription expiry warnings into the
 * configuration or the rows. onCreate builds the views and starts the store-record and cache-size
 * requests, and onResume requests the service settings again on every return to the screen. Toggle
 * handlers update the switch, the stored preference and any listeners together, so the three stay
 * in step. Sign-out, cache clearing and cluster-permission changes each go through a confirmation
 * dialog first.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.pns.sdk.PushManager;

import com.bumptech.glide.Glide;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.support.mcloud.home.file.FilenameNewlineShowChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.active.ActiveService;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.QryClusterVIPOpr;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginLogic;
import com.chinamobile.mcloud.client.common.BroadcastAction;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.devices.activity.SafetyCenterActivity;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupDBHelper;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.SubSvcInfo;
import com.chinamobile.mcloud.client.logic.backup.music.LocMusicManager;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.commcfg.ICommCfgLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.setting.ISettingLogic;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.shortcutbadger.ShortcutBadger;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSettingActivity;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxPwdAndAccountAppealRequestManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.AddClusterVIPUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FamilyAffectionUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIP;
import com.huawei.mcs.cloud.album.character.vip.UserClusterVIPInfo;
import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoRes;
import com.huawei.mcs.cloud.setting.data.getUsrRank.UserRankInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings activity whose rows are SettingItem views registered in initViews with this activity as
 * their click listener, so every tap arrives in onClick and is dispatched by view id.
 * Instrumentation calls in the lifecycle methods and click handlers wrap the real work and do not
 * change what the screen does.
 */
@NBSInstrumented
public class SettingActivity extends BasicActivity {

    private static final String TAG = "SetTestMainActivity";
    /**
     * Key under which PassValueUtil keeps the timestamp of the last store check, compared by day
     * in getStoreRecord.
     */
    private static final String HAS_GET_STORE_RECORD = "get_time";
    /**
     * The open and close flags are compared against LOGIN_NOTIFY and SHARE_NOTIFY when message
     * 268435478 stores the notification settings; "0" counts as open.
     */
    private static final String LOGIN_NOTIFY_OPEN = "0";
    private static final String LOGIN_NOTIFY_CLOSE = "1";
    private static final int OPEN_ONEKEY_FROM_SETTING = 2;
    /**
     * Request code passed to ActivityCompat.requestPermissions for the storage permission and
     * matched again in onRequestPermissionsResult.
     */
    private static final int PREMISSION_REQ_CODE = 0x101;
    private static final int MAX_PROGRESS = 100;
    /**
     * Application context, used where a call must not hold on to the activity, such as the
     * preference writes in the sign-out callback and the push unbind.
     */
    Context cxt;
    private ISettingLogic mSettingLogic;
    private IStoreLogic mStoreLogic;
    /**
     * Set when checkCloudIfPass finds a subscription that has expired or is about to expire.
     */
    private boolean isHaveOutOfDay;
    /**
     * Guard for checkCloudIfPass: once a full pass finds nothing expiring it becomes true and
     * later subscription messages are ignored; getStoreRecord resets it to false.
     */
    private boolean isHaveCheck;
    /**
     * Switch row whose state is mirrored in ConfigUtil and announced with a
     * FilenameNewlineShowChangedEvent when it changes.
     */
    private SettingItem setFilenameNewlineShow; // 文件名换行显示
    private SettingItem account; // 账户管理
    private SettingItem allNotification;// 通知设置
    private TextView exit;//确认退出窗口
    private ConfirmDialog mExitDialog;//退出
    private SettingItem clearTemp;//清除缓存
    private SettingItem setAccountAndSafety;// 帐号与安全
    private SettingItem setNotificationHoldon;// 常驻通知栏开关
    private SettingItem setHideEmail;// 隐藏和彩云邮箱开关
    private SettingItem setClusterPermission;// 相册云端分类开关
    /**
     * Row whose content text is turned red with an expiry warning by checkCloudIfPass; every use
     * is null-checked, so the warning is skipped when the row is not bound.
     */
    private SettingItem pbSkyDrive;
    private SettingItem more;// 关于更多
    private ConfirmDialog mClearTempDialog; //清除缓存
    private LinearLayout flPd;//进度条
    private ConfirmDialog confirmDialog;//上传日志提示框
    private String SHARE_NOTIFY;
    private String LOGIN_NOTIFY;
    private ICommCfgLogic commCfgLogic;
    private SettingItem changePwd;  //修改密码
    private SettingItem vipCenter; //会员中心
    private final int OPEN_STATE = 1;
    private SettingItem setPwdLock;//密码锁
    private SettingItem defaultDown;
    private SettingItem setSafebox;     //保险柜
    private SettingItem setSafetyCenter; // 安全中心
    private SettingItem rlInviteFriend;//邀请好友
    private SettingItem rl_net_setting;//流量设置

    /**
     * Public request codes; VERIFY_PWD_REQ and CHANGE_PWD_REQ are not matched in this activity's
     * own onActivityResult.
     */
    public static final int VERIFY_PWD_REQ = 0x10001;
    public static final int CHANGE_PWD_REQ = 0x10002;

    /**
     * Request code that onActivityResult handles by re-reading whether notifications are enabled
     * and turning the resident notification on if they are.
     */
    public static final int REQUEST_PERMISSION_NOTIFICATIONS = 0x000a;

    public NBSTraceUnit _nbs_trace;

    /**
     * Receives results posted by the logic layer, keyed by msg.what. The superclass sees each
     * message first, so the early return in the subscription branch skips only this class's own
     * handling.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {

            case 268435476:
                // The bundle is cast but nothing is read from it, so this message has no effect
                // here beyond the superclass handling.
                Bundle upgradeObj = (Bundle) msg.obj;
                break;
            case 536870913:
                Bundle storeObj = (Bundle) msg.obj;
                // A null bundle leaves the stored sizes unchanged; Bundle.getInt returns 0 for a
                // missing key, so a bundle without "totalSize" stores 0.
                if (storeObj != null) {
                    ConfigUtil.setTotalSizeInt(this, storeObj.getInt("totalSize"));
                    ConfigUtil.setFreeSizeInt(this, storeObj.getInt("freeSize"));
                }
                break;


            case 268435478:
                // Stores true for each setting only when its flag holds the same reference as
                // LOGIN_NOTIFY_OPEN.
                ConfigUtil.setNotifySmsSetting(this, LOGIN_NOTIFY == LOGIN_NOTIFY_OPEN);
                ConfigUtil.setNotifyShareSetting(this, SHARE_NOTIFY == LOGIN_NOTIFY_OPEN);
                break;
            case 536870914:
                showMsg(getString(R.string.login_error_200000503));
                break;

            case 805306383:
                // The payload is a ready-formatted size string, shown as-is on the clear-cache
                // row.
                String byteSize = (String) msg.obj;
                clearTemp.setCotentText(byteSize);
                break;
            case 805306384:
                UserRankInfo userRankInfo = (UserRankInfo) msg.obj;
                // Assumes msg.obj is a non-null UserRankInfo; the level is saved for other screens
                // to read.
                ConfigUtil.setUserLevel(this, userRankInfo.level);
                break;
            case 654311426:
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    ConfigUtil.setNetEmail(this, bundle.getString("user_ext_email"));

                }
                break;
            // Two different message codes carry a list of subscription entries and share one
            // handler.
            case 805306393:
            case 805306395:
                // Once a complete pass has found nothing expiring, further lists are ignored until
                // getStoreRecord clears the flag.
                if(isHaveCheck){
                    return;
                }
                // Unchecked cast: the payload is assumed to be a List of SubSvcInfo, and a null
                // list is handled in checkCloudIfPass.
                List<SubSvcInfo> subSvcInfos = (List<SubSvcInfo>) msg.obj;
                checkCloudIfPass(subSvcInfos);
                break;
            default:
                break;
        }
    }

    /**
     * 检测分区服务是否可用。
     */
    private void checkCloudIfPass(List<SubSvcInfo> subSvcInfos) {
        // Without braces this if guards only the for loop, so a null or empty list still reaches
        // the final assignment and marks the check done.
        if (subSvcInfos != null && !subSvcInfos.isEmpty())
            for (SubSvcInfo info : subSvcInfos) {
                // Entries missing a start or end date cannot be judged and are skipped instead of
                // failing the date parse.
                if (info == null || StringUtils.isEmpty(info.startDate) || StringUtils.isEmpty(info.endDate)) {
                    continue;
                }
                // Warning window in days passed to DateUtil.checkIsOutOfDay; by the branches
                // below, 1 means the entry ends within the window and 0 means it has already
                // ended, while any other result moves on to the next entry.
                long surplusTime = 7;
                // Example: with three entries where the first lacks endDate and the second returns
                // 1, the first is skipped, the second sets the "expiring" text and the method
                // returns, and the third is never examined.
                int outOfDay = DateUtil.checkIsOutOfDay(info.startDate, info.endDate, surplusTime);
                if (outOfDay == 1) {
                    //红色显示"你有空间将到期"
                    isHaveOutOfDay = true;
                    if (pbSkyDrive != null) {
                        pbSkyDrive.getContentTextView().setTextColor(getResources().getColor(R.color.cloud_size_error));
                        pbSkyDrive.getContentTextView().setText("你有空间将到期");
                    }
                    // Returning here skips setting isHaveCheck, so the next subscription message
                    // runs the check again and can refresh the warning.
                    return;
                } else if (outOfDay == 0) {
                    //红色显示"你空间已过期"
                    isHaveOutOfDay = true;
                    if (pbSkyDrive != null) {
                        pbSkyDrive.getContentTextView().setTextColor(getResources().getColor(R.color.cloud_size_error));
                        pbSkyDrive.getContentTextView().setText("你空间已过期");
                    }
                    return;
                }
            }
        // Reached only when no entry was expiring or expired, which marks the check complete.
        isHaveCheck = true;
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void initLogics() {
        mStoreLogic = (IStoreLogic) getLogicByInterfaceClass(IStoreLogic.class);
        mSettingLogic = (ISettingLogic) getLogicByInterfaceClass(ISettingLogic.class);

        commCfgLogic = (ICommCfgLogic) getLogicByInterfaceClass(ICommCfgLogic.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        cxt = getApplicationContext();
        initViews();
        // The store record step runs only when payment features are not forbidden, so in that mode
        // isHaveCheck is not reset here.
        if (!GlobalConstants.forbiddenPay) {
            getStoreRecord();
        }
        // Starts the cache scan in the setting logic; handleStateMessage shows any size string
        // delivered as message 805306383 on the clear-cache row.
        refreshCacheSize();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Opens the password-change web page with request code 4096, which onActivityResult matches to
     * refresh disk data and the token after RESULT_OK.
     */
    private void changeAccountPwd() {
        startActivityForResult(WebEntry.newBuilder().title("修改密码").url(packChangePwdUrl("https://passport.example/mdpwd?optype=#opr_type#&sourceid=#source#&c=#c#&backurl=&passid=#passid#&mobilenumber=#moblienumber#&check=#check#")).needShowLockScreen(true).build().createWebIntent(this), 4096);
        // Finishes an analytics record for this action right after the page is started.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300199");
        recordPackage.finishSimple(this, true);
    }

    /**
     * Fills the #...# placeholders of the template with the operation type, source, channel, pass
     * ID, phone number and a signature. The signature is an MD5 of opr_type, source, passID and
     * phone concatenated, then the key is appended and the result hashed again. Example: with
     * opr_type "12" and source "5", the first hash input starts with "125" followed by the pass ID
     * and phone; c is substituted into the URL but never hashed. String.replace swaps every
     * occurrence and throws on a null replacement, so passID and the phone must be non-null.
     */
    public String packChangePwdUrl(String url) {
        String opr_type = "12";
        String source = "5";
        String c = "5";
        String passID = ConfigUtil.getPassID(this);
        String moblienumber = ConfigUtil.getPhoneNumber(this);
        String key = "CHANGE_PWD_KEY_PLACEHOLDER";
        String check = MD5.getMD5StringByCase(opr_type + source + passID + moblienumber, true);
        check += key;
        check = MD5.getMD5StringByCase(check, true);
        url = url.replace("#opr_type#", opr_type);
        url = url.replace("#source#", source);
        url = url.replace("#c#", c);
        url = url.replace("#passid#", passID);
        url = url.replace("#moblienumber#", moblienumber);
        url = url.replace("#check#", check);
        return url;
    }

    /**
     * 清除缓存
     */
    private void clearTemp() {
        // The progress overlay is shown on the UI thread before the background work starts and
        // hidden again only in the runOnUiThread block at the end.
        flPd.setVisibility(View.VISIBLE);
        // The cleanup runs on a plain thread because it deletes directories, clears a database and
        // clears Glide's disk cache, which Glide requires to be called off the main thread.
        new Thread() {
            public void run() {
                // Player position memory is cleared first, so media playback no longer resumes
                // from saved points.
                Preferences preferences = Preferences.getInstance(SettingActivity.this);
                preferences.clearValuesForPlayerMemory();

                // Reads the row's current text, which still shows the size from the last scan,
                // only for logging.
                LogUtil.i(TAG, "Clean cache & Size = " + clearTemp.getContentTextView().getText().toString());

                // The boolean result only controls the log line; the cleanup continues either way.
                if (FileUtil.deleteFile(DisplayConstants.TEMP_PATH, ".nomedia")) {
                    LogUtil.d(TAG, "clean success");
                }

                // Each cache directory is resolved through FakitCacheUtil and removed whole with
                // rmDir.
                String path1 = FakitCacheUtil.getFilePath(SettingActivity.this, "cache_api" );
                File bakFile = new File(path1);
                FileUtil.rmDir(bakFile);

                String cropPathName = "M_Cloud/temp/bigcloudimage";
                String path2 = FakitCacheUtil.getFilePath(SettingActivity.this,cropPathName);
                File bakFile2 = new File(path2);
                FileUtil.rmDir(bakFile2);

                Glide.get(SettingActivity.this).clearDiskCache();
                LogUtil.d(TAG, "finished clean");

                //清空群分享缓存
                final String phone = ConfigUtil.LocalConfigUtil.getString(BaseApplication.getInstance(),"phone_number", "");
                new GroupDBHelper(SettingActivity.this, phone).deleteAllSavedGroup();
                // Clearing the cached flag makes the group-share entrance be loaded again instead
                // of relying on the deleted data.
                Preferences.getInstance(SettingActivity.this).putIsGroupShareEntranceCached(false);
                // Views may only be touched on the main thread, so the overlay, toast and row text
                // are updated here rather than in the worker.
                runOnUiThread(() -> {
                    flPd.setVisibility(View.GONE);
                    showMsg(getString(R.string.activity_setting_clear_cache_succeed));
                    // The row is reset to a fixed zero label instead of rescanning the cache.
                    clearTemp.setCotentText("0.00B");
                    Preferences.getInstance(CCloudApplication.getContext()).putPreAlbumThumbnailEndNumber(0);
                });

            }
        }.start();
    }


    /**
     * Looks up every row, registers this activity as its click listener and restores each switch
     * from ConfigUtil. Rows whose rendering depends on a server reply, such as cluster permission,
     * start disabled until the reply arrives.
     */
    private void initViews() {
        handleHeader(getResources().getString(R.string.menu_type_normal_setting));
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_back);
        imageButton.setImageResource(R.drawable.back_nav_bar_icon);
        setAccountAndSafety = (SettingItem) findViewById(R.id.set_account_and_safety);
        setAccountAndSafety.setOnClickListener(this);
        flPd = (LinearLayout) findViewById(R.id.fl_pb);
        allNotification = (SettingItem) findViewById(R.id.set_acconut_notification);
        allNotification.setOnClickListener(this);
        clearTemp = (SettingItem) findViewById(R.id.set_clear_temp);
        findViewById(R.id.btn_back).setOnClickListener(this);
        clearTemp.setOnClickListener(this);
        findViewById(R.id.set_exit_login).setOnClickListener(this);
        // The clear-cache row is configured with its hasNextVisibleForGone flag set to true,
        // unlike the other rows.
        clearTemp.setHasNextVisibleForGone(true);
        // The same view already had its click listener set above; this only keeps a typed
        // reference to it.
        exit = (TextView) findViewById(R.id.set_exit_login);
        setPwdLock = (SettingItem) findViewById(R.id.set_password_lock);
        setPwdLock.setOnClickListener(this);
        changePwd = (SettingItem) findViewById(R.id.set_account_change_pwd);
        changePwd.setOnClickListener(this);
        setSafetyCenter = (SettingItem) findViewById(R.id.set_safety_center);
        setSafetyCenter.setOnClickListener(this);
        setSafebox = (SettingItem) findViewById(R.id.set_safebox);
        setSafebox.setOnClickListener(this);

        defaultDown = (SettingItem) findViewById(R.id.set_default_download_location);
        defaultDown.setOnClickListener(this);

        setNotificationHoldon = (SettingItem) findViewById(R.id.set_notification_hold_on);
        setNotificationHoldon.setOnClickListener(this);
        // The title red-dot slot is reused to show the tutorial icon rather than a badge.
        setNotificationHoldon.setTitleRedDotVisible(true);
        setNotificationHoldon.getRedDotView().setBackgroundResource(R.drawable.tutorial_icon);
        // 教程图标垂直居中、自适应大小
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) setNotificationHoldon.getRedDotView().getLayoutParams();
        para.gravity = Gravity.CENTER_VERTICAL;
        para.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        para.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Both the icon and the row title open the tutorial, so tapping either does not flip the
        // switch, which only the row's own listener handles.
        setNotificationHoldon.getRedDotView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(SettingActivity.this, NotifyTutorialActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setNotificationHoldon.getItemTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(SettingActivity.this, NotifyTutorialActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setNotificationHoldon.setSwitchStatus(ConfigUtil.getNotificationHoldOn(SettingActivity.this));
        findViewById(R.id.set_family_album).setOnClickListener(this);
        setHideEmail = (SettingItem) findViewById(R.id.set_mail);
        setHideEmail.setSwitchStatus(ConfigUtil.getHideEmailHoldOn(CCloudApplication.getContext()));
        setHideEmail.setOnClickListener(this);
        setClusterPermission = (SettingItem) findViewById(R.id.set_cluster_permission);
        // Disabled so the user cannot toggle before qryClusterVIP reports the real state; each of
        // its callbacks enables it again except when onSuccess receives an unexpected type.
        setClusterPermission.setEnabled(false);
        qryClusterVIP();
        setClusterPermission.setOnClickListener(this);
        setFilenameNewlineShow = (SettingItem) findViewById(R.id.set_filename_newline_show);
        setFilenameNewlineShow.setSwitchStatus(ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()));
        setFilenameNewlineShow.setOnClickListener(this);
        SettingItem moreAbout = (SettingItem) findViewById(R.id.set_more_about);
        moreAbout.setOnClickListener(this);
        // Shows the app version name as the content text of the about row.
        moreAbout.setCotentText(ActivityUtil.getVersionShowName(CCloudApplication.getContext()));
        rl_net_setting = (SettingItem) findViewById(R.id.rl_net_setting);
        rl_net_setting.setOnClickListener(this);
        // The hint text on the data settings row appears only while the free-data rights are
        // active, and is hidden otherwise.
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            //有权益时显示提示文字
            rl_net_setting.setContentVisible(true);
            rl_net_setting.setContentText(R.string.free_data_netsetting_mycentre_entry_tip);
        } else {
            rl_net_setting.setContentVisible(false);
        }

    }

    /**
     * Sets the title text, a fixed dark color and bold type on the header's title view.
     */
    private void handleHeader(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);

        tvTitle.setTextColor(Color.parseColor("#001026"));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

    }

    /**
     * Queries the face and object classification subscriptions for the current phone and stores
     * the outcome both as two family flags and as one combined cluster-permission setting. Every
     * callback enables the cluster-permission row again, except the early return for unexpected
     * data, which leaves it disabled.
     */
    private void qryClusterVIP() {
        QryClusterVIPOpr qryClusterVIPOpr = new QryClusterVIPOpr(this, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object error) {
                setClusterPermission.setEnabled(true);
            }

            @Override
            public void onSuccess(Object data) {
                // Any other payload type is ignored, so the switch keeps its previous state and
                // stays disabled.
                if (!(data instanceof QryClusterVIP)) {
                    return;
                }
                QryClusterVIP qryClusterVIP = (QryClusterVIP) data;
                // Both values default to "0", so a reply without output or vipInfo counts as not
                // subscribed.
                String faceDatection = "0";
                String thingsClassification = "0";
                if (qryClusterVIP.output != null && qryClusterVIP.output.vipInfo != null) {
                    UserClusterVIPInfo userClusterVIPInfo = qryClusterVIP.output.vipInfo;
                    // If the server omits a field here, the value becomes null and compares as not
                    // subscribed below.
                    faceDatection = userClusterVIPInfo.faceDatection;
                    thingsClassification = userClusterVIPInfo.thingsClassification;
                }
                //人脸开通为1 未开通为0
                SharedPreferenceFamilyUtil.putBoolean("user_is_face_vip", "1".equals(faceDatection));
                //物体开通为1 未开通为0
                SharedPreferenceFamilyUtil.putBoolean("user_is_thing_vip", "1".equals(thingsClassification));
                // Permission is on if either feature is subscribed. Example: faceDatection "1" and
                // thingsClassification "0" store face VIP true, thing VIP false and cluster
                // permission true.
                if ("1".equals(faceDatection) || "1".equals(thingsClassification)) {
                    ConfigUtil.setClusterPermission(CCloudApplication.getContext(), true);
                } else {
                    ConfigUtil.setClusterPermission(CCloudApplication.getContext(), false);
                }
                // The callback may run off the main thread, so the switch is refreshed on the UI
                // thread from the value just stored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setClusterPermission.setSwitchStatus(ConfigUtil.getClusterPermission(CCloudApplication.getContext()));
                        setClusterPermission.setEnabled(true);
                    }
                });
            }

            @Override
            public void onWeakNetError(Object data) {
                setClusterPermission.setEnabled(true);
            }
        });
        qryClusterVIPOpr.query(ConfigUtil.getPhoneNumber(this));
    }

    /**
     * Asks the server whether the safe box can be used by this account, stores three flags from
     * the reply, then either opens the safe box settings or shows the activation tip dialog.
     */
    private void getSafeBoxLoginStatus() {

        SafeBoxPwdAndAccountAppealRequestManager.querySafeBoxUserInfo("", McsConfig.get("user_account"), new SimpleCallback<QuerySafeBoxUserInfoRes>() {
            @Override
            public void onError(String msg) {
                // A failed query is treated like an inactive safe box and offers activation.
                MoveSafeboxUtil.showActivateTipDialog(SettingActivity.this);
            }

            @Override
            public void onSuccess(@NonNull QuerySafeBoxUserInfoRes res) {
                if (res != null) {
                    // Each flag is true only when the field is present and equal to 1; a null
                    // field reads as false instead of throwing on unboxing.
                    boolean isSetPwd = res.isSetPwd != null && res.isSetPwd == 1;
                    boolean ifLoginSafeBox = res.ifLoginSafeBox != null && res.ifLoginSafeBox == 1;
                    boolean ifSIMLoginSafeBox = res.ifSIMLoginSafeBox != null && res.ifSIMLoginSafeBox == 1;
                    Preferences.getInstance(CCloudApplication.getContext()).optSafeBox().putSafeBoxIfSetPwd(isSetPwd);
                    Preferences.getInstance(CCloudApplication.getContext()).optSafeBox().putSafeBoxIfLoginSafeBox(ifLoginSafeBox);
                    Preferences.getInstance(CCloudApplication.getContext()).optSafeBox().putSafeBoxIfSIMLoginSafeBox(ifSIMLoginSafeBox);
                    // A set password or SIM login is enough to open settings. Example: isSetPwd
                    // null and ifSIMLoginSafeBox 1 open SafeBoxSettingActivity with KEY_IS_SET_PWD
                    // false.
                    if (isSetPwd || ifSIMLoginSafeBox) {
                        recordKey();
                        Intent intent = new Intent(SettingActivity.this, SafeBoxSettingActivity.class);
                        intent.putExtra("KEY_IS_SET_PWD", isSetPwd);
                        startActivity(intent);
                    } else {
                        MoveSafeboxUtil.showActivateTipDialog(SettingActivity.this);
                    }
                }
            }
        });

    }

    /**
     * Records the first check of each day while online, then clears isHaveCheck so the next
     * subscription list is inspected again.
     */
    private void getStoreRecord() {
        // The fixed pattern and locale keep the stored string comparable with DateUtil.isSameDay
        // across calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String nowTime = sdf.format(new Date());

        String lastTime = (String) PassValueUtil.getValue(HAS_GET_STORE_RECORD);

        // The stored time is replaced only when there is none or it belongs to an earlier day, and
        // only with a network, so offline visits leave the previous record.
        if ((lastTime == null || !DateUtil.isSameDay(nowTime, lastTime))
                && NetworkUtil.checkNetwork(this)) {
            // 记录当天首次检查的时间
            PassValueUtil.clearValue(HAS_GET_STORE_RECORD);
            PassValueUtil.putValue(HAS_GET_STORE_RECORD, nowTime);
        }
        // Runs whether or not the timestamp was updated, so every call re-enables the expiry
        // check.
        isHaveCheck = false;
    }

    /**
     * Single click dispatcher for all rows registered in initViews, selected by view id; unknown
     * ids fall through to default and do nothing.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.set_acconut_notification:
                // The notification settings screen needs the network; offline the user only gets a
                // prompt.
                if (NetworkUtil.checkNetwork(this)) {
                    startActivity(new Intent(this, NotifySettingActivity.class));
                } else {
                    showMsg(getString(R.string.offline_no_login_notify_prompt));
                }
                break;
            case R.id.set_clear_temp:
                showClearTempDialog();
                break;

            case R.id.set_account_and_safety:
                Intent intent = new Intent(this, AccountActivity.class);
                startActivity(intent);
                break;
            case R.id.set_exit_login:
                showExitDialog();
                break;
            case R.id.set_safebox:
                // The safe box flow queries the server, so it is refused with a toast when there
                // is no network.
                if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                    ToastUtil.showDefaultToast(SettingActivity.this, R.string.cloud_home_page_net_error);
                    break;
                }
                clickSetSafeBox();
                break;
            case R.id.set_password_lock:
                Intent intentPwdLockSetting = new Intent(this, PwdLockSettingActivity.class);
                startActivity(intentPwdLockSetting);
                break;
            case R.id.set_safety_center:
                Intent intentSafetyCenter = new Intent(this, SafetyCenterActivity.class);
                startActivity(intentSafetyCenter);

                RecordPackage recordPackageSafetyCenter = RecordPackageUtils.getInstance().get("Android.MyTab.Setting.SecurityCenter");
                recordPackageSafetyCenter.finishSimple(CCloudApplication.getContext(), true);
                break;
            case R.id.set_account_change_pwd:
                changeAccountPwd();
                break;
            case R.id.set_notification_hold_on:
                clickNotificationSwitch();
                break;

            case R.id.set_mail:
                clickHideEmailSwitch();
                // After toggling, an empty message 1090519044 is broadcast through MessageCenter
                // so other listeners can react to the change.
                MessageCenter.getInstance().sendEmptyMessage(1090519044);
                break;

            case R.id.set_family_album:
                RecordPackageUtils.getInstance().get("Android.Setting.Click.FamilyAlbum").finishSimple(getApplicationContext(), true);
                FaUIKit.openFaAlbumSettingActivity(SettingActivity.this);
                break;

            case R.id.set_cluster_permission:
                clickClusterPermission();
                break;

            case R.id.set_filename_newline_show:
                clickFilenameNewlineShowSwitch();
                break;

            case R.id.set_more_about:
                // Reuses the intent variable declared in the account-and-safety case, which is in
                // scope for the whole switch block.
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_net_setting:
                //流量设置入口
                NetSettingActivity.start(this);
                break;
            case R.id.set_default_download_location:
                RecordPackageUtils.getInstance().get("Android.MyTab.Setting.SelectDownloadPath").finishSimple(SettingActivity.this, true);
                // Only the read-storage permission is needed to choose a download folder.
                String[] permisstions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

                if (PermissionUtil.checkPermissions(this, permisstions)) {
                    Intent intentSelect = new Intent(SettingActivity.this, SelectDefaultFileDownLoadActivity.class);
                    startActivity(intentSelect);
                } else {
                    List<String> list = PermissionUtil.getDeniedPermissions(this, permisstions);
                    // toArray fills the given one-element array when the denied list fits, so with
                    // at most one denied permission the request carries exactly the denied
                    // entries; the answer comes back in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, list.toArray(permisstions), PREMISSION_REQ_CODE);
                }

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Decides between the server check and opening the safe box settings directly, based on
     * whether MoveSafeboxUtil reports the safe box as not yet activated.
     */
    private void clickSetSafeBox() {

        if (MoveSafeboxUtil.safaboxIsUnactived()) {
            //未开通则查询本机号码是否可使用保险柜。
            getSafeBoxLoginStatus();
        } else {
            //已开通则直接进入保险柜设置。
            recordKey();
            Intent intentSetSafeBox = new Intent(SettingActivity.this, SafeBoxSettingActivity.class);
            // An activated safe box always opens with KEY_IS_SET_PWD true, unlike the query path
            // where the flag comes from the server reply.
            intentSetSafeBox.putExtra("KEY_IS_SET_PWD", true);
            startActivity(intentSetSafeBox);
        }
    }

    /**
     * 统计记录
     */
    private void recordKey() {
        // Logs a safe box settings click with the default fields and "Type:2" before either path
        // opens SafeBoxSettingActivity.
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.Click.Setting");
        recordPackage.builder().setDefault(this).setOther("Type:2");
        recordPackage.finish(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SettingActivity.class.getName());
        // Back finishes the activity directly, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Creates the sign-out dialog once and reuses it; a second tap while it is showing does
     * nothing.
     */
    private void showExitDialog() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            return;
        } else {
            if (mExitDialog == null) {
                // The confirm callback is set only on creation, so later shows reuse the same
                // handler.
                mExitDialog = showDialog("温馨提示", getString(R.string.confirm_exit_content), false, null);
                mExitDialog.setLeftBtn(getString(R.string.confirm_exit_yes));
                mExitDialog.setRigthBtn(getString(R.string.confirm_exit_no));

                mExitDialog.setCallback(new ConfirmDialog.DialogCallback() {

                    @Override
                    public void submit() {//退出
                        LogUtil.i(TAG, "showExitDialog submit sign out");

                        // Sign-out steps run in this order: analytics property cleared, dialog
                        // dismissed before quit so it is not left attached, auto-backup prompt
                        // re-armed, badge removed, activity tips and rights reset, then the
                        // sign-out message and quit, followed by push unbind and music manager
                        // teardown.
                        HecaiyunAndoidBuryPointUtil.clearProperty();
                        exitDialogDismiss();
                        ConfigUtil.LocalConfigUtil.putBoolean(SettingActivity.this, "prompt_auto_backup", true);
                        ShortcutBadger.removeCount(SettingActivity.this);
                        //退出登录清楚所有活动推荐展示记录
                        Preferences.getInstance(cxt).putActivityTipsTime(0L);
                        Preferences.getInstance(cxt).putActivityTips("");
                        RightsProvideCenter.getInstance().resetState();
                        FamilyAffectionUtils.getInstance().logoutHjq();
                        sendSignOutMessage();
                        quit(true);
                        unbindPush();
                        LocMusicManager.getInstance().destroy();

                    }

                    @Override
                    public void cancel() {
                    }
                });
                mExitDialog.setRightConfirm(true);
            }
            // Showing a dialog on a finishing activity would fail because its window is going
            // away, so the show is skipped then.
            if (!SettingActivity.this.isFinishing()) {
                mExitDialog.show();
            }
        }
    }

    /**
     * Same lazy single-instance pattern as the sign-out dialog; confirming starts clearTemp and
     * both buttons record their own analytics event.
     */
    private void showClearTempDialog() {
        if (mClearTempDialog != null && mClearTempDialog.isShowing()) {
            return;
        } else {
            if (mClearTempDialog == null) {
                mClearTempDialog = showDialog("清除缓存", getString(R.string.confirm_clear_temp_content), false, null);
                mClearTempDialog.setLeftBtn(getString(R.string.confirm_clear_temp));
                mClearTempDialog.setRigthBtn(getString(R.string.confirm_exit_no));

                mClearTempDialog.setCallback(new ConfirmDialog.DialogCallback() {

                    @Override
                    public void cancel() {
                        RecordPackage aCancel = RecordPackageUtils.getInstance().get("Android.Setting.ClearCachePopup.Cancel");
                        aCancel.finishSimple(SettingActivity.this, true);
                        LogUtil.d(TAG, "ANDROID_SETTING_CLEARCACHEPOPUP_CANCEL");

                    }

                    @Override
                    public void submit() {//清除缓存
                        RecordPackage aClear = RecordPackageUtils.getInstance().get("Android.Setting.ClearCachePopup.Clear");
                        aClear.finishSimple(SettingActivity.this, true);
                        LogUtil.d(TAG, "ANDROID_SETTING_CLEARCACHEPOPUP_CLEAR");
                        clearTemp();
                    }
                });
                mClearTempDialog.setRightConfirm(true);
                // Unlike the sign-out dialog, this one can be dismissed by touching outside it.
                mClearTempDialog.setCanceledOnTouchOutside(true);
            }
            if (!SettingActivity.this.isFinishing()) {
                mClearTempDialog.show();
            }
        }
    }


    /**
     * Lazily builds the log upload prompt; confirming asks the setting logic to upload logs with
     * the feedback text.
     */
    private void showUploadTip() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, R.style.dialog);
            confirmDialog.setText(getString(R.string.upload_log_tip));
            confirmDialog.setLeftBtn(getString(R.string.upload_log_confirm_text));
            confirmDialog.setRigthBtn(getString(R.string.upload_log_cancel_text));
            confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {

                @Override
                public void submit() {
                    mSettingLogic.uploadLogAndText(SettingActivity.this, getString(R.string.feedback_tips), true);
                }

                @Override
                public void cancel() {

                }
            });
        }
        // Shown only if not already visible and the activity is not finishing.
        if (confirmDialog != null && !confirmDialog.isShowing() && !SettingActivity.this.isFinishing()) {
            confirmDialog.show();
        }
    }


    /**
     * Delegates the scan to the setting logic, which needs the mSettingLogic set in initLogics.
     */
    private void refreshCacheSize() {
        mSettingLogic.scanSdcardCache(this);
    }


    private void unbindPush() {
        // Unbinds push delivery for the phone number saved in local config.
        String account = ConfigUtil.LocalConfigUtil.getString(cxt, "phone_number");
        PushManager.getInstance(cxt).unBindUid(account);
    }

    private void exitDialogDismiss() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
    }


    /*
     * 发送注销消息
     */
    private void sendSignOutMessage() {
        // Broadcasts an empty message 805306404 through MessageCenter during sign-out so other
        // components can react.
        MessageCenter.getInstance().sendEmptyMessage(805306404);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the sign-out dialog if still visible so it does not outlive the activity
        // window.
        exitDialogDismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SettingActivity.class.getName());
        // Requests the service settings on every resume, so results reach handleStateMessage each
        // time the screen returns.
        mStoreLogic.getSvcSetting();

        String str = ConfigUtil.getPasswdLockString(this);
        // The lock switch is on when a non-empty lock string is stored and off for null or empty.
        setPwdLock.setSwitchStatus((str != null && str.length() > 0) ? true : false);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SettingActivity.class.getName());
        super.onStop();
    }

    /**
     * Chooses the close or open flow from the switch's current state; each flow shows a
     * confirmation dialog, calls the server through AddClusterVIPUtil, and on success updates the
     * switch, the stored setting and local broadcast listeners together.
     */
    private void clickClusterPermission() {
        if (setClusterPermission.getSwitchStatus()) {
            AddClusterVIPUtil.showClosePermissionDialog(this, new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    // The server call is started from the UI thread even though the dialog
                    // callback already fires there, keeping the start on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddClusterVIPUtil.deleteClusterVIP(SettingActivity.this, new AddClusterVIPUtil.DeleteVipCallback() {
                                @Override
                                public void onDeleteFail() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On failure the toast distinguishes having no network
                                            // from a server-side failure.
                                            if (!NetworkUtil.checkNetworkV2(SettingActivity.this)) {
                                                ToastUtil.showDefaultToast(SettingActivity.this, SettingActivity.this.getString(R.string.transfer_offline_no_operate));
                                            } else {
                                                ToastUtil.showDefaultToast(SettingActivity.this, SettingActivity.this.getString(R.string.close_permission_failed));
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onDeleteSuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On success the order is: record the "Type:0" event,
                                            // turn the switch off, record the dialog update time,
                                            // toast, store false, then notify listeners with a
                                            // local broadcast.
                                            RecordPackage aSetting = RecordPackageUtils.getInstance().get("Android.MyTab.Setting.ImageCategorySettings");
                                            aSetting.builder().setDefault(SettingActivity.this).setOther("Type:0");
                                            aSetting.finish(true);
                                            setClusterPermission.setSwitchStatus(false);
                                            Preferences.getInstance(SettingActivity.this).putClusterPermissionDialogUpdateTime();
                                            ToastUtil.showDefaultToast(SettingActivity.this, SettingActivity.this.getString(R.string.has_close_permission));
                                            ConfigUtil.setClusterPermission(CCloudApplication.getContext(), false);
                                            Intent intent = new Intent();
                                            intent.setAction(BroadcastAction.ACTION_CLOSE_CLUSTER_PERMISSION);
                                            LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(intent);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            AddClusterVIPUtil.showOpenPermissionDialog(this, new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddClusterVIPUtil.addClusterVIP(SettingActivity.this, new AddClusterVIPUtil.AddVipCallback() {
                                @Override
                                public void onAddFail() {
                                    // This failure callback shows its toast without posting to the
                                    // UI thread first, unlike the close flow.
                                    if (!NetworkUtil.checkNetworkV2(SettingActivity.this)) {
                                        ToastUtil.showDefaultToast(SettingActivity.this, SettingActivity.this.getString(R.string.transfer_offline_no_operate));
                                    } else {
                                        ToastUtil.showDefaultToast(SettingActivity.this, SettingActivity.this.getString(R.string.open_permission_failed));
                                    }
                                }

                                @Override
                                public void onAddSuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RecordPackage aSetting = RecordPackageUtils.getInstance().get("Android.MyTab.Setting.ImageCategorySettings");
                                            // Records "Type:1" for turning permission on, then
                                            // mirrors the close branch with the opposite values
                                            // and a separate broadcast action.
                                            aSetting.builder().setDefault(SettingActivity.this).setOther("Type:1");
                                            aSetting.finish(true);
                                            setClusterPermission.setSwitchStatus(true);
                                            ToastUtil.showDefaultToast(SettingActivity.this, SettingActivity.this.getString(R.string.has_open_permission));
                                            ConfigUtil.setClusterPermission(CCloudApplication.getContext(), true);
                                            Intent intent = new Intent();
                                            intent.setAction("action_open_cluster_permission");
                                            LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(intent);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }

                @Override
                public void cancel() {
                    // Declining to turn permission on still records the dialog update time.
                    Preferences.getInstance(SettingActivity.this).putClusterPermissionDialogUpdateTime();
                }
            });
        }
    }

    /**
     * Flips the switch and the stored value together. The recorded parameter is the state before
     * the tap: an on switch records "1" and turns off, an off switch records "0" and turns on.
     */
    private void clickHideEmailSwitch() {
        if (setHideEmail.getSwitchStatus()) {
            recordMailSetting("1");
            setHideEmail.setSwitchStatus(false);
            ConfigUtil.setHideEmailHoldOn(CCloudApplication.getContext(), false);
        } else {
            recordMailSetting("0");
            setHideEmail.setSwitchStatus(true);
            ConfigUtil.setHideEmailHoldOn(CCloudApplication.getContext(), true);
        }
    }

    /**
     * Sends one analytics event with the default fields plus the given value.
     */
    private void recordMailSetting(String param) {
        RecordPackage recordPackageMail = RecordPackageUtils.getInstance().get("Android.Setting.139MailHide.OpenBtn");
        recordPackageMail.builder().setDefault(this).setOther(param);
        recordPackageMail.finish(true);
    }

    /**
     * Flips the switch, stores the new value and posts a FilenameNewlineShowChangedEvent so file
     * lists elsewhere can re-render. Unlike the mail switch, the recorded value is the state after
     * the tap: turning on records "1".
     */
    private void clickFilenameNewlineShowSwitch() {
        if (setFilenameNewlineShow.getSwitchStatus()) {
            RecordPackage mFileNameWrapRecordPackage = RecordPackageUtils.getInstance().get("Android.Setting.FileNameWrap");
            mFileNameWrapRecordPackage.builder().setDefault(SettingActivity.this).setOther("0");
            mFileNameWrapRecordPackage.finish(true);
            setFilenameNewlineShow.setSwitchStatus(false);
            ConfigUtil.setFilenameNewlineShow(CCloudApplication.getContext(), false);
            EventBus.getDefault().post(new FilenameNewlineShowChangedEvent(false));
        } else {
            RecordPackage mFileNameWrapRecordPackage = RecordPackageUtils.getInstance().get("Android.Setting.FileNameWrap");
            mFileNameWrapRecordPackage.builder().setDefault(SettingActivity.this).setOther("1");
            mFileNameWrapRecordPackage.finish(true);
            setFilenameNewlineShow.setSwitchStatus(true);
            ConfigUtil.setFilenameNewlineShow(CCloudApplication.getContext(), true);
            EventBus.getDefault().post(new FilenameNewlineShowChangedEvent(true));
        }
    }

    /**
     * Turning the resident notification off needs no checks. Turning it on below API 26 first
     * requires notifications to be enabled, otherwise a guide dialog is shown and the switch stays
     * off; from API 26 it turns on and always opens the tutorial.
     */
    private void clickNotificationSwitch() {
        LogUtil.i(TAG, "setting notification goingon");

        if (setNotificationHoldon.getSwitchStatus()) {
            LogUtil.i(TAG, "setting notification goingon close");
            switchNotificationBackground(false);

        } else {
            RecordPackageUtils.getInstance().get("Android.Setting.NoticeBar.OpenBtn").finishSimple(this, true);
            // Checked below API 26 only, where enabling the resident notification waits for
            // notifications to be allowed.
            if (Build.VERSION.SDK_INT < 26) {
                boolean permission = NotificationManagerCompat.from(this).areNotificationsEnabled();
                if (permission) {
                    LogUtil.i(TAG, "setting <android O，has permission,to open switch");
                    switchNotificationBackground(true);
                } else {
                    LogUtil.i(TAG, "setting <android O，no permission，pop window to guide");
                    NotifyConfirmDialog notifyConfirmDialog = new NotifyConfirmDialog();
                    notifyConfirmDialog.show(getFragmentManager(), "settingActivity");
                }
            } else {
                LogUtil.i(TAG, "setting >=android O，to open switch and show guide");
                switchNotificationBackground(true);
                Intent intent = new Intent(this, NotifyTutorialActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Writes the given state to the switch and to both stored settings, then calls
     * ActiveService.startNotification so the notification follows the new value; despite its name,
     * true turns the notification on.
     */
    private void switchNotificationBackground(boolean close) {
        LogUtil.i(TAG, "常驻通知栏开关：" + close);
        setNotificationHoldon.setSwitchStatus(close);
        ConfigUtil.setAutoBackupSyncSet(this, close);
        ConfigUtil.setNotificationHoldOn(this, close);
        ActiveService.startNotification(this);
    }

    /**
     * 6.0动态权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only the storage request from the download-location row is handled; other request codes
        // are ignored here.
        if (requestCode == PREMISSION_REQ_CODE) {
            // Only the first permission and its first grant result are checked, which matches the
            // single-permission request. Example: permissions [READ_EXTERNAL_STORAGE] with results
            // [PERMISSION_GRANTED] opens the picker, while an empty result array, as on a
            // cancelled request, shows the toast.
            if (null != permissions && permissions.length > 0
                    && TextUtils.equals(permissions[0], Manifest.permission.READ_EXTERNAL_STORAGE)
                    && grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//存储权限
                Intent intentSelect = new Intent(SettingActivity.this, SelectDefaultFileDownLoadActivity.class);
                startActivity(intentSelect);
            } else {
                ToastUtil.showDefaultToast(SettingActivity.this, R.string.setting_account_on_permission);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4096 is the code used by changeAccountPwd. After a successful password change the disk
        // data is refreshed and the login token renewed so later requests use fresh credentials.
        if (requestCode == 4096 && resultCode == Activity.RESULT_OK) {
            String phone = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
            new GetDiskLogic(this).getDiskDefault("", phone, "00019700101000000001", null, 0);
            ((LoginLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(ILoginLogic.class)).refreshTokenWhenLogined();
        } else if (requestCode == REQUEST_PERMISSION_NOTIFICATIONS) {
            // The user may have left the system settings screen without enabling notifications, so
            // the permission is checked again before the switch is turned on.
            boolean hasPermission = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (hasPermission) {
                switchNotificationBackground(true);
            } else {
                ToastUtil.showDefaultToast(this, "需要打开通知栏权限");
            }
        }
    }
}
