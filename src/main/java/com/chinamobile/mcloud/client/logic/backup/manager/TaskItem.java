/*
 * Holds one task queued with the task manager: its type and action, a generated id, a status,
 * progress counters and an untyped data payload. Every constructor goes through the two-argument
 * one, so each item gets an id from StringUtils.getOID. Each item starts unrestricted and UNSTART
 * unless the four-argument form sets a Wi-Fi limit. The fields are plain mutable state with no
 * synchronization or checks; callers update status, progress and sizes as the task runs.
 */
package com.chinamobile.mcloud.client.logic.backup.manager;

import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskNetLimit;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.client.utils.StringUtils;

public class TaskItem {
    private String taskId;

    private TaskActionType type;

    private TaskAction action;

    /**
     * Defaults to no restriction; only the four-argument constructor or setNetLimit changes it.
     */
    private TaskNetLimit netLimit = TaskNetLimit.NO_LIMIT;

    private TaskStatus status = TaskStatus.UNSTART;

    private int progresss = 0;

    /**
     * Untyped payload; ImageBackupLogic stores its sorted List of FileBase here, so readers must
     * cast to whatever the creator stored.
     */
    private Object datas;

    private int doneSize;

    private int totolSize;

    //是否已经调用
    private boolean isInvokered = false;

    //是否在等待中
    private boolean isPendding = false;


    public TaskItem(TaskActionType type, TaskAction action) {
        super();
        this.action = action;
        this.type = type;
        // The id is assigned once here and has no setter.
        this.taskId = StringUtils.getOID();
    }

    public TaskActionType getType() {
        return type;
    }

    public void setType(TaskActionType type) {
        this.type = type;
    }

    public TaskAction getAction() {
        return action;
    }

    public void setAction(TaskAction action) {
        this.action = action;
    }

    public int getProgresss() {
        return progresss;
    }

    public void setProgresss(int progresss) {
        this.progresss = progresss;
    }

    public Object getDatas() {
        return datas;
    }

    public void setDatas(Object datas) {
        this.datas = datas;
    }

    public String getTaskId() {
        return taskId;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public void setTotolSize(int totolSize) {
        this.totolSize = totolSize;
    }

    public int getTotolSize() {
        return totolSize;
    }

    public void setDoneSize(int doneSize) {
        this.doneSize = doneSize;
    }

    public int getDoneSize() {
        return doneSize;
    }

    public void setInvokered(boolean isInvokered) {
        this.isInvokered = isInvokered;
    }

    public boolean isInvokered() {
        return isInvokered;
    }

    public void setPendding(boolean isPendding) {
        this.isPendding = isPendding;
    }

    public boolean isPendding() {
        return isPendding;
    }

    public void setNetLimit(TaskNetLimit netLimit) {
        this.netLimit = netLimit;
    }

    public boolean isWifiLimit() {
        return netLimit == TaskNetLimit.WIFI_LIMIT;
    }

    public TaskItem(TaskActionType type, TaskAction action, Object datas) {
        this(type, action);
        this.datas = datas;
    }

    public TaskItem(TaskActionType type, TaskAction action, Object datas, TaskNetLimit netlimit) {
        this(type, action);
        this.netLimit = netlimit;
        this.datas = datas;
        // A Wi-Fi-limited task starts in WIFIWAITING instead of UNSTART; a later call to
        // setNetLimit does not change the status.
        if(netlimit == TaskNetLimit.WIFI_LIMIT)
            this.status = TaskStatus.WIFIWAITING;
    }

}
