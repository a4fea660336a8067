/*
 * A process-wide singleton that keeps, per task id, an integer type and a map of string extras,
 * both in memory. setType also writes the type to BatchOprTaskCache, while the extras are held
 * only in this object's maps. Readers get -1 for a task with no type and null for a missing extra.
 */
package com.chinamobile.mcloud.client.common;

import android.content.Context;

import com.chinamobile.fakit.common.cache.BatchOprTaskCache;

import java.util.HashMap;

/**
 * 存储批量操作任务时，当前正在进行的任务的类型
 * 并用于存储任务执行过程中需要用到的一些数据
 */
public class BatchOprTaskData {

    /**
     * Has the same value 0 as TYPE_MOVE_IN_SAFE_BOX, so getType returns 0 for either one.
     */
    public static final int TYPE_UPLOAD_TO_CONS_CATALOG = 0;//上传至协同空间相册成员目录
    public static final int TYPE_MOVE_IN_SAFE_BOX = 0;//移入到保险箱

    private static BatchOprTaskData instance;
    private Context mContext;
    private HashMap<String, Integer> taskType;//每个task分别对应的类型
    private HashMap<String, HashMap<String, String>> taskExtraData;//每个task 对应的额外数据

    /**
     * Only the first call's context is used, and only its application context is kept, so the
     * singleton holds no Activity.
     */
    public static BatchOprTaskData getInstance(Context context) {
        if (instance == null) {
            synchronized (UserData.class) {
                if (instance == null) {
                    BatchOprTaskData localInstance = new BatchOprTaskData(context.getApplicationContext());
                    instance = localInstance;
                }
            }
        }
        return instance;
    }

    private BatchOprTaskData(Context context) {
        this.mContext = context;
        taskType = new HashMap<String, Integer>();
        taskExtraData = new HashMap<>();
    }

    /**
     * 获取任务额外存储的数据
     *
     * @param taskId 任务id
     * @param key    任务对应的key
     * @return
     */
    public String getTaskExtraData(String taskId, String key) {
        // Null when the task has no extras at all or lacks this key.
        if (taskExtraData.get(taskId) == null)
            return null;
        else
            return taskExtraData.get(taskId).get(key);
    }

    /**
     * 获取任务id对应的类型
     *
     * @param taskId 任务id
     * @return
     */
    public Integer getType(String taskId) {
        // A task never passed to setType yields -1.
        return taskType.get(taskId) != null ? taskType.get(taskId) : -1;
    }

    /**
     * 设置任务额外存储的数据
     *
     * @param taskId 任务id
     * @param key    任务对应的key
     * @param value  任务对应的value
     */
    public void setTaskExtraData(String taskId, String key, String value) {
        // The first key for a task creates its inner map, and later keys are added to that same
        // map, replacing any earlier value for the key.
        if (taskExtraData.get(taskId) == null) {
            HashMap<String, String> taskExtra = new HashMap<>();
            taskExtra.put(key, value);
            taskExtraData.put(taskId, taskExtra);
        } else {
            HashMap<String, String> taskExtra = taskExtraData.get(taskId);
            taskExtra.put(key, value);
            taskExtraData.put(taskId, taskExtra);
        }
    }

    /**
     * 设置 任务的类型；
     *
     * @param taskId 任务id
     * @param type   任务的类型
     */
    public void setType(String taskId, int type) {
        // Updates the in-memory map and the shared cache, so both hold the same type for the task.
        taskType.put(taskId, type);
        BatchOprTaskCache.getInstance(mContext).setType(taskId, type);
    }
}
