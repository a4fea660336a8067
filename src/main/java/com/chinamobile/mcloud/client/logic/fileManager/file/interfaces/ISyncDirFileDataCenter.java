/*
 * Declares a per-catalog store of cloud file lists. Lists are added or replaced by id and type,
 * read and counted per catalog, counted separately from the database, cleared, and paired with a
 * disk node count.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.interfaces;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public interface ISyncDirFileDataCenter {

	List<CloudFileInfoModel> getCloudFileList(String catalogId);
	
	int getCloudFileSize(String catalogId);

	void removeAll();

	void addCloudFileList(String mFileId, List<CloudFileInfoModel> list, int type);

	void replaceCloudFileList(String mFileId, List<CloudFileInfoModel> list, int type);

	int getDbCloudFileSize(String catalogId);
	int getDiskNodesCount(String mFileID);

	void setDiskNodesCount(String mFileID,int count);

}
