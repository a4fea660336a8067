/*
 * Runs a foreground service that keeps the persistent backup-status notification posted and feeds
 * backup and local-file events into it. On creation it posts the notification built by
 * NotificationViewManager. It then registers one WatchWaitBackupHandler with the auto-sync photo
 * observer, MessageCenter and BackupTaskManager. The handler turns each incoming message into a
 * call on the shared NotificationViewManager singleton, and it spaces local-file-change recounts
 * at least a second apart. Each start command re-enters the foreground and recounts pending photos
 * on a worker thread. onDestroy clears the handler's queue and removes it from MessageCenter and
 * BackupTaskManager.
 */
package com.chinamobile.mcloud.client.active;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActiveService extends Service {
	public static final String TAG = "ActiveService";

	private NotifyReciver reciver;
	/**
	 * Looked up in onCreate and used by handleLocalFileChanhe, so it must be set before any
	 * worker-thread recount runs.
	 */
	private IAutoSyncLogic iAutoSyncLogic;
	private WatchWaitBackupHandler handler;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * On the tap action it collapses the status bar and relaunches the received intent toward the
	 * main menu or the logo screen, depending on login. On a time change or screen-on it resets
	 * the notification to its default view once checkDateOver1day reports a new day.
	 */
	static class NotifyReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (NOTIFY_ACTION.equals(intent.getAction())) {
					ActivityUtil.collapseStatusBar(context);
					if (GlobalConfig.getInstance().isLogined(context)) {
						// The received intent itself is reused, so only its action changes and any
						// extras travel on to the launched screen.
						intent.setAction("com.chinamobile.mcloudaging.client.ui.menuactivity");
					} else {
						intent.setAction("com.chinamobile.mcloudaging.client.ui.logo.logoactivity");
					}
					// NEW_TASK is needed because a receiver's context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					if(NotificationViewManager.getInstance(context).checkDateOver1day(context)) {
						NotificationViewManager.getInstance(context).updateNotification();
					}
				}
			}
		}
	}
	/**
	 * Action the receiver matches to treat a broadcast as a notification tap.
	 */
	private static final String NOTIFY_ACTION = "NOTIFY_ACTION";

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i(TAG,"onCreate");
		// Uses the same id 202 that NotificationViewManager passes to notify, so every later
		// update replaces this notification instead of adding another.
		startForeground(202, NotificationViewManager.getInstance(this).createNotification());

		iAutoSyncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(IAutoSyncLogic.class);
		// The handler must exist before the observer and the two registrations below, since all
		// three deliver messages to it.
		handler = new WatchWaitBackupHandler(this);
		iAutoSyncLogic.startPICObserver(ActiveService.this, handler);
		MessageCenter.getInstance().addHandler(handler);
		// Registered under the service class as key; onDestroy removes it by that same key.
		BackupTaskManager.getInstance(this).addHandler(ActiveService.class, handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG,"NotificationView destory");
		if(handler!=null) {
			// Dropping queued messages first keeps a delayed throttle retry of message 5 from
			// running after destruction.
			handler.removeCallbacksAndMessages(null);
			MessageCenter.getInstance().removeHandler(handler);
			BackupTaskManager.getInstance(this).removeHandler(ActiveService.class);
		}
		// Passing true also removes the notification.
		stopForeground(true);
	}

	/**
	 * Reloads the auto-sync settings, takes the local photo path list for the fixed key and asks
	 * the auto-sync logic for the pending-backup count. Every caller shown runs it through
	 * ThreadRunner, off the main thread.
	 */
	private void handleLocalFileChanhe() {
		//判断是否有文件在备份
		LogUtil.i(TAG, "NotificationView handleLocalFileChanhe");
		AutoSyncSetting.getInstance().loadSetting(this);
		List<String> picLocalPathList = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
		iAutoSyncLogic.getBackupCount(picLocalPathList);
	}
	/**
	 * Holds the service through a WeakReference so messages still queued or delayed do not keep a
	 * destroyed service reachable.
	 */
	static class WatchWaitBackupHandler extends Handler{

		private WeakReference<ActiveService> activeServiceWeakReference ;
		/**
		 * Time of the last accepted local-file-change message; the initial zero lets the first one
		 * through.
		 */
		private long lastUpdateTime = 0;
		WatchWaitBackupHandler(ActiveService activeService){
			activeServiceWeakReference = new WeakReference<ActiveService>(activeService);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the service has been collected are dropped.
			if(activeServiceWeakReference.get() == null || !(activeServiceWeakReference.get() instanceof ActiveService)){
				//服务不存在就什么都不做
				return;
			}
			switch (msg.what) {
				case 5:
					//本地文件变化
					LogUtil.i(TAG, "NotificationView AutoSyncLogic.FILE_LOCAL");
					// Throttle: a change 300 ms after the last accepted one cancels any pending
					// retry and reposts message 5 for 1000 ms later. The retry then lands 1300 ms
					// after the stamp and is accepted, so a burst collapses into one recount.
					if(System.currentTimeMillis() - lastUpdateTime < 1000){
						removeMessages(5);
						sendEmptyMessageDelayed(5, 1000);
						return;
					}
					// Stamped before the background work starts, so messages arriving during the
					// next second are deferred.
					lastUpdateTime = System.currentTimeMillis();
					ThreadRunner.runInThread(new Runnable() {
						@Override
						public void run() {
							// Checked again on the worker thread because the service may have been
							// collected between posting and running.
							if(activeServiceWeakReference.get() == null || !(activeServiceWeakReference.get() instanceof ActiveService)){
								//服务不存在就什么都不做
								return;
							}
							activeServiceWeakReference.get().handleLocalFileChanhe();
						}
					});
					break;
				case GlobalMessageType.BackUpPhotosMessage.PHOTOS_VIDEO_BACKUP_SELECTED:
					LogUtil.i(TAG, "NotificationView AutoSyncLogic.PHOTOS_VIDEO_BACKUP_SELECTED");
					if (activeServiceWeakReference.get() != null && activeServiceWeakReference.get() instanceof ActiveService){
						// arg1 carries the number of files not yet backed up.
						int unBackupCount = msg.arg1;
						NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotificationPreBackup(unBackupCount);
					}
					break;
				// Both success messages share this block and put the notification into its
				// completed state.
				case GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED:
					//备份一个文件成功
				case GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_SUCESS:{
					//备份一个文件失败
					NotificationViewManager notificationViewManager = NotificationViewManager.getInstance(activeServiceWeakReference.get());
					int total = msg.arg1;
					// For example, arg1 = 3 and arg2 = 2 give backupOk = 5, which is passed along
					// with total = 3.
					int backupOk = msg.arg2+total;
					notificationViewManager.updateNotificationBackupOk(backupOk,total);
					break;
				}
				// Resets to the default view, then recounts pending photos on a worker thread
				// without the one-second throttle used for message 5.
				case 20150507:
					NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotification();
					ThreadRunner.runInThread(new Runnable() {
						@Override
						public void run() {
							if(activeServiceWeakReference.get() == null || !(activeServiceWeakReference.get() instanceof ActiveService)){
								//服务不存在就什么都不做
								return;
							}
							activeServiceWeakReference.get().handleLocalFileChanhe();
						}
					});
					break;
				case GlobalMessageType.BackUpPhotosMessage.PHOTOS_BACKUP_CANCEL:
					// Cancelling resets the notification to its default state.
					NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotification();
					break;
				case GlobalMessageType.BackUpPhotosMessage.PHOTOS_TASK_PENDING:{
					ConfigUtil.getAutoBackupWifiSet(activeServiceWeakReference.get());
					String str = activeServiceWeakReference.get().getString(R.string.backed_stop);
					// The pending count comes from PhotoProgressManager, not from the message.
					int unbackupCount = PhotoProgressManager.getInstance().getCount();
					NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotificationWait(str, unbackupCount);
					break;
				}
				case GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_PROGRESS:{
					// Progress is shown only while a network is available; otherwise the
					// notification switches to a wait state with the pending count.
					if (NetworkUtil.isNet(activeServiceWeakReference.get())) {
						NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotificationProgress("手动备份", msg.arg1);
					} else {
						int unbackupCount = PhotoProgressManager.getInstance().getCount();
						String str = activeServiceWeakReference.get().getString(R.string.net_wait_app);
						NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotificationWait(str, unbackupCount);
					}
					break;
				}
				case GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_PROGRESS:{
					// The auto-backup flag is stored per user, keyed by the phone number followed
					// by a fixed suffix.
					boolean autoBackup = ConfigUtil.LocalConfigUtil.getBoolean(activeServiceWeakReference.get(), ConfigUtil.getPhoneNumber(activeServiceWeakReference.get()) + "image_config_auto");
					if(autoBackup){
						boolean isEnable = ConfigUtil.getAutoBackupWifiSet(activeServiceWeakReference.get());
						// Progress is shown when Wi-Fi-only is on and Wi-Fi is connected, or when
						// it is off and any network is up; otherwise the view waits with the
						// pending count.
						if ((isEnable && NetworkUtil.isWifiConn(activeServiceWeakReference.get())) || (!isEnable && NetworkUtil.checkNetwork(activeServiceWeakReference.get()))) {
							NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotificationProgress("自动备份", msg.arg1);
						}else{
							int unbackupCount = PhotoProgressManager.getInstance().getCount();
							NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotificationWait("等待wifi", unbackupCount);
						}
					}else {
						// With auto-backup off, an arg1 of zero or less resets to the default
						// view. Otherwise obj must be a non-null Integer total and arg2 the
						// finished count: obj 10 with arg2 4 shows 6 pending.
						if (msg.arg1 <= 0){
							NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotification();
						}else{
							int unbackupCount = (Integer) msg.obj;
							int backupCount = unbackupCount - msg.arg2;
							NotificationViewManager.getInstance(activeServiceWeakReference.get()).updateNotificationPreBackup(backupCount);
						}

					}
					break;
				}
			}
		}
	}

	/**
	 * Starts the service only while the hold-on setting is enabled and otherwise stops it. Above
	 * API 26 it uses startForegroundService. On API 26 it calls startService only while the app is
	 * in the foreground, because background starts are refused there. Below 26 it starts the
	 * service directly.
	 */
	public static void startNotification(Context context) {
		if (ConfigUtil.getNotificationHoldOn(context)) {
			Intent intent = new Intent(context, ActiveService.class);
			if (Build.VERSION.SDK_INT > 26) {
				context.startForegroundService(intent);
			} else {
				if(Build.VERSION.SDK_INT == 26 ) {
					if (!ActivityUtil.isRunningForeground(context)) {
						return;
					}
				}
				context.startService(intent);
			}
		} else {
			stopNotification(context);
		}
	}

	public static void stopNotification(Context context) {
		LogUtil.i(TAG,"NotificationView stopNotification");
		Intent intent = new Intent(context, ActiveService.class);
		// If the service is running, this leads to onDestroy, which unregisters the handler and
		// removes the notification.
		context.stopService(intent);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i(TAG,"onStartCommand");
		// Re-enters the foreground on every start command, because a service started with
		// startForegroundService must call startForeground soon after each start.
		startForeground(202, NotificationViewManager.getInstance(this).createNotification());
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
				handleLocalFileChanhe();
			}
		});

		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and this method again.
		return START_STICKY;
	}
}
