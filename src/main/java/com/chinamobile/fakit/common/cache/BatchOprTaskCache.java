/*
 * Keeps a process-wide, in-memory registry of batch operations: one map from task ID to a type
 * code, and one map from task ID to a BatchOprTaskBean holding its progress and result. The
 * current task ID is not kept in memory. It is written and read through SharedPreferenceFamilyUtil
 * under "task_id", so setType(int) and getType() both use whatever ID setCurTaskID last stored.
 * Callers get the single instance from getInstance, store beans with setTaskBean, and read them
 * back by ID or as one list. clearUnRunningTaskBean then prunes the entries whose status marks
 * them as not running.
 */
package com.chinamobile.fakit.common.cache;

import android.content.Context;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchOprTaskCache {

    /**
     * The one shared instance, created lazily by getInstance and then returned to every caller.
     */
    private static BatchOprTaskCache instance;
    /**
     * Holds the application context taken in getInstance, not the caller's own context.
     */
    private Context mContext;
    public static final int TYPE_MOVE_IN_SAFE_BOX = 0;
    public static final int TYPE_UPLOAD_TO_CONS_CATALOG = 0;

    //当前批量操作是哪个批量操作的类型
    private HashMap<String,Integer> taskType;
    private String curTaskID;


    /**
     * Mutable record for one batch task. Every setter returns this, so a bean can be built in one
     * chained expression, for example new
     * BatchOprTaskBean().setTaskID(id).setTaskStatus(2).setProgress(50).
     */
    public static class BatchOprTaskBean{

        public String getContentID() {
            return contentID;
        }

        public String getLocation() {
            return location;
        }

        public String getPath() {
            return path;
        }

        public int getProgress() {
            return progress;
        }

        public String getReason() {
            return reason;
        }

        public Integer getResultCode() {
            return resultCode;
        }

        public String getTaskID() {
            return taskID;
        }

        public Integer getTaskResultCode() {
            return taskResultCode;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public int getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public BatchOprTaskBean setContentID(String contentID) {
            this.contentID = contentID;
            return this;
        }

        public BatchOprTaskBean setLocation(String location) {
            this.location = location;
            return this;
        }

        public BatchOprTaskBean setPath(String path) {
            this.path = path;
            return this;
        }

        public BatchOprTaskBean setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public BatchOprTaskBean setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public BatchOprTaskBean setResultCode(Integer resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public BatchOprTaskBean setTaskID(String taskID) {
            this.taskID = taskID;
            return this;
        }

        public BatchOprTaskBean setTaskResultCode(Integer taskResultCode) {
            this.taskResultCode = taskResultCode;
            return this;
        }

        public BatchOprTaskBean setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
            return this;
        }

        public BatchOprTaskBean setThumbnail(int thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public BatchOprTaskBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public String title;
        public String location;
        public int progress;
        public int thumbnail;
        /**
         * clearUnRunningTaskBean removes a bean when this value is 2 or 3 and keeps every other
         * value.
         */
        public int taskStatus;//自定义的状态
        public Integer taskResultCode;//总任务结果码
        public Integer resultCode;//子任务状态码
        public String reason;//描述
        public String taskID;//总任务ID
        public String path;//路径
        public String contentID;//文件ID

        @Override
        public String toString() {
            return "BatchOprTaskBean{" +
                    "title='" + title + '\'' +
                    ", location='" + location + '\'' +
                    ", progress=" + progress +
                    ", thumbnail=" + thumbnail +
                    ", taskStatus=" + taskStatus +
                    ", taskResultCode=" + taskResultCode +
                    ", resultCode=" + resultCode +
                    ", reason='" + reason + '\'' +
                    ", taskID='" + taskID + '\'' +
                    ", path='" + path + '\'' +
                    ", contentID='" + contentID + '\'' +
                    '}';
        }
    }

    /**
     * Task beans keyed by task ID; setTaskBean with an ID already present replaces the earlier
     * bean.
     */
    private HashMap<String , BatchOprTaskBean> batchOprTaskBeanMap;

    /**
     * Private so that instances come only from getInstance; both maps start empty.
     */
    private BatchOprTaskCache(Context context){
        mContext = context;
        curTaskID ="";
        taskType = new HashMap<String , Integer>();
        batchOprTaskBeanMap = new HashMap<String, BatchOprTaskBean>();
    }

    /**
     * Uses double-checked locking, so only the first caller's context is used, converted to its
     * application context; contexts passed on later calls are ignored.
     */
    public static BatchOprTaskCache getInstance(Context context){
        if(instance == null){
            synchronized (BatchOprTaskCache.class){
                if(instance == null){
                    instance = new BatchOprTaskCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 设置任务类型
     */
    public void setType(int type) {
        // Stores the type under the task ID currently saved in preferences, so setCurTaskID must
        // run first. Otherwise the type goes under the default that getCurTaskID returns.
        BatchOprTaskCache.this.taskType.put(getCurTaskID(), type);
    }

    public void setType(String taskID,int type) {
        BatchOprTaskCache.this.taskType.put(taskID, type);
    }

    /**
     * 返回任务类型
     */
    public  Integer getType() {
        // Reads the same "task_id" key as getCurTaskID. A task with no stored type gives -1 rather
        // than null, so callers can compare the result without a null check.
        String taskID = SharedPreferenceFamilyUtil.getString("task_id", "");
        if(taskType.get(taskID) != null) {
            return taskType.get(taskID);
        } else
            return -1;
    }

    /**
     * Example: getType("t1") before any setType("t1", ...) returns -1; after setType("t1", 0) it
     * returns 0.
     */
    public  Integer getType(String taskID) {
        if(taskType.get(taskID) != null) {
            return taskType.get(taskID);
        } else
            return -1;
    }


    /**
     * 返回全部任务的类型
     */
    public HashMap<String,Integer> getAllType() {
        // Returns the live map, so any change the caller makes to it changes the cache itself.
        return taskType;
    }

    /**
     * 设置当前任务ID
     */
    public void setCurTaskID(String taskID){
        // Writes under the same "task_id" key that getCurTaskID and the no-argument setType and
        // getType read.
        SharedPreferenceFamilyUtil.putString("task_id",taskID);
    }

    /**
     * 获取当前任务ID
     */
    public String getCurTaskID(){
        return SharedPreferenceFamilyUtil.getString("task_id","");
    }

    /**
     * Returns null when no bean has been stored for this ID.
     */
    public BatchOprTaskBean getTaskBean(String taskID){
        if(batchOprTaskBeanMap.get(taskID) == null){
            return null;
        }
        return batchOprTaskBeanMap.get(taskID);
    }

    /**
     * 保存任务ID对应的任务bean
     */
    public void setTaskBean(String taskID, BatchOprTaskBean value){
        batchOprTaskBeanMap.put(taskID,value);
    }

    /**
     * Removes every bean but leaves the type map untouched.
     */
    public void clearTaskBean(){
        batchOprTaskBeanMap.clear();
    }

    /**
     * Uses the iterator's own remove so entries can be dropped while looping. Example: beans with
     * status 1, 2 and 3 leave only the status-1 bean.
     */
    public void clearUnRunningTaskBean(){
        Iterator<Map.Entry<String, BatchOprTaskBean>> iterator = batchOprTaskBeanMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, BatchOprTaskBean> entry = iterator.next();
            if(entry.getValue().getTaskStatus()==2
                    ||entry.getValue().getTaskStatus()==3){
                //仅移除非执行态的批量任务
                iterator.remove();
            }
        }
    }

    /**
     * Copies the values into a new list, so changing the list does not change the map. The order
     * follows HashMap iteration, not the order of insertion.
     */
    public List<BatchOprTaskBean> getAllTaskBeanList(){
        List<BatchOprTaskBean> list = new ArrayList<BatchOprTaskBean>();
        for(Map.Entry<String,BatchOprTaskBean> item:batchOprTaskBeanMap.entrySet()){
            list.add(item.getValue());
        }
        return list;
    }
}
