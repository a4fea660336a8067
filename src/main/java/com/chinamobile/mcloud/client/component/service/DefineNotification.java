/*
 * Builds app notifications, posts them and keeps a list of posted ids so they can be cleared
 * later. notifyCommon posts through the shared manager and records the id. clearById cancels a
 * notification and drops its id from the list. clearAllNoPush uses that list to cancel every
 * recorded id below ID_YX_PUSHMSG. On API 26 and above, createCommonNotification first registers a
 * channel chosen by channelType (0 default, 1 backup, 2 push) and builds the notification on it.
 */
package com.chinamobile.mcloud.client.component.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.chinamobile.mcloud.R;

import java.util.ArrayList;

public class DefineNotification extends BaseNotification {

    public static final String DEFAULT_CHANNEL_ID = "default_channel_id";
    public static final String BACKUP_CHANNEL_ID = "backup_channel_id";
    public static final String PUSH_CHANNEL_ID = "push_channel_id";
    public static final String HOLD_ON_CHANNEL_ID = "hold_on_channel_id";
    //记录已通知的id，用于清理
    private static ArrayList<Integer> idList;

    public static void clearAllNoPush() {
        try {
            if (idList == null || idList.size() == 0) {
                return;
            }
            // 遍历副本，clearById会从idList中移除元素
            for (Integer id : new ArrayList<Integer>(idList)) {
                // Push ids (100 and above) are skipped. For example, with ids [8, 100, 203]
                // recorded, only 8 is cancelled.
                if (id < ID_YX_PUSHMSG) {
                    clearById(id.intValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the base method and calls it first. Removing by index avoids remove(Object) confusion,
     * because passing an int to remove would pick the by-position overload.
     */
    public static void clearById(int id) {
        BaseNotification.clearById(id);
        try {
            if (idList != null) {
                int i = idList.indexOf(id);
                if (i >= 0)
                    idList.remove(i);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public static Notification createCommonNotification(Context context, String title, String text) {
        // Shorthand for id 0, no tap action and channel type 0.
        return createCommonNotification(0, context, title, text, null, 0, 0);
    }

    /**
     * The notification id is passed as the request code, so each notification id gets its own
     * PendingIntent. FLAG_UPDATE_CURRENT lets a repeated id replace the earlier extras. Any
     * intentType other than 1, 2 or 3 yields null.
     */
    private static PendingIntent getDefaultPendingIntent(Context context, int intentType, int id,
                                                         Intent intent) {
        if (1 == intentType)
            return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (2 == intentType)
            return PendingIntent.getBroadcast(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        if (3 == intentType)
            return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return null;
    }

    /**
     * The id must be recorded here for clearAllNoPush to cancel it later. Reposting the same id
     * replaces the shown notification without adding a duplicate list entry.
     */
    public static void notifyCommon(Context context, int id, Notification notification) {
        getManager(context).notify(id, notification);
        if (idList == null) {
            idList = new ArrayList<Integer>();
        }
        if (!idList.contains(id)) {
            idList.add(id);
        }
    }

    public static Notification createCommonNotification(int id, Context context, String title,
                                                        String text, Intent intent, int intentType, int channelType) {
        Notification.Builder builder;
        // Channels exist only from API 26, so older devices use the channel-less builder.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = createNotifiChannel(context, channelType);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        if (intent != null)
            builder.setContentIntent(getDefaultPendingIntent(context, intentType, id, intent));
        builder.setSmallIcon(R.drawable.icon);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(text);
        // Auto-cancel removes the notification when tapped, but its id stays in idList until
        // clearById is called.
        builder.setAutoCancel(true);
        builder.setOngoing(false);

        return builder.getNotification();
    }

    /**
     * Any channelType other than 1 or 2 falls back to the default channel id.
     */
    public static String getChannelId(int channelType) {
        String channelID = DEFAULT_CHANNEL_ID;
        switch (channelType) {
            case 0:
                channelID = DEFAULT_CHANNEL_ID;
                break;
            case 1:
                channelID = BACKUP_CHANNEL_ID;
                break;
            case 2:
                channelID = PUSH_CHANNEL_ID;
                break;
        }
        return channelID;
    }

    /**
     * Unknown types fall back to the default channel name, matching getChannelId.
     */
    public static String getChannelName(Context mContext, int channelType) {
        String channelName = mContext.getResources().getString(R.string.default_channel_name);
        switch (channelType) {
            case 0:
                channelName = mContext.getResources().getString(R.string.default_channel_name);
                break;
            case 1:
                channelName = mContext.getResources().getString(R.string.backup_channel_name);
                break;
            case 2:
                channelName = mContext.getResources().getString(R.string.push_channel_name);
                break;
        }
        return channelName;
    }


    private static final int DEFAULT_IMPORTANC = NotificationManager.IMPORTANCE_LOW;
    private static final int BACKUP_IMPORTANC = NotificationManager.IMPORTANCE_DEFAULT;
    private static final int PUSH_IMPORTANC = NotificationManager.IMPORTANCE_HIGH;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @NonNull
    private static String createNotifiChannel(Context context, int channelType) {
        String channelID = getChannelId(channelType);
        String channelName = getChannelName(context, channelType);
        // Only channelType 2 gets high importance. Types 0, 1 and anything else all get
        // IMPORTANCE_DEFAULT.
        int importance = channelType == 2 ? PUSH_IMPORTANC : BACKUP_IMPORTANC;
        NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, importance);
        // Channels are set to bypass Do Not Disturb but with no lights, vibration, badge or sound,
        // so alerts show silently.
        notificationChannel.setBypassDnd(true);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
        notificationChannel.setSound(null, null);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        return channelID;
    }

}
