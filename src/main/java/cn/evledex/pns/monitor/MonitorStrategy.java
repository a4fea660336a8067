package cn.evledex.pns.monitor;

import android.content.Context;
import android.os.Build;

import cn.evledex.pns.daemon.BinderMonitor;
import cn.evledex.pns.daemon.LegacyMonitor;

public interface MonitorStrategy {

    void startDaemon(Context context, String daemonService, String daemonProvider);

    void stopDaemon(Context context, String daemonService, String daemonProvider);

    void handleDaemonDead();

    boolean isSupported(Context ctx);

    class MonitorFactory {
        private static MonitorStrategy instance;

        /** 按系统版本和机型选择守护实现，只创建一次 */
        static MonitorStrategy create() {
            if (instance != null) {
                return instance;
            }
            if (android.os.Build.VERSION.SDK_INT > 20) {
                if (android.os.Build.VERSION.SDK_INT == 21) {
                    if ("MX4 Pro".equalsIgnoreCase(Build.MODEL)) {
                        instance = new LegacyMonitor();
                    }
                    else {
                        instance = new BinderMonitor();
                    }
                }
                else {
                    instance = new BinderMonitor();
                }
            }
            else {
                // MODEL is null-checked before toLowerCase. The API 21 branch needs no check
                // because equalsIgnoreCase is called on the literal.
                if (android.os.Build.MODEL != null && android.os.Build.MODEL.toLowerCase().startsWith("a31")) {
                    instance = new BinderMonitor();
                }
                else {
                    instance = new LegacyMonitor();
                }
            }
            return instance;
        }
    }
}
