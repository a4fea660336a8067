/*
 * Acts as the process-wide Android Application. onCreate sets up storage, toast and file-manager
 * helpers and a global crash handler, then calls init. init does nothing until the user has agreed
 * to the protocol, and in a secondary process it only sets up push and the reader. In the main
 * process, init fills the channel fields, runs the logger/SDK setup chain, queues the startup
 * tasks on a dispatcher, starts routing, networking and the batch task service, and hands file
 * chores to a worker thread. The instance also holds small shared UI state (announcement ids
 * already seen, IPv6 flags) that other code reads and writes through the getters and setters.
 */
package com.chinamobile.mcloud.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.com.welvinor.android.imobiletracker.core.IMTSDK;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.pns.sdk.PushManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.router.RouterClassUtil;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.mcloud.CommonLifecycleCallbacks;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.business.account.SysAccountMgr;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.log.UEHandler;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.LocImageAndVideosRouterUtils;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.logic.setting.ReportExDealCenter;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.receiver.UpdataService;
import com.chinamobile.mcloud.client.service.BatchOprTaskService;
import com.chinamobile.mcloud.client.start.tasks.InitTempUtil;
import com.chinamobile.mcloud.client.start.tasks.delay.InitTbsTask;
import com.chinamobile.mcloud.client.start.tasks.delay.LogCleanTask;
import com.chinamobile.mcloud.client.start.tasks.launch.InitDelShortCutTask;
import com.chinamobile.mcloud.client.start.tasks.launch.InitEguanTask;
import com.chinamobile.mcloud.client.start.tasks.launch.InitFaUIKitTask;
import com.chinamobile.mcloud.client.start.tasks.launch.InitMarketServerTask;
import com.chinamobile.mcloud.client.start.tasks.launch.InitTingYunTask;
import com.chinamobile.mcloud.client.start.tasks.launch.InitVariableTask;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.AddClusterVIPUtil;
import com.chinamobile.mcloud.client.utils.AssetCryptUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.CopyLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUploadUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.RouteUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.TimeConsume2;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.WebtrendUtils;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.coloros.mcssdk.OppoPushHelper;
import com.example.readersdkdemo.MiGuReader;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The NBSAppInstrumentation begin/end calls in attachBaseContext and onCreate bracket those two
 * callbacks for the instrumentation agent that this annotation enables.
 */
@NBSInstrumented
public class CCloudApplication extends BaseApplication {
    /**
     * App渠道号
     */
    public static String APK_CHANNL = "000";

    /**
     * 移动渠道号
     */
    public static String MOBILE_CHANNEL = "";

    public static final String TAG = CCloudApplication.class.getSimpleName();

    /**
     * Holds the base context captured in attachBaseContext, not this Application object;
     * getContext returns null if it is called before the application is attached.
     */
    private static Context context;

    /**
     * 应用是否在后台
     */
    public static boolean isBackGround = false;

    /**
     * app 是否已经启动
     */
    public static boolean hasAppStart = false;

    /**
     * 已记录的公告id
     */
    private Map<String, String> menuAnnouncementIdMap;

    /**
     * app是否处在IPv6环境中
     */
    private boolean isAppUnderIPv6Env = false;

    /**
     * 是否已显示过存在IPv6的提示对话框<br>
     * true表示已经显示过了,false表示没有显示过
     */
    private boolean hasShowIPv6Tip = false;
    /**
     * 公告栏id
     */
    private String menuAnnouncementIdTemp = null;

    /**
     * 屏幕宽度
     */
    public static int deviceWidth;
    /**
     * 屏幕高度
     */
    public static int deviceHeight;

    @Override
    protected void attachBaseContext(Context base) {
        // The begin call must come first and the end call last so that the agent measures the
        // whole attach phase.
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        // Stored before anything else in startup runs, so that getContext already works inside
        // onCreate and init.
        context = base;
        // MultiDex.install needs the attached context, so it follows super.attachBaseContext. It
        // must run before any class from a secondary dex is loaded, which is why it is here and
        // not in onCreate.
        MultiDex.install(this);
        CommonLifecycleCallbacks.init(this);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    /**
     * Override hook of BaseApplication; always hands back the shared LogicBuilder singleton built
     * for the given context.
     */
    @Override
    protected BaseLogicBuilder createLogicBuilder(Context mContext) {
        return LogicBuilder.getInstance(mContext);
    }

    public String getMenuAnnouncementIdTemp() {
        return menuAnnouncementIdTemp;
    }

    @Override
    public void init() {
        // Returns before any SDK, push client or service starts until ConfigUtil reports that the
        // protocol was agreed. Whatever onCreate ran before init still runs without consent.
        if (!ConfigUtil.isAgreeProtocol(this)) {
            return;
        }
        Log.i(TAG, "application  start init ");

        // Android creates this Application in every process of the app. A non-empty process name
        // that differs from the package name marks a secondary process. That process gets only
        // push setup (if it is the push process) and the reader init, then returns. An empty name
        // is treated as the main process.
        String processName = ActivityUtil.getCurrentProcessName(this);
        if (StringUtils.isNotEmpty(processName) && !processName.equals(getPackageName())) {//判断不等于默认进程名称
            if (GlobalConstants.PUSH_PROCESS.equalsIgnoreCase(processName)) {
                initOppoPns();
            }
            Log.i(TAG, "onCreate process： " + processName + "  onCreate the process is not main process,so don't retry");
            MiGuReader.init(this);
            return;
        }

        // Overwrites the defaults "000" and "", so code that runs before this line sees the
        // defaults.
        APK_CHANNL = ActivityUtil.getAPKChannl(context);
        MOBILE_CHANNEL = ActivityUtil.getMobileAPKChannl(context);
        LogUtil.w(TAG, "APK_CHANNL:" + APK_CHANNL);
        LogUtil.w(TAG, "MOBILE_CHANNEL:" + MOBILE_CHANNEL);

        //PNS初始化
        PushManager.getInstance(getContext()).init();
        // Push debug output is switched off right after init; initOppoPns repeats the same
        // init/debug pair in the push process.
        PushManager.getInstance(getContext()).setDebugMode(false);

        //临时目录，日志初始化等
        new InitTempUtil()
                .initLogger()
                .initMcsConfig(this)
                .initCmicSdk()
                .initLogoMgr()
                .initBuryPointUtil()
                .initFamilyAlbumCore()
                .initSysAccountMgr();

        //启动初始化任务队列
        TaskDispatcher.getInstance()
                .addTask(new InitFaUIKitTask())
                .addTask(new InitMarketServerTask())
                .addTask(new InitDelShortCutTask())
                .addTask(new InitTingYunTask())
                .addTask(new InitEguanTask())
                .addTask(new InitVariableTask())
                .addTask(new InitTbsTask())
                .addTask(new LogCleanTask())
                .start();

        //阿里路由管理
        if(com.cmcc.aoe.util.Log.isDebug){
            // 打印日志
            ARouter.openLog();
            // 开启调试模式
            ARouter.openDebug();
        }
        // ARouter requires openLog and openDebug to be set before init, which is why the debug
        // switch block comes first.
        ARouter.init(this);
        // The family album preferences, the network manager and the record package helper are set
        // up on the main thread after routing, in this order.
        FamilyAlbum.initSP(getContext());
        NetMgr.getInstance().init(getContext());
        RecordPackageUtils.getInstance().init(this);


        // initAsync pushes file work onto a background thread; initRouter then registers the
        // classes that other modules look up by name.
        initAsync();
        initRouter();
        // keeps the batch tasks (copy to the personal, group or family cloud) that the floating view shows
        startService(new Intent(this, BatchOprTaskService.class));

        // Webtrends tracking gets the BaseApplication singleton instead of this reference
        // directly.
        WebtrendUtils.getInstance().setApplication(BaseApplication.getInstance());

        OKGoUtil.initOkGo(this);
        MiGuReader.init(this);

        //IMT初始化
        if(!SMSUtil.isForbidForIMT()){
            // The IMT SDK starts only when SMSUtil does not forbid it. Its channel is read again
            // from this application and is the same lookup that filled APK_CHANNL.
            new IMTSDK(this).setAppKey("IMT_APP_KEY_PLACEHOLDER").setChannel(ActivityUtil.getAPKChannl(this)).start();
        }
    }

    public boolean isAppUnderIPv6Env() {
        return isAppUnderIPv6Env;
    }

    public boolean isHasShowIPv6Tip() {
        return hasShowIPv6Tip;
    }

    /**
     * Creates the map lazily. When the map did not exist yet, it returns false without any lookup,
     * so the first query after startup always reports "not shown". Example:
     * putMenuAnnouncementId("a1") followed by isMenuAnnouncementShow("a1") gives true, while "a2"
     * gives false.
     */
    public boolean isMenuAnnouncementShow(String annoucentId) {
        if (menuAnnouncementIdMap == null) {
            menuAnnouncementIdMap = new HashMap<String, String>();
            return false;
        }
        return menuAnnouncementIdMap.containsKey(annoucentId);
    }

    /**
     * Order matters: MMKV, FaUIKit, toasts and the file-manager tip map are ready before init. The
     * crash handler is installed before init so that exceptions thrown during setup reach
     * UEHandler. The Glide tag id and the activity callbacks come last.
     */
    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        TimeConsume2.start("Application onCreate");
        // Start time in milliseconds; the log at the end of onCreate reports the elapsed time,
        // e.g. start 1000 and end 1350 logs 350.
        long s = System.currentTimeMillis();
        //初始化MMKV
        MMKV.initialize(getContext());
        // These steps run even when the protocol was not agreed, because init is the only step
        // gated on consent.
        FaUIKit.setApplication(this);
        ToastUtil.init(getApplicationContext());
        FileManager.initFileManagerTipMap();

        //提前加载AsyncTask类
        loadAsyncTaskClass();
        // 捕获异常
        Thread.setDefaultUncaughtExceptionHandler(new UEHandler());
        // Runs the consent check, the process split and the full SDK setup described in init.
        init();

        // 设置与Glide相关的tagid
        ViewTarget.setTagId(R.id.glide_tag);

        // The elapsed time covers everything from MMKV initialisation through the Glide tag id,
        // including the whole of init.
        Log.i(TAG, "onCreate" + " end, time consume: " + (System.currentTimeMillis() - s));
        TimeConsume2.end("Application onCreate");

        // The lifecycle listener only logs the simple class name of each created activity; the
        // other six callbacks are left empty.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                TvLogger.i("界面名字", activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    /**
     * Executes an empty AsyncTask from the main thread during onCreate so that the AsyncTask class
     * is first loaded there. On older Android versions, the class's static handler binds to the
     * looper of the thread that loads it first.
     */
    private void loadAsyncTaskClass() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
    }

    /**
     * Android calls onTerminate only on emulators, never on production devices, so the calendar
     * SDK close and listener removal here cannot be relied on at process death.
     */
    public void onTerminate() {
        LogUtil.e(TAG, TAG + "    onTerminate ");
        super.onTerminate();
        // 关闭日历sdk
        CalendarSDK.close();
        SysAccountMgr.removeListener(getApplicationContext());
    }

    /**
     * Drops Glide's in-memory bitmap cache and writes all local configuration through ConfigUtil,
     * so settings held in memory are saved if the process is then killed.
     */
    @Override
    public void onLowMemory() {
        LogUtil.e(TAG, "onLowMemory");
        super.onLowMemory();
        Glide.get(this).clearMemory();
        ConfigUtil.LocalConfigUtil.saveAllData(context);
    }

    /**
     * At TRIM_MEMORY_UI_HIDDEN the whole Glide memory cache is cleared. Every level, including
     * that one, is then also passed to Glide.trimMemory, which decides how much more to release.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    /**
     * Compares the fully qualified class name of each running service that ActivityManager reports
     * and stops at the first match. An empty list gives false. From Android 8.0,
     * getRunningServices lists only the caller's own services.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return isRunning;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * Adds FLAG_ACTIVITY_NO_USER_ACTION unless ActivityUtil says the intent opens another app.
     * That flag stops onUserLeaveHint from firing on the activity that gets paused.
     */
    public void startActivity(Intent intent) {
        if (!ActivityUtil.isOpenOtherIntent(this, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }

        super.startActivity(intent);
    }

    /**
     * The id is stored as both key and value. Putting the same id again just overwrites it, so
     * each id is recorded once.
     */
    public void putMenuAnnouncementId(String annoucentId) {
        if (menuAnnouncementIdMap == null) {
            menuAnnouncementIdMap = new HashMap<String, String>();
        }
        menuAnnouncementIdMap.put(annoucentId, annoucentId);
    }

    public void setAppUnderIPv6Env(boolean isAppUnderIPv6Env) {
        this.isAppUnderIPv6Env = isAppUnderIPv6Env;
    }

    public void setHasShowIPv6Tip(boolean hasShowIPv6Tip) {
        this.hasShowIPv6Tip = hasShowIPv6Tip;
    }

    public void setMenuAnnouncementIdTemp(String menuAnnouncementIdTemp) {
        this.menuAnnouncementIdTemp = menuAnnouncementIdTemp;
    }

    /**
     * The running check is only logged; the service is started either way. If the service is
     * already running, startService delivers the intent to its onStartCommand instead of creating
     * a second instance.
     */
    public void startUpdataService() {
        LogUtil.d("LOG",
                "isService:" + isServiceRunning(this, "com.chinamobile.mcloud.client.receiver.UpdataService"));
        startService(new Intent(this, UpdataService.class));
    }

    /**
     * 读取保存的服务器地址，读取失败时使用默认地址
     */
    private void readCfgFile(Context context) {
        // The inner try sends any empty stored address to the fallback branch. The outer try only
        // guards the preferences lookup and the fallback writes.
        try {
            SharedPreferences shared = context.getSharedPreferences("mcs_server_cfg_hidden", Context.MODE_PRIVATE);

            try {
                String temp = shared.getString("aas_url_https", GlobalConstants.Common.AAS_URL_HTTPS);
                if (StringUtils.isEmpty(temp)) {
                    throw new Exception("get aas https url fail ...");
                }
                McsConfig.setString("addr_aas_https", temp + "/");

                temp = shared.getString("aas_url_http", GlobalConstants.Common.AAS_URL_HTTP);
                if (StringUtils.isEmpty(temp)) {
                    throw new Exception("get aas http url fail ...");
                }
                McsConfig.setString("addr_aas", temp + "/");

                // The rif addresses are filled only when McsConfig has none yet, so a value
                // already set there takes precedence over the stored preference.
                if (StringUtils.isEmpty(McsConfig.get("addr_rif"))) {
                    temp = shared.getString("ose_url", GlobalConstants.Common.OSE_URL);
                    if (StringUtils.isEmpty(temp)) {
                        throw new Exception("get ose url fail ...");
                    }
                    McsConfig.setString("addr_rif", temp + "/");
                }

                if (StringUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
                    temp = shared.getString("ose_url_https", GlobalConstants.Common.OSE_URL_HTTPS);
                    if (StringUtils.isEmpty(temp)) {
                        throw new Exception("get ose url https fail ...");
                    }
                    McsConfig.setString("addr_rif_https", temp + "/");
                }
            } catch (Exception e) {
                //读取失败，使用默认地址
                McsConfig.setString("addr_aas", GlobalConstants.Common.AAS_URL_HTTP + "/");
                // The fallback rewrites both aas addresses with the defaults. Example: if the
                // https address was read and written but the http one was empty, the https address
                // is also replaced by its default.
                McsConfig.setString("addr_aas_https", GlobalConstants.Common.AAS_URL_HTTPS + "/");

                if (StringUtils.isEmpty(McsConfig.get("addr_rif"))) {
                    McsConfig.setString("addr_rif", GlobalConstants.Common.OSE_URL + "/");
                }

                if (StringUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
                    McsConfig.setString("addr_rif_https", GlobalConstants.Common.OSE_URL_HTTPS + "/");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The certificate is loaded only if McsConfig has none. This step is outside both try
        // blocks, and the cast requires the passed context to be a CCloudApplication.
        if (StringUtils.isEmpty(McsConfig.get("server_cert_content"))) {
            String certContent = AssetCryptUtil.getEncryptProperty((CCloudApplication) context,
                    GlobalConstants.Common.AAS_CERT_PEM);
            if (!StringUtils.isEmpty(certContent)) {
                McsConfig.setString("server_cert_content", certContent);

                // The not-before value is set only when a certificate was actually read from the
                // asset.
                McsConfig.setString("server_cert_not_before", "1392940800000");
            }
        }
    }

    /**
     * 读取保存的服务器地址，读取失败时使用默认地址
     */
    private void readCfgFile() {
        // Same steps as readCfgFile(Context), but the preferences and the certificate asset are
        // read through this application instance, so no cast is needed.
        try {
            SharedPreferences shared = getSharedPreferences("mcs_server_cfg_hidden", Context.MODE_PRIVATE);

            try {
                String temp = shared.getString("aas_url_https", GlobalConstants.Common.AAS_URL_HTTPS);
                if (StringUtils.isEmpty(temp)) {
                    throw new Exception("get aas https url fail ...");
                }
                McsConfig.setString("addr_aas_https", temp + "/");

                temp = shared.getString("aas_url_http", GlobalConstants.Common.AAS_URL_HTTP);
                if (StringUtils.isEmpty(temp)) {
                    throw new Exception("get aas http url fail ...");
                }
                McsConfig.setString("addr_aas", temp + "/");

                if (StringUtils.isEmpty(McsConfig.get("addr_rif"))) {
                    temp = shared.getString("ose_url", GlobalConstants.Common.OSE_URL);
                    if (StringUtils.isEmpty(temp)) {
                        throw new Exception("get ose url fail ...");
                    }
                    McsConfig.setString("addr_rif", temp + "/");
                }

                if (StringUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
                    temp = shared.getString("ose_url_https", GlobalConstants.Common.OSE_URL_HTTPS);
                    if (StringUtils.isEmpty(temp)) {
                        throw new Exception("get ose url https fail ...");
                    }
                    McsConfig.setString("addr_rif_https", temp + "/");
                }
            } catch (Exception e) {
                //读取失败，使用默认地址
                McsConfig.setString("addr_aas", GlobalConstants.Common.AAS_URL_HTTP + "/");
                McsConfig.setString("addr_aas_https", GlobalConstants.Common.AAS_URL_HTTPS + "/");

                if (StringUtils.isEmpty(McsConfig.get("addr_rif"))) {
                    McsConfig.setString("addr_rif", GlobalConstants.Common.OSE_URL + "/");
                }

                if (StringUtils.isEmpty(McsConfig.get("addr_rif_https"))) {
                    McsConfig.setString("addr_rif_https", GlobalConstants.Common.OSE_URL_HTTPS + "/");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmpty(McsConfig.get("server_cert_content"))) {
            String certContent = AssetCryptUtil.getEncryptProperty(this, GlobalConstants.Common.AAS_CERT_PEM);
            if (!StringUtils.isEmpty(certContent)) {
                McsConfig.setString("server_cert_content", certContent);

                McsConfig.setString("server_cert_not_before", "1392940800000");
            }
        }
    }

    private void initStrictMode() {}

    /**
     * ThreadRunner runs the three steps in order on one background thread, off the startup path.
     */
    private void initAsync() {
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                createNoMedia();
                ReportExDealCenter.getInstance().init(getApplicationContext());
                checkCleanApkDir();
            }
        });
    }

    /**
     * 清理旧版本软件包目录，只执行一次
     */
    private void checkCleanApkDir() {
        // The flag is written after the attempt even if deleting failed or threw, so the cleanup
        // runs at most once per installation's local config.
        boolean apkDirClean = ConfigUtil.LocalConfigUtil.getBoolean(this, "application_apkdir_clean", false);
        if (!apkDirClean) {
            try {
                File file = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files.length >= 1) {
                        for (File f : files) {
                            // File.delete removes files and empty subdirectories; a non-empty
                            // subdirectory is left in place.
                            f.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ConfigUtil.LocalConfigUtil.putBoolean(this, "application_apkdir_clean", true);
        }
    }

    /**
     * A .nomedia file makes the Android media scanner skip its directory, so the app's temporary
     * and cached images stay out of gallery apps. Nothing happens when FileUtil reports no SD
     * card.
     */
    private void createNoMedia() {
        //创建.nomedia
        if (FileUtil.isExistSDcard()) {
            try {
                String[] dirArr = new String[]{DisplayConstants.TEMP_PATH, DisplayConstants.TEMP_LOC_IMAGE_PATH,
                        DisplayConstants.TEMP_VIDEO_IMAGE_PATH, DisplayConstants.TEMP_COMPRESS_IMAGE,
                        DisplayConstants.TEMP_SOFTWARE_PATH, DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH,
                        DisplayConstants.TEMP_TRANSFER_IMAGE_PATH,
                        GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH,
                        GlobalConstants.DisplayConstants.TEMP_CLOUD_IMAGE_DOWNLOAD_PATH,
                        GlobalConstants.DisplayConstants.TEMP_CLOUD_IMAGE_PATH,
                        GlobalConstants.DisplayConstants.TEMP_JIGSAW_IMAGE_PATH};
                for (int i = 0; i < dirArr.length; i++) {
                    // The marker is written only when FileUtil.createDir reports success. An
                    // IOException on one directory is logged and the loop moves on to the next
                    // one.
                    if (FileUtil.createDir(dirArr[i])) {
                        try {
                            File file = new File(dirArr[i] + "/.nomedia");
                            // An existing marker file is left as it is.
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns the base context captured in attachBaseContext; it is null before attach.
     */
    public static Context getContext() {
        return context;
    }

    public static int getDeviceWidth() {
        return deviceWidth;
    }

    public static int getDeviceHeight() {
        return deviceHeight;
    }

    /**
     * oppo push相关内容初始化
     */
    private void initOppoPns() {
        // Build.BRAND is lowercased before the substring check, so any capitalisation matches. On
        // other brands nothing is initialised, and any exception is only logged.
        try {
            boolean isOppo = false;
            if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().contains("oppo")) {
                isOppo = true;
            }

            if (isOppo) {
                // The vendor push SDK is initialised first, then PushManager gets the same init
                // and debug-off pair as the main process.
                OppoPushHelper.initSdk(getContext(), "OPPO_APP_KEY_PLACEHOLDER", "OPPO_APP_SECRET_PLACEHOLDER");

                PushManager.getInstance(getContext()).init();
                PushManager.getInstance(getContext()).setDebugMode(false);
            }

        } catch (Exception e) {
            Log.e(TAG, "pns pushManager init error:" + e.getMessage());
        }
    }

    private void initRouter() {
        // Each class is registered under its fully qualified name so that other modules can look
        // it up by string without a compile-time dependency.
        RouterClassUtil.getInstance().routerV(CopyContentsToMCSAction.class.getName(), CopyContentsToMCSAction.class);
        RouterClassUtil.getInstance().routerV(MembershipActivity.class.getName(), MembershipActivity.class);
        RouterClassUtil.getInstance().routerV(CopyLoadingDialogUtil.class.getName(), CopyLoadingDialogUtil.class);
        RouterClassUtil.getInstance().routerV(LogUploadUtils.class.getName(), LogUploadUtils.class);
        RouterClassUtil.getInstance().routerV(RightsProvideCenter.class.getName(), RightsProvideCenter.class);
        RouterClassUtil.getInstance().routerV(ConfigUtil.class.getName(), ConfigUtil.class);
        RouterClassUtil.getInstance().routerV(NavEntrUtil.class.getName(), NavEntrUtil.class);
        RouterClassUtil.getInstance().routerV(CopyAsyncLoadingDialogUtil.class.getName(), CopyAsyncLoadingDialogUtil.class);
        // This key is a literal string naming the utils package, while the class itself lives in
        // logic.fileManager, so lookups must use exactly this string.
        RouterClassUtil.getInstance().routerV("com.chinamobile.mcloud.client.utils.CopyFileErrorTip", CopyFileErrorTip.class);
        RouterClassUtil.getInstance().routerV(AddClusterVIPUtil.class.getName(), AddClusterVIPUtil.class);
        RouterClassUtil.getInstance().routerV(LocImageAndVideosRouterUtils.class.getName(), LocImageAndVideosRouterUtils.class);
        RouterClassUtil.getInstance().routerV(RouteUtils.class.getName(), RouteUtils.class);
    }
}
