/*
 * Runs the push service lifecycle for one host app. A lazily created singleton holds the
 * application context, a PushConnection for the long-lived connection, and a LocalServerSocket
 * used as a single-instance lock. onCreateService must succeed first, because it sets the running
 * flag. handleOnStart then routes alarm intents to heartbeat and registration intents to
 * RegistrationManager, and ends most other intents in a connect attempt. stateLock orders
 * lifecycle changes and serviceLock guards the shared pushService. shutdown clears the connection
 * and the singleton, so the next getInstance builds a fresh instance.
 */
package cn.evledex.pns.helper;

import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.Bundle;
import android.text.TextUtils;

import cn.evledex.pns.net.PushConnection;
import cn.evledex.pns.sdk.AlarmScheduler;
import cn.evledex.pns.sdk.PushManager;
import cn.evledex.pns.util.CommonUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Push SDK的所有事务处理的入口.
 */
public class PushSdk {

    private final String logTag = "PushSDK";

    private final static Object stateLock = new Object();

    private final static Object serviceLock = new Object();

    /**
     * Set true only at the end of a successful onCreateService and cleared by shutdown.
     * handleOnStart ignores intents while it is false.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private static Context appContext;

    private static volatile PushSdk instance;

    /**
     * Static, so it is shared across instances. shutdown nulls it so that createService later
     * builds a new connection.
     */
    private static PushConnection pushService;

    /**
     * Non-null means this process has bound the single-instance address.
     */
    private LocalServerSocket serverSocket = null;

    /**
     * 获取当前Push SDK的实例
     *
     * @param context
     * @return
     */
    public static PushSdk getInstance(Context context) {
        // The block is also entered when appContext is null, but a new instance is only built when
        // instance itself is null.
        if (instance == null || appContext == null) {
            synchronized (PushSdk.class) {
                if (instance == null) {
                    // The context passed in is only used on this first construction; later calls
                    // return the existing instance and ignore their argument.
                    instance = new PushSdk(context);
                }
            }
        }
        return instance;
    }

    /**
     * 停止PushSDK的实例
     */
    public static void stopInstance() {
        // Reads the volatile field once into a local, so a concurrent shutdown that nulls instance
        // cannot cause a null call between the check and the call.
        PushSdk current = instance;
        if (current != null) {
            current.shutdown();
        }
    }

    /**
     * 构造函数
     *
     * @param ctx
     */
    private PushSdk(Context ctx) {
        // Keeps the application context rather than the caller's, and hands it to PackageHelper
        // before updating service info.
        appContext = ctx.getApplicationContext();
        PackageHelper.setAppContext(appContext);
        PushUtility.updateServiceInfo(appContext);
    }

    /**
     * 创建长连接线程
     */
    private void createService() {
        synchronized (serviceLock) {
            // Creates the connection only once; later calls keep it until shutdown clears the
            // field.
            if (pushService == null) {
                pushService = new PushConnection(appContext);
            }
        }
    }

    /**
     * 尝试连接至服务器
     */
    private void tryConnect() {
        boolean networkConnected = CommonUtils.isNetworkConnected(appContext);
        PNSLoger.i(logTag, "tryConnect====" + networkConnected);
        // A connect is only scheduled when the network is up; otherwise the call only logs.
        if (networkConnected) {
            if (getPushService() == null) {
                createService();
            }
            // Uses pushService under serviceLock, the same lock shutdown takes before clearing it.
            synchronized (serviceLock) {
                pushService.scheduleConnect();
            }
        } else {
            PNSLoger.i(logTag, "tryConnect network is false");
        }
    }

    /**
     * 取消定时器
     */
    private void resetSdkAlarm() {
        AlarmScheduler.getInstance(appContext).cancelAlarm();
    }

    /**
     * 向服务器发送心跳包
     *
     * @return
     */
    private boolean heartbeat() {
        try {
            // When a task callback is registered it is signalled first, with the stored heartbeat
            // time and taskid 1. Any exception is logged so the heartbeat still goes on.
            if (PushManager.getInstance(appContext).getTaskCallback() != null) {
                long timestamp = PushConfig.StatePrefs.getHeartbeat(appContext);
                Bundle taskData = new Bundle();
                taskData.putInt("taskid", 1);
                PushManager.getInstance(appContext).getTaskCallback().sendTaskSignal(timestamp, taskData);
                PNSLoger.d(logTag, "taskcall send");
            } else {
                PNSLoger.d(logTag, "taskcall null");
            }
        } catch (Exception e) {
            PNSLoger.e(logTag, "sendto error:" + e);
            e.printStackTrace();
        }
        boolean networkConnected = CommonUtils.isNetworkConnected(appContext);
        PNSLoger.i(logTag, "heartbeat networkConnected :" + networkConnected);
        String cache = PushUtility.getActivePushPackage(appContext);
        String pkg = PushUtility.findHighestPriorityPackage(appContext, cache);
        // If another package ranks highest, this instance cancels its alarm and returns false
        // instead of keeping its connection alive. An empty result leaves the current package in
        // charge.
        if (!TextUtils.isEmpty(pkg)) {
            if (!appContext.getPackageName().equals(pkg)) {
                resetSdkAlarm();
                PNSLoger.i(logTag, "heartbeat packagename is error,close");
                return false;
            }
        }
        if (networkConnected) {
            synchronized (serviceLock) {
                // With the network up, a connected service gets a heartbeat check and a retry if
                // that fails, and a disconnected one schedules a retry.
                if (pushService.isConnected()) {
                    // 重新发送心跳包
                    boolean sendHeartbeatResult = pushService.checkHeartbeat();
                    if (!sendHeartbeatResult) {
                        pushService.scheduleRetry();
                    }
                } else {
                    // 未连接尝试连接
                    pushService.scheduleRetry();
                }
            }
        } else {
            synchronized (serviceLock) {
                // Without network, only an existing connection is heartbeat-checked, and the alarm
                // interval is set to 300.
                if (pushService.isConnected()) {
                    pushService.checkHeartbeat();
                }
            }
            AlarmScheduler.getInstance(appContext).setInterval(300);
        }
        return true;
    }

    /**
     * 取消定时器，释放端口，并停止PushConnection实例
     */
    private void shutdown() {
        // The alarm is cancelled first. The socket is then released before the connection stops,
        // and running and instance are cleared last, so the next getInstance builds a new PushSdk.
        resetSdkAlarm();
        synchronized (stateLock) {
            releaseSocket();
            if (pushService != null) {
                synchronized (serviceLock) {
                    // Checked again inside serviceLock because pushService may have changed after
                    // the first, unlocked check.
                    if (pushService != null) {
                        pushService.stopWorkers();
                        pushService = null;
                    }
                }
            }
            this.running.set(false);
            instance = null;
        }

    }

    private boolean acquireSocket() {
        if (serverSocket == null) {
            try {
                // The address is the single-instance action string followed by the package name.
                // Binding throws if another process already holds that address, and that is how a
                // second running service is detected.
                StringBuilder addr = new StringBuilder(PushUtility.getSingleInstanceAction())
                        .append(appContext.getPackageName());
                serverSocket = new LocalServerSocket(addr.toString());
                // The package name and protocol version are only recorded after the socket binds
                // successfully.
                saveSocketInfo();
            } catch (Exception e) {
                PNSLoger.e(logTag,
                        "--- Socket Adress (" + PushUtility.getSingleInstanceAction() + ") in use --- @ "
                                + appContext.getPackageName());
                // false means the address is taken; serverSocket stays null.
                return false;
            }
        }
        return true;
    }

    private void releaseSocket() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveSocketInfo() {
        PackageHelper.setPkgName(appContext, appContext.getPackageName());
        PackageHelper.setPrio(appContext, PushConfig.protocolVersion());
    }

    public PushConnection getPushService() {
        synchronized (serviceLock) {
            return pushService;
        }
    }

    private boolean isOtherServiceHigher(Context context) {
        String highestPackage = PushUtility.getHighestPriorityPackage(context);
        String packageName = context.getPackageName();
        // Returns false only when this app is the package PushUtility reports as highest priority.
        if (packageName.equals(highestPackage)) {
            PNSLoger.d(logTag, "Try use current push service, package name is: " + packageName);
            return false;
        }
        PNSLoger.d(logTag, "Current push service : " + packageName + " should stop!!! " + "highest priority service is: "
                + highestPackage);
        return true;
    }

    /**
     * 生成PushConnection实例，生成堵塞的socket
     *
     * @return
     */
    public boolean onCreateService() {
        PNSLoger.d(logTag, "Create PushSDK from: " + appContext.getPackageName());
        // Clears any pending alarm before deciding whether this service should run at all.
        resetSdkAlarm();
        if (PushUtility.isServiceDisabled(appContext) || isOtherServiceHigher(appContext)) {
            PNSLoger.v(logTag, "onCreate shouldStopSelf");
            return false;
        }

        synchronized (stateLock) {
            // When the socket is taken, creation still goes ahead if this package is the
            // highest-priority one from the active package cache. Otherwise it returns false and
            // running stays false.
            if (!acquireSocket()) {
                // 获取block特征的socket失败时候
                String cache = PushUtility.getActivePushPackage(appContext);
                String pkg = PushUtility.findHighestPriorityPackage(appContext, cache);
                if (!appContext.getPackageName().equals(pkg)) {
                    return false;
                }
            }
            createService();
            // Connecting here requires the held socket. A service that went ahead without it
            // creates the connection but does not connect at this point.
            if (serverSocket != null) {
                tryConnect();
            }
            // Set inside stateLock, so handleOnStart, which checks again under the same lock, sees
            // it only after setup is complete.
            running.set(true);
        }
        PNSLoger.d(logTag, "on Create is success, PNS version is:1.2.9");
        return true;
    }

    public boolean handleOnStart(Intent intent) {
        PNSLoger.i(logTag, "handleOnStart intent action = " + (intent != null ? (intent.getAction() + " " + intent.toUri(0)) : " "));
        // A null intent becomes an empty one. It has no alarm extra, action or method, so it ends
        // in a plain tryConnect.
        if (intent == null) {
            intent = new Intent();
            PNSLoger.i(logTag, "handleOnStart by null intent!");
        }
        if (running.get() && !PushUtility.isServiceDisabled(appContext)) {
            synchronized (stateLock) {
                // Checked again under stateLock because shutdown may have run after the unlocked
                // check.
                if (!running.get()) {
                    return false;
                }

                if (intent.getStringExtra("AlarmAlert") != null) {
                    // Alarm intents only run the heartbeat and return its result, skipping the
                    // rest.
                    return heartbeat();
                }
                if ("cn.evledex.pns.intent.METHOD".equals(intent.getAction())) {
                    // Registration intents still fall through to the restart check below. They end
                    // in tryConnect unless their method is "restart".
                    RegistrationManager.getInstance(appContext.getApplicationContext()).dispatch(intent);
                }
                if (intent != null && "restart".equals(intent.getStringExtra("method"))) {
                    if (!PushUtility.isServiceDisabled(appContext)) {
                        long newPriority = intent.getLongExtra("priority", 0);
                        long oraPriority = PushConfig.PushSyncPrefs.getPriority(appContext);
                        PNSLoger.d(logTag, "==dev100==" + newPriority + "," + oraPriority);
                        // Example: an incoming priority of 5 against a stored 0 gives 5 > 0, so a
                        // restart alarm with 3000 is scheduled and false is returned. An incoming
                        // 0 against a stored 0 connects now.
                        if (newPriority <= oraPriority) {
                            tryConnect();
                        } else {
                            PNSLoger.d(logTag, "===eeeee=");
                            PushUtility.scheduleRestartAlarm(appContext, 3000);
                            return false;
                        }
                    } else {
                        PNSLoger.d(logTag, "===service y=");
                        return false;
                    }
                } else {
                    tryConnect();
                }

            }
            return true;
        }
        return false;
    }
}
