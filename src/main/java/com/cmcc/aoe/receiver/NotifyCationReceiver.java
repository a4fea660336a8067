/*
 * Handles a click on a push notification. It first broadcasts an open report with key "01", appId,
 * taskId, msgId and a timestamp, then opens content according to the pushType extra. A message
 * push launches this app, a URL push views the url extra, a package push starts the named
 * activity, and a dialog push forwards the dialog texts to MessageAlert. A type matching none of
 * the four constants only sends the report.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.aoe.activity.MessageAlert;
import com.cmcc.aoe.business.ReportFormat;
import com.cmcc.aoe.push.PushMessageHandler;
import com.cmcc.aoe.util.Log;

import java.util.Date;

/**
 * 通知栏消息点击监听，上报打开事件后根据推送类型打开相应内容
 */
public class NotifyCationReceiver extends BroadcastReceiver {
	private String tag = "NotifyCationReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing appId drops the intent before any report is sent.
		if (intent == null || intent.getStringExtra("appId") == null)
			return;
		String action = intent.getAction();
		// contains, not equals, so any action that includes this text is accepted.
		if (!TextUtils.isEmpty(action)&&action.contains("com.synolor.receiver.appid")) {
			int type = intent.getIntExtra("pushType", 0);
			String appId = intent.getStringExtra("appId");
			String taskId = intent.getStringExtra("taskId");
			String msgId = intent.getStringExtra("msgId");

			// If formatting yields null, the value extra is left off and the report is still sent.
			String dateTime = ReportFormat.dateFormat.format(new Date(System
					.currentTimeMillis()));
			Intent intentreport = new Intent("com.cmcc.aoe.business.report");
			intentreport.putExtra("key", "01");
			intentreport.putExtra("appId", appId);
			intentreport.putExtra("taskId", taskId);
			intentreport.putExtra("msgId", msgId);
			if (dateTime != null) {
				intentreport.putExtra("value", dateTime);
			}
			context.sendBroadcast(intentreport);

			Log.showTestInfo(tag, "type is:" + type + ",msgid:" + msgId
					+ ",taskid:" + taskId);
			if (type == PushMessageHandler.TYPE_MESSAGE) {
				// This launches this package's own launcher activity, not the app named by appId.
				Intent launchIntent = context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName());
				context.startActivity(launchIntent);
				
			} else if (type == PushMessageHandler.TYPE_URL) {
				// 按照浏览器方式打开网页
				Uri uri = Uri.parse(intent.getStringExtra("url"));
				Intent intentUri = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK is needed because a receiver's context is not an activity.
				intentUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentUri);
			} else if (type == PushMessageHandler.TYPE_PACKAGE) {
				// 打开某个包下的某个Activity
				try {
					// For this type the url extra holds an activity class name. Any failure to
					// build or start the component is printed, and the report already sent stands.
					String activity = intent.getStringExtra("url");
					String packagea = intent.getStringExtra("package");
					ComponentName com = new ComponentName(packagea, activity);
					Intent i = new Intent();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setComponent(com);
					context.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type == PushMessageHandler.TYPE_DIALOG) {
				Intent intentAlert = new Intent();
				// MULTIPLE_TASK together with NEW_TASK gives each alert a task of its own instead
				// of reusing an existing one.
				intentAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intentAlert.setClass(context, MessageAlert.class);
				intentAlert.putExtra("url", intent.getStringExtra("url"));
				intentAlert.putExtra("dialogTitle",intent.getStringExtra("dialogTitle"));
				intentAlert.putExtra("dialogMsg", intent.getStringExtra("dialogMsg"));
				intentAlert.putExtra("loadTitle", intent.getStringExtra("loadTitle"));
				intentAlert.putExtra("leftButton", intent.getStringExtra("leftButton"));
				intentAlert.putExtra("rightButton",intent.getStringExtra("rightButton"));
				intentAlert.putExtra("taskId", taskId);
				intentAlert.putExtra("msgId", msgId);
				intentAlert.putExtra("appId", appId);

				context.startActivity(intentAlert);
			}
		}

	}

}
