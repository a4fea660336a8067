/*
 * Keeps one account's cloud file lists in memory, keyed by catalog ID. Each entry holds the file
 * list, a database file count and a disk nodes count. Adding appends a page to the stored list,
 * while replacing swaps the list and keeps the disk nodes count. Every method is synchronized on
 * the single instance, and getters return copies, 0 or -1 when a catalog has no entry.
 */
package com.chinamobile.mcloud.client.logic.album;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileData;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumCloudDataCenter {
    private static final String TAG = "AlbumCloudDataCenter";

    private String msisdn;
    private static AlbumCloudDataCenter instance;

    /**
     * Holds the cache. Entries are created only by addCloudFileList or replaceCloudFileList and
     * are dropped by removeAll or by switching msisdn.
     */
    private Map<String, SyncDirFileData> cloudFileInfoMap = new HashMap<>();

    private AlbumCloudDataCenter(String msisdn) {
        this.msisdn = msisdn;
    }

    public static synchronized AlbumCloudDataCenter getInstance(String msisdn) {
        // A different msisdn discards the old instance and its whole cache. For example,
        // getInstance("A") then getInstance("B") gives a fresh empty cache, and calling
        // getInstance("A") again does not bring A's data back.
        if (instance == null || !msisdn.equals(instance.msisdn)) {
            instance = new AlbumCloudDataCenter(msisdn);
        }
        return instance;
    }

    public synchronized void addCloudFileList(String catalogID, List<CloudFileInfoModel> cloudFileInfoList, int fileClountInDb) {
        if (catalogID == null || cloudFileInfoList == null) {
            LogUtil.e(TAG, "addCloudFileList, catalogID or cloudFileInfoList is null, catalogID = " + catalogID +
                    ", cloudFileInfoList = " + cloudFileInfoList + ", fileClountInDb = " + fileClountInDb);
            return;
        }

        LogUtil.d(TAG, "addCloudFileList, catalogID = " + catalogID + "; cloudFileInfoList size: " +
                cloudFileInfoList.size());

        // Appends to the stored list in place, and the database count is overwritten rather than
        // summed. Example: an entry with 50 files and count 120, given 50 more files with count
        // 120, ends with 100 files and count 120. The disk nodes count is left unchanged.
        if (cloudFileInfoMap.containsKey(catalogID)) {
            List<CloudFileInfoModel> temp = cloudFileInfoMap.get(catalogID).getCloudFileInfoList();
            temp.addAll(cloudFileInfoList);
            cloudFileInfoMap.get(catalogID).setCloudFileInfoList(temp);
            cloudFileInfoMap.get(catalogID).setDbFileCount(fileClountInDb);
        }
        else {
            // Copies the elements into a new list, so later changes to the caller's list do not
            // reach the cache.
            List<CloudFileInfoModel> cloudFileInfoList_ = new ArrayList<>();
            cloudFileInfoList_.addAll(cloudFileInfoList);
            SyncDirFileData syncDirFileData = new SyncDirFileData();
            syncDirFileData.setCloudFileInfoList(cloudFileInfoList_);
            syncDirFileData.setDbFileCount(fileClountInDb);
            cloudFileInfoMap.put(catalogID, syncDirFileData);
        }
    }

    public synchronized List<CloudFileInfoModel> getCloudFileList (String catalogID) {
        // Always a new list, so callers may change it without touching the cache. A null or
        // unknown catalog gives an empty list.
        List<CloudFileInfoModel> cloudFileInfoList = new ArrayList<>();
        if (catalogID == null) {
            LogUtil.e(TAG, "getCloudFileList, catalogID is null, catalogID = " + catalogID);
            return cloudFileInfoList;
        }
        LogUtil.d(TAG, "getCloudFileList, catalogID = " + catalogID);

        if (cloudFileInfoMap.containsKey(catalogID)) {
            List<CloudFileInfoModel> temp = cloudFileInfoMap.get(catalogID).getCloudFileInfoList();
            cloudFileInfoList.addAll(temp);
        }
        return cloudFileInfoList;
    }


    public synchronized int getCloudFileSize(String catalogID) {
        if (catalogID == null) {
            LogUtil.e(TAG, "getCloudFileList, catalogID is null, catalogID = " + catalogID);
            return 0;
        }
        LogUtil.d(TAG, "getCloudFileSize, catalogID = " + catalogID);

        if (cloudFileInfoMap.containsKey(catalogID)) {
            List<CloudFileInfoModel> temp = cloudFileInfoMap.get(catalogID).getCloudFileInfoList();
            int size = temp.size();
            // Only the first element is checked. If its file ID contains the fixed ID string, it
            // is left out of the count, so 10 entries give 9.
            if (size > 0) {
                CloudFileInfoModel model = temp.get(0);
                String fileId = model.getFileID();
                if (fileId.contains("00019700101000000067")) {
                    size = size -1;
                }
            }
            return size;
        }

        return 0;
    }

    public synchronized int getDbCloudFileSize(String catalogId) {
        if (catalogId == null) {
            LogUtil.e(TAG, "getDbCloudFileSize, catalogID is null, catalogID = " + catalogId);
            // -1 means the catalog has no entry, as opposed to a stored count.
            return -1;
        }
        LogUtil.d(TAG, "getDbCloudFileSize, catalogID = " + catalogId);

        if (cloudFileInfoMap.containsKey(catalogId)) {
            return cloudFileInfoMap.get(catalogId).getDbFileCount();
        }
        return -1;
    }

    public synchronized int getDiskNodesCount(String catalogId) {
        if (cloudFileInfoMap.containsKey(catalogId)) {
            return cloudFileInfoMap.get(catalogId).getGetDiskNodes();
        }
        // -1 when the catalog has no entry.
        return -1;
    }

    public synchronized void removeAll() {
        LogUtil.d(TAG, "removeAll");
        // Clears every entry but keeps this instance and its msisdn.
        cloudFileInfoMap.clear();
    }

    public synchronized void replaceCloudFileList(String catalogID, List<CloudFileInfoModel> cloudFileInfoList, int fileClountInDb) {

        if (catalogID == null || cloudFileInfoList == null) {
            LogUtil.e(TAG, "replaceCloudFileList, catalogID or cloudFileInfoList is null, catalogID = " + catalogID +
                    ", cloudFileInfoList = " + cloudFileInfoList + ", fileClountInDb = " + fileClountInDb);
            return;
        }

        LogUtil.d(TAG, "replaceCloudFileList, catalogID = " + catalogID + "; cloudFileInfoList size: " +
                cloudFileInfoList.size());
        // Carries the disk nodes count over from the replaced entry. It is -1 when there was no
        // entry before.
        int diskNodesCount = -1;
        if (cloudFileInfoMap.containsKey(catalogID)) {
            diskNodesCount = cloudFileInfoMap.get(catalogID).getGetDiskNodes();
            cloudFileInfoMap.remove(catalogID);
        }
        List<CloudFileInfoModel> cloudFileInfoList_ = new ArrayList<>();
        cloudFileInfoList_.addAll(cloudFileInfoList);
        SyncDirFileData syncDirFileData = new SyncDirFileData();
        syncDirFileData.setCloudFileInfoList(cloudFileInfoList_);
        syncDirFileData.setDbFileCount(fileClountInDb);
        syncDirFileData.setGetDiskNodes(diskNodesCount);
        cloudFileInfoMap.put(catalogID, syncDirFileData);
    }

    public synchronized void setDiskNodesCount(String catalogId, int count) {
        // Does nothing unless an add or replace has already created the entry, so it must be
        // called after one of them.
        if (cloudFileInfoMap.containsKey(catalogId)) {
             cloudFileInfoMap.get(catalogId).setGetDiskNodes(count);
        }
    }
}
