/*
 * Keeps a periodic sync cycle going by handling SYNC_ALARM broadcasts. The "alarm_opr" extra picks
 * the action: 1 only re-arms the alarm, while 2 starts SyncService when PackageUtil reports the
 * app open and then re-arms. Each alarm fires back into this receiver 30 minutes later without
 * that extra, so it defaults to 2 and takes the sync path.
 */
package cn.evledex.calendar.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evledex.calendar.sync.SyncService;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.PackageUtil;

import java.util.Date;

/**
 * 定时同步广播接收器
 */
public class StartUpIntentReceiver extends BroadcastReceiver {

	static final String TAG = "StartUpIntentReceiver";

	/**
	 * 设置定时提醒，30分钟后提醒
	 * 
	 * @param context
	 */
	private void setAlarm(Context context) {
		Intent intent = new Intent(context, StartUpIntentReceiver.class);
		intent.setAction("cn.evledex.calendar.action.SYNC_ALARM");
		PendingIntent sender = PendingIntent.getBroadcast(
				context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Fires at now + 1,800,000 ms (30 × 60 × 1000). Because the intent and request code 0 are
		// the same each time, the PendingIntent is the same, so each call replaces the pending
		// alarm.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ 30 * 60 * 1000L, sender);
		
		long ms = System.currentTimeMillis()
				+ 30 * 60 * 1000L;
		EvtLog.d(TAG, "set alarm : " + DateUtil.getDateToString(new Date(ms), "yyyy-MM-dd HH:mm:ss"));
	}

	private void startService(Context context) {
		Intent intent = new Intent();
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.setClass(context, SyncService.class);
		context.startService(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		final int alarmOpr = intent.getIntExtra("alarm_opr", 2);
		if ("cn.evledex.calendar.action.SYNC_ALARM".equals(action)) {
			switch (alarmOpr) {
			case 1:
				setAlarm(context);
				break;
			case 2:
				if (PackageUtil.isAppOpen(context)) {
					startService(context);
				}
				setAlarm(context);
				break;
			// Any other value neither syncs nor re-arms, which ends the cycle.
			default:
				break;
			}
		}
	}
}
