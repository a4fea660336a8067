/*
 * Holds the state of one locally scanned file, with a getter and setter per field and a toString
 * that prints all eight fields. It has no logic of its own. Its fields parallel the columns of the
 * local_file table that DatabaseHelper creates, with modifyTime matching lastModifyTime.
 */
package com.chinamobile.mcloud.client.logic.autosync.bean;

/**
 * 本地文件快照
 */
public class LocalFileInfo {
    private String digest;
    /**
     * fileState, fileStatus and fileType all start at 0, which matches the default 0 that onCreate
     * gives their local_file columns.
     */
    private int fileState;
    private int fileStatus;
    private int fileType;
    /**
     * Stays 0 until set, while the autoincrement _id column it parallels starts at 1.
     */
    private long id;
    private long modifyTime;
    private String path;
    private String rootCatalogId;

    public String getDigest() {
        return this.digest;
    }

    public int getFileState() {
        return this.fileState;
    }

    public int getFileStatus() {
        return this.fileStatus;
    }

    public int getFileType() {
        return this.fileType;
    }

    public long getId() {
        return this.id;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public String getPath() {
        return this.path;
    }

    public String getRootCatalogId() {
        return this.rootCatalogId;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRootCatalogId(String rootCatalogId) {
        this.rootCatalogId = rootCatalogId;
    }

    public String toString() {
        return "LocalFileInfo [digest=" + this.digest + ", fileState=" + this.fileState + ", fileType=" + this.fileType + ", fileStatus=" + this.fileStatus +", id=" + this.id + ", modifyTime=" + this.modifyTime + ", path=" + this.path + ", rootCatalogId=" + this.rootCatalogId + "]";
    }
}
