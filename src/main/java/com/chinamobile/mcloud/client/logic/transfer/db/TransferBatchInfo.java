/*
 * Pairs the column-name constants of the batch table with a plain holder for one batch row. Each
 * row has a batch id, a task id, and three enum states for task type, task status and whether the
 * batch was sent. The holder has only getters and setters.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

public class TransferBatchInfo {
    /**
     * These strings are the column names TransferBatchDBManager creates.
     */
    public static final String BATCH_MAIN_ID = "_id";
    public static final String BATCH_ID = "batchId";
    public static final String TASK_ID = "taskId";
    public static final String TASK_TYPE = "taskType";
    public static final String TASK_STATUS = "taskStatus";
    public static final String BATCH_STATUS = "batchStatus";


    /**
     * Each field holds null until its setter runs, and no setter checks its argument.
     */
    private String batchid;
    private String taskid;
    private TaskType taskType;
    private TaskStauts taskStatus;
    private BatchStatus batchStatus;


    public enum TaskType{
        UPLOAD,
        DOWNLOAD
    }

    public enum TaskStauts{
        SUCESSS,
        DELETE,
        RUNNING

    }

    public enum BatchStatus{
        SEND,
        UNSEND
    }


    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    public TaskStauts getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStauts taskStatus) {
        this.taskStatus = taskStatus;
    }


    public BatchStatus getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(BatchStatus batchStatus) {
        this.batchStatus = batchStatus;
    }
}
