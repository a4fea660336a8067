/*
 * Carries one content item's identifier, name, entity tag, version number, upload-needed marker
 * and override flag, each behind a plain getter and setter with no logic.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class NewContent {

    private String contentID;
    private String contentName;
    /**
     * fileEtag and fileVersion are primitive longs, so they read 0 rather than null when never
     * set.
     */
    private long fileEtag;
    private long fileVersion;
    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing it as
     * true or false.
     */
    private String isNeedUpload;
    private int overridenFlag;
    public NewContent(){
    }
    public String getContentID() {
        return this.contentID;
    }

    public String getContentName() {
        return this.contentName;
    }

    public long getFileEtag() {
        return this.fileEtag;
    }

    public long getFileVersion() {
        return this.fileVersion;
    }

    public String getIsNeedUpload() {
        return this.isNeedUpload;
    }

    public int getOverridenFlag() {
        return this.overridenFlag;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setFileEtag(long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setIsNeedUpload(String isNeedUpload) {
        this.isNeedUpload = isNeedUpload;
    }

    public void setOverridenFlag(int overridenFlag) {
        this.overridenFlag = overridenFlag;
    }

}
