package cn.evledex.pns.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.evledex.pns.data.constant.PushAction;
import cn.evledex.pns.helper.PNSLoger;

/***
 * RPs进程管理类
 *
 */
public class DaemonManager {

    /**
     * volatile is needed for double-checked locking, so other threads never see a partly built
     * instance.
     */
    private volatile static DaemonManager instance;

    private Context appContext;
    private PermitChecker permitChecker;

    private DaemonManager(Context context) {

        // Keeps the application context so the process-wide singleton does not hold an Activity.
        appContext = context.getApplicationContext();
    }


    public static DaemonManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DaemonManager.class) {
                // Only the first caller's context is kept. Contexts passed on later calls are
                // ignored.
                if (instance == null)
                    instance = new DaemonManager(context);
            }
        }
        return instance;
    }
    

    /**
     * 通知KeepAliveReceiver启动辅助守护
     */
    public void startAssistDaemon() {
        try {
            Intent alarmIntent = new Intent();
            alarmIntent.setComponent(new ComponentName(appContext.getPackageName(), PushAction.KEEPALIVE_RECEIVER));
            // Lets the broadcast reach the receiver even while the app is in the stopped state,
            // where the system would otherwise skip it.
            alarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            alarmIntent.setAction(PushAction.PNS_ASSIST_DAEMON);
            appContext.sendBroadcast(alarmIntent);
        } catch (Exception e) {
            e.printStackTrace();
            PNSLoger.e("startAssistDaemon error: " + e.getMessage());
        }

    }
    


    /**
     * 停止push服务的守护
     */
    public void stopPushService() {
        // Created lazily and shared by start and stop. Its constructor reads /proc and may query
        // the monitor.
        if (permitChecker == null) {
            permitChecker = new PermitChecker(appContext);
        }
        // Uses the same service and receiver pair as startPush, so stop targets what start
        // launched.
        permitChecker.stopMonitor(PushAction.PNS_SERVICE_NAME, PushAction.KEEPALIVE_RECEIVER);
    }

    /**
     * 启动守护
     */
    private void startPushService(String daemonService, String daemonProvider) {

        if (permitChecker == null) {
            permitChecker = new PermitChecker(appContext);
        }

        permitChecker.startMonitor(daemonService, daemonProvider);
    }
    

    
    /** 启动push服务 */
    public void startPush() {
        startPushService(PushAction.PNS_SERVICE_NAME, PushAction.KEEPALIVE_RECEIVER);
    }

}
