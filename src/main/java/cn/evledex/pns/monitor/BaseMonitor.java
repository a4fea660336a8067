package cn.evledex.pns.monitor;

import android.content.Context;
import android.util.Log;

import cn.evledex.pns.monitor.MonitorStrategy.MonitorFactory;

public class BaseMonitor {

    private final String TAG = "BaseMonitor";
    protected Context mContext;


    public BaseMonitor(Context context) {
        this.mContext = context;
    }



    /**
     * 守护服务被杀
     */
    public void onDaemonDead() {
        Log.d(TAG, " onDaemonDead ");
        // MonitorFactory.create returns the strategy cached after its first call, so each death
        // notice goes to the same instance.
        MonitorFactory.create().handleDaemonDead();
    }
}
