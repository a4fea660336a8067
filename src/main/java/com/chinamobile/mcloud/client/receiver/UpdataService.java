/*
 * Each time it is started, the service schedules a repeating wake-up alarm that broadcasts to
 * UpdateReceiver with isCheckUpgrate set to 0. The alarm fires first right away and then every
 * 60,000 ms of elapsed realtime. onCreate sets up the AlarmManager that onStartCommand relies on.
 */
package com.chinamobile.mcloud.client.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class UpdataService extends Service {

    AlarmManager am;
    PendingIntent sender;

    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    /**
     * 闹钟间隔
     */
    public final long LISTENER_TIME = 1*60*1000;

    /**
     * 1 * 24 * 3600 * 1000 / 10 = 8,640,000 ms, a tenth of a day.
     */
    public final long BEGINING_TIME = 1*24*3600*1000/10;

    @Override
    public void onCreate() {
        super.onCreate();
        am =(AlarmManager) getSystemService(ALARM_SERVICE);
        intentFilter = new IntentFilter();
        broadcastReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
            }

        };
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent updateIntent = new Intent(this, UpdateReceiver.class);
        updateIntent.putExtra("isCheckUpgrate",0);
        // Request code 0 and the same target give every start an equal PendingIntent, so
        // setRepeating replaces any earlier alarm instead of adding another.
        sender = PendingIntent.getBroadcast(UpdataService.this, 0, updateIntent, 0);
        long firstime = SystemClock.elapsedRealtime();
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,  60000, sender);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
