/*
 * Runs one app backup pass over the FileBase entries collected with addApp. startBackup fixes
 * totalCount and asks the server for each app's status through SoftAppStatusHelper. The status
 * reply sorts each app into one of three outcomes: re-upload through BackupTaskManager, a
 * list-only update through SoftUpdateListHelper, or an immediate success. sendSucessMsg then
 * reports the counts. The current stage lives in the shared SoftBackupListener, and pauseBackup
 * and resumeBackup read it to decide which step to cancel or restart. The runPause flag blocks new
 * upload and update steps while the pass is paused.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper.backup;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.application.AppConectListener;
import com.chinamobile.mcloud.client.logic.backup.application.AppStage;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.backup.application.helper.SoftAppStatusHelper;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ITimeLineLogic;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.App;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

	/** 
	 * @ClassName: SoftBackupHelper 
	 * @Description: 应用备份,调用方法：
	 * 				1,调用addApp()，增加要备份的应用
	 * 				2,在调用startBackup(),启动备份流程，SoftBackupHelper会处理除上传应用外的其它流程，上传应用交由BackupTaskManager处理
	 *
	 */
public class SoftBackupHelper {
	private static final String TAG = "SoftBackupHelper";
	private Context context;
	private SoftAppStatusHelper helper;// 查询状态
	private SoftUpdateListHelper updateHelper;
	/**
	 * Apps counted as backed up in this pass; sent as arg1 of the success message.
	 */
	private int sucessSize = 0;
	private  int index=0;

	private int totalCount = 0;
	private boolean runPause=false;
	private boolean cloudMigrate=false;
	/**
	 * Apps queued by addApp; their order must match the status reply, which is paired with them by
	 * position.
	 */
	private List<FileBase> packages = new ArrayList<FileBase>();
	private List<FileBase> uploadApps = new ArrayList<FileBase>();
	/**
	 * Server AppInfo for each app, keyed by local file path and handed to SoftBackupListener when
	 * uploads start.
	 */
	private Map<String,AppInfo> totalPackageMap = new HashMap<String,AppInfo>();
	private Map<String,Long> appSizeMap = new HashMap<String,Long>();
	private String phoneNumber;
	public SoftBackupHelper(final Context h) {

		context = h;
		phoneNumber = ConfigUtil.getPhoneNumber(context);
		helper = new SoftAppStatusHelper(context, new ICommonCallBack() {

			@Override
			public void onError(String msg) {
				if(runPause){return;}
				// An error with the network up and not flagged "netError" ends the pass with zero
				// successes; a network error instead waits for connectivity and pauses, so resume
				// can repeat the status query.
				if (NetworkUtil.checkNetwork(context) && !msg.equalsIgnoreCase("netError")) {
					sucessSize = 0;
					if (cloudMigrate) {
						ApplicationProgressManager.getInstance().setCloudMigrateSuccessCount(0);
						ApplicationProgressManager.getInstance().setCloudMigrateSuccessSize(0);
					}
					sendSucessMsg();
				} else {
					NetMgr.getInstance().monitor(true);
					pauseBackup();
				}
			}

			@Override
			public void onSucess() {
				// apps[i] is paired with packages[i] by index, and the loop stops at the shorter
				// of the two lists.
				List<AppInfo> apps = helper.getAppInfList();
				int count = apps.size();
				int size=packages.size();
				List<AppInfo> updateApps = new ArrayList<AppInfo>();
				for (int i = 0; i < count&&i<size; i++) {

					AppInfo tar = apps.get(i);
					FileBase appf=packages.get(i);
					tar.name= ApkUtils.removeApkformat(packages.get(i).getName());

					long flowSize = appf.getSize();
					int flowValue = (int) FileUtil.getFileSize(appf.getPath());
					int type = tar.state;
					if (type == 1) {// 未安装
						boolean tmp = ApkUtils.compareVersion(appf.getFileVersion(), tar.ver);// 较新
						// The local size, version and version name are copied into tar so that the
						// server record matches the file being uploaded.
						if (tmp) {// 本地较新，需要重新上传
							tar.size=String.valueOf(flowSize);
							tar.ver=String.valueOf(appf.getFileVersion());
							tar.versionName=appf.getVersionName();
							uploadApps.add(appf);
						} else {// 无需重新上传，只更新列表
							ApplicationProgressManager.getInstance().setFlowValue(flowValue);
							updateApps.add(tar);
						}
					} else if (type == 0) {// 未备份
						tar.size=String.valueOf(flowSize);
						tar.ver=String.valueOf(appf.getFileVersion());
						tar.versionName=appf.getVersionName();
						uploadApps.add(appf);
					} else if (type == 2) {// 已安装
						boolean tmp = ApkUtils.compareVersion(appf.getFileVersion(), tar.ver);// 较新
						// An installed app is also re-uploaded when the server holds no contentID
						// for it, even if its version is not newer.
						if (tmp||StringUtils.isEmpty(tar.contentID)) {// 本地较新，需要重新上传
							tar.size=String.valueOf(flowSize);
							tar.ver=String.valueOf(appf.getFileVersion());
							tar.versionName=appf.getVersionName();
							uploadApps.add(appf);
						} else {// 云空间中无需更新，计为成功
							sucessSize++;
							if (cloudMigrate) {
								ApplicationProgressManager.getInstance().setCloudMigrateSuccessCount(sucessSize);
								ApplicationProgressManager.getInstance().addCloudMigrateSuccessSize(flowSize);
							}
						}
					}
					// Every paired app is mapped, including states other than 0, 1 and 2, which
					// are neither uploaded nor counted.
					totalPackageMap.put(appf.getPath(), tar);
					if(cloudMigrate) {
						appSizeMap.put(tar.id, flowSize);
					}
				}
				if(cloudMigrate) {
					SoftBackupListener.getIntance().setAppSizeMap(appSizeMap);
				}
				if(updateApps!=null&&updateApps.size()>0){
					// The list-only updates are stored in the shared listener before any upload
					// starts, so doUpdate can send them later.
					SoftBackupListener.getIntance().AddUpdateList(updateApps);
				}

				// Uploads take priority: the UPDATELIST stage is entered here only when nothing
				// needs uploading.
				if (uploadApps.size()>0) {
					LogUtil.d(TAG, "goto BackupTaskManager:");
					SoftBackupListener.getIntance().SetTotalAppMap(totalPackageMap);
					SoftBackupListener.getIntance().setSoftBackupHelper(SoftBackupHelper.this);
					SoftBackupListener.getIntance().setStage(AppStage.BackupStage.UPLOAD);

					doUpload();
				} else {
					if(updateApps.size()>0){
						LogUtil.d(TAG, "goto firstUpdateApps:");
						SoftBackupListener.getIntance().setStage(AppStage.BackupStage.UPDATELIST);
						doUpdate();
					}else{
						LogUtil.d(TAG, "goto sendSucessMsg:");
						sendSucessMsg();
					}
				}


			}

		});
		updateHelper = new SoftUpdateListHelper(context, new ICommonCallBack() {

			@Override
			public void onError(String msg) {
				// A network error pauses in the UPDATELIST stage so that resumeBackup resends the
				// stored list; any other error finishes the pass with zero successes.
				if(msg!=null&&msg.equals("netError")){
					NetMgr.getInstance().monitor(true);
					pauseBackup();
				}else{
					SoftBackupListener.getIntance().setStage(AppStage.BackupStage.FINISH);
					sucessSize = 0;
					if (cloudMigrate) {
						ApplicationProgressManager.getInstance().setCloudMigrateSuccessCount(0);
						ApplicationProgressManager.getInstance().setCloudMigrateSuccessSize(0);
					}
					sendSucessMsg();
				}

			}

			@Override
			public void onSucess() {
				SoftBackupListener.getIntance().setStage(AppStage.BackupStage.FINISH);
				ApplicationProgressManager.getInstance().recordSucess();
				// Apps whose list entry was updated are added to the successes already counted
				// from status checks.
				sucessSize+=updateHelper.GetUpCount();
				if (cloudMigrate) {
					ApplicationProgressManager.getInstance().setCloudMigrateSuccessCount(sucessSize);
					ApplicationProgressManager.getInstance().addCloudMigrateSuccessSize(updateHelper.getTotalSize());
				}
				sendSucessMsg();
			}

		});
	}

	private void doGetstatus() {
		// With no apps queued, the pass finishes at once and no success message is sent, because
		// totalCount is 0.
		if (totalCount > 0) {
			helper.doRequest(coverntPageInfo2App());
		} else {
			sucessSize=0;
			if (cloudMigrate) {
				ApplicationProgressManager.getInstance().setCloudMigrateSuccessCount(0);
				ApplicationProgressManager.getInstance().setCloudMigrateSuccessSize(0);
			}
			sendSucessMsg();
		}
	}

	/**
	 * synchronized together with pauseBackup so an upload cannot start while a pause is in
	 * progress.
	 */
	private synchronized void doUpload() {
		if(runPause){return;}
		BackupTaskManager.getInstance(context).backupSoft(cloudMigrate,uploadApps);

	}

	public void addApp(FileBase file){
		packages.add(file);
	}

	public void clear() {
		runPause=false;
		cloudMigrate=false;
		sucessSize = 0;
		ApplicationProgressManager.getInstance().setCloudMigrateSaveSize(false);
		ApplicationProgressManager.getInstance().setCloudMigrateStartPath(null);
		ApplicationProgressManager.getInstance().setCloudMigrateCompleteSize(0);
		ApplicationProgressManager.getInstance().setCloudMigrateSuccessCount(0);
		ApplicationProgressManager.getInstance().setCloudMigrateSuccessSize(0);
		ApplicationProgressManager.getInstance().setCloudMigratePauseReason(0);
		totalCount = 0;
		index=0;
		packages.clear();
		uploadApps.clear();
		totalPackageMap.clear();
		appSizeMap.clear();
		SoftBackupListener.getIntance().clear();
	}

	/**
	 * Builds one App (package name and version) per queued app for the status request; if reading
	 * an entry throws, an empty App still fills its slot so positions stay aligned with packages.
	 */
	protected App[] coverntPageInfo2App() {
		App[] retPage = null;
		retPage = new App[totalCount];
		for (int i = 0; i < totalCount; i++) {
			App page = new App();
			try {
				page.id = packages.get(i).getPackageName();
				page.ver = String.valueOf(packages.get(i).getFileVersion());
			} catch (Exception e) {
				e.printStackTrace();
			}
			retPage[i] = page;
		}
		return retPage;
	}


	public synchronized void doUpdate() {
		if(runPause){return;}
		// Sends the list that the status reply stored in SoftBackupListener.
		List<AppInfo> firstUpdateApps = SoftBackupListener.getIntance().GetUpdateList();
		updateHelper.doRequest(firstUpdateApps,cloudMigrate);
	}

	public boolean getPauseStatus(){
		return  runPause;

	}

	public boolean isBackupApk(String path){
		boolean res=false;
		try {
			// Compares the given string with the package name at position index; any exception
			// gives false.
			if (totalCount > 0&&index<totalCount&& packages.get(index).getPackageName().equals(path)) {
				res=true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return res;
	}


	public synchronized void pauseBackup() {
		LogUtil.d(TAG, "goto pauseBackup:");
		// Repeated calls are ignored until resumeBackup clears runPause.
		if(runPause){return;}
		runPause=true;
		AppStage.BackupStage stage=SoftBackupListener.getIntance().getStage();
		ApplicationProgressManager.getInstance().sendMessage(GlobalMessageType.ApplicationMessage.APP_TASK_PENDING);
		GlobalConfig.getInstance().setmApplicationStatus(385875984);
		// Only the step of the current stage is cancelled; the task manager then records the soft
		// backup as pending.
		if(stage==AppStage.BackupStage.GETSTATUS){
			helper.cancel();
		}else if(stage==AppStage.BackupStage.UPLOAD){
			BackupTaskManager.getInstance(context).pause(12);
		}else if(stage==AppStage.BackupStage.UPDATELIST){
			if(updateHelper!=null){
				updateHelper.cancel();
			}
		}
		ITasksManagerLogic logic = (ITasksManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
		logic.recordPendding(TaskEnum.TaskActionType.SOFT);
	}

	public synchronized void resumeBackup() {
		LogUtil.d(TAG, "goto resumeBackup:");
		if(!runPause){return;}
		runPause=false;
		AppStage.BackupStage stage=SoftBackupListener.getIntance().getStage();
		ApplicationProgressManager.getInstance().sendMessage(GlobalMessageType.ApplicationMessage.APP_TASK_RESUME);
		GlobalConfig.getInstance().setmApplicationStatus(385875971);
		// GETSTATUS reruns the whole status query; UPLOAD resumes the uploads with the same task
		// type 12 used in pause; UPDATELIST resends the stored list.
		if(stage==AppStage.BackupStage.GETSTATUS){
			doGetstatus();
		}else if(stage==AppStage.BackupStage.UPLOAD){
			BackupTaskManager.getInstance(context).resume(12);
		}else if(stage==AppStage.BackupStage.UPDATELIST){
			doUpdate();
		}

	}




	protected void sendSucessMsg() {
		SoftBackupListener.getIntance().setStage(AppStage.BackupStage.FINISH);
		AppConectListener.getIntance().setBackupHelper(null);
		// Example: totalCount 10 and sucessSize 4 give arg1 4 and arg2 6, with obj carrying the
		// number of apps sent for upload; the backup time is stored under the phone number plus a
		// fixed suffix.
		if (totalCount > 0) {
			Message msg = new Message();
			msg.what = GlobalMessageType.ApplicationMessage.APP_BACKUP_SUCCESS;
			msg.arg1 = sucessSize;
			msg.arg2 = totalCount - sucessSize;
			msg.obj = uploadApps.size();
			ApplicationProgressManager.getInstance().sendMessage(msg);
			ConfigUtil.LocalConfigUtil.putLong(context, phoneNumber + "last_applications_backup_time", System.currentTimeMillis());
			GlobalConfig.getInstance().setmApplicationStatus(385875973);
			// A timeline event is added only when at least one app succeeded.
			if(sucessSize>0){
				ITimeLineLogic task = (ITimeLineLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITimeLineLogic.class);
				task.newEvent(null, ConfigUtil.LocalConfigUtil.getString(context, "phone_number"), 26, null, null, null, sucessSize);
			}
		}
	}



	/**
	 *
	 * @Description: 设置云迁移标识
	 *
	 */
	public void setCloudMigrate(boolean isCloud) {
		cloudMigrate = isCloud;
	}



	/** 
	 * @Title: startBackup 
	 * @Description:应用备份，调用方法：
	 * 				1,调用addApp()，增加要备份的应用
	 * 				2,在调用startBackup(),启动备份流程
	 * @param isPause 为true时启动后立即暂停
	 */
	public void startBackup(boolean isPause) {
		AppConectListener.getIntance().setBackupHelper(this);
		// totalCount is taken from packages here, so every addApp call must come before
		// startBackup.
		totalCount = packages.size();
		SoftBackupListener.getIntance().clear();
		ApplicationProgressManager.getInstance().resetProgress(totalCount);
		GlobalConfig.getInstance().setmApplicationStatus(385875971);
		SoftBackupListener.getIntance().setStage(AppStage.BackupStage.GETSTATUS);
		// Pausing right away leaves the stage at GETSTATUS, so a later resumeBackup starts with
		// the status query.
		if (isPause) {
			pauseBackup();
		} else {
			doGetstatus();
		}
	}

	public void stopBackup(){
		// clear resets the flags, counters and shared state before the status query, uploads and
		// list update are cancelled.
		clear();
		if(null != helper){
			helper.cancel();
		}
		BackupTaskManager.getInstance(context).clearTask(12);
		if(null != updateHelper){
			updateHelper.cancel();
		}
		GlobalConfig.getInstance().setmApplicationStatus(385875973);
		ConfigUtil.LocalConfigUtil.putLong(context, phoneNumber + "last_applications_backup_time", System.currentTimeMillis());
		ApplicationProgressManager.getInstance().sendMessage(GlobalMessageType.ApplicationMessage.APP_TASK_BACKUP_CANCEL);
	}

	public void  stopBackupApk(final String path){
		if(isBackupApk(path)){
			return;
		}
	}
}
