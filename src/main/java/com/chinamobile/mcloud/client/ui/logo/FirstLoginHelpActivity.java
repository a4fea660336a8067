/*
 * Shows the first-login guide that asks whether to turn on automatic album backup, then moves on
 * to the menu screen. onCreate builds the view, first clearing temp images and resetting flags
 * after a cover install. It then shows the local album count and keeps any push message from the
 * launching intent. Each of the two buttons records its choice as analytics events. The buttons
 * and Back all save the backup settings, update the picture sync directory, then start the menu
 * activity with the push message as JSON and finish. onNewIntent refreshes pushMsg, so the latest
 * push is the one forwarded.
 */
package com.chinamobile.mcloud.client.ui.logo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.setting.IReportLogic;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.BaseUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.getui.PushMsg;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

/**
 * 类描述：首次登录引导页（相册自动备份设置）
 */
@NBSInstrumented
public class FirstLoginHelpActivity extends BasicActivity {

	private static final String TAG = "FirstLoginHelpActivity";
	public static final String COVER_INSTALL = "cover_install";
	public static final String FIRST_LOGIN = "first_login";
	public NBSTraceUnit _nbs_trace;
	private boolean isConverInstall = false;

	private TextView tvAlbumCount;
	private View albumCountView;
	private View albumNoneView;

	/**
	 * Network choice written into the image_config_auto_wifi and image_config_auto_mobile flags
	 * when backup is turned on; switchView fixes it to Wi-Fi only.
	 */
	private boolean rbWifi;
	private boolean rbMobile;
	private IAutoSyncLogic mAutoSyncLogic;
	private boolean mAutoBackupOperater = false;
	// 相册自动备份是否开启的标识
	private boolean isAlbumAutoBackup;

	private IReportLogic iReportLogic;
	/**
	 * Preference key that gotoLogin sets to false once the guide has been passed.
	 */
	public static final String FIRST_LOGIN_SHAREKEY = "first_success_login";

	/**
	 * Push message parsed from the latest intent, forwarded as JSON to the menu activity in
	 * gotoLogin.
	 */
	private PushMsg pushMsg;

	/**
	 * Deletes the files directly inside the temp image directory and then the directory itself; a
	 * plain file at that path is deleted alone, and a missing path does nothing.
	 */
	private void clearLocalTemp() {
		File f = new File(DisplayConstants.TEMP_LOC_IMAGE_PATH);
		if (!f.exists()) {
			return;
		}

		if (f.isDirectory()) {
			String[] children = f.list();
			// File.list() returns null on an I/O error, so the loop is guarded.
			if (children != null) {
				for (int i = 0; i < children.length; i++) {

					File tmpFile = new File(f, children[i]);
					tmpFile.delete();
				}
			}
		}

		f.delete();
	}

	private void gotoLogin() {
		// Stores the flag, opens the menu activity by its action string with the push message
		// attached, and finishes so this guide leaves the back stack.
		ConfigUtil.LocalConfigUtil.putBoolean(this, FIRST_LOGIN_SHAREKEY, false);
		Intent login = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");

		login.putExtra("extra_push_h5", JsonUtils.toJson(pushMsg));

		startActivity(login);
		finish();
	}

	private void handlePushMsg(Intent intent) {
		pushMsg = BaseUtils.getPushMsgFromIntentJson(intent);
		LogUtil.e(TAG, "handlePushMsg pushMsg:"+ pushMsg);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);

		// Sets status_list_success_tip to true or false depending on which of the two state codes
		// arrived; any other code leaves it untouched.
		switch (msg.what) {
		case 318767105:
			ConfigUtil.LocalConfigUtil.putBoolean(this, "status_list_success_tip", true);
			break;
		case 318767106:
			ConfigUtil.LocalConfigUtil.putBoolean(this, "status_list_success_tip", false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// Both logic objects are used later, by initAlbumCount, saveBackup and
		// updateAutoBackupSetting.
		mAutoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
		iReportLogic = (IReportLogic) getLogicByInterfaceClass(IReportLogic.class);
	}

	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected boolean needCheckOutLink() {
		return false;
	}

	/**
	 * Needs the views found by switchView. A positive count shows the count panel with the number
	 * (for example 12 shows "12"); zero or less shows the empty panel instead.
	 */
	private void initAlbumCount() {
		AutoSyncSetting.getInstance().loadSetting(this.getApplicationContext());
		int cnt = mAutoSyncLogic.getAlbumCount();
		if (cnt > 0) {
			ViewHelper.setVisibility(albumCountView, View.VISIBLE);
			ViewHelper.setVisibility(albumNoneView, View.GONE);
			tvAlbumCount.setText("" + cnt);
		} else {
			ViewHelper.setVisibility(albumCountView, View.GONE);
			ViewHelper.setVisibility(albumNoneView, View.VISIBLE);
		}
	}

	private void initView() {
		// After a cover install, clears temp images, clears the cover-install flag, and enters
		// lock-screen mode if a password lock is set; both branches then call switchView.
		if (ConfigUtil.getCoverInstallStatus(this)) {
			clearLocalTemp();

			isConverInstall = true;
			ConfigUtil.setCoverInstallStatus(this, false);

			ConfigUtil.setAutoBackupWifiSet(this, 1);

			// 已设置密码锁时进入锁屏状态
			if (ConfigUtil.getPasswdLockString(this).length() > 0) {

				onScreenChange(true);
			}

			switchView();
		} else {

			switchView();
		}
	}

	private void switchView() {

		// Wires both buttons to onClick and looks up the album views; this must run before
		// initAlbumCount, which writes to them.
		ViewHelper.setOnClick(ViewHelper.getActivityRoot(this), this, R.id.tv_start_now, R.id.tv_not_now);

		albumCountView = (View) ViewHelper.findView(this, R.id.llyt_album_count);
		albumNoneView = (View) ViewHelper.findView(this, R.id.iv_album_none);
		tvAlbumCount = (TextView) ViewHelper.findView(this, R.id.tv_album_count);

		// The backup network is fixed to Wi-Fi only; the screen has no control to change it.
		rbWifi = true;
		rbMobile = false;

		ConfigUtil.setAutoBackupWifiSet(this, 1);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tv_not_now:
		case R.id.tv_start_now:

			// Both buttons set the same flags except isAlbumAutoBackup: for example, tv_start_now
			// sets it to true and records the Open event, so saveSetting then enables backup.
			if (v.getId() == R.id.tv_not_now) {
				mAutoBackupOperater = true;
				isAlbumAutoBackup = false;
				recordChoice(false);
			} else {
				mAutoBackupOperater = true;
				isAlbumAutoBackup = true;
				recordChoice(true);
			}

			saveSetting();
			gotoLogin();

			break;

		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Finishes the Open or Close guide event, then an Android.AutoBackup.Album event whose extra
	 * field ends in set:1 or set:0, for example "cnt:;sz:;set:1" when backup is opened.
	 */
	private void recordChoice(boolean open) {
		if (open) {
			RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.NoviceBuide.AlbumBackup.Open");
			recordPackage.finishSimple(this, true);
		} else {
			ConfigUtil.setAutoBackupWifiSet(this, 1);
			RecordPackage recordPackage = RecordPackageUtils.getInstance()
					.get("Android.NoviceBuide.AlbumBackup.Close");
			recordPackage.finishSimple(this, true);
		}

		String openStr = (open ? "1" : "0");
		RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.AutoBackup.Album");
		recordPackage.builder().setDefault(getBaseContext()).setOther(("cnt:;sz:;set:" + openStr));
		recordPackage.finish(true);
	}

	private void saveSetting() {
		// Proceeds only after switchView has found albumCountView; Back arrives here with
		// isAlbumAutoBackup still false unless a button has set it.
		if (null != albumCountView) {
			LogUtil.i(TAG, "savaSettting backupNewCheckedTextView.isChecked()=" + isAlbumAutoBackup);
			updateAutoBackupSetting(true);
		}

	}

	/**
	 * Enabling sets the image_config_auto key for this phone number and the network flags, asks
	 * saveBackup to switch the picture directory on, and reports the switch. Disabling clears
	 * those keys and resets the directory's sync tokens.
	 */
	private void updateAutoBackupSetting(boolean needSasveBackup) {
		if (isAlbumAutoBackup == true) {

			ConfigUtil.LocalConfigUtil.putBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto",
					true);
			ConfigUtil.LocalConfigUtil.putBoolean(this, "image_config_auto_wifi", rbWifi);
			ConfigUtil.LocalConfigUtil.putBoolean(this, "image_config_auto_mobile", rbMobile);
			// Fixed ID of the picture backup directory; the disable branch uses the same value.
			String AutoBackUpPicDirID = "00019700101000000043";

			saveBackup(true, AutoBackUpPicDirID, isAlbumAutoBackup, needSasveBackup);

			// 上报相册自动备份开关状态
			iReportLogic.reportPicAutoBackUpSwitch(this);

		} else {

			ConfigUtil.LocalConfigUtil.putBoolean(this, ConfigUtil.getPhoneNumber(this) + "image_config_auto", false);
			ConfigUtil.setAutoBackupWifiSet(this, 1);
			ConfigUtil.LocalConfigUtil.putBoolean(this, "image_config_auto_wifi", false);
			ConfigUtil.LocalConfigUtil.putBoolean(this, "image_config_auto_mobile", false);

			final String AutoBackUpPicDirID = "00019700101000000043";

			AutoSyncSetting.getInstance().reloadSetting(this);

			List<SyncDirInfo> list = AutoSyncSetting.getInstance().getPICDirInfoList(AutoBackUpPicDirID);

			// Resets the stored sync token to 0, and the loop below does the same for each loaded
			// SyncDirInfo, so the table and the in-memory settings match.
			SyncDirTable.updateSyncDirToken(this, AutoBackUpPicDirID, 0L);
			if (list != null && list.size() != 0) {
				for (SyncDirInfo next : list) {
					next.setSyncToken(0L);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(FirstLoginHelpActivity.class.getName());
		super.onCreate(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(1024, 1024);
		setContentView(R.layout.activity_first_login_guide);
		// Order matters: the layout must be set before initView looks up views, and initView must
		// run before initAlbumCount, which fills those views.
		initView();

		initAlbumCount();

		handlePushMsg(getIntent());
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent replaces pushMsg, so gotoLogin forwards the most recent push.
		handlePushMsg(intent);
	}

	/**
	 * 批量确认备份设置
	 */
	private void saveBackup(boolean status, String autoBackUpPicDirID, boolean bIsAutoBackup , boolean bQuery) {
		// 先找本地照片目录
		// 查找保存的本地目录设置，是否设置了成功
		List<String> picList = AutoSyncSetting.getInstance().getPICLocalPathList(autoBackUpPicDirID);
		// Only a mismatch between the directory's current enabled state and the requested status
		// leads to updatePICSyncDirInfo; for example, a directory that is already enabled with
		// status true is left alone.
		boolean setTipFlag = AutoSyncSetting.getInstance().isSyncEnabledByID(autoBackUpPicDirID);
		// With no local path list nothing is updated, and a failure message is shown only when
		// enabling was requested.
		if (null == picList) {

			if (status) {
				// 保存失败
				showMsg(R.string.setting_start_auto_backup_fail);
			}

			return;
		}


		if (setTipFlag != status) {
			// 做更新操作，否则不用做
			mAutoSyncLogic.updatePICSyncDirInfo(picList, status, autoBackUpPicDirID, bIsAutoBackup , bQuery);
		}
	}


	@Override
	protected void onResume() {
		// These lifecycle overrides only wrap the superclass calls with performance
		// instrumentation hooks.
		NBSAppInstrumentation.activityResumeBeginIns(FirstLoginHelpActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(FirstLoginHelpActivity.class.getName());
		super.onStop();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(FirstLoginHelpActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(FirstLoginHelpActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		NBSActionInstrumentation.onKeyDownAction(keyCode,FirstLoginHelpActivity.class.getName());
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onBackPressed() {
		// Back records no choice; it saves with the current isAlbumAutoBackup and leaves through
		// gotoLogin in place of the default back behaviour, which is never called.
		saveSetting();
		gotoLogin();
	}
}
