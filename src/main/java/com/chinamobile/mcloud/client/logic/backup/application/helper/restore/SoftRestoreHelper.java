/*
 * Restores a queued list of apps in two download paths. Apps added with addApp go out in one
 * status request, and the returned per-app info is split. State 1 entries go into appMMArrays and
 * are fetched one at a time by goNextMM through HttpDownloadHelper. State 2 entries become
 * FileBase items that are handed as one batch to BackupTaskManager. Progress, stage and completion
 * live in the SoftRestoreListener singleton, whose stage pauseRestore and resumeRestore read to
 * choose what to pause or continue. Call setCloudMigrate before addApp and startRestore, since the
 * sizes and file paths recorded there depend on that flag.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper.restore;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import com.chinamobile.mcloud.client.logic.backup.application.AppConectListener;
import com.chinamobile.mcloud.client.logic.backup.application.AppStage;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.backup.application.helper.SoftAppStatusHelper;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.App;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务执行逻辑
 */
public class SoftRestoreHelper {

	/**
	 * Appended to each download file name so the download lands as a temporary file;
	 * SoftRestoreListener.sendItemFinishMsg drops the last character to get the final path.
	 */
	public final static String tmp_name = "_";
	private Context context;
	private SoftAppStatusHelper helper;// 获取软件状态
	
	String apkPath = GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT ; 
	String apkPathCloudMigrate = GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT_CLOUD_MIGRATE ;
	private static final String TAG = "SoftRestoreHelper";
	private static final int PROGRESS_UPLOAD = 100;
	private HttpDownloadHelper downLoadMMHelper;// 下载软件
	/**
	 * Index of the next appMMArrays entry to try; goNextMM increments it right after starting a
	 * download, so while a download runs it points one past that entry.
	 */
	private int MMindex = 0;

	private IDownloadCallBack MMCallback;

	/**
	 * Fraction from 0 to 1 of the current MM download; goNextMM(false) resets it to 0 for each new
	 * item.
	 */
	private float process = 0;
	private boolean runPause = false;
	private boolean cloudMigrate = false;
	private ArrayList<AppBean> appinfoArrays = new ArrayList<AppBean>();
	/**
	 * Keyed by the final, unsuffixed file path and filled only in cloud migrate mode; the listener
	 * reads it to add the size of each app that succeeds.
	 */
	private Map<String, Long> appSizeMap = new HashMap<String, Long>();

	private ArrayList<AppInfo> appMMArrays = new ArrayList<AppInfo>();// 经过处理后的，下载MM的列表
	private ArrayList<FileBase> appWPArrays = new ArrayList<FileBase>();// 经过处理后的，下载包的列表

	public SoftRestoreHelper(Context context) {
		this.context = context;
		// On success the status result is split by downloadApps. On an error other than "netError"
		// while the network is up, both halves are marked finished, which ends the run; otherwise
		// network monitoring starts and the restore pauses so a resume can retry.
		helper = new SoftAppStatusHelper(context, new ICommonCallBack() {

			@Override
			public void onSucess() {
				downloadApps();
			}

			@Override
			public void onError(String errorCode) {
				if (runPause)
					return;
				if (NetworkUtil.checkNetwork(context)&&!errorCode.equalsIgnoreCase("netError")) {
					SoftRestoreListener.getInstance(context).setMMfinish(true);
					SoftRestoreListener.getInstance(context).setWPfinish(true);
				} else {
					NetMgr.getInstance().monitor(true);
					pauseRestore();
				}
			}
		});
		MMCallback = new IDownloadCallBack() {// 下载mm回调

				@Override
				public void onProgressChange(float progressRate) {
					// Keeps the larger value so a late or lower callback cannot move the bar
					// backwards within one item.
					if (process <= progressRate)// 取大的一个
						process = progressRate;
					sendProgressMsg();
				}

				@Override
				public void onSucess() {
					ApplicationProgressManager.getInstance().recordSucess();
				}

				@Override
				public void onError(String errorCode) {
					if (runPause)
						return;
					if (NetworkUtil.checkNetwork(context)&&!errorCode.equalsIgnoreCase("netError")) {
						// A failure that is not network related skips to the next app instead of
						// pausing the whole restore.
						goNextMM(false);
					} else {
						NetMgr.getInstance().monitor(true);
						pauseRestore();
					}
				}

				@Override
				public void onItemFinish(String fileName, boolean flag) {
					// A true flag defers the path to the listener's cloudPath list; false renames
					// the file and counts a success at once.
					if (flag) {
						SoftRestoreListener.getInstance(context).addCloudPath(fileName);
					} else {
						SoftRestoreListener.getInstance(context).sendItemFinishMsg(fileName, false);
					}
					goNextMM(false);
				}

		};
	}
	/**
	 * 获取服务器软件信息
	 */
	private void doGetStatus() {
		// With nothing queued, both halves are marked finished immediately, so the listener sends
		// its final result.
		if (appinfoArrays.size() > 0) {
			sendProgressMsg();
			helper.doRequest(coverntPageInfo2App(appinfoArrays));
		} else {
			SoftRestoreListener.getInstance(context).setMMfinish(true);
			SoftRestoreListener.getInstance(context).setWPfinish(true);
		}
	}

	/**
	 * 添加恢复手机的app数据
	 * 
	 * @param bean
	 */
	public void addApp(AppBean bean) {
		appinfoArrays.add(bean);
		if (cloudMigrate) {
			String filePath = apkPathCloudMigrate + File.separator + ApkUtils.getAppName(context, bean.getName());
			// The map key matches the final path the listener later derives by removing tmp_name;
			// the size string must be numeric or Long.parseLong throws.
			appSizeMap.put(filePath, Long.parseLong(bean.getSize()));
		}
	}

	public void clear() {
		runPause = false;
		cloudMigrate = false;
		MMindex = 0;
		appinfoArrays.clear();
		appSizeMap.clear();
		appMMArrays.clear();
		appWPArrays.clear();
		SoftRestoreListener.getInstance(context).clear();
	}

	/**
	 * Builds the request array in the same order and length as appInfo. An entry whose id or
	 * version cannot be read keeps default fields but stays in place, so positions still line up.
	 */
	protected App[] coverntPageInfo2App(ArrayList<AppBean> appInfo) {
		int count = appInfo.size();
		App[] apps = new App[count];
		for (int i = 0; i < count; i++) {
			App app = new App();
			try {
				app.id = appInfo.get(i).getId();
				app.ver = appInfo.get(i).getVer();
			} catch (Exception e) {
				LogUtil.e("ANDLOG","Class:SoftRestoreHelper-----Method:coverntPageInfo2App\n", e);
			}
			apps[i] = app;
		}
		return apps;
	}

	/**
	 * 获取软件状态后的下载处理；mm new WP，和改MM
	 */
	protected void downloadApps() {
		if(runPause)
			return;
		try {
			// Response entry i is matched to appinfoArrays entry i, relying on the order built by
			// coverntPageInfo2App.
			List<AppInfo> appInfos = helper.getAppInfList();// 经过服务器处理后的数组列表
			if (null != appInfos && appInfos.size() > 0) {
				int count = appInfos.size();
				// 这里我们过滤下
				for (int i = 0; i < count; i++) {
					AppInfo info = appInfos.get(i);
					if (StringUtils.isEmpty(info.name)) {
						info.name = ApkUtils.getAppName(context, appinfoArrays.get(i).getName());
					}
					String downFilePath ;
					if(cloudMigrate){
						FileUtil.createDir(apkPathCloudMigrate + File.separator);
					}else{
						FileUtil.createDir(apkPath + File.separator);
					}
					
					// A size that fails to parse stays 0, so that entry is skipped. Entries with
					// size 0 or less, or with a state other than 1 or 2, are neither downloaded
					// nor counted.
					int downloadByte = 0;
					try {
						downloadByte = Integer.valueOf(info.size);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (downloadByte > 0) {
						if (info.state == 1) {// 新的软件，需要下载
							appMMArrays.add(info);
						} else if (info.state == 2) {// 升级，下载包
							// The upgrade item is downloaded under the server contentID and a
							// temporary name. Any stale file at that path is deleted first so the
							// download starts clean.
							FileBase fileBase = appinfoArrays.get(i).covertFileBase();
							fileBase.setId(info.contentID);
							String tmpName = info.name + tmp_name;
							fileBase.setName(tmpName);
							if(cloudMigrate){
								downFilePath = apkPathCloudMigrate + File.separator + fileBase.getName(); 
							}else{
								downFilePath = apkPath + File.separator + fileBase.getName(); 
							}
							FileUtil.deleteF(context, downFilePath);
							appWPArrays.add(fileBase);
						}
					}
				}

				int MMCount = appMMArrays.size();
				int WPCount = appWPArrays.size();
				SoftRestoreListener.getInstance(context).initCount(MMCount, WPCount);
				// When there are WP items, only that batch starts here and the MM queue is left
				// untouched. Otherwise WP is marked finished and the MM chain starts, or both end
				// when the MM queue is empty too.
				if (WPCount > 0) {
					SoftRestoreListener.getInstance(context).setStage(AppStage.RestoreStage.DOWNLOAD);
					SoftRestoreListener.getInstance(context).setSoftRestoreHelper(SoftRestoreHelper.this);
					BackupTaskManager.getInstance(context).restoreSoft(cloudMigrate,appWPArrays);
					LogUtil.d(TAG, "startRestore BackupTaskManager");
				} else {
					SoftRestoreListener.getInstance(context).setWPfinish(true);
					if (MMCount > 0) {
						SoftRestoreListener.getInstance(context).setStage(AppStage.RestoreStage.DOWNLOAD_MM);
						goNextMM(false);
					} else {
						SoftRestoreListener.getInstance(context).setMMfinish(true);
					}
				}
			} else {
				LogUtil.d(TAG, "appInfos null mmfinish ");
				SoftRestoreListener.getInstance(context).setWPfinish(true);
				SoftRestoreListener.getInstance(context).setMMfinish(true);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "downloadApps Exception", e);
			SoftRestoreListener.getInstance(context).setWPfinish(true);
			SoftRestoreListener.getInstance(context).setMMfinish(true);
			
		}
	}

	
	public boolean getPauseStatus() {
		return runPause;
	}

	// 获取MM数组，下载MM下载包
	public synchronized void goNextMM(boolean resumePro) {

		// While paused, this and every chained call stop. resumePro true keeps the current
		// progress fraction; false starts the next item from 0.
		if (runPause)
			return;
		LogUtil.d(TAG, "goNextMM MMindex:" + MMindex);
		if (!resumePro)
			process = 0;// 下一个，清理，但恢复的时候，恢复
		if (MMindex < appMMArrays.size()) {
			try {
				
				AppInfo bean = null;
				// Skips entries with an empty downURL and advances MMindex past them. For example,
				// with MMindex 0 and entries [no URL, URL], MMindex becomes 1, entry 1 starts, and
				// MMindex ends at 2. If no entry has a URL, bean is null and MM is finished.
				for (int i = MMindex; i < appMMArrays.size(); i++) {
					bean = appMMArrays.get(i);
					if (!TextUtils.isEmpty(bean.downURL))// 只有不为空的，才记录下来
						break;
					MMindex++;
					bean = null;
				}
				if (bean != null) {
					String gotoFile;
					if(cloudMigrate){
						gotoFile = apkPathCloudMigrate + File.separator + ApkUtils.getAppName(context, bean.name) + tmp_name;   //临时文件追加   _
					}else{
						gotoFile = apkPath + File.separator + ApkUtils.getAppName(context, bean.name) + tmp_name;
					}
					
					// Removes any leftover temporary file so the new download does not append to
					// old data.
					FileUtil.deleteF(context, gotoFile);
					String appInfo = "bean.state :" + bean.state + "filePath:" + gotoFile;
					LogUtil.d(TAG, "goNextMM " + appInfo);
					ApplicationProgressManager.getInstance().setFlowValue(0);
					downLoadMMHelper = null;
					downLoadMMHelper = new HttpDownloadHelper(bean.downURL, bean.notifyURL, gotoFile, MMCallback,context);
					downLoadMMHelper.setCloudMigrate(cloudMigrate);
					// The flag is set when the entry's id equals this application's own package
					// name.
					downLoadMMHelper.setCaiyun(context.getPackageName().equals(bean.id));
					downLoadMMHelper.start();
					MMindex++;
				} else {
					downLoadMMHelper = null;
					SoftRestoreListener.getInstance(context).setMMfinish(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d(TAG, "goNextMM Exception");
				MMindex++;
				goNextMM(false);
			}

		} else {// 下载MM完毕
			LogUtil.d(TAG, "goNextMM setMMfinish");
			downLoadMMHelper = null;
			SoftRestoreListener.getInstance(context).setMMfinish(true);
		}

		sendProgressMsg();
	}

	
	/**
	 * Returns at once if already paused, so the pending task and pause message are recorded only
	 * once per pause.
	 */
	public synchronized void pauseRestore() {
		if(runPause){
			return;
		}
		runPause = true;
		((ITasksManagerLogic)LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class)).recordPendding(TaskEnum.TaskActionType.SOFT);
		AppStage.RestoreStage stage = SoftRestoreListener.getInstance(context).getStage();
		LogUtil.d(TAG, "pauseRestore:" + stage);
		if (appWPArrays.size() == 0) {
			AppStage.RestoreStage wpStage = AppStage.RestoreStage.DOWNLOAD;
		}
		ApplicationProgressManager.getInstance().sendMessage(GlobalMessageType.ApplicationMessage.APP_TASK_PENDING);
		GlobalConfig.getInstance().setmApplicationStatus(385875984);

		// What is halted depends on the stage: the status request is cancelled, the WP batch is
		// paused, or the current MM download is paused.
		if (stage == AppStage.RestoreStage.GETSTATUS) {
			helper.cancel();
		} else if (stage == AppStage.RestoreStage.DOWNLOAD) {// 下载wp
			BackupTaskManager.getInstance(context).pause(12);
		} else if (stage == AppStage.RestoreStage.DOWNLOAD_MM) {
			if (downLoadMMHelper != null) {
				downLoadMMHelper.pause();
			}
		}
	}

	public synchronized void resumeRestore() {
		if (!runPause)
			return;
		runPause = false;
		AppStage.RestoreStage stage = SoftRestoreListener.getInstance(context).getStage();
		ApplicationProgressManager.getInstance().sendMessage(GlobalMessageType.ApplicationMessage.APP_TASK_RESUME);
		GlobalConfig.getInstance().setmApplicationStatus(385875972);
		LogUtil.d(TAG, "resumeRestore:" + stage);
		// In the status stage the whole request is sent again, because pausing cancelled it.
		if (stage == AppStage.RestoreStage.GETSTATUS) {
			doGetStatus();
		} else if (stage == AppStage.RestoreStage.DOWNLOAD) {// 下载wp
			BackupTaskManager.getInstance(context).resume(12);
		} else if (stage == AppStage.RestoreStage.DOWNLOAD_MM) {
			// Continues the existing download only if one was started. Otherwise it starts from
			// MMindex, which resets progress to 0.
			if (downLoadMMHelper != null&&MMindex>0)
				downLoadMMHelper.resume();// 继续下载mm
			else
				goNextMM(false);
		}
	}

	/**
	 * Converts the fraction to a percent, for example 0.42 to 42, and sends it with MMindex.
	 */
	protected void sendProgressMsg() {
		if (appinfoArrays.size() > 0) {
			SoftRestoreListener.getInstance(context).sendMMProgress(MMindex, (int) (process * 100));
		}
	}

	public void setCloudMigrate(boolean cloudMigrate) {
		this.cloudMigrate = cloudMigrate;
	}

	/**
	 * When flag is true, the run is prepared but starts in the paused state with stage GETSTATUS,
	 * so a later resumeRestore issues the status request.
	 */
	public void startRestore(boolean flag) {
		AppConectListener.getIntance().setRestoreHelper(this);
		int totalCount = appinfoArrays.size();
		SoftRestoreListener.getInstance(context).setCloudMigrate(cloudMigrate);
		SoftRestoreListener.getInstance(context).setTotalCount(totalCount);
		if (cloudMigrate) {
			SoftRestoreListener.getInstance(context).setAppSizeMap(appSizeMap);
		}
		ApplicationProgressManager.getInstance().resetProgress(totalCount);
		GlobalConfig.getInstance().setmApplicationStatus(385875972);
		LogUtil.d(TAG, "startRestore totalCount:" + totalCount);
		SoftRestoreListener.getInstance(context).setStage(AppStage.RestoreStage.GETSTATUS);
		if (flag)
			pauseRestore();
		else
			doGetStatus();
	}
	
	/**
	 * The listener is cleared first, then the MM download is stopped and queued batch tasks are
	 * dropped. clear() then resets local state, and clears the listener again.
	 */
	public void stopRestore() {
		SoftRestoreListener.getInstance(context).clear();
		if (downLoadMMHelper != null) {
			downLoadMMHelper.stop();
			downLoadMMHelper = null;
		}
		BackupTaskManager.getInstance(context).clearTask(12);
		clear();
		GlobalConfig.getInstance().setmApplicationStatus(385875974);
		ApplicationProgressManager.getInstance().sendMessage(GlobalMessageType.ApplicationMessage.APP_TASK_RESTORE_CANCEL);
	}

	

}
