/*
 * Contract for starting a batch or automatic photo backup from a list of files, and for stopping a
 * run that is in progress.
 */
package com.chinamobile.mcloud.client.logic.backup.image;

import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.util.List;

public interface IImageBackupLogic {

    /**
     * 批量备份和自动备份
     *
     * @param fileBases
     * @param isDataFromDb 源数据是否来自数据库，来自数据库的不需要更新上传数据库
     */
    void backupTask(List<FileBase> fileBases,boolean isDataFromDb);

    void stopTask();

}
