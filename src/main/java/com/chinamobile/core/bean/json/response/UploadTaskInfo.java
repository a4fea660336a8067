/*
 * Groups one upload task's ID and upload URL with the list of FileUploadInfo entries it covers,
 * set and read through plain accessors.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

/**
 * @ClassName: UploadTaskInfo
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class UploadTaskInfo {
    /**
     * The list is null, not empty, until filled, so callers must check before iterating.
     */
    private List<FileUploadInfo> fileUploadInfos;
    private String taskID;
    private String uploadURL;

    public List<FileUploadInfo> getFileUploadInfos() {
        return fileUploadInfos;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setFileUploadInfos(List<FileUploadInfo> fileUploadInfos) {
        this.fileUploadInfos = fileUploadInfos;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }
}
