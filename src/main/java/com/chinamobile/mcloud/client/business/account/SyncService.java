package com.chinamobile.mcloud.client.business.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 系统同步服务：把 SyncAdapter 交给系统的同步管理（联系人 SysAccountMgr.AUTHORITY_CONTACTS）
 */
public class SyncService extends Service {
    private static final Object sLock = new Object();
    private static SyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (sLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
