package cn.evledex.pns.daemon;

import android.content.Context;

import java.io.File;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.monitor.AssetInstaller;

/**
 * 5.0 以下：从 assets 安装守护程序并运行
 */
public class LegacyMonitor extends BinderMonitor {

    private Process process;

    @Override
    public void startDaemon(Context context, String daemonService, String daemonProvider) {
        this.context = context.getApplicationContext();
        if (!isSupported(context)) return;
        File daemon = AssetInstaller.getInstallDir(context);
        try {
            process = new ProcessBuilder(daemon.getAbsolutePath(), context.getPackageName(), daemonService,
                    String.valueOf(android.os.Process.myUid())).start();
        } catch (Exception e) {
            PNSLoger.e("LegacyMonitor", "start daemon: " + e.getMessage());
        }
    }

    @Override
    public void stopDaemon(Context context, String daemonService, String daemonProvider) {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    @Override
    public boolean isSupported(Context ctx) {
        return AssetInstaller.installForAbi(ctx);
    }
}
