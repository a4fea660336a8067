/*
 * Posts status-bar notifications whose tap action opens an activity, sends a broadcast or starts a
 * service, chosen by the type given to the constructor. sendNotification uses the framework
 * builder from API level 11 up and the support-library builder below it; both paths set the same
 * title, ticker, text, icon, lights, auto-cancel, timestamp and default alerts, build the
 * notification, then cancel and re-post it under the caller's id.
 */
package com.chinamobile.mcloud.client.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class CloundNotification {
	private static final String TAG = "CloundNotification";

	/**
	 * Negative type codes; any other value, including the field's default 0, leaves the tap intent
	 * null.
	 */
	public static final int NOTIFICATION_TYPE_ACTIVITY = -1; 
	public static final int NOTIFICATION_TYPE_BROADCAST = -2; 
	public static final int NOTIFICATION_TYPE_SERVICCE = -3; 
	
	
	/** Notification type, 可以选择
     * :NOTIFICATION_TYPE_ACTIVITY,NOTIFICATION_TYPE_BROADCAST，NOTIFICATION_TYPE_SERVICCE 
     * */
	private int intenttype = 0;
    private NotificationManager ccbNotificationManager = null;
	private Context context = null; 
	
	public CloundNotification(Context context,int intenttype){
		
		this.context = context;
		// The context must be non-null, since the notification service is looked up from it
		// immediately.
		ccbNotificationManager=(NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.intenttype=intenttype;
		
	}
	
	/**根据type判断pintent的跳转类型，支持Activity、广播和Service*/
	private PendingIntent getIntentType(Intent intent)
	{
	
		PendingIntent pi = null;
		switch(this.intenttype){
		
		case NOTIFICATION_TYPE_ACTIVITY:
			//Activity跳转
            pi = PendingIntent.getActivity(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		case NOTIFICATION_TYPE_BROADCAST:
			//广播跳转
			pi = PendingIntent.getBroadcast(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		case NOTIFICATION_TYPE_SERVICCE:

			pi = PendingIntent.getService(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			break;
			default:
				// An unsupported type only logs; the notification is still posted, just without a
				// tap action.
				LogUtil.e(TAG, "跳转类型不支持");
				break;
		
		}
		return pi;
	}
	
	
	/** sdk11以下版本使用兼容库发送通知*/
	private void sendNotificationbyoldAPI(int smallIcon,String contentTitle,String contentText,Intent intent,int id)
	{
	
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(contentTitle);
		builder.setTicker(contentText);//状态栏里的显示文字
		builder.setContentText(contentText);//展开时的内容显示
		builder.setSmallIcon(smallIcon);
		builder.setLights(0xff00ff00, 300, 500);//第一个参数ledargb，第2个ledonms，第3个ledoffms
		builder.setAutoCancel(true);// 删除自动通知
		builder.setWhen(System.currentTimeMillis());

		
		builder.setContentIntent(getIntentType(intent));
		builder.setDeleteIntent(PendingIntent.getService(context, 0, new Intent("com.zxcvb.asdf"), 0));
		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		Notification mNotification=null;
		// If build() is missing at runtime, the older getNotification() builds the same
		// notification instead.
		try {
			mNotification=builder.build();
		} catch (NoSuchMethodError e) {
			LogUtil.e(TAG, "-----------通知API不支持----------");
			mNotification=builder.getNotification();
		} 

		// Cancelling first makes the same id post afresh instead of updating the existing
		// notification in place.
		ccbNotificationManager.cancel(id);
		ccbNotificationManager.notify(id, mNotification);
	}
	
	
	/**发送通知到状态栏
	 * @param smallIcon 通知栏icon
	 * @param contentTitle 通知栏内容标题
	 * @param contentText 通知栏内容
	 * @param intent 要打开的intent
	 * @param id 通知栏id
	 * */
	
	@SuppressLint("NewApi")
	public void sendNotification(int smallIcon,String contentTitle,String contentText,Intent intent,int id)
	{
		// From API level 11 the framework Notification.Builder is available; below it, the
		// support-library builder in sendNotificationbyoldAPI does the same work.
		if (Build.VERSION.SDK_INT >= 11) {
			//该API只能在>=11 的API版本才可以使用
			
			Notification.Builder builder = new Notification.Builder(context);
			
			builder.setContentTitle(contentTitle);
			builder.setTicker(contentText);//状态栏里的显示文字
			builder.setContentText(contentText);//展开时的内容显示
			builder.setSmallIcon(smallIcon);
			builder.setLights(0xff00ff00, 300, 500);//第一个参数ledargb，第2个ledonms，第3个ledoffms
			builder.setAutoCancel(true);// 删除自动通知
			builder.setWhen(System.currentTimeMillis());
	
			
			builder.setContentIntent(getIntentType(intent));
			builder.setDeleteIntent(PendingIntent.getService(context, 0, new Intent("com.zxcvb.asdf"), 0));
			builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
			Notification mNotification=null;
			
			try {
				mNotification=builder.build();
			} catch (NoSuchMethodError e) {
				LogUtil.e(TAG, "-----------通知API不支持----------");
				mNotification=builder.getNotification();
			} 
			
		
			ccbNotificationManager.cancel(id);
			ccbNotificationManager.notify(id, mNotification);
		}else {
			sendNotificationbyoldAPI(smallIcon, contentTitle, contentText, intent, id);
		}
	
	
	}
	


}
