/*
 * Holds the notification ids used across the app and one NotificationManager shared by all
 * callers. getManager fetches that manager lazily on first use and keeps it in a static field.
 * clearById cancels through the same field, so it only works once getManager has run in this
 * process.
 */
package com.chinamobile.mcloud.client.component.service;

import android.app.NotificationManager;
import android.content.Context;

public class BaseNotification {
    /**
     * Static and shared by every subclass; it stays null until getManager is first called with a
     * Context.
     */
    private static NotificationManager mNotificationMgr;

    public static final int ID_PLUGIN = 1;
    public static final int ID_CALENDAR_SYNC = 2;
    public static final int ID_CONTACTS_BACKUP = 3;
    public static final int ID_CONTACTS_RESTORE = 4;
    public static final int ID_CONTACTS_SYSNC = 5;
    public static final int ID_SOFT_BACKUP = 6;
    public static final int ID_SOFT_RESTORE = 7;
    public static final int ID_PHOTO_BACKUP = 8;
    public static final int ID_PHOTO_RESTORE = 9;
    public static final int ID_VIDEO_BACKUP = 10;
    public static final int ID_VIDEO_RESTORE = 11;
    public static final int ID_RECEIVE_SHARE = 12;
    public static final int ID_TRANSFER = 13;
    public static final int ID_NETWORK = 14;
    public static final int I_AUTO_PIC = 15;
    public static final int I_AUTO_VIDEO = 16;
    public static final int ID_SMS_MAIN = 17;
    public static final int ID_SMS_BACKUP_SMS = 18;
    public static final int ID_SMS_RESTORE_SESSION = 19;
    public static final int ID_SMS_RESTORE_SMS = 20;
    public static final int ID_UPGRADE = 21;
    public static final int ID_TASKMANAGER_SHOW = 22;
    public static final int MIGRATE_NOTIFI_ID = 23;
    public static final int ID_CONTACTS_CHANGE = 24;
    /**
     * DefineNotification.clearAllNoPush cancels only ids below this value, so every id from here
     * upward survives that bulk clear.
     */
    public static final int ID_YX_PUSHMSG = 100;
    //自动备份提醒通知
    public static final int ID_BACKUP_REMIND = 200;
    //日历提醒通知
    public static final int ID_CALENDAR_ALERT = 201;
    public static final int ID_BACKUP_ON_GOING = 202;
    //云手机恢复
    public static final int ID_CLOUD_MIGRATE_RECOVER = 203;
    public static final int ID_CLOUD_MIGRATE_BACK_UP = 204;
    //通话记录通知
    public static final int ID_CALL_LOG_BACKUP = 0x000000cd;
    public static final int ID_CALL_LOG_RESTORE = 0x000000ce;
    //新年快乐
    public static final int ID_NEW_YEAR_MAG = 0x000000d2;
    //通讯录一键备份
    public static final int ID_CONTACT_BACKUP_REMIND = 300;

    /**
     * Quietly does nothing if no manager has been fetched yet, because there is no Context here to
     * fetch one.
     */
    protected static synchronized void clearById(int id) {
        if (null != mNotificationMgr) {
            mNotificationMgr.cancel(id);
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot race while setting the shared field.
     */
    protected static synchronized NotificationManager getManager(Context context) {
        if (null == mNotificationMgr) {
            mNotificationMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationMgr;
    }
}
