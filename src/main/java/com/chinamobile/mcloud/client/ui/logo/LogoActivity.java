/*
 * Runs the startup screen: it gates on the stored protocol agreement, asks for storage and
 * phone-state permissions, and shows a locally cached advert (image or video) with a skip
 * countdown. It then leaves for the menu, the login page, a migration handler or an upgrade page.
 * Every path that ends the splash sends a message that handleStateMessage handles, so navigation
 * is decided in one place. Shared flags such as isCango, isPermissionRequesting,
 * isSendMsgOrStartLoginActivity and the parked gotoMessage coordinate the countdown, buttons,
 * permission callbacks and delayed posts so that only one jump happens. Deep-link and share
 * parameters from the launch intent are saved through ConfigUtil or PassValueUtil for later pages.
 */
package com.chinamobile.mcloud.client.ui.logo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.chinamobile.core.constant.Params;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginAlarmUtil;
import com.chinamobile.mcloud.client.cloudmigrate.logic.qrscan.MigrateH5ScanHandler;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.component.agreement.AgreementManager;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseActivity;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.advert.LogoMgr;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.RequestMutiPermissonDialog;
import com.chinamobile.mcloud.client.logic.basic.UserProtocolUpdateTipDialog;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.logic.remind.RemindManager;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.logic.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.client.logic.wechat.WechatLocalFileFilterUtils;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.start.tasks.launch.InitMcloudLoggerTask;
import com.chinamobile.mcloud.client.start.tasks.launch.InitSysAccountMgrTask;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.client.ui.basic.dialog.PermissionNeedDialog;
import com.chinamobile.mcloud.client.ui.setting.UpgradeActivity;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.BaseUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MediaPlayerManager;
import com.chinamobile.mcloud.client.utils.PackageUtils;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;
import com.chinamobile.mcloud.getui.PushMsg;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.util.Base64;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class LogoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LogoActivity";

    /**
     * Request code for the system permission request made in handlePermissionSubmit;
     * onPermissionsDenied treats it the same as REQUEST_STORAGE_PERMISSION.
     */
    private static final int REQUEST_NEED_PERMISSION = 10;
    /**
     * Request code for the app settings screen opened after a permanent denial; onActivityResult
     * reacts only to this code.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 11;
    private static final String LOGO_NO_ADVER_BG = "logo_no_adver_bg";
    /**
     * Key under which gotoAdver hands the tapped AdvertInfo to PassValueUtil before the splash
     * ends.
     */
    public static final String STARTUP_AD = "start_up_ad";
    /**
     * Extra that enterSystem sets to true on the menu intent.
     */
    public static final String SHOW_PWD_UNLOCK = "show_pwd_unlock";

    /**
     * Intent action used both as the login target and as the payload of the start-login-page
     * message, so handleStateMessage can tell a login jump from any other action.
     */
    private static final String LOGIN_ACTION = "com.chinamobile.mcloudaging.client.auth.ui.LoginActivity";
    /**
     * Handler message codes for this screen's own flow; each is dispatched in handleStateMessage.
     */
    private static final int MSG_LOGO_START_LOGIN_PAGE = 268435474;
    private static final int MSG_LOGO_ANIMATION_END = 268435495;
    private static final int MSG_LOGIN_SHOW_ADVER = 268435505;
    private static final int MSG_LOGO_SHOW_USER_PORT_SUCESS = 268435557;
    /**
     * Handled by opening UpgradeActivity when the upgrade logic holds a cached version.
     */
    private static final int MSG_UPGRADE_CFG_HAS_NEW_VERSION_AUTO = 603979877;

    public NBSTraceUnit _nbs_trace;

    private Context mContext;
    private ImageView mIvAdver;
    private ImageView logo_bottom;
    private SurfaceView mSvAdver;
    private Button btn_skip;
    private Button btn_turn_advert;
    private Button btnSwitchVolume;// 打开或关闭声音
    /**
     * Remembers the user's sound choice so onStart and onStop can turn the video's sound back on
     * or mute it around backgrounding.
     */
    private boolean isOpenVolume = false;
    private PermissionNeedDialog permissionNeedDialog;

    private UserProtocolUpdateTipDialog protocolUpdateConfirmDialog;
    private AlertDialog showUserPrivacyUpdateDialog;
    // surface的回调对象
    private SurfaceHolderCallback mSurfaceHolderCallback;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayerManager playerManager;

    /**
     * Cleared once a jump to the menu or login page has been issued; the countdown finish, the
     * delayed goto runnable and the login-page message all check it so a second jump is not
     * started.
     */
    private boolean isSendMsgOrStartLoginActivity = true;
    private TimeCount timeCount;
    /**
     * Set once an advert display is requested, so onWindowFocusChanged and onRestart do not start
     * the advert or permission flow again.
     */
    private boolean isRun = false;
    /**
     * Becomes true when the splash ends or the permission step is finished; until then a
     * start-login-page message only notes isGotoLogin instead of navigating.
     */
    private boolean isCango = false;
    /**
     * Read from ConfigUtil in onCreate only; the agreement dialog's submit path does not update
     * it.
     */
    private boolean isAgreeProtocol = false;
    /**
     * Set in onResume when GlobalConfig reports a login; when the splash ends it selects
     * enterSystem over goLogin.
     */
    private boolean isLoginSucess = false;
    private boolean isFirstLogin = false;
    private boolean isGotoLogin = true;
    /**
     * Guards checkLogin so the delayed start-login-page message is posted at most once per
     * instance, although init runs on every onResume.
     */
    private boolean isSendLogoStartLoginPageMsg = false;

    private boolean fromMigrate = false;
    /**
     * Result of handleLaunchFromOutside; enterSystem passes it on as a check flag to the menu
     * page.
     */
    private boolean launchFromOutside = false;
    private String goPage = "";
    private PushMsg pushMsg;
    private RequestMutiPermissonDialog requestMutiPermissonDialog;

    /**
     * While true, navigation messages are parked in gotoMessage instead of acted on.
     */
    private boolean isPermissionRequesting = false;

    /**
     * The first back press sets this and shows a tip; later back presses reach the default
     * handling.
     */
    private boolean isQuit;

    /**
     * Set when the video advert finishes, after which onStart no longer turns sound back on.
     */
    private boolean isCompletion;
    /**
     * Local path of the selected advert's downloaded file, from LogoMgr; read by both the image
     * and the video display.
     */
    private String filePath;
    /**
     * Local metadata for the selected advert; non-null only when LogoMgr has a cached entry for
     * it, and both this and advertInfo must be non-null for an advert to be shown.
     */
    private LogoMgr.LogoInfo logoInfo;
    /**
     * 当前广告对象
     */
    private AdvertInfo advertInfo;

    /**
     * Set once the permission step is resolved, granted or denied; while false, showAdver may end
     * the splash directly when no advert exists.
     */
    private boolean isShowPermissionDialog;

    private ILoginLogic mLoginLogic;

    /**
     * Permissions checked as a group by showPermissionTip and showAdver; all three must be granted
     * for showAdver's no-advert path to end the splash.
     */
    private String[] perms = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Holds the navigation message that arrived while permissions were pending; what == 0 means
     * nothing is parked, and sendGotoMessage then defaults it to the animation-end message.
     */
    private Message gotoMessage = new Message();
    /**
     * Set by sendGotoMessage so the parked navigation is replayed only once across the grant, deny
     * and settings-return paths.
     */
    private boolean isMessageSending = false;
    /**
     * Limits the go-to-advert button to one effective tap; reset in initInfo and onNewIntent.
     */
    private boolean invokeOnce = false;

    /**
     * Set once MigrateH5ScanHandler has taken the intent, so onNewIntent and the animation-end
     * handling do not hand it over again.
     */
    private boolean migrateHasHandle = false;
    // 是否申请读写权限
    private boolean shouldRequestStoragePermission = false;
    // 是否申请电话状态权限
    private boolean shouldRequestPhoneStatePermission = false;

    /**
     * Wall-clock time and playback position saved when the video surface is destroyed;
     * surfaceCreated uses both to resume where uninterrupted playback would be.
     */
    private long stopTime;
    private int currentPosition;
    /**
     * Minimum gap between permission prompts: 1000*60*60*24*2 = 172,800,000 ms, which still fits
     * the int arithmetic done before widening to long.
     */
    private static final long TIME_NO_ASK = 1000 * 60 * 60 * 24 * 2;// 2天

    /**
     * Called when DeviceInfoRecordUtil has loaded or fixed the device identifiers; copies them
     * into McsConfig and into the shared Params field so later requests carry them.
     */
    private DeviceInfoRecordUtil.DeviceParamsCallback deviceParamsCallback = () -> {
        McsConfig.set("DEVICE_INFO", DeviceInfoRecordUtil.getInstance().getDeviceInfo());
        McsConfig.set("X_DEVICE_INFO", DeviceInfoRecordUtil.getInstance().getXDeviceInfo());
        Params.xDeviceInfo = DeviceInfoRecordUtil.getInstance().getXDeviceInfo();
    };

    // 尚未授予的权限
    final ArrayList<String> needPernissionList = new ArrayList<>();

    /**
     * True only for non-normal version types, and then only when the first-show flag is still at
     * its default of true or the need-show flag has been set; both flags are read from ConfigUtil
     * local config.
     */
    private boolean canShowUserProtocolDialog() {
        ApkUtils.getAppVersionCode(CCloudApplication.getContext());
        return !VersionControl.VersionType.isNormalVer()
                && (ConfigUtil.LocalConfigUtil.getBoolean(this, "is_first_show_user_protocol", true)
                || ConfigUtil.LocalConfigUtil.getBoolean(this, "is_need_show_user_protocol", false));
    }

    /**
     * Runs on each init; when the user is not logged in, posts the start-login-page message
     * carrying LOGIN_ACTION after 100 ms, but only the first time. Whether it navigates is decided
     * later in handleStateMessage from isCango and the permission state.
     */
    private void checkLogin() {
        LogUtil.d(TAG, "checkLogin: action = " + LOGIN_ACTION);
        isFirstLogin = ConfigUtil.getNewUserGuideStatus(this);
        if (!GlobalConfig.getInstance().isLogined(this)) {
            if (!isSendLogoStartLoginPageMsg) {
                sendMessageDelayed(getHandler().obtainMessage(MSG_LOGO_START_LOGIN_PAGE, LOGIN_ACTION), 100);
                isSendLogoStartLoginPageMsg = true;
            }
        }
        LogUtil.d(TAG, "checkLogin: complete");
    }

    /**
     * Opens the help page by action string with the cover_install extra and closes this screen.
     */
    private void goIntroducePageByCoverInstall() {
        Intent intent = new Intent("com.chinamobile.mcloudaging.client.ui.logo.FirstLoginHelpActivity");
        intent.putExtra("cover_install", true);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the page for the given action and finishes; the push payload is forwarded as JSON,
     * and the first-view action also gets the two start flags.
     */
    private void goLogin(String action) {
        LogUtil.i(TAG, "goLogin:" + action);
        Intent intent = new Intent(action);
        if (action.equals("com.chinamobile.mcloudaging.client.ui.logo.FirstViewActivity")) {
            intent.putExtra("isFromStart", true);
            intent.putExtra("isFromFetion", false);
        }
        intent.putExtra("extra_push_h5", JsonUtils.toJson(pushMsg));
        startActivity(intent);
        finish();
    }

    /**
     * Returns true when the launch carries a target to open later: a push-settings URL extra, or a
     * data URI with the custom scheme checked below and the launch host. The URL is saved through
     * ConfigUtil as the last launch URL, except the hdownload path, which is queued as a download
     * task instead. A null path or any other URI returns false.
     */
    private boolean handleLaunchFromOutside() {
        String pushSetPageUrl = getIntent().getStringExtra("extra_open_push_set_page");
        if (!StringUtil.isNullOrEmpty(pushSetPageUrl)) {
            ConfigUtil.setLastLaunchUrl(getApplicationContext(), pushSetPageUrl);
            return true;
        }
        String dataString = getIntent().getDataString();
        if (!StringUtil.isNullOrEmpty(dataString)) {
            Uri uri = Uri.parse(dataString);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ("hecaiyun".equals(scheme) && "launch".equals(host)) {
                LogUtil.i(TAG, "hecaiyun launch:" + uri);
                String path = uri.getPath();
                if (path == null) {
                    return false;
                }
                if (path.equals("/wap/hdownload")) {
                    // A failed save only shows a toast; the method still returns true.
                    if (!UrlTaskManager.getInstance(getApplicationContext()).saveWapHdownloadTaskToDB(dataString)) {
                        showMsg(R.string.transfer_hdownload_failed);
                    }
                } else {
                    ConfigUtil.setLastLaunchUrl(getApplicationContext(), dataString);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Either asks the system for the missing permissions or, when no request should be made, moves
     * straight on. The request path needs a non-empty missing list, a non-empty array, the
     * explanation dialog and a passed two-day window. Without a selected advert the animation-end
     * message ends the splash; otherwise the advert display message is sent and isRun blocks a
     * repeat from onWindowFocusChanged.
     */
    private void handlePermissionSubmit(String[] permissions, boolean shouldShowPermissionDialog) {
        if (!needPernissionList.isEmpty() && permissions != null && permissions.length > 0
                && requestMutiPermissonDialog != null && shouldShowPermissionDialog) {
            PermissionHelper.requestPermissions(this, "", REQUEST_NEED_PERMISSION, permissions);
        } else {
            if (advertInfo == null || logoInfo == null) {
                LogUtil.i(TAG, "平台无配置的广告");
                // Removing queued animation-end messages first leaves a single one pending from
                // this path.
                getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
                LogUtil.i(TAG, "showAdver LOGO_ANIMATION_END");
                sendEmptyMessage(MSG_LOGO_ANIMATION_END);
                return;
            }
            LogUtil.i(TAG, "平台有配置的广告" + advertInfo.content);
            sendEmptyMessage(MSG_LOGIN_SHOW_ADVER);
            isRun = true;
        }
    }

    /**
     * Called from onResume and after the protocol-success message, so each step must tolerate
     * repeats: checkLogin posts once, while the launch and share-link parsing overwrite what they
     * saved before.
     */
    private void init() {
        checkLogin();
        launchFromOutside = handleLaunchFromOutside();
        jumpSharePage();
    }

    /**
     * Creates the splash, unless this launch only brings an existing task forward, in which case
     * it hands off and closes. With stored agreement it goes straight to initInfo; otherwise the
     * protocol dialog comes first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LogoActivity.class.getName());
        super.onCreate(savedInstanceState);
        try {
            /**
             * 9.0刘海屏幕问题：异形屏幕通用方案
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            // 被带到前台或不是任务栈根时不再展示启动页，按需跳转到菜单页
            if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 || !isTaskRoot())
                    && getIntent().getStringExtra("extra_push_h5") == null) {
                // A handled migration scan returns here without calling finish.
                if (handleMigrate()) {
                    NBSAppInstrumentation.activityCreateEndIns();
                    return;
                }
                // Only a URI kept by jumpSharePage's true branch opens MenuActivity; every other
                // case just closes this extra splash instance.
                if (jumpSharePage()) {
                    Intent intent = new Intent(this, MenuActivity.class);
                    startActivity(intent);
                }
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // initView and the permission dialog must exist before initInfo, since the advert and
        // permission paths use both.
        setContentView(R.layout.logo);
        mContext = this;
        initView();
        isAgreeProtocol = ConfigUtil.isAgreeProtocol(this);
        requestMutiPermissonDialog = new RequestMutiPermissonDialog(this, R.style.dialog);
        // Without stored agreement, initInfo runs only from the protocol dialog's submit button.
        if (!isAgreeProtocol) {
            showUserProtocolUpdateDialog();
        } else {
            initInfo();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fetches the login logic used by initInfo's pre-login thread and by onResume's token refresh.
     */
    @Override
    protected void initLogics() {
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    /**
     * Main startup sequence after agreement: checks free space, loads device IDs, reads push and
     * migrate extras, picks the advert and starts the permission step, then background work
     * (pre-login, the WeChatBackupConfig auto-backup scan, init139, UI config). With storage
     * access and under 5 MB free, it stops at the memory dialog and nothing after it runs.
     */
    private void initInfo() {

        LogUtil.i(TAG, "initInfo");
        Preferences.getInstance(mContext).putHasLoginToGetGift(false);
        Intent intent = null;
        // Free space is measured only with storage access, so the memory check is skipped without
        // it.
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (isMemoryFull()) {
                showMemoryFullDialog();
                return;
            }
        }
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            DeviceInfoRecordUtil.getInstance().loadUUID(deviceParamsCallback);
        }

        LoginAlarmUtil.setAlarmIfNoLogin(this);
        intent = getIntent();

        handlePushMsg(intent);
        if (null != intent) {
            fromMigrate = intent.getBooleanExtra("fromMigrate", false);
        }
        // Takes the first advert that has local LogoInfo and ignores the rest. With none,
        // advertInfo and logoInfo stay null and the splash later ends without an advert.
        List<AdvertInfo> advertInfoList = LogoMgr.getInstance().getAdvertInfo();
        if (advertInfoList != null && !advertInfoList.isEmpty()) {
            LogUtil.i(TAG, "advertInfoList is not null");
            for (AdvertInfo currentTemp : advertInfoList) {
                LogUtil.i(TAG, "advertInfo content: " + currentTemp.content);
                logoInfo = LogoMgr.getInstance().getCurrentLogoInfo(currentTemp);
                if (logoInfo != null) {
                    LogUtil.i(TAG, "logoInfo is not null");
                    advertInfo = currentTemp;
                    filePath = LogoMgr.getInstance().getLogoFromLocalFilePath(advertInfo);
                    ConfigUtil.setLastLogoAdvertId(mContext, advertInfo.id);
                    break;
                }
            }
        }

        // Must follow advert selection, because handlePermissionSubmit reads advertInfo and
        // logoInfo.
        showPermissionTip();
        // 点击图片是否可跳转
        invokeOnce = false;

        RecordPackageUtils.getInstance().get("30300032").start();

        PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            checkRemindBackup();
        }
        // Pre-login and the migrate check run off the main thread; the migrate check reports back
        // through this activity's handler.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // 预登录
                mLoginLogic.preLogin(false);
                LocImagesAndVideosManager.getInstance().checkMigrateCloudPhoneType(getHandler(), 20);
            }
        });
        LogUtil.i(TAG, "是否打开自动备份 = " + WeChatBackupConfig.hasOpenAutoBackup(this));
        // With auto-backup on, sets a backup status, broadcasts through MessageCenter and scans
        // two local paths; a null or empty result sets another status and broadcasts again,
        // otherwise the files are tagged and the backup manager starts.
        if (WeChatBackupConfig.hasOpenAutoBackup(this)) {
            WeChatBackupStatusManager.getInstance().setBackupStatus(1);
            MessageCenter.getInstance().sendEmptyMessage(1224736777);
            WechatLocalFileFilterUtils.loadLocalFiles(this, WechatLocalFileFilterUtils.path, WechatLocalFileFilterUtils.path2, new WechatLocalFileFilterUtils.LoadFileTaskCallBack() {
                @Override
                public void finish(String path, final List<FileNode> files) {
                    if (files == null || files.size() == 0) {
                        WeChatBackupStatusManager.getInstance().setBackupStatus(4);
                        MessageCenter.getInstance().sendEmptyMessage(1224736773);
                    } else {
                        WechatLocalFileFilterUtils.setTypeToWeChatFile(files);
                        LogUtil.i(TAG, "存到内存的微信文件datas = " + (files.size()));
                        WeChatBackupManager.getInstance().start();
                    }
                }

            });
        }

        init139();

        initUiConfig();
    }


    /**
     * On a background thread, once per calendar day and only if PackageUtils reports the package
     * installed, starts an external service by explicit component and records the outcome. Dates
     * are compared as yyyy-MM-dd strings: a stored value equal to today's skips the call, while
     * null or any other value triggers it.
     */
    private void init139() {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (PackageUtils.checkInstallPackage(LogoActivity.this)) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String formatDate = sdf.format(date);
                    if (null == ConfigUtil.getPullUp139ByMCloudTime(mContext) || !ConfigUtil.getPullUp139ByMCloudTime(mContext).equals(formatDate)) {
                        int activeResult = 0;
                        try {
                            ComponentName componentName = new ComponentName("cn.cj.pe", "cn.cj.pe.service.AutoLoginService");
                            Intent intent = new Intent();
                            intent.setComponent(componentName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("app", "ty12");
                            startService(intent);
                            // Today's date is stored only after startService returns; on failure
                            // it is cleared so the next launch tries again.
                            ConfigUtil.setPullUp139ByMCloudTime(mContext, formatDate);
                            activeResult = 1;
                        } catch (Exception e) {
                            ConfigUtil.setPullUp139ByMCloudTime(mContext, null);
                            activeResult = 0;
                        }
                        // activeResult is 1 on success and 0 on failure, reported with the package
                        // name in the record's extra text; a failure to record is only printed.
                        try {
                            RecordPackage recordPkg = RecordPackageUtils.getInstance().get("TB.ActiveThirdService");
                            recordPkg.builder().setDefault(mContext).setOther("packageName:" + "cn.cj.pe" + ";activeResult:" + activeResult + "");
                            recordPkg.finish(true);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The first UI config check runs only with storage access; onPermissionsGranted calls this
     * again after a grant.
     */
    private void initUiConfig() {
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            UiConfigManager.getInstance().firstCheck();
        }
    }

    /**
     * Binds the advert image, the video surface and three buttons to this activity's click
     * handler, then hides the image until an advert is shown.
     */
    private void initView() {
        mIvAdver = (ImageView) findViewById(R.id.tv_text);
        logo_bottom = (ImageView) findViewById(R.id.logo_bottom);
        mIvAdver.setOnClickListener(this);
        mSvAdver = (SurfaceView) findViewById(R.id.sv_adver);
        mSvAdver.setOnClickListener(this);
        btnSwitchVolume = (Button) findViewById(R.id.btn_switch_volume);
        btnSwitchVolume.setOnClickListener(this);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_turn_advert = (Button) findViewById(R.id.btn_turn_to_advert);
        btn_skip.setOnClickListener(this);
        btn_turn_advert.setOnClickListener(this);
        showLogoBg();
    }

    /**
     * Adds the two available sizes from FileUtil, skipping negative results, and treats under
     * 5,242,880 bytes as full. Example: 3 MB internal and -1 external gives 3,145,728 bytes, so it
     * returns true.
     */
    private boolean isMemoryFull() {
        long innerMemory = FileUtil.getAvailableExternalMemorySize();
        long outerMemory = FileUtil.getAvailableOutsideMemorySize();
        long availableMemory = 0;
        if (innerMemory >= 0) {
            availableMemory += innerMemory;
        }
        if (outerMemory >= 0) {
            availableMemory += outerMemory;
        }
        LogUtil.i(TAG, "innerMemory: " + Formatter.formatFileSize(this, (innerMemory)));
        LogUtil.i(TAG, "outerMemory: " + Formatter.formatFileSize(this, (outerMemory)));
        LogUtil.i(TAG, "availableMemory: " + Formatter.formatFileSize(this, (availableMemory)));
        // 可用空间小于5MB视为已满
        return availableMemory < 5242880L;
    }

    /**
     * A non-cancelable notice whose only action closes the splash; its cancel callback does
     * nothing. Skipped if the activity is already finishing.
     */
    private void showMemoryFullDialog() {
        if (isFinishing()) {
            return;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.dialog);
        confirmDialog.setText(getString(R.string.memory_full_dialog_title));
        confirmDialog.setTips(getString(R.string.memory_full_dialog_msg));
        confirmDialog.setCancelable(false);
        confirmDialog.setLeftBtn(getString(R.string.memory_full_dialog_ensure_button));
        confirmDialog.setCallback(new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                confirmDialog.dismiss();
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        confirmDialog.show();
        confirmDialog.setButtonShow(0, View.GONE);
    }

    /**
     * 解析外部链接，保存分享跳转参数
     */
    private boolean jumpSharePage() {
        // Parses the current intent's data URI and stores share-jump data through ConfigUtil for
        // later pages. Returns true only for the second custom scheme (other than its
        // untrusted-device host) or https, after putting the whole URI into PassValueUtil under
        // SCHEME; every other case returns false, including each recognised share path.
        Intent intent = getIntent();
        String h5ShareUrl = intent.getDataString();
        LogUtil.i(TAG, "h5ShareUrl =" + h5ShareUrl);
        if (StringUtil.isNullOrEmpty(h5ShareUrl)) {
            return false;
        }

        Uri uri = Uri.parse(h5ShareUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if ("hecaiyun".equals(scheme)) {
            String path = uri.getPath();
            LogUtil.i(TAG, "path =" + path);
            // An empty path under the first scheme returns before the reset, so earlier flags stay
            // as they were.
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            //重置清空数据
            ConfigUtil.setIsCheckShowDialog(this, false);
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_copy_shape_show_dialog");
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_save_shape_show_dialog");

            if ("/outlinks".equals(path)) {
                String mIsNeedAuth = null;
                String outlinkStr = uri.getQueryParameter("outlink");
                if (!TextUtils.isEmpty(outlinkStr)) {
                    // Spaces are turned back into plus signs before decoding, since query parsing
                    // can yield a space where Base64 had a plus; a decode error leaves the value
                    // null, and that null is still stored.
                    String outlinkStrReplaced = outlinkStr.replaceAll(" ", "+");
                    try {
                        mIsNeedAuth = new String(Base64.decode(outlinkStrReplaced, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIsNeedAuth = null;
                    }
                }
                LogUtil.i(TAG, "outlink = " + mIsNeedAuth);
                // The check flag is set even when the outlink parameter is missing or fails to
                // decode.
                ConfigUtil.setIsCheckShowDialog(this, true);
                ConfigUtil.setShareJumpJsonString(getApplicationContext(), mIsNeedAuth);
                return false;
            } else if ("/directoryFiles".equals(path)) {
                // This and each following path branch repeats the /outlinks decoding, each with
                // its own query parameter, dialog flag key and JSON key.
                String mIsNeedAuth = null;
                String paramsStr = uri.getQueryParameter("params");
                if (!TextUtils.isEmpty(paramsStr)) {
                    String paramsStrReplaced = paramsStr.replaceAll(" ", "+");
                    try {
                        mIsNeedAuth = new String(Base64.decode(paramsStrReplaced, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIsNeedAuth = null;
                    }
                }
                LogUtil.i(TAG, "转存成功后跳转到app对应的目录params = " + mIsNeedAuth);
                ConfigUtil.setIsCheckShareShowDialog(this, true, "check_save_shape_show_dialog");
                ConfigUtil.setShareJumpJsonData(this, mIsNeedAuth, "save_success_json");
                return false;
            } else if ("/publicLinks".equals(path)) {
                String mIsNeedAuth = null;
                String linkInfoStr = uri.getQueryParameter("linkInfo");
                if (!TextUtils.isEmpty(linkInfoStr)) {
                    String linkInfoStrReplaced = linkInfoStr.replaceAll(" ", "+");
                    try {
                        mIsNeedAuth = new String(Base64.decode(linkInfoStrReplaced, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIsNeedAuth = null;
                    }
                }
                LogUtil.i(TAG, "热点H5批量下载或者复制引导至APP params = " + mIsNeedAuth);
                ConfigUtil.setIsCheckShareShowDialog(this, true, "check_copy_shape_show_dialog");
                ConfigUtil.setShareJumpJsonData(this, mIsNeedAuth, "copy_success_json");
                return false;
            } else if ("/sharegroup/groupHome".equals(path)) {
                String mIsNeedAuth = null;
                String shareGroupInfoStr = uri.getQueryParameter("shareGroupInfo");
                if (!TextUtils.isEmpty(shareGroupInfoStr)) {
                    String shareGroupInfoReplaced = shareGroupInfoStr.replaceAll(" ", "+");
                    try {
                        mIsNeedAuth = new String(Base64.decode(shareGroupInfoReplaced, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIsNeedAuth = null;
                    }
                }
                ConfigUtil.setIsCheckShareShowDialog(this, true, "check_group_share_dialog");
                ConfigUtil.setShareJumpJsonData(this, mIsNeedAuth, "join_group_success_json");
                return false;
            } else if ("/family/cloudHome".equals(path)) {
                String mIsNeedAuth = null;
                String cloudInfoStr = uri.getQueryParameter("cloudInfo");
                if (!TextUtils.isEmpty(cloudInfoStr)) {
                    String cloudInfoStrReplaced = cloudInfoStr.replaceAll(" ", "+");
                    try {
                        mIsNeedAuth = new String(Base64.decode(cloudInfoStrReplaced, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIsNeedAuth = null;
                    }
                }
                LogUtilsFile.i(TAG, "热点H5批量下载或者复制引导至APP params = " + mIsNeedAuth);
                ConfigUtil.setIsCheckShareShowDialog(this, true, "check_invite_family_cloud_dialog");
                ConfigUtil.setShareJumpJsonData(this, mIsNeedAuth, "join_family_cloud_success_json");
                return false;
            }
        } else if ("mcloud".equals(scheme) && !TextUtils.isEmpty(host) && host.equals("untrustedDeviceAuthorize")) {
            LogUtil.i(TAG, "AUTHOR 非信任设备授权 = " + h5ShareUrl);
            ConfigUtil.setShareJumpUrl(this, h5ShareUrl);
            ConfigUtil.setIsCheckShareShowDialog(this, true, "check_untrusted_device_authorise");
            return false;
        } else if ("mcloud".equals(scheme) || "https".equals(scheme)) {
            PassValueUtil.putValue("SCHEME", h5ShareUrl);// 将外部h5传进来的值放入内存
            return true;
        }
        return false;
    }

    /**
     * Asks LogoMgr to fetch logo data from the server; runs each time the splash ends.
     */
    private void loadBootLogo() {
        LogoMgr.getInstance().getLogoFromServer();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.e(TAG, "onPermissionsGranted:用户接受");
        if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)
                && PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (!isMessageSending) {
                sendGotoMessage();
            }
        }

        // Storage setup: mounts SD cards, reloads the device UUID, marks the permission step
        // finished, then starts the logger and account tasks and waits on the dispatcher.
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            isShowPermissionDialog = true;
            SDCardUtils.initMountSdcards(getApplicationContext());
            DeviceInfoRecordUtil.getInstance().loadUUID(deviceParamsCallback);
            isPermissionRequesting = false;
            isCango = true;
            checkRemindBackup();

            final TaskDispatcher dispatcher = TaskDispatcher.createInstance();
            dispatcher.addTask(new InitMcloudLoggerTask())
                    .addTask(new InitSysAccountMgrTask())
                    .start();
            dispatcher.await();
        }
        initUiConfig();

        // perms is the list just granted, so push registration runs only when phone state was part
        // of this grant.
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            PushService.deviceRegister(getApplicationContext());
            DeviceInfoRecordUtil.getInstance().fixDeviceInfo(deviceParamsCallback);
        }
    }

    /**
     * For the two request codes, looks for the first denied permission whose rationale should not
     * be shown and offers the settings page for it; otherwise, or when that dialog is cancelled,
     * startup continues without the permissions.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.e(TAG, "onPermissionsDenied:用户拒绝");
        // Below API 16 the denial is ignored and this callback does not move the splash on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        if (REQUEST_NEED_PERMISSION == requestCode || REQUEST_STORAGE_PERMISSION == requestCode) {
            String deniedPermission = "";
            if (perms != null && perms.size() > 0) {
                for (String permission : perms) {
                    if (!PermissionHelper.shouldShowRequestPermissionRationale(this, permission)) {
                        deniedPermission = permission;
                        break;
                    }
                }
            }
            //当用户拒绝并勾选了不再询问时，引导到设置页
            if (!TextUtils.isEmpty(deniedPermission)) {
                showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(this, deniedPermission), PermissionHelper.getPermissionRetionale(this, deniedPermission),
                        "取消", "去设置", new ConfirmDialog.DialogCallback() {
                            @Override
                            public void submit() {
                                // Opens this app's details page; if no activity handles it, falls
                                // back to the application list with the same request code, so
                                // onActivityResult re-checks either way.
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, REQUEST_STORAGE_PERMISSION);
                                } catch (ActivityNotFoundException exception) {
                                    exception.printStackTrace();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    startActivityForResult(intent, REQUEST_STORAGE_PERMISSION);
                                }
                            }

                            @Override
                            public void cancel() {
                                oprPermissionDeny(requestCode, perms);
                            }
                        });
            } else {
                oprPermissionDeny(requestCode, perms);
            }
        }
    }

    /**
     * Continues startup without the refused permissions: the same setup as a grant, plus replaying
     * the parked navigation through sendGotoMessage. loadUUID and the init tasks run whether
     * storage access exists or not.
     */
    private void oprPermissionDeny(int requestCode, List<String> perms) {
        isShowPermissionDialog = true;
        SDCardUtils.initMountSdcards(getApplicationContext());
        DeviceInfoRecordUtil.getInstance().loadUUID(deviceParamsCallback);
        isPermissionRequesting = false;
        isCango = true;
        if (!isMessageSending) {
            sendGotoMessage();
        }
        checkRemindBackup();

        final TaskDispatcher dispatcher = TaskDispatcher.createInstance();
        dispatcher.addTask(new InitMcloudLoggerTask())
                .addTask(new InitSysAccountMgrTask())
                .start();
        dispatcher.await();
        // Push registration runs only when phone state is in the list passed in; from
        // onActivityResult that list holds storage permissions only.
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            PushService.deviceRegister(getApplicationContext());
            DeviceInfoRecordUtil.getInstance().fixDeviceInfo(deviceParamsCallback);
        }
    }

    /**
     * Handles the return from the settings screen. If storage is now granted it finishes the
     * permission step like a grant; otherwise it collects the still-missing storage permissions
     * and takes the denial path. Example: write granted but read refused gives a list holding only
     * READ_EXTERNAL_STORAGE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.e(TAG, "onActivityResult");
        if (REQUEST_STORAGE_PERMISSION == requestCode) {
            if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                SDCardUtils.initMountSdcards(getApplicationContext());
                DeviceInfoRecordUtil.getInstance().loadUUID(deviceParamsCallback);
                isPermissionRequesting = false;
                isCango = true;
                if (!isMessageSending) {
                    sendGotoMessage();
                }
                checkRemindBackup();
            } else {
                ArrayList<String> perms = new ArrayList<>();
                if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                oprPermissionDeny(REQUEST_STORAGE_PERMISSION, perms);
            }
        }
    }

    /**
     * Asks RemindManager to check the image-backup reminder, passing this class's tag.
     */
    private void checkRemindBackup() {
        RemindManager.getInstance(getApplicationContext()).checkRemindBackupImage(TAG);
    }

    /**
     * Returns true when MigrateH5ScanHandler takes this intent; the flag then stops later
     * attempts.
     */
    private boolean handleMigrate() {
        if (MigrateH5ScanHandler.get().handleH5MigrateScanResult(this, getIntent())) {
            migrateHasHandle = true;
            return true;
        }
        return false;

    }

    /**
     * Parses the push payload from the intent; every navigation method forwards the result,
     * possibly null, as JSON.
     */
    private void handlePushMsg(Intent intent) {
        pushMsg = BaseUtils.getPushMsgFromIntentJson(intent);
        LogUtil.e(TAG, "handlePushMsg pushMsg:" + pushMsg);
    }

    /**
     * True only when both contact permissions are granted.
     */
    private boolean hasContactPermission() {
        return PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)
                && PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * Replays, one second later, the navigation parked while permissions were pending. With
     * nothing parked it defaults to animation-end; that path clears queued animation-end messages
     * and sends only if no jump has started yet. A parked start-login-page message is resent as it
     * is.
     */
    private void sendGotoMessage() {
        isMessageSending = true;
        if (gotoMessage.what == 0) {
            gotoMessage.what = MSG_LOGO_ANIMATION_END;
        }
        if (gotoMessage.what == MSG_LOGO_ANIMATION_END) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSendMsgOrStartLoginActivity) {
                        getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
                        sendMessage(gotoMessage);
                    }
                }
            }, 1000);
        } else {
            sendMessageDelayed(gotoMessage, 1000);
        }

    }

    /**
     * Works out which of storage and phone state are missing and whether to prompt now. The
     * last-shown time is overwritten on every call, so any call restarts the two-day window.
     * Example: a previous call 86,400,000 ms ago is within 172,800,000 ms, so no system request is
     * made and handlePermissionSubmit moves on to the advert.
     */
    private void showPermissionTip() {
        boolean checkPermissions = PermissionHelper.checkPermissions(this, perms);
        boolean shouldShowPermissionDialog = true;
        LogUtil.i(TAG, "!PermissionHelper.checkPermissions(this, perms) = " + !checkPermissions);
        permissionNeedDialog = new PermissionNeedDialog(this, R.style.dialog);
        needPernissionList.clear();
        shouldRequestStoragePermission = shouldRequestPhoneStatePermission = false;
        // Each missing permission goes into both the explanation dialog and the request list; read
        // and write storage pass the same dialog id.
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionNeedDialog.addNeedPermission(5);
            needPernissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            shouldRequestStoragePermission = true;
        }
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionNeedDialog.addNeedPermission(5);
            needPernissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shouldRequestStoragePermission = true;
        }
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            permissionNeedDialog.addNeedPermission(4);
            needPernissionList.add(Manifest.permission.READ_PHONE_STATE);
            shouldRequestPhoneStatePermission = true;
        }
        needPernissionList.trimToSize();
        final String[] finalPermissions = new String[needPernissionList.size()];
        needPernissionList.toArray(finalPermissions);
        long currentTime = System.currentTimeMillis();
        long lastShowTime = Preferences.getInstance(mContext).getPermissionDialogLastShowTime();
        Preferences.getInstance(mContext).putPermissionDialogLastShowTime(currentTime);
        // 距离上次弹出不足两天时不再申请权限
        if (currentTime - lastShowTime <= TIME_NO_ASK) {
            shouldShowPermissionDialog = false;
        }
        // With nothing missing, the application is initialised and the flow goes straight to the
        // advert or the end of the splash.
        if (needPernissionList.size() == 0) {
            BaseApplication.getInstance().init();
            handlePermissionSubmit(finalPermissions, shouldShowPermissionDialog);
            return;
        }
        // Otherwise the explanation dialog is shown; its confirm button calls
        // handlePermissionSubmit with the array and decision captured here.
        if (requestMutiPermissonDialog != null) {
            final boolean finalShouldShowPermissionDialog = shouldShowPermissionDialog;
            requestMutiPermissonDialog.setSureCallback(new RequestMutiPermissonDialog.PermissonDialogSureCallback() {
                @Override
                public void submit() {
                    handlePermissionSubmit(finalPermissions, finalShouldShowPermissionDialog);
                }
            });
            // Marks the tips as shown when there is nothing to request or the window has not
            // passed, and as not shown otherwise.
            if ((!shouldRequestPhoneStatePermission && !shouldRequestStoragePermission) || !shouldShowPermissionDialog) {
                requestMutiPermissonDialog.saveTipsShowed();
            } else {
                requestMutiPermissonDialog.saveTipsUnShowed();
            }
            if (!shouldRequestPhoneStatePermission) {
                requestMutiPermissonDialog.setShouldShowPhoneState(false);
            }
            if (!shouldRequestStoragePermission) {
                requestMutiPermissonDialog.setShouldShowStorage(false);
            }
            // Application init also runs whenever this dialog is dismissed.
            requestMutiPermissonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BaseApplication.getInstance().init();
                }
            });
            // Not shown again if already open, for example when onRestart calls this a second
            // time.
            if (!isFinishing() && !requestMutiPermissonDialog.isShowing()) {
                requestMutiPermissonDialog.show();
            }
        }
    }

    /**
     * Creates the countdown once; both the image and the video paths call it. Duration is
     * (max(show time, 3) + 1) seconds: a 5-second advert gives 6000 ms, and 0 or no advert gives
     * 4000 ms. The extra second makes the first tick show the configured count, since 5999 ms /
     * 1000 = 5.
     */
    private void showTimeCount() {
        if (timeCount != null) {
            return;
        }
        // 展示时长至少3秒
        long millisInFuture = (Math.max(advertInfo != null && logoInfo != null
                ? LogoMgr.getInstance().getShowTime(advertInfo) : 0, 3) + 1) * 1000;
        timeCount = new TimeCount(this, millisInFuture, 1000L);
        btn_skip.setVisibility(View.VISIBLE);
        // The go-to-advert button appears only when the advert has a link URL.
        if (advertInfo != null && !TextUtils.isEmpty(advertInfo.linkUrl)) {
            btn_turn_advert.setVisibility(View.VISIBLE);
        }
        timeCount.start();
    }


    /**
     * Opens the menu page by action with the unlock flag and push payload. At most one routing
     * extra is forwarded, in this order: my-phone page, contact backup page, then the
     * outside-launch check flag. The activity finishes even if the menu cannot be started.
     */
    protected void enterSystem() {
        MissionUtils.getInstance().getSignAdvert(null);
        Intent intent = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");
        intent.putExtra(SHOW_PWD_UNLOCK, true);
        intent.putExtra("extra_push_h5", JsonUtils.toJson(pushMsg));
        if (getIntent().getBooleanExtra("extra_open_myphone_page", false)) {
            intent.putExtra("extra_open_myphone_page", true);
        } else if (getIntent().getBooleanExtra("extra_open_contact_backup_page", false)) {
            intent.putExtra("extra_open_contact_backup_page", true);
        } else if (launchFromOutside) {
            intent.putExtra("extra_check_launch_params", true);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        finish();
    }

    /**
     * Proceeds only when an advert is selected, its local digest matches LogoMgr's md5 and it has
     * a link URL. The advert is handed over through PassValueUtil, the click is recorded, the
     * countdown is cancelled and the splash ends through the normal end-of-splash navigation.
     */
    private void gotoAdver() {
        if (null == advertInfo) {
            return;
        }
        //本地广告md5错误，没必要跳转广告页面
        if (null == logoInfo || !LogoMgr.getInstance().getAdvertMd5(advertInfo).equals(logoInfo.imgDigest)) {
            return;
        }
        //广告跳转连接为空
        if (StringUtils.isEmpty(advertInfo.linkUrl)) {
            return;
        }
        PassValueUtil.putValue(STARTUP_AD, advertInfo);
        LogUtil.i(TAG, "gotoAdver 平台配置的广告id = " + advertInfo.id);
        if (null != advertInfo) {
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.StartPageAds.Click");
            rp.builder().setDefault(this).setOther("Adsid:" + advertInfo.id);
            rp.finish(true);
        }
        if (timeCount != null) {
            timeCount.release();
        }
        getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
        sendEmptyMessage(MSG_LOGO_ANIMATION_END);
    }

    /**
     * Called on window focus while no advert has started. With an advert it requests the display
     * message; without one it ends the splash only if the permission step is unresolved and all
     * three permissions are already granted, leaving the other cases to the permission callbacks.
     */
    private void showAdver() {
        LogUtil.i(TAG, "showAdver");
        if (advertInfo != null && logoInfo != null) {
            LogUtil.i(TAG, "平台有配置的广告" + advertInfo.content);
            sendEmptyMessage(MSG_LOGIN_SHOW_ADVER);
            isRun = true;
        } else {
            LogUtil.i(TAG, "平台无配置的广告");
            if (!this.isShowPermissionDialog && PermissionHelper.checkPermissions(this, this.perms)) {
                getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
                if (requestMutiPermissonDialog != null) {
                    LogUtil.i(TAG, "showAdver LOGO_ANIMATION_END");
                    sendEmptyMessage(MSG_LOGO_ANIMATION_END);
                }
            }
        }

    }

    /**
     * Reached only through the advert display message, which is sent only when advertInfo and
     * logoInfo are both non-null. Type 2 plays the video; any other type shows the image with a
     * 500 ms fade from transparent to opaque. The view is recorded afterwards.
     */
    private void showImageFadeAnimation() {
        int advertType = LogoMgr.getInstance().getAdvertType(advertInfo);
        LogUtil.i(TAG, "平台配置的广告类型advertType = " + advertType);
        switch (advertType) {
            default:
                mIvAdver.setVisibility(View.VISIBLE);
                showImageLogo();
                AlphaAnimation fadeOut = new AlphaAnimation(0, 1);
                fadeOut.setDuration(500);
                mIvAdver.startAnimation(fadeOut);
                break;
            // 视频广告
            case 2:
                showVideoLogo();
                break;
        }

        LogUtil.i(TAG, "平台配置的广告id = " + advertInfo.id);
        if (null != advertInfo) {
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.StartPageAds.View");
            rp.builder().setDefault(this).setOther("Adsid:" + advertInfo.id);
            rp.finish(true);
        }

    }

    // 显示广告图片
    private void showImageLogo() {
        // 判断Activity是否 Destroy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists from API 17, so the destroyed check only runs there.
            if (isDestroyed()) {
                return;
            }
        }
        // Without a cached file path, or while finishing, the splash ends at once instead of
        // showing an empty advert.
        if (TextUtils.isEmpty(filePath) || isFinishing()) {
            getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
            sendEmptyMessage(MSG_LOGO_ANIMATION_END);
            return;
        }
        // Loads the file with the no-advert background as the error image; the countdown starts as
        // soon as this call returns.
        GlidUtils.loadImageLimitWithErrorAndAlphaAnimate(
                this,
                filePath,
                R.drawable.logo_no_adver_bg,
                mIvAdver,
                1,
                500);
        showTimeCount();
    }

    /**
     * Hides the advert image so only the layout background shows until an advert is displayed.
     */
    private void showLogoBg() {
        mIvAdver.setVisibility(View.GONE);
    }


    /**
     * 视频广告展示
     */
    private void showVideoLogo() {
        // Plays the cached video on the surface view, muted. Playback starts in
        // SurfaceHolderCallback once the surface exists; preparation starts the countdown and
        // shows the volume button, and an error ends the splash. A missing file ends the splash at
        // once.
        LogUtil.i(TAG, "从本地读取最近已下载的新启动页的文件位置filePath = " + filePath);
        if (false == FileUtil.isFileExist(filePath)) {
            getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
            sendEmptyMessage(MSG_LOGO_ANIMATION_END);
            return;
        }
        mSvAdver.setVisibility(View.VISIBLE);
        playerManager = MediaPlayerManager.createForVideo(filePath);
        // 启动界面关闭声音
        playerManager.closeVolume();
        playerManager.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isCompletion = true;
                playerManager.abandonAudioFocus();
                playerManager.closeVolume(); //播放完关闭音频
            }
        });
        // 播放失败直接结束启动页
        playerManager.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                btnSwitchVolume.setVisibility(View.GONE);
                btn_skip.setVisibility(View.GONE);
                btn_turn_advert.setVisibility(View.GONE);
                getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
                sendEmptyMessage(MSG_LOGO_ANIMATION_END);
                playerManager.abandonAudioFocus();
                LogUtil.e(TAG, "播放启动页视频失败");
                return false;
            }
        });
        // 准备完成回调
        playerManager.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                btnSwitchVolume.setVisibility(View.VISIBLE);
                showTimeCount();
                // Fallback for the info callback: the image is hidden after 200 ms below API 17 or
                // after 600 ms otherwise.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIvAdver.getVisibility() == View.VISIBLE) {
                            mIvAdver.setVisibility(View.GONE);
                        }
                    }
                }, Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? 200 : 600);
            }
        });
        // The info listener is attached only from API 17; what 3 is
        // MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            playerManager.setOnInfoLinstener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // 开始渲染视频时隐藏图片
                    if (what == 3) {
                        if (mIvAdver.getVisibility() == View.VISIBLE) {
                            mIvAdver.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
        }

        // 为SurfaceHolder添加回调
        mSurfaceHolder = mSvAdver.getHolder();
        mSurfaceHolderCallback = new SurfaceHolderCallback(this);
        mSurfaceHolder.addCallback(mSurfaceHolderCallback);
    }

    private void showMsg(String txt) {
        ToastUtil.showDefaultToast(this, txt);
    }

    private void showMsg(int strId) {
        // A zero id is ignored instead of being passed to getString.
        if (strId == 0) {
            return;
        }
        String txt = getString(strId);
        ToastUtil.showDefaultToast(this, txt);
    }

    /**
     * The first back press only shows the quit tip and returns false without the default handling;
     * any later back press, and any other key, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LogoActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK && !isQuit) {
            showMsg(R.string.quit_mcloud_tip);
            isQuit = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Handles a new launch intent: resets the one-tap advert guard, re-reads the push payload,
     * tries migration once and re-parses the share link.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        invokeOnce = false;
        handlePushMsg(intent);
        if (!migrateHasHandle) {
            handleMigrate();
        }
        jumpSharePage();
    }

    /**
     * When returning to the screen after agreement and before any advert started, re-runs the
     * permission check after 100 ms unless the inherited permissionConfirmDlg is showing.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LogoActivity.class.getName());
        super.onRestart();
        if (isAgreeProtocol && ConfigUtil.isAgreeProtocol(this) && !isRun) {
            if (permissionConfirmDlg == null || !permissionConfirmDlg.isShowing()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPermissionTip();
                    }
                }, 100);
            }
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Refreshes the login state and, once agreement is stored, refreshes the token and re-runs
     * init. isLoginSucess is only ever set to true here.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LogoActivity.class.getName());
        super.onResume();
        if (GlobalConfig.getInstance().isLogined(this)) {
            LogUtil.i(TAG, "onResume isLoginSucess: " + isLoginSucess);
            isLoginSucess = true;
        }
        if (ConfigUtil.isAgreeProtocol(this)) {
            LogUtil.i(TAG, "try refresh token when logined");
            mLoginLogic.refreshTokenWhenLogined();
            init();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LogoActivity.class.getName());
        super.onStart();
        // Sound comes back after backgrounding only if the user turned it on and the video has not
        // completed; onStop mirrors this by muting.
        if (playerManager != null && !isCompletion && isOpenVolume && !playerManager.isOpenVolume()) {
            playerManager.requestAudioFocus(this, null);
            playerManager.openVolume();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LogoActivity.class.getName());
        super.onStop();
        if (playerManager != null && !isCompletion && isOpenVolume && playerManager.isOpenVolume()) {
            playerManager.abandonAudioFocus();
            playerManager.closeVolume();
        }
    }

    /**
     * Releases the permission dialog, the countdown, the surface and the player, in that order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionNeedDialog != null) {
            permissionNeedDialog.dismiss();
        }
        if (timeCount != null) {
            timeCount.release();
        }
        if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null) {
            mSurfaceHolder.getSurface().release();
            mSurfaceHolder = null;
        }
        if (playerManager != null) {
            playerManager.abandonAudioFocus();
            playerManager.release();
        }
        System.gc();
    }

    /**
     * Window focus is the trigger for the advert, so it starts once the window is visible; isRun
     * and isAgreeProtocol keep it from starting again or before agreement.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isRun && isAgreeProtocol) {
            showAdver();
        }
    }

    /**
     * The volume button toggles sound and audio focus together; skip ends the splash at once and
     * records the skip when an advert exists; the advert button acts once per intent through
     * invokeOnce.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_switch_volume:
                if (playerManager != null) {
                    if (playerManager.isOpenVolume()) {
                        playerManager.abandonAudioFocus();
                        playerManager.closeVolume();
                        isOpenVolume = false;
                        btnSwitchVolume.setSelected(false);
                    } else {
                        playerManager.requestAudioFocus(this, null);
                        playerManager.openVolume();
                        isOpenVolume = true;
                        btnSwitchVolume.setSelected(true);
                    }
                }
                break;
            case R.id.btn_skip:
                if (timeCount != null) {
                    timeCount.release();
                }
                getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
                sendEmptyMessage(MSG_LOGO_ANIMATION_END);
                if (advertInfo != null) {
                    RecordPackage recordPkg = RecordPackageUtils.getInstance().get("Android.StartPageAds.Skip");
                    recordPkg.builder().setDefault(this).setOther("Adsid:" + advertInfo.id);
                    recordPkg.finish(true);
                }
                break;
            case R.id.btn_turn_to_advert:
                if (!invokeOnce) {
                    invokeOnce = true;
                    gotoAdver();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the login page with the migrate flag and the push payload, then finishes.
     */
    private void goLogin() {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putExtra("fromMigrate", fromMigrate);
        intent.putExtra("extra_push_h5", JsonUtils.toJson(pushMsg));
        startActivity(intent);
        finish();
    }

    /**
     * Single dispatcher for the splash: the countdown, the buttons, the permission callbacks and
     * the delayed posts all end up here, so the navigation rules live in one place.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGO_ANIMATION_END:
                LogUtil.i(TAG, "GlobalMessageType.LoginMessageType.LOGO_ANIMATION_END:" + isLoginSucess);
                // Ending the splash always requests new logo data and releases the player before
                // deciding where to go.
                loadBootLogo();
                if (playerManager != null) {
                    playerManager.abandonAudioFocus();
                    playerManager.release();
                }
                isCango = true;
                // While permissions are pending, only the first navigation message is parked;
                // sendGotoMessage replays it later.
                if (isPermissionRequesting) {
                    if (gotoMessage.what == 0) {
                        gotoMessage.copyFrom(msg);
                    }
                    return;
                }
                // A migrate intent not yet handled takes over from the normal navigation.
                if (!migrateHasHandle && handleMigrate()) {
                    return;
                }
                // Both advert cases go to enterSystem; the branches differ only in logging.
                if (isLoginSucess) {
                    if (advertInfo != null && logoInfo != null) {
                        LogUtil.i(TAG, "GlobalMessageType.LoginMessageType.LOGO_ANIMATION_END:Logined has advert");
                        enterSystem();
                    } else {
                        LogUtil.i(TAG, "GlobalMessageType.LoginMessageType.LOGO_ANIMATION_END:Logined no advert");
                        enterSystem();
                    }
                    isSendMsgOrStartLoginActivity = false;
                } else if (isGotoLogin) {
                    LogUtil.i(TAG, "GlobalMessageType.LoginMessageType.LOGO_ANIMATION_END:unLogin unfirst");
                    goLogin();
                    isSendMsgOrStartLoginActivity = false;
                }
                break;

            case MSG_LOGO_START_LOGIN_PAGE:
                LogUtil.i(TAG, "GlobalMessageType.LoginMessageType.LOGO_START_LOGIN_PAGE");
                if (isPermissionRequesting) {
                    if (gotoMessage.what == 0) {
                        gotoMessage.copyFrom(msg);
                    }
                    return;
                }
                // msg.obj carries the target action string posted by checkLogin.
                goPage = (String) msg.obj;
                LogUtil.i(TAG, "GlobalMessageType.LoginMessageType.LOGO_START_LOGIN_PAGE:" + goPage + " isCango:" + isCango);
                if (isCango) {
                    // The login action is guarded by isSendMsgOrStartLoginActivity so it fires at
                    // most once; any other action is always started.
                    if (LOGIN_ACTION.equals(goPage)) {
                        if (isSendMsgOrStartLoginActivity) {
                            isSendMsgOrStartLoginActivity = false;
                            goLogin(goPage);
                        }
                    } else {
                        goLogin(goPage);
                    }
                } else {
                    // Before the splash may leave, the request is only noted; the later
                    // animation-end handling then sends a logged-out user to login.
                    isGotoLogin = true;
                }
                break;


            case MSG_LOGIN_SHOW_ADVER:
                LogUtil.i(TAG, "GlobalMessageType.LoginMessageType.MSG_LOGIN_SHOW_ADVER");
                showImageFadeAnimation();
                break;

            case MSG_LOGO_SHOW_USER_PORT_SUCESS:
                LogUtil.i(TAG, "GlobalMessageType.LoginMessageType.MSG_LOGO_SHOW_USER_PORT_SUCESS");
                // With stored agreement, init and the permission step run before showAdver;
                // without it only showAdver runs.
                if (ConfigUtil.isAgreeProtocol(getApplicationContext())) {
                    init();
                    showPermissionTip();
                }
                showAdver();
                break;
            case MSG_UPGRADE_CFG_HAS_NEW_VERSION_AUTO:
                LogUtil.i(TAG, "GlobalMessageType.UpgradeMessage.UPGRADE_CFG_HAS_NEW_VERSION_AUTO");
                //发现升级后把欢迎页隐藏掉
                getHandler().removeMessages(268435473);
                // UpgradeActivity opens only when a cached upgrade version exists, after marking
                // that the upgrade window was popped; otherwise the splash continues.
                IUpgradeLogic logic = (IUpgradeLogic) getLogicByInterfaceClass(IUpgradeLogic.class);
                if (logic != null) {
                    UpgradeVersion upgradeVersion = logic.getTempCacheVersion();
                    if (upgradeVersion != null) {
                        logic.setPopUpgradeWindow(true);
                        Intent intent1 = new Intent(LogoActivity.this, UpgradeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("version", upgradeVersion);
                        startActivity(intent1);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Countdown that labels the skip button and ends the splash when it runs out. It holds the
     * activity weakly so the timer does not keep a destroyed activity alive; release cancels it
     * and clears the reference.
     */
    static class TimeCount extends CountDownTimer {
        private WeakReference<LogoActivity> weakReference;

        public TimeCount(LogoActivity activity, long millisInFuture,
                         long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            LogoActivity logoActivity = weakReference.get();
            if (null != logoActivity) {
                // If a jump has already started, the finish does nothing.
                if (!logoActivity.isSendMsgOrStartLoginActivity) {
                    return;
                }
                logoActivity.getHandler().removeMessages(MSG_LOGO_ANIMATION_END);
                logoActivity.sendEmptyMessage(MSG_LOGO_ANIMATION_END);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            LogoActivity logoActivity = weakReference.get();
            Logger.e(TAG, "TimeCount activityWeakRf：" + logoActivity);
            if (null != logoActivity) {
                try {
                    // Whole seconds left, truncated: 3999 ms shows 3.
                    long time = millisUntilFinished / 1000;
                    if (time < 0) {
                        time = 0;
                    }
                    Logger.e(TAG, "TimeCount  time：" + time);
                    logoActivity.btn_skip.setText("跳过 | " + time);
                } catch (Exception e) {
                    Logger.e(TAG, "TimeCount  Exception：" + e.toString());
                }
            }
        }

        /**
         * After release the cleared reference makes any late callback find no activity.
         */
        public void release() {
            cancel();
            weakReference.clear();
        }
    }

    /**
     * Ties the video player to the surface lifecycle: playback starts when the surface is created
     * and pauses when it is destroyed.
     */
    static class SurfaceHolderCallback implements SurfaceHolder.Callback {
        private final WeakReference<LogoActivity> weakReference;

        public SurfaceHolderCallback(LogoActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogoActivity logoActivity = weakReference.get();
            if (null != logoActivity) {
                logoActivity.playerManager.setSurfaceHolder(holder);
                if (logoActivity.currentPosition > 0) {
                    // 创建SurfaceHolder的时候，如果存在上次播放的位置，则按照上次播放位置进行播放
                    int playTime = (int) (System.currentTimeMillis() - logoActivity.stopTime) + logoActivity.currentPosition;
                    logoActivity.playerManager.start(playTime);
                } else {
                    logoActivity.playerManager.start();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogoActivity logoActivity = weakReference.get();
            if (null != logoActivity) {
                // 销毁SurfaceHolder的时候记录当前的播放位置并停止播放
                logoActivity.currentPosition = logoActivity.playerManager.getCurrentPosition();
                logoActivity.stopTime = System.currentTimeMillis();
                logoActivity.playerManager.pause();
            }
        }
    }

    /**
     * Shown when no agreement is stored. Declining closes the splash; accepting stores the current
     * version code under the first-show key, runs initInfo and records the agreement. The
     * isAgreeProtocol field is not updated here, so onWindowFocusChanged and onRestart keep the
     * value read in onCreate.
     */
    private void showUserProtocolUpdateDialog() {
        protocolUpdateConfirmDialog = new UserProtocolUpdateTipDialog(this, R.style.dialog);
        protocolUpdateConfirmDialog.setCallback(new UserProtocolUpdateTipDialog.DialogButtonCallback() {
            @Override
            public boolean cancel() {
                //左侧按钮的监听：取消
                protocolUpdateConfirmDialog.dismiss();
                finish();
                return true;
            }

            @Override
            public boolean submit() {
                //右侧按钮的监听：确定
                protocolUpdateConfirmDialog.dismiss();
                //用户同意后后续不再弹出对话框
                ConfigUtil.LocalConfigUtil.putInt(CCloudApplication.getContext(), "first_show_user_protocol_update_version",
                        ApkUtils.getAppVersionCode(CCloudApplication.getContext()));

                initInfo();
                //记录用户协议同意状态
                AgreementManager.getInstance().recordStartupAgreement();
                return true;
            }
        });
        protocolUpdateConfirmDialog.show();
    }

}
