/*
 * Decodes an incoming data SMS into a push message, shows it as a notification, and queues a "07"
 * receipt report. The user data of the PDUs is joined, read as UTF-8 and split on "|" into appId,
 * msgId, title, message, type and an optional url. Only messages whose appId equals this app's own
 * are acted on. Tapping the notification broadcasts com.aoe.action.SMSNotify with those fields,
 * which SMSNotifyReceiver handles.
 */
package com.cmcc.aoe.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.business.ReportDataUtil;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 短信Data广播接收器 解析短信数据，显示通知并上报
 * 
 */
public class SMSDataReceiver extends BroadcastReceiver {
	/**
	 * Expects the pdus extra as an array of byte arrays; a missing extra or a non-byte[] element
	 * throws out of this method.
	 */
	private static void handleSmsPdus(Context context, Intent intent) {
		Object[] pdusObj = (Object[]) intent.getSerializableExtra("pdus");
		byte[][] pdusObj2 = new byte[pdusObj.length][];
		for (int i = 0; i < pdusObj2.length; i++) {
			pdusObj2[i] = (byte[]) pdusObj[i];
		}
		byte[][] pdus = new byte[pdusObj2.length][];
		int pduCount = pdus.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];
		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pdusObj2[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}
		String body = null;
		ByteArrayOutputStream userDataAll = new ByteArrayOutputStream();
		// body is rebuilt from all the data so far after each PDU, so it ends up holding the full
		// multipart text. A PDU whose data fails is skipped, and the rest still append.
		for (int i = 0; i < pduCount; i++) {
			byte[] userData;
			try {
				userData = msgs[i].getUserData();
				userDataAll.write(userData, 0, userData.length);
				body = new String(userDataAll.toByteArray(), "UTF-8");
				Log.showTestInfo("SMSDataReceiver", "SMS UserData is:" + body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (body != null) {
			String[] content = body.split("\\|");
			String appId = null;
			String title = null;
			String msg = null;
			String url = null;
			String msgId = null;
			String type = null;
			// Fewer than five fields leaves appId null, and the message is dropped. Example:
			// "A1|M7|Hi|Body|3" gives type "3" and a null url.
			if (content != null && content.length > 4) {
				appId = content[0];
				msgId = content[1];
				title = content[2];
				msg = content[3];
				type = content[4];
				if (content.length > 5)
					url = content[5];
			}

			if (appId != null && AoeUtil.getAppId(context).equals(appId)) {// 只处理本应用的信息
				Intent intent2 = new Intent();
				intent2.setAction("com.aoe.action.SMSNotify");
				intent2.putExtra("appid", appId);
				intent2.putExtra("msgid", msgId);
				intent2.putExtra("type", type);
				intent2.putExtra("url", url);

				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				int iconId = AoeUtil.getAppIcon(context, appId);
				Notification notification = new Notification(iconId, title,
						System.currentTimeMillis());
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification
						.setLatestEventInfo(
								context,
								title,
								msg,
								PendingIntent
										.getBroadcast(
												context,
												Integer.valueOf((int) (Math
														.random() * 1000)),
												intent2,
												PendingIntent.FLAG_CANCEL_CURRENT));
				manager.notify(Integer.valueOf((int) (Math.random() * 1000)),
						notification);
				// An app with no stored record reports with an empty token.
				String token = "";
				AppInfo2 appinfo = AppDao.getInstance(context).findByAppId(
						appId);
				if (appinfo != null)
					token = appinfo.token;
				String dateTime = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date(System.currentTimeMillis()));
				String s = ReportDataUtil.joinFields("07",
						dateTime, msgId);
				// An empty result from joinFields means nothing is appended.
				if (!"".equals(s)) {
					ReportDataUtil.appendReport(appId, token, s);
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		Log.showTestInfo("SMSDataReceiver", "on Receive:" + intent.toString());
		handleSmsPdus(context, intent);
	}
}
