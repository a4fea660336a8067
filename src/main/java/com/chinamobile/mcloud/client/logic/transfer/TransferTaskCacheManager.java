/*
 * Lazily created singleton holding transfer task caches, each kept as one map for normal tasks and
 * one for group share tasks. Every typed accessor picks the map through isGroupShareTask, which is
 * true only for groupShareUpload and groupShareDownload, so all other types use the normal maps.
 * Task info maps are per-instance ConcurrentHashMaps, while the upload, success and download maps
 * are static plain HashMaps.
 */
package com.chinamobile.mcloud.client.logic.transfer;

import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferTaskCacheManager {
    
    private static TransferTaskCacheManager manager;

    /**
     * ConcurrentHashMap rejects null keys and values, so putTaskCache with a null url or taskInfo
     * throws NullPointerException.
     */
    private Map<String, TransferTaskInfo> taskCache = new ConcurrentHashMap<String, TransferTaskInfo>();
    private static final Map<String, Integer> uploadItems = new HashMap<String, Integer>();//上传缓存
    private static final Map<String, Long> sucessItems = new HashMap<String,Long>();//上传成功缓存
    private static final Map<String, Integer> downloadItems = new HashMap<String,Integer>();//下载缓存

    private Map<String, TransferTaskInfo> groupSharetaskCache = new ConcurrentHashMap<String, TransferTaskInfo>();
    private static final Map<String, Integer> groupShareUploadItems = new HashMap<String, Integer>();//上传缓存
    private static final Map<String, Long> groupShareSucessItems = new HashMap<String,Long>();//上传成功缓存
    private static final Map<String, Integer> groupShareDownloadItems = new HashMap<String,Integer>();//下载缓存
    
    private TransferTaskCacheManager(){
        
    }
    
    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static TransferTaskCacheManager getInstance(){
        if (manager == null){
            manager = new TransferTaskCacheManager();
        }
        return manager;
    }
    
    /**
     * Does not clear sucessItems or groupShareSucessItems. clearSucessItems
     * clears those.
     */
    public void clearAllCache(){
        // Clears both task caches and both upload and download maps; the two success maps are
        // kept.
        taskCache.clear();
        uploadItems.clear();
        downloadItems.clear();
        groupSharetaskCache.clear();
        groupShareUploadItems.clear();
        groupShareDownloadItems.clear();
    }

    public void clearSucessItems(){
        sucessItems.clear();
        groupShareSucessItems.clear();
    }
    
    public void clearUploadCache(){
        uploadItems.clear();
        groupShareUploadItems.clear();
    }
    
    /**
     * Returns the live map, so changes made by the caller change the cache itself.
     */
    public Map<String, Integer> getDownloadItems(TransNode.Type type) {
        return isGroupShareTask(type) ? groupShareDownloadItems : downloadItems;
    }
    
    /**
     * Returns null when no success entry exists for the url.
     */
    public Long getSucessItem(TransNode.Type type, String url) {
        return getSucessItems(type).get(url);
    }
    
    private Map<String, Long> getSucessItems(TransNode.Type type) {
        return isGroupShareTask(type) ? groupShareSucessItems : sucessItems;
    }
    
    private Map<String, TransferTaskInfo> getTaskCache(TransNode.Type type) {
        return isGroupShareTask(type) ? groupSharetaskCache : taskCache;
    }
    
    private boolean isGroupShareTask(TransNode.Type type) {
        if (type == TransNode.Type.groupShareUpload || type == TransNode.Type.groupShareDownload) {
            return true;
        }
        return false;
    }
    
    public TransferTaskInfo getTaskCache(TransNode.Type type, String url) {
        return getTaskCache(type).get(url);
    }
    
    /**
     * Returns the live map for the type, as getDownloadItems does.
     */
    public Map<String, Integer> getUploadItems(TransNode.Type type) {
        return isGroupShareTask(type) ? groupShareUploadItems : uploadItems;
    }
    
    public void putDownloadItems(TransNode.Type type, String url, Integer value) {
        getDownloadItems(type).put(url, value);
    }
    
    public void putSucessItems(TransNode.Type type, String url, Long value) {
        getSucessItems(type).put(url, value);
    }
    
    public void putTaskCache(TransNode.Type type, String url, TransferTaskInfo taskInfo) {
        getTaskCache(type).put(url, taskInfo);
    }
    
    public void putUploadItems(TransNode.Type type, String url, Integer value) {
        getUploadItems(type).put(url, value);
    }
    
    public void removeDownloadItems(TransNode.Type type, String url) {
        getDownloadItems(type).remove(url);
    }
    
    /**
     * Clears both download maps whatever the type, leaving the upload, success and task caches
     * untouched.
     */
    public void removeDwonloadCache() {
        downloadItems.clear();
        groupShareDownloadItems.clear();
    }
    
    public void removeSucessItems(TransNode.Type type, String url) {
        getSucessItems(type).remove(url);
    }
    
    public void removeTaskCache(TransNode.Type type, String url) {
        getTaskCache(type).remove(url);
    }
    
    public void removeUploadItems(TransNode.Type type, String url) {
        getUploadItems(type).remove(url);
    }
}
