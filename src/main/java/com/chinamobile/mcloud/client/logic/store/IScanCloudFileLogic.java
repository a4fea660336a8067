/*
 * Declares the cloud-side operations for the store screens. These are paged listing of cloud files
 * by type, counts, thumbnail writing, download and delete. It also covers app backup and restore,
 * with start, pause, resume and stop controls and task-manager hooks. Paging has a first-page call
 * and a next-page call, and hasNextCloudList tells whether another page exists.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.os.Handler;

import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import com.chinamobile.mcloud.client.logic.backup.application.SoftCustomType;
import com.chinamobile.mcloud.client.logic.backup.application.helper.backup.SoftBackupHelper;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;

import java.util.List;
import java.util.Map;

public interface IScanCloudFileLogic {
	/**获取某个文件夹的文件(云端)**/
	void getCloudFileListFirst(int fileType, int devCatalogType, int count);
	/**
	 * Takes only the page size and omits the file type and catalog type that the other overload
	 * takes.
	 */
	void getCloudFileListFirst(int count);
	/**加载下一页**/
	void getCloudFileList(int count);

	/**获取Docs下全部文件总数**/
	void getCloudTotalNum(int fileType);
	/**
	 * 是否有下一页
	 * @return
	 */
	boolean hasNextCloudList();
	/**获得指定catalog的全部文件(云端)**/
	List<FileBase> getCloudListFile(boolean checkBoxChe);
	/**
	 * Apps have two next-page checks, this one and hasCloudNextSoftList further down.
	 */
	boolean hasNextSoftList();
	/**获取云端文件类别个数**/
	int getCloudCount();
	/**获取云端应用个数**/
	void loadCloudSoftNumber();

	/**
	 * 获取云端应用（若为恢复，获取的是应用备份）
	 * @param isBackup 是否为备份操作
	 */
	void loadCloudSoftRestore(boolean isBackup);

	/** 是否有下一页应用数据  */
	boolean hasCloudNextSoftList();

	List<FileBase> getCacheImages();
	
	/**将视频和图片的缩略图写入到数据库**/
	void writeThumbnailToDB(List<FileBase> cloudFileLists);

	/**
	 * 刷新云端文件
	 * @param fileType
	 * @return
	 */
	boolean refreshCloudFile(int fileType);
	
	/**
	 * 下载文件
	 */
	void downloadCloudFile( List<FileBase> file, Handler mHandler, int taskId,String pathToSave);
	
	/**
	 * Has the same shape as the download call minus the save path; the Handler and taskId are the
	 * only links back to the caller.
	 */
	void delCloudFile( List<FileBase> file, Handler mHandler, int taskId);

	/**
	 * 应用备份
	 * @param backupAppList  the app list will backup
	 */
	 void startBackupSofts(List<FileBase> backupAppList);
	/**
     * 关闭备份
     */
	void stopBackupSoft();
	/**
     * 关闭恢复
     */
	void stopRestoreSoft();
    /**
     * 暂停应用
     */
	void pauseBackupSoft();
    /**
     * 恢复应用
     */
    void resumeBackupSofts();

    /**
     * 备份中是否已经暂停
     * @return
     */
	boolean isBackupSoftPause();
	void deleteSoft(List<FileBase> AppBeanList);

	List<FileBase> getBackupSoftLists();

	int getBackupSoftTotalCount();

    /**
     * 继续恢复
     */
    void resumeRestoreSoft();
    /**
     * 暂停恢复
     */
    void pauseRestoreSoft();
    /**
     * 恢复中是否已经暂停
     * @return
     */
	boolean isRestoreSoftPause();
	/**
	 * 应用还原
	 * @param restoreAppList 备份列表
     */
	void startRestoreSoft(List<AppBean> restoreAppList);
	 /**
     * add APP to TaskManager
     * @param type
     * @param appList
     * @return
     */
    boolean addAppToTaskMgr(TaskEnum.TaskAction type, List<? extends Object> appList);


    /**
     * Same as the single-argument backup call, but with two boolean flags before the app list.
     */
    void startBackupSofts(boolean b, boolean b1, List<FileBase> backupAppList);

    TaskItem getAppInTaskMgr();

    /**
     * Restore counterpart of the flagged backup overload, taking AppBean items instead of
     * FileBase.
     */
    void startRestoreSoft(boolean b, boolean b1, List<AppBean> restoreAppList);

    /**
     * Returns the cloud apps grouped by SoftCustomType rather than as one flat list.
     */
    Map<SoftCustomType, List<AppBean>> getCloudSoftLists();

	void cancelGetCloud();

    /**
     * Hands out the SoftBackupHelper itself, so callers can reach backup work outside these
     * methods.
     */
    SoftBackupHelper getSoftBackupHelper();
}
