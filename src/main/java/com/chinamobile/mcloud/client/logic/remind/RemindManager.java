/*
 * Decides when to remind the user to back up images, and which message to show.
 * checkRemindBackupImage runs on a background thread and reads a stored timestamp, so it reminds
 * at most once per seven-day gap. It combines the auto-backup switch, the count of images not yet
 * backed up and the free-storage ratio into one DeviceState code through getStateBy, then posts a
 * notification for that code. The dialog and top-tip checks each pair with a record method, which
 * stores the current time that the check later reads.
 */
package com.chinamobile.mcloud.client.logic.remind;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.getui.PushMsg;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 提示管理器
 * 
 */
public class RemindManager {
	private final static String TAG = "RemindManager";
	/**
	 * Single shared instance: the context from the first getInstance call is kept, and the
	 * contexts passed to later calls are ignored.
	 */
	private static RemindManager manager;
	private Context mContext;
	
	public static final int DEFAULT_TIME_GAP = 7 * 24 * 60 * 60 * 1000; // 默认周期为1周
	public static final float DEFAULT_STORAGR_RATIO = 0.1f;

	/**
	 * Count of images not yet backed up, saved by getDeviceState. It stays 0 until that method has
	 * run once.
	 */
	private int cacheUnBackupCount;
	
	public static final int STATE_FREE_SPACE_HAS_BUCKUP = 1; // 空闲空间充足，并且存在未备份的
	public static final int STATE_FREE_SPACE_NO_BUCKUP = 2;  // 空闲空间充足，无未备份的
	public static final int STATE_TIGHT_SPACE_HAS_BUCKUP = 3;  // 空闲空间不足，并且存在未备份的
	public static final int STATE_TIGHT_SPACE_NO_BUCKUP = 4;  // 空闲空间不足，无未备份的
	public static final int STATE_BACKUP_OPRNED = 5;  // 已经开启了备份
	@IntDef(value = {STATE_FREE_SPACE_HAS_BUCKUP, STATE_FREE_SPACE_NO_BUCKUP, STATE_TIGHT_SPACE_HAS_BUCKUP, STATE_TIGHT_SPACE_NO_BUCKUP, STATE_BACKUP_OPRNED})
	@Documented
	@Retention(RetentionPolicy.SOURCE)
    public  @interface DeviceState{};

	private RemindManager(Context context) {
		mContext = context;
	}

	public static RemindManager getInstance(Context context) {
		if (manager == null) {
			manager = new RemindManager(context);
		}

		return manager;
	}

	/**
	 * 检查是否提示备份，如果达到提示条件，则提示
	 */
	public void checkRemindBackupImage(final String account) {
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
				long lastBackupTime = ConfigUtil.getLastBackupImageTime(mContext);
                LogUtil.i(TAG, "remind lastbackup time :" + lastBackupTime);
				// -1 means no time is stored yet. The first run only seeds the timestamp, so the
				// earliest reminder comes on a later run at least seven day numbers on.
				if (lastBackupTime == -1) {
					ConfigUtil.setLastBackupImageTime(mContext, System.currentTimeMillis());
					return;
				}
				// 敏感时间段
				if (DateUtil.isSensityTime()) {
					LogUtil.d(TAG, "remind checkRemindBackup 敏感时间，不操作");
					return;
				}
				int daysPass = getDaysGap(lastBackupTime, System.currentTimeMillis());
				if (daysPass >= 7) {  // 已超过7天
                    LogUtil.i(TAG, "remind lastbackup time over ");
					// 记录当前时间为上次提示
					ConfigUtil.setLastBackupImageTime(mContext, System.currentTimeMillis());
					
					// The timestamp was already reset to now above. So when the state comes out as
					// backup-enabled and the switch returns without notifying, the next reminder
					// still waits another seven days.
					boolean autoBuckup = checkAutoBackupImageEnabled();
					int count = getBackupCount();
					float spaceRatio = FileUtil.checkFreeStorgeSpaceRatio();
					int state = getStateBy(autoBuckup, count, spaceRatio);
                    LogUtil.i(TAG, "remind checkRemindBackupImage autoBuckup:" + autoBuckup + " unBackupCount:" + count + " spaceRatio:" + spaceRatio
                            + " result state:" + state);
					
					String notifyContent = null;
					// Both tight-space states show the same storage message. Only the
					// free-space-with-images case includes the count; for example, a count of 12
					// is formatted into the count message. The default case leaves the content
					// null, and the empty check below then posts nothing.
					switch (state) {
					case STATE_FREE_SPACE_NO_BUCKUP:  // 空闲空间充足，无未备份的
						notifyContent = mContext.getString(R.string.remind_image_default_msg);
						break;
					case STATE_FREE_SPACE_HAS_BUCKUP:  // 空闲空间充足，并且存在未备份的
						notifyContent = String.format(mContext.getString(R.string.remind_image_count_msg), count);
						break;
					case STATE_BACKUP_OPRNED:  // 已开启
						return;
					case STATE_TIGHT_SPACE_HAS_BUCKUP:
						notifyContent = mContext.getString(R.string.remind_image_storage_over_msg);
						break;
					case STATE_TIGHT_SPACE_NO_BUCKUP:
						notifyContent = mContext.getString(R.string.remind_image_storage_over_msg);
						break;
					default:
					}
					
                    LogUtil.i(TAG, "notifyContentr: " + notifyContent);
					if (StringUtils.isNotEmpty(notifyContent)) {
					    NotificationHelper.notify(mContext, 200 , 
                                mContext.getString(R.string.notification_backup_title), 
                                notifyContent, notifyContent, createNotifyIntent("hecaiyun://local/buckup/image"),
                                Notification.FLAG_AUTO_CANCEL, 1, 1);
					}
                			    }
				
			}
		});
	}
	
	/**
	 * Builds an implicit intent, matched by action name, with the new-task flag set. It carries a
	 * PushMsg with sound and vibration off and the given url, serialized to JSON under the extra
	 * key extra_push_h5.
	 */
	private Intent createNotifyIntent(String postUrl){
		Intent intent = new Intent();
		// 设置为隐式调用
		intent.setAction("com.chinamobile.mcloudaging.client.ui.menuactivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// 携带h5链接
		PushMsg push = new PushMsg();
        push.setIsSound(0);
        push.setIsVibrate(0);
        push.setEventType("11");
        push.setUrl(postUrl);
		
        String content = JsonUtils.toJson(push);
		intent.putExtra("extra_push_h5", content);
		return intent;
	}
	
	/**
	 * 获取最新的状态
	 * @return
	 */
	@DeviceState
	public int getDeviceState() {
		boolean autoBuckup = checkAutoBackupImageEnabled();
		int count = getBackupCount();
		// Caches the count so that getCacheUnBackupCount can return it later without counting
		// again.
		cacheUnBackupCount = count;
		float spaceRatio = FileUtil.checkFreeStorgeSpaceRatio();
		LogUtil.i(TAG, "getDeviceState autoBuckup:" + autoBuckup + " unBackupCount:" + count + " spaceRatio:" + spaceRatio);
		return getStateBy(autoBuckup, count, spaceRatio);
	}
	
	/**
	 * 是否需要弹出对话框提示
	 * @return
	 */
	public boolean needShowDialogTip() {
		long lastBackupTime = ConfigUtil.getLastShowSpaceDlgTime(mContext);
        LogUtil.i(TAG, "remind getLastShowSpaceDlgTime:" + lastBackupTime);
		// -1 means the dialog was never recorded, so it shows. Otherwise it shows once seven or
		// more day numbers have passed since recordDialogShowed.
		if (lastBackupTime == -1) {
			return true;
		} else {
			int daysPass = getDaysGap(lastBackupTime, System.currentTimeMillis());
            LogUtil.i(TAG, "remind getDaysGap:" + daysPass);
			return daysPass >= 7;
		}
	}
	
	/**
	 * 是否需要显示顶部提示
	 * @return
	 */
	public boolean needShowTopTip() {
		long lastBackupTime = ConfigUtil.getLastShowTopTipTime(mContext);
        LogUtil.i(TAG, "remind needShowTopTip getLastShowTopTipTime: " + lastBackupTime);
		if (lastBackupTime == -1) {
			return true;
		} else {
			// Compares calendar dates in the default time zone, so the top tip shows at most once
			// per local day after recordTopTipShowed. For example, a record at 23:50 allows the
			// tip again ten minutes later, after midnight.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String today = sdf.format(new Date());
			String lastBackupTimeFormat = sdf.format(new Date(lastBackupTime));
			return today == null || lastBackupTimeFormat == null || !today.equals(lastBackupTimeFormat);
		}
	}
	
	/**
	 * 记录已弹出对话框提示
	 */
	public void recordDialogShowed() {
		ConfigUtil.setLastShowSpaceDlgTime(mContext, System.currentTimeMillis());
	}
	
	/**
	 * 记录已显示顶部提示
	 */
	public void recordTopTipShowed() {
		ConfigUtil.setLastShowTopTipTime(mContext, System.currentTimeMillis());
	}
	
	@DeviceState
	private int getStateBy(boolean autoBuckup, int unBackupCount, float spaceRatio) {
		if (autoBuckup) {  // 已开启自动备份
			return STATE_BACKUP_OPRNED;
		} else {  // 未开启自动备份
			// The ratio must be strictly above 0.1 to count as enough space. For example,
			// autoBuckup false, ratio 0.25 and count 3 give STATE_FREE_SPACE_HAS_BUCKUP, while
			// ratio exactly 0.1 with count 0 gives STATE_TIGHT_SPACE_NO_BUCKUP. An enabled
			// auto-backup switch overrides both space and count.
			if (spaceRatio > DEFAULT_STORAGR_RATIO) {  // 空闲空间充足
				return (unBackupCount > 0 ? STATE_FREE_SPACE_HAS_BUCKUP : STATE_FREE_SPACE_NO_BUCKUP);
			} else {  // 空闲空间不足
				return (unBackupCount > 0 ? STATE_TIGHT_SPACE_HAS_BUCKUP : STATE_TIGHT_SPACE_NO_BUCKUP);
			}
		}
	}
	
	/*=================================================辅助方法===============================================*/
	
	private  boolean checkAutoBackupImageEnabled() {
		// Same id as in getBackupCount, so the switch checked here and the folders counted there
		// come from one sync setting.
		String backupId = "00019700101000000043";
		boolean enabled = AutoSyncSetting.getInstance().isSyncEnabledByID(backupId);
        LogUtil.i(TAG, "remind backup iamge enabled: " + enabled);
		return enabled;
	}

	private int getDaysGap(long olderTime, long currentTime) {
		// Counts whole days since the epoch by integer division of milliseconds, so the gap
		// measures UTC day boundaries crossed, not elapsed 24-hour spans. For example, 23:00 and
		// 01:00 on the next UTC day give 1. The +1 on both sides cancels out.
		int currentDays = (int) (currentTime / (24*60*60*1000)) + 1;
        int olderDays = (int)(olderTime / (24*60*60*1000)) + 1;
		int days = currentDays - olderDays;
		
		return days;
	}
	
	public int getCacheUnBackupCount() {
		return cacheUnBackupCount;
	}
	
	private int getBackupCount() {
		IAutoSyncLogic syncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IAutoSyncLogic.class);
		String backupId = "00019700101000000043";
		// Loads the stored sync settings first, so the image folder list is read after they are in
		// place.
		AutoSyncSetting.getInstance().loadSetting(mContext);
		List<String> pathList = AutoSyncSetting.getInstance().getPICLocalPathList(backupId);
		int count = syncLogic.getBuckupAllCount(pathList);
		return count;
	}
	
	public int getBackupCountByPath(List<String> pathList) {
		IAutoSyncLogic syncLogic = (IAutoSyncLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IAutoSyncLogic.class);
		// Loads settings the same way as getBackupCount, but counts the caller's folder list
		// instead of the configured one.
		AutoSyncSetting.getInstance().loadSetting(mContext);
		int count = syncLogic.getBuckupAllCount(pathList);
		return count;
	}
	
}
