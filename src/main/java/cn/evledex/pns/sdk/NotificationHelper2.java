/*
 * Supplies fixed channel IDs, channel names and a notification ID, and builds the notification
 * used for the foreground service. On API 26 and later, buildNotification creates or updates the
 * service channel before building with that channel ID. Older versions use the channel-less
 * builder. Both paths use the application's icon as the small icon and set no title or text.
 */
package cn.evledex.pns.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 一些基础常量的定义
 */
public class NotificationHelper2 {

	/**
	 * 消息服务通道ID
	 *
	 * @return
	 */
	public static String getServiceChannelId() {
		return "ServiceChannelId";
	}

	/**
	 * 消息服务通道名
	 *
	 * @return
	 */
	public static String getServiceChannelName() {
		return "消息服务";
	}

	/**
	 * 消息提示通道ID
	 *
	 * @return
	 */
	public static String getMsgChannelId() {
		return "MsgChannelId";
	}

	/**
	 * 消息提示通道名
	 *
	 * @return
	 */
	public static String getMsgChannelName() {
		return "消息通知";
	}


	/**
	 * @return
	 * @desc 获取前台服务的通知Id
	 */
	public static int getNotificationId() {
		// 0x1212 is 4626. Android rejects an id of 0 when a notification is passed to
		// startForeground.
		return 0x1212;
	}

	/**
	 * 获取前台服务通知
	 *
	 * @param ctx
	 * @return
	 */
	public static Notification buildNotification(Context ctx) {
		Notification notification = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = getServiceChannelId();
			NotificationChannel channel = new NotificationChannel(channelId, getServiceChannelName(),
					NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(getServiceChannelName());
			NotificationManager notificationManager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel whose ID already exists does not duplicate it, so this runs
			// safely on every call.
			notificationManager.createNotificationChannel(channel);
			Notification.Builder builder = new Notification.Builder(ctx, channelId);
			// A notification without a small icon is rejected when posted, so the app icon is
			// always set.
			builder.setSmallIcon(ctx.getApplicationInfo().icon);
			notification = builder.build();
		} else {
			Notification.Builder builder = new Notification.Builder(ctx);
			builder.setSmallIcon(ctx.getApplicationInfo().icon);
			notification = builder.build();
		}
		return notification;
	}

}
