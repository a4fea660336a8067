/*
 * Declares local-side file handling. It covers paged local listing by file type with a refresh,
 * and a temporary document list. It also uploads local files to the cloud through several
 * overloads that differ by target (backup type, folder, path or group share), and deletes local
 * files. Loading and uploading return void and take a Handler, while refreshLocalShowLists and
 * checkDocList return a boolean.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.os.Handler;

import com.chinamobile.mcloud.client.logic.model.FileModel;

import java.util.List;

public interface IScanLocalFileLogic {
	/**
	 * 是否有下一页
	 * @return
     */
	boolean hasNextPage();
	/**获取某类文件的云端与本地关联文件(本地)**/
	List<FileBase> getLocalShowLists(boolean checkedBoxEnabled);

	boolean refreshLocalShowLists();

	void loadLocFileList(final String[] filetypeNotFolder,
			final String folderPath, final int filetype,
			Handler mHandler);
	
	void refreshLoadFile(final String[] filetypeNotFolder,
			final String folderPath, final int filetype,
			Handler mHandler);

	/**
	 * Takes no argument, so it fills the temporary list from state the implementation already
	 * holds; getDocTempList reads it back.
	 */
	void setDocTempList();
	
	List<FileBase> getDocTempList();
	/**上传某类文件到云端**/
	void uploadLocalFiles(int taskId, List<FileBase> localFileList,
			Handler mHandler, List<String> uploadPath);


	boolean checkDocList();

	void uploadLocalFile(List<FileModel> localFileList, Handler mHandler,
			String folderName);

	void uploadLocalToGroupShareFiles(List<FileBase> localFileList, Handler mHandler, String groupId, String path, String groupName, int taskId);
	
	void setRunningStop(boolean conti);

	void uploadLocalFiles(int fileType, List<FileBase> localFileList,
			Handler mHandler, String model, String folderName, int taskId);

	/**
	 * Same arguments as the uploadLocalFiles overload above plus one folder-type int, under the
	 * singular name.
	 */
	void uploadLocalFile(int fileType, List<FileBase> localFileList,
						  Handler mHandler, String model, String folderName, int foldrtType,
						  int taskId);

	void uploadLocalFile(List<FileBase> selectedLocalFiles, Handler mHandler,
			String backupType, int fileType, int taskId);

	void uploadLocalFile(List<FileModel> selectedLocalFiles, Handler mHandler,
			String folder, String path);

	void delLocalFile(List<FileBase> fileList, int backupType);

}
