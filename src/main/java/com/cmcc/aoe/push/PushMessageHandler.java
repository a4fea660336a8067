/*
 * Turns a Base32-encoded JSON push payload into a status-bar notification. showNotification
 * decodes the payload with Base32Decoder and reads the display fields from the JSON. It then adds
 * extras chosen by pushType to a broadcast intent whose action ends in the appId, and posts the
 * notification with that intent wrapped as its tap action. parseTaskId runs the same decode and
 * parse steps but only pulls out taskId.
 */
package com.cmcc.aoe.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br/>类描述:推送消息处理类
 */
public final class PushMessageHandler
{
	/**
	 * Codes for pushType; they are boxed Integers, so the code compares them with equals or
	 * intValue() rather than ==.
	 */
	public final static Integer TYPE_NONE = 0;
	public final static Integer TYPE_DISABLED = 1; // 不显示通知
	public final static Integer TYPE_MESSAGE = 2; // 消息体
	public final static Integer TYPE_URL = 3; // 网页体
	public final static Integer TYPE_RESERVED = 4; // 预留格式
	public final static Integer TYPE_PACKAGE = 5; // 下载包
	public final static Integer TYPE_DIALOG = 6; // 对话框
	
	public final static void showNotification(	Context context,
												int pushType,
												String pushString,
												String msgId,
												String taskId,
												String appId)
	{
		// Type 1 returns before any decoding, so nothing is shown.
		if(TYPE_DISABLED.equals(Integer.valueOf(pushType))) { return; }
		
		NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 解base32编码
		String decodePush = null;
		try
		{
			// Null input gives null. A character outside a-z, A-Z and 2-7, or nonzero leftover
			// bits, throws and is only logged. Either case ends at the null check below.
			decodePush = Base32Decoder.decode(pushString);
			Log.showTestInfo("PushTypeHandler", decodePush);
		}
		catch(UnsupportedEncodingException e)
		{
			Log.showTestInfo("PushTypeHandler", "UnsupportedEncodingException");
		}
		
		if(decodePush == null) return;
		
		JSONObject json;
		try
		{
			json = new JSONObject(decodePush);
			
			// Each getter throws JSONException if its key is absent; the catch at the end swallows
			// it, so no notification is posted. logo is read only so that its absence aborts too.
			String title = json.getString("title");
			String text = json.getString("text");
			json.getString("logo");
			boolean isRing = json.getBoolean("isRing");
			boolean isVibrate = json.getBoolean("isVibrate");
			
			int smallIcon = AoeUtil.getAppIcon(context, appId);
			Notification notification = new Notification(smallIcon, title, System.currentTimeMillis());
			
			if(isRing) notification.defaults |= Notification.DEFAULT_SOUND;
			if(isVibrate) notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			Log.showTestInfo("PushTypeHandler", "appid:" + appId);
			// The receiver must register the action "com.synolor.receiver.appid." followed by its
			// own appId.
			Intent intent = new Intent("com.synolor.receiver." + "appid." + appId);
			intent.putExtra("appId", appId);
			intent.putExtra("msgId", msgId);
			intent.putExtra("taskId", taskId);
			// Intent.FLAG_INCLUDE_STOPPED_PACKAGES
			intent.addFlags(0x00000020);
			
			Log.showTestInfo("Notification:", "msgId:" + msgId);
			// Types 0 and 4, and any other code, add no pushType extra but still post the
			// notification.
			if(pushType == TYPE_MESSAGE.intValue()) // push类型为2，
			// 消息体
			{
				intent.putExtra("pushType", TYPE_MESSAGE);
			}
			else if(pushType == TYPE_URL.intValue()) // push类型为3，
			// url 类型
			{
				String url = json.getString("url");
				if(url == null) return;
				
				intent.putExtra("pushType", TYPE_URL);
				intent.putExtra("url", url);
			}
			else if(pushType == TYPE_PACKAGE.intValue()) // push类型为5，
			// 直接下载
			{
				String url = json.getString("url");
				String packageName = AoeUtil.getPackageByAppId(context, appId);
				
				if(url == null || packageName == null) return;
				
				intent.putExtra("pushType", TYPE_PACKAGE);
				intent.putExtra("url", url);
				intent.putExtra("package", packageName);
			}
			else if(TYPE_DIALOG.intValue() == pushType) // push类型为6，
			{
				// 显示提示框
				String url = json.getString("url");
				// Every dialog key must be present, or getString throws before any extra is added.
				String dialogTitle = json.getString("dialogTitle");
				String dialogMsg = json.getString("dialogMsg");
				String loadTitle = json.getString("loadTitle");
				String leftButton = json.getString("leftButton");
				String rightButton = json.getString("rightButton");
				
				if(url == null) return;
				
				intent.putExtra("pushType", TYPE_DIALOG);
				intent.putExtra("url", url);
				intent.putExtra("dialogTitle", dialogTitle);
				intent.putExtra("dialogMsg", dialogMsg);
				intent.putExtra("loadTitle", loadTitle);
				intent.putExtra("leftButton", leftButton);
				intent.putExtra("rightButton", rightButton);
			}
			
			// The request code is a random value from 0 to 999. With FLAG_UPDATE_CURRENT, a match
			// on an existing PendingIntent for the same action replaces its extras with these.
			PendingIntent contentIntent =
				PendingIntent.getBroadcast(	context,
											Integer.valueOf((int)(Math.random() * 1000)),
											intent,
											PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.setLatestEventInfo(context, title, text, contentIntent);
			
			// The notification id is random in 0..999, so two posts that draw the same id show as
			// one, the later replacing the earlier.
			int id = Integer.valueOf((int)(Math.random() * 1000)).intValue();
			mNM.notify(id, notification);
		}
		catch(JSONException e1)
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 * Returns "" for null, empty or undecodable input, and null once decoding succeeds but parsing
	 * fails or taskId is missing. For example, a payload that decodes to {} gives null.
	 */
	public final static String parseTaskId(String pushString)
	{
		String taskId = "";
		if(pushString == null || "".equals(pushString)) { return taskId; }
		
		// 解base32编码
		String decodePush = null;
		try
		{
			decodePush = Base32Decoder.decode(pushString);
			// 解码成功后解析失败时返回null
			taskId = null;
		}
		catch(UnsupportedEncodingException e)
		{
			return taskId;
		}
		
		try
		{
			JSONObject json = new JSONObject(decodePush);
			try
			{
				taskId = json.getString("taskId");
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return taskId;
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return taskId;
	}
}
