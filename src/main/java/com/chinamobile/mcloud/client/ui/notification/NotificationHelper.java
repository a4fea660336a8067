/*
 * Builds and posts status-bar notifications for backup, restore, network-change and transfer
 * events, handing creation and posting to DefineNotification. Each public entry point builds a
 * title, content text and an Intent, then passes through the notify overloads down to the
 * eleven-argument one, which sets flags and optional sound or vibration. getActionByNotifyId maps
 * an id to a target action string. getIntent or getNetChangeIntent then wraps that string as the
 * "goaction" extra of an intent whose own action is always the fixed menu action.
 */
package com.chinamobile.mcloud.client.ui.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.RestoreActivity;
import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.CloudMigrateInTheBackupActivity;
import com.chinamobile.mcloud.client.component.service.BaseNotification;
import com.chinamobile.mcloud.client.component.service.DefineNotification;
import com.chinamobile.mcloud.client.utils.StringUtils;

/**
 * Holds only static helpers; no instance state is kept.
 */
public final class NotificationHelper extends BaseNotification {

    /**
     * 清除所有通知消息
     */
    public static void clearAll() {
        DefineNotification.clearAllNoPush();
    }

    /**
     * 清除指定ID的消息
     */
    public static void clearById(int notifiId) {
        DefineNotification.clearById(notifiId);
    }

    /**
     * Posts a high-priority, auto-cancelling backup-type notification that uses title as both
     * title and ticker.
     */
    public static void notifyNew(Context context, int notifyId, String title, String groupContent){
        // The default intent is built first and then replaced for ids 203 and 204, so those two
        // ids open their activity directly instead of going through the menu action with extras.
        Intent intent = getIntent(context, getActionByNotifyId(context, notifyId), notifyId);
        if (notifyId == 203) {
            intent=new Intent();
            intent.setClass(context, RestoreActivity.class);
        }
        if (notifyId == 204) {
            intent = new Intent();
            intent.setClass(context, CloudMigrateInTheBackupActivity.class);
        }
        notify(context, notifyId, title, groupContent, title, intent, Notification.FLAG_AUTO_CANCEL,
                NotificationCompat.PRIORITY_HIGH, NotifyType.NOTIFY_TYPE_BACKUP);
    }

    /**
     * Content is the finish text followed by success, fail and duplicate counts, each only when
     * above zero; for example succNum 5, failNum 0, duplicateNum 2 appends "，" + success label +
     * "5条" and then "，" + duplicate label + "2条".
     */
    public static void notifySmsBackupDone(Context context, int succNum,int duplicateNum,int failNum,boolean isCancel,int notifyId,String accNum){
        //通知栏显示内容
        String ticker=context.getString(R.string.sms_backup_title);
        StringBuffer result = new StringBuffer();
        result.append(context.getString(
                R.string.sms_backup_finish_notif));
        // Counts are appended in the order success, fail, duplicate, which differs from the
        // parameter order.
        if (succNum > 0) {
            result.append("，" + context.getString(R.string.sms_backup_succ_num)
                    + succNum + "条");
        }
        if (failNum > 0) {
            result.append("，" + context.getString(R.string.sms_backup_fail_num)
                    + failNum + "条");
        }
        if (duplicateNum > 0) {
            result.append("，" + context.getString(R.string.sms_backup_dupli_num)
                    + duplicateNum + "条");
        }
        String str=result.toString();
        // Cancellation discards the built count text completely rather than adding to it.
        if(isCancel) {
            str = context.getString(R.string.sms_backup_cancel);
        }
        notify(context, notifyId, ticker, str, ticker, getIntent(context, getActionByNotifyId(context, notifyId), notifyId),
                Notification.FLAG_AUTO_CANCEL, NotificationCompat.PRIORITY_HIGH, NotifyType.NOTIFY_TYPE_BACKUP);
    }

    /**
     * Mirrors notifySmsBackupDone but uses the restore title, finish and cancel strings, while
     * still using the backup count labels.
     */
    public static void notifySmsRestoreDone(Context context, int succNum,int duplicateNum,int failNum,boolean isCancel,int notifyId,String accNum){
        //通知栏显示内容
        String ticker=context.getString(R.string.sms_restore_title);
        StringBuffer result = new StringBuffer();
        result.append(context.getString(
                R.string.sms_restore_finish_notif));
        if (succNum > 0) {
            result.append("，" + context.getString(R.string.sms_backup_succ_num)
                    + succNum + "条");
        }
        if (failNum > 0) {
            result.append("，" + context.getString(R.string.sms_backup_fail_num)
                    + failNum + "条");
        }
        if (duplicateNum > 0) {
            result.append("，" + context.getString(R.string.sms_backup_dupli_num)
                    + duplicateNum + "条");
        }
        String str=result.toString();
        if(isCancel) {
            str = context.getString(R.string.sms_restore_cancel);
        }
        notify(context, notifyId, ticker, str, ticker, getIntent(context, getActionByNotifyId(context, notifyId), notifyId),
                Notification.FLAG_AUTO_CANCEL, NotificationCompat.PRIORITY_HIGH, NotifyType.NOTIFY_TYPE_BACKUP);
    }

    /**
     * The type value is passed to DefineNotification.createCommonNotification; every notifier in
     * this class uses NOTIFY_TYPE_BACKUP.
     */
    public interface NotifyType {
        int NOTIFY_TYPE_DEFAULT = 0;
        int NOTIFY_TYPE_BACKUP = 1;
        int NOTIFY_TYPE_PUSH = 2;
    }

    public interface PendingIntentType {
        int INTENT_TYPE_NONE = 0;
        int INTENT_TYPE_ACTIVITY = 1;
        int INTENT_TYPE_BROADCAST = 2;
        int INTENT_TYPE_SERVICE = 3;
    }

    /**
     * Same as notifyNew without the id overrides; the intent also carries the
     * net_change_show_dialog extra.
     */
    public static void notifyNetChange(Context context, int notifyId, String title, String groupContent) {
        notify(context, notifyId,
                title, groupContent, title,
                getNetChangeIntent(getActionByNotifyId(context, notifyId), notifyId),
                Notification.FLAG_AUTO_CANCEL, NotificationCompat.PRIORITY_HIGH, NotifyType.NOTIFY_TYPE_BACKUP);
    }


    /**
     * Returns null when StringUtils.isEmpty reports the action empty. Actions from
     * getActionByNotifyId are never empty, so intents built from them are never null.
     */
    public static Intent getIntent(Context context, String action, int notifyId) {
        Intent intent = null;
        if (!StringUtils.isEmpty(action)) {
            intent = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");
            // CLEAR_TOP makes an already running target activity come forward, with the activities
            // above it removed from the task instead of a new copy stacking on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("goaction", action);
            intent.putExtra("gonotifiid", notifyId);
            intent.putExtra("show_pwd_unlock", true);
        }
        return intent;
    }

    /**
     * Identical to getIntent except for the extra net_change_show_dialog flag.
     */
    public static Intent getNetChangeIntent(String action, int notifyId) {
        Intent intent = null;
        if (!StringUtils.isEmpty(action)) {
            intent = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("goaction", action);
            intent.putExtra("gonotifiid", notifyId);
            intent.putExtra("net_change_show_dialog", true);
            intent.putExtra("show_pwd_unlock", true);
        }
        return intent;
    }

    /**
     * Ids not listed keep the app_name title; for example id 13 yields transfer_title, while id 2
     * falls back to app_name.
     */
    public static String getTitleByNotifyId(Context context, int notifyId) {
        String title = context.getString(R.string.app_name);
        switch (notifyId) {
            case 3:
                title = context.getString(R.string.contacts_notify_title_backup);
                break;
            case 4:
                title = context.getString(R.string.contacts_notify_title_restore);
                break;
            case 5:
                title = context.getString(R.string.contacts_notify_title_sync);
                break;
            case 8:
                title = context.getString(R.string.backup_image_notify_backupdone);
                break;
            case 9:
                title = context.getString(R.string.backup_image_notify_restordone);
                break;
            case 10:
                title = context.getString(R.string.backup_video_notify_backupdone);
                break;
            case 11:
                title = context.getString(R.string.backup_video_notify_restordone);
                break;
            case 13:
                title = context.getString(R.string.transfer_title);
                break;
        }
        return title;
    }

    /**
     * Lets callers pass a bare action string, which is wrapped in an Intent with no extras.
     */
    public static void notify(Context context, int notifyId, String title, String content, String ticker, String action, int flags, int priority, int type) {
        Intent intent = new Intent(action);
        notify(context, notifyId, title, content, ticker, intent, flags, priority, type);
    }

    /**
     * Posts silently, with sound and vibrate both false.
     */
    public static void notify(Context context, int notifyId, String title, String content, String ticker, Intent intent, int flags, int priority, int type) {
        notify(context, notifyId, title, content, ticker, intent, flags, priority, type, false, false);
    }

    public static void notify(Context context, int notifyId, String title, String content, String ticker, Intent intent, int flags, int priority, int type, boolean sound, boolean vibrate) {
        Notification notification = DefineNotification.createCommonNotification(notifyId, context, title,
                content, intent, priority, type);
        // Assignment replaces any flags createCommonNotification may have set, while the sound and
        // vibrate defaults below are ORed in to keep existing bits.
        notification.flags = flags;
        if (sound)
            notification.defaults |= Notification.DEFAULT_SOUND;
        if (vibrate)
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        DefineNotification.notifyCommon(context, notifyId, notification);
    }

    /**
     * Several ids share one target; for example 3, 4, 5 and 24 all map to the contacts action.
     * Unlisted ids fall to the same menu action that getIntent uses as its own action.
     */
    public static String getActionByNotifyId(Context context, int notifyId) {
        String action;
        switch (notifyId) {
            case 2:
                action = "com.chinamobile.mcloudaging.client.ui.backup.calendar.SyncCalendarActivity";
                break;
            case 3:
            case 4:
            case 5:
            case 24:
                action = "com.chinamobile.mcloudaging.client.ui.backup.contacts.contactsactivity";
                break;
            case 6:
            case 7:
                action = "com.chinamobile.mcloud.client.ui.backup.application.backupappactivity";
                break;
            case 8:
            case 9:
            case 15:
                action = "com.chinamobile.mcloudaging.client.ui.backup.image.BackupImageVideoMainActivity";
                break;
            case 10:
            case 11:
            case 16:
                action = "com.chinamobile.mcloud.client.ui.backup.video.BackupVideoMainActivity";
                break;
            case 13:
                action = "com.chinamobile.mcloudaging.client.ui.transfer.transfertabactivitynew";
                break;
            case 17:
                action = "com.chinamobile.mcloudaging.client.ui.backup.sms.mainsmsactivity";
                break;
            case 22:
                action = "com.chinamobile.mcloud.taskManager.show";
                break;
            default:
                action = "com.chinamobile.mcloudaging.client.ui.menuactivity";
                break;
        }
        return action;
    }

}
