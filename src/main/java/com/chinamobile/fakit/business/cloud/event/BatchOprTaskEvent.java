/*
 * Event object carrying a batch operation task's ID, progress value and code. It has getters and
 * setters for each field, plus an empty constructor and a three-argument constructor that fills
 * all three fields.
 */
package com.chinamobile.fakit.business.cloud.event;

public class BatchOprTaskEvent {
    String taskID;
    int progress;
    String code;

    public BatchOprTaskEvent() {
    }

    public String getCode() {
        return code;
    }

    public int getProgress() {
        return progress;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public BatchOprTaskEvent(String taskID, int progress, String code) {
        this.taskID = taskID;
        this.progress = progress;
        this.code = code;
    }
}
