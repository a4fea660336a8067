/*
 * Singleton that SoftRestoreHelper and its callbacks share to track one restore run: stage, MM and
 * WP counts, finish flags and success count. Each half's progress is weighted by its item count
 * into one percent that only rises. That percent is stored in ApplicationProgressManager and shown
 * in a notification while the app is not in the foreground. When both finish flags are set, one
 * result message with success and failure counts is sent, the stage returns to NONE, and a
 * timeline event is created if anything succeeded.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper.restore;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.application.AppConectListener;
import com.chinamobile.mcloud.client.logic.backup.application.AppStage;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//监听应用恢复状态
public class SoftRestoreListener {
	private final static String TAG = "SoftRestoreListener";
	private static SoftRestoreListener listener;
	private Context mContext;
	/**
	 * Set independently by each half; the final message goes out only when both are true.
	 */
	private boolean WPfinish, MMfinish;
	private int successCount;// 包括mm，WP成功个数
	private int totalCount;// WP,mm总数
	private AppStage.RestoreStage stage;
	private SoftRestoreHelper mSoftRestoreHelper;

	private int WPCount, MMCount;
	private boolean cloudMigrate = false;
	private Map<String, Long> appSizeMap = new HashMap<String, Long>();
	private List<String> cloudPath = new ArrayList<String>();
	// 获取进度辅助
	private int WPpro = 0, MMpro = 0;
	/**
	 * progress holds the highest combined percent sent so far. WPindex counts finished upgrade
	 * items.
	 */
	int progress, WPindex;

	private SoftRestoreListener(Context context) {
		mSoftRestoreHelper = null;
		successCount = 0;
		stage = AppStage.RestoreStage.NONE;
		this.mContext = context;
		progress = 0;
		cloudMigrate = false;
		WPfinish = MMfinish = false;
		MMCount = WPCount = WPindex = 0;
		totalCount = 0;
		appSizeMap.clear();
	}

	/**
	 * Created lazily without locking, and it keeps the first context passed in.
	 */
	public static SoftRestoreListener getInstance(Context context) {
		if (listener == null) {
			listener = new SoftRestoreListener(context);
		}
		return listener;
	}
	public void addCloudPath(String path) {
		cloudPath.add(path);
	}
	/**
	 * 重置，清理
	 */
	public void clear() {
		progress = 0;
		cloudMigrate = false;
		WPfinish = false;
		MMfinish = false;
		MMCount = 0;
		WPCount = 0;
		WPindex = 0;
		MMpro = 0;
		WPpro = 0;
		successCount = 0;
		totalCount = 0;
		appSizeMap.clear();
		mSoftRestoreHelper = null;
		ApplicationProgressManager.getInstance().setCloudMigrateSaveSize(false);
		ApplicationProgressManager.getInstance().setCloudMigrateStartPath(null);
		ApplicationProgressManager.getInstance().setCloudMigrateCompleteSize(0L);
		ApplicationProgressManager.getInstance().setCloudMigrateSuccessCount(0);
		ApplicationProgressManager.getInstance().setCloudMigrateSuccessSize(0L);
		ApplicationProgressManager.getInstance().setCloudMigratePauseReason(0);
		cloudPath.clear();
		stage = AppStage.RestoreStage.NONE;

	}

	public Map<String, Long> getAppSizeMap() {
		return appSizeMap;
	}

	public SoftRestoreHelper getSoftRestoreHelper() {
		return mSoftRestoreHelper;
	}

	public AppStage.RestoreStage getStage() {
		return stage;
	}

	private void sendMsg() {
		if (MMfinish && WPfinish) {
			AppConectListener.getIntance().setRestoreHelper(null);
			Message msg = new Message();
			msg.what = GlobalMessageType.ApplicationMessage.APP_RESTORE_SUCCESS;
			msg.arg1 = successCount;
			// Failures are the items not counted as successes; for example, totalCount 5 and
			// successCount 3 give arg2 2.
			msg.arg2 = totalCount - successCount;
			msg.obj = WPCount;
			ApplicationProgressManager.getInstance().sendMessage(msg);
			GlobalConfig.getInstance().setmApplicationStatus(385875974);
			SoftRestoreListener.getInstance(mContext).setStage(AppStage.RestoreStage.NONE);
			if (successCount > 0) {// 成功的时候
				ITimeLineLogic timeLineLogic = (ITimeLineLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITimeLineLogic.class);
				// 生成时间轴动态
				timeLineLogic.newEvent(null, ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number"), 33, null, null, null, successCount);
			}
			// Resets both flags so a later setter call does not send a second result.
			WPfinish = MMfinish = false;
		}
	}

	private void sendProgress() {
		// Weights each half by its item count using integer division. For example, MMCount 2 at 50
		// and WPCount 1 at 100 give (100 + 100) / 3 = 66.
		int progress1 = MMpro * MMCount + WPpro * WPCount;
		progress1 /= (MMCount + WPCount);
		if (progress1 > progress)
			progress = progress1;
		if (progress >= 100)
			progress = 100;
		LogUtil.d(TAG, "sendProgress:" + progress);
		ApplicationProgressManager.getInstance().setApplicationRestoreProgress(progress);// 记录进度
		//判断应用恢复状态栏的显示
		if(ActivityUtil.isReception(mContext)){
			NotificationHelper.clearById(7);
		}else{
			if(progress==100){
				NotificationHelper.clearById(7);
			}else{
				NotificationHelper.notifyNew(mContext, 7, "应用恢复", "应用恢复中" + progress + "%");
			}
		}
	}

	private void sendSucessMsg() {
		// The first deferred path is finished through sendItemFinishMsg and the list is emptied
		// before the completion check.
		if (cloudPath.size() > 0) {
			sendItemFinishMsg(cloudPath.get(0), false);
			cloudPath.clear();
			
		}
		
		sendMsg();

	}

	public void setAppSizeMap(Map<String, Long> appSizeMap) {
		this.appSizeMap = appSizeMap;
	}

	public void setCloudMigrate(boolean cloudMigrate) {
		this.cloudMigrate = cloudMigrate;
	}

	public void setMMfinish(boolean mMfinish) {
		this.MMfinish = mMfinish;
		sendSucessMsg();
	}

	public void setSoftRestoreHelper(SoftRestoreHelper softRestoreHelper) {
		this.mSoftRestoreHelper = softRestoreHelper;
	}

	public void setStage(AppStage.RestoreStage stage) {
		this.stage = stage;
	}

	public void initCount(int MMCount, int WPCount) {
		this.MMCount = MMCount;
		this.WPCount = WPCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setWPfinish(boolean wPfinish) {
		this.WPfinish = wPfinish; 
		sendSucessMsg();
	}

	public void sendItemFinishMsg(String filePath, boolean isUpgrade) {
		// Needs at least two characters because the last one, the temporary suffix, is removed;
		// "/a/app_" becomes "/a/app". A success is counted even if the rename throws.
		if (filePath != null && filePath.length() > 1) {
			String appPath = filePath.substring(0, filePath.length() - 1);
			try {
				File fileTmp = new File(filePath);
				fileTmp.length();
				File file = new File(appPath);
				if (file.exists()) {
					file.delete();
				}
				fileTmp.renameTo(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = GlobalMessageType.AKeyBackUpMessage.AKEY_ACTION_STEP_ITEM_FINISH;
			msg.obj = appPath;
			ApplicationProgressManager.getInstance().sendMessage(msg);
			successCount++;
			if (cloudMigrate) {
				ApplicationProgressManager.getInstance().setCloudMigrateSuccessCount(successCount);
				// Looks up the size by the final path, matching the keys built in
				// SoftRestoreHelper.addApp.
				ApplicationProgressManager.getInstance().addCloudMigrateSuccessSize(appSizeMap.get(appPath).longValue());// 更新成功的消息
			}
		}
		if (isUpgrade)
			WPindex++;
	}

	public void sendMMProgress(int MMindex, int progress) {
		if (MMCount < 1)
			return;
		// MMindex is one past the running item, so (MMindex - 1) * 100 covers the finished items.
		// For example, MMCount 4, MMindex 2 and progress 50 give 150 / 4 = 37.
		MMpro = (MMindex - 1) * 100 + progress;
		MMpro /= MMCount;
		sendProgress();
	}

	public void sendWPProgress(int progress) {
		if (WPCount < 1)
			return;
		// For example, WPCount 2, WPindex 1 and progress 40 give (100 + 40) / 2 = 70.
		WPpro = WPindex * 100 + progress;
		WPpro /= WPCount;
		sendProgress();
	}
}
