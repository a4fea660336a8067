/*
 * Presenter for the restore-selection screen. init fetches the task and auto-sync logic and
 * creates a ScanCloudHelper bound to the view's context. loadData shows a loading state, scans
 * cloud data and reports success or failure to the view if it is still attached. Instance-state
 * save and restore keep three RecoverDataCache lists in a Bundle, so a restored screen skips the
 * rescan. Before a migration, stopAllRunningTask turns off photo auto-backup and records a flag
 * that RestorePresenter.checkReopenAuto reads to turn it back on. quit releases the scan helper
 * and the cache. init must have completed with a view attached, or the fields the other methods
 * use stay null.
 */
package com.chinamobile.mcloud.client.cloudmigrate.presenter;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.mcloud.client.cloudmigrate.activtity.iview.ISelectView;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverDataCache;
import com.chinamobile.mcloud.client.cloudmigrate.logic.ScanCloudHelper;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecoverSelectPresenter extends BasePresenter<ISelectView> {

    /**
     * Created in init and set to null in quit, so loadData must not run after quit.
     */
    private ScanCloudHelper scanCloudHelper;
    private ITasksManagerLogic tasksLogic;

    private IAutoSyncLogic autoSyncLogic;

    /**
     * 取消自动备份
     */
    private void cancelAutoTask(Context context, ITasksManagerLogic logic) {
        LogUtil.i("BasePresenter", "cancelAutoTask");
        ConfigUtil.LocalConfigUtil.putBoolean(context, ConfigUtil.getPhoneNumber(context) + "image_config_auto", false);

        SyncDirTable.updateSyncDir(context, "00019700101000000043", false);
        SyncDirTable.updateSyncDir(context, "00019700101000000044", false);
        processCatalog(context);
        logic.handlePICAutoSetting(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO);
    }

    /** 更新相册同步目录 */
    private void processCatalog(Context context) {
        AutoSyncSetting.getInstance().reloadSetting(context);
        List<String> paths = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
        autoSyncLogic.updatePICSyncDirInfo(paths, false, "00019700101000000043", false, false);
    }

    @Override
    public void detachV() {
        super.detachV();

    }

    public boolean hasTransferTask(Context context) {
        // True if either the regular or the safe-box transfer manager reports a running task; the
        // second is checked only when the first reports none.
        return TransferTaskManager.getInstance(context).hasRunningTask() || SafeBoxTransferTaskManager
                .getInstance(context).hasRunningTask();
    }

    @Override
    public void init() {
        super.init();
        // With no view attached, init stops here and leaves tasksLogic, autoSyncLogic and
        // scanCloudHelper null.
        if (getV() == null) {
            return;
        }
        tasksLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
        autoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
        scanCloudHelper = new ScanCloudHelper();
        scanCloudHelper.init(getV().getContext());
    }

    public void loadData() {
        LogUtil.i("BasePresenter", "scan loadData");
        if (getV() == null) {
            return;
        }
        getV().showLoading();
        scanCloudHelper.startScanFile(new ScanCloudHelper.ScanCallback() {
            // The view may detach while the scan runs, so both callbacks re-check getV before
            // touching it.
            @Override
            public void scanFileComplete() {
                LogUtil.i("BasePresenter", "scan loadData scanFileComplete");
                if (getV() != null) {
                    getV().hideLoading();
                    getV().showSuccess();
                }
            }

            @Override
            public void scanFileFail() {
                LogUtil.i("BasePresenter", "scan loadData scanFileFail");
                if (getV() != null) {
                    getV().hideLoading();
                    getV().showFail();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void onRestoreInstanceState(Bundle savedInstanceState) {

		if (getV() == null) {
			return;
		}
		// A logged-out user gets the login guide, and nothing is restored or loaded.
		if (!GlobalConfig.getInstance().isLogined(getV().getContext())) {
			LogUtil.i("BasePresenter", "onRestoreInstanceState 未登陆，弹窗引导去登陆");
			getV().showLoginGuide();
			return;
		}

		// Any one non-null saved list is enough to skip the rescan. For example, with only "image"
		// saved, the image list goes into the cache, needReload becomes false and loadData is not
		// called.
		boolean needReload = true;
		try {
		if (savedInstanceState != null) {
			ArrayList list = savedInstanceState.getParcelableArrayList("list");
			if (list != null) {
				RecoverDataCache.get().setRecoverStatisticsItemList(list);
				needReload = false;
			}

			ArrayList images = savedInstanceState.getParcelableArrayList("image");
			if (images != null) {
				RecoverDataCache.get().setImageDirList(images);
				needReload = false;
			}

			ArrayList videos = savedInstanceState.getParcelableArrayList("video");
			if (videos != null) {
				RecoverDataCache.get().setVideoDirList(videos);
				needReload = false;
			}
		}

		if (needReload) {
			loadData();
		}
		}catch (Exception e){
			LogUtil.w("BasePresenter", "onRestoreInstanceState");
		}
	}

    public void onSaveInstanceState(Bundle savedInstanceState) {

		try {
			// Casts each cached list to ArrayList. If a getter returns another List type, the cast
			// throws, the exception is logged and the remaining puts are skipped.
			savedInstanceState.putParcelableArrayList("list",
					(ArrayList) RecoverDataCache.get().getRecoverStatisticsItemList());
			savedInstanceState.putParcelableArrayList("image", (ArrayList) RecoverDataCache.get().getImageDirList());
			savedInstanceState.putParcelableArrayList("video", (ArrayList) RecoverDataCache.get().getVideoDirList());
		} catch (Exception e) {
			LogUtil.w("BasePresenter", "onSaveInstanceState");
		}
	}

    public void quit() {

        // Destroys the helper and then drops the field, so later calls that use scanCloudHelper
        // would hit null.
        scanCloudHelper.destory();
        scanCloudHelper = null;
        RecoverDataCache.get().destory();
    }

    /**
     * 相册自动备份开启时先取消自动备份，再停止所有任务
     */
    public void stopAllRunningTask(Context context) {
        // Only an active photo task whose action is BACKUP_AUTO triggers the cancel. The reopen
        // flag is set first, so RestorePresenter can turn auto-backup back on after the restore.
        TaskItem taskItem = tasksLogic.hasTask(TaskEnum.TaskActionType.PICS);//相册自动备份
        if (taskItem != null && taskItem.getAction() == TaskEnum.TaskAction.BACKUP_AUTO) {
            ConfigUtil.setCloudMigrateReopenAuto(context, true);
            cancelAutoTask(context, tasksLogic);
        }

        // Runs whether or not auto-backup was cancelled.
        tasksLogic.quit();
    }

    //暂停运行中的上传与下载任务
    public void stopTransferTask(Context context) {
        // Pauses both transfer managers with the same cause code.
        TransferTaskManager.getInstance(context).pauseAll(3);
        SafeBoxTransferTaskManager.getInstance(context).pauseAll(3);
    }
}
