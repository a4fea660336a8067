/*
 * Runs the album photo and video backup screen. It reads per-account settings from local config,
 * shows them in the switches, and starts, pauses or resumes backups through BackupTaskManager, the
 * auto-sync logic and the image backup logic. Progress and completion arrive as Handler messages:
 * onCreate registers this class's handler with BackupTaskManager, finish removes it, and
 * handleStateMessage updates labels, counts and notifications from each message's arg1, arg2, obj
 * and data. GlobalConfig's photo backup status is state shared with other code; onCreate, onResume
 * and the click handlers read it to pick the view and the pause/start button, and onResume can
 * overwrite it. Results from the album selector, restore and manual-backup pages come back through
 * onActivityResult, which starts the matching task.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.popup.FreeFlowBackUpDialogTask;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.image.IImageBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownRadioDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.uploadLogContent.UploadLogContentManager;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.model.FileBases;
import com.chinamobile.mcloud.client.logic.prize.IPrizeLogic;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.logic.remind.RemindManager;
import com.chinamobile.mcloud.client.logic.setting.IReportLogic;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.migrate.ui.BackupProgressBaseView;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.my.HelpAndFeedbackActivity;
import com.chinamobile.mcloud.client.ui.backup.BackupBaseActivity;
import com.chinamobile.mcloud.client.ui.basic.SpaceLowNewDialogActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.ui.setting.AutoSyncSettingActivity;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.SubFileByCatalogIdActivity;
import com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector.LocalAlbumSelectorActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inherits from BackupBaseActivity the handler, progress view, top tip view, count views and the
 * setProgress, setTips and setBackingTitle helpers used below; this class decides which of them to
 * update for each backup state and which backup call to make. onFinish is the
 * AnimatorFinishCallback that onCreate registers on mProgressView.
 */
@NBSInstrumented
public class BackupImageVideoMainActivity2 extends BackupBaseActivity implements OnClickListener,
		BackupProgressBaseView.AnimatorFinishCallback {

	/**
	 * Request code shared by AutoSyncSettingActivity (background switch and tip icon) and
	 * LocalAlbumSelectorActivity. onActivityResult tests result codes 20001 to 20003 before
	 * request codes, so a selector returning 20001 is handled as a selection, and only other
	 * results reach the background-setting branch.
	 */
	public static final int AUTO_BACKUP_BACKGROUND = 2001;
	/**
	 * Intent extra read in onCreate with a default of true; the in-progress view is shown on open
	 * only when this extra and the stored per-account auto flag are both true.
	 */
	public final static String AUTO_CLICKED_AUTO_BACKUP = "auto_clicked_auto_backup";
	public NBSTraceUnit _nbs_trace;
	/**
	 * 备份
	 */
	private View btnBackup;
	/**
	 * 恢复中
	 */
	private View btnRestoreing;
	/**
	 * Its checked state is kept in step with the per-account "image_config_auto" flag: the code
	 * that checks or unchecks it also writes that key. Auto-task progress is shown only while it
	 * is checked.
	 */
	private CheckedTextView btnSyncbak;// 备份开关
	/**
	 * Wi-Fi half of the network setting; with mCkFlow it is turned into the stored integer 0 to 3
	 * by setNetSettingStatus and set back from that integer in onResume.
	 */
	private CheckedTextView btnSyncWifi;
	private TextView tvImageSynCount;
	/**
	 * Set to the Wi-Fi or mobile title, and cleared to empty by initViewData when auto backup is
	 * off.
	 */
	private TextView tvImageBackupTitle;

	/**
	 * Shown while a manual backup runs, in place of ivImageBackupTarget; the sync-switch click
	 * refuses to change anything while it and rlBackup are both visible.
	 */
	private View tvBackuping;
	/**
	 * 恢复页面
	 */
	private LinearLayout llImageRestore;
	/**
	 * 点击进行照片备份的播放动画
	 */
	private RelativeLayout rlBackup;

	/**
	 * Each target icon is hidden when its busy view is shown and shown when it is hidden:
	 * ivImageBackupTarget pairs with tvBackuping and ivRestoreTarget with btnRestoreing.
	 */
	private ImageView ivImageBackupTarget, ivRestoreTarget;

	/**
	 * File ID of the first cloud folder named 个人备份 in the local folder cache; set by
	 * processCatalog, which also saves it under the phone-number-prefixed "photo_backup_catalogid"
	 * key.
	 */
	private String catalogID;
	/**
	 * This activity, assigned in onCreate and used as the context for dialogs, toasts and config
	 * calls in the listeners.
	 */
	private Context mContext;
	/**
	 * Number of media not yet backed up, taken from arg1 of message 570425367 and reset to 0 when
	 * an auto backup completes. startBuckup treats 0 as nothing to back up, and preferenceswithout
	 * stores it as the menu badge count.
	 */
	private int backupCount = 0;
	/**
	 * List handed back by the restore or manual-backup page through FileBases; onActivityResult
	 * clears the FileBases copy before handleAnimate2 or handleAnimate3 uses this one.
	 */
	private List<FileBase> fileBase = new ArrayList<FileBase>();
	/**
	 * Logic handles filled in initLogics; mAutoSyncLogic holds the concrete class, the others hold
	 * the interfaces.
	 */
	protected IImageBackupLogic imageBackupLogic;
	protected AutoSyncLogic mAutoSyncLogic;
	private ITasksManagerLogic taskLogic;
	/**
	 * Message code handled in handleStateMessage: the first one after the sync switch was last
	 * clicked sets the no-space flag and pauses the task manager.
	 */
	public static final int ALBUM_AUTOMATIC_CLOSE = 20150507;
	/**
	 * PassValueUtil key whose String value becomes the sz field of the auto-backup completion
	 * record.
	 */
	public static final String ALBUM_AUTOMATIC_SIZE = "ALBUM_AUTOMATIC_SIZE";

	/**
	 * Prefix for most local config keys, so settings are kept per account; it stays empty until
	 * onCreate assigns it, and initView and initViewData run after that assignment.
	 */
	private String phoneNumber = "";
	/**
	 * True from onResume to onPause; showProgress changes the labels only while it is true.
	 * onResume declares a local of the same name, which does not change this field.
	 */
	private boolean isShow = false;
	/**
	 * Set false when a manual-backup result arrives, so the onResume that follows skips one
	 * getBackupCount call and sets it back to true.
	 */
	private boolean mGetCountOnResume = true;

	private static final int REQUEST_CODE_IMAGE_RESTORE = 2002;
	private static final int REQUEST_PERMISSION_STORAGE = 2003;
	protected IMissionLogic logic;
	private IPrizeLogic iPrizeLogic;
	/**
	 * Set when the restore page returns; onResume clears it in its idle branch.
	 */
	private boolean mIsReturnFromRestorePage;// 是否从恢复页面返回

	/**
	 * mCkFlow is the mobile-data half of the network setting; mCkAutoBackground mirrors the stored
	 * background-sync flag through setCkAutoBackgroundState.
	 */
	private CheckedTextView mCkAutoBackground, mCkFlow;
	private LinearLayout mAutoFlowLayout;
	private LinearLayout mAutoBackgroundLayout;
	protected IReportLogic iReportLogic;
	/**
	 * Read and written through System.currentTimeMillis in the 1073741849 handler.
	 */
	private long lastUploadRefreshTime = 0;
	private TextView tvBackupedText;
	private TextView tvBackupedSize;
	private RelativeLayout rlSelectDirectory;
	private LinearLayout connectSetting;
	private TextView tvNetSettingEntryTip;
	private RelativeLayout rlMediaBackupedClear;
	private TextView tvBackupFlowTip;
	/**
	 * Only the first 570425373 message of this activity instance may show the cleanup guide; later
	 * ones only refresh the size label.
	 */
	private boolean isFirstPopUp = true;
	/**
	 * Cleared by the first 570425372 message so its failure dialog shows once; while false,
	 * showProgress and the manual-completion branch return without touching the views. A click on
	 * the sync switch sets it back to true.
	 */
	private boolean popUpForSpaceLow = true;
	/**
	 * Cleared by the first ALBUM_AUTOMATIC_CLOSE message; while false, message 570425367 updates
	 * the unbacked count but leaves the status texts alone. A click on the sync switch sets it
	 * back to true.
	 */
	private boolean popUpForCloseBackUp = true;
	private TextView mTvSelectedCount;
	/**
	 * Both listeners are created on first use, reused afterwards, and installed on the base
	 * class's operation button through setBackingOperationBtn.
	 */
	private OnClickListener pauseBackupTaskListener;
	private OnClickListener resumeBackupTaskListener;

	public BackupImageVideoMainActivity2() {
	}

	/**
	 * Order matters: phoneNumber is read before initViewData looks up prefixed keys, and initView
	 * binds the views that initViewData, the animator callback and the handler branches use. The
	 * handler is registered with BackupTaskManager only after the views exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(BackupImageVideoMainActivity2.class.getName());
		super.onCreate(savedInstanceState);
		// Called before mContext is assigned, so the folder lookup inside it uses the application
		// context.
		checkCreatePersonBackupDir();
		this.mContext = this;
		phoneNumber = ConfigUtil.getPhoneNumber(this);
		initView();
		initViewData();
		mProgressView.setmAnimatorFinishCallback(this);
		boolean auto_clicked_auto_backup = getIntent().getBooleanExtra(AUTO_CLICKED_AUTO_BACKUP, true);
		boolean isAuto = ConfigUtil.LocalConfigUtil.getBoolean(this, phoneNumber + "image_config_auto");
		// Example: an intent with the extra set to false, or a stored auto flag of false, lands in
		// the else branch and shows the not-started title without looking at the backup status.
		if (auto_clicked_auto_backup && isAuto) {
			showOrHideBackingUpView(View.VISIBLE);
			showOrHideFinishView(View.GONE);
			
			checkStorageTip(auto_clicked_auto_backup);
			int photoBackupStatus = GlobalConfig.getInstance().getPhotoBackupStatus();

			// The status picks title and button: 570425358 shows the in-progress title with a
			// pause button, 570425357 the finished view, and 570425359 the paused title with a
			// start button; any other status keeps the in-progress view shown above.
			if (photoBackupStatus == 570425358) {
				setBackingTitle("备份中");
				pauseBackupTaskListener(false);
			} else if (photoBackupStatus == 570425357) {
				showOrHideBackingUpView(View.GONE);
				setBackupStateTitle("备份已完成");
				showOrHideFinishView(View.VISIBLE);
			} else if (photoBackupStatus == 570425359) {
				setBackingTitle("备份暂停");
				resumeBackupTaskListener();
			}
			MessageCenter.getInstance().sendEmptyMessage(1073741906);

		} else {
			setBackupStateTitle("备份未开始");
			showOrHideBackingUpView(View.GONE);
			showOrHideFinishView(View.VISIBLE);
		}
		// The no-space flag is set by ALBUM_AUTOMATIC_CLOSE and cleared by the progress branches
		// 570425351 and 570425358; while it stays set, opening the screen resumes the task
		// manager.
		if (ConfigUtil.LocalConfigUtil.getBoolean(this,
				ConfigUtil.mixKeyWithNumber(this, "image_config_no_space"))){
			BackupTaskManager.getInstance(mContext).resume();
		}
		// Keyed by this class; finish removes the handler with the same key before the activity
		// closes.
		BackupTaskManager.getInstance(this).addHandler(BackupImageVideoMainActivity2.class, getHandler());
		if (btnSyncbak.isChecked()) {
			connectSetting.setVisibility(View.GONE);
		}else{
			connectSetting.setVisibility(View.GONE);
		}
		// The observer is unregistered in onDestroy. preload starts loading the cloud media data
		// whose size updateLocalUploadedMediaSize and showDelUploadedDataGuide read later.
		localMediaObserverHelper = new LocalMediaObserverHelper();
		localMediaObserverHelper.register(this);
		CloudMediaDataManager.getInstance().preload();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Looks in the locally cached cloud folders for one named 个人备份; a null or empty result counts
	 * as none, and a create request is sent. The tv_path click makes the same check before opening
	 * the folder.
	 */
	public void checkCreatePersonBackupDir() {
		CloudFileDao fileDao = CloudFileDao.getInstance(CCloudApplication.getContext(),
				ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
		List<CloudFileInfoModel> personBackupDirectory = fileDao.getFoldersByFileName("个人备份");
		if (personBackupDirectory == null || personBackupDirectory.size() == 0) {
			LogUtil.i(TAG, "创建默认的个人备份目录");
			createDefaultPersonBackupDir();
		}
	}

	/**
	 * Relies on mFileManagerLogic and mCurPhoneNumber from initLogics; the folder is created under
	 * the fixed parent catalog ID, and the two null arguments are passed through as they stand.
	 */
	public void createDefaultPersonBackupDir() {
		mFileManagerLogic.mkdirNDCatalog(this, "00019700101000000001", "个人备份",
				2, 0, mCurPhoneNumber, null, null);
	}

	/**
	 * Receives every state message for this screen. Each branch reads arg1, arg2, obj and the data
	 * bundle in its own way: completions use arg1 and arg2 as success and fail counts, while
	 * showProgress uses them as progress and done count. A return inside a branch leaves the
	 * method at once.
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 570425351: {// 手动备份进度消息
			LogUtil.i(TAG, "手动备份的进度消息 success:" + msg.arg1 + " fail:" + msg.arg2);
			// A progress message means space was available, so the no-space flag that
			// ALBUM_AUTOMATIC_CLOSE set is cleared here.
			ConfigUtil.LocalConfigUtil.putBoolean(BackupImageVideoMainActivity2.this, ConfigUtil.mixKeyWithNumber(this, "image_config_no_space"), false);
			tvBackuping.setVisibility(View.VISIBLE);
			ivImageBackupTarget.setVisibility(View.GONE);
			if (NetworkUtil.checkNetwork(this)) {
				String showStr = getString(R.string.image_directory_bukuping);
				// 判断备份类型，是视频还是照片
				Bundle b = msg.getData();
				// Message.getData creates an empty Bundle when none was set, so this block runs
				// for every message; a missing taskType reads as 0 and picks the photo text, 1
				// picks the video text, and any other value keeps the directory text.
				if (b != null) {
					int type = b.getInt("taskType");
					if (type == 0) {
						showStr = getString(R.string.image_pic_bukuping);
					} else if (type == 1) {
						showStr = getString(R.string.image_video_bukuping);
					}
					isBackuping = true;
				}
				showProgress(msg, showStr, false);
			}
			// The cleanup entry stays disabled while the run lasts; the completion branches enable
			// it again.
			rlMediaBackupedClear.setEnabled(false);
			tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color_70));
			break;
		}
		case 1073741849:
			// Coalesces refreshes. At most one message per 2000 ms queues a preload 2000 ms later;
			// the messages in between are covered by that preload.
			if (System.currentTimeMillis() - lastUploadRefreshTime > 2000) {
				// Example: messages at 0, 500 and 2500 ms. The one at 0 queues a preload for 2000;
				// the one at 500 is dropped; the one at 2500, more than 2000 after 0, queues
				// another for 4500. removeMessages only drops a preload that has not run yet.
				lastUploadRefreshTime = System.currentTimeMillis();
				getHandler().removeMessages(570425374);
				getHandler().sendEmptyMessageDelayed(570425374, 2000);
			}
			break;
		case 570425349: {// 手动备份完成消息
			isBackuping = false;

			// Once the space-low dialog has fired, this completion is ignored entirely, so the
			// views stay as the progress messages left them.
			if (!popUpForSpaceLow) {
				return;
			}
			LogUtil.i(TAG, "手动备份的上传完成消息 success:" + msg.arg1 + " fail:" + msg.arg2);
			tvBackuping.setVisibility(View.GONE);
			ivImageBackupTarget.setVisibility(View.VISIBLE);
			// The remaining count comes from PhotoProgressManager, not from the message.
			int size = PhotoProgressManager.getInstance().getCount();
			setUnBackupCount(size + "");
			final int sucess = msg.arg1;
			LogUtil.i(TAG, "手动备份的完成 剩余: " + size + " sucessCount:" + sucess);

			// setTips receives the run's total from PhotoProgressManager and this message's
			// success count.
			setTips(PhotoProgressManager.getInstance().getTotalCount(), sucess);
			showOrHideBackingUpView(View.GONE);
			setBackupStateTitle("备份已完成");
			showOrHideFinishView(View.VISIBLE);

			showSucessMessage(msg.arg1, msg.arg2, msg.obj, TaskEnum.TaskAction.BACKUP, false);
			iPrizeLogic.getFirstBackupPrize();

			CloudMediaDataManager.getInstance().preload();

			rlMediaBackupedClear.setEnabled(true);
			tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color));
			// The stored completion time is what branch 570425367 later formats as the last backup
			// time.
			saveCompletedTime();

			break;
		}
		case 570425358: {// 自动备份的进度消息
			LogUtil.d(TAG, "autobackup:自动备份的进度消息");
			// A progress message means the wait for Wi-Fi is over, so the saved count of files
			// added while waiting is reset to 0.
			ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "poto_wait_wifi_add_count", 0);
			pauseBackupTaskListener(false);
			ConfigUtil.LocalConfigUtil.putBoolean(this, ConfigUtil.mixKeyWithNumber(this, "image_config_no_space"), false);
			// && binds tighter than ||, so progress shows when the Wi-Fi-only setting is on and
			// Wi-Fi is connected, or when it is off and any network is up. Example: Wi-Fi-only on
			// a mobile connection shows nothing and skips the preload.
			if (ConfigUtil.getAutoBackupWifiSet(this) && NetworkUtil.isWifiConn(this)
					|| !ConfigUtil.getAutoBackupWifiSet(this) && NetworkUtil.checkNetwork(this)) {
				String showStr = getString(R.string.image_directory_bukuping);
				// 判断备份类型，是视频还是照片
				Bundle b = msg.getData();
				if (b != null) {
					int type = b.getInt("taskType");
					if (type == 0) {
						showStr = getString(R.string.image_pic_bukuping);
					} else if (type == 1) {
						showStr = getString(R.string.image_video_bukuping);
					}
					isBackuping = true;
				}
				showOrHideBackingUpView(View.VISIBLE);
				setBackingTitle("备份中");
				showOrHideFinishView(View.GONE);
				showProgress(msg, showStr, true);
				// 更新备份信息
				CloudMediaDataManager.getInstance().preload();
			}
			break;
		}
		case 570425357: {
			LogUtil.i(TAG, "autobackup:自动备份的完成消息");
			isBackuping = false;

			// The pending count is zeroed, so a later startBuckup reports nothing to do until a
			// new count message arrives.
			backupCount = 0;
			RecordPackage pg = RecordPackageUtils.getInstance().get("Android.AutoBackup.Album");
			String total = (String) PassValueUtil.getValue(ALBUM_AUTOMATIC_SIZE);
			// Reports cnt as arg1, the success count. With arg1 = 10 and arg2 = 3 the text is
			// "cnt:10;sz:<total>;set:1". sz comes from the value passed in under
			// ALBUM_AUTOMATIC_SIZE.
			pg.builder().setDefault(getBaseContext()).setOther("cnt:" + msg.arg1 + ";sz:"
					+ total + ";set:" + 1);
			pg.finish(true);

			// A notification is posted only when some files failed; a clean run updates the views
			// without one. isHaveFail is static, so the value is seen by every instance until
			// onDestroy clears it.
			if (msg.arg2 > 0) {
				isHaveFail = true;
				showSucessMessage(msg.arg1, msg.arg2, msg.obj, TaskEnum.TaskAction.BACKUP_AUTO, true);
			} else {
				isHaveFail = false;
			}
			int size = PhotoProgressManager.getInstance().getCount();
			setUnBackupCount(size + "");
			// Clears the hand-pause flag that the pause button and the sync switch write under the
			// same mixKeyWithNumber key.
			ConfigUtil.LocalConfigUtil.putBoolean(mContext, ConfigUtil.mixKeyWithNumber(mContext, "image_pause_hand_click"),
					false);
			int sucessCount = msg.arg1;
			LogUtil.i(TAG, "自动备份的完成 剩余: " + size + " sucessCount:" + sucessCount);
			// The shown total adds this run's successes to the base class's stored count; for
			// example 120 stored and arg1 of 10 shows 130.
			mTvBackupedCount.setText((BackupBaseActivity.mBackupedCount + sucessCount) + "");
			setTips(PhotoProgressManager.getInstance().getTotalCount(), sucessCount);
			showOrHideBackingUpView(View.GONE);
			setBackupStateTitle("备份已完成");
			showOrHideFinishView(View.VISIBLE);
			saveCompletedTime();
			rlMediaBackupedClear.setEnabled(true);
			tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color));
			break;
		}
		case 570425347:// 图片恢复进度消息
			if (NetworkUtil.checkNetwork(this)) {
				String showStr = getString(R.string.image_directory_restoreing);
				showProgress(msg, showStr, false);
			}
			btnRestoreing.setVisibility(View.VISIBLE);
			ivRestoreTarget.setVisibility(View.GONE);
			break;
		// Clears notification 9, the id showSucessMessage uses for restores, before posting the
		// new one.
		case 570425345:
			NotificationHelper.clearById(9);
			btnRestoreing.setVisibility(View.GONE);
			ivRestoreTarget.setVisibility(View.VISIBLE);
			showSucessMessage(msg.arg1, msg.arg2, msg.obj, TaskEnum.TaskAction.RESTORE, true);
			break;
		case ALBUM_AUTOMATIC_CLOSE:
			// Runs once until the sync switch is clicked again. The no-space flag it sets makes
			// branch 570425359 return early and makes onCreate resume the task manager the next
			// time the screen opens.
			if (popUpForCloseBackUp) {
				popUpForCloseBackUp = false;
				ToastUtil.showDefaultToast(BackupImageVideoMainActivity2.this,
						R.string.activity_display_basic_upload_fail_cloud_space);
				ConfigUtil.LocalConfigUtil.putBoolean(BackupImageVideoMainActivity2.this, ConfigUtil.mixKeyWithNumber(this, "image_config_no_space"),
						true);
				setProgress(getString(R.string.task_download_pause));

				setTips("云盘空间已满，备份已暂停");
				BackupTaskManager.getInstance(mContext).pause(false);

				LogUtil.i(TAG, "ALBUM_AUTOMATIC_CLOSE");
			}
			break;
		case 570425372:
			// One dialog per activity instance until the sync switch resets the flag; clearing the
			// flag also mutes showProgress and the manual-completion branch.
			if (popUpForSpaceLow) {
				popUpForSpaceLow = false;
				showUploadFailMsg(msg);
			}
			break;
		case 570425359: {// 自动上传的中断消息
			// The toast does not depend on the rest: it shows whenever the network check fails,
			// even when the no-space check below returns.
			if (!NetworkUtil.checkNetworkV2(mContext)) {
				ToastUtil.showDefaultToast(mContext, R.string.nick_modify_network_error);
			}
			if (ConfigUtil.LocalConfigUtil.getBoolean(BackupImageVideoMainActivity2.this, ConfigUtil.mixKeyWithNumber(this, "image_config_no_space"))) {
				return;
			}
			LogUtil.i(TAG, "image backup 任务挂起");
			boolean isWifiBackup = ConfigUtil.getAutoBackupWifiSet(mContext);
			TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
			// The wait-for-Wi-Fi text appears only when the Wi-Fi-only setting is on and the
			// pending PICS task is an auto backup; a manual task, a restore or no task shows the
			// waiting-for-network text.
			boolean isProgain = (item != null && item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) ? true : false;
			String showStr = (isWifiBackup && isProgain) ? getString(R.string.image_bakup_wait_wifi)
					: getString(R.string.image_waiting_net);
			setBackingTitle("备份暂停");
			setProgress(PhotoProgressManager.getInstance().getPorgress(), getString(R.string.task_download_pause));
			setTips(showStr);
			resumeBackupTaskListener();
			break;
		}
		case 570425367: {// 照片数量更新
			// arg1 is the number still to back up and arg2 the number already backed up.
			backupCount = msg.arg1;
			LogUtil.e(TAG, TAG + "BackUpPhotosMessage.PHOTOS_VIDEO_BACKUP_SELECTED  backupCount  =   "
					+ backupCount + " hasBackupCount:" + msg.arg2);

			int photoBackupStatus = GlobalConfig.getInstance().getPhotoBackupStatus();
			// 备份进行中、暂停或动画过程中，防止被广播的计数覆盖，干扰动画效果
			if (photoBackupStatus != 570425358 && photoBackupStatus != 570425359
					&& photoBackupStatus != 570425351 && !isAnimating() && popUpForCloseBackUp) {
				// Reads as (backupCount <= 0 && switch checked) || isHaveFail. Example: 0 pending
				// with the switch on, or any count after an auto run with failures, shows the
				// finished view; 5 pending with no failure shows the not-backed-up progress.
				if (backupCount <= 0 && btnSyncbak.isChecked() || isHaveFail) {
					// A stored time of 0 means no completion was saved for this account, which
					// shows the never-backed-up state.
					if (ConfigUtil.LocalConfigUtil.getLong(this, phoneNumber + "last_photo_backup_time") != 0) {
						// Formats the epoch milliseconds stored by saveCompletedTime; a formatting
						// failure shows an empty time.
						SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						Long lastPhotoBackupTime = ConfigUtil.LocalConfigUtil.getLong(this,
								phoneNumber + "last_photo_backup_time", 0L);
						if (lastPhotoBackupTime != 0L) {
							String lastPhotoBackupTimeStr;
							try {
								lastPhotoBackupTimeStr = format.format(lastPhotoBackupTime);
							} catch (Exception e) {
								lastPhotoBackupTimeStr = "";
							}
							setTips("备份完成时间：" + lastPhotoBackupTimeStr);
						} else {
							setProgress("已备份");
						}
						rlMediaBackupedClear.setEnabled(true);
						tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color));
					} else {
						setOnlyState("还未备份过");
					}
					if (btnSyncbak.isChecked()) {
						setBackupStateTitle("备份已完成");
					} else {
						setBackupStateTitle("备份未开始");
					}
					showOrHideBackingUpView(View.GONE);
					showOrHideFinishView(View.VISIBLE);
				} else {
					if (backupCount < 10000) {
						String.format(getString(R.string.text_image_backup_numbers), backupCount);
					}
					// Resets the base class's static counter before the backed-up count is set
					// from arg2.
					BackupBaseActivity.tvBackupedCount = 0;
					setBackupedCount(msg.arg2);
					setProgress(PhotoProgressManager.getInstance().getPorgress(), getString(R.string.image_not_backup));
					setTips("开启照片自动备份，安全永不丢失");
				}
			}
			// The unbacked label and the badge are updated for every count message, even while a
			// run is in progress or animating.
			setUnBackupCount(backupCount + "");

			// The backed-up count follows arg2 only while PhotoProgressManager has counted no
			// successes, so during a run the progress numbers are kept.
			if (PhotoProgressManager.getInstance().getSucessCount() == 0) {
				setBackupedCount(msg.arg2);
			}
			preferenceswithout();
			break;
		}
		case 570425369: {
			// getRunningTasks lists the most recent task first; the toast shows only when this
			// activity is on top of it and the app is in the foreground. handleAnimate1 posts this
			// message 30 s ahead, and showProgress, onPause and the back key remove it, so it
			// fires only when no progress with files remaining arrived in that time.
			ComponentName topActivity = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(2).get(0).topActivity;
			boolean isTop = topActivity != null && topActivity.getClassName()
					.equals(BackupImageVideoMainActivity2.class.getName());
			boolean reception = ActivityUtil.isReception(mContext);
			if (isTop && reception) {
				ToastUtil.showTransferToast(mContext, R.string.pic_please_prom);
			}
			break;
		}
		case 570425373:
			Log.d(TAG, "LOAD_UPLOADED_COMPLETE");
			try {
				// An exception from the size update or the guide is logged and swallowed, so it
				// does not end the handler.
				updateLocalUploadedMediaSize();
				if (isFirstPopUp) {
					isFirstPopUp = false;
					showDelUploadedDataGuide();
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "Exception:" + e.getMessage());
				e.printStackTrace();
			}

			break;
		case 570425374:
			// The delayed preload queued by the 1073741849 branch.
			CloudMediaDataManager.getInstance().preload();
			break;
		case 671088642:
			// Clears notification 9 and resets the shared progress state, then sets status
			// 570425345 so onResume later takes its idle branch; the recount at the end asks for
			// fresh numbers.
			NotificationHelper.clearById(9);
			PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
			PhotoProgressManager.getInstance().setCount(0);
			GlobalConfig.getInstance().setPhotoBackupStatus(570425345);
			// 恢复完成的动画
			btnRestoreing.setVisibility(View.GONE);
			ivRestoreTarget.setVisibility(View.VISIBLE);
			// 备份完成的动画
			tvBackuping.setVisibility(View.GONE);
			ivImageBackupTarget.setVisibility(View.VISIBLE);
			llImageRestore.setEnabled(true);

			getBackupCount();
			break;
		case 671088650:
			// Resets the wait-for-Wi-Fi add count; progress, count, status 570425357 and
			// notification 15 are reset only when no PICS task remains. 15 is the id
			// showSucessMessage uses for auto backups.
			ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "poto_wait_wifi_add_count", 0);
			if (taskLogic.hasTask(TaskEnum.TaskActionType.PICS) == null) {
				PhotoProgressManager.getInstance().setPhotoBackupProgress(0);
				PhotoProgressManager.getInstance().setCount(0);
				GlobalConfig.getInstance().setPhotoBackupStatus(570425357);
				NotificationHelper.clearById(15);
			}
			LogUtil.d(TAG, "old backup task is clean");
			break;
		case 1107296257: {
			LogUtil.i(TAG, "prize iamge showWinningPrizeDialog");
			// obj must be a MarketTaskNotifyOutput; the dialog is shown only for task id 1,
			// compared as text.
			MarketTaskNotifyOutput data = (MarketTaskNotifyOutput) msg.obj;
			int taskId = msg.arg1;
			if (String.valueOf(taskId).equals("1")) {
				iPrizeLogic.showWinningPrizeDialog(this, data, taskId);
			}
			break;
		}

		default:
			break;
		}
	}

	private void checkStorageTip(boolean auto_clicked_auto_backup) {
		boolean flag = false;
		if (auto_clicked_auto_backup || !RemindManager.getInstance(this).needShowTopTip())
			flag = true;
		if (!flag && FileUtil.checkFreeStorgeSpaceRatio() <= 0.1F) {
			topTipView.setVisibility(View.GONE);
		} else {
			topTipView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the logic objects this screen calls. mAutoSyncLogic is cast to the concrete
	 * AutoSyncLogic class, so a different IAutoSyncLogic implementation would throw
	 * ClassCastException here. mCurPhoneNumber comes from UserData, while phoneNumber is read
	 * separately in onCreate.
	 */
	@Override
	protected void initLogics() {
		imageBackupLogic = (IImageBackupLogic) getLogicByInterfaceClass(IImageBackupLogic.class);
		mAutoSyncLogic = (AutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
		logic = (IMissionLogic) getLogicByInterfaceClass(IMissionLogic.class);
		taskLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
		iReportLogic = (IReportLogic) getLogicByInterfaceClass(IReportLogic.class);
		iPrizeLogic = (IPrizeLogic) getLogicByInterfaceClass(IPrizeLogic.class);
		mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);

		mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
	}

	/**
	 * Binds views and click listeners; it must run before initViewData and before the handler is
	 * registered, since both use these fields.
	 */
	public void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.mobile_image);
		btnBackup = findViewById(R.id.ll_backup);
		btnRestoreing = findViewById(R.id.tv_restoreing);
		ivRestoreTarget = (ImageView) findViewById(R.id.iv_image_restore_target);
		rlSelectDirectory = (RelativeLayout) findViewById(R.id.rl_select_Directory);
		btnSyncbak = (CheckedTextView) findViewById(R.id.btn_sync_bak);
		btnSyncWifi = (CheckedTextView) findViewById(R.id.btn_sync_wifi);
		tvImageSynCount = (TextView) findViewById(R.id.tv_image_sync_count);
		tvImageSynCount.setVisibility(View.GONE);
		tvImageBackupTitle = (TextView) findViewById(R.id.tv_image_backup_title);

		llImageRestore = (LinearLayout) findViewById(R.id.ll_image_restore);
		rlBackup = (RelativeLayout) findViewById(R.id.rl_backup);
		tvBackuping = findViewById(R.id.tv_backuping);
		ivImageBackupTarget = (ImageView) findViewById(R.id.iv_image_backup_target);
		ivImageBackupTarget.setOnClickListener(this);
		rlBackup.setOnClickListener(this);
		llImageRestore.setOnClickListener(this);
		btnSyncbak.setOnClickListener(this);
		btnSyncWifi.setOnClickListener(this);
		findViewById(R.id.tv_modify).setOnClickListener(this);
		findViewById(R.id.tv_path).setOnClickListener(this);
		rlSelectDirectory.setOnClickListener(this);
		btnBackup.setOnClickListener(this);
		mAutoFlowLayout = (LinearLayout) findViewById(R.id.auto_backup_flow_layout);
		mCkFlow = (CheckedTextView) findViewById(R.id.ck_auto_backup_flow);
		mCkFlow.setOnClickListener(this);

		tvBackupFlowTip = (TextView) mAutoFlowLayout.findViewById(R.id.tv_backup_flow_tip);

		mAutoBackgroundLayout = (LinearLayout) findViewById(R.id.auto_backup_background_layout);
		mCkAutoBackground = (CheckedTextView) findViewById(R.id.ck_auto_backup_background);
		mCkAutoBackground.setOnClickListener(this);

		// 联网设置
		connectSetting = (LinearLayout) findViewById(R.id.connect_setting);
		connectSetting.setOnClickListener(this);
		tvNetSettingEntryTip = (TextView) connectSetting.findViewById(R.id.tv_net_setting_entry_tips);
		findViewById(R.id.iv_backup_tip).setOnClickListener(this);
		findViewById(R.id.rl_image_backup_path).setOnClickListener(this);
		findViewById(R.id.rl_video_backup_path).setOnClickListener(this);
		rlMediaBackupedClear = (RelativeLayout) findViewById(R.id.rl_video_backuped_clear);
		rlMediaBackupedClear.setOnClickListener(this);
		tvBackupedText = (TextView) findViewById(R.id.tv_backuped_text);
		// isPhotoBackedUp becomes true once handleManualBackupAndUI or processCatalog starts a
		// run, so from then on the cleanup entry is enabled when the screen opens.
		if (Preferences.getInstance(this).isPhotoBackedUp()) {
			rlMediaBackupedClear.setEnabled(true);
			tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color));
		} else {
			rlMediaBackupedClear.setEnabled(false);
			tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color_70));
		}
		tvBackupedSize = (TextView) findViewById(R.id.tv_backuped_size);

		topTipView.setContent(getString(R.string.backup_space_tight_tip));
		// Closing the tip hides it, records through RemindManager that it was shown, and sends
		// 570425370 through MessageCenter.
		topTipView.setCloseListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				topTipView.setVisibility(View.GONE);
				RemindManager.getInstance(BackupImageVideoMainActivity2.this).recordTopTipShowed();
				MessageCenter.getInstance().sendEmptyMessage(570425370);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.gray_background));
		((ImageButton) findViewById(R.id.ib_back)).setImageResource(R.drawable.back_navbar_icon);
		tvTitle.setTextColor(getResources().getColor(R.color.black));
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		ImageButton ibHelp = (ImageButton) findViewById(R.id.ib_help);
		ibHelp.setVisibility(View.VISIBLE);
		ibHelp.setOnClickListener(this);
		
		// Checks run in this order and the first match returns: no network shows a toast; setting
		// 0 while the status is 570425358 shows the no-network tip; a mobile connection with
		// setting 1 shows the Wi-Fi tip; Wi-Fi with setting 2 shows the mobile tip. Each return
		// calls the exit hooks first so every enter has its exit.
		setBackupNowListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (!NetworkUtil.checkNetworkV2(mContext)) {
					ToastUtil.showDefaultToast(mContext, R.string.nick_modify_network_error);
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				int status = GlobalConfig.getInstance().getPhotoBackupStatus();

				if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0 && status == 570425358) {
					showNetWorkTip(getString(R.string.backup_no_network_tip));
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
					showNetWorkTip(getString(R.string.backup_wifi_tip));
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
					showNetWorkTip(getString(R.string.backup_gps_tip));
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				// With neither network box checked the user picks one in showNetWorkChoose;
				// otherwise a checked switch resumes a paused run (570425359) or starts a new one.
				if (!mCkFlow.isChecked() && !btnSyncWifi.isChecked()) {
					showNetWorkChoose();
				} else {
					boolean isAuto = btnSyncbak.isChecked();
					if (isAuto) {
						if (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425359) {
							// 重启任务
							BackupTaskManager.getInstance(mContext).resume();
						} else {
							startBuckup();
						}
					} else {
						// With the switch off, the open-sync dialog appears only when the current
						// connection is allowed: mobile with 2, Wi-Fi with 1, or 3 on any
						// connection. Example: Wi-Fi with setting 2 shows nothing.
						if ((NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2)
								|| (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1)
								|| (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 3)) {
							showOpenSyncDialog(isAuto);
						}
					}
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		mTvSelectedCount = (TextView) findViewById(R.id.tv_count);
		
		// Counts the selected album folders on an io thread and sets the label on the main thread.
		// A path counts only if it is non-empty, exists, is a directory and matches a folder in
		// the local album map. Example: 3 paths with one deleted shows 已选择2个, and 0 shows 未选择相册.
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
				List<String> photoList = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
				int count = 0;
				if (photoList != null && !photoList.isEmpty()) {
					for (String path : photoList) {
						if (!TextUtils.isEmpty(path)) {
							File file = new File(path);
							//目录存在，并且目录存在手机的目录表中，才统计。
							if (file.exists() && file.isDirectory() && checkExistInAlbum(path)) {
								count++;
							}
						}
					}
				}
				emitter.onNext(count);
				}
			}).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(integer -> {
				mTvSelectedCount.setText(integer > 0 ?
						("已选择" + String.valueOf(integer) + "个"):"未选择相册");
			}
		);
		
	}

	//查看目录是否存在在手机本地的目录表中。
	private boolean checkExistInAlbum(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		// getDirectoryMap(1) is scanned value by value; a null or empty map, and null entries or
		// values, count as no match.
		Map<String, AlbumDirectory> map = LocImagesAndVideosManager.getInstance().getDirectoryMap(1);
		if (map == null || map.isEmpty()) {
			return false;
		}
		Set<Map.Entry<String, AlbumDirectory>> entrySet = map.entrySet();
		if (entrySet == null || entrySet.isEmpty()) {
			return false;
		}
		Iterator<Map.Entry<String, AlbumDirectory>> entryIter = entrySet.iterator();
		if (entryIter == null) {
			return false;
		}
		Map.Entry<String, AlbumDirectory> next = null;
		AlbumDirectory albumDirectory = null;
		while(entryIter.hasNext()) {
			next = entryIter.next();
			if (next == null) {
				continue;
			}
			albumDirectory = next.getValue();
			if (albumDirectory == null) {
				continue;
			}
			// Exact string match on the folder path, so a path that differs only by a trailing
			// slash is not found.
			if (path.equals(albumDirectory.getDirPath())) {
				return true;
			}
		}
		return false;
	}

	private void handleManualBackupAndUI(List<FileBase> fileBean, boolean isAuto) {
		// A null or empty list does nothing. The tip starts as waiting for network and switches to
		// the in-progress text when a network is up; the list then goes to
		// imageBackupLogic.backupTask with the given isAuto flag.
		if (fileBean != null && fileBean.size() > 0) {
			String showStr = getString(R.string.image_waiting_net);
			int count = fileBean.size();

			if (NetworkUtil.checkNetwork(mContext)) {
				showStr = getString(R.string.image_directory_bukuping);
			}
			tvBackuping.setVisibility(View.VISIBLE);
			setProgress(PhotoProgressManager.getInstance().getPorgress(), getString(R.string.task_download_pause));
			String num = count + "";
			setTips(showStr);
			imageBackupLogic.backupTask(fileBean, isAuto);
			
			// Records that a backup has run; initView reads this to enable the cleanup entry.
			Preferences.getInstance(this).setPhotoBackedUp(true);
			isBackuping = true;
		}

	}

	private void handleAutoBackupClosedClick() {
		isBackuping = false;
		showClosedAutoTaskView();
		RecordPackage pg = RecordPackageUtils.getInstance().get("Android.AutoBackup.Album");
		pg.builder().setDefault(getBaseContext()).setOther("cnt:;sz:;set:0");
		pg.finish(true);

		ConfigUtil.LocalConfigUtil.putBoolean(this, phoneNumber + "image_config_auto", false);

		SyncDirTable.updateSyncDir(this, "00019700101000000043", false);
		SyncDirTable.updateSyncDir(this, "00019700101000000044", false);
		ToastUtil.showDefaultToast(this, R.string.image_sync_closed);

		processCatalog(false, false);
		TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
		if (item != null) {
			taskLogic.deleteTask(item.getTaskId());
		}

		LogUtil.d(TAG, "close auto backup " + " isAutoBackTaskDeleteing :"
				+ PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());

		if (!PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
			taskLogic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);
		}

		updateFreeFlowTips(false, ConfigUtil.getAutoBackupWifiSet(this));

		tvImageBackupTitle.setText("");
		int count = PhotoProgressManager.getInstance().getCount();
		int totalCount = PhotoProgressManager.getInstance().getTotalCount();
		setProgress("备份停止");
		setTips("已备份" + (totalCount - count) + "张，剩余" + count + "张未备份");

		getBackupCount();
	}

	/**
	 * Returns nothing itself: it passes the local paths configured for the photo catalog to
	 * mAutoSyncLogic.getBackupCount. onFinish, onResume, handleAnimate1, branch 671088642 and
	 * turning the sync switch off call it.
	 */
	private void getBackupCount() {
		List<String> scanPathList = AutoSyncSetting.getInstance().getPICLocalPathList(
				"00019700101000000043");
		mAutoSyncLogic.getBackupCount(scanPathList);
	}

	private void handleAutoBackupOpen() {
		getHandler().removeMessages(570425369);
		TaskItem backupItem = taskLogic.getRuningItem(TaskEnum.TaskActionType.PICS);

		// 开启自动备份，上报日志
		RecordPackage pg = RecordPackageUtils.getInstance().get("AC.BU.Album.Operations");
		pg.builder().setDefault(getBaseContext()).setOther("1");
		pg.finish(true);

		// 上报日志
		UploadLogContentManager.getInstance().uploadLog("710101");

		if (backupItem != null && backupItem.getAction() == TaskEnum.TaskAction.BACKUP) {
			showMsg(getString(R.string.image_buckuping_wait), Toast.LENGTH_SHORT);
			return;
		}

		checkAutoBackupNetType();

		startAutoBackup(backupItem);

		updateFreeFlowTips(true, false);
		RecordPackageUtils.getInstance().get("IMAGE.AUTO.BACKUP.WIFI").finishSimple(this, true);
	}

	private void checkAutoBackupNetType() {
		boolean isWifiBackup = ConfigUtil.getAutoBackupWifiSet(this);
		btnSyncWifi.setChecked(isWifiBackup);
		if (isWifiBackup) {
			tvImageBackupTitle.setText(R.string.image_sync_wifi_title);
		} else {
			tvImageBackupTitle.setText(R.string.image_sync_gprs_title);
		}
	}

	private void startAutoBackup(TaskItem backupItem) {
		RecordPackage pg = RecordPackageUtils.getInstance().get("Android.AutoBackup.Album");
		pg.builder().setDefault(getBaseContext()).setOther("cnt:;sz:;set:" + 1);
		pg.finish(true);

		ConfigUtil.LocalConfigUtil.putBoolean(this, phoneNumber + "image_config_auto", true);
		showOrHideBackingUpView(View.VISIBLE);
		showOrHideFinishView(View.GONE);

		iReportLogic.reportPicAutoBackUpSwitch(this);
		ToastUtil.showDefaultToast(this, R.string.image_sync_opened);
		SyncDirTable.updateSyncDir(this, "00019700101000000043", true);
		SyncDirTable.updateSyncDir(this, "00019700101000000044", true);

		String count = mTvUnBackupCount.getText().toString();
		LogUtil.e(TAG, "count   " + count);
		if (count == null || "".equals(count)) {
			mAutoSyncLogic.startPICObserver();
		} else {
			if (backupItem != null && backupItem.getAction() == TaskEnum.TaskAction.RESTORE) {
				openMediaAutoSync();
				LogUtil.d(TAG, "onClick,open new backup task");
			} else {
				handleAnimate1();
			}
		}
		showOpenAutoTaskView();
		iPrizeLogic.getFirstBackupPrize();
	}

	/**
	 * 处理自动备份页面的背景设置
	 */
	private void handleAutoBackground() {
		// Turning on: if notifications are held on and enabled, the flag is set directly;
		// otherwise AutoSyncSettingActivity opens, and onActivityResult works the flag out again
		// from the same two checks. Turning off clears the flag at once. The record is finished on
		// every click.
		if (!mCkAutoBackground.isChecked()) {
			if (ConfigUtil.getNotificationHoldOn(BackupImageVideoMainActivity2.this)
					&& NotificationManagerCompat.from(BackupImageVideoMainActivity2.this).areNotificationsEnabled()) {
				mCkAutoBackground.setChecked(true);
				ConfigUtil.setAutoBackupSyncSet(BackupImageVideoMainActivity2.this, true);
			} else {
				Intent intent = new Intent(BackupImageVideoMainActivity2.this, AutoSyncSettingActivity.class);
				startActivityForResult(intent, AUTO_BACKUP_BACKGROUND);
			}
		} else {
			mCkAutoBackground.setChecked(false);
			ConfigUtil.setAutoBackupSyncSet(BackupImageVideoMainActivity2.this, false);
		}

		RecordPackageUtils.getInstance().get("Android.Backup.Album.AllowBackgroundBackup").finishSimple(
				this, true);
	}

	/**
	 * Opens the cloud folder view for the photo backup catalog, passing position 1002 inside a
	 * "data" bundle.
	 */
	private void handleImageBackupPath() {
		RecordPackageUtils.getInstance().get("Android.Backup.Album.PhotoBackupPath").finishSimple(
				this, true);

		Intent intent = new Intent(this, SubFileByCatalogIdActivity.class);
		intent.putExtra("catalogid", "00019700101000000043");
		Bundle bundle = new Bundle();
		bundle.putInt("position", 1002);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	/**
	 * Same as the photo path handler, with the video catalog ID and position 1003.
	 */
	private void handleVideoBackupPath() {
		RecordPackageUtils.getInstance().get("Android.Backup.Album.VideoBackupPath").finishSimple(
				this, true);

		Intent intent = new Intent(this, SubFileByCatalogIdActivity.class);
		intent.putExtra("catalogid", "00019700101000000044");
		Bundle bundle = new Bundle();
		bundle.putInt("position", 1003);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	private void handleAutoFlowClicked() {
		if (!mCkFlow.isChecked() && !FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
			if (!getTopActivity(mContext).contains(BackupImageVideoMainActivity2.class.getName())) {
				return;
			}
			AlertDialogFactory.createFactory(mContext)
					.getAlertDialog(
							"提示",
							"当处于移动网络时，自动备份将消耗手机流量，建议流量足够时开启",
							"开启流量备份",
							"取消",
							new AlertDialogFactory.OnClickListener() {

								@Override
								public void onClick(Dialog dialog, View view) {
									doWithFlowAutoBackup();
								}
							}, null).show();
		} else {
			doWithFlowAutoBackup();
		}

		RecordPackageUtils.getInstance().get("Android.Backup.Album.AllowMobileTraffic")
				.finishSimple(this, true);
	}

	private String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null)
			return (runningTaskInfos.get(0).topActivity).toString();
		else
			return "";
	}

	private void showFreeFlowBackUpDialog() {
		FreeFlowBackUpDialogTask task = new FreeFlowBackUpDialogTask(BackupImageVideoMainActivity2.this);
		if (FreeFlowRightsManager.getInstance().hasFreeFlowRights() && !ConfigUtil.getAutoBackupWifiSet(this)
				&& task.isPopUp()) {
			task.setScene("BackupImageVideoMainActivity2");
			task.getCheckBox(mCkFlow);
			PopupManager.getInstance().addTask(task);
		}
	}

	private void doWithFlowAutoBackup() {
		updateFlowAutoBackupSwitch();
		if (NetworkUtil.isWifi(this)) {
			return;
		}
		if (mCkFlow.isChecked() && NetworkUtil.isMobileNet(this)) {
			BackupTaskManager.getInstance(mContext).resume();
		} else if (!mCkFlow.isChecked()) {
			BackupTaskManager.getInstance(mContext).pause(false);
		}
	}

	private void resetManualBackup() {
		/** 将上次未完成的手动备份任务，状态置为未备份 */
		if (LocalFileTable.getUnUploadManualBackupFilesCount(this) > 0) {
			LocalFileTable.cancelUnUploadFileOfManualBackup(this);
		}
	}

	/**
	 * The exit hooks at the end run for every case, including the breaks from inside a case.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.btn_back:
			// The back key sets the same 11011 result, so the caller sees one result either way.
			setResult(11011);
			finish();
			break;
		case R.id.btn_sync_bak:
			// A click re-arms the one-shot space-low and close-backup messages.
			popUpForSpaceLow = true;
			popUpForCloseBackUp = true;
			// While a manual backup is shown as running, the switch does not change.
			if (tvBackuping.getVisibility() == View.VISIBLE && rlBackup.getVisibility() == View.VISIBLE) {
				showMsg(getString(R.string.image_buckuping_wait), Toast.LENGTH_SHORT);
				break;
			}
			// Turning on only writes the flag, and shows the in-progress view if the status is
			// 570425358; it does not start a task. Turning off pauses a running task and writes
			// the hand-pause flag, or recounts when nothing runs.
			if (!btnSyncbak.isChecked()) {
				int backupInstatus = GlobalConfig.getInstance().getPhotoBackupStatus();
				if (backupInstatus == 570425358) {
					showOrHideBackingUpView(View.VISIBLE);
					showOrHideFinishView(View.GONE);
				}
				connectSetting.setVisibility(View.GONE);
				mAutoFlowLayout.setVisibility(View.GONE);
				ConfigUtil.LocalConfigUtil.putBoolean(this, phoneNumber + "image_config_auto", true);
				btnSyncbak.setChecked(true);

			} else {
				connectSetting.setVisibility(View.GONE);
				mAutoFlowLayout.setVisibility(View.GONE);
				int backupStatus = GlobalConfig.getInstance().getPhotoBackupStatus();
				if (backupStatus == 570425358) {
					ConfigUtil.LocalConfigUtil.putBoolean(mContext,
							ConfigUtil.mixKeyWithNumber(mContext, "image_pause_hand_click"), true);
					BackupTaskManager.getInstance(mContext).pause(false);
				} else {
					getBackupCount();
				}
				btnSyncbak.setChecked(false);
				ConfigUtil.LocalConfigUtil.putBoolean(this, phoneNumber + "image_config_auto", false);

			}
			break;
		case R.id.btn_sync_wifi:
			// The box is flipped first so setNetSettingStatus reads the new state.
			btnSyncWifi.setChecked(!btnSyncWifi.isChecked());
			setNetSettingStatus();
			break;
		case R.id.ll_image_restore:
			startActivityForResult(new Intent(this, BackupCloudImageActivity.class), REQUEST_CODE_IMAGE_RESTORE);
			break;
		case R.id.rl_backup:
		case R.id.iv_image_backup_target:

			break;
		case R.id.rl_select_Directory:
			Intent intent = new Intent();
			// Mode 259 is passed as it stands; a 20001 result from the selector updates the
			// selected count in onActivityResult.
			intent.putExtra("album_selection_mode", 259);
			intent.setClass(this, LocalAlbumSelectorActivity.class);
			startActivityForResult(intent, AUTO_BACKUP_BACKGROUND);
			break;
		case R.id.ck_auto_backup_flow:
			mCkFlow.setChecked(!mCkFlow.isChecked());
			setNetSettingStatus();
			break;
		case R.id.ck_auto_backup_background:
			handleAutoBackground();
			break;
		case R.id.connect_setting:
			RecordPackageUtils.getInstance().get("Android.Backup.Album.NetworkSetting")
					.finishSimple(this, true);

			Intent intent1 = new Intent();
			intent1.setClass(this, NetSettingActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_image_backup_path:
			handleImageBackupPath();
			break;
		case R.id.rl_video_backup_path:
			handleVideoBackupPath();
			break;
		case R.id.rl_video_backuped_clear:
			ImageExistedInCloudActivity.start(this);
			RecordPackageUtils.getInstance().get("Android.Backup.Album.CleanUpBackedUpPhotos")
					.finishSimple(this, true);
			break;
		case R.id.ib_help:
			SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
			// Opening help marks the backup guide as shown, the same key onDestroy sets.
			sp.putBoolean("backup_has_guide_shown", true);
			Intent intent2 = new Intent(this, HelpAndFeedbackActivity.class);
			intent2.putExtra(HelpAndFeedbackActivity.TYPE, HelpAndFeedbackActivity.HELP_BACKUP);
			startActivity(intent2);
			break;
		case R.id.iv_backup_tip:
			Intent intent4 = new Intent(this, AutoSyncSettingActivity.class);
			startActivityForResult(intent4, AUTO_BACKUP_BACKGROUND);
			break;
		case R.id.tv_modify:
			break;
		case R.id.tv_path:
			// Opens the first 个人备份 folder; if none is cached, it sends a create request instead
			// and opens nothing on this click.
			CloudFileDao fileDao = CloudFileDao.getInstance(CCloudApplication.getContext(),
					ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
			List<CloudFileInfoModel> personBackupDirectory = fileDao.getFoldersByFileName("个人备份");
			if (personBackupDirectory == null || personBackupDirectory.size() == 0) {
				LogUtil.i(TAG, "创建默认的个人备份目录");
				createDefaultPersonBackupDir();
				break;
			}
			AllFileManagerActivity.start(this, personBackupDirectory.get(0));
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void updateFlowAutoBackupSwitch() {
		showFreeFlowBackUpDialog();
		mCkFlow.setChecked(!mCkFlow.isChecked());
		ConfigUtil.setAutoBackupWifiSet(this, !mCkFlow.isChecked() ? 3 : 1);
		updateFlowTips(!mCkFlow.isChecked());
	}

	/**
	 * The free-flow tip shows only when checked and the account has free-flow rights; otherwise it
	 * is hidden.
	 */
	private void updateFlowTips(boolean isChecked) {
		if (isChecked) {
			if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
				tvBackupFlowTip.setVisibility(View.VISIBLE);
				tvBackupFlowTip.setText(R.string.free_flow_bakcup_tip);
			} else {
				tvBackupFlowTip.setVisibility(View.GONE);
			}
		} else {
			tvBackupFlowTip.setVisibility(View.GONE);
		}
	}

	public void setCkAutoBackgroundState() {
		// Reflects the stored background-sync flag, which onResume and onActivityResult recompute
		// from the notification state before calling this.
		boolean isBackground = ConfigUtil.getAutoBackupSyncSet(this);
		mCkAutoBackground.setChecked(isBackground);
	}

	private void initViewData() {
		// Sync settings are reloaded before any of them are read.
		AutoSyncSetting.getInstance().reloadSetting(this);
		// 自动上传
		boolean isAuto = ConfigUtil.LocalConfigUtil.getBoolean(this, phoneNumber + "image_config_auto");
		btnSyncbak.setChecked(isAuto);
		if (btnSyncbak.isChecked()) {
			rlSelectDirectory.setVisibility(View.GONE);
			mAutoFlowLayout.setVisibility(View.GONE);
			mAutoBackgroundLayout.setVisibility(View.GONE);
			// The image-backup mission is reported only when auto backup is on.
			logic.reportMissionImageBackup(ConfigUtil.getPhoneNumber(this));
		} else {
			rlSelectDirectory.setVisibility(View.GONE);
			mAutoFlowLayout.setVisibility(View.GONE);
			mAutoBackgroundLayout.setVisibility(View.GONE);
			tvImageBackupTitle.setText("");
		}

		// The box is set from the boolean Wi-Fi setting here; onResume then sets both network
		// boxes again from the integer setting.
		boolean isFlow = ConfigUtil.getAutoBackupWifiSet(this);
		mCkFlow.setChecked(isFlow);

		setCkAutoBackgroundState();
		checkStorageTip(isAuto);

		updateFreeFlowTips(isAuto, isFlow);

	}

	private void updateFreeFlowTips(boolean isAuto, boolean isFlow) {
		// With auto on, the net-setting tip is hidden and the flow tip follows isFlow; with auto
		// off, the net-setting tip follows isFlow instead.
		if (isAuto) {
			tvNetSettingEntryTip.setVisibility(View.INVISIBLE);
			updateFlowTips(isFlow);
		} else {
			updateNetSettingEntryTip(isFlow);
			updateFlowImgTip();
		}
	}

	private void updateNetSettingEntryTip(boolean isFlow) {
		// Shown only when isFlow is true and the account has free-flow rights.
		if (isFlow && FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
			tvNetSettingEntryTip.setVisibility(View.VISIBLE);
			tvNetSettingEntryTip.setText(R.string.free_data_netsetting_entry_tip);
		} else {
			tvNetSettingEntryTip.setVisibility(View.INVISIBLE);
		}
	}

	private void updateFlowImgTip() {
		FreeFlowRightsManager.getInstance().hasFreeFlowRights();
	}

	private final int manualRename = 2;
	/**
	 * Set in initLogics and used to create the 个人备份 folder.
	 */
	private IFileManagerLogic mFileManagerLogic;
	private String mCurPhoneNumber;

	/**
	 * Stores the setting derived from the two boxes, then applies it to the current run. Example:
	 * Wi-Fi on and mobile off gives 1; on a mobile connection a running task (570425358) then
	 * shows the Wi-Fi tip and pauses. Each check matches a different setting value, so at most one
	 * of them fires.
	 */
	private void setNetSettingStatus() {
		// 0:不使用流量、不使用wifi 1:只使用wifi 2:只使用流量 3:流量和wifi都使用
		if (!mCkFlow.isChecked() && !btnSyncWifi.isChecked()) {
			ConfigUtil.setAutoBackupWifiSet(getBaseContext(), 0);
		}else if(!mCkFlow.isChecked() && btnSyncWifi.isChecked()){
			ConfigUtil.setAutoBackupWifiSet(getBaseContext(), 1);
		}else if(mCkFlow.isChecked() && !btnSyncWifi.isChecked()){
			ConfigUtil.setAutoBackupWifiSet(getBaseContext(), 2);
		}else if(mCkFlow.isChecked() && btnSyncWifi.isChecked()){
			ConfigUtil.setAutoBackupWifiSet(getBaseContext(), 3);
		}

		// A paused run (570425359) resumes only when no hand pause is recorded, the auto flag is
		// on and the current connection is allowed; any failing check returns, with a tip for the
		// network cases.
		int status = GlobalConfig.getInstance().getPhotoBackupStatus();

		if (status == 570425358) {
			if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
				showNetWorkTip(getString(R.string.backup_no_network_tip));
				BackupTaskManager.getInstance(mContext).pause(false);
			}

			if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
				showNetWorkTip(getString(R.string.backup_wifi_tip));
				BackupTaskManager.getInstance(mContext).pause(false);
			}

			if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
				showNetWorkTip(getString(R.string.backup_gps_tip));
				BackupTaskManager.getInstance(mContext).pause(false);
			}
		} else if (status == 570425359) {
			// 如果用户点击过暂停按钮，则不自动开启任务
			boolean isClickedPause = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
					ConfigUtil.getPhoneNumber(mContext) + "image_pause_hand_click");
			boolean isAUtoOpen = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
					ConfigUtil.getPhoneNumber(mContext) + "image_config_auto");
			if (isClickedPause) {
				return;
			}
			if (!isAUtoOpen) {
				return;
			}
			if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
				showNetWorkTip(getString(R.string.backup_no_network_tip));
				return;
			}

			if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
				showNetWorkTip(getString(R.string.backup_wifi_tip));
				return;
			}

			if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
				showNetWorkTip(getString(R.string.backup_gps_tip));
				return;
			}

			// Reads the same two flags again through the phoneNumber field; onCreate filled that
			// field from ConfigUtil.getPhoneNumber on this activity, the same call used above.
			boolean isClick = ConfigUtil.LocalConfigUtil.getBoolean(this, phoneNumber + "image_pause_hand_click");
			boolean isOpen = ConfigUtil.LocalConfigUtil.getBoolean(this, phoneNumber + "image_config_auto");
			if (!isClick && isOpen) {
				BackupTaskManager.getInstance(mContext).resume();
			}
		}
	}

	private void preferenceswithout() {
		// Stores backupCount as the menu badge number under a per-account key.
		ConfigUtil.LocalConfigUtil.putInt(this, ConfigUtil.getPhoneNumber(this) + "menu_image_small_red_num", backupCount);
	}

	/**
	 * 提示框
	 */
	CustomDialog netWorkTipDialog;

	/**
	 * Builds a new dialog on each call and keeps only the latest in netWorkTipDialog, which
	 * onDestroy dismisses if it is showing. Both listeners just dismiss; the negative button is
	 * hidden after show, leaving one acknowledge button.
	 */
	private void showNetWorkTip(String msg) {
		netWorkTipDialog = new CustomDialog(mContext, R.style.dialog);
		netWorkTipDialog.setTitle("提示");
		netWorkTipDialog.setMsg(msg);
		netWorkTipDialog.setButtonMsg("", "我知道了");
		netWorkTipDialog.setButtonColor(
				mContext.getResources().getColor(R.color.fasdk_dialog_confirm_button_color),
				mContext.getResources().getColor(R.color.fasdk_dialog_confirm_button_color));
		netWorkTipDialog.setOnPositiveListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				netWorkTipDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		netWorkTipDialog.setOnNegateListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				netWorkTipDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		netWorkTipDialog.show();
		netWorkTipDialog.hideDivider();
		netWorkTipDialog.hideNegativeBtn();
	}

	private boolean isBackuping = false;
	private boolean isCheckAutoSync = true;

	private void showOpenSyncDialog(boolean isAuto) {
		// The prompt is shown only when auto backup is off.
		if (!isAuto) {
			showAutoOpenSync();
		}
	}

	private void showAutoOpenSync() {
		// The positive button turns auto backup on in the switch and the stored flags; if the
		// status is paused (570425359) and a PICS task exists it resumes that task, otherwise
		// startBuckup starts one.
		upDownDialog = new UpDownDialog(mContext);
		upDownDialog.setTitle("提示");
		upDownDialog.setContent("备份即将开始，相册自动备份功能将同步开启");
		upDownDialog.setNegativeBtnContent("取消");
		upDownDialog.setPositiveBtnContent("马上开启");
		upDownDialog.setPositiveOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				btnSyncbak.setChecked(true);
				ConfigUtil.setAutoBackupSyncSet(mContext, true);
				ConfigUtil.LocalConfigUtil.putBoolean(mContext, phoneNumber + "image_config_auto", true);
				if (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425359) {
					if (taskLogic.hasTask(TaskEnum.TaskActionType.PICS) == null) {
						startBuckup();
					} else {
						BackupTaskManager.getInstance(mContext).resume();
					}
				} else {
					startBuckup();
				}
				upDownDialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		upDownDialog.show();
	}

	private void startBuckup() {
		// Auto is marked on before the count check, so it stays on even when backupCount is 0 and
		// only the done toast appears.
		btnSyncbak.setChecked(true);
		ConfigUtil.LocalConfigUtil.putBoolean(mContext, phoneNumber + "image_config_auto", true);
		if (backupCount == 0) {
			ToastUtil.showDefaultToast(mContext, "备份已完成");
		} else {
			// Starts through processCatalog, then shows the in-progress title with a pause button.
			openMediaAutoSync();
			showOrHideBackingUpView(View.VISIBLE);
			setBackingTitle("备份中");
			pauseBackupTaskListener(false);
			showOrHideFinishView(View.GONE);
		}
	}

	/**
	 * 设置备份中的操作按钮为“暂停”
	 */
	private void pauseBackupTaskListener(final boolean isNetWork) {
		// The listener is built on the first call and reused, so it keeps the isNetWork of that
		// first call; every call in this class passes false. A click writes the hand-pause flag
		// before pausing the task manager, then switches the button to start.
		if (pauseBackupTaskListener == null) {
			pauseBackupTaskListener = new OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					ConfigUtil.LocalConfigUtil.putBoolean(mContext,
							ConfigUtil.mixKeyWithNumber(mContext, "image_pause_hand_click"), true);
					BackupTaskManager.getInstance(mContext).pause(isNetWork);
					setBackingTitle("备份暂停");
					resumeBackupTaskListener();
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			};
		}
		setBackingOperationBtn("点击暂停", pauseBackupTaskListener);
	}

	/**
	 * 设置备份暂停时的操作按钮为“开始”
	 */
	private void resumeBackupTaskListener() {
		// Runs the same network checks as the backup-now button, in the same order. With auto off
		// it only offers the open-sync dialog. Otherwise it starts a task through processCatalog
		// when none exists or calls resume(1) on the task manager, clears the hand-pause flag and
		// switches the button back to pause.
		if (resumeBackupTaskListener == null) {
			resumeBackupTaskListener = new OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					if (!NetworkUtil.checkNetworkV2(mContext)) {
						ToastUtil.showDefaultToast(mContext, R.string.nick_modify_network_error);
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
						showNetWorkTip(getString(R.string.backup_no_network_tip));
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
						showNetWorkTip(getString(R.string.backup_wifi_tip));
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
						showNetWorkTip(getString(R.string.backup_gps_tip));
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					if (!mCkFlow.isChecked() && !btnSyncWifi.isChecked()) {
						showNetWorkChoose();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					boolean isAuto = btnSyncbak.isChecked();
					if (!isAuto) {
						if ((NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2)
								|| (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1)
								|| (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 3)) {
							showOpenSyncDialog(isAuto);
						}
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					if (taskLogic.hasTask(TaskEnum.TaskActionType.PICS) == null) {
						openMediaAutoSync();
					} else {
						BackupTaskManager.getInstance(mContext).resume(1);
					}
					ConfigUtil.LocalConfigUtil.putBoolean(mContext,
							ConfigUtil.mixKeyWithNumber(mContext, "image_pause_hand_click"), false);
					setBackingTitle("备份中");
					pauseBackupTaskListener(false);
					if (!btnSyncbak.isChecked()) {
						btnSyncbak.setChecked(true);
						ConfigUtil.LocalConfigUtil.putBoolean(mContext, phoneNumber + "image_config_auto", true);
					}
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			};
		}
		setBackingOperationBtn("点击开始", resumeBackupTaskListener);
	}

	private void openMediaAutoSync() {
		// true makes processCatalog show a failure message when no photo paths are configured;
		// false is passed as checkRestoreDirs.
		processCatalog(true, false);
	}

	/**
	 * 更新自动备份目录的同步信息
	 */
	private void processCatalog(boolean showFailDialog, boolean checkRestoreDirs) {
		LogUtil.d(TAG, "更新自动备份的逻辑   processCatalog");
		// A null path list stops here; an empty list is not null and goes on. When the local
		// folder cache holds no 个人备份 folder nothing happens and nothing is shown; otherwise the
		// catalog ID is saved and the sync directories are updated through mAutoSyncLogic.
		AutoSyncSetting.getInstance().reloadSetting(this);
		List<String> scanPathList = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");

		if (scanPathList == null) {
			if (showFailDialog) {
				showMsg(R.string.setting_start_auto_backup_fail);
			}
			return;
		} else {
			String catalogName = "个人备份";
			CloudFileDao fileDao = CloudFileDao.getInstance(CCloudApplication.getContext(),
					ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
			List<CloudFileInfoModel> personBackupDirectory = fileDao.getFoldersByFileName(catalogName);
			if (personBackupDirectory != null && personBackupDirectory.size() > 0) {
				CloudFileInfoModel cloudFileInfoModel = personBackupDirectory.get(0);
				catalogID = cloudFileInfoModel.getFileID();
				ConfigUtil.LocalConfigUtil.putString(mContext, phoneNumber + "photo_backup_catalogid", catalogID);
				mAutoSyncLogic.updatePICSyncDirInfo(scanPathList, showFailDialog, "00019700101000000043", checkRestoreDirs, false);
				Preferences.getInstance(this).setPhotoBackedUp(true);
				isBackuping = true;
			}

		}

	}

	private void showDelUploadedDataGuide() {
		// 7天内弹出一次
		long time = System.currentTimeMillis() - ConfigUtil.getLastGuideTime(this);
		if (time / 24 / 60 / 60 / 1000 <= 7)
			return;
		if (FileUtil.checkFreeStorgeSpaceRatio() > 0.1) {
			return;
		}
		if (CloudMediaDataManager.getInstance().getSize() <= 52428800L) {
			return;
		}
		if (delUploadedGuide == null) {
			delUploadedGuide = new DelUploadedMediaGuide();
		}
		// Skipped while the activity is finishing or the fragment is already added, so it is not
		// shown twice at once.
		if (!isFinishing() && !delUploadedGuide.isAdded())
			delUploadedGuide.show(getFragmentManager(), "DelUploadedMediaGuide");
	}

	private void updateLocalUploadedMediaSize() {
		// A size of 0 or less clears the label rather than showing a zero size.
		long size = CloudMediaDataManager.getInstance().getSize();
		if (size > 0) {
			tvBackupedSize.setText(FileUtil.formatSize(size));
		} else {
			tvBackupedSize.setText("");
		}
	}

	private DelUploadedMediaGuide delUploadedGuide;

	@Override
	public void finish() {
		// Removes the handler registered in onCreate, using the same key, before closing.
		BackupTaskManager.getInstance(this).removeHandler(BackupImageVideoMainActivity2.class);

		super.finish();
	}

	@Override
	public int footerViewId() {
		return R.layout.activity_backup_image;
	}

	@Override
	public void onFinish() {
		// Animation callback set in onCreate; it resets the base class's static counter and asks
		// for a recount.
		LogUtil.i(TAG, "onFinish 完成动画完成，getBackupCount: ");
		BackupBaseActivity.tvBackupedCount = 0;
		getBackupCount();
	}

	private void showOpenAutoTaskView() {
		LogUtil.e(TAG, "开始备份动画" + "showOpenAutoTaskView");
		btnSyncbak.setChecked(true);
		rlMediaBackupedClear.setEnabled(false);
		tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color_70));
		rlSelectDirectory.setVisibility(View.GONE);
		mAutoFlowLayout.setVisibility(View.GONE);
		mAutoBackgroundLayout.setVisibility(View.GONE);
		rlBackup.setVisibility(View.GONE);
	}

	private void showClosedAutoTaskView() {
		btnSyncbak.setChecked(false);
		rlMediaBackupedClear.setEnabled(true);
		tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color));
		rlBackup.setVisibility(View.GONE);
		ivImageBackupTarget.setVisibility(View.VISIBLE);
		tvBackuping.setVisibility(View.GONE);
		rlSelectDirectory.setVisibility(View.GONE);
		mAutoFlowLayout.setVisibility(View.GONE);
		mAutoBackgroundLayout.setVisibility(View.GONE);
	}

	private void saveCompletedTime() {
		// Epoch milliseconds under a per-account key; branch 570425367 formats it.
		ConfigUtil.LocalConfigUtil.putLong(mContext, phoneNumber + "last_photo_backup_time",
				System.currentTimeMillis());
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, BackupImageVideoMainActivity2.class.getName());
		// The back key sets btn_back's result 11011 and also drops a pending 570425369, so its
		// toast does not fire after leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(11011);
			getHandler().removeMessages(570425369);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void spaceLowDialog(String fullSize) {
		SpaceLowNewDialogActivity.newInstance(this);
	}

	/**
	 * Static, so shared by every instance of this activity: set by auto completion with failures,
	 * read by branch 570425367 to show the finished view, and cleared in onDestroy.
	 */
	public static boolean isHaveFail;

	/**
	 * Result codes are tested before request codes, so a 20001, 20002 or 20003 result takes its
	 * branch whatever page sent it, and only other results reach the request-code branches. super
	 * is called at the end unless a permission is still missing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 20001) {
			TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);
			tvImageSynCount.setText("");
			List<String> mMediaPathList = AutoSyncSetting.getInstance()
					.getPICLocalPathList("00019700101000000043");
			// Defaults to 1 when the list is null or empty, so the label then reads 已选择1个; 4 paths
			// read 已选择4个.
			int selectedCount = 1;
			if (mMediaPathList != null && mMediaPathList.size() != 0) {
				selectedCount = mMediaPathList.size();
			}
			mTvSelectedCount.setText("已选择" + selectedCount + "个");
			// With no PICS task the auto run is started through handleAnimate1; with one, unless
			// the auto task is being deleted, the tip is refreshed (not for restores) and
			// handlePICAutoSetting is called for it.
			if (item == null) {
				LogUtil.d(TAG, "onActivityResult , start animation");
				handleAnimate1();
			} else {
				LogUtil.d(TAG,
						"onActivityResult , isAutoBackTaskDeleteing:"
								+ PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());
				if (!PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
					boolean isWifiBackup = ConfigUtil.getAutoBackupWifiSet(mContext);
					String showStrs = (isWifiBackup)
							? getString(R.string.image_bakup_wait_wifi)
							: getString(R.string.image_waiting_net);
					if ((isWifiBackup && NetworkUtil.isWifiConn(BackupImageVideoMainActivity2.this))
							|| (!isWifiBackup && NetworkUtil.checkNetwork(mContext))) {
						showStrs = getString(R.string.image_directory_bukuping);
					}
					if (item.getAction() != TaskEnum.TaskAction.RESTORE) {
						setTips(showStrs);
					}
					taskLogic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);
				}
			}
		} else if (resultCode == 20002) {
			mIsReturnFromRestorePage = true;
			btnRestoreing.setVisibility(View.VISIBLE);
			ivRestoreTarget.setVisibility(View.GONE);
			// The shared list is cleared right after it is taken, so the same list is not picked
			// up twice.
			fileBase = FileBases.getInstance().getFileBaseList();
			FileBases.getInstance().setFileBaseList(null);
			handleAnimate2();
		} else if (resultCode == 20003) {
			LogUtil.i(TAG, "onActivityResult 手动备份开始 mGetCountOnResume:" + mGetCountOnResume);
			// Tells the next onResume to skip its recount.
			mGetCountOnResume = false;
			fileBase = FileBases.getInstance().getBackupFileBaseList();
			if (fileBase != null && fileBase.size() > 0) {
				tvBackuping.setVisibility(View.VISIBLE);
				ivImageBackupTarget.setVisibility(View.GONE);
				FileBases.getInstance().setBackupFileBaseList(null);
				handleAnimate3();
				rlMediaBackupedClear.setEnabled(false);
				tvBackupedText.setTextColor(getResources().getColor(R.color.main_black_text_color_70));
			}
		} else if (REQUEST_CODE_IMAGE_RESTORE == requestCode) {
			mIsReturnFromRestorePage = true;
		} else if (AUTO_BACKUP_BACKGROUND == requestCode) {
			if (ConfigUtil.getNotificationHoldOn(BackupImageVideoMainActivity2.this)
					&& NotificationManagerCompat.from(BackupImageVideoMainActivity2.this).areNotificationsEnabled()) {
				ConfigUtil.setAutoBackupSyncSet(BackupImageVideoMainActivity2.this, true);
			} else {
				ConfigUtil.setAutoBackupSyncSet(BackupImageVideoMainActivity2.this, false);
			}

			setCkAutoBackgroundState();
		} else if (REQUEST_PERMISSION_STORAGE == requestCode) {
			// Storage permissions are checked first; only when they are held are SD cards mounted
			// and phone-state permission checked.
			boolean result = PermissionHelper.checkPermissions(BackupImageVideoMainActivity2.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
			if (!result) {
				handlePermissionDeny(BackupImageVideoMainActivity2.this, REQUEST_PERMISSION_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				return;
			}
			SDCardUtils.initMountSdcards(getApplicationContext());
			result = PermissionHelper.checkPermissions(BackupImageVideoMainActivity2.this,
					Manifest.permission.READ_PHONE_STATE);

			if (!result) {
				handlePermissionDeny(BackupImageVideoMainActivity2.this, REQUEST_PERMISSION_STORAGE,
						Manifest.permission.READ_PHONE_STATE);
				return;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleAnimate1() {
		// A finished status (570425357) only recounts; otherwise the tips show the waiting or
		// in-progress text. Unless the auto task is being deleted the run starts, and 570425369 is
		// posted 30 s later as the fallback when no progress arrives.
		int status = GlobalConfig.getInstance().getPhotoBackupStatus();

		if (status == 570425357) {
			getBackupCount();
		} else {
			boolean isWifiBackup = ConfigUtil.getAutoBackupWifiSet(mContext);
			String showStr = isWifiBackup ? getString(R.string.image_bakup_wait_wifi)
					: getString(R.string.image_waiting_net);

			if (isWifiBackup && NetworkUtil.isWifiConn(mContext) || (!isWifiBackup && NetworkUtil.checkNetwork(mContext))) {
				showStr = getString(R.string.image_directory_bukuping);
			}

			setProgress(getString(R.string.task_download_pause));
			setTips(showStr);
		}

		LogUtil.d(TAG, "callBack start isAutoBackTaskDeleteing: "
				+ PhotoProgressManager.getInstance().isAutoBackTaskDeleteing());

		if (!PhotoProgressManager.getInstance().isAutoBackTaskDeleteing()) {
			openMediaAutoSync();
		}
		sendEmptyMessageDelayed(570425369, 30 * 1000L);
	}

	private void handleAnimate2() {
		String showStr = getString(R.string.image_waiting_net);
		// Shows the restoring text when a network is up, then adds one RESTORE task for the whole
		// list.
		int count = fileBase.size();

		if (NetworkUtil.checkNetwork(mContext)) {
			showStr = getString(R.string.image_directory_restoreing);
		}

		setProgress(getString(R.string.task_download_pause));
		String num = count + "";
		setTips(showStr);
		taskLogic.addTask(new TaskItem(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.RESTORE, fileBase));
	}

	private void handleAnimate3() {
		// Manual backup of the returned list, with isAuto false.
		handleManualBackupAndUI(fileBase, false);
	}

	private void handleAnimate4() {
		boolean isWifiBackup = ConfigUtil.getAutoBackupWifiSet(mContext);
		String showStr = (isWifiBackup)
				? getString(R.string.image_bakup_wait_wifi)
				: getString(R.string.image_waiting_net);
		if ((isWifiBackup && NetworkUtil.isWifiConn(mContext)) || (!isWifiBackup && NetworkUtil.checkNetwork(mContext))) {
			showStr = getString(R.string.image_directory_bukuping);
		}
		int count = PhotoProgressManager.getInstance().getCount();
		setProgress(getString(R.string.task_download_pause));
		String num = count + "";
		setTips(showStr);
	}

	private void showSucessMessage(int sucessCount, int failCount, Object object, TaskEnum.TaskAction action, boolean isAutoTask) {
		// Defaults are those of auto backups, with notifyType 15; restores use 9 and manual
		// backups 8. The array holds the summary, a count suffix, the title and the notification
		// text, in that order.
		int notifyType = 15;
		String[] notifyTypeStr = new String[4];
		String title = getString(R.string.notify_photo_backup_title);
		String messageNotif = getString(R.string.notify_backup_ok);
		String message = "相册备份完成";

		if (action == TaskEnum.TaskAction.RESTORE) {
			messageNotif = getString(R.string.notify_restore_ok);
			title = getString(R.string.notify_photo_restore_title);
			message = "相册恢复完成";
			notifyType = 9;
		} else if (action == TaskEnum.TaskAction.BACKUP_AUTO) {
			messageNotif = getString(R.string.notify_backup_ok);
			title = "相册备份";
		} else if (action == TaskEnum.TaskAction.BACKUP) {
			messageNotif = getString(R.string.notify_backup_ok);
			title = "相册备份";
			notifyType = 8;
		}
		notifyTypeStr[0] = message;
		notifyTypeStr[1] = "";
		String nSucess = "";
		String nFail = "";

		// Example: 10 succeeded and 2 failed gives " ！成功10个，失败2个"; 10 and 0 gives " ！成功10个"; 0 and
		// 0 leaves the suffix empty.
		if (sucessCount > 0 && failCount > 0) {
			nSucess = sucessCount + "";
			nFail = failCount + "";
			notifyTypeStr[1] = "" + " ！成功" + nSucess + "个，失败" + nFail + "个";
		} else if (sucessCount > 0 && failCount <= 0) {
			nSucess = sucessCount + "";
			notifyTypeStr[1] = "" + " ！成功" + nSucess + "个";
		} else if (sucessCount <= 0 && failCount > 0) {
			nFail = failCount + "";
			notifyTypeStr[1] = "" + " ！失败" + nFail + "个";
		}
		notifyTypeStr[2] = title;
		notifyTypeStr[3] = messageNotif;

		LogUtil.i(TAG, "备份结果，message:" + notifyTypeStr[0] + " " + notifyTypeStr[1] + " title:" + notifyTypeStr[2]
				+ " messageNotif:" + notifyTypeStr[3]);

		// A Boolean true in obj replaces the notification with a toast; any other obj, including
		// null, posts the notification.
		if (object != null && object instanceof Boolean && (Boolean) object) {
			Util.toast(this.getApplicationContext(), "上传额超过限制");
		} else {
			showMsg2Notification(notifyTypeStr, notifyType);
		}

		if (action == TaskEnum.TaskAction.BACKUP || action == TaskEnum.TaskAction.BACKUP_AUTO) {
			iPrizeLogic.getFirstBackupPrize();
		}
	}

	/**
	 * 显示备份/恢复进度
	 * 
	 * @param msg 进度消息
	 * @param status 进度文字
	 * @param isAutoTask 是否是自动备份
	 */
	public void showProgress(Message msg, String status, boolean isAutoTask) {
		// Muted after the space-low dialog. obj must be an Integer total, arg2 the done count and
		// arg1 the progress; remaining = total - arg2. Example: total 50 and arg2 20 leave 30,
		// which cancels the pending 570425369 and, while the screen is shown, updates progress and
		// tips.
		if (!popUpForSpaceLow) {
			return;
		}
		int total = (Integer) msg.obj;
		int count = total - msg.arg2;
		if (count > 0) {
			getHandler().removeMessages(570425369);
		}
		int progress = msg.arg1;
		LogUtil.i(TAG, "showProgress total:" + total + " count:" + count + " progress:" + progress);

		// Reads as count > 0 && isShow && ((auto && switch on) || manual): auto progress is not
		// shown while the switch is off, and the unbacked label changes only for auto runs.
		if (count > 0 && isShow && (isAutoTask && btnSyncbak.isChecked() || !isAutoTask)) {
			PhotoProgressManager.getInstance().clearWaitStatus();
			setProgress(progress, status);
			setTips(total, msg.arg2);
			if (isAutoTask) {
				setUnBackupCount(count + "");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the delayed no-progress toast and stops showProgress from updating while the
		// screen is hidden.
		getHandler().removeMessages(570425369);
		isShow = false;
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);

		// Rechecks the storage permissions; still missing leads to handlePermissionDeny, held ones
		// mount the SD cards.
		boolean result = PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!result) {
			handlePermissionDeny(BackupImageVideoMainActivity2.this, REQUEST_PERMISSION_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			return;
		}
		SDCardUtils.initMountSdcards(getApplicationContext());

	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		// Mounts the SD cards only when both storage permissions are now held.
		boolean result = PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		if (result) {
			SDCardUtils.initMountSdcards(getApplicationContext());
		}

	}

	/**
	 * Rebuilds the screen from shared state each time it returns: network boxes from the integer
	 * setting, the background flag from notification state, then labels by GlobalConfig's photo
	 * backup status. A local isShow shadows the field and only decides whether the wait-for-Wi-Fi
	 * tip at the end may run.
	 */
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(BackupImageVideoMainActivity2.class.getName());
		super.onResume();
		isShow = true;
		boolean checked = btnSyncbak.isChecked();
		Log.i(TAG, "onResume mGetCountOnResume:" + mGetCountOnResume + " TV:" + mTvBackupedCount + " count:"
				+ CloudMediaDataManager.getInstance().getDataCount());

		// Skips one recount after a manual backup started from onActivityResult.
		if (mGetCountOnResume) {
			getBackupCount();
		} else {
			mGetCountOnResume = true;
		}

		// 0 clears both boxes, 1 checks Wi-Fi only, 2 mobile only, and any other value both.
		if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
			btnSyncWifi.setChecked(false);
			mCkFlow.setChecked(false);
		}else if(ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1){
			btnSyncWifi.setChecked(true);
			mCkFlow.setChecked(false);
		}else if(ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2){
			mCkFlow.setChecked(true);
			btnSyncWifi.setChecked(false);
		}else{
			mCkFlow.setChecked(true);
			btnSyncWifi.setChecked(true);
		}

		if (ConfigUtil.getNotificationHoldOn(BackupImageVideoMainActivity2.this)
				&& NotificationManagerCompat.from(BackupImageVideoMainActivity2.this).areNotificationsEnabled()) {
			ConfigUtil.setAutoBackupSyncSet(BackupImageVideoMainActivity2.this, true);
		} else {
			ConfigUtil.setAutoBackupSyncSet(BackupImageVideoMainActivity2.this, false);
		}

		setCkAutoBackgroundState();

		boolean isPause = ConfigUtil.LocalConfigUtil.getBoolean(mContext,
				ConfigUtil.getPhoneNumber(mContext) + "image_pause_hand_click");
		// A hand-pause flag, read here under the phone-number-prefixed key, forces status
		// 570425359, so the paused branch below runs whatever status GlobalConfig held.
		if (isPause) {
			GlobalConfig.getInstance().setPhotoBackupStatus(570425359);
		}

		int photoBackupStatus = GlobalConfig.getInstance().getPhotoBackupStatus();
		LogUtil.i(TAG, "backupStatus = " + photoBackupStatus);
		boolean isWifiBackup = ConfigUtil.getAutoBackupWifiSet(mContext);

		updateNetSettingEntryTip(isWifiBackup);// 使用流量

		String progressStr = "备份中";
		// 是否需要显示等待wifi的提示
		boolean isShow;
		if (photoBackupStatus == 570425358) {

			// Example: total 100 with 30 left shows 已备份70张，剩余30张未备份 when the connection matches
			// the Wi-Fi-only setting; otherwise the label reads paused. The network tip dialog
			// then follows the switch state.
			if (btnSyncbak.isChecked()) {
				String showStr = isWifiBackup ? getString(R.string.image_bakup_wait_wifi)
						: getString(R.string.image_waiting_net);

				if ((isWifiBackup && NetworkUtil.isWifiConn(BackupImageVideoMainActivity2.this))
						|| (!isWifiBackup && NetworkUtil.checkNetwork(mContext))) {
					int count = PhotoProgressManager.getInstance().getCount();
					showStr = "已备份"
							+ (PhotoProgressManager.getInstance().getTotalCount() - count)
							+ "张，剩余" + count + "张未备份";

				} else {
					progressStr = "已暂停";
				}
				setTips(showStr);
				setProgress(PhotoProgressManager.getInstance().getPorgress(), progressStr);
			}
			showStatusDialog(checked);
			isShow = false;
		} else if (photoBackupStatus == 570425353) { // 恢复进行中
			btnRestoreing.setVisibility(View.VISIBLE);
			ivRestoreTarget.setVisibility(View.GONE);
			isShow = true;
		} else if (photoBackupStatus == 570425359) {
			int progress = PhotoProgressManager.getInstance().getPorgress();
			String showStr = getString(R.string.image_bakup_wait_wifi);
			TaskItem item = taskLogic.hasTask(TaskEnum.TaskActionType.PICS);

			// The tip depends on the pending task: restores and other non-auto actions show
			// waiting for network and the restoring icon; auto backups show the Wi-Fi wait text
			// only under the Wi-Fi-only setting. With no task the Wi-Fi wait text stays.
			if ((item != null)) {
				if (item.getAction() == TaskEnum.TaskAction.RESTORE) {
					// 恢复完成的动画
					btnRestoreing.setVisibility(View.VISIBLE);
					ivRestoreTarget.setVisibility(View.GONE);
					showStr = getString(R.string.image_waiting_net);
				} else if (item.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) {
					ivImageBackupTarget.setVisibility(View.GONE);
					boolean isAUto = ConfigUtil.getAutoBackupWifiSet(mContext);
					showStr = (isAUto) ? getString(R.string.image_bakup_wait_wifi)
							: getString(R.string.image_waiting_net);
				} else {
					// 恢复完成的动画
					btnRestoreing.setVisibility(View.VISIBLE);
					ivRestoreTarget.setVisibility(View.GONE);
					showStr = getString(R.string.image_waiting_net);
				}
			}

			setProgress(progress, getString(R.string.task_download_pause));
			setTips(showStr);
			setBackingTitle("备份暂停");
			resumeBackupTaskListener();
			showOrHideBackingUpView(View.VISIBLE);
			showOrHideFinishView(View.GONE);
			isShow = false;
		} else if (photoBackupStatus == 570425347) {
			// Labels change only when files remain.
			int count = PhotoProgressManager.getInstance().getCount();
			int progress = PhotoProgressManager.getInstance().getPorgress();
			if (count > 0) {
				String showStr = getString(R.string.image_directory_restoreing);

				if (!NetworkUtil.checkNetwork(this)) {
					showStr = getString(R.string.image_waiting_net);
				}
				setProgress(progress, getString(R.string.task_download_pause));
				setTips(showStr);
				// 恢复完成的动画
				btnRestoreing.setVisibility(View.VISIBLE);
				ivRestoreTarget.setVisibility(View.GONE);
			}
			isShow = false;
		} else if (photoBackupStatus != 570425351) {
			isShow = true;
			if (mIsReturnFromRestorePage) {
				mIsReturnFromRestorePage = false;
				isCheckAutoSync = false;
			}
		} else {
			// Manual run: task types 0 and 1 show the same done and left text; other types keep
			// the in-progress text, and no network switches to the waiting text and the paused
			// label.
			int count = PhotoProgressManager.getInstance().getCount();
			int progress = PhotoProgressManager.getInstance().getPorgress();
			int taskType = PhotoProgressManager.getInstance().getTaskType();
			if (count > 0) {
				String showStr = getString(R.string.image_directory_bukuping);
				if (taskType == 0) {
					showStr = "已备份" + (PhotoProgressManager.getInstance().getTotalCount() - count)
							+ "张，剩余" + count + "张未备份";
				} else if (taskType == 1) {
					showStr = "已备份" + (PhotoProgressManager.getInstance().getTotalCount() - count)
							+ "张，剩余" + count + "张未备份";
				}
				if (!NetworkUtil.checkNetwork(this)) {
					showStr = getString(R.string.image_waiting_net);
					progressStr = "已暂停";
				}
				setProgress(progress, progressStr);
				setTips(showStr);
				tvBackuping.setVisibility(View.VISIBLE);
				ivImageBackupTarget.setVisibility(View.GONE);
			}
			isShow = false;
		}

		// A waiting task overrides the texts set above. For auto waits the saved add count is
		// reset to 0; for restores a paused status swaps in the waiting-for-network title.
		if (PhotoProgressManager.getInstance().isWait()) {
			String waitTitle = PhotoProgressManager.getInstance().getWaitTitle();
			String waitCount = PhotoProgressManager.getInstance().getWaitCount();
			TaskEnum.TaskAction waitAction = PhotoProgressManager.getInstance().getWaitAction();

			if (waitAction == TaskEnum.TaskAction.BACKUP_AUTO) {
				int addCount = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "poto_wait_wifi_add_count");
				int waitTotCount = 0;
				if (waitCount != null && !"".equals(waitCount)) {
					waitTotCount = Integer.valueOf(waitCount);
				}
				waitTotCount += addCount;
				LogUtil.d(TAG, "onResume, WaitCount:" + waitCount + " totalCount:" + waitTotCount);
				ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "poto_wait_wifi_add_count", 0);
			}

			if (waitAction == TaskEnum.TaskAction.RESTORE) {
				int status1 = GlobalConfig.getInstance().getPhotoBackupStatus();
				if (status1 == 570425359) {
					waitTitle = getString(R.string.image_waiting_net);
				}
				if (waitCount != null && !"".equals(waitCount)) {
					int total = Integer.valueOf(waitCount);
				}
			}
			setTips(waitTitle);
			setProgress(PhotoProgressManager.getInstance().getPorgress(), getString(R.string.task_download_pause));
			isShow = false;
		}

		// Runs only when not on Wi-Fi, no branch above took the labels, and files were added while
		// waiting; the count is reset after the tip is shown.
		if (!NetworkUtil.isWifiConn(this) && isShow) {
			int waitCount = ConfigUtil.LocalConfigUtil.getInt(this, phoneNumber + "poto_wait_wifi_add_count");

			if (waitCount > 0) {

				int progress = PhotoProgressManager.getInstance().getPorgress();
				setProgress(progress, getString(R.string.task_download_pause));
				String showStr = getString(R.string.image_bakup_wait_wifi);
				setTips(showStr);
				ConfigUtil.LocalConfigUtil.putInt(this, phoneNumber + "poto_wait_wifi_add_count", 0);
			}
		}

		NBSAppInstrumentation.activityResumeEndIns();
	}

	private void showStatusDialog(boolean isAuto) {
		// Only for auto backup. Each tip matches a different setting value, so at most one opens
		// per call.
		if (!isAuto) {
			return;
		}
		if (ConfigUtil.getAutoBackupWifiIntSet(mContext) == 0) {
			showNetWorkTip(getString(R.string.backup_no_network_tip));
		}
		if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
			showNetWorkTip(getString(R.string.backup_wifi_tip));
		}
		if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
			showNetWorkTip(getString(R.string.backup_gps_tip));
		}
	}

	/**
	 * State of the two choices in showNetWorkChoose, reset to Wi-Fi on and mobile off each time it
	 * opens.
	 */
	private boolean rb_wifi_state = true;
	private boolean rb_gps_state = false;
	UpDownRadioDialog upDownRadioDialog;
	UpDownDialog upDownDialog;

	private void showNetWorkChoose() {

		// The dialog is built once; its listeners are set again on every call.
		if (upDownRadioDialog == null) {
			upDownRadioDialog = new UpDownRadioDialog(mContext);
			upDownRadioDialog.setTitle("相册自动备份即将开启");
			upDownRadioDialog.setContent("请选择可以备份的网络");
			upDownRadioDialog.setNegativeBtnContent("取消");
			upDownRadioDialog.setPositiveBtnContent("马上开启");
		}

		upDownRadioDialog.setGpsOnClickListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				rb_gps_state = !rb_gps_state;
				upDownRadioDialog.setGpsButton(rb_gps_state);

				// The positive button is enabled only while at least one option is on.
				if (rb_wifi_state || rb_gps_state) {
					upDownRadioDialog.setPositiveBtnBackground(R.drawable.btn_common_selector);
					upDownRadioDialog.setPositiveBtnEnable(true);
				} else {
					upDownRadioDialog.setPositiveBtnBackground(R.drawable.btn_backup_selector);
					upDownRadioDialog.setPositiveBtnEnable(false);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		upDownRadioDialog.setWifOnClickListener(new OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				rb_wifi_state = !rb_wifi_state;
				upDownRadioDialog.setWifiButton(rb_wifi_state);
				if (rb_wifi_state || rb_gps_state) {
					upDownRadioDialog.setPositiveBtnBackground(R.drawable.btn_common_selector);
					upDownRadioDialog.setPositiveBtnEnable(true);
				} else {
					upDownRadioDialog.setPositiveBtnBackground(R.drawable.btn_backup_selector);
					upDownRadioDialog.setPositiveBtnEnable(false);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		upDownRadioDialog.setPositiveOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// wifi:1 gps:2 all:3
				int buttonCheck = upDownRadioDialog.getCheck();
				// A choice of 0 keeps the dialog open with a prompt. Boxes are only checked here,
				// never cleared, so an already checked box stays on and the derived setting can
				// exceed the choice; buttonCheck is stored again below and is kept when the
				// connection is allowed. Example: mobile already checked plus Wi-Fi chosen derives
				// 3, then 1 is stored.
				switch (buttonCheck) {
				case 1:
					btnSyncWifi.setChecked(true);
					break;
				case 2:
					mCkFlow.setChecked(true);
					break;
				case 3:
					btnSyncWifi.setChecked(true);
					mCkFlow.setChecked(true);
					break;

				case 0:
					ToastUtil.showDefaultToast(mContext, "请选择网络");
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;

				default:
					break;
				}

				if (!mCkFlow.isChecked() && !btnSyncWifi.isChecked()) {
					ConfigUtil.setAutoBackupWifiSet(mContext, 0);
				}else if(!mCkFlow.isChecked() && btnSyncWifi.isChecked()){
					ConfigUtil.setAutoBackupWifiSet(mContext, 1);
				}else if(mCkFlow.isChecked() && !btnSyncWifi.isChecked()){
					ConfigUtil.setAutoBackupWifiSet(mContext, 2);
				}else if(mCkFlow.isChecked() && btnSyncWifi.isChecked()){
					ConfigUtil.setAutoBackupWifiSet(mContext, 3);
				}

				upDownRadioDialog.dismiss();
				// These checks run after dismiss and before the auto flags are written, so on a
				// disallowed connection only the network setting changes and no backup starts.
				if (NetworkUtil.isMobileNet(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 1) {
					showNetWorkTip(getString(R.string.backup_wifi_tip));
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}

				if (NetworkUtil.isWifi(mContext) && ConfigUtil.getAutoBackupWifiIntSet(mContext) == 2) {
					showNetWorkTip(getString(R.string.backup_gps_tip));
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}

				ConfigUtil.setAutoBackupSyncSet(mContext, true);

				ConfigUtil.setAutoBackupWifiSet(mContext, buttonCheck);
				ConfigUtil.LocalConfigUtil.putBoolean(mContext, phoneNumber + "image_config_auto", true);

				// A paused status with a PICS task resumes that task; otherwise startBuckup runs.
				if (GlobalConfig.getInstance().getPhotoBackupStatus() == 570425359) {
					if (taskLogic.hasTask(TaskEnum.TaskActionType.PICS) == null) {
						startBuckup();
					} else {
						BackupTaskManager.getInstance(mContext).resume();
					}
				} else {
					startBuckup();
				}

				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		
		upDownRadioDialog.show();
		// Reset after show so each opening starts with Wi-Fi on, mobile off and the positive
		// button enabled.
		rb_wifi_state = true;
		upDownRadioDialog.setWifiButton(rb_wifi_state);
		rb_gps_state = false;
		upDownRadioDialog.setGpsButton(rb_gps_state);
		upDownRadioDialog.setPositiveBtnEnable(true);
	}

	private LocalMediaObserverHelper localMediaObserverHelper;

	@Override
	protected void onDestroy() {
		// Marks the guide shown, clears the static failure flag for the next instance, unregisters
		// the media observer while ignoring any error, and dismisses whichever of the three
		// dialogs is still showing.
		super.onDestroy();
		SharedPreferenceUtil sp = new SharedPreferenceUtil(this);
		sp.putBoolean("backup_has_guide_shown", true);
		isHaveFail = false;

		try {
			if (localMediaObserverHelper != null) {
				localMediaObserverHelper.unregister(this);
			}
		} catch (Exception e) {

		}

		if (netWorkTipDialog != null && netWorkTipDialog.isShowing()) {
			netWorkTipDialog.dismiss();
		}
		if (upDownDialog != null && upDownDialog.isShowing()) {
			upDownDialog.dismiss();
		}
		if (upDownRadioDialog != null && upDownRadioDialog.isShowing()) {
			upDownRadioDialog.dismiss();
		}
	}

	@Override
	protected void onRestart() {
		// Only tracing hooks around the framework call.
		NBSAppInstrumentation.activityRestartBeginIns(BackupImageVideoMainActivity2.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(BackupImageVideoMainActivity2.class.getName());
		super.onStart();
		// Requests both storage permissions on every start while either is missing.
		if (!PermissionHelper.checkPermissions(BackupImageVideoMainActivity2.this,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionHelper.requestPermissions(BackupImageVideoMainActivity2.this, "", REQUEST_PERMISSION_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(BackupImageVideoMainActivity2.class.getName());
		super.onStop();
	}

}
