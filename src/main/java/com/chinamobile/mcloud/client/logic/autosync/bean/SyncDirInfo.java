/*
 * Mutable record for one directory that auto-sync watches, pairing a cloud catalog ID and name
 * with a local path, a sync token, an enabled flag and a start time. Every field except
 * localSecondPath parallels a column of the syncdir table, with localPath matching local. Beyond
 * the accessors, the only logic is isIncrement.
 */
package com.chinamobile.mcloud.client.logic.autosync.bean;

public class SyncDirInfo {
    /**
     * Starts as "root" rather than null, so an object whose catalog was never set still has a
     * catalog ID.
     */
    private String catalogID = "root";
    private String catalogName;        //目录名称
    private boolean enabled = false;
    private long id;
    private String localPath;          //手机本地目录不包括二级目录
    private long startTime;
    private long syncToken;
    private String localSecondPath;

    public String getCatalogID() {
        return this.catalogID;
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public long getId() {
        return this.id;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getSyncToken() {
        return this.syncToken;
    }

    public String getlocalSecondPath() {
        return this.localSecondPath;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isIncrement() {
        // True only for a token of exactly 1; a token of 0 or 2 both give false.
        return this.syncToken == 1L;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSyncToken(long syncToken) {
        this.syncToken = syncToken;
    }

    public void setlocalSecondPath(String localSecondPath) {
        this.localSecondPath = localSecondPath;
    }

    /**
     * Leaves out localSecondPath.
     */
    public String toString() {
        return "SyncDirInfo [id=" + this.id + ", catalogID=" + this.catalogID + ", catalogName=" + this.catalogName + ", localPath=" + this.localPath + ", syncToken=" + this.syncToken + ", enabled=" + this.enabled + ", startTime=" + this.startTime + "]";
    }
}
