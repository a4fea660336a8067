/*
 * Handles a tap on an SMS push notification. Type "3" opens the url in a viewer, and any other
 * type launches this app. A "08" click report is then queued with the app's stored token.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcc.aoe.business.ReportDataUtil;
import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 短信通知点击监听器
 */
public class SMSNotifyReceiver extends BroadcastReceiver {

	/**
	 * Formats timestamps as 14 digits, from year down to second.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	@Override
	public void onReceive(Context context, Intent intent) {
		 try{
		String action = intent.getAction();
		// Any other action is ignored.
		if (!"com.aoe.action.SMSNotify".equals(action))
			return;
		Log.showTestInfo("SMSWakeupReciever", "on Receive SMSNotify action");
		String appId = intent.getStringExtra("appid");
		String msgId = intent.getStringExtra("msgid");
		String type = intent.getStringExtra("type");
		String url = intent.getStringExtra("url");
		// The type is compared as a string because SMSDataReceiver passes the raw text field.
		if ("3".equals(type)) {
			// 按照浏览器方式打开网页
			Uri uri = Uri.parse(url);
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		} else {
			Intent intent2 = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}
		String token = "";
		AppInfo2 appinfo = AppDao.getInstance(context).findByAppId(appId);
		if (appinfo != null)
			token = appinfo.token;
		String dateTime = dateFormat.format(new Date(System
				.currentTimeMillis()));
		String s = ReportDataUtil.joinFields("08", dateTime,
				msgId);
		if (!"".equals(s)) {
			ReportDataUtil.appendReport(appId, token, s);
		}
		 }catch(Exception e){
			 Log.showTestInfo("SMSWakeupReciever", "Exception:"+e.getMessage());
		 }
	}

}
