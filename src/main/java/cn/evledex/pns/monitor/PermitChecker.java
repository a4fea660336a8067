package cn.evledex.pns.monitor;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import cn.evledex.pns.monitor.MonitorStrategy.MonitorFactory;

/**
 * 守护开关的检测，以及启动、停止守护服务
 */
public class PermitChecker {
    private final String prefName = "d_permit";
    private final String permittedKey = "permitted";
    private BufferedReader reader;
    private Context context = null;


    /**
     * Keeps the application context so the checker never holds an Activity. Construction reads the
     * process name and, when permitted, asks the monitor whether it is supported.
     */
    public PermitChecker(Context context) {
        this.context = context.getApplicationContext();
        // Must run before initMonitor, which closes the reader opened here.
        readProcessName();
        initMonitor();
    }



    private void initMonitor() {
        if (!isPermitted(context)) {
            return;
        }
        MonitorStrategy monitor = MonitorFactory.create();
        monitor.isSupported(context);
        closeReader();
    }



    private void closeReader() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            reader = null;
        }
    }



    public void stopMonitor(String daemonService, String daemonProvider) {
        if (!isPermitted(context)) {
            return;
        }
        MonitorStrategy monitor = MonitorFactory.create();
        monitor.stopDaemon(context, daemonService, daemonProvider);

    }



    /**
     * 获取当前进程名称
     */
    private String readProcessName() {
        try {
            // Reads this process's command line from /proc/<pid>/cmdline. Any failure is printed
            // and yields null.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    public void startMonitor(String daemonService, String daemonProvider) {
        if (!isPermitted(context)) {
            return;
        }

        MonitorStrategy monitor = MonitorFactory.create();
        monitor.startDaemon(context, daemonService, daemonProvider);
    }



    /**
     * 是否允许守护，默认允许
     * 
     * @param context
     * @return
     */
    private boolean isPermitted(Context context) {
        // A missing key defaults to true. The daemon stays enabled until false is stored under
        // "permitted" in the "d_permit" preferences.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(permittedKey, true);
    }
}
