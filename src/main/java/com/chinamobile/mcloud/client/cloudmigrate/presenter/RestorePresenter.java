/*
 * Presenter for the running-restore screen. init registers this presenter's handler with the
 * RecoverManager singleton, so its state messages come back through handleStateMessage. That
 * method maps each message code to a view update and to showing or clearing a fixed notification
 * id. start hands the cached restore tasks to the manager and starts it; the retry and stop
 * methods forward to the same manager. Completion and release both call checkReopenAuto, which
 * turns photo auto-backup back on only when RecoverSelectPresenter flagged it, and at most once
 * per flag. release also tears down the manager, the cache and the notification.
 */
package com.chinamobile.mcloud.client.cloudmigrate.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.iview.IRestoreView;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverDataCache;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverTaskItem;
import com.chinamobile.mcloud.client.cloudmigrate.logic.recover.SMSRecover;
import com.chinamobile.mcloud.client.cloudmigrate.logic.send3rdSms.Send3rdSmsOperation;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.List;

public class RestorePresenter extends BasePresenter<IRestoreView> {

	/**
	 * Snapshot taken in init; later changes in RecoverManager are not reflected.
	 */
	private boolean isSync;
	private AutoSyncLogic autoSyncLogic;


	/**
	 * Clears the flag before re-enabling, so a later call finds it false and does nothing. For
	 * example, completion runs newTask once and the following release skips it. The view must be
	 * attached; both callers check this first.
	 */
	private void checkReopenAuto() {
		IRestoreView view = getV();
		boolean bSync = ConfigUtil.getCloudMigrateReopenAuto(view.getContext());

		if (bSync) {
			ConfigUtil.setCloudMigrateReopenAuto(view.getContext(), false);

			newTask(view.getContext());
		}
	}

	/**
	 * Mirror of RecoverSelectPresenter.cancelAutoTask with true values. It also starts the photo
	 * observer before refreshing the catalog.
	 */
	private void newTask(Context context) {
		LogUtil.i("BasePresenter", "newTask");
		ConfigUtil.LocalConfigUtil.putBoolean(context, ConfigUtil.getPhoneNumber(context) + "image_config_auto", true);

		SyncDirTable.updateSyncDir(context, "00019700101000000043", true);
		SyncDirTable.updateSyncDir(context, "00019700101000000044", true);

		autoSyncLogic.startPICObserver();
		processCatalog(context);
	}

	/**
	 * 更新相册同步目录
	 */
	private void processCatalog(Context context) {
		AutoSyncSetting.getInstance().reloadSetting(context);
		List<String> paths = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
		autoSyncLogic.updatePICSyncDirInfo(paths, true, "00019700101000000043", false, false);
	}


	/**
	 * The callback ignores success, error and weak-network outcomes, so a send failure is not
	 * reported. The recipient is the account's phone number and the model is the device's
	 * Build.MODEL.
	 */
	private void sendSmsMsg(final String msg) {

		BaseFileOperation.BaseFileCallBack sendSmsCallback = new BaseFileOperation.BaseFileCallBack() {

			@Override
			public void onSuccess(Object result) {

			}

			@Override
			public void onError(Object error) {

			}

			@Override
			public void onWeakNetError(Object error) {

			}
		};
		String[] strings = {ConfigUtil.getPhoneNumber(CCloudApplication.getContext())};
		String[] models = {Build.MODEL};
		Send3rdSmsOperation sendSmsReq = new Send3rdSmsOperation(CCloudApplication.getContext(), msg, strings, models,
				sendSmsCallback);
		sendSmsReq.doRequest();
	}

	private void updateNotification() {
		// When ActivityUtil.isReception is true, the notification is cleared; otherwise it is
		// posted with its fixed title and text.
		if (ActivityUtil.isReception(getV().getContext())) {
			NotificationHelper.clearById(203);
		} else {
			NotificationHelper.notifyNew(getV().getContext(), 203,
					"和彩云-云换机传输任务正在进行中",
					"请返回应用并保持唤醒状态，以免传输中断>>");
		}
	}

	public void changeNetSettings() {
		RecoverManager.getInstance(CCloudApplication.getContext()).changeSetting();
	}

	@Override
	public void detachV() {
		super.detachV();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		IRestoreView view = getV();
		if (view == null) {
			return;
		}
		switch (msg.what) {
		case 1392508931:
			view.showFail(msg.arg1);
			break;
		case 1392508930:
			view.showPause(msg.arg2);
			break;
		case 1392508929:
			view.showRecoverying(msg.arg1);
			updateNotification();
			break;
		case 1392508932:
			if (2 == msg.arg1) {
				// Same view as getV() above, already checked for null.
				getV().showChangeDefualtSms();
			}
			view.showRecoverying(msg.arg1);
			break;
		case 1392508933:
			if (2 == msg.arg1) {
				getV().showChangeMcloudSms();
			}
			view.showRecoverying(msg.arg1);
			updateNotification();
			break;
		case 1392508934:
			view.showComplete();
			// Re-enables auto-backup if it was flagged, then clears the notification after the
			// view shows completion.
			checkReopenAuto();
			NotificationHelper.clearById(203);
			break;
		case 1392508935:
			updateNotification();
			break;
		case 1392508936:
			view.showAuthFailDialog();
			break;
		case 1392508937:
			view.showStopDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {
		super.init();
		// Registers this handler so the manager's messages reach handleStateMessage. The cast to
		// AutoSyncLogic requires that concrete class to be returned.
		RecoverManager.getInstance(BaseApplication.getInstance()).setHandler(getHandler());
		autoSyncLogic = (AutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
		isSync = RecoverManager.getInstance(CCloudApplication.getContext()).isSyncRecover();
	}

	public boolean isSyncRecover() {
		return isSync;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SMSRecover.getInstance().onActivityResult(requestCode, resultCode, data);

	}

	public void onStop() {
		// After 1000 ms the handler routes the refresh code to updateNotification, which posts the
		// notification if the app is no longer in front.
		getHandler().sendEmptyMessageDelayed(1392508935, 1000L);
	}

	@Override
	public void pause() {
		super.pause();
	}

	public void release() {

		// The reopen check and clearIntercept need a view context, so they are skipped when the
		// view is gone. The manager, the cache and the notification are released either way.
		IRestoreView view = getV();
		if (view != null) {
			checkReopenAuto();
			BackupTaskManager.getInstance(view.getContext()).clearIntercept();
		}

		RecoverManager.getInstance(CCloudApplication.getContext()).release();
		RecoverDataCache.get().destory();
		NotificationHelper.clearById(203);
	}

	@Override
	public void resume() {
		super.resume();
		// Refreshes at once, which clears the notification while the app is in front.
		getHandler().sendEmptyMessage(1392508935);
	}

	public void retryAll() {
		RecoverManager.getInstance(CCloudApplication.getContext()).retryAllTasks();
	}

	public void retryAllFailTask() {
		RecoverManager.getInstance(CCloudApplication.getContext()).retryAllFailTask();
	}

	public void retryFail(RecoverTaskItem item) {
		RecoverManager.getInstance(CCloudApplication.getContext()).retry(item);
	}

	public void sendFailMsg() {
		// Sends the fixed failure message key through sendSmsMsg.
		String msg = "Yunhuanji#msg4";
		sendSmsMsg(msg);
	}

	public void sendSuccessMsg() {
		// Sends the fixed success message key through sendSmsMsg.
		String msg = "Yunhuanji#msg3";
		sendSmsMsg(msg);
	}

	public void start() {
		// Tasks must be set from RecoverDataCache before start runs, so the manager starts with
		// the cached list.
		RecoverManager.getInstance(BaseApplication.getInstance()).setTask(RecoverDataCache.get().getRecoverTasks());
		RecoverManager.getInstance(BaseApplication.getInstance()).start();
	}

	public void stop() {
		RecoverManager.getInstance(CCloudApplication.getContext()).stop();
	}

	@Override
	protected boolean needHandlerDispatcher() {
		return false;
	}

}
