/*
 * Caches, per account number, each cloud folder's file list in memory, keyed by catalog ID,
 * together with the local database file total and a node counter. getInstance keeps one instance
 * and swaps in a new, empty one when called with a different account number. Every public method
 * is synchronized, so reads and writes of the HashMap never interleave on one instance. Callers
 * first create an entry with replaceCloudFileList or addCloudFileList, then read counts or a copy
 * of the list; setDiskNodesCount only changes an entry that already exists. replaceCloudFileList
 * sets the node counter to 1 or 0 from whether the new list has items.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.impl;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileDataCenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.TimeConsume;
import com.chinamobile.mcloud.client.utils.ULog;
import com.chinamobile.mcloud.client.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云端文件数据中心， 根据catalogId 和云端该文件夹下的文件列表（CloudFileInfoModel的列表）做映射,
 * 所有操作保持原子性
 */
public class NewSyncDirFileDataCenter implements ISyncDirFileDataCenter {
    private final static String TAG = "NewSyncDirFileDataCenter";
    /**
     * Single cached instance; getInstance replaces it with a new, empty one whenever the account
     * number differs, which drops every list cached for the previous account.
     */
    private static NewSyncDirFileDataCenter instance;
    /**
     * Keyed by catalog ID; values come only from addCloudFileList or replaceCloudFileList, and
     * never under a null key because both reject a null ID.
     */
    private Map<String, SyncDirFileData> cloudFileInfoMap = new HashMap<>();
    private String msisdn;




    private NewSyncDirFileDataCenter(String msisdn){
        this.msisdn = msisdn;
    }

    /**
     * Synchronized on the class so two threads cannot each create an instance. msisdn must be
     * non-null once an instance exists, because equals is called on it. Calling with account A,
     * then B, then A yields three distinct instances, and the last one is empty.
     */
    public static synchronized NewSyncDirFileDataCenter getInstance(String msisdn){
        if(instance == null || !msisdn.equals(instance.msisdn)){
            instance = new NewSyncDirFileDataCenter(msisdn);
        }
        return instance;
    }

    /**
     * 添加云端文件夹的信息列表
     * @param catalogID   云端该文件夹对应的catalogId
     * @param cloudFileInfoList   云端该文件夹下的文件列表
     * @param dbFileCount 本地数据库文件总数
     */
    @Override
    public synchronized void addCloudFileList(String catalogID, List<CloudFileInfoModel> cloudFileInfoList, int dbFileCount){
        // A null ID or null list is logged and ignored, and any existing entry stays as it was.
        if(catalogID == null || cloudFileInfoList == null){
            LogUtil.e(TAG, "addCloudFileList, catalogID or cloudFileInfoList is null, catalogID = " + catalogID
                    + ", cloudFileInfoList = " + cloudFileInfoList + ", fileClountInDb = " + dbFileCount);
            return;
        }
        LogUtil.d(TAG, "addCloudFileList, catalogID = " + catalogID + "; cloudFileInfoList size: " + cloudFileInfoList.size());
        // The first page for an ID is copied into a new ArrayList, so later changes to the
        // caller's list do not reach the cache; the node counter keeps its default of -1.
        if(!cloudFileInfoMap.containsKey(catalogID)){
            List<CloudFileInfoModel> list = new ArrayList<>();
            list.addAll(cloudFileInfoList);
            SyncDirFileData files = new SyncDirFileData();
            files.setCloudFileInfoList(list);
            files.setDbFileCount(dbFileCount);
            cloudFileInfoMap.put(catalogID, files);
        }else{
            // Later calls append to the stored list in place, without removing duplicates, and
            // overwrite the database count while leaving the node counter alone; 200 cached plus
            // 200 added gives 400.
            List<CloudFileInfoModel> list = cloudFileInfoMap.get(catalogID).getCloudFileInfoList();
            list.addAll(cloudFileInfoList);
            cloudFileInfoMap.get(catalogID).setCloudFileInfoList(list);
            cloudFileInfoMap.get(catalogID).setDbFileCount(dbFileCount);
        }
    }

    /**
     * 获取云端文件夹的信息列表
     */
    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileList(String catalogID){
        // Always returns a new ArrayList, empty for a null or uncached ID, holding the same
        // element objects as the cache, so callers can add or remove items without changing the
        // cached list.
        List<CloudFileInfoModel> list = new ArrayList<>();
        if(catalogID == null){
            LogUtil.e(TAG, "getCloudFileList, catalogID is null, catalogID = " + catalogID);
            return list;
        }
        LogUtil.d(TAG, "getCloudFileList, catalogID = " + catalogID);
        Util.printThread("tc_listDeepCopy");
        // The timer started here is ended just before returning, so the logged time covers the
        // copy and its size log.
        TimeConsume timeConsume = TimeConsume.start("tc_listDeepCopy");
        if(cloudFileInfoMap.containsKey(catalogID)){
            list.addAll(cloudFileInfoMap.get(catalogID).getCloudFileInfoList());
        }
        ULog.d("tc_listDeepCopy list size: "+list.size());
        TimeConsume.end(timeConsume);
        return list;
    }

    /**
     * Counts the cached items, or returns 0 for a null or uncached ID. If the first item's file ID
     * contains the constant marker string, that item is not counted: 201 items with the marker
     * item first give 200. Only position 0 is checked.
     */
    @Override
    public synchronized int getCloudFileSize(String catalogID) {
        if(catalogID == null){
            LogUtil.e(TAG, "getCloudFileList, catalogID is null, catalogID = " + catalogID);
            return 0;
        }
        LogUtil.d(TAG, "getCloudFileSize, catalogID = " + catalogID);
        if(cloudFileInfoMap.containsKey(catalogID)){
            CloudFileInfoModel tempFileInfoModel = null;
            List<CloudFileInfoModel> cloudFileInfoModels = cloudFileInfoMap.get(catalogID).getCloudFileInfoList();
            int size = cloudFileInfoModels.size();
            if (size>0) {
                tempFileInfoModel = cloudFileInfoModels.get(0);
                if (tempFileInfoModel.getFileID().contains("00019700101000000067")) size-=1;
            }
            return size;
        }else{
            return 0;
        }
    }

    /**
     * Returns the database total stored by the last add or replace, or -1 for a null or uncached
     * ID, so -1 tells a missing entry apart from a stored total of 0.
     */
    @Override
    public synchronized int getDbCloudFileSize(String catalogID) {
        if(catalogID == null){
            LogUtil.e(TAG, "getDbCloudFileSize, catalogID is null, catalogID = " + catalogID);
            return -1;
        }
        LogUtil.d(TAG, "getDbCloudFileSize, catalogID = " + catalogID);
        if(cloudFileInfoMap.containsKey(catalogID)){
            return cloudFileInfoMap.get(catalogID).getDbFileCount();
        }else{
            return -1;
        }
    }

    /**
     * Returns -1 for an uncached ID, null included. It also returns -1 for an entry created only
     * by addCloudFileList until replaceCloudFileList or setDiskNodesCount sets a value.
     */
    @Override
    public synchronized int getDiskNodesCount(String catalogID){
        if(cloudFileInfoMap.containsKey(catalogID)){
            return cloudFileInfoMap.get(catalogID).getGetDiskNodes();
        }else{
            return -1;
        }
    }


    /**
     * Empties the map but keeps this instance and its account number, so getInstance with the same
     * number returns this same, now empty, object.
     */
    @Override
    public synchronized void removeAll() {
        LogUtil.d(TAG, "removeAll");
        cloudFileInfoMap.clear();
    }


    /**
     * 替换云端列表
     * @param catalogID   云端该文件夹对应的catalogId
     * @param cloudFileInfoList   云端该文件夹下的文件列表
     * @param dbFileCount 本地数据库文件总数
     */
    @Override
    public synchronized void replaceCloudFileList(String catalogID, List<CloudFileInfoModel> cloudFileInfoList, int dbFileCount){
        // Null input is logged and ignored, and the existing entry for the ID stays in place.
        if(catalogID == null || cloudFileInfoList == null){
            LogUtil.e(TAG, "replaceCloudFileList, catalogID or cloudFileInfoList is null, catalogID = " + catalogID
                    + ", cloudFileInfoList = " + cloudFileInfoList + ", fileClountInDb = " + dbFileCount);
            return;
        }
        LogUtil.i(TAG, "replaceCloudFileList, catalogID = " + catalogID + "; cloudFileInfoList size: " + cloudFileInfoList.size());
            // The old entry, node counter included, is thrown away; the new entry is built from
            // scratch below.
            if (cloudFileInfoMap.containsKey(catalogID)){
                cloudFileInfoMap.remove(catalogID);
            }
            List<CloudFileInfoModel> list = new ArrayList<>();
            list.addAll(cloudFileInfoList);
            SyncDirFileData files = new SyncDirFileData();
            files.setCloudFileInfoList(list);
            files.setDbFileCount(dbFileCount);
            // The node counter becomes 1 when the new list has items and 0 when it is empty.
            // NewSyncDirFileLogic.syncDirFileFromDB may then overwrite it with the database value
            // when the list is empty.
            files.setGetDiskNodes(cloudFileInfoList.size()>0?1:0);
            cloudFileInfoMap.put(catalogID, files);

    }

    /**
     * Only updates an entry that already exists; for an unknown ID the count is dropped, so an add
     * or replace must come first.
     */
    @Override
    public synchronized void setDiskNodesCount(String catalogID, int count){
        if(cloudFileInfoMap.containsKey(catalogID)){
            cloudFileInfoMap.get(catalogID).setGetDiskNodes(count);
        }
    }
}
