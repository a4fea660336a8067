/*
 * Schedules a repeating RTC_WAKEUP alarm whose PendingIntent starts RPushService with an
 * "AlarmAlert" extra. getInstance lazily creates one shared instance from the first context it is
 * given. setInterval stores a jittered repeat period and then reschedules. scheduleAlarm first
 * cancels any alarm built from an equal intent, so at most one such repeating alarm stays pending.
 */
package cn.evledex.pns.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.evledex.pns.helper.ServiceHelper;
import cn.evledex.pns.service.RPushService;
import cn.evledex.pns.util.CommonUtils;

public class AlarmScheduler {

    private static AlarmScheduler instance = null;
    /**
     * Delay before the first trigger, 240000 ms (four minutes); nothing in this class changes it.
     */
    private static int intervalMillis = 240000;

    private Context context;

    /**
     * Repeat period in milliseconds. It stays 0 until setInterval receives a positive value, and
     * it keeps its last value when given zero or a negative number.
     */
    private int repeatInterval;

    /**
     * An instance made here has a null context; only instances from getInstance can build intents
     * or reach AlarmManager.
     */
    public AlarmScheduler() {
    }

    /**
     * The context passed on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public final static AlarmScheduler getInstance(Context context) {

        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler(context);
                }
            }
        }
        return instance;
    }

    private AlarmScheduler(Context context){
        super();
        this.context = context;
    }

    /**
     * 设置闹钟间隔
     * @param interval 间隔的秒数
     *
     */
    public void setInterval(int interval) {

        int timeJitter = 1000;
        // Seconds are turned into milliseconds and scaled by CommonUtils.randomJitter(). For
        // example, 60 seconds with a factor of 1.0 gives 60000 ms.
        if(interval > 0)  repeatInterval = (int) (interval * timeJitter * CommonUtils.randomJitter());
        scheduleAlarm();
    }

    /**
     * 取消之前设置的闹钟
     *
     */
    public void cancelAlarm() {

        Intent intent = new Intent();
        intent.putExtra("AlarmAlert", "OK");
        intent.setClass(context, RPushService.class);
        // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES. The intent and request code 0 repeat those
        // in scheduleAlarm so that AlarmManager.cancel matches the scheduled PendingIntent.
        intent.setFlags(32);
        PendingIntent pendingIntent = ServiceHelper.createServicePendingIntent(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private void scheduleAlarm() {

        cancelAlarm();

        Intent intent = new Intent();
        intent.putExtra("AlarmAlert", "OK");
        intent.setClass(context, RPushService.class);
        intent.setFlags(32);
        PendingIntent pendingIntent = ServiceHelper.createServicePendingIntent(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAt  = System.currentTimeMillis() + intervalMillis;

        // 随机偏移首次触发时间
        double jitter = Math.random() * 100 - 80;
        // The value drawn above lies in [-80, 20), so this branch runs about 80% of the time. It
        // shifts the first trigger by up to ±120000 ms. For example, Math.random() = 0.75 adds
        // 60000, giving a trigger 300000 ms from now.
        if (jitter < 0) {
            jitter = (Math.random() - 0.5) * intervalMillis;
            triggerAt += (long) jitter;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // RTC_WAKEUP fires on wall-clock time and wakes the device; later repeats use
        // repeatInterval.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, repeatInterval, pendingIntent);
    }
}
