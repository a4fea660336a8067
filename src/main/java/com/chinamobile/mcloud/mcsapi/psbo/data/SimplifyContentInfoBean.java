/*
 * Carries a reduced view of one content item: ids, object type, name, suffix, size, path, several
 * thumbnail and present URLs, and upload and update times. Every value except objectType is a
 * String, stored exactly as passed with no parsing. Sizes and times therefore keep whatever text
 * format their source used. An instance can be built empty and filled through setters, or filled
 * at once through the fourteen-argument constructor.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class SimplifyContentInfoBean {


    private String contentID;
    private String dynamicID;
    private int objectType;
    private String contentName;
    private String contentSuffix;
    /**
     * contentSize is text, so any numeric comparison needs parsing by the caller. Null or
     * non-numeric values pass through unchanged.
     */
    private String contentSize;
    private String path;
    private String thumbnailURL;
    private String midthumbnailURL;
    private String bigthumbnailURL;
    private String presentURL;
    private String presentHURL;
    private String uploadTime;
    private String updateTime;

    /**
     * The explicit super() only runs Object's constructor. It leaves every String field null and
     * objectType at 0.
     */
    public SimplifyContentInfoBean() {
        super();
    }


    /**
     * Arguments are positional and follow the field declaration order. Thirteen of them are
     * Strings, so swapping two, such as thumbnailURL and midthumbnailURL, still compiles and
     * stores each URL in the other field.
     */
    public SimplifyContentInfoBean(String contentID, String dynamicID, int objectType, String contentName, String contentSuffix, String contentSize, String path, String thumbnailURL, String midthumbnailURL, String bigthumbnailURL, String presentURL, String presentHURL, String uploadTime, String updateTime) {
        super();
        this.contentID = contentID;
        this.dynamicID = dynamicID;
        this.objectType = objectType;
        this.contentName = contentName;
        this.contentSuffix = contentSuffix;
        this.contentSize = contentSize;
        this.path = path;
        this.thumbnailURL = thumbnailURL;
        this.midthumbnailURL = midthumbnailURL;
        this.bigthumbnailURL = bigthumbnailURL;
        this.presentURL = presentURL;
        this.presentHURL = presentHURL;
        this.uploadTime = uploadTime;
        this.updateTime = updateTime;
    }

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentSize() {
        return contentSize;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public String getDynamicID() {
        return dynamicID;
    }

    public String getMidthumbnailURL() {
        return midthumbnailURL;
    }

    public int getObjectType() {
        return objectType;
    }

    public String getPath() {
        return path;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }

    public void setMidthumbnailURL(String midthumbnailURL) {
        this.midthumbnailURL = midthumbnailURL;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

}
