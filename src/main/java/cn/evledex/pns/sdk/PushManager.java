/*
 * Public entry point of the push SDK. getInstance builds one instance, stores the application
 * context in a static field, and restores saved uids. init then saves the account, device and
 * timestamp config, turns the push switch on, starts the push service when needed, initializes
 * third-party push, and registers lifecycle callbacks once. Bind and unbind store the uid list and
 * broadcast a bind action. resumeService and stopService flip the switch and the restart flag.
 * Every public method reads the static appContext, so getInstance must run before any of them.
 */
package cn.evledex.pns.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.evledex.pns.data.config.PnsConfig;
import cn.evledex.pns.helper.PNSDataManager;
import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PackageHelper;
import cn.evledex.pns.helper.PushConfig;
import cn.evledex.pns.helper.PushConfig;
import cn.evledex.pns.helper.IntentSender;
import cn.evledex.pns.helper.ServiceHelper;
import cn.evledex.pns.helper.PushUtility;
import cn.evledex.pns.progurad.NoProgurad;
import cn.evledex.pns.report.ReportManager2;
import cn.evledex.pns.service.RPushService;
import cn.evledex.pns.util.AppMetaData;
import cn.evledex.pns.util.CidUtils;
import cn.evledex.pns.util.PackageUtils2;
import cn.evledex.pns.util.ThirdPushUtils;

import java.util.List;

/**
 * 对外接口
 *
 */
public class PushManager implements NoProgurad {

    /**
     * Set only by the constructor. Until getInstance has run it is null, and the checkContext
     * guards then return early.
     */
    private static Context appContext;
    /**
     * Static, so the value is shared across calls; it is only read and written through
     * getIsLocation and setIsLocation.
     */
    private static boolean isLocation = false;
    private static PushManager instance = null;
    private final String tag = "PushManager";
    /**
     * Makes registerLifecycle run its body once, however many times init is called.
     */
    private boolean initialized = false;
    /**
     * Only stored and returned by this class.
     */
    private TaskFace taskCallback;

    private PushManager(Context context) {
        appContext = context.getApplicationContext();
        PackageHelper.setAppContext(appContext);
        PNSDataManager.restoreUids(context);
    }

    private void startWork(Context context) {
        if (!checkContext(context)) {
            return;
        }

        initConfig(context);
        // 设置开关状态
        PushConfig.StatePrefs.setSwitchState(context, true);
        PushUtility.updateServiceInfo(context, true, true);

        // The service is left alone only when this package has the highest priority and the list
        // of running push packages is non-empty. In every other case it is started, for example
        // when this package is highest but nothing is running.
        boolean highed = PushUtility.isCurrentHighestPriority(context);
        List<String> others = PushUtility.getRunningPushServicePackages(context);

        // 当前使用的是高版本且是运行的状态则不重启，否则就重启一次
        if (highed && (!others.isEmpty())) {
            PNSLoger.d(tag, "startWork is running normal ");
        } else {
            PNSLoger.d(tag, "startWork at time of "
                    + System.currentTimeMillis());
            ServiceHelper.startPushServiceFromHelper(context);
        }

    }

    private void initConfig(Context context) {
        PushConfig.AccountPrefs.saveLoginInfo(context);
        // The device identity stored is the CID computed by CidUtils.
        PackageHelper.setDevice(context, CidUtils.getCid(context));
        // The stored sync timestamp is this package's last update time.
        PushConfig.PushSyncPrefs.setTimestamp(context,
                PackageUtils2.getLastUpdateTime(context));
    }

    private boolean checkContext(Context context) {
        if (context == null) {
            Log.e(tag, "Context is null!");
            return false;
        }
        return true;
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 初始化并启动推送Service
     */
    public void init() {
        // The config is saved before startWork reads it, and the lifecycle callbacks are
        // registered last.
        initConfig(appContext);
        startWork(appContext);
        ThirdPushUtils.initPush(appContext);
        registerLifecycle(appContext);
    }

    public int getVersion() {
        return PushConfig.protocolVersion();
    }

    public void setDebugMode(boolean debug) {
        // The flag is persisted as well as applied to the logger now; RPushService reads the
        // persisted value in onCreate.
        PushConfig.AccountPrefs.setDebug(appContext, debug);
        PNSLoger.setEnable(debug);
    }

    public void setNDKFlag(boolean flag) {
        PushConfig.AccountPrefs.setNdkHelpLive(appContext, flag);
    }

    public boolean getIsLocation() {

        return isLocation;
    }

    public void setIsLocation(boolean b) {

        isLocation = b;
    }

    /**
     * 解绑某一个账号
     */
    public void unBindUid(String userId) {

        unBindUid(new String[]{userId});
    }

    public void unBindUid(String[] names) {
        if (!checkContext(appContext)) {
            return;
        }
        // 1 表示解绑
        updateUid(appContext, names, 1);
    }

    /**
     * resume push service
     */
    public void resumeService() {
        if (!checkContext(appContext)) {
            return;
        }

        // This turns the switch on and sets the restart flag before starting the service, so the
        // service starts with the new state already stored.
        PushConfig.StatePrefs.setSwitchState(appContext, true);
        PushUtility.updateServiceInfo(appContext, true, true);
        PushConfig.StatePrefs.setRestartFlag(appContext, true);
        ServiceHelper.startPushServiceFromHelper(appContext);
    }

    /**
     * 上报消息点击
     *
     * @param msgId 消息ID
     * @param uid   用户ID
     */
    public void msgClickReport(String msgId, String uid) {

        PNSLoger.d(tag, "msgClickReport is called,msgId=" + msgId + ",uid=" + uid);
        if (!checkContext(appContext))
            return;
        ReportManager2.getInstance(appContext).report(msgId, uid);
    }

    /**
     * 停止push server
     */
    public void stopService() {
        if (!checkContext(appContext))
            return;

        // Unlike resumeService, this does not touch the service directly. It stores the off state
        // and restart flag, then sends a restart broadcast naming this package.
        PushConfig.StatePrefs.setSwitchState(appContext, false);
        PushUtility.updateServiceInfo(appContext, true, false);
        PushConfig.StatePrefs.setRestartFlag(appContext, true);
        PushUtility.sendRestartBroadcast(appContext, appContext.getPackageName());
    }

    /**
     * get cid
     *
     * @return CID
     */
    public String getCid() {

        return CidUtils.getCid(appContext);
    }

    public void delTag(String tagType, String tags) {


    }

    public void setTag(String tagType, String pnsHqid) {


    }

    /**
     * 绑定账号
     *
     * @param alias 账号
     */
    public void bindUid(String alias) {
        bindUid(new String[]{alias});
    }

    public void bindUid(String[] names) {
        if (!checkContext(appContext)) {
            return;
        }
        // 2 表示绑定
        updateUid(appContext, names, 2);
    }


    public TaskFace getTaskCallback() {
        return taskCallback;
    }

    /**
     * 设置任务回调
     */
    public void setTaskCallback(TaskFace mTaskCallback) {
        this.taskCallback = mTaskCallback;
    }

    /**
     * 测试接口
     */
    public void test() {
        // Debug-only output: it logs config error info, a hash of "2", the pns id from app
        // meta-data and the stored login value. It changes no state.
        Log.d(tag, PnsConfig.getInstance(appContext).getErrorInfo().toString());
        Log.d(tag, CidUtils.md5(String.valueOf(2)).substring(6, 18).trim());
        Log.i(tag, AppMetaData.getPnsId(appContext));
        Log.i(tag, PushConfig.AccountPrefs.getLoginValue(appContext));
    }

    /**
     * initialized is set before the try block, so if registration throws it is not attempted again
     * on a later init.
     */
    private synchronized void registerLifecycle(Context context) {

        if (initialized)
            return;
        initialized = true;

        try {
            Application application = null;
            if (context != null
                    && (context.getApplicationContext() instanceof Application)) {
                application = (Application) context.getApplicationContext();
            }
            if (application != null) {
                // registerActivityLifecycleCallbacks exists from API 14 (ICE_CREAM_SANDWICH).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    PNSLoger.d(tag, "registerActivityLifecycleCallbacks");
                    application
                            .registerActivityLifecycleCallbacks(new LifecycleCallbacks(
                                    this));
                }
            }
        } catch (Exception e) {
            PNSLoger.d(tag, "init Exception" + e.getMessage());
        }
    }

    /**
     * Called from LifecycleCallbacks. The intent carries "AlarmAlert" but no "method" extra, so
     * RPushService.handleStartIntent reports it with code 2 when it inspects it.
     */
    final void registerPush() {
        PNSLoger.d(tag, "registerPush");
        Intent pushIntent = new Intent();
        pushIntent.putExtra("AlarmAlert", "OK");
        pushIntent.setClass(appContext, RPushService.class);
        ServiceHelper.startServiceCompat(appContext, pushIntent);
    }

    private void updateUid(Context context, String[] names, int syncAction) {
        // The account is marked as not bound before the new uid list is stored and the bind action
        // is broadcast.
        PushConfig.AccountPrefs.setBound(context, false);
        PNSDataManager.updateUids(context, names, syncAction);
        IntentSender.sendBindAction(context);

    }

}
