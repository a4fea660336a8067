/*
 * Holds one folder's cached state for the data centers: the file list, the file total from the
 * local database and a node counter.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.impl;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.List;

public class SyncDirFileData {
    /**
     * Stored by reference; the data centers always pass in a new ArrayList.
     */
    private List<CloudFileInfoModel> cloudFileInfoList;
    private int dbFileCount;
    /**
     * Starts at -1, the value the data centers also return for an uncached folder.
     */
    private int getDiskNodes = -1;

    public List<CloudFileInfoModel> getCloudFileInfoList() {
        return cloudFileInfoList;
    }

    public int getDbFileCount() {
        return dbFileCount;
    }

    public int getGetDiskNodes() {
        return getDiskNodes;
    }

    public void setCloudFileInfoList(List<CloudFileInfoModel> cloudFileInfoList) {
        this.cloudFileInfoList = cloudFileInfoList;
    }

    public void setDbFileCount(int dbFileCount) {
        this.dbFileCount = dbFileCount;
    }

    public void setGetDiskNodes(int  getDiskNodes) {
        this.getDiskNodes = getDiskNodes;
    }
}
