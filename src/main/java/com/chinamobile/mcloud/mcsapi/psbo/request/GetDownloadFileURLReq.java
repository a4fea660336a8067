/*
 * Holds the parameters of one download-URL request as mutable fields that callers fill through
 * setters or, for four public fields, by direct assignment, and read back through matching
 * getters. Only the cloudID, cloudType and catalogType setters return this, so just those three
 * can be chained; every other setter returns void. Nothing is checked, copied or defaulted on set,
 * and toString renders all nineteen fields in declaration order into one string.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class GetDownloadFileURLReq extends BaseJsonBean {

    private String cloudID;
    /**
     * Boxed like catalogType, so both stay null until set, unlike the primitive int and long
     * fields further down, which read 0 when never set.
     */
    private Integer cloudType ;
    private Integer catalogType ;
    /**
     * Public along with thumbUrl, contentSize and contentType, so direct assignment and the
     * matching setter write the same field with the same effect.
     */
    public String contentName ;
    public String thumbUrl ;
    public Long contentSize ;
    /**
     * Primitive, so an unset content type reads as 0 and cannot be told apart from an explicit 0.
     */
    public int contentType ;
    private String appName ;
    /**
     * A separate field from commonAccountInfo below, though of the same type; setting one never
     * touches the other.
     */
    private CommonAccountInfo commonMemberAccountInfo ;
    private String contentID;
    private CommonAccountInfo commonAccountInfo;
    private String entryShareCatalogID;
    private int operation;
    /**
     * A primitive long, so an unset version reads 0, and toString shows fileVersion=0 rather than
     * null.
     */
    private long fileVersion;
    private String path;
    private int inline;
    private String photoID;
    private String photoType;
    private String date;


    public String getAppName() {
        return appName;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public Integer getCloudType() {
        return cloudType;
    }



    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public CommonAccountInfo getCommonMemberAccountInfo() {
        return commonMemberAccountInfo;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    /**
     * Returns the boxed Long as stored, so it is null until setContentSize or a direct assignment
     * gives it a value.
     */
    public Long getContentSize() {
        return contentSize;
    }

    public int getContentType() {
        return contentType;
    }

    public String getDate() {
        return date;
    }

    public String getEntryShareCatalogID() {
        return entryShareCatalogID;
    }

    public long getFileVersion() {
        return fileVersion;
    }

    public int getInline() {
        return inline;
    }

    public int getOperation() {
        return operation;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Returns this so calls chain. For example, new
     * GetDownloadFileURLReq().setCloudID(id).setCloudType(1).setCatalogType(2) sets three fields
     * in one expression. A void setter such as setPath cannot continue the chain.
     */
    public GetDownloadFileURLReq setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
        return this;
    }

    public GetDownloadFileURLReq setCloudID(String cloudID) {
        this.cloudID = cloudID;
        return this;
    }

    public GetDownloadFileURLReq setCloudType(Integer cloudType) {
        this.cloudType = cloudType;

        return this;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo) {
        this.commonMemberAccountInfo = commonMemberAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentSize(Long contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEntryShareCatalogID(String entryShareCatalogID) {
        this.entryShareCatalogID = entryShareCatalogID;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setInline(int inline) {
        this.inline = inline;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }


    @Override
    public String toString() {
        // Wraps each String field in single quotes and leaves numbers and account objects bare. A
        // null string prints as 'null'. For example, cloudID null and cloudType 2 make the output
        // begin GetDownloadFileURLReq{cloudID='null', cloudType=2, and the account fields appear
        // through their own string conversion.
        return "GetDownloadFileURLReq{" +
                "cloudID='" + cloudID + '\'' +
                ", cloudType=" + cloudType +
                ", catalogType=" + catalogType +
                ", contentName='" + contentName + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", contentSize=" + contentSize +
                ", contentType=" + contentType +
                ", appName='" + appName + '\'' +
                ", commonMemberAccountInfo=" + commonMemberAccountInfo +
                ", contentID='" + contentID + '\'' +
                ", commonAccountInfo=" + commonAccountInfo +
                ", entryShareCatalogID='" + entryShareCatalogID + '\'' +
                ", operation=" + operation +
                ", fileVersion=" + fileVersion +
                ", path='" + path + '\'' +
                ", inline=" + inline +
                ", photoID='" + photoID + '\'' +
                ", photoType='" + photoType + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
