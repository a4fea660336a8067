package com.chinamobile.mcloud.client.logic.autosync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;

import java.util.List;

/**
 * Auto-sync logic contract. startPICObserver comes in two forms, with and without a Context and
 * Handler. insertSyncDir and deleteSyncDir return a long, while the other mutators return nothing.
 */
public interface IAutoSyncLogic {

    public void clearAutoSyncInfo(Context context);
    public void getBackupCount(List<String> autopath);
	public int getBuckupAllCount(List<String> syndirs);
	public void startPICObserver();
	long insertSyncDir(final Context context, List<AlbumDirectory> pathList, String uploadPath, long autoBackupOid);
    long deleteSyncDir(final Context context, String uploadPath);
	public void startPICObserver(Context context, Handler handler);
	public void finishTask(TaskEnum.TaskActionType taskActionType);
	public void handleEnteringForeground();
	public void sendInfoUpdateMedia(String Path);
	public void insertQuickPhotoRecords(String filePath);
	public void updatePICSyncDirInfo(List<String> preList, boolean isForce, String dirName, boolean iscancel,
                                     boolean isRefreshTime);
	public int getAlbumCount();
	public void addInitialTasks();
	public void loadAutoSyncInfo(Context context);
    public void handleNetworkChange();

    void sendMessageToLogic(Message msg);

}
