/*
 * Holds a content ID, a path and a task ID as strings, with plain getters and setters. It also
 * extends BaseRsp, so it carries the inherited fields as well.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class LiteTaskInfo extends BaseRsp{
    /**
     * Each of the three fields stays null until its setter runs; nothing here checks or links
     * them.
     */
    private String contentID;

    private String path;

    private String taskID;

    public String getContentID() {
        return contentID;
    }

    public String getPath() {
        return path;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }
}
