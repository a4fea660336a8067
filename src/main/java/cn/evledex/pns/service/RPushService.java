/*
 * Service hosting the push SDK. onCreate initializes PushSdk and, when NDK keep-alive is enabled
 * on API 22 or lower, starts the DaemonManager helpers; it then sets readyFlag. Each
 * onStartCommand passes the intent to PushSdk.handleOnStart. Only the first start after a
 * successful onCreate is classified and reported as code 1 or 2. Any failure stops the service
 * through StopServiceTask. onDestroy asks ServiceHelper to start the push service again, and kills
 * the process when initSuccess is true.
 */
package cn.evledex.pns.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PushConfig;
import cn.evledex.pns.helper.PackageHelper;
import cn.evledex.pns.helper.PushSdk;
import cn.evledex.pns.helper.ServiceHelper;
import cn.evledex.pns.monitor.DaemonManager;
import cn.evledex.pns.report.ReportManager2;

import java.util.concurrent.atomic.AtomicBoolean;

public class RPushService extends Service {

    private final String tag = "RPushService";
    /**
     * Created in the constructor together with the handler, so delayed stops are posted to the
     * thread that created the service.
     */
    private StopServiceTask stopTask;
    // onBind引用数量
    private int bindCount = 0;
    private boolean initSuccess = false;
    private AtomicBoolean readyFlag = new AtomicBoolean(false);
    private Handler handler;

    public RPushService() {
        super();
        handler = new Handler();
        stopTask = new StopServiceTask(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Counts binds for logging only. Returning null gives binders no interface.
        bindCount++;
        PNSLoger.d(tag,
                "onBind(" + bindCount + "), intent=" + intent + " cur: " + getApplicationContext().getPackageName() + " initSuc: " + initSuccess);

        return null;
    }

    public void handleStartIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String method = intent.getStringExtra("method");
        // Any start without method "start" reports code 2. Code 1 requires method "start" plus an
        // "app" PendingIntent whose target package is this package. For example,
        // PushManager.registerPush sends no method, so it gets code 2.
        if (TextUtils.isEmpty(method) || !method.equals("start")) {
            // BroadcastReceiver 或者其他方式恢复
            PNSLoger.i(tag, "BroadcastReceiver or other way to recover");
            ReportManager2.getInstance(this).onReportCode(2);
            return;
        }

        PendingIntent app = intent.getParcelableExtra("app");
        if (app != null) {

            if (TextUtils.equals(getPackageName(), app.getTargetPackage())) {
                // 启动Service初始化
                PNSLoger.i(tag, "Start service initialization");
                ReportManager2.getInstance(this).onReportCode(1);
            } else {
                PNSLoger.i(tag, "other APP start service");
                ReportManager2.getInstance(this).onReportCode(2);
            }
        } else {
            PNSLoger.i(tag, "Unknown startup mode");
            ReportManager2.getInstance(this).onReportCode(2);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This runs before PushSdk is initialized, so it happens even when initialization then
        // fails.
        ServiceHelper.startPushServiceFromHelper(this);

        PackageHelper.setAppContext(getApplicationContext());
        // Reads the debug flag persisted by PushManager.setDebugMode.
        PNSLoger.setEnable(PushConfig.AccountPrefs.isDebug(getApplicationContext()));
        PNSLoger.d(tag, "onCreate from : " + getPackageName());

        // On failure this returns before readyFlag is set, so no start intent is classified.
        initSuccess = PushSdk.getInstance(this).onCreateService();
        if (!initSuccess) {
            stopSelfDelayed(true, true);
            return;
        }

        int curSDKVersion = Build.VERSION.SDK_INT;
        PNSLoger.d(tag, "Build.MODEL: " + Build.MODEL);
        if (PushConfig.AccountPrefs.isNdkHelpLive(this)) {
            PNSLoger.d(tag, "openndkyes");
            // Above API 22 the service is only marked ready. At API 22 or lower the daemon is
            // started, readyFlag is set, and then the assist daemon starts.
            if (curSDKVersion > 22) {
                readyFlag.set(true);
            } else {
                DaemonManager.getInstance(getApplicationContext()).startPush();
                readyFlag.set(true);
                DaemonManager.getInstance(getApplicationContext()).startAssistDaemon();
            }
        } else {
            PNSLoger.d(tag, "openndkno ");
            readyFlag.set(true);
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so a new start is requested while this instance is still
        // tearing down.
        ServiceHelper.checkAndStartPushService(this);
        super.onDestroy();
        PNSLoger.d(tag, "onDestroy from : " + getPackageName());

        readyFlag.set(false);
        PushSdk.stopInstance();

        // stopSelfDelayed sets initSuccess to its first argument, which is true in every call
        // here, so failed starts also end by killing the process.
        if (initSuccess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A sticky restart can deliver a null intent; an empty one keeps handleOnStart and
            // handleStartIntent free of null.
            intent = new Intent();
        }
        // Any pending delayed stop is cancelled, so a new start keeps the service alive.
        handler.removeCallbacks(stopTask);

        try {
            initSuccess = PushSdk.getInstance(this).handleOnStart(intent);
            if (!initSuccess) {
                stopSelfDelayed(true, true);
                return Service.START_NOT_STICKY;
            }

            // getAndSet clears the flag atomically, so only the first start after onCreate is
            // classified and reported.
            if (readyFlag.getAndSet(false)) {
                handleStartIntent(intent);
            }
        } catch (Exception e) {
            PNSLoger.e(tag, "error : " + e.getMessage());
            stopSelfDelayed(true, true);
            return Service.START_NOT_STICKY;
        }

        PNSLoger.i(tag, "onStartCommand success");
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return Service.START_STICKY;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        bindCount--;
        PNSLoger.d(tag, "onUnbind(" + bindCount + "), intent=" + intent);
        return super.onUnbind(intent);
    }

    /**
     * With immediate true, stopSelf runs synchronously. Otherwise one stop is posted 1000 ms
     * later, replacing any stop already pending.
     */
    private void stopSelfDelayed(boolean exitOnDestroy, boolean immediate) {
        PNSLoger.d(tag, "stopSelf : exitOnDestroy=" + exitOnDestroy
                + ",---" + " immediate=" + immediate);

        readyFlag.set(false);
        initSuccess = exitOnDestroy;
        if (immediate) {
            stopTask.run();
            return;
        }

        handler.removeCallbacks(stopTask);
        handler.postDelayed(stopTask, 1000);
    }

    /**
     * Holds the service so the same runnable can be posted and removed by the handler.
     */
    public class StopServiceTask implements Runnable {
        private RPushService service = null;

        public StopServiceTask(RPushService service) {
            super();
            this.service = service;
        }

        @Override
        public void run() {
            service.stopSelf();
        }

    }

}
