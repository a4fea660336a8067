package cn.evledex.calendar.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定同步服务 SyncService，连上后回调 ServiceManagerCallBack；close 时解绑
 */
public class ServiceManager {

    private final Context context;
    private final ServiceManagerCallBack callBack;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof ServiceRequest && callBack != null) {
                callBack.serviceConnected((ServiceRequest) service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceManager(Context context, ServiceManagerCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        bound = context.bindService(new Intent(context, SyncService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void close() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }
}
