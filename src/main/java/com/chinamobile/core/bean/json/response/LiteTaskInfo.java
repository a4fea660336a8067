package com.chinamobile.core.bean.json.response;

/**
 * 上报轻量云任务返回
 */
public class LiteTaskInfo extends BaseRsp {

    /**
     * taskID
     */
    private String taskID;

    /**
     * content id
     */
    private String contentID;

    /**
     * url path
     */
    private String path;

    /**
     * @return 返回 taskID
     */
    public String getTaskID() {
        // Extends BaseRsp, so it also carries result, code, description and moreInfo alongside the
        // three task fields; each field is null until set.
        return taskID;
    }

    /**
     * @param taskID 要设置的 taskID
     */
    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    /**
     * @return 返回 contentID
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * @param contentID 要设置的 contentID
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @return 返回 path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path 要设置的 path
     */
    public void setPath(String path) {
        this.path = path;
    }

}
