/*
 * Plain holder for one downloaded item's record: content id, saved path, digest, parent id,
 * preview path and task type. DownloadPathDao fills it from its table and writes it back.
 */
package com.chinamobile.mcloud.client.logic.store.db.downloadMark;

public class DownloadFile {

    private String contentId;

    private String downloadPath;//保存地址

    private String digest;//摘要

    private String parentId;//父节点ID

    /**
     * Stored in the tasktype integer column; it is 0 when never set.
     */
    private int taskType; //任务类型

    private String previewPath; //预览路径

    public String getContentId() {
        return contentId;
    }

    public String getDigest() {
        return digest;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * 预览路径
     */
    public String getPreviewPath() {
        return previewPath;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Lists only contentId, downloadPath, digest and parentId; previewPath and taskType are left
     * out of the text.
     */
    @Override
    public String toString(){
        return "DownloadFile [contentId=" + contentId + ", downloadPath=" + downloadPath
                + ", digest=" + digest + ", parentId=" + parentId + "]";
    }

}
