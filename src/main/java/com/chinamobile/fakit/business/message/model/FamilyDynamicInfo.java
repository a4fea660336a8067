/*
 * Mutable data holder for a single feed entry: text fields for identifiers, names, size, suffix,
 * path, three timestamps and several image or preview URLs, plus the account it belongs to. It has
 * no constructor logic and no validation, so every field starts as null until its setter is
 * called. Each setter simply overwrites its field, and each getter returns the stored value
 * unchanged. Callers fill it by hand through the setters and read it back through the getters;
 * nothing in the class links one field to another.
 */
package com.chinamobile.fakit.business.message.model;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;

import java.util.List;

public class FamilyDynamicInfo {
    /**
     * The four URL-style fields (this one, midthumbnailURL, thumbnailURL and the two present
     * fields) are plain strings; no format or reachability is checked anywhere in this class.
     */
    private String bigthumbnailURL;
    private String catalogID;
    private String cloudID;
    private String cloudName;
    /**
     * Held by reference, so changes made to the passed object after the setter call show up
     * through the getter as well.
     */
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String contentName;
    /**
     * Size is kept as text, so callers that need arithmetic must parse it themselves, and a
     * non-numeric value is accepted as is.
     */
    private String contentSize;
    private String contentSuffix;
    /**
     * createTime, updateTime and uploadTime are opaque strings; no ordering between them is
     * enforced and no date format is assumed here.
     */
    private String createTime;
    private List<SimplifyContentInfoBean> dynamicContInfo;
    private String dynamicID;
    private String midthumbnailURL;
    private String path;
    private String presentHURL;
    private String presentURL;
    private String thumbnailURL;
    private String updateTime;
    private String uploadTime;


    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    /**
     * Stores the caller's object itself rather than a copy.
     */
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * Accepts any string, including null or empty; no conversion to a number happens on write or
     * read.
     */
    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }


    public void setMidthumbnailURL(String midthumbnailURL) {
        this.midthumbnailURL = midthumbnailURL;
    }

    /**
     * The path is stored verbatim, with no normalisation.
     */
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



    public String getBigthumbnailURL() {
        return this.bigthumbnailURL;
    }

    public String getCatalogID() {
        return this.catalogID;
    }

    public String getCloudID() {
        return this.cloudID;
    }

    public String getCloudName() {
        return this.cloudName;
    }

    /**
     * Returns the same instance given to the setter, or null if it was never set.
     */
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getContentName() {
        return this.contentName;
    }

    /**
     * Returns exactly the text given to the setter, so an unset size reads as null rather than
     * zero.
     */
    public String getContentSize() {
        return this.contentSize;
    }

    public String getContentSuffix() {
        return this.contentSuffix;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDynamicID() {
        return this.dynamicID;
    }


    public String getMidthumbnailURL() {
        return this.midthumbnailURL;
    }

    public String getPath() {
        return this.path;
    }

    public String getPresentHURL() {
        return this.presentHURL;
    }

    public String getPresentURL() {
        return this.presentURL;
    }

    public String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUploadTime() {
        return this.uploadTime;
    }

}
