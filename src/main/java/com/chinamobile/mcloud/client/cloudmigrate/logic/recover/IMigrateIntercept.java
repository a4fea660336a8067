/*
 * Lifecycle, per-node, progress and per-task events of a restore transfer, plus getType, which
 * tags every RecoverCallback call, and getDownloadPath for the target folder.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.recover;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.backup.auto.BackupTask;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.List;

public interface IMigrateIntercept {
    void onStart();
    void onSubStart(TransNode transNode);
    void onPause();
    void onResume();
    void onCancel();
    void onFinish(Context context, int fileCount,int folderCount, long size);
    /**
     * BaseMigrateIntercept's version returns true at most once per second.
     */
    boolean onProgress(int totalRate, int spaceRate, long completeSpace, long totalSpace, float progress);
    String getDownloadPath(List<FileBase> fileBaseList);
    int getType();
    void onUpdateTask(BackupTask tasku);
}
