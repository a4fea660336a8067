/*
 * Builds and updates the single persistent notification, id 202, which shows backup status through
 * a small state machine: default, prepare-backup, backing up, waiting and completed. Each update
 * method first checks the hold-on setting and sets a state. It then rebuilds the shared
 * RemoteViews through createNotifyView, which applies that state's visibility and the shortcut
 * click intents. Finally it fills in the state's text and reposts through createNotification. Some
 * updates skip reposting when the state and count or progress are unchanged, and the prepare
 * update will not replace a waiting or backing-up view. A single process-wide instance holds all
 * of this state, so the service handler and the receiver share it.
 */
package com.chinamobile.mcloud.client.active;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.RemoteViews;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.getui.PushMsg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

public class NotificationViewManager {

	public static final String TAG = "NotificationViewManager";

	/**
	 * Created lazily on the first getInstance call and kept in a static field afterwards.
	 */
	private static NotificationViewManager notificationViewManager;

	public static final String ID_NOTIFY_UPLOAD = "notify_upload";
	public static final String ID_NOTIFY_IMAGEBACKUP = "notify_imagebackup";
	public static final String ID_NOTIFY_IMAGEBACKUP_NOW = "notify_imagebackup_now";
	public static final String ID_SIGNIN = "notify_signin";
	public static final String ID_NOTIFY_HOT = "notify_hot";

	public static final int UNKNOW = 1;
	public static final int PREPARE_BACKUP = 2;
	public static final int BACKUPING = 3;
	public static final int BACKUP_WAIT = 4;
	public static final int BACKUP_OK = 5;



	@IntDef({UNKNOW, PREPARE_BACKUP, BACKUPING, BACKUP_WAIT, BACKUP_OK})
	@Retention(RetentionPolicy.SOURCE)
	public @interface State{}

	/**
	 * Last pending count shown in the prepare or wait state, used to skip reposts that would
	 * change nothing.
	 */
	private int currentUnBackup = 0;
	/**
	 * Last shown progress; -1 means none. Non-progress updates that repost reset it to -1.
	 */
	private int currentProgress = -1;

	/**
	 * Starts at 0, which matches no state constant, so intViewByState leaves the inflated layout
	 * untouched until an update sets a state.
	 */
	private int state;

	/**
	 * A single view tree created once and changed in place by every update. Each state must set
	 * visibility again because earlier settings persist.
	 */
	private RemoteViews remoteViews;
	private Context context;
	private NotificationManager manager;

	private NotificationViewManager(Context context){
		// Keeps the application context, so the long-lived instance holds no Activity or Service.
		this.context = context.getApplicationContext();
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationViewManager getInstance(Context context){
		if(notificationViewManager == null){
			notificationViewManager = new NotificationViewManager(context);
		}
		return notificationViewManager;
	}

	/**
	 * Inflates the layout on first use, then reapplies the current state's visibility and the four
	 * shortcut click intents. Callers fill in state-specific text afterwards.
	 */
	private RemoteViews createNotifyView(Context context){
		LogUtil.i(TAG,"createNotifyView");
		if(remoteViews == null){
			remoteViews = new RemoteViews(context.getPackageName(),R.layout.layout_notification);
		}
		intViewByState(context);
		setClickIntent(context);
		return remoteViews;
	}

	/**
	 * Only UNKNOW and BACKUP_OK set the title here; for the other states the update methods set
	 * the title and counter text.
	 */
	private void intViewByState(Context context) {
		if(state == UNKNOW){
			remoteViews.setTextViewText(R.id.tv_title,context.getString(R.string.notification_titile_default));
			remoteViews.setViewVisibility(R.id.iv_backup_icon, View.VISIBLE);
			remoteViews.setImageViewResource(R.id.iv_backup_icon, R.drawable.notification_backup_default_icon);
			remoteViews.setViewVisibility(R.id.progressBar,View.GONE);
			remoteViews.setViewVisibility(R.id.progressText, View.GONE);
		}else if(state == PREPARE_BACKUP){
			//准备备份
			remoteViews.setViewVisibility(R.id.iv_backup_icon, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.progressBar,View.GONE);
			remoteViews.setViewVisibility(R.id.progressText, View.VISIBLE);
		}else if(state == BACKUPING){
			remoteViews.setViewVisibility(R.id.iv_backup_icon, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.progressBar,View.VISIBLE);
			remoteViews.setViewVisibility(R.id.progressText, View.VISIBLE);
		}else if(state == BACKUP_WAIT){
			remoteViews.setViewVisibility(R.id.iv_backup_icon, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.progressBar,View.GONE);
			remoteViews.setViewVisibility(R.id.progressText, View.VISIBLE);
		}else if(state == BACKUP_OK){
			//备份完成
			remoteViews.setTextViewText(R.id.tv_title,context.getString(R.string.notification_titile_backup_ok));
			remoteViews.setViewVisibility(R.id.iv_backup_icon, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.progressBar,View.GONE);
			remoteViews.setViewVisibility(R.id.progressText, View.GONE);
		}
	}

	/**
	 * Each shortcut gets its own request code, 10001 to 10004, because intents that differ only in
	 * extras would otherwise share one PendingIntent. FLAG_UPDATE_CURRENT refreshes those extras
	 * on reuse.
	 */
	private void setClickIntent(Context context) {
		Intent intent = createRouteIntent(ID_NOTIFY_UPLOAD,"11","hecaiyun://local/upload/takephoto");
		remoteViews.setOnClickPendingIntent(R.id.ll_takephoto,
				PendingIntent.getActivity(context, 10001, intent,PendingIntent.FLAG_UPDATE_CURRENT));
		// In PREPARE_BACKUP the backup shortcut carries the image-backup id; in any other state it
		// carries the backup-now id.
		intent = createRouteIntent(state == PREPARE_BACKUP ? ID_NOTIFY_IMAGEBACKUP:ID_NOTIFY_IMAGEBACKUP_NOW,"11","hecaiyun://local/buckup/image");
		remoteViews.setOnClickPendingIntent(R.id.ll_backup,
				PendingIntent.getActivity(context, 10002, intent,PendingIntent.FLAG_UPDATE_CURRENT));
		intent = createRouteIntent(ID_SIGNIN,"11","hecaiyun://local/sign");
		remoteViews.setOnClickPendingIntent(R.id.ll_sign,
				PendingIntent.getActivity(context, 10003, intent,PendingIntent.FLAG_UPDATE_CURRENT));
		intent = createRouteIntent(ID_NOTIFY_HOT,"10",GlobalConstants.Common.getDefaultActivityWap());
		remoteViews.setOnClickPendingIntent(R.id.ll_activity,
				PendingIntent.getActivity(context, 10004, intent,PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Wraps whatever the shared RemoteViews currently show and inflates them only if none exist
	 * yet. From Android O onward it registers the channel first, and repeating that for the same
	 * id is harmless.
	 */
	public Notification createNotification(){
		LogUtil.i(TAG,"createNotification");
		final Notification.Builder builder;

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
			String holdOnChannelId = createNotifiChannel();
			builder = new Notification.Builder(context, holdOnChannelId);
		}else{
			builder = new Notification.Builder(context);
		}
		Intent intent = createRouteIntent(ID_NOTIFY_IMAGEBACKUP,"11","hecaiyun://local/buckup/image");
		// FLAG_CANCEL_CURRENT replaces the content PendingIntent, request code 0, each time a
		// notification is built.
		builder.setContentIntent(PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_CANCEL_CURRENT));
		builder.setSmallIcon(R.drawable.icon);
		if(remoteViews == null) {
			createNotifyView(context);
		}
		builder.setContent(remoteViews);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			// From Android N the same view also serves as the expanded layout.
			builder.setCustomBigContentView(remoteViews);
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			builder.setPriority(Notification.PRIORITY_MAX);
		}
		builder.setAutoCancel(true);
		// Ongoing keeps the user from swiping the notification away.
		builder.setOngoing(true);
		return builder.getNotification();
	}

	private static final String ID_NOTIFY_HOT_CHANNEL = "hold_on_channel_id";

	@RequiresApi(api = Build.VERSION_CODES.O)
	@NonNull
	private String createNotifiChannel() {

		// Default importance with lights, vibration, badge and sound all off keeps the frequent
		// status reposts silent.
		NotificationChannel holdOnChannel = new NotificationChannel(ID_NOTIFY_HOT_CHANNEL, context.getResources().getString(R.string.holdon_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
		holdOnChannel.setBypassDnd(true);//可绕过免打扰模式
		holdOnChannel.enableLights(false);//闪光
		holdOnChannel.enableVibration(false);//震动
		holdOnChannel.setShowBadge(false);//不显示角标
		holdOnChannel.setSound(null, null);
		manager.createNotificationChannel(holdOnChannel);
		return ID_NOTIFY_HOT_CHANNEL;
	}

	/**
	 * Resets to the default state and reposts; updateNotificationPreBackup also calls it when
	 * nothing is pending.
	 */
	public void updateNotification(){
		LogUtil.i(TAG,"updateNotification");
		if(!ConfigUtil.getNotificationHoldOn(context)){
			return;
		}
		if(manager != null){
			state = UNKNOW;
			currentProgress = -1;
			createNotifyView(context);
			Notification notification = createNotification();
			manager.notify(202,notification);
		}
	}

	@NonNull
	private Intent createRouteIntent(String elementId, String operation, String vauleStr) {
		Intent intent = new Intent();
		if (GlobalConfig.getInstance().isLogined(context)) {
			intent.setAction("com.chinamobile.mcloudaging.client.ui.menuactivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setAction("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		PushMsg pushMsg = new PushMsg();
		pushMsg.setIsSound(0);
		pushMsg.setIsVibrate(0);
		pushMsg.setEventType(operation);
		pushMsg.setUrl(vauleStr);
		pushMsg.setId(elementId);
		intent.putExtra("extra_push_h5", JsonUtils.toJson(pushMsg));
		return intent;
	}

	/**
	 * Reposts without changing state, so the current view is redrawn with click and content
	 * intents rebuilt for the current login status.
	 */
	public void updateNotificationLogined(){
		LogUtil.i(TAG,"updateNotification");
		if(!ConfigUtil.getNotificationHoldOn(context)){
			return;
		}
		if(manager != null){
			currentProgress = -1;
			createNotifyView(context);
			Notification notification = createNotification();
			manager.notify(202,notification);
		}
	}

	/**
	 * Switches to the completed state. The completed title and icon from updateBackupOKViews are
	 * applied only when backupOk is positive; otherwise the title set by intViewByState stays.
	 */
	public void updateNotificationBackupOk(int total,int backupOk){
		LogUtil.i(TAG,"updateNotificationBackupOk total:"+total+" buckupOk:"+backupOk);
		if(!ConfigUtil.getNotificationHoldOn(context)){
			return;
		}
		if(manager != null){
			state = BACKUP_OK;
			currentProgress = -1;
			createNotifyView(context);
			if(backupOk>0) {
				updateBackupOKViews(context,backupOk);
			}
			Notification notification = createNotification();
			manager.notify(202,notification);
		}
	}

	public void updateNotificationPreBackup(int unBackup){
		LogUtil.i(TAG,"updateNotificationPreBackup unbackup:"+unBackup);
		if(!ConfigUtil.getNotificationHoldOn(context)){
			LogUtil.i(TAG,"常驻通知栏关闭");
			return;
		}
		// The repeat check comes before the blocking states, and the count is recorded even when
		// the repost is then blocked.
		if(state == PREPARE_BACKUP && currentUnBackup == unBackup){
			LogUtil.i(TAG,"状态数目没变化，无需刷新");
			return;
		}
		// Example: in BACKUPING with 7 pending, a call with 7 only records the count. A call with
		// 0 resets to default, and a call with 7 from UNKNOW moves to PREPARE_BACKUP showing 7.
		currentUnBackup = unBackup;
		if(state == BACKUP_WAIT){
			//暂停中，不要刷新了
			return;
		}
		if(state == BACKUPING){
			//正在备份中，不要刷新了
			return;
		}
		// Zero pending falls back to the default view instead of showing a 0 counter.
		if(unBackup == 0){
			updateNotification();
			return;
		}
		if(manager != null){
			state =PREPARE_BACKUP;
			currentProgress = -1;
			createNotifyView(context);
			updatePrepareBackupViews(context,unBackup);
			Notification notification = createNotification();
			manager.notify(202,notification);
		}
	}

	public void updateNotificationProgress(String title,int progress){
		LogUtil.i(TAG,"updateNotificationProgress:"+progress);
		if(!ConfigUtil.getNotificationHoldOn(context)){
			return;
		}
		// Skips the repost when already backing up at the same value. The try block logs any
		// exception from building or posting instead of passing it to the caller.
		if(state == BACKUPING && currentProgress == progress){
			LogUtil.i(TAG,"进度没变化，无需刷新");
			return;
		}
		currentProgress = progress;
		try {
			if (manager != null) {
				state = BACKUPING;
				createNotifyView(context);
				updatBackupingViews(context, title, progress);
				Notification notification = createNotification();
				manager.notify(202, notification);
			}
		}catch (Exception e){
			LogUtil.e(TAG,"notification fail:",e);
		}
	}

	/**
	 * Uses the prepare-backup counter layout but sets BACKUP_WAIT, which blocks prepare updates
	 * until updateNotification, a completed update or a progress update changes the state.
	 */
	public void updateNotificationWait(String waitReason,int unbackupCount){
		LogUtil.i(TAG,"updateNotificationWait unbackup:"+unbackupCount);
		if(!ConfigUtil.getNotificationHoldOn(context)){
			return;
		}
		if(state == BACKUP_WAIT && currentUnBackup == unbackupCount){
			LogUtil.i(TAG,"状态数目没变化，无需刷新");
			return;
		}
		currentUnBackup = unbackupCount;
		if(manager != null){
			state = BACKUP_WAIT;
			currentProgress = -1;
			createNotifyView(context);
			updatePrepareBackupViews(context,unbackupCount);
			Notification notification = createNotification();
			manager.notify(202,notification);
		}
	}

	/**
	 * Caps the counter text: 120 shows as 99+, while 42 shows as 42. It also sets the pending icon
	 * and a fixed title.
	 */
	private void updatePrepareBackupViews(Context context,int unBackup) {
		String backupcountStr;
		if(unBackup > 99){
			backupcountStr = "99+";
		}else {
			backupcountStr = unBackup + "";
		}
		remoteViews.setTextViewText(R.id.progressText, backupcountStr);
		remoteViews.setImageViewResource(R.id.iv_backup_icon, R.drawable.notification_backup_ing_icon);
		remoteViews.setTextViewText(R.id.tv_title, "点击备份");
	}

	/**
	 * Replaces the title set by intViewByState for BACKUP_OK and switches the icon to the
	 * completed one.
	 */
	private void updateBackupOKViews(Context context,int backupOk) {
		String title ;
		title = context.getString(R.string.notification_backup_ok_title);
		remoteViews.setTextViewText(R.id.tv_title, title);
		remoteViews.setImageViewResource(R.id.iv_backup_icon, R.drawable.notification_backup_ok_icon);
	}

	/**
	 * 备份中的视图更新
	 * @param context
	 * @param title
	 * @param progress
	 */
	private void updatBackupingViews(Context context,String title,int progress) {
		remoteViews.setTextViewText(R.id.tv_title, title);
		// Counter text is filled only for progress of zero or more; -1 leaves the previous counter
		// text in place.
		if(progress > -1){
			remoteViews.setTextViewText(R.id.progressText, context.getString(R.string.notification_backup_progress_text, progress));
		}
	}

	/**
	 * Returns true when at least 24 hours have passed since the stored sign time, or when that
	 * time falls on a different calendar day or year; it returns false only on the same day.
	 * Example: signed at 23:00 and checked at 01:00 the next day is two hours old but a different
	 * day, so the result is true.
	 */
	public boolean checkDateOver1day(Context context) {
		long signtime = ConfigUtil.getSignTime(context);
		LogUtil.i(TAG,"createNotifyView signtime:"+signtime);
		if(System.currentTimeMillis()-signtime>=24L*60*60*1000){
			LogUtil.i(TAG,"createNotifyView signtime over 24 hour");
			return true;
		}else {
			Calendar signCalenar = Calendar.getInstance();
			signCalenar.setTimeInMillis(signtime);
			Calendar curCalendar = Calendar.getInstance();
			if(curCalendar.get(Calendar.YEAR) == signCalenar.get(Calendar.YEAR)){
				if(curCalendar.get(Calendar.DAY_OF_YEAR) == signCalenar.get(Calendar.DAY_OF_YEAR)){
					LogUtil.i(TAG,"createNotifyView signtime the same day");
					return false;
				}else {
					LogUtil.i(TAG,"createNotifyView signtime over 1 day");
				}
			}
			return true;
		}
	}
}
