/*
 * Runs the application backup screen: it shows when apps were last backed up, starts a backup or
 * restore by opening a selection screen and passing the chosen list to the cloud-file logic, and
 * mirrors task progress, both from messages delivered to handleStateMessage and from the global
 * application status read in onResume. The isBackuping and isRecoverying flags, set by the
 * progress and pending handlers, decide whether tapping a row starts a task or asks to cancel the
 * running one. On Android 8.0 and later, restore first requires the install-unknown-apps
 * permission. After a restore finishes, checkApkInstall picks a downloaded APK from the soft
 * directory and hands it to the installer.
 */
package com.chinamobile.mcloud.client.ui.backup.application;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanCloudFileLogic;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 应用备份界面
 */
@NBSInstrumented
public class BackUpAppActivity extends AppBackupBaseActivity implements BackupProgressBaseView.AnimatorFinishCallback
{
	public static final String TAG = BackUpAppActivity.class.getSimpleName();
	/**
	 * Progress threshold: a progress value of 100 or more is handled as a finished task rather
	 * than drawn as a percentage.
	 */
	private static final int SUCCESS = 100;
	public NBSTraceUnit _nbs_trace;
	private IScanCloudFileLogic mNetFileLogic;
	/**
	 * Directory that checkApkInstall scans for downloaded APKs, and in which it deletes leftover
	 * files.
	 */
	private String apkDirPath = GlobalConstants.CatalogConstant.LOCAL_PATH_SOFT;
	/**
	 * Absolute path of the APK last chosen for install; checkApkInstall deletes that file and
	 * clears the field at the start of each scan.
	 */
	private String mCurrentInstallApkFile;
	/**
	 * Set from the selection screen's result, then handed to the task manager; it is replaced on
	 * every backup or restore request.
	 */
	private List<FileBase> filebase = null;
	/**
	 * While true, tapping the backup row offers to cancel the running backup instead of starting a
	 * new one.
	 */
	private boolean isBackuping;
	/**
	 * While true, tapping the restore row offers to cancel the running restore; it is changed only
	 * through setRecoverying so that each change is logged.
	 */
	private boolean isRecoverying;
	private ITasksManagerLogic taskLogic;  //任务管理器
	/**
	 * Prefix for the per-account last-backup-time key, so that each phone number keeps its own
	 * timestamp; onCreate fills it in before the first onResume reads it.
	 */
	private String phoneNumber = "";
	/**
	 * Created on first use and reused, so repeated low-space messages never stack several dialogs.
	 */
	private BenefitDialog benefitDialog;

	@Override
	protected void initLogics() {
		mNetFileLogic = (IScanCloudFileLogic) getLogicByInterfaceClass(IScanCloudFileLogic.class);
		taskLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
	}

	/**
	 * 上次备份时间
	 */
	private void appLastTime() {
		// A stored value of 0, whether never written or reset, means no backup has been recorded,
		// and the screen shows the "not backed up" text instead of a date.
		if (ConfigUtil.LocalConfigUtil.getLong(BackUpAppActivity.this,phoneNumber+"last_applications_backup_time") == 0)
		{
			setOnlyState(getString(R.string.text_application_had_not_backup));
		}else{
			setOnlyState(String.format(getString(R.string.text_last_backup), DateUtil.formatTime3(ConfigUtil.LocalConfigUtil.getLong(BackUpAppActivity.this,phoneNumber+"last_applications_backup_time"))));
			// The pattern puts two spaces between date and time, so a stored millisecond value
			// renders like "2020-01-05  14:30"; if formatting throws, the tip is set to an empty
			// string.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd" + "  HH:mm");
			String time = "";
			if (ConfigUtil.LocalConfigUtil.getLong(BackUpAppActivity.this,phoneNumber+"last_applications_backup_time") != 0) {
				try {
					time = sf.format(ConfigUtil.LocalConfigUtil.getLong(BackUpAppActivity.this,phoneNumber+"last_applications_backup_time"));
				} catch (Exception e) {
				}
				setTips(time);
			} else {
				setTips("");
			}
		}
	}

	/**
	 * 跳转到恢复应用
	 */
	private void doRestore(){
		// Reports the operation event with "2" to mark a restore tap; doBackUp reports the same
		// event with "1".
		RecordPackage rp = RecordPackageUtils.getInstance().get("AC.BU.APPS.Operations");
		rp.builder().setDefault(getBaseContext()).setOther("2");
		rp.finish(true);
		// Being logged out and being offline both show the same offline toast, so neither case
		// opens the selection screen.
		if (GlobalConfig.getInstance().isLogined(this)) {
			if (NetworkUtil.checkNetwork(this)) {
				// 385875971：应用备份中
				if (GlobalConfig.getInstance().getmApplicationStatus() == 385875971) {
					showMsg("正在应用备份中，请稍候再试");
				} else if (GlobalConfig.getInstance().getmApplicationStatus() == 385875984) {
					// While the status is pending, a queued SOFT task decides the outcome: a
					// queued backup blocks restore with a message, and a queued restore is only
					// logged. The selection screen opens only when no SOFT task exists.
					TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.SOFT);
					if(item !=  null){
						if(item.getAction() == TaskEnum.TaskAction.BACKUP){
							showMsg("正在应用备份中，请稍候再试");
						}
						if(item.getAction() == TaskEnum.TaskAction.RESTORE){
							LogUtil.d(TAG,"restoreing app!");
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(this, ShowRestoreCloudApplicationActivity.class);
						startActivityForResult(intent, 17172);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(this, ShowRestoreCloudApplicationActivity.class);
					startActivityForResult(intent, 17172);
				}
			} else {
				showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
			}
		} else {
			showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
		}
	}

	/**
	 * 跳转到备份应用
	 */
	private void doBackUp(){
		// Mirrors doRestore with the roles swapped: a running restore blocks backup, a queued
		// backup is only logged, and the local app list opens only when nothing is queued.
		RecordPackage rp = RecordPackageUtils.getInstance().get("AC.BU.APPS.Operations");
		rp.builder().setDefault(getBaseContext()).setOther("1");
		rp.finish(true);
		if (GlobalConfig.getInstance().isLogined(this)) {
			if (NetworkUtil.checkNetwork(this)) {
				// 385875972：应用恢复中，385875984：任务等待中
				if (GlobalConfig.getInstance().getmApplicationStatus() == 385875972) {
					showMsg("正在应用恢复中，请稍候再试");
				} else if (GlobalConfig.getInstance().getmApplicationStatus() == 385875984) {
					TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.SOFT);
					if(item !=  null){
						if(item.getAction() == TaskEnum.TaskAction.BACKUP){
							LogUtil.d(TAG,"backuping app!");
						}
						if(item.getAction() == TaskEnum.TaskAction.RESTORE){
							showMsg("正在应用恢复中，请稍候再试");
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(this, ShowLocApplicationActivity.class);
						startActivityForResult(intent, 17171);
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(this, ShowLocApplicationActivity.class);
					startActivityForResult(intent, 17171);
				}
			} else {
				showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
			}
		} else {
			showMsg(R.string.transfer_offline_no_operate, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Sets up the title bar and registers this activity as the click listener for the back, backup
	 * and restore rows, all of which onClick handles.
	 */
	public void initView() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.top_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_background));
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setImageResource(R.drawable.back_nav_bar_icon);
		backButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
		title.setText(R.string.mobile_application);
		title.setTextColor(ContextCompat.getColor(this, R.color.black));
		title.setTypeface(Typeface.DEFAULT_BOLD);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.rl_backup_manual).setOnClickListener(this);
		// the header's "back up now" does what the backup row does
		mProgressView.setBackupNowListener(v -> onClick(findViewById(R.id.rl_backup_manual)));
		findViewById(R.id.rl_recovery).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two selection screens are told apart by their result code, 17171 for backup and
		// 17172 for restore, not by the request code they were started with.
		if (resultCode == 17171) {
			handleBackup(data);
		}

		if (resultCode == 17172) {
			handleRecovery(data);
		}

		//权限开关回调
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				doRestore();
			} else {
				ToastUtil.showDefaultToast(this, getResources().getString(R.string.permission_tip), Toast.LENGTH_SHORT);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理备份
	 *
	 * @param data
	 */
	private void handleBackup(Intent data) {
		if (data != null && null != data.getExtras()) {
			filebase = null;
			// The "list" extra is read as a list whose first element is itself the List of
			// FileBase the user picked; missing extras or a null Intent leave the state unchanged.
			filebase = (List<FileBase>) data.getExtras().getParcelableArrayList("list").get(0);
			// The row shows the backing-up text as soon as the list is handed over, before the
			// task manager reports any progress.
			setOnlyState(getString(R.string.sms_akey_backuping));
			//通知任务管理器 添加备份任务
			if(mNetFileLogic.addAppToTaskMgr(TaskEnum.TaskAction.BACKUP,filebase )){
				LogUtil.d(TAG,"local app size 2131689855");
			}

		}
	}

	/**
	 * 处理恢复
	 *
	 * @param data
	 */
	private void handleRecovery(Intent data) {
		if (data != null && null != data.getExtras()) {
			filebase = null;
			// Same unpacking as handleBackup, but the list is queued as a RESTORE task.
			filebase = (List<FileBase>) data.getExtras().getParcelableArrayList("list").get(0);
			setOnlyState(getString(R.string.sms_akey_restoring));
			//通知任务管理器开始恢复任务
			if(mNetFileLogic.addAppToTaskMgr(TaskEnum.TaskAction.RESTORE,filebase )){
				LogUtil.d(TAG,"local app size 2131694193");
			}
		}
	}

	@Override
	public int footerViewId() {
		return R.layout.activity_backup_app;
	}



	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.btn_back:
				// Clears the "menu_app_the_creat_time" flag and returns result 11015 to the
				// caller; the hardware back key in onKeyDown does the same.
				ConfigUtil.LocalConfigUtil.putBoolean(BackUpAppActivity.this,"menu_app_the_creat_time", false);
				setResult(11015);
				finish();
				break;
			case R.id.rl_backup_manual:
				// ClickUtils.isFastClick drops rapid repeat taps, so one tap cannot open two
				// selection screens or two cancel dialogs.
				if (!ClickUtils.isFastClick()){
					if(isBackuping){
						deletebackupTask();
					}else {
						doBackUp();
					}
				}

				break;
			case R.id.rl_recovery:
				if (!ClickUtils.isFastClick()) {
					if(isRecoverying){
						deleterestoreTask();
					}else {
						// canRequestPackageInstalls exists only from Android 8.0 on; without the
						// permission, the settings screen opens with request code 10, and
						// onActivityResult resumes the restore when it returns RESULT_OK.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							boolean b = getPackageManager().canRequestPackageInstalls();
							if (b) {
								doRestore();
							} else {
								//请求安装未知应用来源的权限
								Uri packageURI = Uri.parse("package:" + getPackageName());
								Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
								startActivityForResult(intent, 10);
							}
						} else {
							doRestore();
						}
					}
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(BackUpAppActivity.class.getName());
		super.onCreate(savedInstanceState);
		// The phone number must be set before onResume calls appLastTime, because it prefixes the
		// stored-time key.
		phoneNumber = ConfigUtil.getPhoneNumber(this);
		initView();
		// Registers this activity so the progress view calls onFinish when its completion
		// animation ends.
		mProgressView.setmAnimatorFinishCallback(this);
		RecordPackageUtils.getInstance().get("30300107").finishSimple(this, true);
		NBSAppInstrumentation.activityCreateEndIns();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, BackUpAppActivity.class.getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfigUtil.LocalConfigUtil.putBoolean(BackUpAppActivity.this,"menu_app_the_creat_time", false);
			setResult(11015);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinish() {
		setProgress(0, "");
		appLastTime();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(BackUpAppActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(BackUpAppActivity.class.getName());
		super.onResume();
		// Rebuilds the screen from the shared application status, since progress messages sent
		// while the activity was away are not replayed. The APK check runs only when the status is
		// none of backing up (385875971), restoring (385875972) or pending (385875984).
		appLastTime();
		if (GlobalConfig.getInstance().getmApplicationStatus() == 385875971){
			handleBackuping(ApplicationProgressManager.getInstance().getPorgress());
		}
		if (GlobalConfig.getInstance().getmApplicationStatus() == 385875972){
			handleRecoverying(ApplicationProgressManager.getInstance().getPorgress());
		}
		if (GlobalConfig.getInstance().getmApplicationStatus() == 385875984){
			handlePending();
		}
		if (GlobalConfig.getInstance().getmApplicationStatus() != 385875971
				&& GlobalConfig.getInstance().getmApplicationStatus() != 385875972
				&& GlobalConfig.getInstance().getmApplicationStatus() != 385875984) {
			checkApkInstall();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//权限申请回调
		if (requestCode == 11) {
			// Request 11 grants storage or install access for mCurrentInstallApkFile. On denial,
			// API 28 gets only a tip, and other versions open the unknown-sources settings with
			// request code 10.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				installApk(mCurrentInstallApkFile);
			} else {
				if (Build.VERSION.SDK_INT == 28) {
					ToastUtil.showDefaultToast(this, getResources().getString(R.string.restore_tip), Toast.LENGTH_SHORT);
				} else {
					Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityForResult(intent, 10);
				}
			}
		}
	}

	protected void installApk(String file) {
		FileUtil.checkPermissionAndJumpToPage(file, "application/vnd.android.package-archive", this);
	}

	/**
	 * 检查应用是否已经下载好准备安装
	 */
	private void checkApkInstall() {
		// Deletes the APK offered on the previous pass before scanning, so an APK is handed to the
		// installer at most once per scan.
		if (mCurrentInstallApkFile != null) {
			try {
				FileUtil.deleteF(this, mCurrentInstallApkFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCurrentInstallApkFile = null;
		}

		try {
			File dir = new File(apkDirPath);
			if (dir.listFiles() != null) {
				for (File tmpF : dir.listFiles()) {
					if (tmpF != null) {
						// Stops at the first file ending in ".apk", so any files listed after it
						// are neither examined nor deleted; the order of listFiles is not defined.
						// Files that are neither APKs nor end in "_" are deleted.
						if (tmpF.getName().endsWith(".apk")) {
							mCurrentInstallApkFile = tmpF.getAbsolutePath();
							break;
						} else if (!tmpF.getName().endsWith("_")) {
							FileUtil.deleteF(this, tmpF.getAbsolutePath());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mCurrentInstallApkFile != null) {
			LogUtil.e(TAG, "apk路径：" + mCurrentInstallApkFile);
			installApk(mCurrentInstallApkFile);
		}
	}


	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(BackUpAppActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(BackUpAppActivity.class.getName());
		super.onStop();
	}


	/**
	 * Shows a confirm dialog; only submit changes state, by asking the task manager to handle the
	 * SOFT task, clearing isBackuping and reporting the cancel event. Cancel leaves the backup
	 * running.
	 */
	private void deletebackupTask(){
		ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
			@Override
			public void submit() {
				taskLogic.handleAutoSetting(TaskEnum.TaskActionType.SOFT);
				isBackuping =false;
				RecordPackageUtils.getInstance().get("30300146").finishSimple(BackUpAppActivity.this, true); //备份取消行为上报
			}

			@Override
			public void cancel() {
			}
		};
		showDialog(getString(R.string.dialog_title_info),getString(R.string.transfer_dialog_deleteapp_backup),true,callback);
	}

	/**
	 * Same as deletebackupTask for restore, using the restore wording; it clears the flag through
	 * setRecoverying.
	 */
	private void deleterestoreTask(){
		ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
			@Override
			public void submit() {
				taskLogic.handleAutoSetting(TaskEnum.TaskActionType.SOFT);
				setRecoverying(false);
				RecordPackageUtils.getInstance().get("30300146").finishSimple(BackUpAppActivity.this, true); //恢复取消行为上报
			}
			@Override
			public void cancel() {

			}
		};
		showDialog(getString(R.string.dialog_title_info),getString(R.string.transfer_dialog_deleteapp_restore),true,callback);
	}

	/**
	 * Marks a backup as running. Offline, the bar keeps its value but shows the
	 * waiting-for-network text. Online, for example, progress 100 runs handleBackupSuccess with no
	 * message, so no success counts are shown, while 40 draws 40 with the backing-up text.
	 */
	private void handleBackuping(int progress){
		isBackuping = true;
		if (NetworkUtil.isNet(this)) {
			if (progress>=SUCCESS) {
				handleBackupSuccess(null);
			} else {
				setProgress(progress, getString(R.string.sms_akey_backuping));
			}
		} else {
			setProgress(progress, getString(R.string.waiting_net));
		}
	}

	private void handleRecoverying(int progress){
		// Acts only when the SOFT task is a RESTORE. The passed progress decides success, but the
		// bar is drawn from ApplicationProgressManager's current value.
		TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.SOFT);
		if(item !=  null){
			if(item.getAction() == TaskEnum.TaskAction.RESTORE){
				//正在恢复
				setRecoverying(true);
				if (NetworkUtil.isNet(this)) {
					if (progress>=SUCCESS) {
						handleRecoverySuccess(null);
					} else {
						setProgress(ApplicationProgressManager.getInstance().getPorgress(), getString(R.string.sms_akey_restoring));
					}
				} else {
					setProgress(ApplicationProgressManager.getInstance().getPorgress(), getString(R.string.waiting_net));
				}
			}
		}
	}

	/**
	 * Completes the backup: it clears notification 6 and tells the task manager to finish the SOFT
	 * task; the success toast is shown only when a message carries the counts.
	 */
	private void handleBackupSuccess(Message msg){
		isBackuping = false;
		setFinishWithAnimate(getString(R.string.backup_ok));
		NotificationHelper.clearById(6);
		taskLogic.finishTask(TaskEnum.TaskActionType.SOFT);  //主动调用 taskMgr 完成备份
		if(msg !=null ){
			showSuccessMessage(msg.arg1,msg.arg2, TaskEnum.TaskAction.BACKUP);
		}
	}

	private void handleRecoverySuccess(Message msg){
		setRecoverying(false);
		setFinishWithAnimate(getString(R.string.recovery_success));
		NotificationHelper.clearById(7);
		ConfigUtil.LocalConfigUtil.putBoolean(BackUpAppActivity.this, "menu_app_the_creat_time", false);
		taskLogic.finishTask(TaskEnum.TaskActionType.SOFT);  //主动调用 taskMgr 完成恢复
		if(msg !=null ){
			showSuccessMessage(msg.arg1, msg.arg2, TaskEnum.TaskAction.RESTORE);
		}
		// Stores 385875974, the same value as the message that leads here from handleStateMessage.
		// The next onResume matches none of the running or pending statuses, so it runs
		// checkApkInstall again.
		GlobalConfig.getInstance().setmApplicationStatus(385875974);
		// Offers any APK the restore downloaded for install as soon as the restore completes.
		checkApkInstall();
	}

	/**
	 * Handles a queued task: the SOFT task's action decides which flag is set, and in both cases
	 * the bar shows the waiting-for-network text with the current progress.
	 */
	private void handlePending(){
		TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.SOFT);
		if(item !=  null){
			if(item.getAction() == TaskEnum.TaskAction.BACKUP){
				//正在备份
				isBackuping = true;
				setProgress(ApplicationProgressManager.getInstance().getPorgress(), getString(R.string.waiting_net));
			}
			if(item.getAction() == TaskEnum.TaskAction.RESTORE){
				//正在恢复
				setRecoverying(true);
				setProgress(ApplicationProgressManager.getInstance().getPorgress(), getString(R.string.waiting_net));
			}
		}
	}

	/**
	 * Builds the result toast from the counts, for example addSum 3 and delSum 1 on a backup gives
	 * "应用备份成功3个，失败1个"; when both counts are 0 or less, only the operation name is shown.
	 */
	private void showSuccessMessage(int addSum, int delSum, TaskEnum.TaskAction actionType) {
		String operatorText = "",
				successText = "";
		String[] msgArray = {operatorText, successText};
		if (actionType == TaskEnum.TaskAction.BACKUP) {
			operatorText = "应用备份";
		} else if (actionType == TaskEnum.TaskAction.RESTORE) {
			operatorText = "应用恢复";
		}
		if (addSum > 0 && delSum > 0) {
			successText = "成功" + (addSum) + "个，失败" + delSum + "个";
		} else if (addSum > 0 && delSum <= 0) {
			successText = "成功" + (addSum) + "个";
		} else if (addSum <= 0 && delSum > 0) {
			successText = "失败" + delSum + "个";
		}
		msgArray[0] = operatorText;
		msgArray[1] = successText;
		showMsg(operatorText + successText);
	}

	private void setRecoverying(boolean recoverying){
		LogUtil.d(TAG,"setRecoverying, "+recoverying);
		isRecoverying = recoverying;
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Message codes map to the handlers above: progress messages pass arg1 as the percentage,
		// and the two completion codes first refresh the last-backup time and then pass the whole
		// message, so arg1 and arg2 reach showSuccessMessage as the success and failure counts.
		super.handleStateMessage(msg);
		switch (msg.what) {
			case 385875969:
				handleBackuping(msg.arg1);
				break;
			case 385875970:
				handleRecoverying(msg.arg1);
				break;
			case 385875973:
				appLastTime();
				handleBackupSuccess(msg);
				break;
			case 385875974:
				appLastTime();
				handleRecoverySuccess(msg);
				break;
			case 385875984:
				handlePending();
				break;
			case 385875986:
				// A backup cancel clears the flag, plays the cancel animation, removes
				// notification 6 and shows a toast; the restore cancel below does the same with
				// notification 7.
				isBackuping =false;
				setFinishWithAnimate(getString(R.string.backup_cancel));
				NotificationHelper.clearById(6);
				ToastUtil.showDefaultToast(this, "应用备份取消", Toast.LENGTH_SHORT);
				break;
			case 385875987:
				setRecoverying(false);
				setFinishWithAnimate(getString(R.string.recovery_cancel));
				NotificationHelper.clearById(7);
				ToastUtil.showDefaultToast(this, "应用恢复取消", Toast.LENGTH_SHORT);
				break;
			case 385875988:
				// 云端存储空间不足
				showSpaceDialog();
				// After the low-space dialog, the SOFT task is handed to handleAutoSetting, the
				// same call the cancel dialogs make.
				taskLogic.handleAutoSetting(TaskEnum.TaskActionType.SOFT);
				break;
			default:
				break;
		}
	}

	private void showSpaceDialog() {
		// Showing a dialog on a finishing activity is skipped.
		if(isFinishing()){
			return;
		}
		if (benefitDialog == null) {
			benefitDialog = new BenefitDialog(this);
			benefitDialog.setBenefitType(1);
		}
		if (!benefitDialog.isShowing()) {
			benefitDialog.show();
			// Texts are set after show() and only when the dialog was not already showing; VIP
			// accounts get the upgrade wording, and other accounts get the join-membership
			// wording.
			benefitDialog.setTextMinor("个人云盘存储空间不足");
			if (RightsProvideCenter.getInstance().accountIsVip()) {
				benefitDialog.setTextMajor("更多会员套餐，提供更大个人空间");
				benefitDialog.setConfirmBtnMsg("了解更多会员");
			} else {
				benefitDialog.setTextMajor("开通会员，可提升更大个人空间");
				benefitDialog.setConfirmBtnMsg("开通彩云会员");
			}
		}
	}

}
