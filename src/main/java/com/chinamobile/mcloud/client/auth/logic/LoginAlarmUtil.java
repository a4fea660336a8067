/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts to NotificationReceiver while
 * the user is not logged in. Both methods build an equal PendingIntent (request code 0, same
 * component intent), so cancelLoginAlarm removes whatever setAlarmIfNoLogin registered. Repeated
 * calls to setAlarmIfNoLogin replace the alarm rather than stack a second one.
 */
package com.chinamobile.mcloud.client.auth.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.receiver.NotificationReceiver;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class LoginAlarmUtil {

    /**
     * 用户登录成功
     */
    public static void cancelLoginAlarm(Context context) {
        LogUtil.i("LoginAlarmUtil", "cancel the alarm if the user is logined ");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent illegalGift = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationReceiver.class), 0);
        alarmManager.cancel(illegalGift);
    }

    /**
     * 没有登录成功
     */
    public static void setAlarmIfNoLogin(Context context) {
        if (!GlobalConfig.getInstance().isLogined(context)) {
            LogUtil.i("LoginAlarmUtil", "alarm after 3 hours if the user is not logined or the token is expeired");

            // The 3l suffix makes the product long: 1000*60*60 is 3,600,000 ms per hour, and times
            // 3 gives 10,800,000 ms.
            long intervalTime = 1000 * 60 * 60 *3l;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent illegalGift = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, NotificationReceiver.class), 0);
            // ELAPSED_REALTIME_WAKEUP counts from boot, ignores wall-clock changes and wakes the
            // device; the first firing comes one interval from now.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalTime,
                    intervalTime, illegalGift);
        }
    }

}
