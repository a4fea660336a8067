package cn.evledex.pns.daemon;

import android.content.Context;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.jni.CMonitor;
import cn.evledex.pns.monitor.DaemonManager;
import cn.evledex.pns.monitor.MonitorStrategy;

/**
 * 5.0 以上：由 libpns 的守护进程看护 push 服务
 */
public class BinderMonitor implements MonitorStrategy {

    protected Context context;

    @Override
    public void startDaemon(final Context context, final String daemonService, String daemonProvider) {
        this.context = context.getApplicationContext();
        if (!isSupported(context)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new CMonitor(BinderMonitor.this.context).doDaemon(String.valueOf(android.os.Process.myUid()),
                            BinderMonitor.this.context.getPackageName(), daemonService);
                } catch (UnsatisfiedLinkError e) {
                    PNSLoger.e("BinderMonitor", "no daemon: " + e.getMessage());
                }
            }
        }, "pns-daemon").start();
    }

    @Override
    public void stopDaemon(Context context, String daemonService, String daemonProvider) {
        // 守护进程在服务停止后自行退出
        PNSLoger.d("BinderMonitor", "stopDaemon " + daemonService);
    }

    @Override
    public void handleDaemonDead() {
        if (context != null) {
            DaemonManager.getInstance(context).startAssistDaemon();
        }
    }

    @Override
    public boolean isSupported(Context ctx) {
        try {
            System.loadLibrary("pns");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
