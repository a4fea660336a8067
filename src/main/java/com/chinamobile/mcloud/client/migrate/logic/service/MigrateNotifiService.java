/*
 * Started service that posts an in-progress migration notification under id 23, whose tap
 * relaunches the app through its launcher entry activity. Destroying the service clears the
 * notification by that same id. Binding returns an empty local binder that exposes no methods, so
 * clients gain nothing beyond the connection itself.
 */
package com.chinamobile.mcloud.client.migrate.logic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.service.DefineNotification;
import com.chinamobile.mcloud.client.ui.logo.LogoActivity;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;

public class MigrateNotifiService extends Service {

    private IBinder mBinder;

    public MigrateNotifiService() {
        mBinder = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Notification nf = DefineNotification.createCommonNotification(this, getString(R.string.mcloud_migrate_title),
                getString(R.string.mcloud_migrate_going));
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setClass(this, LogoActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 23 with FLAG_UPDATE_CURRENT makes repeated starts reuse one pending intent
        // and replace its extras instead of creating another.
        PendingIntent pt = PendingIntent.getActivity(this, 23, launchIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        nf.contentIntent = pt;
        // Plain assignment overwrites any flags the helper set on the notification.
        nf.flags = Notification.FLAG_AUTO_CANCEL;//设置点击后自动消失
        // Each start command re-posts under id 23, so repeated starts update one entry rather than
        // adding more.
        DefineNotification.notifyCommon(this, 23, nf);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Must match the id passed to notifyCommon, or the in-progress notification would outlive
        // the service.
        NotificationHelper.clearById(23);
        super.onDestroy();
    }
}
